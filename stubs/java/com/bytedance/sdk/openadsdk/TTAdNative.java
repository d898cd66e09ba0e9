// Stand-in for com.bytedance.sdk.openadsdk (the Pangle ad SDK, an ad service; not rebuilt):
// loads ads for a slot and answers through the listener.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTAdNative {

    void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener);

    interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
