/*
 * Serializable data holder for one gift; its snake_case fields each have a getter and setter of
 * the same name.
 */
package com.synero.module.reward.bean;

import java.io.Serializable;

/**
 * A gift that can be given: its price in credits or in cash, and its pictures; select marks the one chosen.
 */
public class GiftBean implements Serializable {

    private String id;
    private String title;
    /**
     * Both prices are Strings, so any arithmetic on them needs the caller to parse them first.
     */
    private String credit_price;
    private String cash_price;
    private String original_img;
    private String thumb_img;
    /**
     * Starts false; setSelect changes only this gift, so keeping one choice across a list is left
     * to the caller.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCredit_price() {
        return credit_price;
    }

    public void setCredit_price(String credit_price) {
        this.credit_price = credit_price;
    }

    public String getCash_price() {
        return cash_price;
    }

    public void setCash_price(String cash_price) {
        this.cash_price = cash_price;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
