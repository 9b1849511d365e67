package com.lanvelix.cbframework.common.util;

import android.widget.EditText;

public class CBSoftInputMethodUtil {

    /** The field keeps its cursor but never brings up the system keyboard. */
    public static void disabelSoftInputMethod(EditText editText) {
        // setShowSoftInputOnFocus needs API 21.
        editText.setShowSoftInputOnFocus(false);
    }
}
