/*
 * Shows the locally stored task list with a sort filter, a state filter, pull-to-refresh and paged
 * load-more, and lets pending tasks be cancelled. The presenter is asked for data and answers
 * through the ILocalWorkView callbacks, which replace or append the adapter's list. The selected
 * sort id, state id and paging offset are shared by every reload path, and each fresh load resets
 * the offset to 0. The filter controls exist twice, once in a list header that scrolls away and
 * once in a pinned bar that appears after scrolling, and both copies are kept showing the same
 * labels.
 */
package com.evmeno.assist.module.main.taskmanage;

import android.content.DialogInterface;
import android.os.Handler;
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
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.module.main.market.DownlistBean;
import com.evmeno.assist.module.main.market.ImgCheckableDialogBuilder;
import com.evmeno.assist.tool.UiUtils;
import com.evmeno.assist.ui.works.LocalworkElement;
import com.evmeno.assist.view.MyPullToRefreshListener;
import com.evmeno.assist.view.ProgressLayout;
import com.evmeno.assist.view.SuperSwipeRefreshLayout;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class LocalWorkFragment extends BaseMVPFragment<LocalWorkPresenter> implements LocalWorkContract.ILocalWorkView {
    @BindView(R.id.rv_recommandlist)
    RecyclerView rvMarket;
    @BindView(R.id.swipe)
    SuperSwipeRefreshLayout swipe;
    @BindView(R.id.progressLayout)
    ProgressLayout progressLayout;


    /**
     * Its refreshDone stops the swipe indicator once content or an error is shown.
     */
    protected MyPullToRefreshListener pullToRefreshListener;
    private LocalWorkAdapter localWorkAdapter;

    private LinearLayoutManager llm;

    /**
     * These header controls are looked up in initRv rather than bound by annotation, so they are
     * null before initRv runs.
     */
    TextView tvSort;
    ConstraintLayout constraintSort;
    ImageView imgSort;
    TextView tvState;
    ConstraintLayout constraintState;
    ImageView imgState;

    /**
     * Offset of the last loaded page. Load-more asks for offset + 10, and addMorePlan advances the
     * offset by 10 only when a non-empty page arrives.
     */
    private int offset=0;
    private int limit=10;


    @Override
    protected LocalWorkPresenter getPresenter() {
        return new LocalWorkPresenter(mContext,this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_localwork;
    }
    /**
     * Sort id 0 means no sort; choosing it resets the labels to the default text.
     */
    private int seletedSortId=0;

    private String seletedSort;
    private String seletedState;
    /**
     * State id -1 means all states; the state dialog's checked row is this id plus one.
     */
    private int seletedStateId = -1;


    private List<DownlistBean> sortfilterdata;
    private List<DownlistBean> statefilterdata;


    /**
     * Scroll distance past which the pinned filter bar shows, taken from UiUtils.dp2px with 60.
     */
    private int mBannerHeight;
    /**
     * Sum of vertical scroll deltas since the last full load; addPlan resets it to 0.
     */
    private int mDistanceY;

    @Override
    protected void initEventAndData() {
        pullToRefreshListener = new MyPullToRefreshListener(mContext, swipe);
        pullToRefreshListener.setOnRefreshListener(new MyPullToRefreshListener.OnRefreshListener() {
            @Override
            public void refresh() {
                offset=0;
                mPresenter.getPlan(seletedSortId,seletedStateId);
            }
        });
        swipe.setOnPullRefreshListener(pullToRefreshListener);
        // initRv must run before createHeaderListener, because it assigns the header containers
        // that createHeaderListener attaches clicks to.
        initRv();

        createHeaderListener();
        // The filter lists load separately, and the filter dialogs do nothing until addFilter has
        // stored them.
        mPresenter.getPlan(seletedSortId,seletedStateId);
        mPresenter.getSortFilter();
        mPresenter.getStateFilter();
    }



    private void sortItemClickEvent(){
        // Returns without showing anything when the sort list has not arrived or is empty.
        if (sortfilterdata == null || sortfilterdata.size() == 0) {
            return;
        }
        String[] itemnames = new String[sortfilterdata.size()];
        String[] itemimgurls = new String[sortfilterdata.size()];

        for (int i=0;i<sortfilterdata.size();i++) {
            itemnames[i] = sortfilterdata.get(i).getName();
            itemimgurls[i] = sortfilterdata.get(i).getImgurl();
        }

        // The selected sort id is passed as the checked row index, so the right row is checked
        // only when ids equal list positions.
        new ImgCheckableDialogBuilder(mContext)
                .setCheckedIndex(seletedSortId)
                .addItems(itemnames,itemimgurls, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        seletedSort = sortfilterdata.get(which).getName();
                        seletedSortId = sortfilterdata.get(which).getId();
                        offset=0;
                        // Both the header label and the pinned bar label are set, so the two
                        // copies show the same text.
                        if (sortfilterdata.get(which).getId() == 0) {
                            tvSort.setText("排序");
                            filtvSort.setText("排序");
                        }else {
                            tvSort.setText(sortfilterdata.get(which).getName());
                            filtvSort.setText(sortfilterdata.get(which).getName());
                        }
                        mPresenter.getPlan(seletedSortId,seletedStateId);
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }




    private void stateItemClickEvent(){
        if (statefilterdata==null || statefilterdata.size()==0){
            return;
        }
        String[] itemnames = new String[statefilterdata.size()];
        String[] itemimgurls = new String[statefilterdata.size()];

        for (int i=0;i<statefilterdata.size();i++) {
            itemnames[i] = statefilterdata.get(i).getName();
            itemimgurls[i] = statefilterdata.get(i).getImgurl();
        }
        // Adding one to the state id maps -1 (all states) to row 0; for example, id 1 checks row
        // 2.
        new ImgCheckableDialogBuilder(mContext)
                .setCheckedIndex(seletedStateId+1)
                .addItems(itemnames,itemimgurls, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        seletedState = statefilterdata.get(which).getName();
                        seletedStateId = statefilterdata.get(which).getId();
                        offset=0;
                        // Id -1 restores the default label, and any other id shows the chosen
                        // name.
                        if (statefilterdata.get(which).getId() == -1) {
                            tvState.setText("状态");
                            filtvState.setText("状态");
                        }else {
                            tvState.setText(statefilterdata.get(which).getName());
                            filtvState.setText(statefilterdata.get(which).getName());
                        }
                        mPresenter.getPlan(seletedSortId,seletedStateId);
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }



    /**
     * The header containers open the same dialogs as the pinned bar's containers wired in initRv.
     */
    private void createHeaderListener(){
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
        localWorkAdapter = new LocalWorkAdapter(R.layout.item_localwork, new ArrayList<LocalWorkBean>());
        rvMarket.setAdapter(localWorkAdapter);
        // Row taps only show a toast with the task title.
        localWorkAdapter.setListener(new LocalWorkAdapter.OnTaskClickListener() {
            @Override
            public void onClick(LocalWorkBean item, int position) {
                Toast.makeText(mContext, item.getTitle() + "clicked", Toast.LENGTH_LONG).show();
            }
        });

        localWorkAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Only the cancel button is handled here, and its tag holds the bound item set by
                // the adapter.
                if (view.getId()==R.id.canceltask) {
                    final LocalWorkBean item = (LocalWorkBean)view.getTag();
                    // Only pending tasks (state 0) can be cancelled, and only when the shared
                    // Realm instance exists; otherwise the tap does nothing.
                    if (item.getState()==0){
                        if (App.realminstance!=null){
                            // The stored record is found by the item's id and set to state 2
                            // inside a transaction, which is the cancelled state the adapter
                            // shows.
                            App.realminstance.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    LocalworkElement localworkElement = realm.where(LocalworkElement.class).equalTo("id", item.getId()).findFirst();
                                    localworkElement.setState(2); //已取消的任务
                                    realm.copyToRealmOrUpdate(localworkElement);
                                }
                            });
                            new QMUIDialog.MessageDialogBuilder(getContext())
                                    .setTitle("提示")
                                    .setMessage("成功取消任务！")
                                    .addAction("确定", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create(R.style.QMUI_Dialog).show();
                            // Reloading from offset 0 makes the row show its new state and hides
                            // its cancel button.
                            offset=0;
                            mPresenter.getPlan(seletedSortId,seletedStateId);
                        }
                    }
                }
            }
        });

        localWorkAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the page after the current offset: with offset 0 this asks for a page
                // starting at 10 with limit 10.
                mPresenter.getMorePlan(seletedSortId,seletedStateId,offset+10, limit);
            }
        });

        rvMarket.setNestedScrollingEnabled(false);

        // The header is inflated with the list's parent for layout params but is not attached
        // there; addHeaderView makes it the adapter's first row.
        View header = LayoutInflater.from(mContext).inflate(R.layout.layout_recommand_pinned_header_two, (ViewGroup) rvMarket.getParent(), false);
        tvSort = (TextView) header.findViewById(R.id.tv_sort_condition);
        tvState = (TextView) header.findViewById(R.id.tv_area);
        imgSort = (ImageView) header.findViewById(R.id.tv_sort_condition_arrow);
        imgState = (ImageView) header.findViewById(R.id.tv_area_arrow);


        constraintSort = (ConstraintLayout) header.findViewById(R.id.constraint_cate);
        constraintState = (ConstraintLayout) header.findViewById(R.id.constraint_app);



        // llFilter must already be bound here. It holds a second copy of the filter controls,
        // found by the same ids as the header's.
        filconstraintSort = (ConstraintLayout) llFilter.findViewById(R.id.constraint_cate);
        filconstraintState = (ConstraintLayout) llFilter.findViewById(R.id.constraint_app);

        filtvSort = (TextView) llFilter.findViewById(R.id.tv_sort_condition);
        filtvState = (TextView) llFilter.findViewById(R.id.tv_area);

        filconstraintSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortItemClickEvent();
            }
        });

        filconstraintState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateItemClickEvent();
            }
        });

        localWorkAdapter.addHeaderView(header);
        mBannerHeight = UiUtils.dp2px(mContext, 60);

        // The check uses the distance from before this event's dy is added, so visibility lags by
        // one event. With a threshold of 180 and a distance of 150, a scroll of 50 still hides the
        // bar, and the next event shows it.
        rvMarket.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mBannerHeight >= mDistanceY){
                    llFilter.setVisibility(View.GONE);
                }else{
                    llFilter.setVisibility(View.VISIBLE);
                }
                mDistanceY += dy;
            }
           @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

        });

    }

    TextView filtvSort,filtvState;
    ConstraintLayout filconstraintSort,filconstraintState;


    @BindView(R.id.ll_filter)
    LinearLayout llFilter;

    @Override
    public void addPlan(final List<LocalWorkBean> data) {
        // A new Handler queues the update on the calling thread's looper, so it runs after the
        // current callback returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                offset=0;
                // A non-empty result also scrolls to the top. In both cases the scroll distance
                // resets, so the pinned bar hides on the next scroll.
                if (data.size() > 0) {
                    localWorkAdapter.setNewData(data);
                    rvMarket.scrollToPosition(0);
                    mDistanceY=0;
                } else {
                    localWorkAdapter.setNewData(data);
                    mDistanceY=0;
                }
            }
        });
    }
    @Override
    public void addMorePlan(final List<LocalWorkBean> data) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // An empty page ends load-more. A non-empty page advances offset by 10 and is
                // appended to the shown list.
                if (data.size() > 0){
                    offset=offset+10;
                    localWorkAdapter.addData(data);
                    localWorkAdapter.loadMoreComplete();
                }else {
                    localWorkAdapter.loadMoreEnd();
                }
            }
        });
    }

    @Override
    public void addMorePlanFail(String errMsg) {

    }

    @Override
    public void addMoreComplete() {
        localWorkAdapter.loadMoreComplete();
    }

    @Override
    public void addMoreEnd() {
        localWorkAdapter.loadMoreEnd();
    }

    /**
     * 添加过滤器 type=1:状态 type=2:排序
     */
    @Override
    public void addFilter(List<DownlistBean> filterBean,int type) {
        // Any type other than 1 or 2 is dropped.
        if(type==2){
            sortfilterdata = filterBean;
        }else if(type==1){
            statefilterdata = filterBean;
        }
    }

    @Override
    public void showLoading() {
        // The loading view shows only while content is not showing, so reloads over an existing
        // list keep the list visible.
        if (!progressLayout.isContent()) {
            progressLayout.showLoading();
        }
    }

    @Override
    public void showContent() {
        // Ends the pull-to-refresh animation before switching views, whichever load path led here.
        pullToRefreshListener.refreshDone();

        if (!progressLayout.isContent()) {
            progressLayout.showContent();
        }
    }

    @Override
    public void showError(String errorMsg) {
        pullToRefreshListener.refreshDone();
        // The retry action reloads from offset 0 with the current filters.
        progressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offset=0;
                mPresenter.getPlan(seletedSortId,seletedStateId);
            }
        });
    }
}
