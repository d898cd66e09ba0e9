package com.evmeno.assist.accessibility;

import android.view.accessibility.AccessibilityEvent;

/**
 * The app's accessibility service. Scripts and the layout inspector reach the windows of other
 * apps through the instance that is connected; getInstance() is null while the service is off.
 */
public class AccessibilityService extends android.accessibilityservice.AccessibilityService {

    private static volatile AccessibilityService sInstance;

    public static AccessibilityService getInstance() {
        return sInstance;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        sInstance = this;
    }

    /**
     * Windows are read when a script or the inspector asks for them, so events need no handling.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    }
}
