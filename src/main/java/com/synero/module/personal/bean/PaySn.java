/*
 * Wraps a single pay_sn string and, unlike the other beans here, does not implement Serializable.
 */
package com.synero.module.personal.bean;

public class PaySn {
    /**
     * pay_sn : 201810181802068
     */

    public String pay_sn;
}
