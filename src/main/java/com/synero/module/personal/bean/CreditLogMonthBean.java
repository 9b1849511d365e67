/*
 * Sums up one month of credit activity: the month label and the credit gained and used. Each is
 * kept as text, so any arithmetic needs parsing first.
 */
package com.synero.module.personal.bean;

import java.io.Serializable;

public class CreditLogMonthBean implements Serializable {
    public String month;
    public String credit_get;
    public String credit_use;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getCredit_get() {
        return credit_get;
    }

    public void setCredit_get(String credit_get) {
        this.credit_get = credit_get;
    }

    public String getCredit_use() {
        return credit_use;
    }

    public void setCredit_use(String credit_use) {
        this.credit_use = credit_use;
    }
}
