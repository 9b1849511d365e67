/*
 * Holds the credit result that postNewsShareEvent returns, as a single nested CreditBean reached
 * through getCredit and setCredit.
 */
package com.synero.module.information.model;

import java.io.Serializable;

public class NewShareEventBean implements Serializable {

    /**
     * {"score":10,"event_note":"表扬（一级）","title":"分享资讯：新闻标题"}
     */

    private CreditBean credit;


    public CreditBean getCredit() {
        return credit;
    }

    public void setCredit(CreditBean credit) {
        this.credit = credit;
    }

    /**
     * Static nested, so it can be built without an outer instance; score is kept as a String, so
     * any arithmetic on it needs parsing by the caller.
     */
    public static class CreditBean implements Serializable {
        private String  score;
        private String event_note;

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getEvent_note() {
            return event_note;
        }

        public void setEvent_note(String event_note) {
            this.event_note = event_note;
        }
    }

}
