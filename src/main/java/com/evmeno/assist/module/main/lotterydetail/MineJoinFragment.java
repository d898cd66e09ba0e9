/*
 * Shows the join records of one lottery activity in a RecyclerView. setActivityid must be called
 * before initEventAndData runs, because the first fetch uses that id; refreshlist repeats the
 * fetch later. The presenter's result comes back to successgrabminejoins, which converts each
 * server record into a JoinRecordBean and replaces the adapter's whole list.
 */
package com.evmeno.assist.module.main.lotterydetail;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;

import butterknife.BindView;

import com.cicinnus.retrofitlib.base.BaseMVPFragment;
import com.evmeno.assist.R;
import com.evmeno.assist.network.entity.JoinsData;
import com.evmeno.assist.tool.SnackbarUtils;

import java.util.ArrayList;
import java.util.List;

public class MineJoinFragment extends BaseMVPFragment<MineJoinPresenter> implements MineJoinContract.IMineJoinView {

    private LinearLayoutManager llm;
    MineJoinAdapter mineJoinAdapter;
    /**
     * Defaults to 0, and that value is sent as-is if no id was set before a fetch.
     */
    private int activityid = 0;
    @BindView(R.id.rv_list) RecyclerView rvlist;

    public void setActivityid(int activityid) {
        this.activityid = activityid;
    }

    @Override
    protected MineJoinPresenter getPresenter() {
        return new MineJoinPresenter(mContext, this);
    }

    /**
     * Needs initRv to have run first, since the result is written into the adapter created there.
     */
    public void refreshlist(){
        mPresenter.grabminejoins(activityid);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_minejoin;
    }

    @Override
    protected void initEventAndData() {
        // The adapter must exist before the fetch starts, because the success callback writes into
        // it.
        initRv();
        mPresenter.grabminejoins(activityid);
    }

    private void initRv(){
        llm = new LinearLayoutManager(mContext);
        rvlist.setLayoutManager(llm);
        mineJoinAdapter = new MineJoinAdapter();
        rvlist.setAdapter(mineJoinAdapter);
    }

    private List<JoinRecordBean> transformdata(JoinsData data){
        List<JoinRecordBean> recordBeans = new ArrayList<>();
        // Maps server fields to bean fields: avatar to img, jointime to time1 and jointimemills to
        // time2. An empty server list yields an empty result.
        if(data.getData().size() > 0){
            for(JoinsData.DataBean databean : data.getData()){
                JoinRecordBean bean = new JoinRecordBean();
                bean.setImg(databean.getAvator());
                bean.setJoinnumber(databean.getNumber());
                bean.setPhone(databean.getPhone());
                bean.setTime1(databean.getJointime());
                bean.setTime2(databean.getJointimemills());
                recordBeans.add(bean);
            }
        }
        return recordBeans;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showerrormsg(String msg) {
        SnackbarUtils.Long(rvlist,msg).danger().messageCenter().gravityFrameLayout(Gravity.TOP).show();
    }

    @Override
    public void addMoreComplete() {
        mineJoinAdapter.loadMoreComplete();
    }

    @Override
    public void addMoreEnd() {
        mineJoinAdapter.loadMoreEnd();
    }

    @Override
    public void successgrabminejoins(JoinsData data) {
        // A null response or null list leaves the current rows as they are, while an empty list
        // clears them below.
        if(data == null || data.getData() == null){
            return;
        }
        List<JoinRecordBean> records = transformdata(data);
        if(records.size() > 0){
            mineJoinAdapter.setNewData(records);
            // Returns to the top so the replaced list is shown from its first row rather than the
            // old scroll offset.
            rvlist.scrollToPosition(0);
        }else{
            mineJoinAdapter.setNewData(records);
        }
    }
}
