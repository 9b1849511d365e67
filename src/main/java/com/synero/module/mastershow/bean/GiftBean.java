package com.synero.module.mastershow.bean;

import java.io.Serializable;

/**
 * A gift that can be sent to the anchor: its prices in credits and in cash, and its pictures;
 * select marks the one picked in the gift window.
 */
public class GiftBean implements Serializable {

    private String id;
    private String title;
    private String credit_price;
    private String cash_price;
    private String original_img;
    private String thumb_img;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCredit_price() {
        return credit_price;
    }

    public String getCash_price() {
        return cash_price;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
