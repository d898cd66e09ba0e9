package com.evmeno.assist.tool;

import android.view.View;
import android.view.ViewGroup;

/**
 * The target of XYAnima's size animation: ObjectAnimator sets "width" and "height", and each sets
 * that size of the view's layout params.
 */
public class ViewAnimFactory {

    private View view;

    public void setView(View view) {
        this.view = view;
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = width;
            view.setLayoutParams(params);
        }
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }
}
