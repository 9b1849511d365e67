/*
 * Holds shared runtime identifiers and the numeric success code zero.
 */
package com.synero.module.framework.constant;

public class Constant {
    public static final String RuntimeCode = "Palau";
    public static final String RuntimeVersion = "1.1";

    public static final int SUCCESS = 0;
}
