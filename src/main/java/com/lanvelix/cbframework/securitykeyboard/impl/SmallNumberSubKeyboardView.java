/*
 * Builds a phone-style digit pad of four rows (1–3, 4–6, 7–9, then done, 0 and backspace), taking
 * the digit keys from a single-page key list indexed by digit value. handleKey lets the base class
 * act first and only adds a request to switch to keyboard type 0, and release hands cleanup to the
 * key list.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.lanvelix.cbframework.R;
import com.lanvelix.cbframework.common.util.CBDeviceUtil;

/**
 * 数字键盘子视图的默认实现。
 *
 */
public class SmallNumberSubKeyboardView extends SubKeyboardViewBase {

    private KeyList keyList;

    public SmallNumberSubKeyboardView(ViewGroup host, SubKeyboardViewListener listener) {
        super(host, listener);
        Context context = host.getContext();

        contentView = new LinearLayout(context);

        // The page string runs 0 to 9, so index i is the key for digit i, which the row loops
        // below rely on.
        keyList = new KeyList(this, new String[] { "0123456789" }, new NineButtonDecorator());

        ((LinearLayout) contentView).setOrientation(LinearLayout.VERTICAL);
        contentView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        // 0.4 dp converted to pixels and applied on all four sides of every key, so adjacent keys
        // end up twice that distance apart.
        int pad = CBDeviceUtil.dip2px(0.4f);

        LinearLayout row = new LinearLayout(context);

        for (int i = 1; i < 4; i++) {
            Button btn = keyList.getKey(i);
            getKeyLayoutParams(btn).setMargins(pad, pad, pad, pad);
            row.addView(btn);
        }

        ((LinearLayout) contentView).addView(row, createRowParams());

        row = new LinearLayout(context);

        for (int i = 4; i < 7; i++) {
            Button btn = keyList.getKey(i);
            getKeyLayoutParams(btn).setMargins(pad, pad, pad, pad);
            row.addView(btn);
        }

        ((LinearLayout) contentView).addView(row, createRowParams());

        row = new LinearLayout(context);

        for (int i = 7; i < 10; i++) {
            Button btn = keyList.getKey(i);
            getKeyLayoutParams(btn).setMargins(pad, pad, pad, pad);
            row.addView(btn);
        }

        ((LinearLayout) contentView).addView(row, createRowParams());

        row = new LinearLayout(context);

        Button btnDone = createKey(KeyEvent.KEYCODE_ENTER);
        getKeyLayoutParams(btnDone).setMargins(pad, pad, pad, pad);
        btnDone.setText("完成");
        btnDone.setTextColor(Color.WHITE);
        // White text on the keyboard_char_main_bg colour sets the done key apart from the digit
        // keys.
        btnDone.setBackgroundColor(context.getResources().getColor(R.color.keyboard_char_main_bg));
        row.addView(btnDone);

        // Digit 0 sits between done and backspace, as on a phone keypad's bottom row.
        Button btn = keyList.getKey(0);
        getKeyLayoutParams(btn).setMargins(pad, pad, pad, pad);
        row.addView(btn);

        Button bsp = createKey(KeyEvent.KEYCODE_DEL);
        getKeyLayoutParams(bsp).setMargins(pad, pad, pad, pad);
        bsp.setBackgroundResource(R.drawable.fw_kb_backspace_selected_selector);
        row.addView(bsp);

        ((LinearLayout) contentView).addView(row, createRowParams());
    }

    /**
     * Same row size as the symbol keyboard: full screen width and a tenth of screen height, so
     * 1280 pixels high gives 128 per row.
     */
    private LayoutParams createRowParams() {
        return new LayoutParams(CBDeviceUtil.getScreenWidth(),
                (int) (CBDeviceUtil.getScreenHeight() * 0.4 / 4.0));
    }

    @Override
    protected boolean handleKey(View v, int key) {
        if (super.handleKey(v, key)) {
            return true;
        }

        switch (key) {
        case KeyEvent.KEYCODE_SYM:
            keyboardListener.onSwitchKeyboardType(0);
            break;
        default:
            // Returning false leaves unhandled keys to the caller.
            return false;
        }

        return true;
    }

    @Override
    public void release() {
        keyList.release();
    }
}
