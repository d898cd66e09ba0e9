package com.evmeno.assist.module.main.detailtask;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Opens a row by growing it from nothing to its height and closes it by shrinking it away, as
 * the task forms show and hide their setting rows.
 */
public class MoveAnim {
    private static final int DURATION = 200;
    private static MoveAnim instance;

    public static synchronized MoveAnim getInstance() {
        if (instance == null) {
            instance = new MoveAnim();
        }
        return instance;
    }

    /**
     * Shows v and grows it to height. A height of 0 or less (a row that was hidden when it was
     * measured) grows it to the height its content needs.
     */
    public void animateOpen(final View v, int height) {
        if (height <= 0) {
            height = measureHeight(v);
        }
        v.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(v, 0, height);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Back to wrap_content, so later text changes can resize the row.
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                if (lp != null) {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    v.setLayoutParams(lp);
                }
            }
        });
        animator.start();
    }

    /**
     * Shrinks v from its current height to nothing, then hides it. A row already hidden stays so.
     */
    public void animateClose(final View v) {
        if (v.getVisibility() == View.GONE) {
            return;
        }
        ValueAnimator animator = createDropAnimator(v, v.getHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                if (lp != null) {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    v.setLayoutParams(lp);
                }
            }
        });
        animator.start();
    }

    private int measureHeight(View v) {
        View parent = (View) v.getParent();
        int width = parent != null ? parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight() : 0;
        int widthSpec = width > 0
                ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return v.getMeasuredHeight();
    }

    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                if (lp != null) {
                    lp.height = (Integer) animation.getAnimatedValue();
                    v.setLayoutParams(lp);
                }
            }
        });
        return animator;
    }
}
