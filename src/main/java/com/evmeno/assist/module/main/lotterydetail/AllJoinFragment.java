/*
 * Shows an activity's join records in a paged list with pull-to-refresh. The first page is
 * requested through the presenter on start, on pull, on refreshlist and on the error view's retry.
 * The adapter's load-more hook requests further pages. Results come back through the view
 * callbacks, which replace or extend the adapter data. The offset field is shared by the two
 * paths: a first page resets it, and each non-empty extra page advances it by 20.
 */
package com.evmeno.assist.module.main.lotterydetail;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cicinnus.retrofitlib.base.BaseMVPFragment;
import com.evmeno.assist.R;
import com.evmeno.assist.network.entity.JoinsData;
import com.evmeno.assist.tool.SnackbarUtils;
import com.evmeno.assist.view.MyPullToRefreshListener;
import com.evmeno.assist.view.ProgressLayout;
import com.evmeno.assist.view.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class AllJoinFragment extends BaseMVPFragment<AllJoinPresenter> implements AllJoinContract.IAllJoinView {

    @BindView(R.id.rv_list)
    RecyclerView rvlist;

    @BindView(R.id.swipe)
    SuperSwipeRefreshLayout swipe;

    @BindView(R.id.progressLayout)
    ProgressLayout progressLayout;


    protected com.evmeno.assist.view.MyPullToRefreshListener pullToRefreshListener;


    private LinearLayoutManager llm;

    private AllJoinAdapter allJoinAdapter;

    private int activityid = 0;
    /**
     * Offset of the last page shown; it starts at 0 and changes only when a first page arrives, on
     * refresh or retry, or when a non-empty extra page arrives.
     */
    private int offset;
    /**
     * Page size sent with every request; the load-more step below advances by a fixed 20, not by
     * this value.
     */
    private int limit = 20;


    public void setActivityid(int activityid) {
        this.activityid = activityid;
    }

    @Override
    protected AllJoinPresenter getPresenter() {
        return new AllJoinPresenter(mContext, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_alljoin;
    }

    @Override
    protected void initEventAndData() {
        pullToRefreshListener = new com.evmeno.assist.view.MyPullToRefreshListener(mContext, swipe);
        pullToRefreshListener.setOnRefreshListener(new MyPullToRefreshListener.OnRefreshListener() {
            @Override
            public void refresh() {
                // A pull always restarts from the first page, so paging state is reset before the
                // request.
                offset = 0;
                mPresenter.grabjoininfos(activityid, 0, limit);
            }
        });

        swipe.setOnPullRefreshListener(pullToRefreshListener);
        initRv();
        mPresenter.grabjoininfos(activityid, 0, limit);
    }

    /**
     * Does not touch offset itself; successgrabjoininfos sets it back to 0 when the page arrives.
     */
    public void refreshlist() {
        mPresenter.grabjoininfos(activityid, 0, limit);
    }


    private void initRv() {
        llm = new LinearLayoutManager(mContext);
        rvlist.setLayoutManager(llm);
        allJoinAdapter = new AllJoinAdapter();
        rvlist.setAdapter(allJoinAdapter);

        allJoinAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the current one: with offset 0 this requests offset 20,
                // and only a non-empty reply moves offset to 20, so an empty or failed reply
                // leaves the next attempt at the same offset.
                mPresenter.grabmorejoininfos(activityid, offset + 20, limit);
            }
        }, rvlist);
    }

    /**
     * Copies each server item into a row bean for the adapter; an empty page gives an empty list,
     * never null.
     */
    private List<JoinRecordBean> transformdata(JoinsData data) {
        List<JoinRecordBean> list = new ArrayList<>();
        if (data.getData().size() > 0) {
            for (JoinsData.DataBean bean : data.getData()) {
                JoinRecordBean jbean = new JoinRecordBean();
                jbean.setImg(bean.getAvator());
                jbean.setJoinnumber(bean.getNumber());
                jbean.setPhone(bean.getPhone());
                jbean.setTime1(bean.getJointime());
                jbean.setTime2(bean.getJointimemills());
                list.add(jbean);
            }
        }
        return list;
    }

    @Override
    public void successgrabjoininfos(JoinsData data) {
        // Replacing the data also resets paging, whether or not the page has rows; only a
        // non-empty list scrolls back to the top.
        if (data != null) {
            if (data.getData() != null) {
                offset = 0;
                List<JoinRecordBean> list = transformdata(data);

                if (list.size() > 0) {
                    allJoinAdapter.setNewData(list);
                    rvlist.scrollToPosition(0);
                } else {
                    allJoinAdapter.setNewData(list);
                }
            }
        }
    }

    @Override
    public void successgrabmorejoininfos(JoinsData data) {

        if (data != null) {
            if (data.getData() != null) {

                // A page with rows is appended and paging stays open; a null reply, null list or
                // empty list ends load-more, so the adapter stops asking.
                if (data.getData().size() > 0) {
                    offset = offset + 20;
                    List<JoinRecordBean> list = transformdata(data);
                    allJoinAdapter.addData(list);
                    allJoinAdapter.loadMoreComplete();
                } else {
                    allJoinAdapter.loadMoreEnd();
                }
            } else {
                allJoinAdapter.loadMoreEnd();
            }
        } else {
            allJoinAdapter.loadMoreEnd();
        }


    }

    @Override
    public void failgrabmorejoininfos() {
        allJoinAdapter.loadMoreFail();
    }

    @Override
    public void addMoreComplete() {
        allJoinAdapter.loadMoreComplete();
    }

    @Override
    public void addMoreEnd() {
        allJoinAdapter.loadMoreEnd();
    }

    @Override
    public void showerrormsg(String errormsg) {
        SnackbarUtils.Long(rvlist, errormsg)
                .danger()
                .messageCenter()
                .gravityFrameLayout(Gravity.TOP)
                .show();
    }

    @Override
    public void showLoading() {
        // The loading view is used only before content has been shown, so later reloads keep the
        // list visible.
        if (!progressLayout.isContent()) {
            progressLayout.showLoading();
        }
    }

    @Override
    public void showContent() {
        // Ends the pull spinner before switching to content, since this is also called after a
        // pull finishes.
        pullToRefreshListener.refreshDone();
        if (!progressLayout.isContent()) {
            progressLayout.showContent();
        }
    }

    @Override
    public void showError(String errorMsg) {
        pullToRefreshListener.refreshDone();
        // The error view's retry starts over from the first page.
        progressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offset = 0;
                mPresenter.grabjoininfos(activityid, offset, limit);
            }
        });
    }
}
