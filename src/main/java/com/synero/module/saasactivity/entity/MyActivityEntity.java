/*
 * One row of the user's activity list: type is returned as the view type and itemEntity holds the
 * activity.
 */
package com.synero.module.saasactivity.entity;

import com.synero.module.ad.bean.AdCollection;

import java.io.Serializable;

public class MyActivityEntity implements Serializable {
    /** 类型 */
    public int type;
    /** 广告集合 */
    public AdCollection ads;
    /** 广告停留时间 */
    public int duration;

    public ActivityItemEntity itemEntity;
}
