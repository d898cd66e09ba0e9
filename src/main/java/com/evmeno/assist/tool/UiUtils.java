package com.evmeno.assist.tool;

import android.content.Context;

public class UiUtils {

    /**
     * dp to pixels, rounded: 60 dp at density 3 gives 180.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
