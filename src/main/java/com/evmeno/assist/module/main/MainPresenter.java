/*
 * Turns each view request into one network call made through MainManager, composes it with
 * SchedulersCompat.applyIoSchedulers, and registers the subscription with addSubscribeUntilDestroy
 * from the base presenter. Results reach the view only through IMainView callbacks, and each
 * method picks its own failure route: showerror with the throwable's message, showerror with a
 * fixed text, a login-state update, or silence. Some methods require a response code of 1 before
 * calling the view, while others hand the response on unchecked. A few methods chain work
 * together: both login paths store the returned user in App before telling the view, submitinviter
 * starts getUserInfo after success, and getBasecontents asks the view to refresh user info whether
 * or not it succeeded.
 */
package com.evmeno.assist.module.main;

import android.app.Activity;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.cicinnus.retrofitlib.net.error.ExceptionHandle;
import com.cicinnus.retrofitlib.rx.SchedulersCompat;
import com.evmeno.assist.App;
import com.evmeno.assist.network.entity.AllAppInterfacesData;
import com.evmeno.assist.network.entity.AllPubliccodeData;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.ExpireInterfaceData;
import com.evmeno.assist.network.entity.ExpirepubliccodeData;
import com.evmeno.assist.network.entity.ExpirestepData;
import com.evmeno.assist.network.entity.NormalData;
import com.evmeno.assist.network.entity.OneInsData;
import com.evmeno.assist.network.entity.ShareInsData;
import com.evmeno.assist.network.entity.SingleWorkData;
import com.evmeno.assist.network.entity.SplitWordData;
import com.evmeno.assist.network.entity.Token;
import com.evmeno.assist.network.entity.user.AuUser;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

//主页面
public class MainPresenter extends BaseMVPPresenter<MainContract.IMainView> implements MainContract.IMainPresenter {

    //整个操作的状态，1表示成功，0表示失败
    private int success=0;
    /**
     * Created once in the constructor; every request method below goes through this single
     * instance.
     */
    private MainManager mainManager;
    public MainPresenter(Activity mActivity, MainContract.IMainView mView) {
        super(mActivity, mView);
        mainManager=new MainManager();
    }


