/*
 * Holds three note texts for the credit mall in private fields with plain getters and setters.
 * Each stays null until set, and mianze_note and lingqu_note reuse the names found in
 * CreditMallOrdersDetailBean.
 */
package com.synero.module.personal.bean;

import java.io.Serializable;

public class CreditMallNoteBean implements Serializable {
    private String mianze_note;
    private String lingqu_note;
    private String jieshao_note;

    public String getMianze_note() {
        return mianze_note;
    }

    public void setMianze_note(String mianze_note) {
        this.mianze_note = mianze_note;
    }

    public String getLingqu_note() {
        return lingqu_note;
    }

    public void setLingqu_note(String lingqu_note) {
        this.lingqu_note = lingqu_note;
    }

    public String getJieshao_note() {
        return jieshao_note;
    }

    public void setJieshao_note(String jieshao_note) {
        this.jieshao_note = jieshao_note;
    }
}
