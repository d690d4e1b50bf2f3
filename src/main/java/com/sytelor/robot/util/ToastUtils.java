/*
 * Shows short toasts from anywhere through one static Context, so init must run before either show
 * overload is used.
 */
package com.sytelor.robot.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局Toast, 需先在Application中init
 */
public class ToastUtils {
    private static Context sContext;

    public static void init(Context context) {
        // Keeping the application context, not the caller itself, means no Activity is held after
        // it is gone.
        sContext = context.getApplicationContext();
    }

    public static void show(int resId) {
        show(sContext.getString(resId));
    }

    public static void show(String text) {
        Toast.makeText(sContext, text, Toast.LENGTH_SHORT).show();
    }
}
