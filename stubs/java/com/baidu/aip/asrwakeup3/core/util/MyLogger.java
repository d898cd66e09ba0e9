// Stand-in for com.baidu.aip.asrwakeup3.core (Baidu speech recognition, a device and a service;
// not rebuilt): logs what the recognizer does, and passes each line to the Handler set, if any, as a message
// whose what is WHAT_MESSAGE_STATUS.
package com.baidu.aip.asrwakeup3.core.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class MyLogger {

    public static final int WHAT_MESSAGE_STATUS = 9001;

    private static Handler handler;

    public static void setHandler(Handler handler) {
        MyLogger.handler = handler;
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
        Handler h = handler;
        if (h != null) {
            h.sendMessage(Message.obtain(h, WHAT_MESSAGE_STATUS, "[" + tag + "] " + message));
        }
    }
}
