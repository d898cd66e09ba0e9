// Stand-in for com.mob.secverify (MobTech's one-key login, a sign-in service; not rebuilt).
// The phone's own number is the setting (system property) "secverify.phone". With it, the login
// succeeds: the token is the number in Base64 (what the real service lets the app's server
// exchange for the number), the opToken is new for each login, and the operator (CMCC, CUCC or
// CTCC) follows from the number's prefix. Without it, the login fails as on a phone with no SIM.
// Answers on the main thread, as the real one does.
package com.mob.secverify;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class SecVerify {

    public static final String PHONE_PROPERTY = "secverify.phone";
    public static final int ERROR_NO_SIM = 6119001;

    private static final List<String> CMCC = Arrays.asList("134", "135", "136", "137", "138", "139",
            "147", "150", "151", "152", "157", "158", "159", "172", "178", "182", "183", "184", "187",
            "188", "195", "197", "198");
    private static final List<String> CUCC = Arrays.asList("130", "131", "132", "145", "155", "156",
            "166", "167", "171", "175", "176", "185", "186", "196");

    public static void verify(final VerifyCallback callback) {
        String phone = System.getProperty(PHONE_PROPERTY, "").replaceAll("[^0-9]", "");
        if (phone.startsWith("86") && phone.length() == 13) {
            phone = phone.substring(2);
        }
        final String number = phone;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (number.isEmpty()) {
                    callback.onFailure(new VerifyException(ERROR_NO_SIM, "no phone number in " + PHONE_PROPERTY));
                    return;
                }
                String token = Base64.encodeToString(number.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
                callback.onComplete(new VerifyResult(UUID.randomUUID().toString(), token, operatorOf(number)));
            }
        });
    }

    private static String operatorOf(String number) {
        String prefix = number.length() >= 3 ? number.substring(0, 3) : number;
        if (CMCC.contains(prefix)) {
            return "CMCC";
        }
        if (CUCC.contains(prefix)) {
            return "CUCC";
        }
        return "CTCC";
    }
}
