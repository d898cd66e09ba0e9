package com.evmeno.assist.module.main.customlize;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One step of a VerticalStepperView: a numbered point with a line down to the next step on the
 * left, and the title, the summary and the step's own content on the right. Only the selected
 * step shows its content; a done step shows a check mark in its point.
 */
public class VerticalStepperItemView extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_SELECTED = 1;
    public static final int STATE_DONE = 2;

    static final int ACTIVATED_COLOR = 0xFF2196F3;
    static final int NORMAL_COLOR = 0xFF9E9E9E;
    static final int LINE_COLOR = 0xFFBDBDBD;

    private final TextView pointView;
    private final View lineView;
    private final TextView titleView;
    private final TextView summaryView;
    private final FrameLayout customContainer;

    private int index;
    private int state = STATE_NORMAL;

    public VerticalStepperItemView(Context context) {
        this(context, null);
    }

    public VerticalStepperItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int pad = dp(16);
        setPadding(pad, dp(8), pad, 0);

        LinearLayout left = new LinearLayout(context);
        left.setOrientation(VERTICAL);
        left.setGravity(Gravity.CENTER_HORIZONTAL);
        pointView = new TextView(context);
        pointView.setGravity(Gravity.CENTER);
        pointView.setTextColor(0xFFFFFFFF);
        pointView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        left.addView(pointView, new LinearLayout.LayoutParams(dp(24), dp(24)));
        lineView = new View(context);
        lineView.setBackgroundColor(LINE_COLOR);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(dp(1), 0, 1f);
        lineParams.topMargin = dp(4);
        left.addView(lineView, lineParams);
        addView(left, new LinearLayout.LayoutParams(dp(24), LayoutParams.MATCH_PARENT));

        LinearLayout right = new LinearLayout(context);
        right.setOrientation(VERTICAL);
        right.setPadding(dp(12), 0, 0, dp(16));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setMinHeight(dp(24));
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        right.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        summaryView = new TextView(context);
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        summaryView.setTextColor(NORMAL_COLOR);
        right.addView(summaryView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        customContainer = new FrameLayout(context);
        LinearLayout.LayoutParams customParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        customParams.topMargin = dp(8);
        right.addView(customContainer, customParams);
        addView(right, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        applyState();
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * index is 0-based; the point shows it 1-based.
     */
    public void setIndex(int index) {
        this.index = index;
        applyState();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * An empty summary takes no room.
     */
    public void setSummary(CharSequence summary) {
        summaryView.setText(summary);
        summaryView.setVisibility(TextUtils.isEmpty(summary) ? GONE : VISIBLE);
    }

    public void setCustomView(View view) {
        customContainer.removeAllViews();
        if (view != null) {
            customContainer.addView(view);
        }
    }

    /**
     * The last step has no line down to a next one.
     */
    public void setIsLastStep(boolean isLastStep) {
        lineView.setVisibility(isLastStep ? INVISIBLE : VISIBLE);
    }

    public void setState(int state) {
        this.state = state;
        applyState();
    }

    private void applyState() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(state == STATE_NORMAL ? NORMAL_COLOR : ACTIVATED_COLOR);
        pointView.setBackground(circle);
        pointView.setText(state == STATE_DONE ? "\u2713" : String.valueOf(index + 1));
        titleView.setTypeface(null, state == STATE_SELECTED ? Typeface.BOLD : Typeface.NORMAL);
        titleView.setTextColor(state == STATE_NORMAL ? NORMAL_COLOR : 0xDE000000);
        customContainer.setVisibility(state == STATE_SELECTED ? VISIBLE : GONE);
    }
}
