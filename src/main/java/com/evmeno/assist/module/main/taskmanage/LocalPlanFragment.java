/*
 * Shows a paged, filterable list of local plans in a RecyclerView and acts as the view side of the
 * local-plan contract. Initialisation wires pull-to-refresh and builds the list with a header
 * holding sort and state selectors. It then asks the presenter for the first page and both filter
 * lists. The presenter's callbacks replace or append rows and switch the progress layout; addPlan
 * resets offset to zero, and each non-empty extra page advances it by 10. The selected sort and
 * state ids are shared by refresh, load-more, the filter dialogs and the error retry, so each
 * request uses the current filters.
 */
package com.evmeno.assist.module.main.taskmanage;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.evmeno.assist.R;
import com.evmeno.assist.module.main.market.DownlistBean;
import com.evmeno.assist.module.main.market.ImgCheckableDialogBuilder;
import com.evmeno.assist.network.entity.LocalPlanData;
import com.evmeno.assist.tool.UiUtils;
import com.evmeno.assist.view.MyPullToRefreshListener;
import com.evmeno.assist.view.ProgressLayout;
import com.evmeno.assist.view.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class LocalPlanFragment extends BaseMVPFragment<LocalPlanPresenter> implements LocalPlanContract.ILocalPlanView {

    protected MyPullToRefreshListener pullToRefreshListener;

    @BindView(R.id.progressLayout)
    ProgressLayout progressLayout;

    @BindView(R.id.rv_recommandlist)
    RecyclerView rvMarket;
    @BindView(R.id.swipe)
    SuperSwipeRefreshLayout swipe;

    @BindView(R.id.ll_filter)
    LinearLayout llFilter;

    /**
     * The header views are found inside the list header, and the fil- versions use the same ids
     * inside llFilter; both sets call the same click handlers and get the same label text.
     */
    ImageView imgSort;
    ImageView imgState;
    TextView tvSort;
    TextView tvState;
    TextView filtvSort;
    TextView filtvState;
    ConstraintLayout constraintSort;
    ConstraintLayout constraintState;
    ConstraintLayout filconstraintSort;
    ConstraintLayout filconstraintState;
    /**
     * Running sum of vertical scroll deltas since the last full load; addPlan sets it back to 0
     * when the list is replaced, and the scroll listener compares it with mBannerHeight.
     */
    private int mDistanceY;
    /**
     * Threshold set in initRv to 60 dp via UiUtils; once the scroll sum passes it, the pinned
     * filter bar is shown.
     */
    private int mBannerHeight;

    private LocalPlanAdapter localPlanAdapter;
    private LinearLayoutManager llm;

    /**
     * Start index of the last page appended, 0 after a reload; load-more asks for offset + 10 and
     * addMorePlan adds 10 only on a non-empty page, so pages are requested at 10, 20, 30 and so
     * on.
     */
    private int offset;
    /**
     * Page size for load-more only; the first page's size is fixed at 10 inside the presenter.
     */
    private int limit = 10;

    /**
     * Defaults match the first entry of each presenter filter list: sort id 0 and state id -1.
     */
    private int seletedSortId = 0;
    private int seletedStateId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_localplan;
    }

    @Override
    protected LocalPlanPresenter getPresenter() {
        return new LocalPlanPresenter(mContext, this);
    }

    @Override
    protected void initEventAndData() {
        pullToRefreshListener = new MyPullToRefreshListener(mContext, swipe);
        pullToRefreshListener.setOnRefreshListener(new MyPullToRefreshListener.OnRefreshListener() {
            @Override
            public void refresh() {
                // Resetting offset makes the next load-more request start again at the second
                // page.
                offset = 0;
                mPresenter.getPlan(seletedSortId, seletedStateId);
            }
        });
        swipe.setOnPullRefreshListener(pullToRefreshListener);
        initRv();
        // Must run after initRv, because constraintSort and constraintState are only looked up
        // there; called earlier they would still be null.
        createHeaderListener();
        // The first page loads asynchronously, while both filter lists reach addFilter
        // synchronously from the presenter.
        mPresenter.getPlan(seletedSortId, seletedStateId);
        mPresenter.getSortFilter();
        mPresenter.getStateFilter();
    }

    private void createHeaderListener() {
        constraintSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortItemClickEvent();
            }
        });
        constraintState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stateItemClickEvent();
            }
        });
    }

    private void initRv() {
        llm = new LinearLayoutManager(mContext);
        rvMarket.setLayoutManager(llm);
        localPlanAdapter = new LocalPlanAdapter();
        rvMarket.setAdapter(localPlanAdapter);
        localPlanAdapter.setListener(new LocalPlanAdapter.OnTaskClickListener() {
            @Override
            public void onClick(LocalPlanBean.PlanBean item, int position) {
                Toast.makeText(mContext, item.getName() + "clicked", Toast.LENGTH_LONG).show();
                LocalPlanDetailActivity.start(mContext, item, position);
            }
        });
        localPlanAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the current offset; offset only moves in addMorePlan
                // once rows arrive, so a failed request asks for the same page again next time.
                mPresenter.getMorePlan(seletedSortId, seletedStateId, offset + 10, limit);
            }
        }, rvMarket);
        rvMarket.setNestedScrollingEnabled(false);
        // Inflated against the RecyclerView's parent for layout params but not attached, because
        // addHeaderView below places it in the adapter.
        final View header = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_recommand_pinned_header_two, (ViewGroup) rvMarket.getParent(), false);

        tvSort = header.findViewById(R.id.tv_sort_condition);
        tvState = header.findViewById(R.id.tv_area);
        imgSort = header.findViewById(R.id.tv_sort_condition_arrow);
        imgState = header.findViewById(R.id.tv_area_arrow);
        constraintSort = header.findViewById(R.id.constraint_cate);
        constraintState = header.findViewById(R.id.constraint_app);
        // The same ids are looked up again inside llFilter, the bar outside the list that is shown
        // once the header has scrolled away.
        filconstraintSort = llFilter.findViewById(R.id.constraint_cate);
        filconstraintState = llFilter.findViewById(R.id.constraint_app);
        filtvSort = llFilter.findViewById(R.id.tv_sort_condition);
        filtvState = llFilter.findViewById(R.id.tv_area);
        filconstraintSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortItemClickEvent();
            }
        });
        filconstraintState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stateItemClickEvent();
            }
        });
        localPlanAdapter.addHeaderView(header);
        mBannerHeight = UiUtils.dp2px(mContext, 60);
        // Show the pinned filter bar once the list header has scrolled out of view
        rvMarket.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The check uses the sum from before this event, then adds dy. Example with a
                // threshold of 180 px: after 150 px plus a 40 px scroll the bar stays hidden; the
                // next scroll event, with the sum at 190, shows it.
                if (mBannerHeight >= mDistanceY) {
                    llFilter.setVisibility(View.GONE);
                } else {
                    llFilter.setVisibility(View.VISIBLE);
                }
                mDistanceY += dy;
            }
        });

    }

    private List<DownlistBean> sortfilterdata;
    private List<DownlistBean> statefilterdata;
    private String seletedSort;
    private String seletedState;

    /**
     * Does nothing until a non-empty sort list has arrived. Builds parallel name and image arrays
     * by index, then shows a checkable dialog; a pick stores the chosen id, resets offset and
     * reloads the first page.
     */
    private void sortItemClickEvent() {
        if (sortfilterdata == null || sortfilterdata.size() == 0) {
            return;
        }
        final String[] itemnames = new String[sortfilterdata.size()];
        final String[] itemimgurls = new String[sortfilterdata.size()];
        for (int i = 0; i < sortfilterdata.size(); i++) {
            itemnames[i] = sortfilterdata.get(i).getName();
            itemimgurls[i] = sortfilterdata.get(i).getImgurl();
        }
        // The checked index is the sort id itself, which works because the presenter's sort ids 0,
        // 1, 2 equal their list positions.
        new ImgCheckableDialogBuilder(mContext)
                .setCheckedIndex(seletedSortId)
                .addItems(itemnames, itemimgurls, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        seletedSort = sortfilterdata.get(which).getName();
                        seletedSortId = sortfilterdata.get(which).getId();
                        offset = 0;
                        // Id 0 is the default entry, so both labels return to the fixed
                        // placeholder text instead of the item name.
                        if (sortfilterdata.get(which).getId() == 0) {
                            tvSort.setText("排序");
                            filtvSort.setText("排序");
                        } else {
                            tvSort.setText(sortfilterdata.get(which).getName());
                            filtvSort.setText(sortfilterdata.get(which).getName());
                        }
                        mPresenter.getPlan(seletedSortId, seletedStateId);
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * Same flow as sortItemClickEvent, applied to the state list, the state labels and
     * seletedStateId.
     */
    private void stateItemClickEvent() {
        if (statefilterdata == null || statefilterdata.size() == 0) {
            return;
        }
        final String[] itemnames = new String[statefilterdata.size()];
        final String[] itemimgurls = new String[statefilterdata.size()];
        for (int i = 0; i < statefilterdata.size(); i++) {
            itemnames[i] = statefilterdata.get(i).getName();
            itemimgurls[i] = statefilterdata.get(i).getImgurl();
        }
        // State ids start at -1, so the row index is id + 1: the -1 entry is row 0 and state id 1
        // is row 2.
        new ImgCheckableDialogBuilder(mContext)
                .setCheckedIndex(seletedStateId + 1)
                .addItems(itemnames, itemimgurls, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        seletedState = statefilterdata.get(which).getName();
                        seletedStateId = statefilterdata.get(which).getId();
                        offset = 0;
                        // Id -1 is the catch-all entry, so both labels return to the placeholder
                        // text.
                        if (statefilterdata.get(which).getId() == -1) {
                            tvState.setText("状态");
                            filtvState.setText("状态");
                        } else {
                            tvState.setText(statefilterdata.get(which).getName());
                            filtvState.setText(statefilterdata.get(which).getName());
                        }
                        mPresenter.getPlan(seletedSortId, seletedStateId);
                    }
                })
                .create(R.style.QMUI_Dialog).show();

    }

    /**
     * Copies each response item field by field into the adapter's PlanBean. A null response, a
     * null list or an empty list gives an empty list, never null, which the callers' size checks
     * rely on.
     */
    private List<LocalPlanBean.PlanBean> transformdata(LocalPlanData data) {
        List<LocalPlanBean.PlanBean> newdata = new ArrayList<>();
        if (data != null && data.getData() != null && data.getData().size() > 0) {
            for (LocalPlanData.DataBean item : data.getData()) {
                newdata.add(new LocalPlanBean.PlanBean(
                        item.getId(),
                        item.getTaskid(),
                        item.getTitle(),
                        item.getAppname(),
                        item.getCateid(),
                        item.getAppurl(),
                        item.getCatename(),
                        item.getAlltimes(),
                        item.getStarttime(),
                        item.getInterval(),
                        item.getExectimes(),
                        item.getState(),
                        item.getIntervalmuti()
                ));
            }
        }
        return newdata;
    }

    /**
     * Replaces the whole list with the first page. Only a non-empty page scrolls back to the top;
     * both branches clear mDistanceY so the filter-bar threshold starts over.
     */
    @Override
    public void addPlan(LocalPlanData data) {
        offset = 0;
        List<LocalPlanBean.PlanBean> newdata = transformdata(data);
        if (newdata.size() > 0) {
            localPlanAdapter.setNewData(newdata);
            rvMarket.scrollToPosition(0);
            mDistanceY = 0;
        } else {
            localPlanAdapter.setNewData(newdata);
            mDistanceY = 0;
        }
    }

    /**
     * A non-empty page is appended and offset moves forward by 10, whatever the row count. An
     * empty page marks the end of loading instead.
     */
    @Override
    public void addMorePlan(LocalPlanData data) {
        List<LocalPlanBean.PlanBean> newdata = transformdata(data);
        if (newdata.size() > 0) {
            offset = offset + 10;
            localPlanAdapter.addData(newdata);
            localPlanAdapter.loadMoreComplete();
        } else {
            localPlanAdapter.loadMoreEnd();
        }
    }

    @Override
    public void addMorePlanFail(String errMsg) {
        // The message is not used; the adapter only shows its load-more failure state.
        localPlanAdapter.loadMoreFail();
    }

    @Override
    public void addMoreComplete() {
        localPlanAdapter.loadMoreComplete();
    }

    @Override
    public void addMoreEnd() {
        localPlanAdapter.loadMoreEnd();
    }

    @Override
    public void addFilter(List<DownlistBean> filterBean, int type) {
        // Type 2 is the sort list and type 1 the state list, as the presenter tags them; any other
        // type is ignored.
        if (type == 2) {
            sortfilterdata = filterBean;
        } else if (type == 1) {
            statefilterdata = filterBean;
        }
    }

    @Override
    public void showLoading() {
        // Switches to the loading screen only while content is not yet showing, so later reloads
        // keep the list visible.
        if (!progressLayout.isContent()) {
            progressLayout.showLoading();
        }
    }

    @Override
    public void showContent() {
        // Stops the pull-to-refresh indicator before revealing the content.
        pullToRefreshListener.refreshDone();
        if (!progressLayout.isContent()) {
            progressLayout.showContent();
        }
    }

    @Override
    public void showError(String errorMsg) {
        pullToRefreshListener.refreshDone();
        // The retry click reloads the first page with the current filters.
        progressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offset = 0;
                mPresenter.getPlan(seletedSortId, seletedStateId);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request code 111 with result code 112. isdel 1 reloads from the first page;
        // otherwise a changedstate of 0 or more updates that row in place, and the default -1
        // changes nothing.
        if (requestCode == 111 && resultCode == 112) {
            int isdel = data.getIntExtra("isdel", 0);
            if (isdel == 1) {
                offset = 0;
                mPresenter.getPlan(seletedSortId, seletedStateId);
            } else {
                int changedstate = data.getIntExtra("changedstate", -1);
                if (changedstate >= 0) {
                    // adapter positions include the header view
                    int position = data.getIntExtra("position", 1);
                    // Example: adapter position 3 is data index 2; the default position 1 maps to
                    // the first data row.
                    localPlanAdapter.getData().get(position - 1).setState(changedstate);
                    localPlanAdapter.notifyItemChanged(position);
                }
            }
        }
    }

}
