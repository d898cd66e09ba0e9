package com.evmeno.assist.module.main.withdraw;

import android.app.Activity;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.cicinnus.retrofitlib.net.error.ExceptionHandle;
import com.cicinnus.retrofitlib.rx.SchedulersCompat;
import com.evmeno.assist.network.entity.NormalData;
import com.evmeno.assist.network.entity.user.AuUser;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Presenter of the withdraw screen: it fetches the user (whose balance the screen shows) and
 * submits a withdrawal of the picked amount in the typed name.
 */
public class WithdrawPresenter extends BaseMVPPresenter<WithdrawContract.IWithdrawView> implements WithdrawContract.IWithdrawPresenter {

    private final WithdrawManager withdrawManager = new WithdrawManager();

    public WithdrawPresenter(Activity activity, WithdrawContract.IWithdrawView view) {
        super(activity, view);
    }

    @Override
    public void getUserInfo() {
        addSubscribeUntilDestroy(
                withdrawManager.grabuserinfo()
                        .compose(SchedulersCompat.<AuUser>applyIoSchedulers())
                        .subscribe(new Consumer<AuUser>() {
                            @Override
                            public void accept(@NonNull AuUser user) throws Exception {
                                mView.setuser(user);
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
    public void submitwithdraw(int amount, String nickname) {
        mView.showLoading();
        addSubscribeUntilDestroy(
                withdrawManager.submitwithdraw(amount, nickname)
                        .compose(SchedulersCompat.<NormalData>applyIoSchedulers())
                        .subscribe(new Consumer<NormalData>() {
                            @Override
                            public void accept(@NonNull NormalData data) throws Exception {
                                mView.showContent();
                                // Only code 1 is an accepted request; any other code shows the
                                // server's message. After a withdrawal the user is fetched again,
                                // so the balance the app holds is the server's.
                                if (data.getCode() == 1) {
                                    mView.successsubmit();
                                    getUserInfo();
                                } else {
                                    mView.showError(data.getMsg());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                mView.showContent();
                                mView.showError(ExceptionHandle.handleException(throwable));
                            }
                        })
        );
    }
}
