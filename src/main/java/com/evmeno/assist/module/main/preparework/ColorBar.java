package com.evmeno.assist.module.main.preparework;

import android.content.Context;
import android.view.View;

/**
 * A scroll bar drawn with a drawable, at the bottom of the tabs. Its width is the tab's width
 * unless setWidth gives a fixed one.
 */
public class ColorBar implements ScrollBar {
    private final View view;
    private final int height;
    private int width;

    public ColorBar(Context context, int drawableRes, int height) {
        this.view = new View(context);
        this.view.setBackgroundResource(drawableRes);
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public Gravity getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getWidth(int tabWidth) {
        return width == 0 ? tabWidth : width;
    }

    @Override
    public int getHeight(int tabHeight) {
        return height == 0 ? tabHeight : height;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // a plain bar looks the same wherever it is
    }
}
