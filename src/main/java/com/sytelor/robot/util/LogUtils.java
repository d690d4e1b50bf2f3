/*
 * Wraps android.util.Log so that each level, with or without a throwable, logs under one fixed tag
 * and only while the DEBUG flag is set.
 */
package com.sytelor.robot.util;

import android.util.Log;

/**
 * Log统一管理类
 */

public class LogUtils {
    // 是否需要打印bug，true代表需要，fale代表不需要
    public static boolean DEBUG = true;

    private final static int INDEX = 4;

    /**
     * Gets the pre fix.
     *
     * @return the pre fix
     */
    private static String getPreFix() {
        // Every message shares this tag, so filtering logcat by it shows all output from these
        // methods.
        return "--Main--";
    }

    public static void v(String sMsg) {
        // DEBUG is public and mutable, so setting it false at runtime silences every method here;
        // the caller still builds the message string before the check.
        if (DEBUG) {
            Log.v(getPreFix(), sMsg);
        }

    }

    public static void v(String sMsg, Throwable throwable) {
        if (DEBUG) {
            Log.v(getPreFix(), sMsg, throwable);
        }

    }

    public static void d(String sMsg) {
        if (DEBUG) {
            Log.d(getPreFix(), sMsg);
        }

    }

    public static void d(String sMsg, Throwable throwable) {
        if (DEBUG) {
            Log.d(getPreFix(), sMsg, throwable);
        }

    }

    public static void i(String sMsg) {
        if (DEBUG) {
            Log.i(getPreFix(), sMsg);
        }

    }

    public static void i(String sMsg, Throwable throwable) {
        if (DEBUG) {
            Log.i(getPreFix(), sMsg, throwable);
        }

    }

    public static void w(String sMsg) {
        if (DEBUG) {
            Log.w(getPreFix(), sMsg);
        }

    }

    public static void w(String sMsg, Throwable throwable) {
        if (DEBUG) {
            Log.w(getPreFix(), sMsg, throwable);
        }

    }

    public static void e(String sMsg) {
        if (DEBUG) {
            Log.e(getPreFix(), sMsg);
        }
    }

    public static void e(String sMsg, Throwable throwable) {
        if (DEBUG) {
            Log.e(getPreFix(), sMsg, throwable);
        }

    }

}
