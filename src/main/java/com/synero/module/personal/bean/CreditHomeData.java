/*
 * Holds the credit home payload: the user's credit as text plus two CreditRuleData groups. Gson
 * reads these from the keys my_credit, normal_list and prize_list.
 */
package com.synero.module.personal.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreditHomeData implements Serializable {

    public String my_credit;
    /**
     * Gson fills this field from the normal_list key, not rule_list, so the annotation must match
     * the payload while the field and accessor names can differ.
     */
    @SerializedName("normal_list")
    public CreditRuleData rule_list;

    @SerializedName("prize_list")
    public CreditRuleData prize_list;

    public String getMy_credit() {
        return my_credit;
    }

    public void setMy_credit(String my_credit) {
        this.my_credit = my_credit;
    }

    public CreditRuleData getRule_list() {
        return rule_list;
    }

    public void setRule_list(CreditRuleData rule_list) {
        this.rule_list = rule_list;
    }

    public CreditRuleData getPrize_list() {
        return prize_list;
    }

    public void setPrize_list(CreditRuleData prize_list) {
        this.prize_list = prize_list;
    }
}
