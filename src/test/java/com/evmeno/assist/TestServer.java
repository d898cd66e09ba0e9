package com.evmeno.assist;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.server.StubServer;

/**
 * Starts the server stand-in once on a free local port, points the app at it, and lets the main
 * looper run what the app's requests post back.
 */
public class TestServer {
    private static int port;

    public static synchronized void start() throws java.io.IOException {
        if (port == 0) {
            port = new StubServer().start(0);
        }
        System.setProperty(RetrofitClient.SERVER_PROPERTY, "http://127.0.0.1:" + port + "/");
        RetrofitClient.reset();
    }

    /** Logs in through the server's SMS-code login, as the app keeps its user and token. */
    public static com.evmeno.assist.network.entity.user.AuUser login(String mobile) {
        com.evmeno.assist.network.entity.user.AuUser user =
                RetrofitClient.getInstance().api().runlog("", mobile, "", "").blockingFirst();
        App.getApp().setCurrentuser(user);
        App.getApp().setXCsrfToken(user);
        return user;
    }

    /** Runs the main looper until the app's requests have answered (or the time is up). */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
