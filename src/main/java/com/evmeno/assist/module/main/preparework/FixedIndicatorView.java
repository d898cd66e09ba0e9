package com.evmeno.assist.module.main.preparework;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * An Indicator whose tabs share its width equally, with the scroll bar drawn under (or over) the
 * selected tab and sliding between tabs as the pages scroll.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {
    private IndicatorViewPager.IndicatorFragmentPagerAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private OnTransitionListener onTransitionListener;
    private ScrollBar scrollBar;
    private int currentItem;
    private int scrollPosition;
    private float scrollOffset;

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        int count = adapter.getCount();
        if (currentItem >= count) {
            currentItem = 0;
        }
        for (int i = 0; i < count; i++) {
            View tab = adapter.getViewForTab(i, null, this, currentItem);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pre = currentItem;
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(v, position, pre);
                    } else {
                        setCurrentItem(position, true);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        scrollPosition = currentItem;
        scrollOffset = 0;
        updateTransitions();
        invalidate();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener onTransitionListener) {
        this.onTransitionListener = onTransitionListener;
        updateTransitions();
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        if (item < 0 || (adapter != null && item >= adapter.getCount())) {
            return;
        }
        currentItem = item;
        scrollPosition = item;
        scrollOffset = 0;
        updateTransitions();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        if (scrollBar != null) {
            scrollBar.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        updateTransitions();
        invalidate();
    }

    /**
     * The tab on the left of the scroll is selected by 1 - offset, the next one by offset, the
     * others not at all.
     */
    private void updateTransitions() {
        if (onTransitionListener == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            float percent = 0;
            if (i == scrollPosition) {
                percent = 1 - scrollOffset;
            } else if (i == scrollPosition + 1) {
                percent = scrollOffset;
            }
            onTransitionListener.onTransition(getChildAt(i), i, percent);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        boolean behind = scrollBar != null && scrollBar.getGravity() == ScrollBar.Gravity.CENTENT_BACKGROUND;
        if (behind) {
            drawScrollBar(canvas);
        }
        super.dispatchDraw(canvas);
        if (!behind) {
            drawScrollBar(canvas);
        }
    }

    private void drawScrollBar(Canvas canvas) {
        if (scrollBar == null || scrollPosition < 0 || scrollPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(scrollPosition);
        float left = tab.getLeft();
        float tabWidth = tab.getWidth();
        if (scrollPosition + 1 < getChildCount()) {
            View next = getChildAt(scrollPosition + 1);
            left += (next.getLeft() - tab.getLeft()) * scrollOffset;
            tabWidth += (next.getWidth() - tab.getWidth()) * scrollOffset;
        }
        int barWidth = scrollBar.getWidth((int) tabWidth);
        int barHeight = scrollBar.getHeight(getHeight());
        View slide = scrollBar.getSlideView();
        slide.measure(MeasureSpec.makeMeasureSpec(barWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
        slide.layout(0, 0, barWidth, barHeight);
        float top;
        switch (scrollBar.getGravity()) {
            case TOP:
            case TOP_FLOAT:
                top = 0;
                break;
            case CENTENT:
            case CENTENT_BACKGROUND:
                top = (getHeight() - barHeight) / 2f;
                break;
            default:
                top = getHeight() - barHeight;
                break;
        }
        canvas.save();
        canvas.translate(left + (tabWidth - barWidth) / 2f, top);
        slide.draw(canvas);
        canvas.restore();
    }
}
