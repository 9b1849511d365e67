/*
 * Keeps the storage's JSON object encrypted and Base64-encoded under one key of a private
 * SharedPreferences file. The constructor loads and decrypts it, and commit writes the whole
 * object back.
 */
package com.lanvelix.cbframework.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvelix.cbframework.CBFramework;
import com.lanvelix.cbframework.common.util.CBConverter;

import org.json.JSONObject;

/** Encrypted storage in the host's own preferences (the counterpart of CBSystemStorage). */
public class CBPrivateStorage extends CBSecurityStorage {

    private static final String KEY = "data";

    public CBPrivateStorage() {
        try {
            // Any failure here, including a missing or undecryptable value, leaves data null, so
            // the storage starts empty instead of failing.
            byte[] bytes = decrypt(CBConverter.base64ToBytes(prefs().getString(KEY, null)));
            if (bytes != null) {
                data = new JSONObject(new String(bytes, "UTF-8"));
            }
        } catch (Exception ignore) {
        }
        if (data == null) {
            data = new JSONObject();
        }
    }

    private static SharedPreferences prefs() {
        return CBFramework.getApplication().getSharedPreferences("cbframework_private", Context.MODE_PRIVATE);
    }

    @Override
    public boolean commit() {
        try {
            byte[] bytes = encrypt(data.toString().getBytes("UTF-8"));
            // SharedPreferences.commit writes synchronously and reports success. A null from
            // encrypt, or any exception, gives false and leaves the stored value as it was.
            return bytes != null && prefs().edit().putString(KEY, CBConverter.bytesToBase64(bytes)).commit();
        } catch (Exception e) {
            return false;
        }
    }
}
