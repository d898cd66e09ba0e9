// Stand-in for com.baidu.aip.asrwakeup3.core (Baidu speech recognition, a device and a service;
// not rebuilt): the states a recognition goes through, as the what of its messages.
package com.baidu.aip.asrwakeup3.core.recog;

public interface IStatus {

    int STATUS_NONE = 2;
    int STATUS_READY = 3;
    int STATUS_SPEAKING = 4;
    int STATUS_RECOGNITION = 5;
    int STATUS_FINISHED = 6;
}
