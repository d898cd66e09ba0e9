package com.evmeno.assist.module.main.preparework;

import android.view.View;

/**
 * A row of tabs with a scroll bar under the selected one, kept in step with a ViewPager by
 * IndicatorViewPager.
 */
public interface Indicator {

    void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter);

    void setOnItemSelectListener(OnItemSelectedListener onItemSelectedListener);

    void setOnTransitionListener(OnTransitionListener onTransitionListener);

    void setScrollBar(ScrollBar scrollBar);

    void setCurrentItem(int item, boolean anim);

    /**
     * Follows a page scroll: position is the page on the left, positionOffset how far (0 to 1) the
     * next page has come in.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /**
     * Told how selected each tab view is, from 0 (not at all) to 1 (fully), whenever that changes.
     */
    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }
}
