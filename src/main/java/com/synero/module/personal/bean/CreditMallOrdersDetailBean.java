/*
 * Holds one credit-exchange order in detail: identifiers, the goods bought, two prices, a
 * redemption code, a pickup flag, a creation time and two note texts. Every field is a private
 * String with a plain getter and setter, so prices, counts and times need parsing before any
 * arithmetic.
 */
package com.synero.module.personal.bean;

import java.io.Serializable;

/**
 * description:积分兑换历史详情
 */

public class CreditMallOrdersDetailBean implements Serializable {

    /**
     * id : 14
     * order_sn : 20180629162935040416
     * goods_id : 16
     * goods_name : 兑换商品
     * goods_num : 1
     * goods_pic : 商品图片地址
     * market_price : 188.00
     * credit_price : 88
     * convert_code : 135455
     * is_get : 0
     * created_at : 1530261235
     */

    private String id;
    /**
     * order_sn stays a string; the 20-digit sample 20180629162935040416 is larger than
     * Long.MAX_VALUE (9223372036854775807, 19 digits), so parsing it as a long would fail.
     */
    private String order_sn;
    private String goods_id;
    private String goods_name;
    private String goods_num;
    private String goods_pic;
    private String market_price;
    /**
     * Neither price is derived from the other in this class; the sample holds them side by side as
     * 88 and 188.00.
     */
    private String credit_price;
    private String convert_code;
    /**
     * is_get is text such as "0" and stays null until set, so check for null before comparing it
     * with equals.
     */
    private String is_get;
    /**
     * created_at is text, not a number, so any date formatting must parse it first.
     */
    private String created_at;
    /**
     * mianze_note and lingqu_note are not in the key list above but are still fields here, with
     * the same names as in CreditMallNoteBean.
     */
    private String mianze_note;
    private String lingqu_note;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public void setGoods_pic(String goods_pic) {
        this.goods_pic = goods_pic;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getCredit_price() {
        return credit_price;
    }

    public void setCredit_price(String credit_price) {
        this.credit_price = credit_price;
    }

    public String getConvert_code() {
        return convert_code;
    }

    public void setConvert_code(String convert_code) {
        this.convert_code = convert_code;
    }

    public String getIs_get() {
        return is_get;
    }

    public void setIs_get(String is_get) {
        this.is_get = is_get;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getLingqu_note() {
        return lingqu_note;
    }

    public void setLingqu_note(String lingqu_note) {
        this.lingqu_note = lingqu_note;
    }

    public String getMianze_note() {
        return mianze_note;
    }

    public void setMianze_note(String mianze_note) {
        this.mianze_note = mianze_note;
    }
}
