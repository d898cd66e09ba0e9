/*
 * Shows a paged list of market tasks that can be narrowed by app, category and sort filters, and
 * lets the user add or remove each task as a favorite. The view callbacks form a chain:
 * setBaseInfo caches app and category metadata and fills two filter lists, afterBaseinfo requests
 * the favorite ids with flag 0, and afterFavoriteinfo turns flag 0 into a first-page request and
 * any other flag into a next-page request. Pull-to-refresh, the error retry and each filter choice
 * all reset offset and call getAppAndCateFilter, while load-more re-enters at the favorites step
 * with flag 1. Task rows pass through transformdata, which adds favorite flags and app and
 * category names, before reaching the adapter.
 */
package com.evmeno.assist.module.main.market;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.base.BaseActivity;
import com.evmeno.assist.module.main.detailtask.DetailTaskActivity;
import com.evmeno.assist.network.entity.AllFavoriteData;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.MarketCotentData;
import com.evmeno.assist.tool.SnackbarUtils;
import com.evmeno.assist.tool.UiUtils;
import com.evmeno.assist.view.MyPullToRefreshListener;
import com.evmeno.assist.view.ProgressLayout;
import com.evmeno.assist.view.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MarketActivity extends BaseActivity<MarketPresenter> implements MarketContract.IMarketView {
    /**
     * Start index of the last page appended. It is 0 after a first page and grows by 10 for each
     * successful load-more; the next request asks for offset + 10.
     */
    private int offset = 0;
    /**
     * Page size sent with each load-more request.
     */
    private int limit = 10;
    private boolean isFirst = true;
    /**
     * Selected filter ids sent with every task request. Id 0 is the 全部 row that setBaseInfo puts
     * at the head of the app and category lists, so 0 means no restriction; for sort, 0 shows the
     * plain 排序 label.
     */
    private int seletedAppId = 0;
    private int seletedCateId = 0;
    private int seletedSortId = 0;
    private String seletedApp;
    private String seletedCate;
    private String seletedSort;
    /**
     * Category metadata from the last successful setBaseInfo. It supplies category names in
     * transformdata, and while it is null addTask and addMoreTask drop their results.
     */
    private List<BaseInfoData.DataBean.CatedataBean> cateInfoData;

    private MarketAdapter marketAdapter;
    /**
     * Favorite ids held as one comma-separated string, replaced by each successful
     * setFavoriteInof.
     */
    private AllFavoriteData allFavoriteData;
    private LinearLayoutManager llm;
    /**
     * Vertical scroll in pixels since the last first-page load, compared with mBannerHeight to
     * show or hide the pinned filter bar.
     */
    private int mDistanceY;
    private int mBannerHeight;

    protected MyPullToRefreshListener pullToRefreshListener;


    @Override
    protected int getLayout() {
        return R.layout.activity_market;
    }

    @Override
    protected MarketPresenter getPresenter() {
        return new MarketPresenter(mContext, this);
    }

    @Override
    protected void initEventAndData() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlTitle.setText("发布任务");
        pullToRefreshListener = new MyPullToRefreshListener(mContext, swipe);
        // A pull resets paging and restarts the whole load, so filter lists, favorites and the
        // first page are all fetched again.
        pullToRefreshListener.setOnRefreshListener(new MyPullToRefreshListener.OnRefreshListener() {
            @Override
            public void refresh() {
                offset = 0;
                mPresenter.getAppAndCateFilter();
            }
        });
        swipe.setOnPullRefreshListener(pullToRefreshListener);
        initRv();
        createHeaderListener();
        // setBaseInfo fills only the app and category lists; sortfilterdata can be filled only
        // through addFilter with type 3.
        mPresenter.getAppAndCateFilter();
        mPresenter.getSortFilter();
    }



    /**
     * The plain-named widgets belong to the header that scrolls with the list; the fil-prefixed
     * ones are the copy inside llFilter, pinned above it. Both sets show the same labels and open
     * the same dialogs.
     */
    TextView tvApp;
    TextView tvCate;
    TextView tvSort;
    ImageView imgApp;
    ImageView imgCate;
    ImageView imgSort;
    ConstraintLayout constraintApp;
    ConstraintLayout constraintCate;
    ConstraintLayout constraintSort;
    TextView filtvApp;
    TextView filtvCate;
    TextView filtvSort;
    ConstraintLayout filconstraintApp;
    ConstraintLayout filconstraintCate;
    ConstraintLayout filconstraintSort;
    private List<DownlistBean> appfilterdata;
    private List<DownlistBean> catefilterdata;
    private List<DownlistBean> sortfilterdata;

    /**
     * Opens a checkable dialog of app filters with the current app pre-checked. The row is found
     * by matching ids, and row 0 is used when no id matches. Choosing a row stores its id, resets
     * offset, updates both labels and reloads.
     */
    private void appItemClickEvent() {
        // No dialog opens until at least one entry has been supplied through setBaseInfo or
        // addFilter.
        if(appfilterdata==null||appfilterdata.size()==0)return;
        String[] itemnames = new String[appfilterdata.size()];
        String[] itemimgurls = new String[appfilterdata.size()];
        int selindex = 0;
        for (int i = 0; i < appfilterdata.size(); i++) {
            itemnames[i] = appfilterdata.get(i).getName();
            itemimgurls[i] = appfilterdata.get(i).getImgurl();
            if (appfilterdata.get(i).getId() == seletedAppId) {
                selindex = i;
            }
        }
        new ImgCheckableDialogBuilder(mContext)
                .setCheckedIndex(selindex)
                .addItems(itemnames, itemimgurls, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        seletedApp = (appfilterdata.get(which).getName());
                        seletedAppId = (appfilterdata.get(which).getId());
                        offset = 0;
                        // Id 0 is the 全部 row, shown with the fuller 全部应用 label.
                        if (appfilterdata.get(which).getId() == 0) {
                            tvApp.setText("全部应用");
                            filtvApp.setText("全部应用");
                        } else {
                            tvApp.setText(appfilterdata.get(which).getName());
                            filtvApp.setText(appfilterdata.get(which).getName());
                        }
                        // Reloads from base info rather than only the tasks, so the list and the
                        // favorite flags are refreshed together.
                        mPresenter.getAppAndCateFilter();

                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }
    /**
     * Same flow as appItemClickEvent, applied to categories; id 0 maps to the 全部分类 label.
     */
    private void cateItemClickEvent() {
        if(catefilterdata==null||catefilterdata.size()==0)return;
        String[] itemnames = new String[catefilterdata.size()];
        String[] itemimgurls = new String[catefilterdata.size()];
        int selindex = 0;
        for (int i = 0; i < catefilterdata.size(); i++) {
            itemnames[i] = catefilterdata.get(i).getName();
            itemimgurls[i] = catefilterdata.get(i).getImgurl();
            if (catefilterdata.get(i).getId() == seletedCateId) {
                selindex = i;
            }
        }

        new ImgCheckableDialogBuilder(mContext)
                .setCheckedIndex(selindex)
                .addItems(itemnames, itemimgurls, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        seletedCate = (catefilterdata.get(which).getName());
                        seletedCateId = (catefilterdata.get(which).getId());
                        offset = 0;
                        if (catefilterdata.get(which).getId() == 0) {
                            tvCate.setText("全部分类");
                            filtvCate.setText("全部分类");
                        } else {
                            tvCate.setText(catefilterdata.get(which).getName());
                            filtvCate.setText(catefilterdata.get(which).getName());
                        }
                        mPresenter.getAppAndCateFilter();

                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }
    /**
     * Same flow for sort order, except that the checked row is the stored sort id itself and is
     * not found by matching ids. It lines up only when sort ids equal list positions, e.g. id 2
     * checks the third row.
     */
    private void sortItemClickEvent() {
        if(sortfilterdata==null||sortfilterdata.size()==0)return;
        String[] itemnames = new String[sortfilterdata.size()];
        String[] itemimgurls = new String[sortfilterdata.size()];
        int selindex = seletedSortId;
        for (int i = 0; i < sortfilterdata.size(); i++) {
            itemnames[i] = sortfilterdata.get(i).getName();
            itemimgurls[i] = sortfilterdata.get(i).getImgurl();
        }
        new ImgCheckableDialogBuilder(mContext)
                .setCheckedIndex(selindex)
                .addItems(itemnames, itemimgurls, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        seletedSort = (sortfilterdata.get(which).getName());
                        seletedSortId = (sortfilterdata.get(which).getId());
                        offset = 0;
                        if (sortfilterdata.get(which).getId() == 0) {
                            tvSort.setText("排序");
                            filtvSort.setText("排序");
                        } else {
                            tvSort.setText(sortfilterdata.get(which).getName());
                            filtvSort.setText(sortfilterdata.get(which).getName());
                        }
                        mPresenter.getAppAndCateFilter();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }
    /**
     * Must run after initRv, which looks up the header widgets these listeners attach to.
     */
    private void createHeaderListener() {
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
    @BindView(R.id.tv_title)
    TextView rlTitle;

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;

    @BindView(R.id.ll_filter)
    LinearLayout llFilter;

    @BindView(R.id.progressLayout)
    ProgressLayout progressLayout;

    @BindView(R.id.rv_marketlist)
    RecyclerView rvMarket;

    @BindView(R.id.swipe)
    SuperSwipeRefreshLayout swipe;

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Builds the list and its item and load-more listeners, inflates the scrolling filter header,
     * binds the pinned copy inside llFilter, and adds the scroll listener that switches between
     * the two.
     */
    private void initRv() {
        llm = new LinearLayoutManager(mContext);
        rvMarket.setLayoutManager(llm);
        marketAdapter = new MarketAdapter();
        rvMarket.setAdapter(marketAdapter);
        marketAdapter.setItemClickListener(new MarketAdapter.OnTaskClickListener() {
            @Override
            public void onClick(MarketTaskBean.TaskBean item, int position) {
                // Opens the detail screen with the tapped row's fields and its adapter position.
                // onActivityResult reads a position extra and uses the same header-inclusive
                // indexing.
                DetailTaskActivity.startandback(mContext, item.getName(), item.getDes(), item.getId(), item.getAppimgurl(), item.getIsfavorite(), position, item.getAppid(), item.getAppname(), item.getCatename(), item.getCateid(), item.getType(), item.getReward());
            }

            @Override
            public void onFavoriteClick(MarketTaskBean.TaskBean item, int position) {
                // Flag 0 offers adding and flag 1 offers removing; any other value does nothing.
                // Confirming passes the adapter position on, so the success callback can update
                // the same row.
                if (item.getIsfavorite() == 0) {
                    new QMUIDialog.MessageDialogBuilder(mContext)
                            .setTitle("收藏")
                            .setMessage("确定要收藏吗？")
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
                                    Toast.makeText(mContext, "开始加入收藏", Toast.LENGTH_SHORT).show();
                                    mPresenter.addFavorite(item.getId(), position);
                                }
                            })
                            .create(R.style.QMUI_Dialog).show();

                } else if (item.getIsfavorite() == 1) {
                    new QMUIDialog.MessageDialogBuilder(mContext)
                            .setTitle("取消收藏")
                            .setMessage("确定要取消收藏吗？")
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
                                    Toast.makeText(mContext, "开始取消收藏", Toast.LENGTH_SHORT).show();
                                    mPresenter.cancelFavorite(item.getId(), position);
                                }
                            })
                            .create(R.style.QMUI_Dialog).show();
                }
            }
        });

        marketAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more first fetches the favorites again with flag 1, so afterFavoriteinfo
                // then asks for the next page and the new rows get current flags.
                mPresenter.getAllFavorite(1);

            }
        }, rvMarket);
        rvMarket.setNestedScrollingEnabled(false);
        // Inflated against the list's parent for layout params but not attached to it.
        // addHeaderView below makes it adapter position 0, which is why the row callbacks subtract
        // 1.
        View header = LayoutInflater.from(mContext).inflate(R.layout.layout_market_pinned_header, (ViewGroup) rvMarket.getParent(), false);
        tvApp = header.findViewById(R.id.tv_area);
        imgApp = header.findViewById(R.id.tv_area_arrow);

        tvCate = header.findViewById(R.id.tv_sort_condition);
        imgCate = header.findViewById(R.id.tv_sort_condition_arrow);

        tvSort = header.findViewById(R.id.tv_brand);
        imgSort = header.findViewById(R.id.tv_brand_arrow);

        constraintApp = header.findViewById(R.id.constraint_app);
        constraintCate = header.findViewById(R.id.constraint_cate);
        constraintSort = header.findViewById(R.id.constraint_sort);

        filconstraintApp = llFilter.findViewById(R.id.constraint_app);
        filconstraintCate = llFilter.findViewById(R.id.constraint_cate);
        filconstraintSort = llFilter.findViewById(R.id.constraint_sort);
        filtvApp = llFilter.findViewById(R.id.tv_area);
        filtvCate = llFilter.findViewById(R.id.tv_sort_condition);
        filtvSort = llFilter.findViewById(R.id.tv_brand);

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


        marketAdapter.addHeaderView(header);
        // Threshold in pixels, e.g. 180 at density 3, beyond which the pinned bar is shown.
        mBannerHeight = UiUtils.dp2px(mContext, 60);

        rvMarket.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // the pinned filter bar shows once the list has scrolled past the header
                if (mBannerHeight >= mDistanceY) {
                    llFilter.setVisibility(View.GONE);
                } else {
                    llFilter.setVisibility(View.VISIBLE);
                }
                // The check above uses the distance before this event's dy is added, so the bar
                // switches one scroll event late. With a 180 px threshold, reaching 190 px shows
                // the bar only on the next event.
                mDistanceY += dy;
            }
        });
    }

    /**
     * Converts raw task rows to adapter items. It adds a favorite flag from allFavoriteData, the
     * app icon and name from the global base info, and the category name from cateInfoData; a
     * lookup with no match leaves an empty string. Null or empty data yields an empty list.
     */
    private List<MarketTaskBean.TaskBean> transformdata(MarketCotentData tasks) {
        List<MarketTaskBean.TaskBean> list = new ArrayList<>();

        if (tasks.getData() != null && tasks.getData().size() > 0) {
            for (MarketCotentData.DataBean bean : tasks.getData()) {
                int isfaed = 0;
                if (allFavoriteData != null && !allFavoriteData.getData().equals("")) {
                    // The favorites string "12,x,40" marks a task with id 40 as favorite (1), and
                    // the non-numeric "x" is skipped by the empty catch.
                    String[] faids = allFavoriteData.getData().split(",");

                    for (String faid : faids) {
                        try {
                            int fa = Integer.parseInt(faid);
                            if (fa == bean.getId()) {
                                isfaed = 1;
                                break;
                            }
                        } catch (Exception e) {

                        }
                    }
                }
                String appimgurl = "";
                String catename = "";
                String appname = "";
                // Each level of the global base info may be absent; in that case the icon and app
                // name stay empty.
                if (App.getApp().getCurbaseinfo() != null && App.getApp().getCurbaseinfo().getData() != null && App.getApp().getCurbaseinfo().getData().getAppdata() != null) {
                    for (BaseInfoData.DataBean.AppdataBean appdata : App.getApp().getCurbaseinfo().getData().getAppdata()) {
                        if (appdata.getId() == bean.getAppid()) {
                            appimgurl = appdata.getImgurl();
                            appname = appdata.getName();
                            break;
                        }
                    }
                }
                if (cateInfoData != null && cateInfoData.size() > 0) {
                    for (BaseInfoData.DataBean.CatedataBean catedata : cateInfoData) {
                        if (catedata.getId() == bean.getCateid()) {
                            catename = catedata.getName();
                            break;
                        }
                    }
                }

                list.add(new MarketTaskBean.TaskBean(bean.getId(),
                        bean.getTitle(),
                        bean.getAppid(),
                        bean.getCateid(),
                        appimgurl,
                        catename,
                        bean.getCreatetime(),
                        bean.getExec_times(),
                        isfaed,
                        appname,
                        bean.getType(),
                        bean.getDescription(),
                        bean.getReward()));
            }
        }
        return list;
    }

    /**
     * Replaces the whole list with a first page, but only once both base info and categories are
     * loaded; otherwise the result is dropped. Offset returns to 0 and the scroll distance resets,
     * so the pinned bar hides on the next scroll.
     */
    @Override
    public void addTask(MarketCotentData tasks) {
        if(cateInfoData!=null&&App.getApp().getCurbaseinfo()!=null&&tasks!=null){
            offset=0;
            List<MarketTaskBean.TaskBean> list = transformdata(tasks);

            if (list.size() > 0) {
                marketAdapter.setNewData(list);
                // Scrolling back to the top matches the mDistanceY reset below.
                rvMarket.scrollToPosition(0);
                mDistanceY = 0;
            } else {
                marketAdapter.setNewData(list);
                mDistanceY = 0;
            }
        }


    }

    /**
     * Appends a next page. A missing or empty page ends load-more; otherwise offset moves by 10,
     * e.g. from 0 to 10, so the next request asks for 20. If categories or base info are missing,
     * the adapter's load-more state is left unchanged.
     */
    @Override
    public void addMoreTask(MarketCotentData tasks) {
        if(cateInfoData!=null&&App.getApp().getCurbaseinfo()!=null){
            if (tasks == null || tasks.getData() == null || tasks.getData().size() <= 0) {
                marketAdapter.loadMoreEnd();
            } else {
                offset += 10;

                List<MarketTaskBean.TaskBean> list = transformdata(tasks);
                marketAdapter.addData(list);

                marketAdapter.loadMoreComplete();
            }
        }

    }

    @Override
    public void addMoreEnd() {
        marketAdapter.loadMoreEnd();
    }

    @Override
    public void addMoreComplete() {
        marketAdapter.loadMoreComplete();
    }

    @Override
    public void addMoreTaskFail(String errMsg) {
        // errMsg is not shown; only the adapter's load-more state changes.
        marketAdapter.loadMoreFail();
    }

    @Override
    public void addFilter(List<DownlistBean> filterBean, int type) {
        if(type==1){
            appfilterdata =filterBean;
        }
        else if(type==2){
            catefilterdata =filterBean;
        }
        else if(type==3){
            sortfilterdata =filterBean;
        }
    }

    /**
     * Accepts only responses with code 1 and stores them globally for transformdata. It builds the
     * app and category dialog lists, each led by a 全部 row with id 0 and sorted by getWeigh in
     * descending order. A missing or empty group leaves its previous list in place.
     */
    @Override
    public void setBaseInfo(BaseInfoData data) {
        if (data != null && data.getCode() == 1) {
            App.getApp().setCurbaseinfo(null);
            App.getApp().setCurbaseinfo(data);

            if (data.getData().getAppdata() != null && data.getData().getAppdata().size() > 0) {


                List<DownlistBean> applist = new ArrayList<>();
                applist.add(new DownlistBean(0, "全部", "2131230992", 0, 101));
                for (BaseInfoData.DataBean.AppdataBean bean : data.getData().getAppdata()) {
                    applist.add(new DownlistBean(bean.getId(), bean.getName(), bean.getImgurl(), 0, bean.getPowerreward()));
                }
                // The comparator returns the second weight minus the first, so heavier entries
                // come first: weights 101 and 50 compare as -51, putting 101 ahead.
                // Collections.sort is stable, so equal weights keep their insertion order.
                Collections.sort(applist, new Comparator<DownlistBean>() {
                    @Override
                    public int compare(DownlistBean downlistBean, DownlistBean t1) {
                        return t1.getWeigh() - downlistBean.getWeigh();
                    }
                });
                addFilter(applist,1);
            }
            if (data.getData().getCatedata() != null && data.getData().getCatedata().size() > 0) {
                // Set only when categories exist. While it stays null, addTask and addMoreTask
                // ignore all results.
                cateInfoData = data.getData().getCatedata();
                List<DownlistBean> catelist = new ArrayList<>();
                catelist.add(new DownlistBean(0, "全部", "2131230992", 0, 101));
                for (BaseInfoData.DataBean.CatedataBean bean : data.getData().getCatedata()) {
                    catelist.add(new DownlistBean(bean.getId(), bean.getName(), bean.getImgurl(), 0, bean.getWeigh()));
                }

                Collections.sort(catelist, new Comparator<DownlistBean>() {
                    @Override
                    public int compare(DownlistBean downlistBean, DownlistBean t1) {
                        return t1.getWeigh() - downlistBean.getWeigh();
                    }
                });
                addFilter(catelist,2);
            }


        }
    }

    @Override
    public void setFavoriteInof(AllFavoriteData data) {
        // A failed response keeps the previous favorite ids instead of clearing them.
        if (data != null && data.getCode() == 1) {
            allFavoriteData = data;
        }
    }

    @Override
    public void afterBaseinfo() {
        // Goes on only if a base info has been stored. Flag 0 leads afterFavoriteinfo to request
        // the first page.
        if (App.getApp().getCurbaseinfo() != null) {
            //以及初始化完成,去获取所有的收藏信息
            mPresenter.getAllFavorite(0);
        }
    }

    @Override
    public void afterFavoriteinfo(int ismore) {
        // Flag 0 requests page one with the current filters. Any other flag requests the next page
        // at offset + 10 with limit, e.g. offset 10 when offset is 0.
        if (ismore == 0) {
            //第一页
            mPresenter.getTask(seletedAppId, seletedCateId, seletedSortId);
        } else {
            mPresenter.getMoreTask(seletedAppId, seletedCateId, seletedSortId, offset + 10, limit);
        }
    }

    @Override
    public void successAddFavorite(int position) {
        // position is the adapter position, which counts the header, so the data index is position
        // - 1 while notifyItemChanged takes the position itself. For example, position 3 updates
        // getData().get(2).
        marketAdapter.getData().get(position - 1).setIsfavorite(1);
        marketAdapter.notifyItemChanged(position);
        SnackbarUtils.Short(rvMarket, "收藏成功")
                .confirm()
                .messageCenter()
                .gravityFrameLayout(Gravity.TOP)
                .show();
    }

    @Override
    public void showerrormsg(String msg) {
        SnackbarUtils.Long(rvMarket, msg)
                .danger()
                .messageCenter()
                .gravityFrameLayout(Gravity.TOP)
                .show();
    }

    @Override
    public void successCancelFavorite(int position) {
        // Same indexing as successAddFavorite, with the flag set back to 0.
        marketAdapter.getData().get(position - 1).setIsfavorite(0);
        marketAdapter.notifyItemChanged(position);

        SnackbarUtils.Short(rvMarket, "取消收藏成功")
                .confirm()
                .messageCenter()
                .gravityFrameLayout(Gravity.TOP)
                .show();
    }

    @Override
    public void showLoading() {
        // Shows the loading state only when the content is not already on screen, so reloads keep
        // the current list visible.
        if (!progressLayout.isContent())
            progressLayout.showLoading();
    }

    @Override
    public void showContent() {
        // Stops the pull-to-refresh indicator after every successful load, including loads that no
        // pull started.
        pullToRefreshListener.refreshDone();
        if (!progressLayout.isContent())
            progressLayout.showContent();

    }

    @Override
    public void showError(String errorMsg) {
        pullToRefreshListener.refreshDone();
        // Retry restarts the same load as pull-to-refresh, with paging reset.
        progressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offset = 0;
                mPresenter.getAppAndCateFilter();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Applies a favorite change made on the detail screen: request 101 with result 102 and
        // needrefersh 1 carries the row's adapter position and the new flag isfa, which defaults
        // to 0.
        if (requestCode == 101 && resultCode == 102 && data.getIntExtra("needrefersh", 0) == 1) {
            int position = data.getIntExtra("position", -1);
            // A missing position (-1) is ignored. Otherwise the same position - 1 indexing as the
            // favorite callbacks applies.
            if (position != -1) {
                int isfa = data.getIntExtra("isfa", 0);
                marketAdapter.getData().get(position - 1).setIsfavorite(isfa);
                marketAdapter.notifyItemChanged(position);
            }
        }
    }



}
