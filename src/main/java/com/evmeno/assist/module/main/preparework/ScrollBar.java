/*
 * Describes a sliding tab indicator: where it sits, how big it is for a given tab size, which view
 * moves, and page-scroll progress.
 */
package com.evmeno.assist.module.main.preparework;

import android.view.View;

public interface ScrollBar {
    enum Gravity{
        TOP,TOP_FLOAT,BOTTOM,BOTTOM_FLOAT,CENTENT,CENTENT_BACKGROUND;
    }

    Gravity getGravity();

    int getWidth(int mWidth);

    int getHeight(int tabheight);

    View getSlideView();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
