package com.lanvelix.cbframework.securitykeyboard;

/** Turns the characters typed on the security keyboard into the value that is sent. */
public interface CBInputEncryptor {

    void delete();

    /**
     * The keyboard calls this on the first constant of an encryptor enum to get the instance it
     * uses.
     */
    CBInputEncryptor getInstance();

    String getValue();

    void input(char ch);

    void reset();
}
