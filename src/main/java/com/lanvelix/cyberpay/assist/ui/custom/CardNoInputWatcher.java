/*
 * Formats a card number as the user types and shows the clear icon only while the field has text.
 * When the field empties, it turns formatting back on and resets the shared card state in
 * Parameters. Calling setText inside afterTextChanged fires this watcher again, and the equality
 * check ends that second pass.
 */
package com.lanvelix.cyberpay.assist.ui.custom;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanvelix.cyberpay.assist.common.Parameters;
import com.lanvelix.cyberpay.assist.common.util.Util;

/**
 * 
 * <pre>
 * EidtText卡号输入的Watcher
 * </pre>
 * 
 */
public class CardNoInputWatcher implements TextWatcher
{
    private EditText editText;

    private ImageView clearView;

    /**
     * 是否开启格式输入,默认是格式输入
     */
    private boolean openFormatInput = true;

    public CardNoInputWatcher(EditText editText, ImageView clearView)
    {
        this.editText = editText;
        this.clearView = clearView;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable editable)
    {
        String inputCardNo = editable.toString();
        if (!Util.isEmpty(inputCardNo))
        {
            clearView.setVisibility(View.VISIBLE);
            if (openFormatInput)
            {
                String output = Util.formatCardNo(inputCardNo);
                // On the re-entrant call the text is already formatted, so output equals input and
                // nothing is set again; without this check the watcher would recurse without end.
                if (!inputCardNo.equals(output))
                {
                    editText.setText(output);
                    // Replacing the text moves the cursor, so it is put back after the last
                    // character and typing carries on at the end, even when grouping added
                    // separators.
                    Selection.setSelection(editText.getText(), output.length());
                }
            }
        }
        else
        {
            clearView.setVisibility(View.GONE);
            // 为null时默认又开启格式输入
            this.openFormatInput = true;
            // 卡号为null时，把当前选择卡置为null,把卡号输入状态置为true
            Parameters.lastCard = null;
            Parameters.isEditCardNo = true;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    /**
     * Turning formatting off lasts only until the field becomes empty, because afterTextChanged
     * switches it back on then.
     */
    public void setOpenFormatInput(boolean openFormatInput)
    {
        this.openFormatInput = openFormatInput;
    }

}
