package com.evmeno.assist.module.main.speech;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.baidu.tts.client.SpeechSynthesizer;

import java.util.Map;

/**
 * Sets up the speech synthesizer from an InitConfig and speaks through it. Every call runs on the
 * calling thread.
 */
public class MySyntherizer {

    private static final String TAG = "MySyntherizer";

    protected final Context context;
    protected final InitConfig initConfig;
    protected final Handler mainHandler;
    protected SpeechSynthesizer mSpeechSynthesizer;
    protected volatile boolean isInitied = false;

    protected MySyntherizer(Context context, InitConfig initConfig, Handler mainHandler) {
        this.context = context;
        this.initConfig = initConfig;
        this.mainHandler = mainHandler;
    }

    /**
     * Returns whether the synthesizer could be set up; INIT_SUCCESS goes to the handler when it
     * could.
     */
    protected boolean init() {
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(context);
        mSpeechSynthesizer.setSpeechSynthesizerListener(initConfig.getListener());
        mSpeechSynthesizer.setAppId(initConfig.getAppId());
        mSpeechSynthesizer.setApiKey(initConfig.getAppKey(), initConfig.getSecretKey());
        for (Map.Entry<String, String> e : initConfig.getParams().entrySet()) {
            mSpeechSynthesizer.setParam(e.getKey(), e.getValue());
        }
        int result = mSpeechSynthesizer.initTts(initConfig.getTtsMode());
        if (result != 0) {
            Log.e(TAG, "initTts failed: " + result);
            return false;
        }
        isInitied = true;
        if (mainHandler != null) {
            mainHandler.sendEmptyMessage(MainHandlerConstant.INIT_SUCCESS);
        }
        return true;
    }

    public int speak(String text) {
        if (!isInitied) {
            Log.e(TAG, "speak before init: " + text);
            return SpeechSynthesizer.ERROR_NOT_INIT;
        }
        return mSpeechSynthesizer.speak(text);
    }

    public int pause() {
        return isInitied ? mSpeechSynthesizer.pause() : SpeechSynthesizer.ERROR_NOT_INIT;
    }

    public int resume() {
        return isInitied ? mSpeechSynthesizer.resume() : SpeechSynthesizer.ERROR_NOT_INIT;
    }

    public int stop() {
        return isInitied ? mSpeechSynthesizer.stop() : SpeechSynthesizer.ERROR_NOT_INIT;
    }

    public void release() {
        if (isInitied) {
            mSpeechSynthesizer.release();
            isInitied = false;
        }
    }
}
