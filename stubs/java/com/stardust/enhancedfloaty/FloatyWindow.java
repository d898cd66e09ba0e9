// Stand-in for com.stardust.enhancedfloaty (floating windows over other apps; not served by any
// registry here): a window that FloatyService creates once it runs and tells when it stops.
package com.stardust.enhancedfloaty;

import android.view.WindowManager;

public interface FloatyWindow {

    void onCreate(FloatyService service, WindowManager manager);

    void onServiceDestroy(FloatyService service);

    void close();
}
