package com.evmeno.assist.seqtasks;

/**
 * The priority for the execution.
 */
public  enum Priority {
    /**
     * Declared highest first, so ordinal() gives HIGH 0, NORMAL 1, LOW 2.
     */
    HIGH, NORMAL, LOW
}
