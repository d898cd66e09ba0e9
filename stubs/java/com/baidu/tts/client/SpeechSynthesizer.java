// Stand-in for com.baidu.tts.client (Baidu speech synthesis, a device and a service; not rebuilt):
// the synthesizer. There is no voice behind it: each text is recorded in the log (tag
// "SpeechSynthesizer") and reported through the listener, on the main thread and one utterance
// after another, as synthesized and then spoken to its end. pause holds the queue, resume goes
// on, stop drops what is queued.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";

    public static final int ERROR_NOT_INIT = -1;
    public static final int ERROR_TEXT_IS_EMPTY = -2;

    private static final String TAG = "SpeechSynthesizer";
    private static SpeechSynthesizer sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<String[]> queue = new ArrayDeque<>();
    private final Map<String, String> params = new HashMap<>();
    private Context context;
    private SpeechSynthesizerListener listener;
    private String appId;
    private String apiKey;
    private TtsMode ttsMode;
    private boolean paused;
    private boolean speaking;
    private int nextUtteranceId;

    public static synchronized SpeechSynthesizer getInstance() {
        if (sInstance == null) {
            sInstance = new SpeechSynthesizer();
        }
        return sInstance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        return 0;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    /**
     * Needs the context set first, as the real one does.
     */
    public int initTts(TtsMode ttsMode) {
        if (context == null) {
            return ERROR_NOT_INIT;
        }
        this.ttsMode = ttsMode;
        Log.i(TAG, "init " + ttsMode + " app " + appId + " key " + apiKey + " params " + params);
        return 0;
    }

    public synchronized int speak(String text) {
        return speak(text, String.valueOf(nextUtteranceId++));
    }

    public synchronized int speak(String text, String utteranceId) {
        if (ttsMode == null) {
            return ERROR_NOT_INIT;
        }
        if (text == null || text.isEmpty()) {
            return ERROR_TEXT_IS_EMPTY;
        }
        Log.i(TAG, "speak " + utteranceId + ": " + text);
        queue.add(new String[]{utteranceId, text});
        next();
        return 0;
    }

    public synchronized int pause() {
        paused = true;
        return 0;
    }

    public synchronized int resume() {
        paused = false;
        next();
        return 0;
    }

    public synchronized int stop() {
        queue.clear();
        return 0;
    }

    public synchronized int release() {
        queue.clear();
        handler.removeCallbacksAndMessages(null);
        speaking = false;
        listener = null;
        ttsMode = null;
        sInstance = null;
        return 0;
    }

    private void next() {
        if (speaking || paused || queue.isEmpty()) {
            return;
        }
        speaking = true;
        final String[] utterance = queue.poll();
        handler.post(new Runnable() {
            @Override
            public void run() {
                SpeechSynthesizerListener l = listener;
                if (l != null) {
                    String id = utterance[0];
                    l.onSynthesizeStart(id);
                    l.onSynthesizeFinish(id);
                    l.onSpeechStart(id);
                    l.onSpeechProgressChanged(id, utterance[1].length());
                    l.onSpeechFinish(id);
                }
                synchronized (SpeechSynthesizer.this) {
                    speaking = false;
                    next();
                }
            }
        });
    }
}
