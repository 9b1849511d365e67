package com.synero.module.mastershow.bean;

import java.io.Serializable;

/**
 * The user's credit total, which pays for gifts.
 */
public class CreditBean implements Serializable {

    /**
     * The total as text; parse it before any arithmetic.
     */
    private String scores;

    public String getScores() {
        return scores;
    }
}
