package com.lanvelix.cyberpay.assist.ui.custom;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lanvelix.cyberpay.assist.common.util.Util;
import com.lanvelix.cyberpay.assist.ui.view.PayCheckVercodeView;

/**
 * The phone field: the number is shown as "138 0000 0000"; when it changes, a code requested for
 * the former number no longer counts (the countdown stops, the code field is cleared). A masked
 * saved number ("138****0000") is left as it is.
 */
public class MobilePhoneInputWatcher implements TextWatcher {

    private final EditText editText;
    private final PayCheckVercodeView vercodeView;
    private String number = "";

    public MobilePhoneInputWatcher(EditText editText, PayCheckVercodeView vercodeView) {
        this.editText = editText;
        this.vercodeView = vercodeView;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        // A masked number is kept whole; anything else is passed through Util.trimAll before it is
        // compared or formatted.
        String digits = text.indexOf('*') != -1 ? text : Util.trimAll(text);
        if (text.indexOf('*') == -1) {
            // Three or fewer digits are left as they are; after that come three digits, a space,
            // and the rest grouped by getFormatCardNo.
            String formatted = digits.length() > 3 ? digits.substring(0, 3) + " " + Util.getFormatCardNo(digits.substring(3)) : digits;
            if (!formatted.equals(text)) {
                // setText runs this watcher again on the formatted text, which then equals itself;
                // returning here leaves the timer check to that call.
                editText.setText(formatted);
                // Puts the cursor at the end, since setText would otherwise move it.
                Selection.setSelection(editText.getText(), formatted.length());
                return;
            }
        }
        // Starts as "", so the first non-empty number also stops the timer.
        if (!digits.equals(number)) {
            number = digits;
            vercodeView.stopTimer();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
