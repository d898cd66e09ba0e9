/*
 * Bridges the instruction-market screen to InsMarketManager. Each public request method asks the
 * manager for one reactive stream, composes applyIoSchedulers onto it, registers the subscription
 * through addSubscribeUntilDestroy, and routes the result or the failure to view callbacks. Beyond
 * the manager, the presenter keeps no state of its own. The user-info, login, token and word-split
 * calls check for reply code 1 before treating a reply as success, and the two login paths also
 * store the reply on App. The list and lookup calls pass every reply straight to the view.
 * Failures become a fixed code string, the throwable's message, a login-state reset, or are
 * dropped.
 */
package com.evmeno.assist.module.main.insmarket;

import android.app.Activity;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.cicinnus.retrofitlib.rx.SchedulersCompat;
import com.evmeno.assist.App;
import com.evmeno.assist.network.entity.AllAppInterfacesData;
import com.evmeno.assist.network.entity.AllPubliccodeData;
import com.evmeno.assist.network.entity.InsData;
import com.evmeno.assist.network.entity.OneInsData;
import com.evmeno.assist.network.entity.PubliccodeData;
import com.evmeno.assist.network.entity.SplitWordData;
import com.evmeno.assist.network.entity.SubjectData;
import com.evmeno.assist.network.entity.Token;
import com.evmeno.assist.network.entity.user.AuUser;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class InsMarketPresenter extends BaseMVPPresenter<InsMarketContract.IInsMarketView> implements InsMarketContract.IInsMarketPresenter {


    /**
     * Every request method goes through this one manager instance. It is created with the
     * presenter, so no two presenters share it.
     */
    private InsMarketManager insMarketManager =new  InsMarketManager();

    /**
     * Hands the activity and view to BaseMVPPresenter. The mView used by every callback below is
     * the field inherited from it.
     */
    public InsMarketPresenter(Activity mActivity, InsMarketContract.IInsMarketView mView) {
        super(mActivity, mView);
    }

    /**
     * As on the home screen: a reply with code 1 becomes the current user, and the view gets
     * refreshuser with 1, or 0 for any other code or a failure.
     */
    @Override
    public void getUserInfo() {
        addSubscribeUntilDestroy(insMarketManager.grabuserinfo().compose(SchedulersCompat.<AuUser>applyIoSchedulers())
                .subscribe(new Consumer<AuUser>() {
                    @Override
                    public void accept(@NonNull AuUser info) throws Exception {
                        if (info.getCode() == 1) {
                            // Only a successful reply replaces the app-wide user. A rejected reply
                            // leaves the previous user in place.
                            App.getApp().setCurrentuser(info);
                        }
                        mView.refreshuser(info.getCode() == 1 ? 1 : 0);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.refreshuser(0);
                    }
                }));
    }

    @Override
    public void grabsubjects() {
        addSubscribeUntilDestroy(insMarketManager.grabsubjects().compose(SchedulersCompat.<SubjectData>applyIoSchedulers())
                .subscribe(new Consumer<SubjectData>() {
                    @Override
                    public void accept(@NonNull SubjectData info) throws Exception {
                        mView.successgrabsubjects(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // The fixed strings "3", "2" and "1" sent to showerror tell apart the
                        // subject, new and hot list loads. They carry no message text, so the view
                        // must map them itself.
                        mView.showerror("3");
                    }
                }));
    }

    @Override
    public void grabnewins(int appid, int cateid, int sort,int offset,int limit) {
        // Makes the same manager call as grabhotins and passes the arguments through unchanged.
        // The two differ only in the view callback and the error string, so any difference between
        // the new and hot lists must come from the sort, offset and limit the caller passes in.
        addSubscribeUntilDestroy(insMarketManager.grabins(appid,cateid,sort,offset,limit)
                .compose(SchedulersCompat.<InsData>applyIoSchedulers())
                .subscribe(new Consumer<InsData>() {
                    @Override
                    public void accept(@NonNull InsData info) throws Exception {
                        // There is no reply-code check here: a reply with any code reaches the
                        // view as received.
                        mView.successgrabnewins(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerror("2");
                    }
                }));
    }

    @Override
    public void grabhotins(int appid, int cateid, int sort,int offset,int limit) {
        addSubscribeUntilDestroy(insMarketManager.grabins(appid,cateid,sort,offset,limit)
                .compose(SchedulersCompat.<InsData>applyIoSchedulers())
                .subscribe(new Consumer<InsData>() {
                    @Override
                    public void accept(@NonNull InsData info) throws Exception {
                        mView.successgrabhotins(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerror("1");
                    }
                }));
    }

    @Override
    public void graboneins(int insid) {
        addSubscribeUntilDestroy(insMarketManager.graboneins(insid).compose(SchedulersCompat.<OneInsData>applyIoSchedulers())
                .subscribe(new Consumer<OneInsData>() {
                    @Override
                    public void accept(@NonNull OneInsData info) throws Exception {
                        mView.successgraboneins(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Unlike the list loads, the throwable's own message is shown here. It can
                        // be null for an exception created without one.
                        mView.showerror(throwable.getMessage());
                    }
                }));
    }

    @Override
    public void grabinterfacesbyapp(int appid) {
        addSubscribeUntilDestroy(insMarketManager.grabinterfacesbyapp(appid)
                .compose(SchedulersCompat.<AllAppInterfacesData>applyIoSchedulers())
                .subscribe(new Consumer<AllAppInterfacesData>() {
                    @Override
                    public void accept(@NonNull AllAppInterfacesData info) throws Exception {
                        mView.successgrabinterfacesbyapp(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerror(throwable.getMessage());
                    }
                }));
    }


    @Override
    public void grabpubliccode(int appid) {
        addSubscribeUntilDestroy(insMarketManager.grabpubliccode(appid)
                .compose(SchedulersCompat.<PubliccodeData>applyIoSchedulers())
                .subscribe(new Consumer<PubliccodeData>() {
                    @Override
                    public void accept(@NonNull PubliccodeData info) throws Exception {
                        mView.successgrabpubliccode(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerror(throwable.getMessage());
                    }
                }));
    }
    /**
     * The ids arrive as one string and are forwarded as is; this method neither splits nor checks
     * them.
     */
    @Override
    public void grabinterfacesbyids(String interids) {
        addSubscribeUntilDestroy(insMarketManager.grabinterfacesbyids(interids)
                .compose(SchedulersCompat.<AllAppInterfacesData>applyIoSchedulers())
                .subscribe(new Consumer<AllAppInterfacesData>() {
                    @Override
                    public void accept(@NonNull AllAppInterfacesData info) throws Exception {
                        mView.successgrabinterfacesbyids(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerror(throwable.getMessage());
                    }
                }));
    }

    @Override
    public void grabpubliccodebyids(String pubids) {
        // As with grabinterfacesbyids, the single id string is passed through unparsed, and every
        // reply goes to the view regardless of its code.
        addSubscribeUntilDestroy(insMarketManager.grabpubliccodebyids(pubids)
                .compose(SchedulersCompat.<AllPubliccodeData>applyIoSchedulers())
                .subscribe(new Consumer<AllPubliccodeData>() {
                    @Override
                    public void accept(@NonNull AllPubliccodeData info) throws Exception {
                        mView.successgrabpubliccodebyids(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerror(throwable.getMessage());
                    }
                }));
    }

    @Override
    public void grabpubliccodebyid(int pubid) {
        addSubscribeUntilDestroy(insMarketManager.grabpubliccodebyid(pubid)
                .compose(SchedulersCompat.<PubliccodeData>applyIoSchedulers())
                .subscribe(new Consumer<PubliccodeData>() {
                    @Override
                    public void accept(@NonNull PubliccodeData info) throws Exception {
                        mView.successgrabpubliccodebyid(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerror(throwable.getMessage());
                    }
                }));
    }

    @Override
    public void onekeylogin(String token, String optoken, String operator, String inviteid) {
        addSubscribeUntilDestroy(insMarketManager.onekeylogin(token,optoken,operator,inviteid)
                .compose(SchedulersCompat.<AuUser>applyIoSchedulers())
                .subscribe(new Consumer<AuUser>() {
                    @Override
                    public void accept(@NonNull AuUser info) throws Exception {
                        // On code 1, the reply is stored on App through setXCsrfToken before the
                        // view is told of success, so it is in place by the time successlogin
                        // reacts. The waiting state is then set with a second argument of 1.
                        if (info.getCode() == 1) {
                            App.getApp().setXCsrfToken(info);
                            mView.successlogin(info);
                            mView.setwaitingloginstate(0,1);
                        }else {
                            // On a rejected reply, the server's msg is shown and the waiting state
                            // ends with 0.
                            mView.showerror(info.getMsg());
                            mView.setwaitingloginstate(0,0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A transport failure only clears the waiting state. Unlike a rejected
                        // reply, no message reaches the view.
                        mView.setwaitingloginstate(0,0);
                    }
                }));
    }

    @Override
    public void refreshtoken() {
        addSubscribeUntilDestroy(insMarketManager.refreshtoken()
                .compose(SchedulersCompat.<Token>applyIoSchedulers())
                .subscribe(new Consumer<Token>() {
                    @Override
                    public void accept(@NonNull Token info) throws Exception {

                        // Only code 1 reaches the view. Other codes end silently, and so do
                        // failures, because the error handler below is empty.
                        if (info.getCode() == 1) {
                            mView.successrefershtoken(info);
                        }



                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                    }
                }));
    }

    @Override
    public void runlog(String msg, String code, String inv) {
        // Handles the reply exactly as onekeylogin does, with the same token storage, view calls
        // and waiting-state values. Only the manager call differs: it takes msg, code and inv.
        addSubscribeUntilDestroy(insMarketManager.runlog(msg,code,inv)
                .compose(SchedulersCompat.<AuUser>applyIoSchedulers())
                .subscribe(new Consumer<AuUser>() {
                    @Override
                    public void accept(@NonNull AuUser info) throws Exception {
                        if (info.getCode() == 1) {
                            App.getApp().setXCsrfToken(info);
                            mView.successlogin(info);
                            mView.setwaitingloginstate(0,1);
                        }else {
                            mView.showerror(info.getMsg());
                            mView.setwaitingloginstate(0,0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.setwaitingloginstate(0,0);
                    }
                }));
    }

    /**
     * A reply with a code other than 1, or a transport failure, shows the same fixed message.
     */
    @Override
    public void grabsplitresult(String text) {
        addSubscribeUntilDestroy(insMarketManager.grabsplitresult(text)
                .compose(SchedulersCompat.<SplitWordData>applyIoSchedulers())
                .subscribe(new Consumer<SplitWordData>() {
                    @Override
                    public void accept(@NonNull SplitWordData info) throws Exception {
                        // Success is judged by the reply code alone. A code-1 reply is passed on
                        // whatever its content.
                        if (info.getCode() == 1) {
                            mView.successsplitword(info);
                        }else {
                            mView.showerror("返回失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerror("返回失败");
                    }
                }));
    }
}
