// Stand-in for com.youth.banner.Transformer (youth5201314 banner 1.x, which no registry here serves):
// the page animations a Banner can be given, as page transformer classes.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> Tablet = TabletTransformer.class;

    /**
     * Pages turn about their vertical middle, as a tablet turned in the hand.
     */
    public static class TabletTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            float clamped = Math.max(-1f, Math.min(1f, position));
            page.setPivotX(page.getWidth() * 0.5f);
            page.setPivotY(page.getHeight() * 0.5f);
            page.setRotationY(-30f * clamped);
        }
    }
}
