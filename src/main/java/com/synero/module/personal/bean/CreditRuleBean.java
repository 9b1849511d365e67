package com.synero.module.personal.bean;

import java.io.Serializable;

/**
 * One way of earning credit: the credit earned today (scores) of the most it gives (credit_amount).
 */
public class CreditRuleBean implements Serializable {

    private String name;
    private String desc;
    private String icon;
    /**
     * Both counts are strings, so a caller comparing scores with credit_amount must parse them
     * first.
     */
    private String scores;
    private String credit_amount;
    private String dispatch;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getScores() {
        return scores;
    }

    public String getCredit_amount() {
        return credit_amount;
    }

    public String getDispatch() {
        return dispatch;
    }
}
