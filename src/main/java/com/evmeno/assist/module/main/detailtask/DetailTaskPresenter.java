/*
 * Carries out the task-detail screen's five requests. Each method takes an Observable from
 * DetailTaskManager, applies SchedulersCompat.applyIoSchedulers, subscribes, and hands the
 * resulting Disposable to addSubscribeUntilDestroy from the base class. A response whose code is 1
 * goes to the matching success callback on mView. Any other code, and any thrown error, goes to
 * showerrormsg.
 */
package com.evmeno.assist.module.main.detailtask;

import android.app.Activity;
import android.util.Log;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.cicinnus.retrofitlib.rx.SchedulersCompat;
import com.evmeno.assist.network.entity.MsgData;
import com.evmeno.assist.network.entity.NormalData;
import com.evmeno.assist.network.entity.TaskDetailData;
import com.evmeno.assist.network.entity.TaskOnlyCodeDetailData;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class DetailTaskPresenter extends BaseMVPPresenter<DetailTaskContract.IDetailTaskView> implements DetailTaskContract.IDetailTaskPresenter {
    /**
     * Holds no state of its own, so every request goes through this one instance without
     * interference.
     */
    private DetailTaskManager detailTaskManager = new DetailTaskManager();

    public DetailTaskPresenter(Activity context, DetailTaskContract.IDetailTaskView view) {
        super(context, view);
    }

    @Override
    public void grabtaskdetailcontents(int workid) {
        // Flow: fetch, switch threads through the scheduler transformer, then route the result;
        // the returned Disposable is registered with the base class rather than kept here.
        addSubscribeUntilDestroy(detailTaskManager
                .grabtaskdetailcontents(workid)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<TaskDetailData>() {
                    @Override
                    public void accept(@NonNull TaskDetailData taskBean) throws Exception {
                        Log.e("d", "accept detail taskbean" + taskBean.getCode());
                        // Only code 1 counts as success; any other code, such as 0, sends the
                        // server's msg to showerrormsg unchanged, even when it is null.
                        if (taskBean.getCode() == 1) {
                            mView.successGrabtaskdetail(taskBean);
                        } else {
                            mView.showerrormsg(taskBean.getMsg());

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Log.e("taskpresenter", "fail back ?/");
                        mView.showerrormsg("获取任务信息失败");
                    }
                }));

    }

    @Override

    public void grabtaskonlycodedetailcontents(int workid) {
        // Same flow as grabtaskdetailcontents but ends in successGrabonlytaskdetail; both share
        // one failure text, so the view cannot tell which of the two requests failed.
        addSubscribeUntilDestroy(detailTaskManager
                .grabtaskonlycodedetailcontents(workid)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<TaskOnlyCodeDetailData>() {
                    @Override
                    public void accept(@NonNull TaskOnlyCodeDetailData taskBean) throws Exception {
                        Log.e("d", "accept detail taskbean" + taskBean.getCode());
                        if (taskBean.getCode() == 1) {
                            mView.successGrabonlytaskdetail(taskBean);
                        } else {
                            mView.showerrormsg(taskBean.getMsg());

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Log.e("taskpresenter", "fail back ?/");
                        mView.showerrormsg("获取任务信息失败");
                    }
                }));

    }

    @Override
    public void addFavorite(int favoriteid) {
        // favoriteid goes straight to the manager; on success only code and msg are read, and the
        // view is told nothing beyond that the call succeeded.
        addSubscribeUntilDestroy(detailTaskManager
                .addfavorite(favoriteid)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<NormalData>() {
                    @Override
                    public void accept(@NonNull NormalData taskBean) throws Exception {
                        if (taskBean.getCode() == 1) {
                            mView.successAddFavorite();
                        } else {
                            mView.showerrormsg(taskBean.getMsg());

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerrormsg("收藏失败");

                    }
                }));
    }

    @Override
    public void cancelFavorite(int favoriteid) {
        // Mirrors addFavorite with the cancel request and its own failure text.
        addSubscribeUntilDestroy(detailTaskManager
                .cancelfavorite(favoriteid)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<NormalData>() {
                    @Override
                    public void accept(@NonNull NormalData taskBean) throws Exception {
                        if (taskBean.getCode() == 1) {
                            mView.successCancelFavorite();
                        } else {
                            mView.showerrormsg(taskBean.getMsg());

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerrormsg("取消收藏失败");

                    }
                }));
    }

    @Override
    public void getmsg() {
        addSubscribeUntilDestroy(detailTaskManager
                .getmsg()
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<MsgData>() {
                    @Override
                    public void accept(@NonNull MsgData data) throws Exception {
                        if (data.getCode() == 1) {
                            mView.successGetMsg(data);
                        } else {
                            // Unlike the other methods, the server message is appended to a fixed
                            // prefix, so code 0 with msg "x" shows the prefix followed by x.
                            mView.showerrormsg("模板信息返回错误"+data.getMsg());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Fixed text for any thrown error, including exceptions from the success
                        // consumer.
                        mView.showerrormsg("模板信息返回错误，请重试");
                    }
                }));

    }

}
