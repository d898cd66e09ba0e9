package com.evmeno.app;

import android.app.Application;
import android.content.Context;

/**
 * The application's context, for code that runs outside any activity (floating windows,
 * services). The Application hands itself over in its onCreate.
 */
public class GlobalAppContext {
    private static Context sApplicationContext;

    public static void set(Application application) {
        sApplicationContext = application.getApplicationContext();
    }

    public static Context get() {
        if (sApplicationContext == null) {
            throw new IllegalStateException("GlobalAppContext.set has not been called");
        }
        return sApplicationContext;
    }
}
