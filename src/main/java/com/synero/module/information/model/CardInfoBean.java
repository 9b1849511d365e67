package com.synero.module.information.model;

import java.io.Serializable;

/**
 * 卡片中的一条内容（新闻、专栏、视频、公告）
 */
public class CardInfoBean implements Serializable {
    public String title;
    /**
     * Null until set; one item can hold several picture addresses.
     */
    public String[] images;
    public String foot_left;
    public String foot_right;
    /**
     * Kept as raw text, as in NewsInfoBean.
     */
    public String dispatch;
    public String tag;
    public String tag_color;
    /**
     * An int, so 0 until set.
     */
    public int is_gift;
    public String play_url;
    /**
     * The card adapters read it as the item's view type.
     */
    public String show_type;

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }
}
