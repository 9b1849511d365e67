/*
 * Each call builds a new MessageDigest for its type, so calls share no state. Bytes, strings or
 * streams hash to 16 bytes for MD5 or 20 for SHA-1.
 */
package com.lanvelix.cbframework.common.util;

import com.lanvelix.cbframework.common.exception.CBInvalidParameterException;

import java.io.InputStream;
import java.security.MessageDigest;

/** Hashes by type: 1 MD5, 2 SHA-1. */
public class CBHash {

    private static MessageDigest digest(int type) throws CBInvalidParameterException {
        try {
            switch (type) {
            case 1:
                return MessageDigest.getInstance("MD5");
            case 2:
                return MessageDigest.getInstance("SHA-1");
            default:
                // An unknown type is not caught by the handler below and reaches the caller as
                // MPHS001.
                throw new CBInvalidParameterException("MPHS001");
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new CBInvalidParameterException("MPHS002");
        }
    }

    public static byte[] getHashByBytes(int type, byte[] data) throws CBInvalidParameterException {
        return digest(type).digest(data);
    }

    public static byte[] getHashByString(int type, String data) throws CBInvalidParameterException {
        // The string is encoded in the platform's default charset.
        return getHashByBytes(type, data.getBytes());
    }

    public static byte[] getHashByInputStream(int type, InputStream in) throws CBInvalidParameterException {
        MessageDigest md = digest(type);
        try {
            byte[] buf = new byte[8192];
            // Reads 8 KB at a time until read returns -1; the stream is left open for the caller.
            for (int n; (n = in.read(buf)) > 0; ) {
                md.update(buf, 0, n);
            }
        } catch (Exception e) {
            throw new CBInvalidParameterException("MPHS003");
        }
        return md.digest();
    }
}
