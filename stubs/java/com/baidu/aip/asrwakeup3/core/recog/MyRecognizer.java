// Stand-in for com.baidu.aip.asrwakeup3.core (Baidu speech recognition, a device and a service;
// not rebuilt): the recognizer. There is no microphone or speech service behind it: what the user "says" is
// the setting (system property) "baidu.asr.text", and each start hears it and reports it through
// the listener on the main thread, as the real one does (ready, begin, partial result, end, final
// result, exit). With the setting empty, nothing is heard and the recognition ends in error 7, as
// with silence. stop ends listening and recognises at once what was heard; cancel drops it.
package com.baidu.aip.asrwakeup3.core.recog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;
import com.baidu.aip.asrwakeup3.core.util.MyLogger;

import java.util.Map;

public class MyRecognizer {

    public static final String TEXT_PROPERTY = "baidu.asr.text";
    public static final int ERROR_NO_MATCH = 7;

    private static final String TAG = "MyRecognizer";

    private final Context context;
    private final IRecogListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String heard;
    private boolean released;

    public MyRecognizer(Context context, IRecogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start(Map<String, Object> params) {
        if (released) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        MyLogger.info(TAG, context.getPackageName() + " start recognition, params: " + params);
        final String text = System.getProperty(TEXT_PROPERTY, "");
        heard = text.isEmpty() ? null : text;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAsrReady();
                if (text.isEmpty()) {
                    listener.onAsrFinishError(ERROR_NO_MATCH, "No recognition result match");
                    listener.onAsrExit();
                    return;
                }
                listener.onAsrBegin();
                listener.onAsrPartialResult(new String[]{text});
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    public void stop() {
        if (heard != null) {
            handler.removeCallbacksAndMessages(null);
            finish();
        }
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
        if (heard != null) {
            heard = null;
            listener.onAsrExit();
        }
    }

    public void release() {
        cancel();
        released = true;
    }

    private void finish() {
        String text = heard;
        if (text == null) {
            return;
        }
        heard = null;
        listener.onAsrEnd();
        listener.onAsrFinalResult(new String[]{text});
        listener.onAsrExit();
    }
}
