package com.synero.module.shaibar.bean;

import java.io.Serializable;

/**
 * One tip given to a post: who gave it, when, which gift, how many and its cash price.
 */
public class RewardPersonBean implements Serializable {

    /**
     * These fields are read only, with no setters. prize_num and cash_price are strings, so parse
     * them before any arithmetic or totals.
     */
    private String avatar;
    private String nick_name;
    private String send_time;
    private String prize_title;
    private String prize_num;
    private String cash_price;

    public String getAvatar() {
        return avatar;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getPrize_title() {
        return prize_title;
    }

    public String getPrize_num() {
        return prize_num;
    }

    public String getCash_price() {
        return cash_price;
    }
}
