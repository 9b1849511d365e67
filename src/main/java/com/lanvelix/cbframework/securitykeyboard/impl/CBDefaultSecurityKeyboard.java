/*
 * Holds one PopupWindow, reused while later fields share the same context, and rebuilds the page
 * inside it on every show or type switch. show resets the per-field state first: text, value,
 * mask, length limit, encryptor and strength recorder. KeyboardActionListener is built with this
 * instance, and pageListener sends it every key event from the page; only a type switch is handled
 * here.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanvelix.cbframework.R;
import com.lanvelix.cbframework.common.util.CBDeviceUtil;
import com.lanvelix.cbframework.securitykeyboard.CBInputEncryptor;
import com.lanvelix.cbframework.securitykeyboard.CBInputStatistician;
import com.lanvelix.cbframework.securitykeyboard.CBSecurityKeyboard;
import com.lanvelix.cbframework.securitykeyboard.CBSecurityKeyboardListener;
import com.lanvelix.cyberpay.assist.ui.custom.CyberpayInputStatistician;

import org.json.JSONObject;

/**
 * The default security keyboard: a pop-up at the bottom of the screen (40% of its height) with
 * the number page (keyboardType 2) or the full page of symbols. Each key goes through
 * KeyboardActionListener, which keeps the shown text ("*" when masked) and the value (encrypted by
 * the encryptor) in the field's tag; in a web page the servlet's listener gets the keys.
 */
public class CBDefaultSecurityKeyboard implements CBSecurityKeyboard {

    /**
     * These fields are per-field state, reset on each show.
     */
    View inputView;
    String displayValue = "";
    String realValue = "";
    boolean masked = true;
    /**
     * 0 when the options give no maxLength.
     */
    int maxLength;
    final CBInputStatistician inputRecorder = new CyberpayInputStatistician();
    CBInputEncryptor valueInput;
    CBSecurityKeyboardListener webKeyboardListener;

    private final CBSecurityKeyboardListener actionListener = new KeyboardActionListener(this);
    private PopupWindow window;
    private LinearLayout host;
    private SubKeyboardViewBase page;

    /**
     * Forwards each key event of the current page to actionListener, except a type switch, which
     * rebuilds the page here.
     */
    private final SubKeyboardViewListener pageListener = new SubKeyboardViewListener() {
        @Override
        public void onSwitchKeyboardType(int type) {
            showPage(type);
        }

        @Override
        public void onCancel() {
            actionListener.onCancel();
        }

        @Override
        public void onDelete() {
            actionListener.onDelete();
        }

        @Override
        public void onDone() {
            actionListener.onDone();
        }

        @Override
        public void onInput(char ch) {
            actionListener.onInput(ch);
        }

        @Override
        public void onKeyboardPopup() {
            actionListener.onKeyboardPopup();
        }
    };

    /** The listener a web page's keyboard servlet gives the keys to. */
    public void setWebKeyboardListener(CBSecurityKeyboardListener listener) {
        webKeyboardListener = listener;
    }

    @Override
    public void show(View view, JSONObject options) {
        if (options == null) {
            options = new JSONObject();
        }
        inputView = view;
        displayValue = "";
        realValue = "";
        masked = options.optBoolean("mask", true);
        maxLength = options.optInt("maxLength", 0);
        // optString with a null fallback gives null when the option is absent, which means plain
        // text.
        valueInput = encryptor(options.optString("encryptor", null));
        if (valueInput != null) {
            valueInput.reset();
        }
        inputRecorder.reset();
        // Only an EditText is cleared and has its tag emptied; other views keep their content.
        if (view instanceof EditText) {
            ((EditText) view).setText("");
            view.setTag("");
        }
        Context context = view.getContext();
        // A window is made on the first show, or when the field belongs to another context, after
        // hide dismisses the old one. Its height is fixed from the screen height at creation.
        if (window == null || host.getContext() != context) {
            hide();
            host = new LinearLayout(context);
            host.setOrientation(LinearLayout.VERTICAL);
            host.setBackgroundColor(context.getResources().getColor(R.color.keyboard_char_main_bg));
            window = new PopupWindow(host, LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (CBDeviceUtil.getScreenHeight() * 0.4));
        }
        // Any type other than 2, including the default 0, gets the full page.
        showPage(options.optInt("keyboardType", 0));
        // The window opens only once the view is attached and has a window token; otherwise the
        // page is built and the window stays closed until a later show.
        if (!window.isShowing() && view.getWindowToken() != null) {
            window.showAtLocation(view.getRootView(), Gravity.BOTTOM, 0, 0);
        }
        // A WebView field also tells the web page's listener that the keyboard opened.
        if (view instanceof WebView && webKeyboardListener != null) {
            webKeyboardListener.onKeyboardPopup();
        }
    }

    /**
     * Needs host, so it works only after show has run once. The old page is released and its views
     * removed before the new page's content is added.
     */
    private void showPage(int type) {
        if (page != null) {
            page.release();
        }
        host.removeAllViews();
        page = type == 2 ? new SmallNumberSubKeyboardView(host, pageListener)
                : new FullSymbolSubKeyboardView(host, pageListener);
        page.reinit();
        host.addView(page.contentView);
    }

    /**
     * null gives no encryptor and "default" gives the default one. Any other name must be an enum
     * class implementing CBInputEncryptor, and getInstance of its first constant is used. A
     * missing class, a non-enum class (getEnumConstants returns null) or a wrong type falls back
     * to the default, so "com.x.NoSuch" gives the default.
     */
    private static CBInputEncryptor encryptor(String name) {
        if (name == null) {
            return null;
        }
        if (!"default".equals(name)) {
            try {
                return ((CBInputEncryptor) Class.forName(name).getEnumConstants()[0]).getInstance();
            } catch (Exception ignore) {
            }
        }
        return CBDefaultInputEncryptor.INSTANCE.getInstance();
    }

    /**
     * Keeps window and host so that a later show in the same context reuses them; it can be called
     * before any show.
     */
    @Override
    public void hide() {
        if (page != null) {
            page.release();
        }
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * The value stays until the next show clears it.
     */
    @Override
    public String getValue() {
        return realValue;
    }
}
