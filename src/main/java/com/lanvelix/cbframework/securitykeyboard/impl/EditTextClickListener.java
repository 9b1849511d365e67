/*
 * Opens the field's security keyboard whenever the field is clicked, passing the field itself and
 * its own keyboard options to show.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import android.view.View;

class EditTextClickListener implements View.OnClickListener {

    final CBDefaultSecurityEditText editText;

    EditTextClickListener(CBDefaultSecurityEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        editText.securityKeyboard.show(editText, editText.keyboardOptions);
    }
}
