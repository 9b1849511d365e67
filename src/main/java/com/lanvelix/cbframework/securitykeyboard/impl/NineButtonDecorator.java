/*
 * Styles a Button as a nine-key keyboard key: an equal share of the row width, black text, a
 * selector background and its tag as the label. Views that are not Buttons are left unchanged.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout.LayoutParams;

import com.lanvelix.cbframework.R;

/**
 * 此类将装饰一个View作为S9键盘的按钮。
 * 
 */
public class NineButtonDecorator implements ViewDecorator {
    @Override
    public void decorate(View view) {
        if (view instanceof Button) {
            Button btn = (Button) view;

            // Zero width with weight 1 splits the row evenly among the keys.
            LayoutParams params = new LayoutParams(0, LayoutParams.FILL_PARENT);
            params.weight = 1;
            btn.setLayoutParams(params);
            btn.setTextColor(Color.BLACK);
            btn.setBackgroundResource(R.drawable.fw_kb_key_selector);
            // The tag must be set before decorating, or toString throws.
            btn.setText(btn.getTag().toString());
        }
    }

    @Override
    public void release() {
    }

}
