package com.evmeno.assist.module.main.editins;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of equally wide tab titles with a strip under the active one. Tapping a title makes it
 * active; with a ViewPager set, the pager and the strip follow each other, and the pager's page
 * events are handed on to the listener set through setOnPageChangeListener.
 */
public class NavigationTabStrip extends View implements ViewPager.OnPageChangeListener {

    private static final int ACTIVE_COLOR = 0xFF47A842;
    private static final int INACTIVE_COLOR = 0xFF888888;

    private String[] titles = new String[0];
    private int index = -1;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float stripHeight;

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        stripPaint.setColor(ACTIVE_COLOR);
        stripHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
    }

    public void setTitles(String... titles) {
        this.titles = titles == null ? new String[0] : titles;
        if (index >= this.titles.length) {
            index = this.titles.length - 1;
        }
        requestLayout();
        invalidate();
    }

    /**
     * The pager's pages and this strip's tabs are matched by position.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    /**
     * -1 until a tab has been made active.
     */
    public int getTabIndex() {
        return index;
    }

    /**
     * Makes the tab at tabIndex active and shows its page. An index outside the titles is ignored.
     */
    public void setTabIndex(int tabIndex) {
        if (tabIndex < 0 || tabIndex >= titles.length) {
            return;
        }
        index = tabIndex;
        if (viewPager != null && viewPager.getCurrentItem() != tabIndex) {
            viewPager.setCurrentItem(tabIndex, true);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = titlePaint.getFontMetrics();
        int wanted = (int) (fm.descent - fm.ascent + stripHeight * 8) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (titles.length == 0) {
            return;
        }
        float tabWidth = (float) getWidth() / titles.length;
        Paint.FontMetrics fm = titlePaint.getFontMetrics();
        float baseline = (getHeight() - fm.ascent - fm.descent) / 2f;
        for (int i = 0; i < titles.length; i++) {
            titlePaint.setColor(i == index ? ACTIVE_COLOR : INACTIVE_COLOR);
            String title = titles[i] == null ? "" : titles[i];
            canvas.drawText(title, tabWidth * i + tabWidth / 2f, baseline, titlePaint);
        }
        if (index >= 0) {
            float left = tabWidth * index + tabWidth / 4f;
            canvas.drawRect(left, getHeight() - stripHeight, left + tabWidth / 2f, getHeight(), stripPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (titles.length == 0 || !isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int tab = (int) (event.getX() / ((float) getWidth() / titles.length));
            setTabIndex(Math.max(0, Math.min(titles.length - 1, tab)));
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        index = position;
        invalidate();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
