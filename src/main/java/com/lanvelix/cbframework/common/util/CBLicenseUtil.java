package com.lanvelix.cbframework.common.util;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Key material derived from the licence: 24 bytes (a 3DES key) of SHA-256 over the licence hash
 * and the label the key is for ("menu.xml", "business.xml", "html", or none).
 */
public class CBLicenseUtil {

    public static byte[] getKey(byte[] licenseHash, String label) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            if (licenseHash != null) {
                md.update(licenseHash);
            }
            if (label != null) {
                // The label's bytes follow the hash, so the digest covers hash then label. A null
                // part is left out.
                md.update(label.getBytes("UTF-8"));
            }
            // SHA-256 gives 32 bytes; the first 24 are kept as a 3DES key.
            return Arrays.copyOf(md.digest(), 24);
        } catch (Exception e) {
            return new byte[24];
        }
    }
}
