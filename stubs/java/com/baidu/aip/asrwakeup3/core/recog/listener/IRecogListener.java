// Stand-in for com.baidu.aip.asrwakeup3.core (Baidu speech recognition, a device and a service;
// not rebuilt): told what the recognizer hears.
package com.baidu.aip.asrwakeup3.core.recog.listener;

public interface IRecogListener {

    void onAsrReady();

    void onAsrBegin();

    void onAsrEnd();

    void onAsrPartialResult(String[] results);

    void onAsrFinalResult(String[] results);

    void onAsrFinishError(int errorCode, String errorMessage);

    void onAsrExit();
}
