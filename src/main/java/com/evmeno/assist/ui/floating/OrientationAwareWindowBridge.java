package com.evmeno.assist.ui.floating;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.stardust.enhancedfloaty.WindowBridge;

/**
 * A window bridge that remembers the screen orientation it last saw, so that its window can be
 * put back to the screen side when the orientation changes.
 */
public class OrientationAwareWindowBridge extends WindowBridge.DefaultImpl {

    private int mOrientation;

    public OrientationAwareWindowBridge(WindowManager.LayoutParams windowLayoutParams, WindowManager windowManager,
                                        View windowView, Context context) {
        super(windowLayoutParams, windowManager, windowView);
        mOrientation = context.getResources().getConfiguration().orientation;
    }

    /**
     * True once for each change: the new orientation is remembered.
     */
    public boolean isOrientationChanged(int orientation) {
        if (mOrientation != orientation) {
            mOrientation = orientation;
            return true;
        }
        return false;
    }
}
