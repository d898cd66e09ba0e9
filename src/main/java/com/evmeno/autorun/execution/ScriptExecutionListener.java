package com.evmeno.autorun.execution;

/**
 * Told when an execution starts and how it ends. All three are called on the script's own thread;
 * exactly one of onSuccess and onException follows onStart.
 */
public interface ScriptExecutionListener {

    void onStart(ScriptExecution execution);

    void onSuccess(ScriptExecution execution, Object result);

    void onException(ScriptExecution execution, Exception e);
}
