package com.evmeno.assist.tool;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Chained styling of a Snackbar: SnackbarUtils.Long(view, msg).danger().messageCenter()
 * .gravityFrameLayout(Gravity.TOP).show().
 */
public class SnackbarUtils {
    private static final int COLOR_CONFIRM = 0xff4caf50;
    private static final int COLOR_DANGER = 0xfff44336;

    private final Snackbar snackbar;

    private SnackbarUtils(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public static SnackbarUtils Short(View view, String message) {
        return new SnackbarUtils(Snackbar.make(view, message, Snackbar.LENGTH_SHORT));
    }

    public static SnackbarUtils Long(View view, String message) {
        return new SnackbarUtils(Snackbar.make(view, message, Snackbar.LENGTH_LONG));
    }

    /**
     * Green: an action went through.
     */
    public SnackbarUtils confirm() {
        return backColor(COLOR_CONFIRM);
    }

    /**
     * Red: an error or a refusal.
     */
    public SnackbarUtils danger() {
        return backColor(COLOR_DANGER);
    }

    private SnackbarUtils backColor(int color) {
        snackbar.getView().setBackgroundColor(color);
        getMessageView().setTextColor(0xffffffff);
        return this;
    }

    public SnackbarUtils messageCenter() {
        TextView message = getMessageView();
        message.setGravity(Gravity.CENTER);
        message.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        return this;
    }

    /**
     * Places the bar at gravity (Gravity.TOP for the top of the screen) within its parent.
     */
    public SnackbarUtils gravityFrameLayout(int gravity) {
        View view = snackbar.getView();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
        } else if (params instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) params).gravity = gravity;
        }
        view.setLayoutParams(params);
        return this;
    }

    public void show() {
        snackbar.show();
    }

    private TextView getMessageView() {
        return (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
    }
}
