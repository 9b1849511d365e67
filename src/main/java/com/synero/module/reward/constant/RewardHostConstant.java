/*
 * Base URLs for the reward module, built from the shared host constants.
 */
package com.synero.module.reward.constant;

import com.synero.module.framework.constant.HostConstant;

public class RewardHostConstant {

    public static String Reward_Host = HostConstant.App_Host + "api/";

    /**
     * Base URL that RewardUtil uses for gift sends.
     */
    public static String Reward_CREDIT_Host = HostConstant.Api_Host;

}
