package com.evmeno.assist.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The vertical scroller of the instruction editor's step list.
 */
public class SwipeScrollView extends ScrollView {

    public SwipeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
