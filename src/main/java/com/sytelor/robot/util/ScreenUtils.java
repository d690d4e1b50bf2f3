/*
 * Converts dp to pixels using the display density of the application context stored by init.
 */
package com.sytelor.robot.util;

import android.content.Context;

/**
 * 屏幕尺寸换算, 需先在Application中init
 */
public class ScreenUtils {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static int dp2px(float dpValue) {
        float scale = sContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the value: 10dp at density 2.75 is 27.5, which
        // becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
