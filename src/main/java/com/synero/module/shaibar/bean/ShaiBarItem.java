/*
 * Serializable holder for one displayed entry, with lists of posts, circles and topics, single
 * detail beans, and show_type as a string that selects the entry's layout. When parsed with Gson,
 * the JSON key "topic" fills shaiBarTopicItemBean; the other fields use their own names.
 */
package com.synero.module.shaibar.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 晒吧装载数据
 *
 */
public class ShaiBarItem implements Serializable {

    /**
     * 帖子
     */
    public List<ShaiBarListItemBean> threads;
    /**
     * 圈子
     */
    public List<ShaiBarCircleItemBean> quanzi;

    /**
     * item显示的样式
     */
    public String show_type;
    /**
     * 热门话题
     */
    public List<ShaiBarTopicItemBean> topics;
    /**
     * 热门话题要跳一级详情页面
     */
    @SerializedName("topic")
    public ShaiBarTopicItemBean shaiBarTopicItemBean;
    /**
     * 一级详情页面item
     */
    public ShaiBarListItemBean shaiBarListItemBean;
    /**
     * 是否来自个人详情页
     */
    public String isFromPerson;

    public ShaiBarDetailListItemBean shaiBarDetailListItemBean;
}
