/*
 * Label appended to credit prices in the gift list.
 */
package com.synero.module.mastershow.constant;

public class MasterShowConstant {

    public static String MasterShowCreditName = "积分";

}
