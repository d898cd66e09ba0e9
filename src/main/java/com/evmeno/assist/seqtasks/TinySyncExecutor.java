package com.evmeno.assist.seqtasks;

import java.util.LinkedList;

/**
 * Runs BaseSyncTasks one at a time, in the order they were enqueued. Each task runs on the main
 * thread; the next one starts only after finish() releases the current one, whichever thread
 * calls it.
 */
public class TinySyncExecutor {

    private static TinySyncExecutor sInstance;

    private final LinkedList<BaseSyncTask> pendingTasks = new LinkedList<>();
    private BaseSyncTask currentTask;

    public static synchronized TinySyncExecutor getInstance() {
        if (sInstance == null) {
            sInstance = new TinySyncExecutor();
        }
        return sInstance;
    }

    /**
     * Queues the task, and starts it at once when no task is running.
     */
    public synchronized void enqueue(BaseSyncTask task) {
        if (task == null) {
            return;
        }
        pendingTasks.offer(task);
        if (currentTask == null) {
            scheduleNext();
        }
    }

    /**
     * Releases the current task and starts the next one, if any.
     */
    public synchronized void finish() {
        currentTask = null;
        scheduleNext();
    }

    /**
     * Drops every queued task and releases the current one, so nothing more runs until the next
     * enqueue.
     */
    public synchronized void stopwork() {
        pendingTasks.clear();
        currentTask = null;
    }

    private void scheduleNext() {
        currentTask = pendingTasks.poll();
        if (currentTask != null) {
            final BaseSyncTask task = currentTask;
            TinyTaskExecutor.getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    // A task dropped by stopwork before it got here does not run.
                    synchronized (TinySyncExecutor.this) {
                        if (currentTask != task) {
                            return;
                        }
                    }
                    task.doTask();
                }
            });
        }
    }
}
