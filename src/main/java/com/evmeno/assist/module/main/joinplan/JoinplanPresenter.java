/*
 * Runs the join-plan requests for the activity. Each call takes the manager's Observable, composes
 * it with SchedulersCompat.applyIoSchedulers, subscribes, and hands the subscription to
 * addSubscribeUntilDestroy. Results are turned into view callbacks. Any error is converted to a
 * message by ExceptionHandle and passed to showError, so both requests report failures the same
 * way.
 */
package com.evmeno.assist.module.main.joinplan;

import android.app.Activity;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.cicinnus.retrofitlib.net.error.ExceptionHandle;
import com.cicinnus.retrofitlib.rx.SchedulersCompat;
import com.evmeno.assist.network.entity.NormalData;
import com.evmeno.assist.network.entity.StatusData;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class JoinplanPresenter extends BaseMVPPresenter<JoinplanContract.IJoinplanView> implements JoinplanContract.IJoinplanPresenter {
    private JoinplanManager joinplanManager;
    public JoinplanPresenter(Activity activity, JoinplanContract.IJoinplanView view) {
        super(activity, view);
        // One manager per presenter; it keeps no state of its own beyond reading the token on each
        // call.
        joinplanManager = new JoinplanManager();
    }

    @Override
    public void fetchinviteinfos() {
        addSubscribeUntilDestroy(
            joinplanManager.fetchinviteinfos()
                .compose(SchedulersCompat.<StatusData>applyIoSchedulers())
                .subscribe(new Consumer<StatusData>() {
                    @Override
                    public void accept(@NonNull StatusData data) throws Exception {
                        // A status response with any code other than 1 is dropped without a
                        // message, so the view keeps its initial layout.
                        if (data.getCode() == 1) {
                            mView.successfetchinviteinfo(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError(ExceptionHandle.handleException(throwable));
                    }
                })
        );
    }

    @Override
    public void submitinviteinfos(String inviteinfos) {
        addSubscribeUntilDestroy(
            joinplanManager.submitinviteinfos(inviteinfos)
                .compose(SchedulersCompat.<NormalData>applyIoSchedulers())
                .subscribe(new Consumer<NormalData>() {
                    @Override
                    public void accept(@NonNull NormalData data) throws Exception {
                        // Code 1 means the application was accepted. Any other code passes the
                        // server's message to failsubmit, and the input controls stay visible for
                        // another try.
                        if (data.getCode() == 1) {
                            mView.successsubmit();
                        } else {
                            mView.failsubmit(data.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError(ExceptionHandle.handleException(throwable));
                    }
                })
        );
    }


}
