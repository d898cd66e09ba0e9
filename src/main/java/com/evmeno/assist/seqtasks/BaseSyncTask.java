package com.evmeno.assist.seqtasks;

/**
 * A step of a TinySyncExecutor queue. The queue moves on to the next task only when
 * TinySyncExecutor.finish() is called, so a task that starts asynchronous work calls finish()
 * when that work ends.
 */
public abstract class BaseSyncTask implements SyncTask {
}
