/*
 * Builds a four-row symbol keyboard whose first three rows take their character keys from a
 * two-page key list, plus page-toggle, backspace, keyboard-switch, space and done keys. Presses
 * reach handleKey, which lets the base class act first and then handles only the page toggle and
 * the switch request. The toggle button's label stays paired with the list's current page, and
 * reinit resets both together, while release hands cleanup to the key list.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.lanvelix.cbframework.R;
import com.lanvelix.cbframework.common.util.CBDeviceUtil;

/**
 * 全符号键盘子视图的默认实现。
 * 
 */
public class FullSymbolSubKeyboardView extends SubKeyboardViewBase {

    private Button symbolButton;
    private KeyList keyList;

    /**
     * 此构造方法将初始化键盘子视图。
     * 
     * @param host
     *            将添加此键盘子视图的父容器
     * @param listener
     *            子视图的事件监听器
     */
    public FullSymbolSubKeyboardView(ViewGroup host, SubKeyboardViewListener listener) {
        super(host, listener);
        Context context = host.getContext();
        contentView = new LinearLayout(context);

        // Both page strings hold 25 characters, matching the key indices 0 to 24 that the three
        // rows below request.
        keyList = new KeyList(this, new String[] { "1234567890-/:;()$&@\".,?!`", "[]{}#%^*+=_\\|~<>€£¥·.,?!'" });
        ((LinearLayout) contentView).setOrientation(LinearLayout.VERTICAL);

        LinearLayout rowFirst = new LinearLayout(context);

        for (int i = 0; i < 10; i++) {
            rowFirst.addView(getKey(i));
        }

        ((LinearLayout) contentView).addView(rowFirst, createRowParams());

        LinearLayout rowSecond = new LinearLayout(context);

        for (int i = 10; i < 20; i++) {
            rowSecond.addView(getKey(i));
        }

        ((LinearLayout) contentView).addView(rowSecond, createRowParams());

        LinearLayout rowThirdly = new LinearLayout(context);

        // The left-shift key code is reused as the page toggle, as handleKey shows, not as a case
        // shift.
        symbolButton = createKey(KeyEvent.KEYCODE_SHIFT_LEFT);
        symbolButton.setText("#+=");
        // Row three weights total 3 + 5×2 + 3 = 16, so the toggle and backspace each get 3/16 of
        // the width and each symbol key 2/16.
        getKeyLayoutParams(symbolButton).weight = 3.0f;
        rowThirdly.addView(symbolButton);

        for (int i = 20; i < 25; i++) {
            Button btn = getKey(i);
            getKeyLayoutParams(btn).weight = 2.0f;
            rowThirdly.addView(btn);
        }

        Button bsp = createKey(KeyEvent.KEYCODE_DEL);
        getKeyLayoutParams(bsp).weight = 3.0f;
        bsp.setBackgroundResource(R.drawable.fw_keyboard_backspace);
        rowThirdly.addView(bsp);
        ((LinearLayout) contentView).addView(rowThirdly, createRowParams());

        LinearLayout rowFourth = new LinearLayout(context);
        Button number = createKey(KeyEvent.KEYCODE_SYM);
        number.setText("ABC");
        getKeyLayoutParams(number).weight = 3.0f;
        rowFourth.addView(number);

        Button btnSpace = createKey(KeyEvent.KEYCODE_SPACE);
        btnSpace.setText("空格");
        // Row four weights total 10, so space takes 40% and the switch and done keys 30% each.
        getKeyLayoutParams(btnSpace).weight = 4.0f;
        btnSpace.setBackgroundResource(R.drawable.fw_kb_key_normal);
        rowFourth.addView(btnSpace);

        Button btnDone = createKey(KeyEvent.KEYCODE_ENTER);
        btnDone.setText("完成");
        getKeyLayoutParams(btnDone).weight = 3.0f;
        rowFourth.addView(btnDone);
        ((LinearLayout) contentView).addView(rowFourth, createRowParams());
    }

    /**
     * Each row spans the full screen width and a quarter of 40% of screen height; a
     * 1920-pixel-high screen gives 192 pixels per row, truncated toward zero.
     */
    private LayoutParams createRowParams() {
        return new LayoutParams(CBDeviceUtil.getScreenWidth(),
                (int) (CBDeviceUtil.getScreenHeight() * 0.4 / 4.0));
    }

    private Button getKey(int i) {
        return keyList.getKey(i);
    }

    @Override
    protected boolean handleKey(View v, int key) {
        // Keys the base class consumes never reach the cases below.
        if (super.handleKey(v, key)) {
            return true;
        }

        switch (key) {
            case KeyEvent.KEYCODE_SYM:
                keyboardListener.onSwitchKeyboardType(0);
                break;
            case KeyEvent.KEYCODE_SHIFT_LEFT:
                // Flipping the label after the page switch keeps it naming the other page,
                // provided it started at "#+=" on page 0.
                keyList.switchPage();
                String text = symbolButton.getText().toString();
                if ("#+=".equals(text)) {
                    symbolButton.setText("123");
                } else {
                    symbolButton.setText("#+=");
                }
                break;
            default:
                // Unrecognised keys return false so the caller knows they were not handled here.
                return false;
        }

        return true;
    }

    @Override
    public void reinit() {
        symbolButton.setText("#+=");
        keyList.setPage(0);
    }

    @Override
    public void release() {
        keyList.release();
    }
}
