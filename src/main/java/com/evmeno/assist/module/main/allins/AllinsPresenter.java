/*
 * Connects an IAllinsView to an AllinsManager. Each method except getSortFilter takes an
 * Observable from the manager, applies SchedulersCompat.applyIoSchedulers, subscribes, and hands
 * the subscription to addSubscribeUntilDestroy from BaseMVPPresenter. Outcomes reach the view only
 * through mView callbacks, never through return values. Several responses carry a code where 1
 * marks success: the login paths store the returned AuUser with setXCsrfToken, and getUserInfo
 * stores it with setCurrentuser. Most error handlers pass the Throwable's message to showerror,
 * while getAppAndCateFilter sends ExceptionHandle.handleException text to showError instead.
 */
package com.evmeno.assist.module.main.allins;

import android.app.Activity;
import android.util.Log;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.cicinnus.retrofitlib.net.error.ExceptionHandle;
import com.cicinnus.retrofitlib.rx.SchedulersCompat;
import com.evmeno.assist.App;
import com.evmeno.assist.module.main.market.DownlistBean;
import com.evmeno.assist.network.entity.AllAppInterfacesData;
import com.evmeno.assist.network.entity.AllPubliccodeData;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.InsData;
import com.evmeno.assist.network.entity.OneInsData;
import com.evmeno.assist.network.entity.PubliccodeData;
import com.evmeno.assist.network.entity.SplitWordData;
import com.evmeno.assist.network.entity.Token;
import com.evmeno.assist.network.entity.user.AuUser;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * The view type comes from the BaseMVPPresenter type argument, so mView in every callback below is
 * an AllinsContract.IAllinsView.
 */
