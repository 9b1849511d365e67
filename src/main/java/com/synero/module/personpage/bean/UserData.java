package com.synero.module.personpage.bean;

/**
 * The profile of v4/users/profile with the counters the personal-centre home shows.
 */
public class UserData extends com.synero.module.personal.bean.UserData {

    /**
     * All three are strings. balance "1250" is 12.50 in whole units, since balance is in cents.
     */
    private String credit;
    private String card;
    /**
     * In cents.
     */
    private String balance;

    public String getCredit() {
        return credit;
    }

    public String getCard() {
        return card;
    }

    public String getBalance() {
        return balance;
    }
}
