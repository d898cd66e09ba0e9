package com.evmeno.assist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps a screen's content and switches it between three states: loading (a spinner), content
 * (the children given in the layout) and error (a message that retries when tapped). Until one of
 * the show methods is called, the children show as laid out and isContent() is false.
 */
public class ProgressLayout extends FrameLayout {
    private static final int STATE_NONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_CONTENT = 2;
    private static final int STATE_ERROR = 3;

    private int state = STATE_NONE;
    private ProgressBar loadingView;
    private TextView errorView;

    public ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isContent() {
        return state == STATE_CONTENT;
    }

    public void showLoading() {
        state = STATE_LOADING;
        setContentVisible(false);
        getLoadingView().setVisibility(VISIBLE);
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
    }

    public void showContent() {
        state = STATE_CONTENT;
        setContentVisible(true);
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
    }

    /**
     * Hides the content and shows the error message; a tap on it calls retryListener.
     */
    public void showError(OnClickListener retryListener) {
        state = STATE_ERROR;
        setContentVisible(false);
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        TextView error = getErrorView();
        error.setOnClickListener(retryListener);
        error.setVisibility(VISIBLE);
    }

    private void setContentVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != loadingView && child != errorView) {
                child.setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }

    private ProgressBar getLoadingView() {
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return loadingView;
    }

    private TextView getErrorView() {
        if (errorView == null) {
            errorView = new TextView(getContext());
            errorView.setText("加载失败，点击重试");
            errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            errorView.setGravity(Gravity.CENTER);
            addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return errorView;
    }
}
