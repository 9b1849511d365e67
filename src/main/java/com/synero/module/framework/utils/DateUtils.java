package com.synero.module.framework.utils;

import java.util.Date;

/**
 * Date helpers.
 */
public class DateUtils {

    /**
     * Milliseconds from the given date until now.
     */
    public static long timeSince(Date date) {
        // Negative for a future date. date must not be null.
        return System.currentTimeMillis() - date.getTime();
    }
}
