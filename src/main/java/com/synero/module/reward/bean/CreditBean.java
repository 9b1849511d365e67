/*
 * Serializable bean whose single field, scores, holds the balance as a String.
 */
package com.synero.module.reward.bean;

import java.io.Serializable;

/**
 * The user's credit balance.
 */
public class CreditBean implements Serializable {

    private String scores;

    public String getScores() {
        return scores;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }
}
