/*
 * Holds one public, non-final static style value for activity display.
 */
package com.synero.module.saasactivity.util;

public class ActivityConstant {
    //活动
    public static int Style_Activity_Show = 1;
}
