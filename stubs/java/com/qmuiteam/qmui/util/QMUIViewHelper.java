// Stand-in for com.qmuiteam.qmui.util.QMUIViewHelper (QMUI Android, not served for the support
// library): view ids and the selected state of image views.
package com.qmuiteam.qmui.util;

import android.view.View;
import android.widget.ImageView;

public class QMUIViewHelper {

    public static int generateViewId() {
        return View.generateViewId();
    }

    /**
     * Sets the selected state, and when the drawable is the same object for both states, forces it
     * to redraw with the new state.
     */
    public static void safeSetImageViewSelected(ImageView imageView, boolean selected) {
        if (imageView == null) {
            return;
        }
        imageView.setSelected(selected);
        if (imageView.getDrawable() != null) {
            imageView.getDrawable().setState(imageView.getDrawableState());
            imageView.invalidate();
        }
    }
}
