/*
 * Fetches one activity's join records through MineJoinManager. It composes the Observable with
 * SchedulersCompat's I/O transformer and registers the subscription with addSubscribeUntilDestroy.
 * Every response goes to the view without a result-code check. Failures are converted to a message
 * by ExceptionHandle and sent to showError.
 */
package com.evmeno.assist.module.main.lotterydetail;

import android.app.Activity;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.cicinnus.retrofitlib.net.error.ExceptionHandle;
import com.cicinnus.retrofitlib.rx.SchedulersCompat;
import com.evmeno.assist.network.entity.JoinsData;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class MineJoinPresenter extends BaseMVPPresenter<MineJoinContract.IMineJoinView>
        implements MineJoinContract.IMineJoinPresenter {

    private MineJoinManager mineJoinManager;

    public MineJoinPresenter(Activity activity,
                                  MineJoinContract.IMineJoinView view) {
        super(activity, view);
        mineJoinManager = new MineJoinManager();
    }


    @Override
    public void grabminejoins(int activityid) {
        addSubscribeUntilDestroy(mineJoinManager
                .grabminejoins(activityid)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<JoinsData>() {
                    @Override
                    public void accept(@NonNull JoinsData data) throws Exception {
                        // No filtering happens here; the view's success handler itself ignores
                        // null data and treats an empty list as clearing its rows.
                        mView.successgrabminejoins(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError(ExceptionHandle.handleException(throwable));
                    }
                }));
    }
}
