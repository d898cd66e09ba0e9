package com.evmeno.autorun.engine;

import com.evmeno.autorun.runtime.ScriptRuntime;
import com.evmeno.autorun.script.ScriptSource;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.WrapFactory;
import org.mozilla.javascript.Wrapper;

/**
 * Runs JavaScript on Rhino in interpreted mode (optimization level -1), with the globals of its
 * ScriptRuntime. init, execute and destroy must all be called on the script's own thread;
 * forceStop may be called from any thread.
 */
public class JavaScriptEngine {

    private static final String ENGINE_KEY = "com.evmeno.autorun.engine";

    /**
     * Binds the runtime's Java members to the names scripts call. Values are turned into strings
     * before they reach the Java side, so numbers and objects can be written to files too.
     */
    private static final String PRELUDE = ""
            + "var files = {\n"
            + "  read: function(path) { return __runtime__.files.read(String(path)); },\n"
            + "  write: function(path, text) { __runtime__.files.write(String(path), String(text)); },\n"
            + "  append: function(path, text) { __runtime__.files.append(String(path), String(text)); },\n"
            + "  exists: function(path) { return __runtime__.files.exists(String(path)); }\n"
            + "};\n"
            + "function sleep(millis) { __runtime__.sleep(Number(millis)); }\n"
            + "function time() { return __runtime__.time(); }\n"
            + "function log(msg) { __runtime__.log(String(msg)); }\n"
            + "var console = { log: log };\n"
            + "function toast(msg) { __runtime__.toast(String(msg)); }\n"
            + "function launch(packageName) { return __runtime__.launch(String(packageName)); }\n"
            + "function back() { return __runtime__.back(); }\n"
            + "function home() { return __runtime__.home(); }\n"
            + "function text(str) { return __runtime__.selector().text(String(str)); }\n"
            + "function id(str) { return __runtime__.selector().id(String(str)); }\n"
            + "function desc(str) { return __runtime__.selector().desc(String(str)); }\n";

    private static final ContextFactory sContextFactory = new InterruptibleContextFactory();

    private final ScriptRuntime mRuntime;
    private Context mContext;
    private Scriptable mScope;
    private volatile Thread mThread;
    private volatile boolean mForceStopped = false;

    public JavaScriptEngine(ScriptRuntime runtime) {
        mRuntime = runtime;
    }

    public ScriptRuntime getRuntime() {
        return mRuntime;
    }

    /**
     * Enters a Rhino context on the calling thread and sets up the global scope.
     */
    public void init() {
        mThread = Thread.currentThread();
        // A stop that came before the thread was known has not interrupted it.
        if (mForceStopped) {
            throw new ScriptInterruptedException();
        }
        mContext = sContextFactory.enterContext();
        mContext.setOptimizationLevel(-1);
        mContext.setLanguageVersion(Context.VERSION_ES6);
        WrapFactory wrapFactory = new WrapFactory();
        // Strings, numbers and booleans from Java become plain JavaScript values.
        wrapFactory.setJavaPrimitiveWrap(false);
        mContext.setWrapFactory(wrapFactory);
        mContext.putThreadLocal(ENGINE_KEY, this);
        mScope = mContext.initStandardObjects();
        ScriptableObject.putProperty(mScope, "__runtime__", Context.javaToJS(mRuntime, mScope));
        mContext.evaluateString(mScope, PRELUDE, "<init>", 1, null);
    }

    /**
     * Returns the value of the script's last statement, as a Java object; null for undefined.
     */
    public Object execute(ScriptSource source) {
        Object result = mContext.evaluateString(mScope, source.getScript(), source.getName(), 1, null);
        if (result instanceof Undefined) {
            return null;
        }
        if (result instanceof Wrapper) {
            return ((Wrapper) result).unwrap();
        }
        return result;
    }

    /**
     * Makes the running script stop at its next instruction, or at once when it is sleeping or
     * waiting.
     */
    public void forceStop() {
        mForceStopped = true;
        // From now on every runtime call throws too, so a script that catches the stop can't go on
        // sleeping or acting.
        mRuntime.onExit();
        Thread thread = mThread;
        if (thread != null) {
            thread.interrupt();
        }
    }

    public Thread getThread() {
        return mThread;
    }

    /**
     * Leaves the Rhino context and ends the runtime.
     */
    public void destroy() {
        if (mContext != null) {
            mContext.removeThreadLocal(ENGINE_KEY);
            Context.exit();
            mContext = null;
        }
        mRuntime.onExit();
    }

    /**
     * Thrown into a script that was stopped.
     */
    public static class ScriptInterruptedException extends RuntimeException {
        public ScriptInterruptedException() {
            super("script stopped");
        }
    }

    /**
     * Lets the interpreter check every few thousand instructions whether its engine was stopped,
     * so that even a busy loop ends. An exception thrown here cannot be caught by the script.
     */
    private static class InterruptibleContextFactory extends ContextFactory {

        @Override
        protected Context makeContext() {
            Context cx = super.makeContext();
            cx.setInstructionObserverThreshold(10000);
            return cx;
        }

        @Override
        protected void observeInstructionCount(Context cx, int instructionCount) {
            Object engine = cx.getThreadLocal(ENGINE_KEY);
            if (engine instanceof JavaScriptEngine && ((JavaScriptEngine) engine).mForceStopped) {
                throw new ScriptInterruptedException();
            }
        }
    }
}
