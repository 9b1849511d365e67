/*
 * Holds module-wide static values that any code can read or reassign at run time.
 */
package com.synero.module.personal.constant;

public class PersonalConstant {

    public static String CreditName = "积分";

    /**
     * 是否需要头像上传审核
     */
    public static boolean isNeedAvatarReview = false;

}
