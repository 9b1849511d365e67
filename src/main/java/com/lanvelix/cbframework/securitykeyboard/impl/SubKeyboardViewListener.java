package com.lanvelix.cbframework.securitykeyboard.impl;

import com.lanvelix.cbframework.securitykeyboard.CBSecurityKeyboardListener;

/** What a keyboard page reports: the keys pressed, and a switch to another keyboard type. */
public interface SubKeyboardViewListener extends CBSecurityKeyboardListener {

    /**
     * Asks the keyboard to replace the current page with a page of that type.
     */
    void onSwitchKeyboardType(int type);
}
