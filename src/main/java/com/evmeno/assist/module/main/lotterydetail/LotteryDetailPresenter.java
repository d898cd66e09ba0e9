/*
 * Connects the lottery detail view to LotteryDetailManager. Each request method builds the network
 * Observable, applies SchedulersCompat's I/O scheduler transformer, and subscribes with one
 * success consumer and one error consumer. Every subscription is handed to the base presenter
 * through addSubscribeUntilDestroy. Failures in all three calls are turned into a message by
 * ExceptionHandle and passed to the view's showError.
 */
package com.evmeno.assist.module.main.lotterydetail;

import android.app.Activity;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.cicinnus.retrofitlib.net.error.ExceptionHandle;
import com.cicinnus.retrofitlib.rx.SchedulersCompat;
import com.evmeno.assist.network.entity.LuckUserInfoData;
import com.evmeno.assist.network.entity.PartiNumbersData;
import com.evmeno.assist.network.entity.RemainInfosData;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class LotteryDetailPresenter extends BaseMVPPresenter<LotteryDetailContract.ILotteryDetailView>
        implements LotteryDetailContract.ILotteryDetailPresenter {

    /**
     * The manager keeps no state, so this one instance serves all three requests for the
     * presenter's lifetime.
     */
    private LotteryDetailManager lotteryDetailManager;

    public LotteryDetailPresenter(Activity activity,
                                      LotteryDetailContract.ILotteryDetailView view) {
        super(activity, view);
        lotteryDetailManager = new LotteryDetailManager();
    }

    @Override
    public void partilottery(int activityid, int amount){
        // Unlike the other two requests, the join result reaches the view whatever its result
        // code, so the view must judge success itself.
        addSubscribeUntilDestroy(lotteryDetailManager
                .partilottery(activityid, amount)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<PartiNumbersData>() {
                    @Override
                    public void accept(@NonNull PartiNumbersData data) throws Exception {
                        mView.successpartilottery(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // ExceptionHandle converts the throwable into the message string that
                        // showError takes.
                        mView.showError(ExceptionHandle.handleException(throwable));
                    }
                }));
    }

    @Override
    public void grabremaininfos(int activityid) {
        addSubscribeUntilDestroy(lotteryDetailManager
                .grabremaininfos(activityid)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<RemainInfosData>() {
                    @Override
                    public void accept(@NonNull RemainInfosData data) throws Exception {
                        // Only a response with code 1 reaches the view. Any other code is dropped
                        // without a callback, so the view hears nothing for that response.
                        if(data.getCode() == 1){
                            mView.successgrabremaininfos(data);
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
    public void grabluckuserinfo(int activityid, int luckyuserid) {
        addSubscribeUntilDestroy(lotteryDetailManager
                .grabluckuserinfo(activityid,luckyuserid)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<LuckUserInfoData>() {
                    @Override
                    public void accept(@NonNull LuckUserInfoData data) throws Exception {
                        // Same gate as the remaining-info request: only code 1 is forwarded to the
                        // view.
                        if(data.getCode() == 1){
                            mView.successgrabluckuserinfo(data);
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
