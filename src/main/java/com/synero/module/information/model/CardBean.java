/*
 * Plain data holder for one card: its header fields (title, tag, style, type, url) and the ordered
 * items shown inside it. The fields are private with setters, so a card can be filled in one field
 * at a time.
 */
package com.synero.module.information.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 卡片：由一条 card_fixed 新闻的 card_* 字段组成，items 为卡片中的内容
 */
public class CardBean implements Serializable {
    private String title;
    private String sub_style;
    private String sub_type;
    private String tag;
    private String url;
    private String type;
    /**
     * Declared as ArrayList, which is Serializable, so serializing a card also serializes its
     * CardInfoBean items.
     */
    private ArrayList<CardInfoBean> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_style() {
        return sub_style;
    }

    public void setSub_style(String sub_style) {
        this.sub_style = sub_style;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<CardInfoBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<CardInfoBean> items) {
        this.items = items;
    }
}
