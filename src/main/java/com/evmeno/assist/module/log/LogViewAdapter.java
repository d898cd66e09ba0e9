/*
 * Adapts a list of LogItemData groups, each holding InnerData children, to an ExpandableListView.
 * Group rows show a title, a date and a success or failure icon; child rows show the title and app
 * name and a time of day. The list is swapped wholesale through setMitems. Because observer
 * registration is a no-op, the owning list must have the adapter set again to see that change.
 * Positions serve as ids.
 */
package com.evmeno.assist.module.log;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeno.assist.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class LogViewAdapter implements ExpandableListAdapter,ExpandableListView.OnGroupClickListener {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Groups in display order. Every getter indexes this list directly, so it must not be null.
     */
    private List<LogItemData> mitems;

    public LogViewAdapter(Context con,List<LogItemData> list){
        this.mInflater=LayoutInflater.from(con);
        this.context=con;
        mitems=list;
    }



    /**
     * Replaces only the reference; callers set the adapter on the list again to make it redraw.
     */
    public void setMitems(List<LogItemData> data){
        mitems=data;
    }

    /**
     * No observers are kept, so changes to the data are never announced to the list.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public int getGroupCount() {
        return mitems.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return mitems.get(i).getInnerData().size();
    }

    @Override
    public Object getGroup(int i) {
        return mitems.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return mitems.get(i).getInnerData().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions, which matches hasStableIds reporting false.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        ViewHolderLog holderLog;
        // A recycled row carries its holder in its tag, so child views are looked up only when a
        // row is first inflated.
        if(view==null){
            holderLog=new ViewHolderLog();
            view=mInflater.inflate(R.layout.item_logdata,null);
            holderLog.title=(TextView)view.findViewById(R.id.title);
            holderLog.starttime=(TextView)view.findViewById(R.id.starttime);
            holderLog.state=(ImageView)view.findViewById(R.id.runstate);
            view.setTag(holderLog);
        }else{
            holderLog=(ViewHolderLog)view.getTag();
        }
        // State 1 shows the success icon; any other value shows the failed icon.
        if(mitems.get(i).getState()==1){
            holderLog.state.setImageResource(R.drawable.news_send_success);
        }else{
            holderLog.state.setImageResource(R.drawable.news_send_failed);
        }
        holderLog.title.setText(mitems.get(i).getTitle());
        // Starttime is treated as seconds. Widening to long before multiplying avoids int
        // overflow: 1,500,000,000 × 1000 exceeds the int range, while the long product is
        // 1,500,000,000,000 ms.
        long mills = (long) mitems.get(i).getStarttime()* 1000L;
        // Group rows show only the date, in the default locale's format.
        holderLog.starttime.setText(SimpleDateFormat.getDateInstance(). format(mills));
        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        ViewHolderInnerLog holderInnerLog;
        if(view==null){
            holderInnerLog=new ViewHolderInnerLog();
            view=mInflater.inflate(R.layout.item_innerlogdata,null);
            holderInnerLog.title=(TextView)view.findViewById(R.id.title);
            holderInnerLog.starttime=(TextView)view.findViewById(R.id.starttime);
            holderInnerLog.frame=(FrameLayout)view.findViewById(R.id.frame);
            view.setTag(holderInnerLog);
        }else{
            holderInnerLog=(ViewHolderInnerLog)view.getTag();
        }
        holderInnerLog.title.setText(mitems.get(i).getInnerData().get(i1).getTitle()+"-"+mitems.get(i).getInnerData().get(i1).getAppname());
        long mills = (long) mitems.get(i).getInnerData().get(i1).getStarttime()* 1000L;

        // Child rows show only the time of day, since their group row already gives the date.
        holderInnerLog.starttime.setText(SimpleDateFormat.getTimeInstance(). format(mills));

        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Child rows cannot be selected.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onGroupExpanded(int i) {

    }

    @Override
    public void onGroupCollapsed(int i) {

    }

    @Override
    public long getCombinedChildId(long l, long l1) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long l) {
        return 0;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        return false;
    }

    public final class ViewHolderInnerLog{
        public TextView title;
        public TextView starttime;
        public FrameLayout frame;
    }
    public final class ViewHolderLog {
        public TextView title;
        public TextView starttime;
        public ImageView state;
    }
}
