/*
 * Has getters only, so title and items are filled only by writing the fields directly, as a JSON
 * parser does.
 */
package com.synero.module.information.model;

import java.io.Serializable;
import java.util.List;

/**
 * 频道列表：页面标题和频道
 */
public class CategoryListBean implements Serializable {
    private String title;
    private List<CategoryBean> items;

    public String getTitle() {
        return title;
    }

    public List<CategoryBean> getItems() {
        return items;
    }
}
