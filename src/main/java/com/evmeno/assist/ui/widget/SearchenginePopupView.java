package com.evmeno.assist.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.evmeno.assist.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup listing search engines. Choosing one passes its name and the current text to OnSelLanItem
 * and closes the popup.
 */
public class SearchenginePopupView extends PopupWindow {
    private SearchengineAdapter searchengineAdapter;
    private Context mContext;
    private RecyclerView recyclerView;
    private String curtxt = "";
    private OnSelLanItem onSelLanItem;

    public SearchenginePopupView(Context context) {
        super(context);
        mContext = context;
        View v = View.inflate(context, R.layout.popup_searchengine, null);
        recyclerView = v.findViewById(R.id.lanlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        searchengineAdapter = new SearchengineAdapter(recyclerView);
        // Starts empty. The entries are filled in by setCurtxt.
        List<String> searchlist = new ArrayList<>();
        searchengineAdapter.setData(searchlist, curtxt);
        searchengineAdapter.setOnSelectClickLisener(new SearchengineAdapter.OnSelectClickLisener() {
            @Override
            public void onClick(int pos, String text, String curstr) {
                // Without a listener a tap does nothing and the popup stays open.
                if (onSelLanItem != null) {
                    onSelLanItem.onSelItem(text, curstr);
                    dismiss();
                }
            }
        });
        recyclerView.setAdapter(searchengineAdapter);
        this.setContentView(v);
        this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        this.setOutsideTouchable(true);
        this.setFocusable(true);
    }

    /**
     * Each call rebuilds the fixed two-entry list and pairs it with the given text. Call this
     * before showing, or the list is empty.
     */
    public void setCurtxt(String curtxt) {
        this.curtxt = curtxt;
        List<String> searchlist = new ArrayList<>();
        searchlist.add("百度");
        searchlist.add("360");
        searchengineAdapter.setData(searchlist, curtxt);
        searchengineAdapter.notifyDataSetChanged();
    }

    public interface OnSelLanItem {
        void onSelItem(String text, String curstr);
    }

    public void setOnSelLanItem(OnSelLanItem onSelLanItem) {
        this.onSelLanItem = onSelLanItem;
    }

    /**
     * Measures the content so its size is known before showing.
     */
    public void preMeasure() {
        getContentView().measure(this.getWidth(), this.getHeight());
    }


    /**
     * Always centred on the screen, whatever the parent's position.
     */
    public void showAsDropDownAtLocation(View parent) {
        super.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
