/*
 * Runs the lottery screen's requests. Each method takes an Observable from LotteryManager, applies
 * applyIoSchedulers, and registers the subscription through addSubscribeUntilDestroy. A response
 * with code 1 goes to the matching view callback, and a throwable is passed through
 * ExceptionHandle to showError. Only grabactivities reports a non-1 code to the view and calls
 * showContent on completion. grabmoreactivities skips the code check and uses its own failure
 * callback. The other fetches drop non-1 responses without any callback.
 */
package com.evmeno.assist.module.main.lottery;

import android.app.Activity;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.cicinnus.retrofitlib.net.error.ExceptionHandle;
import com.cicinnus.retrofitlib.rx.SchedulersCompat;
import com.evmeno.assist.network.entity.ActivityData;
import com.evmeno.assist.network.entity.LastLotteryData;
import com.evmeno.assist.network.entity.LotteryinfoData;
import com.evmeno.assist.network.entity.RemainTimesData;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class LotteryPresenter extends BaseMVPPresenter<LotteryContract.ILotteryView> implements LotteryContract.ILotteryPresenter{
    /**
     * LotteryManager holds no fields, so this one instance serves every request.
     */
    private LotteryManager lotteryManager = new LotteryManager();

    public LotteryPresenter(Activity context, LotteryContract.ILotteryView iView) {
        super(context, iView);
    }


    @Override
    public void grablotteryinfo() {
        addSubscribeUntilDestroy(lotteryManager.grablotteryinfo().compose(SchedulersCompat.<LotteryinfoData>applyIoSchedulers()).subscribe(new Consumer<LotteryinfoData>() {
            @Override
            public void accept(@NonNull LotteryinfoData data) throws Exception {
                // A code other than 1 produces no view callback at all.
                if (data.getCode()==1){
                    mView.successgrablotteryinfo(data);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // The throwable is converted by ExceptionHandle before it reaches the view's
                // showError.
                mView.showError(ExceptionHandle.handleException(throwable));
            }
        }));
    }

    @Override
    public void grabactivities(int offset, int limit) {
        addSubscribeUntilDestroy(lotteryManager.grabactivities(offset,limit).compose(SchedulersCompat.<ActivityData>applyIoSchedulers()).subscribe(new Consumer<ActivityData>() {
            @Override
            public void accept(@NonNull ActivityData data) throws Exception {
                if (data.getCode()==1){
                    mView.successgrabactivities(data);
                }
                else {
                    mView.showerrormsg("获取信息失败");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                mView.showError(ExceptionHandle.handleException(throwable));
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                mView.showContent();
            }
        }));
    }

    @Override
    public void grabmoreactivities(int offset, int limit) {
        // Every response is passed on regardless of its code, and failures go to
        // failgrabmoreactivities instead of showError, so the view decides how to treat a non-1
        // code while paging.
        addSubscribeUntilDestroy(lotteryManager.grabactivities(offset,limit).compose(SchedulersCompat.<ActivityData>applyIoSchedulers()).subscribe(new Consumer<ActivityData>() {
            @Override
            public void accept(@NonNull ActivityData data) throws Exception {
                mView.successgrabmoreactivities(data);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                mView.failgrabmoreactivities();
            }
        }));
    }

    @Override
    public void grablastlotteryinfos() {
        addSubscribeUntilDestroy(lotteryManager.grablastlotteryinfos().compose(SchedulersCompat.<LastLotteryData>applyIoSchedulers()).subscribe(new Consumer<LastLotteryData>() {
            @Override
            public void accept(@NonNull LastLotteryData data) throws Exception {
                // Same pattern as grablotteryinfo: non-1 codes are dropped and errors reach
                // showError.
                if (data.getCode()==1){
                    mView.successgrablastlotteryinfos(data);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                mView.showError(ExceptionHandle.handleException(throwable));
            }
        }));
    }

    @Override
    public void grabremaintimes() {
        addSubscribeUntilDestroy(lotteryManager.grabremaintimes().compose(SchedulersCompat.<RemainTimesData>applyIoSchedulers()).subscribe(new Consumer<RemainTimesData>() {
            @Override
            public void accept(@NonNull RemainTimesData data) throws Exception {
                // Remaining draws reach the view only on code 1.
                if (data.getCode()==1){
                    mView.successgrabremaintimes(data);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                mView.showError(ExceptionHandle.handleException(throwable));
            }
        }));
    }
}
