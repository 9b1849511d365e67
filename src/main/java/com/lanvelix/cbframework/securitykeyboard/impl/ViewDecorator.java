package com.lanvelix.cbframework.securitykeyboard.impl;

import android.view.View;

/** Gives a key its look (the key's character is its tag). */
public interface ViewDecorator {

    void decorate(View view);

    /**
     * Called when the key list that uses this decorator is released.
     */
    void release();
}
