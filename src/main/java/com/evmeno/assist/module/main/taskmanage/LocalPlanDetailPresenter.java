/*
 * Sends the manager's requests, composed with SchedulersCompat.applyIoSchedulers, and maps each
 * response to a view callback. A response with code 1 counts as success. Any other code shows the
 * response's own message, and a request error shows a fixed failure text instead. Each
 * subscription is registered through addSubscribeUntilDestroy.
 */
package com.evmeno.assist.module.main.taskmanage;

import android.app.Activity;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.cicinnus.retrofitlib.rx.SchedulersCompat;
import com.evmeno.assist.network.entity.NormalData;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class LocalPlanDetailPresenter extends BaseMVPPresenter<LocalPlanDetailContract.ILocalPlanDetailView> implements LocalPlanDetailContract.ILocalPlanDetailPresenter {
    private final LocalPlanDetailManager localPlanManager;

    /**
     * Creates its own manager; the activity passes itself as both the context and the view.
     */
    public LocalPlanDetailPresenter(Activity activity, LocalPlanDetailContract.ILocalPlanDetailView view) {
        super(activity, view);
        localPlanManager = new LocalPlanDetailManager();
    }

    @Override
    public void changelocalplanstate(int id, int oper) {
        addSubscribeUntilDestroy(localPlanManager.changelocalplanstate(id, oper)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<NormalData>() {
                    @Override
                    public void accept(@NonNull NormalData data) throws Exception {
                        // Only code 1 counts as success. The whole NormalData is passed on because
                        // the view picks its update by the message text.
                        if (data.getCode() == 1) {
                            mView.successChangelocalplanstate(data);
                        } else {
                            mView.showerrormsg(data.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Any error from the request loses its detail and shows the same fixed
                        // failure message.
                        mView.showerrormsg("操作失败");
                    }
                }));
    }


    @Override
    public void dellocalplan(int id) {
        addSubscribeUntilDestroy(localPlanManager.dellocalplan(id)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<NormalData>() {
                    @Override
                    public void accept(@NonNull NormalData taskBean) throws Exception {
                        // A successful delete carries no data to the view, which simply closes the
                        // screen.
                        if (taskBean.getCode() == 1) {
                            mView.successDellocalplan();
                        } else {
                            mView.showerrormsg(taskBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerrormsg("操作失败");
                    }
                }));
    }
}
