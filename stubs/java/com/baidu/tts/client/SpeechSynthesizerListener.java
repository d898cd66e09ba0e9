// Stand-in for com.baidu.tts.client (Baidu speech synthesis, a device and a service; not rebuilt):
// told how each utterance goes, from synthesis to the end of speech.
package com.baidu.tts.client;

public interface SpeechSynthesizerListener {

    void onSynthesizeStart(String utteranceId);

    void onSynthesizeFinish(String utteranceId);

    void onSpeechStart(String utteranceId);

    void onSpeechProgressChanged(String utteranceId, int progress);

    void onSpeechFinish(String utteranceId);
}