    //获取用户数据信息
    @Override
    public void getUserInfo() {
        // The view gets two signals. setuser carries data only when the code is 1, while
        // refreshuser always fires, from either handler, so the view can end its refresh state on
        // any outcome.
        addSubscribeUntilDestroy(mainManager.grabuserinfo().compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<AuUser>() {
                    @Override
                    public void accept(@NonNull AuUser o) throws Exception {

                        // success is instance state that this method's handlers alone write. It is
                        // overwritten on every response, and only code 1 sets it to 1, for example
                        // code 0 or 2 gives refreshuser(0).
                        if(o.getCode()==1){
                            mView.setuser(o);
                            success=1;
                        }else{
                            success=0;
                        }

                        // Called after setuser, so by the time the view hears success it already
                        // holds the new user.
                        mView.refreshuser(success);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        success=0;
                        mView.refreshuser(success);
                    }
                }));
    }

    //获取单个指令信息详情
    @Override
    public void graboneins(int insid) {

        addSubscribeUntilDestroy(mainManager.graboneins(insid).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<OneInsData>() {
                    @Override
                    public void accept(@NonNull OneInsData o) throws Exception {
                                // No code check is made here, so a response with a failure code
                                // still reaches successgraboneins, and the view has to inspect it
                                // itself.
                                mView.successgraboneins(o);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // getMessage may return null for some throwables; the value is passed to
                        // showerror as is.
                        mView.showerror(throwable.getMessage());
                    }
                }));
    }

    //获取基础信息，完成后刷新用户信息
    @Override
    public void getBasecontents() {
        addSubscribeUntilDestroy(mainManager.grabbasecontents().compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<BaseInfoData>() {
                    @Override
                    public void accept(@NonNull BaseInfoData o) throws Exception {
                        // setbaseinfo runs first, so refreshuserinfos already sees the new base
                        // info.
                        mView.setbaseinfo(o);
                        mView.refreshuserinfos();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                       // Base info is left unchanged on failure, yet user info is still refreshed,
                       // so the user refresh never depends on this call succeeding.
                       mView.refreshuserinfos();
                    }
                }));

    }

    //根据操作ID 获取操作数据
    @Override
    public void grabpubliccodebyids(String pubids) {
        // pubids goes to the manager as one string, and the response is forwarded without checking
        // its code.
        addSubscribeUntilDestroy(mainManager.grabpubliccodebyids(pubids).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<AllPubliccodeData>() {
                    @Override
                    public void accept(@NonNull AllPubliccodeData o) throws Exception {
                                mView.successgrabpubliccodebyids(o);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerror(throwable.getMessage());
                    }
                }));
    }

    //根据指令ID 获取指令数据
    @Override
    public void grabinterfacesbyids(String interids) {
        // Same pattern as grabpubliccodebyids: one id string in, the whole response passed to the
        // view unchecked, and errors shown by message.
        addSubscribeUntilDestroy(mainManager.grabinterfacesbyids(interids).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<AllAppInterfacesData>() {
                    @Override
                    public void accept(@NonNull AllAppInterfacesData o) throws Exception {
                                mView.successgrabinterfacesbyids(o);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerror(throwable.getMessage());
                    }
                }));
    }

    //刷新token，失败时不做处理
    @Override
    public void refreshtoken() {
        addSubscribeUntilDestroy(mainManager.refreshtoken().compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<Token>() {
                    @Override
                    public void accept(@NonNull Token o) throws Exception {

                        // A non-1 code is dropped just like an error, so the view only ever sees a
                        // token that the server accepted.
                        if(o.getCode()==1) {
                            mView.successrefershtoken(o);
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                }));
    }

    @Override
    public void grabshareins() {

        // Only a code-1 response reaches the view. Non-1 codes and errors produce no callback at
        // all, so the view gets no signal to stop waiting.
        addSubscribeUntilDestroy(mainManager.grabshareins().compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<ShareInsData>() {
                    @Override
                    public void accept(@NonNull ShareInsData o) throws Exception {

                        if(o.getCode()==1) {
                            mView.successgrabshareins(o);
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                }));
    }

    @Override
    public void submitshareresult(String sender, int id, int newstatus) {
        // Sends who shared the item, its id and the new status in one call. As with grabshareins,
        // only success is reported and failures are silent.
        addSubscribeUntilDestroy(mainManager.submitshareresult(sender,id,newstatus).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<NormalData>() {
                    @Override
                    public void accept(@NonNull NormalData o) throws Exception {

                        if(o.getCode()==1) {
                            mView.successsubmitshareresult(o);
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                }));
    }

    @Override
    public void grabtaskbyid(int taskid) {
        // Unlike the silent methods above, both failure routes here end in the same fixed message,
        // so the user always sees an outcome.
        addSubscribeUntilDestroy(mainManager.grabtaskbyid(taskid).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<SingleWorkData>() {
                    @Override
                    public void accept(@NonNull SingleWorkData o) throws Exception {

                        // A non-1 code and a thrown error both show a fixed network-or-retry
                        // message.
                        if(o.getCode()==1) {
                            mView.successgrabtaskbyid(o);
                        }else{
                            mView.showerror("操作失败，请检查下网络或者重试");
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerror("操作失败，请检查下网络或者重试");
                    }
                }));
    }

    @Override
    public void onekeylogin(String token, String optoken, String operator, String inviteid) {
        // All four values go to the manager unchanged.
        addSubscribeUntilDestroy(mainManager.onekeylogin(token,optoken,operator,inviteid).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<AuUser>() {
                    @Override
                    public void accept(@NonNull AuUser o) throws Exception {

                        if(o.getCode()==1) {
                            // The returned user is stored app-wide before successlogin runs, so
                            // anything the view does in that callback already sees it.
                            App.getApp().setXCsrfToken(o);
                            mView.successlogin(o);
                            // setwaitingloginstate gets 1 as its second argument only on success.
                            // It gets 0 for a non-1 code and for a thrown error, and in every case
                            // the first argument is 0.
                            mView.setwaitingloginstate(0,1);


                        }else{
                            mView.showerror(o.getMsg());
                            mView.setwaitingloginstate(0,0);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                        // A thrown error only resets the waiting state. No message is shown,
                        // unlike the non-1 code branch, which shows the server's msg.
                        mView.setwaitingloginstate(0,0);
                    }
                }));
    }

    @Override
    public void codelogin(String phone) {
        // Only a failure, by a non-1 code or a thrown error, calls back into the view, through
        // showerror.
        addSubscribeUntilDestroy(mainManager.codelogin(phone).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<NormalData>() {
                    @Override
                    public void accept(@NonNull NormalData noraml) throws Exception {
                        if(noraml.getCode()!=1) {
                            mView.showerror(noraml.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // The throwable goes through the library's ExceptionHandle instead of raw
                        // getMessage, as in submitinviter.
                        mView.showerror(ExceptionHandle.handleException(throwable));
                    }
                }));

    }

    @Override
    public void runlog(String msg, String code, String inv) {

        // Handles the response exactly like onekeylogin: store the user in App, call successlogin,
        // then set the waiting state to (0,1). Failures reset it to (0,0).
        addSubscribeUntilDestroy(mainManager.runlog(msg,code,inv).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<AuUser>() {
                    @Override
                    public void accept(@NonNull AuUser o) throws Exception {

                        if(o.getCode()==1) {

                            App.getApp().setXCsrfToken(o);
                            mView.successlogin(o);
                            mView.setwaitingloginstate(0,1);
                        }else{

                            mView.showerror(o.getMsg());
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

    @Override
    public void submitinviter(int inviterid) {
        addSubscribeUntilDestroy(mainManager.submitinviter(inviterid).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<NormalData>() {
                    @Override
                    public void accept(@NonNull NormalData o) throws Exception {

                        if(o.getCode()==1) {
                            // getUserInfo only starts a new request. The refreshed user arrives
                            // later through setuser and refreshuser, separate from
                            // successsubmitinviter.
                            getUserInfo();
                            mView.successsubmitinviter();
                        }else{
                            mView.showerror(o.getMsg());
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                        mView.showerror(ExceptionHandle.handleException(throwable));
                    }
                }));

    }

    @Override
    public void expiresteps(String steps, String versions) {
        // Both strings are sent unchanged, and the response goes to the view without a code check.
        // expireinterfaces and expirepubliccodes below follow the same pattern.
        addSubscribeUntilDestroy(mainManager.expiresteps(steps,versions).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<ExpirestepData>() {
                    @Override
                    public void accept(@NonNull ExpirestepData o) throws Exception {
                        mView.successexpiresteps(o);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerror(throwable.getMessage());
                    }
                }));
    }

    @Override
    public void expireinterfaces(String interfaces, String versions) {
        addSubscribeUntilDestroy(mainManager.expireinterfaces(interfaces,versions).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<ExpireInterfaceData>() {
                    @Override
                    public void accept(@NonNull ExpireInterfaceData o) throws Exception {
                        mView.successexpireinterfaces(o);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerror(throwable.getMessage());
                    }
                }));

    }

    @Override
    public void expirepubliccodes(String publiccodes, String versions) {

        addSubscribeUntilDestroy(mainManager.expirepubliccodes(publiccodes,versions).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<ExpirepubliccodeData>() {
                    @Override
                    public void accept(@NonNull ExpirepubliccodeData o) throws Exception {
                        mView.successexpirepubliccodes(o);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerror(throwable.getMessage());
                    }
                }));

    }

    @Override
    public void grabsplitresult(String text) {

        // The text is sent unchanged for the server to split.
        addSubscribeUntilDestroy(mainManager.grabsplitresult(text).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<SplitWordData>() {
                    @Override
                    public void accept(@NonNull SplitWordData o) throws Exception {
                        // A non-1 code and a thrown error both show a generic failure text.
                        if(o.getCode()==1) {
                            mView.successsplitword(o);
                        }else{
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

    @Override
    public void grabmissins(int insid, String localinsid) {
        // Only insid is sent. localinsid is captured by the success handler and returned with the
        // response, so the view can match the result to its local entry; the same id never reaches
        // the server.
        addSubscribeUntilDestroy(mainManager.grabmissins(insid).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<OneInsData>() {
                    @Override
                    public void accept(@NonNull OneInsData o) throws Exception {
                        mView.successgrabmissins(o,localinsid);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerror(throwable.getMessage());
                    }
                }));


    }


}
