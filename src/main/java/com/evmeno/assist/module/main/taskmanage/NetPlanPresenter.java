/*
 * Loads network task plans and the app/category filter data through one NetPlanManager and passes
 * each result to the view. Every network call is moved onto IO schedulers with
 * SchedulersCompat.applyIoSchedulers and handed to addSubscribeUntilDestroy, and its callbacks
 * call back into mView. getTask loads the first page and getMoreTask loads later pages from a
 * caller-given offset. The sort filter is built locally with no network call.
 */
package com.evmeno.assist.module.main.taskmanage;

import android.app.Activity;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.cicinnus.retrofitlib.net.error.ExceptionHandle;
import com.cicinnus.retrofitlib.rx.SchedulersCompat;
import com.evmeno.assist.module.main.market.DownlistBean;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.NetPlanData;
import com.evmeno.assist.network.entity.NormalData;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class NetPlanPresenter extends BaseMVPPresenter<NetPlanContract.INetPlanView> implements NetPlanContract.INetPlanPresenter {
    /**
     * Created once in the constructor and shared by every request method below.
     */
    private final NetPlanManager netPlanManager;
    public NetPlanPresenter(Activity context, NetPlanContract.INetPlanView iLoginView) {
        super(context, iLoginView);
        netPlanManager=new NetPlanManager();
    }
    @Override
    public void getTask(int appid,int cateid,int sortway) {
        // The first page always starts at offset 0 with length 10. The completion action calls
        // showContent, and an error is turned into a message by ExceptionHandle.
        addSubscribeUntilDestroy(
                netPlanManager.grabnetplans(appid,cateid,sortway,0,10)
                        .compose(SchedulersCompat.applyIoSchedulers())
                        .subscribe(new Consumer<NetPlanData>() {
                            @Override
                            public void accept(@NonNull NetPlanData netPlanData) throws Exception {
                                mView.addPlan(netPlanData);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                mView.showError(ExceptionHandle.handleException(throwable));
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                mView.showContent();
                            }
                        })
        );

    }


    /**
     * The caller supplies offset and length, for example offset 10 and length 10 for the second
     * page. There is no completion action, so showContent is not called here, and every error
     * reports an empty string to addMorePlanFail.
     */
    @Override
    public void getMoreTask(int appid,int cateid,int sortway,int offset,int length) {
        addSubscribeUntilDestroy(
                netPlanManager.grabnetplans(appid,cateid,sortway,offset,length)
                        .compose(SchedulersCompat.applyIoSchedulers())
                        .subscribe(new Consumer<NetPlanData>() {
                            @Override
                            public void accept(@NonNull NetPlanData netPlanData) throws Exception {
                                mView.addMorePlan(netPlanData);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                mView.addMorePlanFail("");
                            }
                        })
        );
    }

    @Override
    public void getSortFilter() {
        // Three sort entries with ids 0 to 2 are built in place, so no loading state or error path
        // is involved.
        List<DownlistBean> catelist=new ArrayList<>();
        catelist.add(new DownlistBean(0,"默认","2131230990",0,100));
        catelist.add(new DownlistBean(1,"最新","2131230991",0,100));
        catelist.add(new DownlistBean(2,"最久","2131230989",0,100));
        mView.addFilter(catelist,3);
    }

    @Override
    public void getAppAndCateFilter() {
        // showLoading runs before the request. afterAppAndCateinfo runs on completion, so it
        // follows showError too when the returned code is not 1, but not when the stream fails.
        mView.showLoading();
        addSubscribeUntilDestroy(
                netPlanManager.grabbasecontents()
                        .compose(SchedulersCompat.applyIoSchedulers())
                        .subscribe(new Consumer<BaseInfoData>() {
                            @Override
                            public void accept(@NonNull BaseInfoData baseInfoData) throws Exception {
                                // Only code 1 counts as success, and any other code shows an error
                                // with an empty message.
                                if(baseInfoData.getCode()==1){
                                    mView.setAppAndCateinfo(baseInfoData);
                                }else{
                                    mView.showError("");
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                mView.showError(ExceptionHandle.handleException(throwable));
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                mView.afterAppAndCateinfo();
                            }
                        })
        );
    }

    @Override
    public void returnjewel(int netplanid) {
        // A returned code other than 1 and a thrown error both show the same retry message. There
        // is no completion action.
        addSubscribeUntilDestroy(netPlanManager.returnjewel(netplanid)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<NormalData>() {
                    @Override
                    public void accept(@NonNull NormalData normalData) throws Exception {
                        if(normalData.getCode()==1){
                            mView.successreturnjewel();
                        }else{
                            mView.showerrormsg("返还宝石失败，请重试");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerrormsg("返还宝石失败，请重试");
                    }
                }));
    }
}
