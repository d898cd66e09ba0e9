/*
 * Runs the profile screen's two requests and routes each result to the view. A logout reply
 * triggers successlogout, a user reply goes to setuser, and any failure is turned into a message
 * for showError. Each subscription is registered through addSubscribeUntilDestroy from the base
 * presenter.
 */
package com.evmeno.assist.module.main.mine;

import android.app.Activity;
import android.util.Log;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.cicinnus.retrofitlib.net.error.ExceptionHandle;
import com.cicinnus.retrofitlib.rx.SchedulersCompat;
import com.evmeno.assist.network.entity.NormalData;
import com.evmeno.assist.network.entity.user.AuUser;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class MinePresenter extends BaseMVPPresenter<MineContract.IMineView> implements MineContract.IMinePresenter {

    /**
     * The manager holds no fields, so each call builds a fresh request.
     */
    private final MineManager mineManager = new MineManager();
    public MinePresenter(Activity activity, MineContract.IMineView view) {
        super(activity, view);
    }

    @Override
    public void logout() {
        addSubscribeUntilDestroy(
                mineManager.logout()
                        .compose(SchedulersCompat.<NormalData>applyIoSchedulers())
                        .subscribe(new Consumer<NormalData>() {
                            @Override
                            public void accept(@NonNull NormalData data) throws Exception {
                                // Any successful reply counts as logged out; the NormalData
                                // content is never inspected.
                                mView.successlogout();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                mView.showError(ExceptionHandle.handleException(throwable));
                            }
                        })
        );
    }

    @Override
    public void getUserInfo() {
        addSubscribeUntilDestroy(
                mineManager.grabuserinfo()
                        .compose(SchedulersCompat.<AuUser>applyIoSchedulers())
                        .subscribe(new Consumer<AuUser>() {
                            @Override
                            public void accept(@NonNull AuUser user) throws Exception {
                                // Every reply is passed on, including error codes. setuser decides
                                // which codes to apply, such as ignoring 401.
                                mView.setuser(user);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Log.e("d","get user error");
                                mView.showError(ExceptionHandle.handleException(throwable));
                            }
                        })
        );
    }
}
