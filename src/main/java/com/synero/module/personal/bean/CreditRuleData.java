/*
 * Groups credit rules: two integer score totals and a list of CreditRuleBean entries.
 * CreditHomeData holds one instance for its normal_list group and one for its prize_list group.
 */
package com.synero.module.personal.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CreditRuleData implements Serializable {

    public int today_scores;
    public int get_scores;
    /**
     * data stays null until set, and the getter hands back the same list rather than a copy.
     */
    public ArrayList<CreditRuleBean> data;

    public int getToday_scores() {
        return today_scores;
    }

    public void setToday_scores(int today_scores) {
        this.today_scores = today_scores;
    }

    public int getGet_scores() {
        return get_scores;
    }

    public void setGet_scores(int get_scores) {
        this.get_scores = get_scores;
    }

    public ArrayList<CreditRuleBean> getData() {
        return data;
    }

    public void setData(ArrayList<CreditRuleBean> data) {
        this.data = data;
    }
}
