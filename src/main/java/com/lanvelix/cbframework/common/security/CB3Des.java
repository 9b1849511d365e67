/*
 * Both directions go through doFinal. Null input fails with MPSC001, and any cipher failure, such
 * as a key under 24 bytes or bad padding on decrypt, fails with MPSC002.
 */
package com.lanvelix.cbframework.common.security;

import com.lanvelix.cbframework.common.exception.CBInvalidParameterException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES (DESede/ECB/PKCS5Padding) with a 24-byte key; the three-part form joins k1+k2+k3 in order.
 */
public class CB3Des {

    public static byte[] encrypt(byte[] data, byte[] key) throws CBInvalidParameterException {
        return doFinal(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws CBInvalidParameterException {
        return doFinal(Cipher.DECRYPT_MODE, data, key);
    }

    public static byte[] encrypt(byte[] data, String k1, String k2, String k3) throws CBInvalidParameterException {
        // The parts are joined and encoded in the platform's default charset; three 8-character
        // ASCII parts give 24 bytes.
        return encrypt(data, (k1 + k2 + k3).getBytes());
    }

    public static byte[] decrypt(byte[] data, String k1, String k2, String k3) throws CBInvalidParameterException {
        return decrypt(data, (k1 + k2 + k3).getBytes());
    }

    private static byte[] doFinal(int mode, byte[] data, byte[] key) throws CBInvalidParameterException {
        if (data == null || key == null) {
            throw new CBInvalidParameterException("MPSC001");
        }
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            // DESedeKeySpec reads only the first 24 key bytes, so any extra bytes are ignored.
            cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)));
            // Output is padded to a multiple of 8: 10 input bytes encrypt to 16.
            return cipher.doFinal(data);
        } catch (Exception e) {
            // Only the cause's message text is kept, not the exception itself.
            throw new CBInvalidParameterException("MPSC002: " + e.getMessage());
        }
    }
}
