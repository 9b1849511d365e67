package com.lanvelix.cbframework.securitykeyboard;

import android.view.View;

/** An activity in front that wants to know when a security field changes. */
public interface CBSecurityKeyboardInputChangeListener {

    /**
     * inputView is the security field whose value changed.
     */
    void onInputChange(View inputView);
}
