package com.evmeno.assist.seqtasks;

/**
 * Unlike Task, doTask returns nothing and reports no result or failure.
 */
public interface SyncTask {

    /**
     * Run the task.
     */
    void doTask();
}
