package com.evmeno.assist.module.main.speech;

import com.baidu.tts.client.TtsMode;

/**
 * Settings of the speech synthesis resources. The app ships no offline voice, so synthesis runs
 * online.
 */
public interface IOfflineResourceConst {

    TtsMode DEFAULT_SDK_TTS_MODE = TtsMode.ONLINE;
}
