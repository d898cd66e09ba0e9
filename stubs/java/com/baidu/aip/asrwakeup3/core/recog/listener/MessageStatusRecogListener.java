// Stand-in for com.baidu.aip.asrwakeup3.core (Baidu speech recognition, a device and a service;
// not rebuilt): hands what the recognizer hears to a Handler as messages: what is the status (IStatus); arg1 1
// marks text to show; arg2 2 marks the final result (its text ends with a line break) and arg2 3
// an error.
package com.baidu.aip.asrwakeup3.core.recog.listener;

import android.os.Handler;
import android.os.Message;

import com.baidu.aip.asrwakeup3.core.recog.IStatus;

public class MessageStatusRecogListener implements IRecogListener, IStatus {

    private static final int ARG_RESULT = 2;
    private static final int ARG_ERROR = 3;

    private final Handler handler;

    public MessageStatusRecogListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAsrReady() {
        send(STATUS_READY, 0, 0, "引擎就绪，可以开始说话。");
    }

    @Override
    public void onAsrBegin() {
        send(STATUS_SPEAKING, 0, 0, "检测到用户说话");
    }

    @Override
    public void onAsrEnd() {
        send(STATUS_RECOGNITION, 0, 0, "检测到用户说话结束");
    }

    @Override
    public void onAsrPartialResult(String[] results) {
        send(STATUS_RECOGNITION, 1, 0, results[0]);
    }

    @Override
    public void onAsrFinalResult(String[] results) {
        send(STATUS_FINISHED, 1, ARG_RESULT, results[0] + "\n");
    }

    @Override
    public void onAsrFinishError(int errorCode, String errorMessage) {
        send(STATUS_FINISHED, 0, ARG_ERROR, "识别错误, 错误码：" + errorCode + " ," + errorMessage);
    }

    @Override
    public void onAsrExit() {
        send(STATUS_NONE, 0, 0, "识别引擎结束并空闲中");
    }

    private void send(int what, int arg1, int arg2, String text) {
        if (handler == null) {
            return;
        }
        handler.sendMessage(Message.obtain(handler, what, arg1, arg2, text));
    }
}
