package com.synero.module.personal.bean;

import java.io.Serializable;

/**
 * Amounts stay as strings such as "0.10", so the decimal text is shown exactly as sent rather than
 * rounded through a float.
 */
public class BalanceDetailBean implements Serializable {


    /**
     * title : 付款 标题
     * date : 2018-08-02 17:14:03 日期
     * change_type : 2 收支类型
     * change_amount : 0.10 收支金额
     * total_amount : 40.00 剩余金额
     */

    public String title;
    public String date;
    /**
     * Numeric code for income or expense, as in the sample value 2.
     */
    public int change_type;
    public String change_amount;
    public String total_amount;
}
