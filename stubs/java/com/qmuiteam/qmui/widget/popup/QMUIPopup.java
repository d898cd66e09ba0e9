// Stand-in for com.qmuiteam.qmui.widget.popup.QMUIPopup (QMUI Android, not served for the support
// library): a rounded white popup that shows a content view below or above an anchor view.
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class QMUIPopup {
    public static final int DIRECTION_TOP = 0;

    public static final int ANIM_AUTO = 3;

    private final Context mContext;
    private final PopupWindow mWindow;
    private final FrameLayout mRootView;
    private int mPreferredDirection;
    private int mAnimStyle = ANIM_AUTO;

    public QMUIPopup(Context context, int preferredDirection) {
        mContext = context;
        mPreferredDirection = preferredDirection;
        mRootView = new FrameLayout(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        mRootView.setBackground(bg);
        mRootView.setElevation(6 * context.getResources().getDisplayMetrics().density);
        mWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setOutsideTouchable(true);
        mWindow.setFocusable(true);
    }

    public ViewGroup.LayoutParams generateLayoutParam(int width, int height) {
        return new FrameLayout.LayoutParams(width, height);
    }

    public void setContentView(View view) {
        mRootView.removeAllViews();
        if (view.getLayoutParams() != null) {
            mRootView.addView(view, view.getLayoutParams());
        } else {
            mRootView.addView(view);
        }
    }

    public void setAnimStyle(int animStyle) {
        mAnimStyle = animStyle;
    }

    public void setPreferredDirection(int preferredDirection) {
        mPreferredDirection = preferredDirection;
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    public void dismiss() {
        mWindow.dismiss();
    }

    /**
     * Shows the popup under the anchor when the preferred direction is bottom (or none) and there
     * is room below it, otherwise above it.
     */
    public void show(View anchor) {
        mWindow.setAnimationStyle(mAnimStyle == 0 ? 0 : android.R.style.Animation_Dialog);
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mRootView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupHeight = mRootView.getMeasuredHeight();
        int popupWidth = mRootView.getMeasuredWidth();

        Rect visible = new Rect();
        anchor.getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int spaceBelow = visible.bottom - (location[1] + anchor.getHeight());
        int spaceAbove = location[1] - visible.top;

        boolean below;
        if (mPreferredDirection == DIRECTION_TOP) {
            below = spaceAbove < popupHeight && spaceBelow >= popupHeight;
        } else {
            below = spaceBelow >= popupHeight || spaceBelow >= spaceAbove;
        }
        int xOff = (anchor.getWidth() - popupWidth) / 2;
        if (below) {
            mWindow.showAsDropDown(anchor, xOff, 0);
        } else {
            mWindow.showAsDropDown(anchor, xOff, -(anchor.getHeight() + popupHeight));
        }
    }
}
