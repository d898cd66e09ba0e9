package com.evmeno.assist.seqtasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Gives tasks a handler of the main thread, where they report their results.
 */
public class TinyTaskExecutor {

    private static volatile Handler sMainThreadHandler;

    public static Handler getMainThreadHandler() {
        if (sMainThreadHandler == null) {
            synchronized (TinyTaskExecutor.class) {
                if (sMainThreadHandler == null) {
                    sMainThreadHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainThreadHandler;
    }
}
