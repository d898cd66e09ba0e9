package com.evmeno.assist.seqtasks;

/**
 * A simple task with result
 *
 */
public abstract class Task<T> extends SimpleTask{

    public Task() {

    }

    public Task(Priority priority) {
        super(priority);
    }


    @Override
    public void run() {
        // Catching Throwable routes even Errors from doInBackground to onFail rather than the
        // worker thread.
        try {
            final T result = doInBackground();
            // Both outcomes are posted to the main-thread handler, so onSuccess and onFail run
            // there, after doInBackground has finished.
            TinyTaskExecutor.getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(result);
                }
            });
        } catch (final Throwable throwable) {
            TinyTaskExecutor.getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    onFail(throwable);
                }
            });
        }
    }

    public abstract T doInBackground();

    /**
     * It will be called on the UI thread if success.
     * @param result
     */
    public abstract void onSuccess(T result);

    /**
     * It will be called on the UI thread if fail.
     * @param throwable
     */
    public abstract void onFail(Throwable throwable);
}
