/*
 * Holds one exchange order of the credit mall. It has getters only, so its values come from the
 * parsed answer. The amount and the time are strings.
 */
package com.synero.module.personal.bean;

import java.io.Serializable;

/**
 * One exchange order of the credit mall.
 */
public class CreditMallOrdersBean implements Serializable {

    private String id;
    /**
     * order_sn is a separate value from id; each has its own getter.
     */
    private String order_sn;
    private String goods_name;
    private String credit_amount;
    private String created_at;

    public String getId() {
        return id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getCredit_amount() {
        return credit_amount;
    }

    public String getCreated_at() {
        return created_at;
    }
}
