package com.synero.module.framework.utils;

/**
 * Passwords leave the device only as their md5.
 */
public class PasswordUtil {

    public static String encrypt(String password) {
        // A null password is hashed as the empty string.
        return EncryptUtils.md5(password == null ? "" : password);
    }
}
