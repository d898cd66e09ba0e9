// Stand-in for com.bytedance.sdk.openadsdk (the Pangle ad SDK, an ad service; not rebuilt):
// the SDK's entry. This stand-in has no ads to serve: every request answers on the main thread
// with the "no ad" error, so the app goes on without one.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {

    public static final int ERROR_NO_AD = 20001;

    private static final TTAdManager sManager = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative() {
                @Override
                public void loadBannerExpressAd(final AdSlot adSlot, final NativeExpressAdListener listener) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(ERROR_NO_AD, "no ad for code " + adSlot.getCodeId());
                        }
                    });
                }
            };
        }

        @Override
        public void requestPermissionIfNecessary(Context context) {
            // Serving no ads, the stand-in needs no permission.
        }
    };

    public static TTAdManager getAdManager() {
        return sManager;
    }
}
