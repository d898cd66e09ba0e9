// Stand-in for com.stardust.enhancedfloaty (floating windows over other apps; not served by any
// registry here): the service that holds the floating windows. A window added before the service
// runs is created when it starts; all windows are told when it stops.
package com.stardust.enhancedfloaty;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.WindowManager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FloatyService extends Service {

    private static final Set<FloatyWindow> sWindows = new CopyOnWriteArraySet<>();
    private static FloatyService sInstance;

    private WindowManager mWindowManager;

    public static void addWindow(FloatyWindow window) {
        if (sWindows.add(window) && sInstance != null) {
            window.onCreate(sInstance, sInstance.mWindowManager);
        }
    }

    public static void removeWindow(FloatyWindow window) {
        sWindows.remove(window);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        sInstance = this;
        for (FloatyWindow window : sWindows) {
            window.onCreate(this, mWindowManager);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sInstance = null;
        for (FloatyWindow window : sWindows) {
            window.onServiceDestroy(this);
        }
        sWindows.clear();
    }
}
