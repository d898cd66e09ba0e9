/*
 * Runs four network requests from MineCenterManager (user info, one-key login, token refresh and
 * the run log) and routes each result to the view. Each request is composed onto IO schedulers and
 * its subscription is handed to addSubscribeUntilDestroy from the base presenter. A response
 * counts as a success only when its code is 1. onekeylogin and runlog share the same handling: on
 * success the response is stored through App.setXCsrfToken before the view is told of the login.
 * The only state kept between calls is the success flag written by getUserInfo.
 */
package com.evmeno.assist.module.main.minecenter;

import android.app.Activity;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.cicinnus.retrofitlib.rx.SchedulersCompat;
import com.evmeno.assist.App;
import com.evmeno.assist.network.entity.Token;
import com.evmeno.assist.network.entity.user.AuUser;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class MineCenterPresenter extends BaseMVPPresenter<MineCenterContract.IMineCenterView> implements MineCenterContract.IMineCenterPresenter {

    /**
     * Outcome of the most recent getUserInfo call: 1 when the server code was 1, 0 for any other
     * code or an error. Only getUserInfo writes it, and it is passed to refreshuser.
     */
    private int success = 0;
    private MineCenterManager mineCenterManager;

    public MineCenterPresenter(Activity activity, MineCenterContract.IMineCenterView iMineCenterView) {
        super(activity, iMineCenterView);
        mineCenterManager = new MineCenterManager();
    }

    public void getUserInfo() {
        addSubscribeUntilDestroy(
                mineCenterManager.grabuserinfo()
                        .compose(SchedulersCompat.applyIoSchedulers())
                        .subscribe(new Consumer<AuUser>() {
                            @Override
                            public void accept(@NonNull AuUser user) throws Exception {
                                // The user is handed to the view before refreshuser is called, so
                                // the view already holds the new data when it is told to refresh.
                                if (user.getCode() == 1) {
                                    mView.setuser(user);
                                    success = 1;
                                } else {
                                    success = 0;
                                }
                                mView.refreshuser(success);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // A failed request is reported to the view the same way as a non-1
                                // response code.
                                success = 0;
                                mView.refreshuser(success);
                            }
                        })
        );
    }

    /**
     * On code 1 the response goes to App first, then to successlogin, then the waiting state
     * becomes (0, 1). Any other code shows the server message and sets (0, 0). A request error
     * only sets (0, 0) and shows no message.
     */
    public void onekeylogin(String prvtoken, String optoken, String operator, String inviteid) {
        addSubscribeUntilDestroy(
                mineCenterManager.onekeylogin(prvtoken, optoken, operator, inviteid)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<AuUser>() {
                    @Override
                    public void accept(@NonNull AuUser info) throws Exception {
                        if (info.getCode() == 1) {
                            // This runs before successlogin, so App already holds the new response
                            // when the view reacts to the login.
                            App.getApp().setXCsrfToken(info);
                            mView.successlogin(info);
                            mView.setwaitingloginstate(0, 1);
                        } else {
                            mView.showerror(info.getMsg());
                            mView.setwaitingloginstate(0, 0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.setwaitingloginstate(0, 0);
                    }
                })
        );
    }

    /**
     * Only a response with code 1 reaches the view. Other codes and request errors make no view
     * call at all.
     */
    public void refreshtoken() {
        addSubscribeUntilDestroy(
                mineCenterManager.refreshtoken()
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(
                        new Consumer<Token>() {
                            @Override
                            public void accept(@NonNull Token info) throws Exception {
                                if (info.getCode() == 1) {
                                    mView.successrefershtoken(info);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                            }
                        })
        );
    }

    /**
     * The response is handled exactly as in onekeylogin: code 1 stores it in App and reports a
     * successful login, and anything else resets the waiting state.
     */
    public void runlog(String push, String stragegy, String actionlog) {
        addSubscribeUntilDestroy(
                mineCenterManager.runlog(push, stragegy, actionlog)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<AuUser>() {
                    @Override
                    public void accept(@NonNull AuUser info) throws Exception {
                        if (info.getCode() == 1) {
                            App.getApp().setXCsrfToken(info);
                            mView.successlogin(info);
                            mView.setwaitingloginstate(0, 1);
                        } else {
                            mView.showerror(info.getMsg());
                            mView.setwaitingloginstate(0, 0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.setwaitingloginstate(0, 0);
                    }
                })
        );
    }
}
