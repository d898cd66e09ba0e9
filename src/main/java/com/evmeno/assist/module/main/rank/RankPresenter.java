/*
 * Drives the ranking screen. Each grab method takes an Observable from RankManager, applies the
 * SchedulersCompat IO transformer, subscribes, and passes the subscription to the base presenter's
 * addSubscribeUntilDestroy. Success goes to the matching view callback. Failure is converted by
 * ExceptionHandle and sent to showError, not to the contract's showerrormsg.
 */
package com.evmeno.assist.module.main.rank;

import android.app.Activity;
import android.util.Log;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.cicinnus.retrofitlib.net.error.ExceptionHandle;
import com.cicinnus.retrofitlib.rx.SchedulersCompat;
import com.evmeno.assist.network.entity.RankInfoData;
import com.evmeno.assist.network.entity.SalesinfoData;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class RankPresenter extends BaseMVPPresenter<RankContract.IRankView> implements RankContract.IRankPresenter {

    /**
     * Created once in the constructor and reused for every request this presenter makes.
     */
    private RankManager rankManager;

    public RankPresenter(Activity activity, RankContract.IRankView iView) {
        super(activity, iView);
        this.rankManager = new RankManager();
    }

    @Override
    public void grabsalesinfos(int maxid) {
        Log.e("d", "start grab sales info");
        // The scheduler transformer is applied before subscribe, so it decides the threads for
        // both the request and the two consumers.
        addSubscribeUntilDestroy(
                rankManager.
                        grabsalesinfos(maxid)
                        .compose(SchedulersCompat.<SalesinfoData>applyIoSchedulers())
                        .subscribe(new Consumer<SalesinfoData>() {
                            @Override
                            public void accept(@NonNull SalesinfoData salesinfoData) throws Exception {
                                Log.e("d", "success grab");
                                // The response object reaches the view exactly as parsed, with no
                                // filtering or checks here.
                                mView.successgrabsalesinfos(salesinfoData);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // ExceptionHandle turns the raw Throwable into the form that
                                // showError accepts.
                                mView.showError(ExceptionHandle.handleException(throwable));
                            }
                        }));
    }

    @Override
    public void grabrankinfos() {
        // Uses the same pipeline as grabsalesinfos, but this request takes no cursor argument.
        addSubscribeUntilDestroy(
                rankManager
                        .grabrankinfos()
                        .compose(SchedulersCompat.<RankInfoData>applyIoSchedulers())
                        .subscribe(new Consumer<RankInfoData>() {
                            @Override
                            public void accept(@NonNull RankInfoData rankinfodata) throws Exception {
                                mView.successgrabrankinfos(rankinfodata);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                mView.showError(ExceptionHandle.handleException(throwable));
                            }
                        }));
    }
}
