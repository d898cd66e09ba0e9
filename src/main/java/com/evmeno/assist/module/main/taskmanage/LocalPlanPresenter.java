/*
 * Fetches local plan pages through LocalPlanManager, passes results to the view, and supplies the
 * two fixed filter lists. getPlan always requests offset 0 with 10 rows and drives the loading,
 * content and error screens. getMorePlan fetches a later page and reports only success or failure
 * to the paging callbacks. The filter lists are built in memory and delivered synchronously,
 * tagged 2 for sort and 1 for state.
 */
package com.evmeno.assist.module.main.taskmanage;

import android.app.Activity;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.cicinnus.retrofitlib.net.error.ExceptionHandle;
import com.cicinnus.retrofitlib.rx.SchedulersCompat;
import com.evmeno.assist.module.main.market.DownlistBean;
import com.evmeno.assist.network.entity.LocalPlanData;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class LocalPlanPresenter extends BaseMVPPresenter<LocalPlanContract.ILocalPlanView> implements LocalPlanContract.ILocalPlanPresenter {

    private final LocalPlanManager localPlanManager = new LocalPlanManager();

    public LocalPlanPresenter(Activity activity, LocalPlanContract.ILocalPlanView view) {
        super(activity, view);
    }

    @Override
    public void getPlan(int sortway, int state) {
        // The loading screen is requested before the call starts.
        mView.showLoading();
        // The fixed page size of 10 here matches the step of 10 that the fragment uses for
        // load-more.
        addSubscribeUntilDestroy(localPlanManager.grablocalplans(sortway, state, 0, 10).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<LocalPlanData>() {
                    @Override
                    public void accept(@NonNull LocalPlanData data) throws Exception {
                        mView.addPlan(data);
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
                }));
    }

    @Override
    public void getMorePlan(int sortway, int state, int offset, int limit) {
        addSubscribeUntilDestroy(localPlanManager.grablocalplans(sortway, state, offset, limit).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<LocalPlanData>() {
                    @Override
                    public void accept(@NonNull LocalPlanData taskBean) throws Exception {
                        mView.addMorePlan(taskBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // The error text is dropped; the view only flags the load-more row as
                        // failed.
                        mView.addMorePlanFail("");
                    }
                }));

    }

    @Override
    public void getSortFilter() {
        // Ids 0 to 2 equal the list positions, which the fragment relies on when it uses the sort
        // id as the checked index.
        List<DownlistBean> catelist = new ArrayList<>();
        catelist.add(new DownlistBean(0, "默认", "2131230990", 0, 100));
        catelist.add(new DownlistBean(1, "最新", "2131230991", 0, 100));
        catelist.add(new DownlistBean(2, "最久", "2131230989", 0, 100));
        mView.addFilter(catelist, 2);
    }

    @Override
    public void getStateFilter() {
        // Ids start at -1, one less than each row position, matching the fragment's id + 1 checked
        // index.
        List<DownlistBean> catelist = new ArrayList<>();
        catelist.add(new DownlistBean(-1, "全部", "2131230990", 0, 100));
        catelist.add(new DownlistBean(0, "运行中", "2131231048", 0, 100));
        catelist.add(new DownlistBean(1, "已暂停", "2131232324", 0, 100));
        catelist.add(new DownlistBean(2, "已完成", "2131231056", 0, 100));
        mView.addFilter(catelist, 1);
    }
}
