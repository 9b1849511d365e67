/*
 * Payload of the payment-options request: the selectable pay_list items and the order_info
 * summary, whose OrderInfo type is Serializable.
 */
package com.synero.module.pay.bean;

import java.io.Serializable;
import java.util.List;

public class CouponResult  {

    public List<PayItem> pay_list;
    public OrderInfo order_info;

    public class OrderInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public double money_sum;
        public String total_amount;
        public long time_left;
        public String order_title;
        public String order_sn;
        public String pay_sn;

    }
}
