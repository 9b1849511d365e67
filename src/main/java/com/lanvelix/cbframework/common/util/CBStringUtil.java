/*
 * True for null or a zero-length string; a string of only spaces counts as not empty.
 */
package com.lanvelix.cbframework.common.util;

public class CBStringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
