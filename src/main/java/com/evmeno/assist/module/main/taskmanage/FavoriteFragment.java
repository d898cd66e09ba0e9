/*
 * Shows the user's favorited tasks in a paged RecyclerView that can be filtered by app, category
 * and sort order, and implements the favorite view callbacks for FavoritePresenter. Startup,
 * pull-to-refresh, error retry and every filter choice all call mPresenter.getAppAndCateFilter().
 * setAppAndCateinfo caches the base info and builds the filter lists, and afterAppAndCateinfo then
 * requests the first page with the selected ids; that page arrives in addTask. Paging shares the
 * offset field with addMoreTask, which advances it by 10 for each non-empty page. Favorite toggles
 * and detail-screen results each update one row, turning the adapter position into a data index by
 * subtracting the single header view.
 */
package com.evmeno.assist.module.main.taskmanage;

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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cicinnus.retrofitlib.base.BaseMVPFragment;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.module.main.detailtask.DetailTaskActivity;
import com.evmeno.assist.module.main.market.DownlistBean;
import com.evmeno.assist.module.main.market.ImgCheckableDialogBuilder;
import com.evmeno.assist.module.main.market.MarketTaskBean;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.FavoriteData;
import com.evmeno.assist.tool.SnackbarUtils;
import com.evmeno.assist.tool.UiUtils;
import com.evmeno.assist.view.MyPullToRefreshListener;
import com.evmeno.assist.view.ProgressLayout;
import com.evmeno.assist.view.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The list holds one inflated header with three filter buttons, and llFilter holds a second copy
 * of the same buttons pinned above the list. Each selection handler writes its label to both
 * copies, so the two bars show the same choice.
 */
public class FavoriteFragment extends BaseMVPFragment<FavoritePresenter> implements FavoriteContract.IFavoriteView {
    @BindView(R.id.rv_recommandlist)
    RecyclerView rvMarket;

    @BindView(R.id.progressLayout)
    ProgressLayout progressLayout;

    @BindView(R.id.swipe)
    SuperSwipeRefreshLayout swipe;
    /**
     * Created in initEventAndData. showContent and showError call refreshDone on it, so it must
     * exist before any presenter callback arrives.
     */
    protected MyPullToRefreshListener pullToRefreshListener;
    private LinearLayoutManager llm;

    private FavoriteAdapter favoriteAdapter;

    /**
     * Vertical scroll in pixels, summed from every onScrolled dy; negative dy while scrolling up
     * lowers it. addTask resets it to 0 whenever the list is replaced.
     */
    private int mDistanceY = 0;
    /**
     * 60dp converted to pixels in initRv; it is the scroll distance the header must pass before
     * the pinned bar appears.
     */
    private int mBannerHeight;

    /**
     * App choices sorted by weight, including the synthetic id 0 entry. It stays null until
     * setAppAndCateinfo succeeds, and appItemClickEvent returns early while it is null or empty.
     */
    private List<DownlistBean> appfilterdata;

    /**
     * Raw category data that transformdata uses to look up category names. addTask and addMoreTask
     * also ignore results while it is still null.
     */
    private List<BaseInfoData.DataBean.CatedataBean> cateInfoData;

    private List<DownlistBean> catefilterdata;

    @BindView(R.id.ll_filter)
    LinearLayout llFilter;

    TextView tvApp, tvCate, tvSort;
    ImageView imgApp, imgCate, imgSort;
    ConstraintLayout constraintApp, constraintCate, constraintSort;

    ConstraintLayout filconstraintApp, filconstraintCate, filconstraintSort;
    TextView filtvApp, filtvCate, filtvSort;


