/*
 * Holds one credit mall list item. It has getters only, so its values come from the parsed server
 * answer. The price and the stock arrive as strings.
 */
package com.synero.module.personal.bean;

import java.io.Serializable;

/**
 * One item of the credit mall's list.
 */
public class CreditMallGoodsBean implements Serializable {

    private String id;
    private String goods_name;
    private String goods_pic;
    private String credit_price;
    /**
     * Kept as text as received; nothing here turns it into a number.
     */
    private String stock;

    public String getId() {
        return id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public String getCredit_price() {
        return credit_price;
    }

    public String getStock() {
        return stock;
    }
}
