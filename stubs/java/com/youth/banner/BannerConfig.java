// Stand-in for com.youth.banner.BannerConfig (youth5201314 banner 1.x, which no registry here serves):
// the indicator styles of a Banner.
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
}
