package com.evmeno.assist.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds one content view (a list) and lets the user pull it down when it is scrolled to its top. A
 * header view shows above the content as it moves; released past the header's height, the layout
 * stays open at that height and calls onRefresh, until setRefreshing(false) closes it.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    public interface OnPullRefreshListener {
        void onRefresh();

        /**
         * true once the pull is far enough for a release to refresh.
         */
        void onPullEnable(boolean enable);
    }

    private static final float DRAG_RATE = 0.5f;

    private final FrameLayout headerContainer;
    private final int headerHeight;
    private final int touchSlop;
    private View target;
    private OnPullRefreshListener listener;
    private boolean refreshing;
    private boolean beingDragged;
    private float initialY;
    private int offset;
    private ValueAnimator animator;

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerContainer = new FrameLayout(context);
        addView(headerContainer);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    public void setHeaderView(View header) {
        headerContainer.removeAllViews();
        headerContainer.addView(header, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * true holds the header open without calling onRefresh; false closes it.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        animateOffsetTo(refreshing ? headerHeight : 0);
    }

    private View getTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerContainer) {
                    target = child;
                    break;
                }
            }
        }
        return target;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        View content = getTarget();
        if (content != null) {
            content.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        }
        headerContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        View content = getTarget();
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + content.getMeasuredWidth(), getPaddingTop() + content.getMeasuredHeight());
        }
        headerContainer.layout(0, -headerHeight, width, 0);
        applyOffset(offset);
    }

    private boolean canChildScrollUp() {
        return canScrollUp(getTarget());
    }

    /**
     * The content may wrap its list (in a ProgressLayout, say), so visible descendants count too.
     */
    private static boolean canScrollUp(View view) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || canChildScrollUp()) {
            initialY = ev.getY();
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && ev.getY() - initialY > touchSlop) {
                    beingDragged = true;
                    initialY += touchSlop;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                beingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - initialY;
                if (!beingDragged && dy > touchSlop) {
                    beingDragged = true;
                    initialY += touchSlop;
                    dy -= touchSlop;
                }
                if (beingDragged) {
                    cancelAnimation();
                    applyOffset((int) Math.max(0, dy * DRAG_RATE));
                    if (listener != null) {
                        listener.onPullEnable(offset >= headerHeight);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (offset >= headerHeight) {
                        refreshing = true;
                        animateOffsetTo(headerHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        animateOffsetTo(0);
                    }
                }
                return true;
        }
        return true;
    }

    private void applyOffset(int value) {
        offset = value;
        View content = getTarget();
        if (content != null) {
            content.setTranslationY(value);
        }
        headerContainer.setTranslationY(value);
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void animateOffsetTo(int to) {
        cancelAnimation();
        if (offset == to) {
            return;
        }
        animator = ValueAnimator.ofInt(offset, to);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
