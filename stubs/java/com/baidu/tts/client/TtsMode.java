// Stand-in for com.baidu.tts.client (Baidu speech synthesis, a device and a service; not rebuilt):
// the voice synthesis uses; the app asks for the online one.
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE
}
