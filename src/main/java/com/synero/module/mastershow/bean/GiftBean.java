package com.synero.module.mastershow.bean;

/**
 * A gift that can be sent to the anchor: the same item as the tip window's gift (prices in credits and
 * in cash, pictures, the one picked).
 */
public class GiftBean extends com.synero.module.reward.bean.GiftBean {
}
