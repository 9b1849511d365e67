package com.synero.module.personal.bean;

import java.io.Serializable;

/**
 * The answer to an exchange in the credit mall: the order made.
 */
public class CreditMallExchangeBean implements Serializable {

    /**
     * Held as text and never parsed here.
     */
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
