package com.lanvelix.cbframework.securitykeyboard;

/** Follows what is typed to rate the strength of a password. */
public interface CBInputStatistician {

    void delete();

    /**
     * Rates what has been typed since the last reset.
     */
    int getStrength();

    void input(char ch);

    void reset();
}
