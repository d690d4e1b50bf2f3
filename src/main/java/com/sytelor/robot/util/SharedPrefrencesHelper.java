/*
 * Reads and writes booleans and strings in the single private preferences file named by USER_INFO,
 * which LoginComm also clears on logout.
 */
package com.sytelor.robot.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存储工具类
 */

public class SharedPrefrencesHelper {
    /**
     * Name of the preferences file, not a key; every method here opens this file.
     */
    public static final String USER_INFO = "ROBOT_Userinfo";// 用户登录信息的标识
    public static final String NIGHT_MODE = "night_mode";//夜间模式
    /**
     * LoginComm.exit removes this key along with the login fields.
     */
    public static final String IS_PLAY = "isPlay";//判断状态方便自己code触发点击事件

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(USER_INFO,
                Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread before returning.
        preferences.edit().putBoolean(key, value).commit();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(USER_INFO,
                Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(USER_INFO,
                Context.MODE_PRIVATE);
        // Absent keys read as false here and as an empty string below, never null.
        return preferences.getBoolean(key, false);
    }

    public static String getString(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(USER_INFO,
                Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }
}
