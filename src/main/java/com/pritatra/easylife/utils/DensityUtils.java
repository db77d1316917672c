/*
 * Converts dp to pixels: 10 dp at density 2.0 is 20 px.
 */
package com.pritatra.easylife.utils;

import android.content.Context;

public class DensityUtils {

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
