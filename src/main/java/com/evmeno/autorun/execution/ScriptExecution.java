package com.evmeno.autorun.execution;

import com.evmeno.autorun.engine.JavaScriptEngine;
import com.evmeno.autorun.script.ScriptSource;

/**
 * One run of a script on its own engine. run() executes it on the calling thread and reports to
 * the listener; the engine is destroyed afterwards, whatever the outcome.
 */
public class ScriptExecution implements Runnable {

    private final JavaScriptEngine mEngine;
    private final ScriptSource mSource;
    private final ScriptExecutionListener mListener;

    public ScriptExecution(JavaScriptEngine engine, ScriptSource source, ScriptExecutionListener listener) {
        mEngine = engine;
        mSource = source;
        mListener = listener;
    }

    public JavaScriptEngine getEngine() {
        return mEngine;
    }

    @Override
    public void run() {
        try {
            Object result;
            try {
                mEngine.init();
                mListener.onStart(this);
                result = mEngine.execute(mSource);
            } catch (Throwable e) {
                mListener.onException(this, e instanceof Exception ? (Exception) e : new Exception(e));
                return;
            }
            mListener.onSuccess(this, result);
        } finally {
            mEngine.destroy();
        }
    }
}
