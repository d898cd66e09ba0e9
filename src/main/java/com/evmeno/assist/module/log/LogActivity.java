/*
 * Shows run logs stored in Realm as an expandable list: each group is a LogElement of type 0, and
 * its children are the type-1 elements whose parentid matches the group's id. initEventAndData
 * loads the ten newest groups. It then wires top-bar buttons that either page ten groups at a time
 * toward older or newer entries, or delete every LogElement. The two int fields laststarttime and
 * lastendtime hold the starttimes of the newest and oldest group on screen. They are the only
 * state the paging handlers share, and each successful load rewrites both.
 */
package com.evmeno.assist.module.log;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.base.BaseActivity;
import com.evmeno.assist.ui.works.LogElement;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class LogActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.collapsing_topbar_layout)
    QMUICollapsingTopBarLayout mCollapsingTopBarLayout;
    LinearLayoutManager mPagerLayoutManager;

    private View errorView;
    @BindView(R.id.expandlist)
    ExpandableListView expandlist;
    LogViewAdapter adapter;
    /**
     * Starttime of the oldest group currently shown. It stays 0 until a load finds at least one
     * group, and while it is 0 the older-page button does nothing.
     */
    private int lastendtime = 0;
    /**
     * Starttime of the newest group currently shown; while it is 0 the newer-page button does
     * nothing.
     */
    private int laststarttime = 0;
    @BindView(R.id.contentlayout)
    CoordinatorLayout contentlayout;


    @Override
    protected int getLayout() {
        return R.layout.activity_runlog;
    }

    @Override
    protected void initEventAndData() {
        // The back button on the left simply ends the activity.
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Inflated without a parent, so the wrap-content layout params built below decide its size
        // inside the top bar.
        View rightbtns=LayoutInflater.from(this).inflate(R.layout.toolbar_rightbtn,null);
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        mTopBar.addRightView(rightbtns,R.id.rightbtns,layoutParams);
        ImageView goup = (ImageView)rightbtns.findViewById(R.id.goup);
        ImageView godown = (ImageView)rightbtns.findViewById(R.id.godown);
        ImageView clearall=(ImageView)rightbtns.findViewById(R.id.clearall);
        // Asks for confirmation before clearing; only the second dialog action touches the
        // database.
        clearall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QMUIDialog.MessageDialogBuilder builddialog = new QMUIDialog.MessageDialogBuilder(mContext);
                builddialog.setTitle("提示")
                        .setMessage("确定清空所有日志？")
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                // The delete runs in one Realm transaction and targets the whole
                                // LogElement class, so parent and child rows go together; the
                                // displayed list is emptied in the same callback.
                                App.realminstance.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        realm.delete(LogElement.class);
                                        List<LogItemData> emptylist=new ArrayList<>();
                                        adapter.setMitems(emptylist);
                                        // The adapter ignores data set observers, so setting it on
                                        // the list again is what makes the list redraw with the
                                        // new items; every setMitems call below is followed by the
                                        // same step.
                                        expandlist.setAdapter(adapter);
                                    }
                                });
                                dialog.dismiss();
                            }
                        })
                        .create(R.style.QMUI_Dialog)
                        .show();
            }
        });
        // Pages toward older groups. Example: with groups at starttimes 500, 490, …, 410 shown,
        // lastendtime is 410. The query then returns the ten groups below 410, that is 400 down to
        // 310, and the cursors become 400 and 310.
        goup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing has been loaded yet, so there is no boundary to page from.
                if(lastendtime==0){}else{
                    Log.e("d","start goup");
                    RealmResults<LogElement> allparents=App.realminstance.where(LogElement.class).equalTo("type",0).lessThan("starttime",lastendtime).sort("starttime", Sort.DESCENDING).limit(10).findAll();
                    List<LogItemData> datalist=new ArrayList<>();
                    // An empty result leaves the current page and both cursors as they were, so
                    // pressing past the oldest group has no visible effect.
                    if(allparents==null||allparents.size()<=0){}else{
                        int index=0;
                        for(LogElement parent:allparents){
                            List<LogItemData.InnerData> childlist=new ArrayList<>();
                            // Each group's children, oldest first, are rebuilt into new InnerData
                            // objects, and the group itself into a new LogItemData, so the adapter
                            // works with plain objects rather than Realm results.
                            RealmResults<LogElement> allchilds=App.realminstance.where(LogElement.class).equalTo("parentid",parent.getId()).equalTo("type",1).sort("starttime",Sort.ASCENDING).findAll();
                            for(LogElement child:allchilds){
                                LogItemData.InnerData inner=new LogItemData.InnerData(child.getId(),child.getType(),child.getParentid(),child.getStarttime(),child.getTitle(),child.getAppname(),child.getState());
                                childlist.add(inner);
                            }
                            datalist.add(new LogItemData(parent.getId(),parent.getType(),parent.getParentid(),parent.getStarttime(),parent.getTitle(),parent.getAppname(),parent.getState(),childlist));
                            // Element 0 is the newest and the last is the oldest. A single
                            // group is both.
                            if(index==0){
                                laststarttime=parent.getStarttime();
                            }
                            if(index==(allparents.size()-1)){
                                lastendtime=parent.getStarttime();
                            }
                            index++;
                        }
                        adapter.setMitems(datalist);
                        expandlist.setAdapter(adapter);
                    }
                }
            }
        });
        // Pages toward newer groups, mirroring the older-page handler.
        godown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(laststarttime==0){}else{
                    Log.e("d","start godown");
                    // Sorting ascending with a limit of 10 picks the ten groups just newer than
                    // the current page, not the ten newest overall. Example: after the older-page
                    // step above, laststarttime is 400, so this query returns 410 up to 500.
                    RealmResults<LogElement> allparents=App.realminstance.where(LogElement.class).equalTo("type",0).greaterThan("starttime",laststarttime).sort("starttime",Sort.ASCENDING).limit(10).findAll();
                    // Re-sorted newest first so the page reads in the same order as the others.
                    // This also makes index 0 the newest group again, which the cursor updates
                    // below rely on.
                    allparents=allparents.sort("starttime",Sort.DESCENDING);
                    List<LogItemData> datalist=new ArrayList<>();
                    if(allparents==null||allparents.size()<=0){}else{
                        int index=0;
                        for(LogElement parent:allparents){
                            List<LogItemData.InnerData> childlist=new ArrayList<>();
                            RealmResults<LogElement> allchilds=App.realminstance.where(LogElement.class).equalTo("parentid",parent.getId()).equalTo("type",1).sort("starttime",Sort.ASCENDING).findAll();
                            for(LogElement child:allchilds){
                                LogItemData.InnerData inner=new LogItemData.InnerData(child.getId(),child.getType(),child.getParentid(),child.getStarttime(),child.getTitle(),child.getAppname(),child.getState());
                                childlist.add(inner);
                            }
                            datalist.add(new LogItemData(parent.getId(),parent.getType(),parent.getParentid(),parent.getStarttime(),parent.getTitle(),parent.getAppname(),parent.getState(),childlist));
                            if(index==0){
                                laststarttime=parent.getStarttime();
                            }
                            if(index==(allparents.size()-1)){
                                lastendtime=parent.getStarttime();
                            }
                            index++;
                        }
                        adapter.setMitems(datalist);
                        expandlist.setAdapter(adapter);
                    }
                }
            }
        });

        mPagerLayoutManager = new LinearLayoutManager(mContext);

        // Initial page: the ten newest groups, each with its children, built the same way as in
        // the paging handlers.
        RealmResults<LogElement> allparents=App.realminstance.where(LogElement.class).equalTo("type",0).sort("starttime",Sort.DESCENDING).limit(10).findAll();
        List<LogItemData> datalist=new ArrayList<>();
        if(allparents==null||allparents.size()<=0){}else{
            int index=0;
            for(LogElement parent:allparents){
                List<LogItemData.InnerData> childlist=new ArrayList<>();
                RealmResults<LogElement> allchilds=App.realminstance.where(LogElement.class).equalTo("parentid",parent.getId()).equalTo("type",1).sort("starttime",Sort.ASCENDING).findAll();
                for(LogElement child:allchilds){
                    LogItemData.InnerData inner=new LogItemData.InnerData(child.getId(),child.getType(),child.getParentid(),child.getStarttime(),child.getTitle(),child.getAppname(),child.getState());
                    childlist.add(inner);
                }
                datalist.add(new LogItemData(parent.getId(),parent.getType(),parent.getParentid(),parent.getStarttime(),parent.getTitle(),parent.getAppname(),parent.getState(),childlist));
                if(index==0){
                    laststarttime=parent.getStarttime();
                }
                if(index==(allparents.size()-1)){
                    lastendtime=parent.getStarttime();
                }
                index++;
            }
        }
        // Created even when no groups exist, so the clear handler always has an adapter to reuse.
        adapter=new LogViewAdapter(this, datalist);
        expandlist.setAdapter(adapter);

    }

}
