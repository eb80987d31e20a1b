/*
 * Converts dp values to pixels using the display density of the Context given at construction.
 */
package com.norvevia.account;

import android.content.Context;

/**
 * 像素密度工具类，提供 dp 转 px 的转换能力。
 */
public final class DensityConverter {
    private Context targetContext;

    public DensityConverter(Context context) {
        this.targetContext = context;
    }

    private static float dipToPxInternal(Context context, float dipValue) {
        // The added 0.5 makes the int cast round: density 1.5 and 7 dp give 11.0, so 11.
        return (context.getResources().getDisplayMetrics().density * dipValue) + 0.5f;
    }

    public final int dipToPx(float dipValue) {
        return (int) dipToPxInternal(targetContext, dipValue);
    }

    public final float dipToPxFloat(float dipValue) {
        return dipToPxInternal(targetContext, dipValue);
    }
}
