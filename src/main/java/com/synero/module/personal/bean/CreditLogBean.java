/*
 * Carries one credit log entry: its note, creation time and score change, all kept as strings,
 * plus a month summary object.
 */
package com.synero.module.personal.bean;

import java.io.Serializable;

public class CreditLogBean implements Serializable {
    public String event_note;
    public String create_at;

    public String scores;

    /**
     * Starts as an empty CreditLogMonthBean rather than null, so getTimeBean returns a usable
     * object unless setTimeBean is later given null.
     */
    public CreditLogMonthBean timeBean = new CreditLogMonthBean();


    public String getEvent_note() {
        return event_note;
    }

    public void setEvent_note(String event_note) {
        this.event_note = event_note;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getScores() {
        return scores;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }

    public CreditLogMonthBean getTimeBean() {
        return timeBean;
    }

    public void setTimeBean(CreditLogMonthBean timeBean) {
        this.timeBean = timeBean;
    }
}
