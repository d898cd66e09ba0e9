package com.evmeno.autorun.runtime;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.evmeno.autorun.engine.JavaScriptEngine;

/**
 * What a script can call, besides standard JavaScript: files, sleep, time, log, toast, starting an
 * app, the global back and home actions, and the text/id/desc selectors over the active window.
 * Each execution has its own runtime; once onExit has run, every call throws.
 */
public class ScriptRuntime {

    private static final String TAG = "ScriptRuntime";

    public final Files files;

    private final Context mContext;
    private volatile boolean mExited = false;

    public ScriptRuntime(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        files = new Files(this, mContext.getFilesDir());
    }

    void ensureNotExited() {
        if (mExited) {
            throw new JavaScriptEngine.ScriptInterruptedException();
        }
    }

    /**
     * Sleeps on the script's thread; stopping the script ends the sleep.
     */
    public void sleep(double millis) {
        ensureNotExited();
        try {
            Thread.sleep((long) millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new JavaScriptEngine.ScriptInterruptedException();
        }
    }

    /**
     * Seconds since the epoch, as the app's records keep times.
     */
    public long time() {
        return System.currentTimeMillis() / 1000L;
    }

    public void log(String msg) {
        Log.i(TAG, msg);
    }

    public void toast(final String msg) {
        ensureNotExited();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Starts the launcher activity of an installed app; false when it has none.
     */
    public boolean launch(String packageName) {
        ensureNotExited();
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        return true;
    }

    public boolean back() {
        return performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
    }

    public boolean home() {
        return performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
    }

    private boolean performGlobalAction(int action) {
        ensureNotExited();
        AccessibilityService service = com.evmeno.assist.accessibility.AccessibilityService.getInstance();
        return service != null && service.performGlobalAction(action);
    }

    public UiSelector selector() {
        ensureNotExited();
        return new UiSelector(this);
    }

    AccessibilityService getAccessibilityService() {
        ensureNotExited();
        return com.evmeno.assist.accessibility.AccessibilityService.getInstance();
    }

    /**
     * Ends the runtime when its script has finished or been stopped; later calls from anything the
     * script left behind throw instead of acting.
     */
    public void onExit() {
        mExited = true;
    }
}
