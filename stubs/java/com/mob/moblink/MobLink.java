// Stand-in for com.mob.moblink (MobTech's MobLink, links into the app, a service; not rebuilt):
// gives the MobID of a scene. The same path and parameters always give the same ID, a short
// base-36 digest of them, as the real service keeps one ID per scene. Answers on the main thread.
package com.mob.moblink;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class MobLink {

    public static void getMobID(Scene scene, final ActionListener<String> listener) {
        StringBuilder key = new StringBuilder(String.valueOf(scene.getPath()));
        if (scene.getParams() != null) {
            for (Map.Entry<String, Object> e : new TreeMap<>(scene.getParams()).entrySet()) {
                key.append('&').append(e.getKey()).append('=').append(e.getValue());
            }
        }
        String mobId = null;
        Throwable error = null;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.toString().getBytes(Charset.forName("UTF-8")));
            long value = 0;
            for (int i = 0; i < 5; i++) {
                value = (value << 8) | (digest[i] & 0xff);
            }
            mobId = Long.toString(value, 36);
        } catch (NoSuchAlgorithmException e) {
            error = e;
        }
        final String result = mobId;
        final Throwable failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    listener.onError(failure);
                } else {
                    listener.onResult(result);
                }
            }
        });
    }
}
