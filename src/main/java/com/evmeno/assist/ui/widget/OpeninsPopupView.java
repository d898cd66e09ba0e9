/*
 * Popup window built from the search-engine layout with a vertical RecyclerView. It stores a
 * current text and a selection listener set by the caller. It is shown centered over the window of
 * a given view, and a touch outside dismisses it.
 */
package com.evmeno.assist.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.evmeno.assist.R;

import java.util.ArrayList;
import java.util.List;

public class OpeninsPopupView extends PopupWindow {
    private Context mContext;
    private RecyclerView recyclerView;
    private OnSelLanItem onSelLanItem;
    private OpeninsAdapter openinsAdapter;
    /**
     * Starts as an empty string rather than null, until setCurtxt replaces it.
     */
    private String curtxt="";

    //内部类接口
    public interface OnSelLanItem {
        void onSelItem(String which, String text);

    }

    public OpeninsPopupView(Context context) {
        super(context);
        mContext = context;
        View view = View.inflate(context, R.layout.popup_searchengine, null);
        recyclerView = view.findViewById(R.id.lanlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        List<String> searchlist = new ArrayList<>();
        setContentView(view);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setCurtxt(String curtxt) {
        this.curtxt = curtxt;
        List<String> searchlist = new ArrayList<>();
        searchlist.add("百度");
        searchlist.add("360");
    }

    public void setOnSelLanItem(final OnSelLanItem onSelLanItem) {
        //给接口回调对象赋值
        this.onSelLanItem = onSelLanItem;
    }


    /**
     * 在调用showAtLocation或showAsDropDown前使用
     */
    public void preMeasure() {
        // The measured size comes from the popup's current width and height values, passed in as
        // measure specs.
        getContentView().measure(this.getWidth(), this.getHeight());
    }


    /**
     * The position is always the window's center; v only identifies the window.
     */
    public void showAsDropDownAtLocation(View v) {
        //居中显示
        showAtLocation(v, Gravity.CENTER, 0, 0);
    }
}
