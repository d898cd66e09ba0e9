// Stand-in for com.qmuiteam.qmui.util.QMUIResHelper (QMUI Android, not served for the support
// library): reads a drawable out of a styled attribute array.
package com.qmuiteam.qmui.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;

public class QMUIResHelper {

    public static Drawable getAttrDrawable(Context context, TypedArray typedArray, int index) {
        int resId = typedArray.getResourceId(index, 0);
        if (resId != 0) {
            return AppCompatResources.getDrawable(context, resId);
        }
        return typedArray.getDrawable(index);
    }
}
