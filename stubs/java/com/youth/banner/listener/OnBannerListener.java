// Stand-in for com.youth.banner.listener.OnBannerListener (youth5201314 banner 1.x, which no registry
// here serves): told the position of the banner image that was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
