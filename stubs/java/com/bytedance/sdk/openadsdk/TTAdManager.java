// Stand-in for com.bytedance.sdk.openadsdk (the Pangle ad SDK, an ad service; not rebuilt):
// makes the ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {

    TTAdNative createAdNative(Context context);

    void requestPermissionIfNecessary(Context context);
}
