/*
 * Shows a paged list of network plans under three filters (app, category, sort) and lets the user
 * reclaim gems from overdue plans. Every reload goes through mPresenter.getAppAndCateFilter(),
 * which refetches base info; setAppAndCateinfo rebuilds the app and category filter lists, and
 * afterAppAndCateinfo then asks for the first page using the selected ids. Results come back
 * through addPlan (replace the list) and addMorePlan (append), which share the offset field with
 * the load-more listener. The filter row exists twice, as a list header and as the pinned llFilter
 * bar, and both copies share click handlers and label updates. A scroll listener decides whether
 * the pinned bar is shown.
 */
package com.evmeno.assist.module.main.taskmanage;

import android.content.DialogInterface;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cicinnus.retrofitlib.base.BaseMVPFragment;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.module.main.market.DownlistBean;
import com.evmeno.assist.module.main.market.ImgCheckableDialogBuilder;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.NetPlanData;
import com.evmeno.assist.tool.SnackbarUtils;
import com.evmeno.assist.tool.UiUtils;
import com.evmeno.assist.view.MyPullToRefreshListener;
import com.evmeno.assist.view.ProgressLayout;
import com.evmeno.assist.view.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NetPlanFragment extends BaseMVPFragment<NetPlanPresenter> implements NetPlanContract.INetPlanView {

    @BindView(R.id.rv_recommandlist)
    RecyclerView rvMarket;
    @BindView(R.id.swipe)
    SuperSwipeRefreshLayout swipe;
    @BindView(R.id.progressLayout)
    ProgressLayout progressLayout;
    /*下拉刷新*/
    protected MyPullToRefreshListener pullToRefreshListener;
    private LinearLayoutManager llm;

    /**
     * Offset of the last page that was loaded; it is reset to 0 by every refresh, filter change
     * and retry, and only addMorePlan advances it.
     */
    private int offset; /*分页*/
    private int limit = 10; /*分页*/
    TextView tvApp;
    ImageView imgApp;
    TextView tvCate;
    ImageView imgCate;
    TextView tvSort;
    ImageView imgSort;
    ConstraintLayout constraintApp;
    ConstraintLayout constraintCate;
    ConstraintLayout constraintSort;

    ConstraintLayout filconstraintApp;
    TextView filtvApp;
    ConstraintLayout filconstraintCate;
    TextView filtvCate;
    ConstraintLayout filconstraintSort;
    TextView filtvSort;

    private NetPlanAdapter netPlanAdapter;
    /**
     * Each filter keeps its option list, the chosen name and the chosen id; an id of 0 is the "全部"
     * entry, meaning no filter.
     */
    private List<DownlistBean> appfilterdata; /* 应用分类filter*/
    private String seletedApp;
    private int seletedAppId = 0;
    private List<DownlistBean> catefilterdata; /* 分类filter*/
    private String seletedCate;
    private int seletedCateId = 0;
    private List<DownlistBean> sortfilterdata; /* 排序filter*/
    private String seletedSort;
    private int seletedSortId = 0;

    /**
     * Acts as a readiness flag: addPlan and addMorePlan drop results until setAppAndCateinfo has
     * stored category data here.
     */
    private List<BaseInfoData.DataBean.CatedataBean> cateInfoData; /* 基础信息里面的分类*/

    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    /**
     * Sum of all vertical scroll deltas since the list was last replaced, compared against
     * mBannerHeight to show or hide llFilter.
     */
    private int mDistanceY;
    private int mBannerHeight;/*头部筛选栏的高度,为了设置是否显示筛选栏*/

    @Override
    protected NetPlanPresenter getPresenter() {
        return new NetPlanPresenter(mContext, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_netplan;
    }

    @Override
    protected void initEventAndData() {
        pullToRefreshListener = new MyPullToRefreshListener(mContext, swipe);
        pullToRefreshListener.setOnRefreshListener(new MyPullToRefreshListener.OnRefreshListener() {
            @Override
            public void refresh() {
                // A pull-to-refresh restarts paging and runs the whole base-info-then-tasks chain
                // again, not just the task query.
                offset = 0;
                mPresenter.getAppAndCateFilter();
            }
        });
        swipe.setOnPullRefreshListener(pullToRefreshListener);

        // initRv must run before createHeaderListener, because the constraintApp, constraintCate
        // and constraintSort views are only looked up inside initRv; in the other order the
        // listener setup hits null fields.
        initRv();
        createHeaderListener();
        // Sort options are requested separately from app and category options; they arrive only
        // through addFilter with type 3.
        mPresenter.getAppAndCateFilter();
        mPresenter.getSortFilter();
    }

    private void createHeaderListener() {
        // These handlers belong to the copy of the filter row inside the list header; the pinned
        // copy gets the same handlers in initRv.
        constraintApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appItemClickEvent();

            }
        });
        constraintCate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cateItemClickEvent();
            }
        });
        constraintSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortItemClickEvent();
            }
        });
    }

    private void initRv() {
        llm = new LinearLayoutManager(mContext);
        rvMarket.setLayoutManager(llm);
        netPlanAdapter = new NetPlanAdapter();
        rvMarket.setAdapter(netPlanAdapter);

        // Every click shows a toast; the return-gems dialog appears only when the plan is overdue
        // and not fully claimed.
        netPlanAdapter.setListener(new NetPlanAdapter.OnPlanClickListener() {
            @Override
            public void onClick(NetPlanData.DataBean item, int position) {
                Toast.makeText(mContext, item.getTitle() + "clicked", Toast.LENGTH_LONG).show();
                int overtime = 0;/*是否过期*/
                // Time is compared in whole seconds. A plan counts as overdue once more than
                // 172800 seconds (two days) have passed since getAddtime(). For example, with
                // addtime 1000 the plan is overdue from second 173801, but only if getGetted() is
                // still below getAmount().
                int curtime = (int) (System.currentTimeMillis() / 1000);
                int endtime = item.getAddtime() + 2 * 24 * 60 * 60;
                if (curtime > endtime && item.getGetted() < item.getAmount()) {
                    /*当前秒数已经大于 添加时间加上2天后了*/
                    overtime = 1;
                }
                if (overtime == 1) {
                    // The unclaimed remainder is the amount to return; for example, amount 10 with
                    // 3 claimed gives 7.
                    final int returnamount = item.getAmount() - item.getGetted();

                    new QMUIDialog.MessageDialogBuilder(mContext)
                            .setTitle("返还超时任务宝石")
                            .setMessage("共计返还" + returnamount + "个超时任务花费的宝石，确定要继续操作吗？")
                            .addAction("不", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    // Only the plan id is sent. Success is reported through
                                    // successreturnjewel as a snackbar, and the list is not
                                    // reloaded here.
                                    mPresenter.returnjewel(item.getId());
                                }
                            })
                            .create(R.style.QMUI_Dialog).show();
                }
            }
        });

        netPlanAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            /*加载更多*/
            @Override
            public void onLoadMoreRequested() {
                // The next page is asked for at offset + 10, while offset itself moves only when
                // addMorePlan gets a non-empty page. A failed or empty load therefore retries the
                // same page. For example, offset 0 requests 10, a success sets offset to 10, and
                // the next request is 20.
                mPresenter.getMoreTask(seletedAppId, seletedCateId, seletedSortId, offset + 10, limit);
            }
        }, rvMarket);
        rvMarket.setNestedScrollingEnabled(false);
        /*顶部筛选*/
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_market_pinned_header, (ViewGroup) rvMarket.getParent(), false);
        tvApp = (TextView) view.findViewById(R.id.tv_area);
        imgApp = (ImageView) view.findViewById(R.id.tv_area_arrow);
        tvCate = (TextView) view.findViewById(R.id.tv_sort_condition);
        imgCate = (ImageView) view.findViewById(R.id.tv_sort_condition_arrow);
        tvSort = (TextView) view.findViewById(R.id.tv_brand);
        imgSort = (ImageView) view.findViewById(R.id.tv_brand_arrow);
        constraintApp = (ConstraintLayout) view.findViewById(R.id.constraint_app);
        constraintCate = (ConstraintLayout) view.findViewById(R.id.constraint_cate);
        constraintSort = (ConstraintLayout) view.findViewById(R.id.constraint_sort);


        // llFilter contains the same view ids as the header layout, so these lookups find its
        // pinned copy of the filter row. The click handlers update the labels of both copies so
        // they stay the same.
        filconstraintApp = (ConstraintLayout) llFilter.findViewById(R.id.constraint_app);
        filconstraintCate = (ConstraintLayout) llFilter.findViewById(R.id.constraint_cate);
        filconstraintSort = (ConstraintLayout) llFilter.findViewById(R.id.constraint_sort);

        filtvApp = (TextView) llFilter.findViewById(R.id.tv_area);
        filtvCate = (TextView) llFilter.findViewById(R.id.tv_sort_condition);
        filtvSort = (TextView) llFilter.findViewById(R.id.tv_brand);

        filconstraintApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appItemClickEvent();

            }
        });
        filconstraintCate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cateItemClickEvent();
            }
        });
        filconstraintSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortItemClickEvent();
            }
        });


        netPlanAdapter.addHeaderView(view);
        // 60dp converted to pixels is the scroll distance after which the header row counts as
        // gone, so the pinned bar should take its place.
        mBannerHeight = UiUtils.dp2px(mContext, 60);
        rvMarket.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // The check uses the distance before this event's dy is added. While the total is
                // at or below 60dp the pinned bar stays hidden, because the header row is still on
                // screen; past that the pinned bar shows.
                if (mBannerHeight >= mDistanceY) {
                    llFilter.setVisibility(View.GONE);
                } else {
                    llFilter.setVisibility(View.VISIBLE);
                }
                mDistanceY += dy;
            }
        });

    }

    private void appItemClickEvent() {
        // Nothing happens until the app options have arrived, so an early tap is ignored.
        if (appfilterdata == null || appfilterdata.size() == 0) {
            return;
        }
        String[] itemnames = new String[appfilterdata.size()];
        String[] itemimgurls = new String[appfilterdata.size()];
        int selindex = 0;
        // The names and image URLs are built as arrays with matching positions for the dialog. The
        // preselected position is the option whose id matches seletedAppId, or position 0 if none
        // matches.
        for (int i = 0; i < appfilterdata.size(); i++) {
            itemnames[i] = appfilterdata.get(i).getName();
            itemimgurls[i] = appfilterdata.get(i).getImgurl();
            if (seletedAppId == appfilterdata.get(i).getId()) {
                selindex = i;
            }
        }

        new ImgCheckableDialogBuilder(mContext)
                .setCheckedIndex(selindex)
                .addItems(itemnames, itemimgurls, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        seletedApp = appfilterdata.get(which).getName();
                        seletedAppId = appfilterdata.get(which).getId();
                        offset = 0;/*因为列表有变化 所以这个offset要从0开始*/
                        // Id 0 is the "all" entry, so both labels show the fixed "全部应用" text
                        // instead of the entry name.
                        if (appfilterdata.get(which).getId() == 0) {
                            tvApp.setText("全部应用");
                            filtvApp.setText("全部应用");
                        } else {
                            tvApp.setText(appfilterdata.get(which).getName());
                            filtvApp.setText(appfilterdata.get(which).getName());
                        }
                        // Applying the filter reruns the full chain, and afterAppAndCateinfo then
                        // queries tasks with the new seletedAppId.
                        mPresenter.getAppAndCateFilter();

                    }
                })
                .create(R.style.QMUI_Dialog)
                .show();
    }

    private void cateItemClickEvent() {
        if (catefilterdata == null || catefilterdata.size() == 0) {
            return;
        }
        String[] itemnames = new String[catefilterdata.size()];
        String[] itemimgurls = new String[catefilterdata.size()];
        int selindex = 0;
        // This works the same as the app filter, matching seletedCateId to preselect a position
        // and falling back to 0.
        for (int i = 0; i < catefilterdata.size(); i++) {
            itemnames[i] = catefilterdata.get(i).getName();
            itemimgurls[i] = catefilterdata.get(i).getImgurl();
            if (seletedCateId == catefilterdata.get(i).getId()) {
                selindex = i;
            }
        }

        new ImgCheckableDialogBuilder(mContext)
                .setCheckedIndex(selindex)
                .addItems(itemnames, itemimgurls, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        seletedCate = catefilterdata.get(which).getName();
                        seletedCateId = catefilterdata.get(which).getId();
                        offset = 0;/*因为列表有变化 所以这个offset要从0开始*/
                        if (catefilterdata.get(which).getId() == 0) {
                            tvCate.setText("全部分类");
                            filtvCate.setText("全部分类");
                        } else {
                            tvCate.setText(catefilterdata.get(which).getName());
                            filtvCate.setText(catefilterdata.get(which).getName());
                        }
                        // Changing the category also refetches base info before tasks, so the
                        // category list itself may be rebuilt.
                        mPresenter.getAppAndCateFilter();
                    }
                })
                .create(R.style.QMUI_Dialog)
                .show();
    }

    private void sortItemClickEvent() {

        if (sortfilterdata == null || sortfilterdata.size() == 0) {
            return;
        }
        String[] itemnames = new String[sortfilterdata.size()];
        String[] itemimgurls = new String[sortfilterdata.size()];
        for (int i = 0; i < sortfilterdata.size(); i++) {
            itemnames[i] = sortfilterdata.get(i).getName();
            itemimgurls[i] = sortfilterdata.get(i).getImgurl();
        }

        // The sort dialog uses seletedSortId directly as the checked position. It marks the right
        // entry only when sort ids equal their positions in sortfilterdata.
        new ImgCheckableDialogBuilder(mContext)
                .setCheckedIndex(seletedSortId)
                .addItems(itemnames, itemimgurls, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        seletedSort = sortfilterdata.get(which).getName();
                        seletedSortId = sortfilterdata.get(which).getId();
                        offset = 0;/*因为列表有变化 所以这个offset要从0开始*/
                        if (sortfilterdata.get(which).getId() == 0) {
                            tvSort.setText("排序");
                            filtvSort.setText("排序");
                        } else {
                            tvSort.setText(sortfilterdata.get(which).getName());
                            filtvSort.setText(sortfilterdata.get(which).getName());
                        }
                        // A sort change goes through the same base-info reload, which then calls
                        // getTask with the new sort id.
                        mPresenter.getAppAndCateFilter();

                    }
                })
                .create(R.style.QMUI_Dialog)
                .show();
    }

    @Override
    public void addPlan(NetPlanData netPlanData) {
        // Results are discarded until both the category data and the global base info exist. This
        // stops a stale task response from filling the list before the filters are built.
        if (cateInfoData == null) {
            return;
        }
        if (App.getApp().getCurbaseinfo() == null) {
            return;
        }
        if (netPlanData == null) {
            return;
        }
        // A fresh first page always restarts paging from 0.
        offset = 0;
        List<NetPlanData.DataBean> list = new ArrayList<>();
        if (netPlanData != null && netPlanData.getData() != null && netPlanData.getData().size() > 0) {
            list = netPlanData.getData();
            netPlanAdapter.setNewData(list);
            rvMarket.scrollToPosition(0);
            // The list is scrolled to the top, so the scroll total restarts at 0 and the pinned
            // bar hides again at the next scroll event.
            mDistanceY = 0;/*要把这个设为0 要不然是否显示在这里没有滚动*/
        } else {
            // An empty or missing page clears the list instead of keeping the old rows.
            netPlanAdapter.setNewData(list);
            mDistanceY = 0;
        }
    }

    @Override
    public void addMorePlan(NetPlanData netPlanData) {
        if (cateInfoData == null) {
            return;
        }
        if (App.getApp().getCurbaseinfo() == null) {
            return;
        }
        if (netPlanData == null) {
            return;
        }
        // The same readiness guards apply here, so a page arriving before setAppAndCateinfo is
        // dropped without ending the load-more spinner.
        List<NetPlanData.DataBean> list = new ArrayList<>();
        if (netPlanData != null && netPlanData.getData() != null && netPlanData.getData().size() > 0) {
            // Offset advances by a fixed 10 per non-empty page, the same step the load-more
            // listener uses.
            offset = offset + 10;
            list = netPlanData.getData();
            netPlanAdapter.addData(list);
            netPlanAdapter.loadMoreComplete();
        } else {
            // An empty page marks the end of the list in the adapter.
            netPlanAdapter.loadMoreEnd();
        }
    }

    @Override
    public void addMorePlanFail(String errMsg) {
        netPlanAdapter.loadMoreFail();
    }

    @Override
    public void addMoreComplete() {
        netPlanAdapter.loadMoreComplete();
    }

    @Override
    public void addMoreEnd() {
        netPlanAdapter.loadMoreEnd();
    }

    @Override
    public void setAppAndCateinfo(BaseInfoData basedata) {
        // A response whose code is not 1 is ignored, which leaves the filters and the stored base
        // info unchanged.
        if (basedata == null || basedata.getCode() != 1) {
            return;
        }

        App.getApp().setCurbaseinfo(null);
        App.getApp().setCurbaseinfo(basedata);
        List<DownlistBean> applist = new ArrayList<>();
        // Each list starts with an "all" entry with id 0 and weight 101, so after sorting it comes
        // first unless an item weighs more than 101.
        applist.add(new DownlistBean(0, "全部", "2131230992", 0, 101));
        if (basedata.getData().getAppdata() != null) {
            for (BaseInfoData.DataBean.AppdataBean item : basedata.getData().getAppdata()) {
                // App entries take getPowerreward() as their weight, so apps are ordered by
                // reward.
                applist.add(new DownlistBean(item.getId(), item.getName(), item.getImgurl(), 0, item.getPowerreward()));
            }
        }
        // The comparator subtracts in reverse, which sorts by descending weight; for example,
        // weights 101, 50 and 80 end up as 101, 80, 50.
        Collections.sort(applist, new Comparator<DownlistBean>() {
            @Override
            public int compare(DownlistBean downlistBean, DownlistBean t1) {
                return t1.getWeigh() - downlistBean.getWeigh();
            }
        });

        addFilter(applist, 1);

        // Storing the category data here opens the guard in addPlan and addMorePlan.
        cateInfoData = basedata.getData().getCatedata();
        List<DownlistBean> catelist = new ArrayList<>();
        catelist.add(new DownlistBean(0, "全部", "2131230992", 0, 101));
        for (BaseInfoData.DataBean.CatedataBean item : basedata.getData().getCatedata()) {
            catelist.add(new DownlistBean(item.getId(), item.getName(), item.getImgurl(), 0, item.getWeigh()));
        }
        Collections.sort(catelist, new Comparator<DownlistBean>() {
            @Override
            public int compare(DownlistBean downlistBean, DownlistBean t1) {
                return t1.getWeigh() - downlistBean.getWeigh();
            }
        });
        addFilter(catelist, 2);
    }

    @Override
    public void afterAppAndCateinfo() {
        // The first task page is requested only once base info is stored, using the ids currently
        // selected.
        if (App.getApp().getCurbaseinfo() != null) {
            mPresenter.getTask(seletedAppId, seletedCateId, seletedSortId);
        }
    }

    @Override
    public void addFilter(List<DownlistBean> filterBean, int type) {
        // The type picks the target list: 1 is apps, 2 is categories, 3 is sort options. Any other
        // value is ignored.
        if (type == 1) {
            appfilterdata = filterBean;
        }
        else if (type == 2) {
            catefilterdata = filterBean;
        }
        else if (type == 3) {
            sortfilterdata = filterBean;
        }
    }

    @Override
    public void successreturnjewel() {
        SnackbarUtils.Short(rvMarket, "返还宝石成功").confirm().messageCenter().gravityFrameLayout(Gravity.TOP).show();
    }

    @Override
    public void showerrormsg(String msg) {
        SnackbarUtils.Short(rvMarket, msg)
                .danger()
                .messageCenter()
                .gravityFrameLayout(Gravity.TOP)
                .show();
    }

    @Override
    public void showLoading() {
        // The loading view is shown only while the content is not displayed, so a refresh keeps
        // the list visible instead of blanking it.
        if (!progressLayout.isContent()) {
            progressLayout.showLoading();
        }
    }

    @Override
    public void showContent() {
        // This ends the pull-to-refresh animation that the refresh listener started.
        pullToRefreshListener.refreshDone();
        if (!progressLayout.isContent()) {
            progressLayout.showContent();
        }
    }

    @Override
    public void showError(String errorMsg) {
        pullToRefreshListener.refreshDone();
        progressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry resets paging and restarts the full base-info-then-tasks chain, the same
                // as a pull-to-refresh.
                offset = 0;
                mPresenter.getAppAndCateFilter();
            }
        });
    }

}
