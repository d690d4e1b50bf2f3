/*
 * Formats a duration in milliseconds with a SimpleDateFormat pattern, fixing the zone to GMT so
 * the epoch-based Date prints the raw span.
 */
package com.sytelor.robot.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SystemUtils {

    /**
     * 按pattern格式化一段时长，如 formatTime("mm:ss", 65000) 得到 "01:05"
     */
    public static String formatTime(String pattern, long milli) {
        // A new formatter on each call means no formatter is ever shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // 时长不是时刻，不能加上本地时区的偏移
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(milli));
    }
}
