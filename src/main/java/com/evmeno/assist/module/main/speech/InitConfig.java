package com.evmeno.assist.module.main.speech;

import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.util.Map;

/**
 * What the synthesizer is set up with: the app's keys, the mode, the voice parameters and the
 * listener of its utterances. sn is the serial of a paid offline licence; null when there is none.
 */
public class InitConfig {

    private final String appId;
    private final String appKey;
    private final String secretKey;
    private final String sn;
    private final TtsMode ttsMode;
    private final Map<String, String> params;
    private final SpeechSynthesizerListener listener;

    public InitConfig(String appId, String appKey, String secretKey, TtsMode ttsMode,
                      Map<String, String> params, SpeechSynthesizerListener listener) {
        this(appId, appKey, secretKey, null, ttsMode, params, listener);
    }

    public InitConfig(String appId, String appKey, String secretKey, String sn, TtsMode ttsMode,
                      Map<String, String> params, SpeechSynthesizerListener listener) {
        this.appId = appId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.sn = sn;
        this.ttsMode = ttsMode;
        this.params = params;
        this.listener = listener;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public TtsMode getTtsMode() {
        return ttsMode;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public SpeechSynthesizerListener getListener() {
        return listener;
    }
}
