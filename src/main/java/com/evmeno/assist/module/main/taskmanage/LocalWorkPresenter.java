/*
 * Reads stored LocalworkElement records from the shared Realm instance App.realminstance, filters
 * them by state and orders them by exectime. It copies each record into a LocalWorkBean and hands
 * the list to the view. It also builds the option lists for the sort and state drop-downs. getPlan
 * loads the first page and drives the view's loading and content display, while getMorePlan
 * returns a later window without touching that display. Both read their arguments the way the
 * filter lists encode them: state -1 means no state filter, and sortway 2 means ascending
 * exectime.
 */
package com.evmeno.assist.module.main.taskmanage;

import android.app.Activity;
import android.util.Log;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.evmeno.assist.App;
import com.evmeno.assist.module.main.market.DownlistBean;
import com.evmeno.assist.ui.works.LocalworkElement;

import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class LocalWorkPresenter extends BaseMVPPresenter<LocalWorkContract.ILocalWorkView> implements LocalWorkContract.ILocalWorkPresenter {

    public LocalWorkPresenter(Activity context, LocalWorkContract.ILocalWorkView view) {
        super(context, view);
    }


    @Override
    public void getPlan(int sortway, int state) {
        mView.showLoading();
        RealmResults<LocalworkElement> allworks ;
        // A state of -1 skips the equalTo clause, and any other value must match the stored state
        // exactly. Only sortway 2 sorts ascending; 0, 1 or any other value falls to descending.
        if (state==-1){
             if (sortway == 2) {
                    allworks = App.realminstance.where(LocalworkElement.class).sort("exectime", Sort.ASCENDING).limit(10).findAll();
            } else {
                 allworks = App.realminstance.where(LocalworkElement.class).sort("exectime", Sort.DESCENDING).limit(10).findAll();
             }
        }else{
            if (sortway == 2) {
                allworks = App.realminstance.where(LocalworkElement.class).equalTo("state", state).sort("exectime", Sort.ASCENDING).limit(10).findAll();
            } else {
                allworks = App.realminstance.where(LocalworkElement.class).equalTo("state", state).sort("exectime", Sort.DESCENDING).limit(10).findAll();
            }
        }

        // Each Realm row is copied into a plain LocalWorkBean, so the view gets beans rather than
        // Realm objects. With no match the list stays empty, but addPlan is still called with it.
        List<LocalWorkBean> plans=new ArrayList<>();
        if (allworks!=null&&allworks.size()>0){
            Log.e("d","get plan allworks size:"+allworks.size()+" state"+state+" sortway"+sortway);
            for (LocalworkElement localworkElement:allworks){
                plans.add(new LocalWorkBean(localworkElement.getId(),localworkElement.getTitle(),localworkElement.getAppname(),localworkElement.getAppimgurl(),localworkElement.getCatename(),localworkElement.getExectime(),localworkElement.getState(),localworkElement.getCode(),localworkElement.getCateid()));
            }
        }
        mView.addPlan(plans);
        mView.showContent();
    }

    @Override
    public void getMorePlan(int sortway, int state, int offset, int limit) {
        RealmResults<LocalworkElement> allworks ;
        if (state==-1){
            if (sortway == 2) {
                allworks = App.realminstance.where(LocalworkElement.class).sort("exectime", Sort.ASCENDING).limit(offset+limit).findAll();
            } else {
                allworks = App.realminstance.where(LocalworkElement.class).sort("exectime", Sort.DESCENDING).limit(offset+limit).findAll();
            }
        }else{
            if (sortway == 2) {
                allworks = App.realminstance.where(LocalworkElement.class).equalTo("state", state).sort("exectime", Sort.ASCENDING).limit(offset+limit).findAll();
            } else {
                allworks = App.realminstance.where(LocalworkElement.class).equalTo("state", state).sort("exectime", Sort.DESCENDING).limit(offset+limit).findAll();
            }
        }

        List<LocalWorkBean> plans=new ArrayList<>();
        if (allworks!=null&&allworks.size()>0){
            for (int i=offset;i<offset+limit;i++){
                if (i<allworks.size()){
                    LocalworkElement localworkElement=allworks.get(i);
                    plans.add(new LocalWorkBean(localworkElement.getId(),localworkElement.getTitle(),localworkElement.getAppname(),localworkElement.getAppimgurl(),localworkElement.getCatename(),localworkElement.getExectime(),localworkElement.getState(),localworkElement.getCode(),localworkElement.getCateid()));

                }
            }
        }
        Log.e("d","more plan allworks size:"+plans.size()+" offset"+offset+" limit"+limit+" state"+state+" sortway"+sortway);
        mView.addMorePlan(plans);
    }

    @Override
    public void getSortFilter() {
        List<DownlistBean> catelist=new ArrayList<>();
        DownlistBean d1=new DownlistBean(0,"默认","2131230990",0,100);
        catelist.add(d1);
        DownlistBean d2=new DownlistBean(1,"最新","2131230991",0,100);
        catelist.add(d2);

        DownlistBean d3=new DownlistBean(2,"最久","2131230989",0,100);
        catelist.add(d3);
        mView.addFilter(catelist,2);
    }

    @Override
    public void getStateFilter() {
        List<DownlistBean> catelist=new ArrayList<>();
        DownlistBean d0=new DownlistBean(-1,"全部","2131230990",0,100);
        catelist.add(d0);
        DownlistBean d1=new DownlistBean(0,"待执行","2131231048",0,100);
        catelist.add(d1);
        DownlistBean d2=new DownlistBean(1,"已执行","2131231056",0,100);
        catelist.add(d2);

        DownlistBean d3=new DownlistBean(2,"已取消","2131232324",0,100);
        catelist.add(d3);
        mView.addFilter(catelist,1);
    }


}
