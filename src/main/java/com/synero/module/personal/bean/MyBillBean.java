/*
 * Describes one bill: order and merchant identifiers, title, amount, status text and colour,
 * payment source, refund status and times. Most payload fields are private Strings behind getters
 * and setters, and addtime alone is a long. The public fields at the end fall outside that
 * pattern.
 */
package com.synero.module.personal.bean;

import java.io.Serializable;

/**
 * 我的账单
 */
public class MyBillBean implements Serializable {

    /**
     * id : 106 账单id
     * uid : 用户id
     * order_sn : 15348149861618180 订单编号
     * com_order_sn : 15348149861684283
     * com_sn : 201808201337178
     * order_module : 20000003
     * order_title : 订单标题
     * money_sum : 0.01 支付金额
     * order_status : -100
     * status_txt : 待支付
     * status_color : #bbbbbb
     * pay_source : 0
     * pay_source_txt : 支付宝
     * refund_status : 0
     * addtime : 1534814984 时间戳
     * com_ico : 商户图标地址
     * com_name : 商户名称
     * created_at : 2018-08-21 10:03:04 日期时间格式化
     */

    private String id;
    private String uid;
    /**
     * order_sn and com_order_sn are text; a 17-digit sample like 15348149861618180 still fits in a
     * long, but callers receive a String and must parse it themselves if they need a number.
     */
    private String order_sn;
    private String com_order_sn;
    private String com_sn;
    private String order_module;
    private String order_title;
    private String money_sum;
    /**
     * order_status is text, and the sample value -100 is negative, so parsing it needs a signed
     * type and handling for input that is not numeric.
     */
    private String order_status;
    private String status_txt;
    /**
     * status_color holds a colour as text such as #bbbbbb; any colour parsing must accept the
     * leading # and cope with null when the field was never set.
     */
    private String status_color;
    private String pay_source;
    private String pay_source_txt;
    private String refund_status;
    /**
     * addtime is the only primitive among the payload fields, so it reads 0 rather than null when
     * never set; the sample 1534814984 fits easily in a long.
     */
    private long addtime;
    private String com_ico;
    private String com_name;
    private String created_at;

    /**
     * day, time, headtitle and total_amount have no getters or setters and are not in the key list
     * above, so they can only be read and written directly.
     */
    public String day;
    public String time;
    public String headtitle;
    public String total_amount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCom_order_sn() {
        return com_order_sn;
    }

    public void setCom_order_sn(String com_order_sn) {
        this.com_order_sn = com_order_sn;
    }

    public String getCom_sn() {
        return com_sn;
    }

    public void setCom_sn(String com_sn) {
        this.com_sn = com_sn;
    }

    public String getOrder_module() {
        return order_module;
    }

    public void setOrder_module(String order_module) {
        this.order_module = order_module;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_title() {
        return order_title;
    }

    public void setOrder_title(String order_title) {
        this.order_title = order_title;
    }

    public String getMoney_sum() {
        return money_sum;
    }

    public void setMoney_sum(String money_sum) {
        this.money_sum = money_sum;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(String refund_status) {
        this.refund_status = refund_status;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public String getStatus_txt() {
        return status_txt;
    }

    public void setStatus_txt(String status_txt) {
        this.status_txt = status_txt;
    }

    public String getCom_ico() {
        return com_ico;
    }

    public void setCom_ico(String com_ico) {
        this.com_ico = com_ico;
    }

    public String getCom_name() {
        return com_name;
    }

    public void setCom_name(String com_name) {
        this.com_name = com_name;
    }

    public String getPay_source() {
        return pay_source;
    }

    public void setPay_source(String pay_source) {
        this.pay_source = pay_source;
    }

    public String getStatus_color() {
        return status_color;
    }

    public void setStatus_color(String status_color) {
        this.status_color = status_color;
    }

    public String getPay_source_txt() {
        return pay_source_txt;
    }

    public void setPay_source_txt(String pay_source_txt) {
        this.pay_source_txt = pay_source_txt;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
