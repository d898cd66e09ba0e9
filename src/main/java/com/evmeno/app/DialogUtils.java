package com.evmeno.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class DialogUtils {

    /**
     * Shows dialog and returns it. A dialog built on a context that is not an activity (a
     * floating window or a service) has no window to sit on, so it is shown as an overlay window.
     */
    public static <T extends Dialog> T showDialog(T dialog) {
        if (!isActivityContext(dialog.getContext())) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE);
            }
        }
        dialog.show();
        return dialog;
    }

    private static boolean isActivityContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return true;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }
}
