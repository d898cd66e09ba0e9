// Stand-in for com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout (QMUI Android, not served for the
// support library): the collapsing container of a QMUITopBar inside an AppBarLayout, as the design
// library's CollapsingToolbarLayout does it for a Toolbar.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.AttributeSet;

public class QMUICollapsingTopBarLayout extends CollapsingToolbarLayout {

    public QMUICollapsingTopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
