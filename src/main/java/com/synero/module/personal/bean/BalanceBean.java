package com.synero.module.personal.bean;

import java.io.Serializable;

/**
 * description:余额bean
 */

public class BalanceBean implements Serializable {


    /**
     * amount : 50.00 余额的值
     */
    public String amount;
}
