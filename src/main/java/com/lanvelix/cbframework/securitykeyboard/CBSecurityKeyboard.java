package com.lanvelix.cbframework.securitykeyboard;

import android.view.View;

import org.json.JSONObject;

/**
 * The framework's own keyboard. Options: maxLength, mask (default true), encryptor ("default",
 * the class name of an encryptor enum, or absent for plain text), keyboardType (2 numbers, else
 * full).
 */
public interface CBSecurityKeyboard {

    /**
     * Each show starts a new, empty value; the default keyboard treats null options as all
     * defaults.
     */
    void show(View inputView, JSONObject options);

    void hide();

    /** The value typed since the keyboard was shown (encrypted when an encryptor is set). */
    String getValue();
}
