/*
 * Public, non-final static settings shared across the module; any code can reassign them at
 * runtime.
 */
package com.synero.module.information.constant;

public class InformationConstant {
    public static String CreditName = "积分";
    public static int isNeedRoundTransform;
    public static int App_Show_Lines = 1;

    public static boolean needHomePageMessage;
    public static boolean isOldSearch = false;
}
