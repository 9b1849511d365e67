package com.synero.module.library.util;

/**
 * Small checks on text.
 */
public class AppUtils {

    /**
     * True for null, empty or only white space.
     */
    public static boolean isBlank(String text) {
        // trim() drops every character up to a space, so tabs and newlines alone also count as
        // blank.
        return text == null || text.trim().isEmpty();
    }
}
