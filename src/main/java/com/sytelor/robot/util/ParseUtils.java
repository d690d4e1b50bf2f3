/*
 * Parse strings to numbers, returning 0 for null, non-numeric or out-of-range text; parseInt
 * accepts only int-range values, so "3000000000" gives 0.
 */
package com.sytelor.robot.util;

public class ParseUtils {
    public static long parseInt(String string) {
        long result = 0;
        try {
            result = Integer.parseInt(string);
        } catch (NumberFormatException e) {
            // ignore
        }
        return result;
    }

    public static long parseLong(String string) {
        long result = 0;
        try {
            result = Long.parseLong(string);
        } catch (NumberFormatException e) {
            // ignore
        }
        return result;
    }
}
