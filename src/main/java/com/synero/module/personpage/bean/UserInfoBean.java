package com.synero.module.personpage.bean;

/**
 * The stored profile (the JSON that UserUtils.updateInfo reads).
 */
public class UserInfoBean extends com.synero.module.personal.bean.UserInfo {
}
