package com.evmeno.assist.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Drives a SuperSwipeRefreshLayout's header: a hint that follows the pull and a spinner while the
 * refresh runs. A refresh calls the OnRefreshListener; the screen calls refreshDone() when its
 * data has arrived or failed, which closes the header.
 */
public class MyPullToRefreshListener implements SuperSwipeRefreshLayout.OnPullRefreshListener {

    public interface OnRefreshListener {
        void refresh();
    }

    private final SuperSwipeRefreshLayout swipe;
    private final TextView hintView;
    private final ProgressBar progressBar;
    private OnRefreshListener onRefreshListener;

    public MyPullToRefreshListener(Context context, SuperSwipeRefreshLayout swipe) {
        this.swipe = swipe;
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        header.addView(progressBar);
        hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintView.setText("下拉刷新");
        header.addView(hintView);
        swipe.setHeaderView(header);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    @Override
    public void onRefresh() {
        hintView.setText("正在刷新");
        progressBar.setVisibility(View.VISIBLE);
        if (onRefreshListener != null) {
            onRefreshListener.refresh();
        }
    }

    @Override
    public void onPullEnable(boolean enable) {
        hintView.setText(enable ? "松开刷新" : "下拉刷新");
    }

    public void refreshDone() {
        swipe.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
        hintView.setText("下拉刷新");
    }
}
