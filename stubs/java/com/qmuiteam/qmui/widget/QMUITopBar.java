// Stand-in for com.qmuiteam.qmui.widget.QMUITopBar (QMUI Android, not served for the support
// library): a top bar with a back button at the left and views added at the right.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class QMUITopBar extends RelativeLayout {
    private View mLeftLastView;
    private View mRightLastView;

    public QMUITopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public ImageButton addLeftBackImageButton() {
        ImageButton button = new ImageButton(getContext());
        button.setId(View.generateViewId());
        button.setImageDrawable(AppCompatResources.getDrawable(getContext(), android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material));
        button.setBackgroundColor(0);
        button.setContentDescription("back");
        LayoutParams lp = new LayoutParams(dp(48), dp(48));
        lp.addRule(CENTER_VERTICAL, TRUE);
        if (mLeftLastView == null) {
            lp.addRule(ALIGN_PARENT_LEFT, TRUE);
        } else {
            lp.addRule(RIGHT_OF, mLeftLastView.getId());
        }
        addView(button, lp);
        mLeftLastView = button;
        return button;
    }

    public void addRightView(View view, int viewId, LayoutParams layoutParams) {
        view.setId(viewId);
        if (mRightLastView == null) {
            layoutParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
        } else {
            layoutParams.addRule(LEFT_OF, mRightLastView.getId());
        }
        layoutParams.addRule(CENTER_VERTICAL, TRUE);
        addView(view, layoutParams);
        mRightLastView = view;
    }
}
