package com.lanvelix.cbframework.securitykeyboard.impl;

import android.view.View;

/** A security field offers no copy and paste: its long click does nothing. */
class EditTextLongClickListener implements View.OnLongClickListener {

    final CBDefaultSecurityEditText editText;

    EditTextLongClickListener(CBDefaultSecurityEditText editText) {
        this.editText = editText;
    }

    /**
     * Returning true consumes the long click, so no selection or paste menu appears.
     */
    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
