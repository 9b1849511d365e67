/*
 * Callbacks for keyboard events: a typed character, delete, done, cancel, and the keyboard popping
 * up.
 */
package com.lanvelix.cbframework.securitykeyboard;

public interface CBSecurityKeyboardListener {

    void onCancel();

    void onDelete();

    void onDone();

    void onInput(char ch);

    void onKeyboardPopup();
}
