/*
 * Stand-in for the utdid StringUtils (not served here): the one member the app calls.
 */
package com.ta.utdid2.android.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
