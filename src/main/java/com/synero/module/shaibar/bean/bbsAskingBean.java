package com.synero.module.shaibar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The questions ("asking") header: a title with its link and the pictures that page through.
 */
public class bbsAskingBean implements Serializable {

    private String title;
    private String url;
    /**
     * Null when the data has no items; each item pairs a picture with the address it opens.
     */
    private List<ItemsBean> items;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean implements Serializable {

        private String top_pic;
        private String url;

        public String getTop_pic() {
            return top_pic;
        }

        public String getUrl() {
            return url;
        }
    }
}