public class AllinsPresenter extends BaseMVPPresenter<AllinsContract.IAllinsView> implements
        AllinsContract.IAllinsPresenter {

    /**
     * Created once in the constructor and never reassigned in this class, so every request this
     * presenter makes goes through the same manager instance.
     */
    private AllinsManager allinsManager;
    /**
     * The activity and view go to BaseMVPPresenter, where mView comes from. The manager is built
     * right after super, so it exists before any request method can be called on this presenter.
     */
    public AllinsPresenter(Activity activity, AllinsContract.IAllinsView view) {
        super(activity, view);
        allinsManager = new AllinsManager();
    }

    @Override
    public void onekeylogin(String token,String optoken,String operator,String inviteid){
        // The four strings go to the manager unchanged. On code 1 the user is stored through
        // setXCsrfToken before successlogin runs, and only then does the waiting state become
        // (0,1). Any other code shows the server's msg and sets (0,0).
        addSubscribeUntilDestroy(allinsManager.onekeylogin(token,optoken,operator,inviteid)
                .compose(SchedulersCompat.<AuUser>applyIoSchedulers())
                .subscribe(new Consumer<AuUser>() {
                    @Override
                    public void accept(@NonNull AuUser info) throws Exception {
                        if(info.getCode()==1){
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
                        // A thrown error resets the waiting state to (0,0), just as a failing code
                        // does, but unlike the code path it shows no message.
                        mView.setwaitingloginstate(0,0);
                    }
                    })
        );
    }

    @Override
    public void refreshtoken(){
        // Only a code of 1 reaches the view, through successrefershtoken. Other codes and thrown
        // errors make no view call at all, so the view keeps whatever state it had before.
        addSubscribeUntilDestroy(allinsManager.refreshtoken()
                .compose(SchedulersCompat.<Token>applyIoSchedulers())
                .subscribe(new Consumer<Token>() {
                    @Override
                    public void accept(@NonNull Token info) throws Exception {
                        if(info.getCode()==1){
                            mView.successrefershtoken(info);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Supplying this empty consumer means the error is absorbed here, instead of
                    // going to RxJava's default handler for an Observable that has no error
                    // callback.
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                })
        );
    }

    @Override
    public void getUserInfo() {
        // As on the home screen: code 1 becomes the current user and the view gets refreshuser(1);
        // any other code and a thrown error give refreshuser(0).
        addSubscribeUntilDestroy(allinsManager.grabuserinfo()
                .compose(SchedulersCompat.<AuUser>applyIoSchedulers())
                .subscribe(new Consumer<AuUser>() {
                    @Override
                    public void accept(@NonNull AuUser info) throws Exception {
                        // The user is stored before refreshuser is called, so by the time the
                        // view's handler runs, setCurrentuser has already happened.
                        if(info.getCode()==1){
                            App.getApp().setCurrentuser(info);
                        }
                        mView.refreshuser(info.getCode()==1 ? 1 : 0);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.refreshuser(0);
                    }
                })
        );
    }

    @Override
    public void runlog(String msg,String code,String inv){
        // msg, code and inv go to the manager unchanged. The AuUser reply is handled the same way
        // as in onekeylogin: code 1 is stored by setXCsrfToken and reported through successlogin
        // with waiting state (0,1); otherwise showerror runs with state (0,0).
        addSubscribeUntilDestroy(allinsManager.runlog(msg,code,inv)
                .compose(SchedulersCompat.<AuUser>applyIoSchedulers())
                .subscribe(new Consumer<AuUser>() {
                    @Override
                    public void accept(@NonNull AuUser info) throws Exception {
                        if(info.getCode()==1){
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
                })
        );
    }

    @Override
    public void grabins(int appid, int cateid, int sort, int offset, int limit) {
        // RxJava runs these three callbacks in order: successgrabins for each emitted InsData,
        // then showContent once the Observable completes. On an error only the error consumer
        // runs, so showContent is skipped and the view gets just the Throwable's message. InsData
        // is passed on without any code check.
        addSubscribeUntilDestroy(
                allinsManager.grabins(appid,cateid,sort,offset,limit)
                        .compose(SchedulersCompat.<InsData>applyIoSchedulers())
                        .subscribe(new Consumer<InsData>() {
                            @Override
                            public void accept(@NonNull InsData info) throws Exception {
                                mView.successgrabins(info);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                mView.showerror(throwable.getMessage());
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                mView.showContent();
                            }
                        })
        );
    }

    @Override
    public void grabmoreins(int appid, int cateid, int sort,int offset, int limit) {
        // Calls the same manager method as grabins with the same five arguments; only the
        // callbacks differ. Results go to successgrabmoreins and errors to addMoreFail. There is
        // no completion action, so this path never calls showContent.
        addSubscribeUntilDestroy(
                allinsManager.grabins(appid,cateid,sort,offset,limit)
                        .compose(SchedulersCompat.<InsData>applyIoSchedulers())
                        .subscribe(new Consumer<InsData>() {
                            @Override
                            public void accept(@NonNull InsData taskBean) throws Exception {
                                mView.successgrabmoreins(taskBean);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                mView.addMoreFail(throwable.getMessage());
                            }
                        })
        );
    }

    @Override
    public void graboneins(int insid){
        // The id goes to the manager as is. OneInsData reaches successgraboneins without any code
        // check, and errors go to showerror with the Throwable's message.
        addSubscribeUntilDestroy(
                allinsManager.graboneins(insid)
                        .compose(SchedulersCompat.<OneInsData>applyIoSchedulers())
                        .subscribe(new Consumer<OneInsData>() {
                            @Override
                            public void accept(@NonNull OneInsData info) throws Exception {
                                mView.successgraboneins(info);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                mView.showerror(throwable.getMessage());
                            }
                        })
        );
    }

    @Override
    public void grabinterfacesbyids(String interids){
        // interids is a single String handed to the manager unchanged. The result reaches
        // successgrabinterfacesbyids without a code check.
        addSubscribeUntilDestroy(
                allinsManager.grabinterfacesbyids(interids)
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
                        })
        );
    }

    @Override
    public void grabpubliccodebyid(int pubid){
        // grabpubliccodebyid and grabpubliccode both emit PubliccodeData but report through
        // different view callbacks, so each request has its own success handler.
        addSubscribeUntilDestroy(
                allinsManager.grabpubliccodebyid(pubid)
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
                        })
        );
    }

    @Override
    public void grabinterfacesbyapp(int appid){
        // Returns the same AllAppInterfacesData type as grabinterfacesbyids, yet calls
        // successgrabinterfacesbyapp, so the view can tell which request produced the data.
        addSubscribeUntilDestroy(
                allinsManager.grabinterfacesbyapp(appid)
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
                        })
        );
    }

    @Override
    public void grabpubliccode(int appid){
       // Keyed by appid rather than by a code id. The result goes to successgrabpubliccode
       // unchecked, and errors go to showerror.
       addSubscribeUntilDestroy(
                allinsManager.grabpubliccode(appid)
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
                        })
        );
    }
    
    @Override
    public void getAppAndCateFilter() {
        // showLoading is called synchronously, before the request is even built, so the loading
        // state is set no matter how the subscription ends.
        mView.showLoading();

        // Both a code of 1 and any other code arrive as normal emissions, so afterBaseinfo, the
        // completion action, runs after either one. Only a thrown error skips it, which leaves
        // showError as the last view call.
        addSubscribeUntilDestroy(allinsManager.grabbasecontents()
                .compose(SchedulersCompat.<BaseInfoData>applyIoSchedulers())
                .subscribe(new Consumer<BaseInfoData>() {
                    @Override
                    public void accept(@NonNull BaseInfoData data) throws Exception {
                        if (data.getCode() == 1) {
                            // Both branches log under the tag "d" at error level, whatever the
                            // outcome.
                            Log.e("d", "set base info success");
                            mView.setBaseInfo(data);

                        } else {
                            Log.e("d", "set base info fail");
                            // A non-1 code passes an empty string to showError, while a thrown
                            // error passes the text built by ExceptionHandle.handleException.
                            mView.showError("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError(ExceptionHandle.handleException(throwable));
                    }
                },new Action() {
                    @Override
                    public void run() throws Exception {
                        mView.afterBaseinfo();
                    }
                }));
    }
    
    @Override
    public void grabpubliccodebyids(String pubids){
        // pubids is passed as one String. The plural AllPubliccodeData result goes to
        // successgrabpubliccodebyids, and errors go to showerror.
        addSubscribeUntilDestroy(
                allinsManager.grabpubliccodebyids(pubids)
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
                        })
        );
    }

    @Override
    public void getSortFilter() {
        // Built locally, with no request: five DownlistBean entries whose first argument runs from
        // 0 to 4 in list order, each ending with the arguments 0 and 100. Each call creates a
        // fresh list and passes it, together with the number 3, to addFilter in a single call.
        List<DownlistBean> catelist = new ArrayList<>();
        catelist.add(new DownlistBean(0,"默认","2131230990",0,100));
        catelist.add(new DownlistBean(1,"最新","2131230991",0,100));
        catelist.add(new DownlistBean(2,"最早","2131230989",0,100));
        catelist.add(new DownlistBean(3,"热度高","2131230991",0,100));
        catelist.add(new DownlistBean(4,"热度低","2131230989",0,100));
        mView.addFilter(catelist, 3);
    }

    @Override
    public void grabsplitresult(String text){
        // text goes to the manager unchanged. On code 1 the whole SplitWordData is passed to
        // successsplitword.
        addSubscribeUntilDestroy(
                allinsManager.grabsplitresult(text)
                        .compose(SchedulersCompat.<SplitWordData>applyIoSchedulers())
                        .subscribe(new Consumer<SplitWordData>() {
                            @Override
                            public void accept(@NonNull SplitWordData info) throws Exception {
                                // Any code other than 1 shows a fixed message, and a thrown error
                                // shows its own message.
                                if(info.getCode()==1){
                                    mView.successsplitword(info);
                                }else {
                                    mView.showerror("返回失败");
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                mView.showerror(throwable.getMessage());
                            }
                        })
        );
    }

}
