/*
 * Fetches join-record pages through AllJoinManager on an IO scheduler and reports them to the
 * view. Each subscription is handed to addSubscribeUntilDestroy. First-page and later-page
 * requests go to the same endpoint but are reported through different callbacks, so the view can
 * replace or append data. Only the first-page path checks the reply code and drives the loading,
 * content and error views.
 */
package com.evmeno.assist.module.main.lotterydetail;

import android.app.Activity;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.cicinnus.retrofitlib.net.error.ExceptionHandle;
import com.cicinnus.retrofitlib.rx.SchedulersCompat;
import com.evmeno.assist.network.entity.JoinsData;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class AllJoinPresenter extends BaseMVPPresenter<AllJoinContract.IAllJoinView> implements AllJoinContract.IAllJoinPresenter {

    private AllJoinManager allJoinManager;

    public AllJoinPresenter(Activity activity, AllJoinContract.IAllJoinView view) {
        super(activity, view);
        allJoinManager = new AllJoinManager();
    }

    @Override
    public void grabjoininfos(int activityid, int offset, int limit) {
        // Errors go to the full error view, and completion shows content. A reply whose code is
        // not 1 is dropped, so the list stays unchanged and only showContent follows.
        addSubscribeUntilDestroy(
                allJoinManager
                        .grabjoininfos(activityid, offset, limit)
                        .compose(SchedulersCompat.<JoinsData>applyIoSchedulers())
                        .subscribe(new Consumer<JoinsData>() {
                            @Override
                            public void accept(@NonNull JoinsData joinsData) throws Exception {
                                if (joinsData.getCode() == 1) {
                                    mView.successgrabjoininfos(joinsData);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                //error
                                mView.showError(ExceptionHandle.handleException(throwable));
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                //complete
                                mView.showContent();
                            }
                        })
        );
    }

    @Override
    public void grabmorejoininfos(int activityid, int offset, int limit) {
        // Unlike the first page, the reply code is not checked, and no completion handler is
        // given, so the content view is not touched.
        addSubscribeUntilDestroy(
                allJoinManager
                        .grabjoininfos(activityid, offset, limit)
                        .compose(SchedulersCompat.<JoinsData>applyIoSchedulers())
                        .subscribe(new Consumer<JoinsData>() {
                            @Override
                            public void accept(@NonNull JoinsData joinsData) throws Exception {
                                mView.successgrabmorejoininfos(joinsData);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                //error
                                mView.failgrabmorejoininfos();
                            }
                        })
        );
    }
}
