// Stand-in for com.mob (MobTech's SDK: sign-in, SMS codes and links, a service; not rebuilt):
// the privacy policy text that MobSDK hands out.
package com.mob;

public class PrivacyPolicy {

    private final String content;

    PrivacyPolicy(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public interface OnPolicyListener {
        void onComplete(PrivacyPolicy data);

        void onFailure(Throwable t);
    }
}
