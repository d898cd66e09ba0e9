package com.evmeno.assist.module.main.speech;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * A synthesizer that does its work on a thread of its own, so that setting it up and speaking
 * never hold up the screen. Calls run there in the order they were made, after the set-up.
 */
public class NonBlockSyntherizer extends MySyntherizer {

    private final HandlerThread workThread;
    private final Handler workHandler;

    public NonBlockSyntherizer(Context context, InitConfig initConfig, Handler mainHandler) {
        super(context, initConfig, mainHandler);
        workThread = new HandlerThread("NonBlockSyntherizer-thread");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
    }

    @Override
    public int speak(final String text) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                NonBlockSyntherizer.super.speak(text);
            }
        });
        return 0;
    }

    @Override
    public int pause() {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                NonBlockSyntherizer.super.pause();
            }
        });
        return 0;
    }

    @Override
    public int resume() {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                NonBlockSyntherizer.super.resume();
            }
        });
        return 0;
    }

    @Override
    public int stop() {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                NonBlockSyntherizer.super.stop();
            }
        });
        return 0;
    }

    /**
     * Releases the synthesizer, then ends the work thread.
     */
    @Override
    public void release() {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                NonBlockSyntherizer.super.release();
                workThread.quit();
            }
        });
    }
}
