/*
 * Styles keyboard keys and shares one popup bubble among them. The constructor builds a popup that
 * is neither focusable nor touchable, with a white Button as its content. It also builds one
 * layout and one touch listener that every decorated key reuses, and the listener receives this
 * decorator, the popup's button and the constructor's view. decorate applies these to each Button
 * key and labels it with its tag in upper case, while release dismisses the popup.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;

import com.lanvelix.cbframework.R;
import com.lanvelix.cbframework.common.util.CBDeviceUtil;

import java.util.Locale;

/**
 * 此装饰器将带有弹出式气泡的按钮添加到键中。
 *
 */
public class TipButtonDecorator implements ViewDecorator {

    PopupWindow popupWindow;
    private LayoutParams keyLayoutParams;
    private float keyTextSize;
    private OnTouchListener touchListener;

    public TipButtonDecorator(View view) {
        Context context = view.getContext();
        popupWindow = new PopupWindow(context);
        Button btn = new Button(context);
        btn.setBackgroundColor(Color.WHITE);
        btn.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        btn.setTextSize(CBDeviceUtil.sp2px(18));
        btn.setTextColor(Color.BLACK);

        popupWindow.setContentView(btn);
        popupWindow.setWidth(CBDeviceUtil.dip2px(70));
        popupWindow.setHeight(CBDeviceUtil.dip2px(135));
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(false);
        // An empty bitmap drawable gives the popup a background that draws nothing.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources()));

        keyTextSize = context.getResources().getDimension(R.dimen.cyberpay_fw_key_textSize);
        int margin = CBDeviceUtil.dip2px(3);
        // This one instance is shared by every decorated key, so all keys get weight 1 and 3 dp
        // margins on each side.
        keyLayoutParams = new LayoutParams(0, LayoutParams.FILL_PARENT);
        keyLayoutParams.weight = 1;
        keyLayoutParams.setMargins(margin, margin, margin, margin);

        touchListener = new TipTouchListener(this, btn, view);
    }

    @Override
    public void decorate(View view) {
        if (view instanceof Button) {
            Button btn = (Button) view;
            btn.setLayoutParams(keyLayoutParams);
            btn.setOnTouchListener(touchListener);
            // The click sound is turned off for every key.
            btn.setSoundEffectsEnabled(false);
            btn.setTextSize(keyTextSize);

            btn.setTextColor(Color.BLACK);

            btn.setPadding(0, 0, 0, 0);
            btn.setSingleLine(true);
            btn.setGravity(Gravity.CENTER);
            btn.setBackgroundResource(R.drawable.fw_kb_key_normal);
            // The tag must be set, and upper-casing uses the device's default locale, so the label
            // can vary with it.
            btn.setText(btn.getTag().toString().toUpperCase(Locale.getDefault()));
        }
    }

    @Override
    public void release() {
        // Hides the bubble in case it is still showing when the decorator is released.
        popupWindow.dismiss();
    }

}
