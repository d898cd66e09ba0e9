// Stand-in for com.baidu.tts.client (Baidu speech synthesis, a device and a service; not rebuilt):
// whether synthesis may use the device's offline voice as well as the online one.
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE,
    MIX
}
