package com.evmeno.assist.ui.floating;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.stardust.enhancedfloaty.FloatyService;
import com.stardust.enhancedfloaty.FloatyWindow;

/**
 * A floating window over the whole screen. It takes focus, so its view gets key events such as
 * Back.
 */
public abstract class FullScreenFloatyWindow implements FloatyWindow {

    private WindowManager mWindowManager;
    private View mView;

    protected abstract View inflateView(FloatyService service);

    @Override
    public void onCreate(FloatyService service, WindowManager manager) {
        mWindowManager = manager;
        mView = inflateView(service);
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                type, 0, PixelFormat.TRANSLUCENT);
        mWindowManager.addView(mView, params);
        mView.setFocusableInTouchMode(true);
        mView.requestFocus();
    }

    @Override
    public void onServiceDestroy(FloatyService service) {
        close();
    }

    /**
     * Removes the window; later calls do nothing.
     */
    @Override
    public void close() {
        FloatyService.removeWindow(this);
        if (mView != null) {
            mWindowManager.removeView(mView);
            mView = null;
        }
    }
}
