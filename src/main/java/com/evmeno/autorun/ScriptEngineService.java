package com.evmeno.autorun;

import android.content.Context;

import com.evmeno.autorun.engine.JavaScriptEngine;
import com.evmeno.autorun.execution.ScriptExecution;
import com.evmeno.autorun.execution.ScriptExecutionListener;
import com.evmeno.autorun.runtime.ScriptRuntime;
import com.evmeno.autorun.script.ScriptSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts each script on a thread of its own, with a fresh engine and runtime, and keeps track of
 * the ones still running so that they can all be stopped.
 */
public class ScriptEngineService {

    /**
     * How long stopAll waits for each stopped script to finish its listener calls.
     */
    private static final long STOP_WAIT_MILLIS = 1000;

    private final Context mContext;
    private final List<ScriptExecution> mRunning = new ArrayList<>();
    private int mThreadCount = 0;

    public ScriptEngineService(Context context) {
        mContext = context;
    }

    public ScriptExecution execute(ScriptSource source, final ScriptExecutionListener listener) {
        JavaScriptEngine engine = new JavaScriptEngine(new ScriptRuntime(mContext));
        final ScriptExecution execution = new ScriptExecution(engine, source, listener);
        synchronized (mRunning) {
            mRunning.add(execution);
            mThreadCount++;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    execution.run();
                } finally {
                    synchronized (mRunning) {
                        mRunning.remove(execution);
                    }
                }
            }
        }, "Script-" + mThreadCount + "-" + source.getName());
        thread.start();
        return execution;
    }

    /**
     * Stops every running script and waits a little for each to end, so that their listeners
     * have been told before this returns. Returns how many were stopped.
     */
    public int stopAll() {
        List<ScriptExecution> running;
        synchronized (mRunning) {
            running = new ArrayList<>(mRunning);
        }
        for (ScriptExecution execution : running) {
            execution.getEngine().forceStop();
        }
        for (ScriptExecution execution : running) {
            Thread thread = execution.getEngine().getThread();
            if (thread != null && thread != Thread.currentThread()) {
                try {
                    thread.join(STOP_WAIT_MILLIS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return running.size();
    }
}
