package com.synero.module.framework.network;

import android.util.Base64;

import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.EncryptUtils;

import java.nio.charset.StandardCharsets;

/**
 * Decodes the authcode envelope of the older POST replies: 4 characters of salt, then Base64 of the
 * RC4-style stream (keyed by md5 of the client secret key and the salt) over 10 digits of expiry,
 * 16 hex digits of check sum and the text.
 */
public class Authcode {

    public static String Decode(String source) {
        // key is 32 hex characters. Its halves give the stream base (keyA) and the check key
        // (keyB).
        String key = EncryptUtils.md5(AppCenter.INSTANCE.appConfig().getClientSecretKey());
        String keyA = EncryptUtils.md5(key.substring(0, 16));
        String keyB = EncryptUtils.md5(key.substring(16, 32));
        // Throws when source is shorter than 4 characters.
        String salt = source.substring(0, 4);
        // 64 ASCII bytes: keyA's 32 characters plus the 32 of md5 over keyA and the salt.
        byte[] cryptKey = (keyA + EncryptUtils.md5(keyA + salt)).getBytes(StandardCharsets.US_ASCII);
        byte[] data = Base64.decode(source.substring(4), Base64.DEFAULT);

        int[] box = new int[256];
        for (int i = 0; i < 256; i++) {
            box[i] = i;
        }
        // Key scheduling shuffles box by the key bytes. ASCII bytes are never negative, so j stays
        // within 0 to 255.
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + box[i] + cryptKey[i % cryptKey.length]) % 256;
            int t = box[i];
            box[i] = box[j];
            box[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int a = 0, j = 0, i = 0; i < data.length; i++) {
            a = (a + 1) % 256;
            j = (j + box[a]) % 256;
            int t = box[a];
            box[a] = box[j];
            box[j] = t;
            // Each byte is XORed with the next keystream value, and the cast keeps 8 bits.
            out[i] = (byte) (data[i] ^ box[(box[a] + box[j]) % 256]);
        }
        String result = new String(out, StandardCharsets.UTF_8);
        // The first 10 characters must be digits, or parseLong throws. 0 means no expiry.
        long expiry = Long.parseLong(result.substring(0, 10));
        String text = result.substring(26);
        // Rejects a past expiry in epoch seconds, or a check that differs from the first 16 md5
        // characters of text plus keyB.
        if ((expiry != 0 && expiry < System.currentTimeMillis() / 1000)
                || !result.substring(10, 26).equals(EncryptUtils.md5(text + keyB).substring(0, 16))) {
            throw new IllegalArgumentException("authcode: expired or altered");
        }
        return text;
    }
}
