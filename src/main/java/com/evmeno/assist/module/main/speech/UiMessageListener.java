package com.evmeno.assist.module.main.speech;

import android.os.Handler;
import android.os.Message;

import com.baidu.tts.client.SpeechSynthesizerListener;

/**
 * Passes the synthesizer's events to the screen's handler, and runs the work that waits for the
 * end of speech when an utterance has been spoken.
 */
public class UiMessageListener implements SpeechSynthesizerListener {

    private final Handler mainHandler;
    private final SpeechHelper.AfterSpeechWork afterSpeechWork;

    public UiMessageListener(Handler mainHandler, SpeechHelper.AfterSpeechWork afterSpeechWork) {
        this.mainHandler = mainHandler;
        this.afterSpeechWork = afterSpeechWork;
    }

    @Override
    public void onSynthesizeStart(String utteranceId) {
        sendMessage(MainHandlerConstant.PRINT, 0, "synthesize start " + utteranceId);
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
        sendMessage(MainHandlerConstant.PRINT, 0, "synthesize finish " + utteranceId);
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        sendMessage(MainHandlerConstant.PRINT, 0, "speech start " + utteranceId);
    }

    /**
     * progress is how many characters of the utterance have been spoken.
     */
    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
        sendMessage(MainHandlerConstant.UI_CHANGE_SYNTHES_TEXT_SELECTION, progress, utteranceId);
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        sendMessage(MainHandlerConstant.PRINT, 0, "speech finish " + utteranceId);
        if (afterSpeechWork != null) {
            afterSpeechWork.afterWork();
        }
    }

    private void sendMessage(int what, int arg1, String text) {
        if (mainHandler != null) {
            Message msg = Message.obtain(mainHandler, what, arg1, 0, text);
            mainHandler.sendMessage(msg);
        }
    }
}
