// Stand-in for com.mob (MobTech's SDK: sign-in, SMS codes and links, a service; not rebuilt):
// hands out the privacy policy, whose text is the setting (system property) "mob.privacy.policy";
// without it the request fails. Answers on the main thread, as the real one does.
package com.mob;

import android.os.Handler;
import android.os.Looper;

public class MobSDK {

    public static final String POLICY_PROPERTY = "mob.privacy.policy";

    public static void getPrivacyPolicyAsync(int type, final PrivacyPolicy.OnPolicyListener listener) {
        final String content = System.getProperty(POLICY_PROPERTY);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (content == null) {
                    listener.onFailure(new IllegalStateException("no privacy policy is set in " + POLICY_PROPERTY));
                } else {
                    listener.onComplete(new PrivacyPolicy(content));
                }
            }
        });
    }
}
