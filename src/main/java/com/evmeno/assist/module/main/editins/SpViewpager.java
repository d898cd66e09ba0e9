/*
 * ViewPager that tells a listener about every touch event it dispatches, after handling the event
 * itself.
 */
package com.evmeno.assist.module.main.editins;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SpViewpager extends ViewPager {
    private SwipeLisener swipeLisener;

    public void setSwipeLisener(SwipeLisener swipeLisener) {
        this.swipeLisener = swipeLisener;
    }

    public SpViewpager(Context context) {
        super(context);
    }

    public SpViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The pager handles the event first and its result is returned unchanged, so paging works
        // as before; a listener must be set before the first touch arrives.
        boolean result = super.dispatchTouchEvent(ev);
        swipeLisener.onSwipe();
        return result;
    }


    public interface SwipeLisener{
        void onSwipe();
    }
}
