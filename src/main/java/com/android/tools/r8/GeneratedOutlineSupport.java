package com.android.tools.r8;

import android.view.ViewGroup;

/**
 * Code shared by several call sites, moved out of them when the app was shrunk.
 */
public class GeneratedOutlineSupport {

    /** Sets the margins to left, top, right and a bottom margin of value / divisor * factor pixels. */
    public static void outline17(float value, float divisor, float factor, ViewGroup.MarginLayoutParams params,
                                 int left, int top, int right) {
        params.setMargins(left, top, right, Math.round(value / divisor * factor));
    }

    public static String outline20(String prefix, Exception e) {
        return prefix + e;
    }
}
