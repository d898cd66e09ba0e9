package com.evmeno.assist.autorun;

import com.evmeno.assist.App;
import com.evmeno.autorun.ScriptEngineService;
import com.evmeno.view.accessibility.LayoutInspector;

/**
 * The app's entry to the script engine and the layout inspector, one of each for the whole app.
 */
public class AutoRun {

    private static AutoRun sInstance;

    private final ScriptEngineService mScriptEngineService;
    private final LayoutInspector mLayoutInspector;

    public static synchronized AutoRun getInstance() {
        if (sInstance == null) {
            sInstance = new AutoRun();
        }
        return sInstance;
    }

    private AutoRun() {
        mScriptEngineService = new ScriptEngineService(App.getApp());
        mLayoutInspector = new LayoutInspector();
    }

    public ScriptEngineService getScriptEngineService() {
        return mScriptEngineService;
    }

    public LayoutInspector getLayoutInspector() {
        return mLayoutInspector;
    }
}
