/*
 * Reply body of a gift send, read by RewardUtil to decide whether payment must follow.
 */
package com.synero.module.reward.bean;

import java.io.Serializable;

public class GiftPayBean implements Serializable {

    /**
     * 1 means payment is required; 0 means the gift is complete.
     */
    private int need_pay;

    /**
     * Payment reference, passed on as the pay module's "no" parameter.
     */
    private String pay_data;

    public int getNeed_pay() {
        return need_pay;
    }

    public void setNeed_pay(int need_pay) {
        this.need_pay = need_pay;
    }

    public String getPay_data() {
        return pay_data;
    }

    public void setPay_data(String pay_data) {
        this.pay_data = pay_data;
    }
}
