/*
 * Converts bytes to Base64 without line breaks and back, and to uppercase hex through CBHex. A
 * null argument throws a code from MPCV001 to MPCV003.
 */
package com.lanvelix.cbframework.common.util;

import android.util.Base64;

import com.lanvelix.cbframework.common.exception.CBInvalidParameterException;

public class CBConverter {

    public static String bytesToBase64(byte[] data) throws CBInvalidParameterException {
        if (data == null) {
            throw new CBInvalidParameterException("MPCV001");
        }
        // NO_WRAP leaves off the trailing newline: 3 bytes give exactly 4 characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] base64ToBytes(String data) throws CBInvalidParameterException {
        if (data == null) {
            throw new CBInvalidParameterException("MPCV002");
        }
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public static String bytesToHex(byte[] data) throws CBInvalidParameterException {
        return CBHex.encode(data);
    }
}
