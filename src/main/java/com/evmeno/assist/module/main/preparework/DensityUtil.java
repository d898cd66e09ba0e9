package com.evmeno.assist.module.main.preparework;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to pixels, rounded: 2 dp at density 3 gives 6.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
