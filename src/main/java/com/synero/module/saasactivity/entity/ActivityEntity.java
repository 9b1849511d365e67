/*
 * One row of the activity home list, where type decides which fields matter: ads for an ad row,
 * conditionEntity for the selector row, and the left and right items for activity rows.
 */
package com.synero.module.saasactivity.entity;

import com.synero.module.ad.bean.AdCollection;

import java.io.Serializable;

/**
 * 首页列表——复杂数据类型
 */
public class ActivityEntity implements Serializable {
    /** 类型 */
    public int type;
    /** 广告集合 */
    public AdCollection ads;
    /** 选择器实体 */
    public SelectedTagsEntity conditionEntity;
    /** 广告停留时间 */
    public int duration;
    /** 广告翻页刷新 */
    public boolean adViewPageRefresh = true;

    public ActivityItemEntity leftItemEntity;
    public ActivityItemEntity rightItemEntity;

}
