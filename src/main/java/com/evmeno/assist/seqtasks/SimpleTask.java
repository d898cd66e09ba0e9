package com.evmeno.assist.seqtasks;

/**
 * A runnable task that carries the priority it was created with (NORMAL unless given).
 */
public abstract class SimpleTask implements Runnable {

    protected final Priority priority;

    public SimpleTask() {
        this(Priority.NORMAL);
    }

    public SimpleTask(Priority priority) {
        this.priority = priority;
    }
}
