// Stand-in for com.stardust.floatingcircularactionmenu (a floating circular menu; not served by any
// registry here): a layout that places its item views on a half circle around its centre.
package com.stardust.floatingcircularactionmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CircularActionMenu extends FrameLayout {

    public CircularActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The items are spread from the top to the bottom of the half circle, on the side that faces
     * the screen centre: the right when the menu sits in the left half of the screen.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int cx = (right - left) / 2;
        int cy = (bottom - top) / 2;
        int radius = Math.min(cx, cy);
        int[] location = new int[2];
        getLocationOnScreen(location);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int side = location[0] + cx < screenWidth / 2 ? 1 : -1;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int r = radius - Math.max(w, h) / 2;
            double angle = count == 1 ? 0 : -Math.PI / 2 + Math.PI * i / (count - 1);
            int x = cx + side * (int) (r * Math.cos(angle));
            int y = cy + (int) (r * Math.sin(angle));
            child.layout(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
        }
    }
}