    private String seletedApp;
    private String seletedCate;
    private String seletedSort;
    /**
     * Page size passed to getMoreTask. The offset step in the load-more request and in addMoreTask
     * is the literal 10, not this field.
     */
    private int limit = 10;
    /**
     * Start offset of the last page loaded. Refresh, error retry, each filter choice and addTask
     * reset it to 0; addMoreTask advances it.
     */
    private int offset;
    /**
     * Id 0 means all. These ids go to getTask and getMoreTask, and the app and category ids also
     * preselect the matching dialog entry.
     */
    private int seletedAppId=0;
    private int seletedCateId=0;
    private int seletedSortId=0;

    private List<DownlistBean> sortfilterdata;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite;
    }

    @Override
    protected FavoritePresenter getPresenter() {
        return new FavoritePresenter(mContext, this);
    }

    /**
     * initRv must run before createHeaderListener, because constraintApp, constraintCate and
     * constraintSort are only looked up inside the header that initRv inflates. In the other order
     * the listeners would be set on null fields and throw.
     */
    @Override
    protected void initEventAndData() {
        pullToRefreshListener = new MyPullToRefreshListener(mContext, swipe);
        pullToRefreshListener.setOnRefreshListener(new MyPullToRefreshListener.OnRefreshListener() {
            @Override
            public void refresh() {
                // Refresh resets paging, then reloads filters instead of tasks, so the first page
                // is fetched again through afterAppAndCateinfo with the current selections.
                offset = 0;
                mPresenter.getAppAndCateFilter();
            }
        });
        swipe.setOnPullRefreshListener(pullToRefreshListener);
        initRv();

        createHeaderListener();

        mPresenter.getAppAndCateFilter();
        // The sort options are requested only here, not on refresh or retry.
        mPresenter.getSortFilter();

    }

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

    private void initRv() {
        llm = new LinearLayoutManager(mContext);
        rvMarket.setLayoutManager(llm);
        favoriteAdapter = new FavoriteAdapter();
        rvMarket.setAdapter(favoriteAdapter);
        favoriteAdapter.setListener(new FavoriteAdapter.OnTaskClickListener() {
            @Override
            public void onClick(MarketTaskBean.TaskBean item, int position) {
                // The adapter position passed to the detail screen includes the header;
                // onActivityResult later maps it back to a data index by subtracting 1.
                Toast.makeText(mContext, item.getName() + "clicked", Toast.LENGTH_LONG).show();
                DetailTaskActivity.startandback(mContext, item.getName(), item.getDes(), item.getId(), item.getAppimgurl(), item.getIsfavorite(), position, item.getAppid(), item.getAppname(), item.getCatename(), item.getCateid(), item.getType(), item.getReward());
            }

            @Override
            public void onFavoriteClick(MarketTaskBean.TaskBean item, int position) {
                // An isfavorite of 0 offers to add and 1 offers to cancel; any other value shows
                // no dialog. Only the confirm action calls the presenter, and it passes the
                // adapter position so the success callback updates the same row.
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
        favoriteAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last loaded one: with offset 0 the first load-more
                // requests offset 10. Only addMoreTask advances offset, so a failed request is
                // retried with the same offset.
                mPresenter.getMoreTask(seletedAppId,seletedCateId, seletedSortId,offset+10, limit);
            }
        }, rvMarket);

        rvMarket.setNestedScrollingEnabled(false);
        // Inflating against the RecyclerView's parent without attaching gives the header proper
        // layout params; it is attached as an adapter header further down.
        View header = LayoutInflater.from(mContext).inflate(R.layout.layout_market_pinned_header, (ViewGroup) rvMarket.getParent(), false);
        tvApp = (TextView) header.findViewById(R.id.tv_area);
        imgApp = (ImageView) header.findViewById(R.id.tv_area_arrow);

        tvCate = (TextView) header.findViewById(R.id.tv_sort_condition);
        imgCate = (ImageView) header.findViewById(R.id.tv_sort_condition_arrow);

        tvSort = (TextView) header.findViewById(R.id.tv_brand);
        imgSort = (ImageView) header.findViewById(R.id.tv_brand_arrow);
        constraintApp = (ConstraintLayout) header.findViewById(R.id.constraint_app);
        constraintCate = (ConstraintLayout) header.findViewById(R.id.constraint_cate);
        constraintSort = (ConstraintLayout) header.findViewById(R.id.constraint_sort);

        // llFilter contains views with the same ids as the header, so the same lookups find the
        // pinned copies.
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
        // The header takes adapter position 0, which is why every position-based callback reads
        // data index position - 1.
        favoriteAdapter.addHeaderView(header);

        // show the pinned filter bar once the list has scrolled past the header
        mBannerHeight = UiUtils.dp2px(mContext, 60.0f);
        // The check runs before this event's dy is added, so visibility follows the distance up to
        // the previous event. For example, with mBannerHeight 180 and three scrolls of 100, the
        // bar stays hidden on the first two events and shows on the third, when mDistanceY is 200.
        rvMarket.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mBannerHeight >= mDistanceY) {
                    llFilter.setVisibility(View.GONE);
                } else {
                    llFilter.setVisibility(View.VISIBLE);
                }
                mDistanceY += dy;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });

    }

    /**
     * Builds parallel name and image arrays and preselects the entry whose id equals seletedAppId.
     * If no id matches, index 0 stays checked.
     */
    private void appItemClickEvent() {
        if (null == appfilterdata || appfilterdata.size() == 0)
            return;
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
                        // A choice resets paging and reloads filters rather than tasks, and
                        // afterAppAndCateinfo then fetches the first page with the new id. Id 0
                        // shows a fixed all-apps label in both bars instead of the entry name.
                        seletedApp = appfilterdata.get(which).getName();
                        seletedAppId = appfilterdata.get(which).getId();
                        offset=0;
                        if (appfilterdata.get(which).getId() == 0) {
                            tvApp.setText("全部应用");
                            filtvApp.setText("全部应用");
                        } else {
                            tvApp.setText(appfilterdata.get(which).getName());
                            filtvApp.setText(appfilterdata.get(which).getName());
                        }
                        mPresenter.getAppAndCateFilter();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * Same flow as the app picker, driven by catefilterdata and seletedCateId, with a fixed
     * all-categories label for id 0.
     */
    private void cateItemClickEvent() {
        if (null == catefilterdata || catefilterdata.size() == 0)
            return;

        String[] itemnames = new String[catefilterdata.size()];
        String[] itemimgurls = new String[catefilterdata.size()];
        int selindex = 0;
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

                        offset=0;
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
     * The sort options come from addFilter with type 3. The picker otherwise follows the app and
     * category flow, with a fixed sort label for id 0.
     */
    private void sortItemClickEvent() {
        if (null == sortfilterdata || sortfilterdata.size() == 0)
            return;

        String[] itemnames = new String[sortfilterdata.size()];
        String[] itemimgurls = new String[sortfilterdata.size()];
        for (int i = 0; i < sortfilterdata.size(); i++) {
            itemnames[i] = sortfilterdata.get(i).getName();
            itemimgurls[i] = sortfilterdata.get(i).getImgurl();
        }
        new ImgCheckableDialogBuilder(mContext)
                .setCheckedIndex(seletedSortId)
                .addItems(itemnames, itemimgurls, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        seletedSort = sortfilterdata.get(which).getName();
                        seletedSortId = sortfilterdata.get(which).getId();

                        offset=0;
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
     * Converts a favorites response into adapter rows and returns an empty list when the data is
     * null or empty. App image and name come from the globally cached base info, and category
     * names come from cateInfoData.
     */
    private List<MarketTaskBean.TaskBean> transformdata(FavoriteData tasks) {
        List<MarketTaskBean.TaskBean> list = new ArrayList<>();
        if (tasks.getData() != null && tasks.getData().size() > 0) {
            String appimgurl, catename, appname;
            int isfaed;
            for (FavoriteData.DataBean bean : tasks.getData()) {
                // Every row is marked favorited. The looked-up fields restart as empty strings for
                // each bean, so a bean whose ids match nothing shows blanks rather than the
                // previous row's values; for example, appid 5 takes the image and name of the
                // appdata entry with id 5.
                isfaed = 1;
                appimgurl = "";
                catename = "";
                appname = "";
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
                // The favorite record's workid becomes the task id, which is what the detail
                // screen and the favorite calls receive.
                list.add(new MarketTaskBean.TaskBean(bean.getWorkid(), bean.getTitle(), bean.getAppid(), bean.getCateid(), appimgurl, catename, bean.getAddtime(), bean.getExec_times(), isfaed, appname, bean.getType(), bean.getDescription(), bean.getReward()));
            }
        }
        return list;
    }

    @Override
    public void addTask(FavoriteData fa) {
        // Results are dropped until setAppAndCateinfo has stored both the category data and the
        // global base info, because transformdata needs both for its lookups.
        if (cateInfoData == null || App.getApp().getCurbaseinfo() == null || fa == null)
            return;
        offset=0;
        List<MarketTaskBean.TaskBean> list = transformdata(fa);
        // Only a non-empty list scrolls back to the top. Both branches reset mDistanceY so the
        // pinned bar logic starts again from the header.
        if (list.size() > 0) {
            favoriteAdapter.setNewData(list);
            rvMarket.scrollToPosition(0);
            mDistanceY=0;
        } else {
            favoriteAdapter.setNewData(list);
            mDistanceY=0;

        }
    }

    @Override
    public void addMoreTask(FavoriteData fa) {
        if (cateInfoData == null || App.getApp().getCurbaseinfo() == null || fa == null)
            return;
        if (fa!=null&&fa.getData()!=null&&fa.getData().size() > 0){

            // Offset advances only when the page had rows; an empty or missing page calls
            // loadMoreEnd, which stops further load-more requests.
            offset+=10;
            List<MarketTaskBean.TaskBean> list = transformdata(fa);
            favoriteAdapter.addData(list);
            favoriteAdapter.loadMoreComplete();
        }else{
            favoriteAdapter.loadMoreEnd();
        }
    }

    @Override
    public void successCancelFavorite(int position) {
        // Adapter positions include the header, so position 3 updates data index 2;
        // notifyItemChanged still takes the adapter position.
        favoriteAdapter.getData().get(position - 1).setIsfavorite(0);
        favoriteAdapter.notifyItemChanged(position);
        SnackbarUtils.Short(rvMarket, "取消收藏成功").confirm().messageCenter().gravityFrameLayout(Gravity.TOP).show();
    }

    @Override
    public void successAddFavorite(int position) {
        favoriteAdapter.getData().get(position - 1).setIsfavorite(1);
        favoriteAdapter.notifyItemChanged(position);
        SnackbarUtils.Short(rvMarket, "收藏成功").confirm().messageCenter().gravityFrameLayout(Gravity.TOP).show();
    }

    /**
     * These three callbacks pass the presenter's load-more outcome straight to the adapter's
     * footer state.
     */
    @Override
    public void addMoreTaskFail(String errMsg) {
        favoriteAdapter.loadMoreFail();
    }

    @Override
    public void addMoreComplete() {
        favoriteAdapter.loadMoreComplete();
    }

    @Override
    public void addMoreEnd() {
        favoriteAdapter.loadMoreEnd();
    }

    @Override
    public void setAppAndCateinfo(BaseInfoData data) {
        // Only a response with code 1 is used; any other response leaves the previous filter lists
        // and cached base info in place.
        if (data != null && data.getCode() == 1) {
            App.getApp().setCurbaseinfo(null);
            App.getApp().setCurbaseinfo(data);
            //应用列表
            List<DownlistBean> applist = new ArrayList<>();
            // A synthetic all entry with id 0 and weight 101 heads the list; its image field is
            // passed as a numeric string instead of a URL.
            applist.add(new DownlistBean(0, "全部", "2131230992", 0, 101));
            if (data.getData().getAppdata() != null) {
                for (BaseInfoData.DataBean.AppdataBean appdataBean : data.getData().getAppdata()) {
                    // The weight of each app entry is its powerreward value.
                    applist.add(new DownlistBean(appdataBean.getId(), appdataBean.getName(), appdataBean.getImgurl(), 0, appdataBean.getPowerreward()));
                }
            }
            // The comparator sorts by descending weight: weights 101, 30 and 50 end up ordered
            // 101, 50, 30, so the all entry stays first while every real weight is below 101.
            Collections.sort(applist, new Comparator<DownlistBean>() {
                @Override
                public int compare(DownlistBean downlistBean, DownlistBean t1) {
                    return t1.getWeigh() - downlistBean.getWeigh();
                }
            });
            addFilter(applist, 1);


            //分类列表

            cateInfoData = data.getData().getCatedata();
            // Built like the app list, but each category's weight comes from its own weigh field.
            // cateInfoData is stored first so that transformdata can resolve names.
            List<DownlistBean> catelist = new ArrayList<>();
            catelist.add(new DownlistBean(0, "全部", "2131230992", 0, 101));
            for (BaseInfoData.DataBean.CatedataBean catedatum : data.getData().getCatedata()) {
                catelist.add(new DownlistBean(catedatum.getId(), catedatum.getName(), catedatum.getImgurl(), 0, catedatum.getWeigh()));
            }
            Collections.sort(catelist, new Comparator<DownlistBean>() {
                @Override
                public int compare(DownlistBean downlistBean, DownlistBean t1) {
                    return t1.getWeigh() - downlistBean.getWeigh();
                }
            });
            addFilter(catelist, 2);
        }
    }

    @Override
    public void afterAppAndCateinfo() {
        // The first page is requested only when base info is cached, since addTask discards
        // results without it.
        if (App.getApp().getCurbaseinfo() != null)
            mPresenter.getTask(seletedAppId, seletedCateId, seletedSortId);
    }

    @Override
    public void addFilter(List<DownlistBean> filterBean, int type) {
        // Type 1 stores app options, 2 category options and 3 sort options; any other type is
        // ignored.
        if (type == 1) {
            appfilterdata = filterBean;
        } else if (type == 2) {
            catefilterdata = filterBean;
        } else if (type == 3) {
            sortfilterdata = filterBean;
        }
    }


    @Override
    public void showLoading() {
        // The loading screen appears only when content is not already shown, so a refresh keeps
        // the current list visible.
        if (!progressLayout.isContent()) {
            progressLayout.showLoading();
        }
    }

    @Override
    public void showContent() {
        // Stops the pull-to-refresh spinner before switching to content.
        pullToRefreshListener.refreshDone();
        if (!progressLayout.isContent()) progressLayout.showContent();
    }

    @Override
    public void showError(String errorMsg) {
        pullToRefreshListener.refreshDone();
        // Retry repeats the startup path: offset is reset and the filters are reloaded, which then
        // reload the first page.
        progressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offset = 0;
                mPresenter.getAppAndCateFilter();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only requestCode 101 with resultCode 102, and only when the needrefersh extra is
        // 1. The returned position is the adapter position that the detail screen received.
        if (requestCode == 101 && resultCode == 102) {
            int refersh = data.getIntExtra("needrefersh", 0);
            if (refersh == 1) {
                int position = data.getIntExtra("position", -1);
                if (position != -1) {
                    int isfa = data.getIntExtra("isfa", 0);
                    // Like the favorite success callbacks, this subtracts the header to reach the
                    // data index, then stores the favorite flag returned by the detail screen.
                    favoriteAdapter.getData().get(position - 1).setIsfavorite(isfa);
                    favoriteAdapter.notifyItemChanged(position);
                }
            }
        }
    }
}
