/*
 * An EditText that suppresses the system soft keyboard and instead shows the framework's security
 * keyboard whenever it gains focus, hiding it when focus is lost. Only the two-argument
 * constructor, the one used when inflating from layout XML, turns attributes into the option
 * object passed to show; the other constructors leave that object null. Every constructor ends in
 * setupView, which fetches the keyboard and installs click and long-click listeners bound to this
 * view.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lanvelix.cbframework.CBFramework;
import com.lanvelix.cbframework.common.util.CBSoftInputMethodUtil;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.securitykeyboard.CBSecurityKeyboard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认安全键盘输入框
 * 
 */
public class CBDefaultSecurityEditText extends EditText {

    CBSecurityKeyboard securityKeyboard = null;

    JSONObject keyboardOptions;

    /**
     * 构造器，参数与Android系统标准生成方式一致
     * 
     * @param context
     *            操作环境
     */
    public CBDefaultSecurityEditText(Context context) {
        super(context);
        this.setupView();
    }

    /**
     * 构造器，参数与Android系统标准生成方式一致
     * 
     * @param context
     *            操作环境
     * @param attrs
     *            标签属性集
     */
    public CBDefaultSecurityEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 生成选项集
        keyboardOptions = new JSONObject();
        try {
            // 处理长度限制
            int maxLength = 20;
            try {
                maxLength = Integer.parseInt(attrs.getAttributeValue(
                        "http://schemas.android.com/apk/res/android", "maxLength"));
            } catch (Exception ignore) {
            }
            if (maxLength > 0) {
                keyboardOptions.put("maxLength", maxLength);
            }
            // 处理是否掩码
            boolean mask = !"false".equalsIgnoreCase(attrs.getAttributeValue(
                    "http://schemas.android.com/apk/res/android", "password"));
            if (!mask) {
                keyboardOptions.put("mask", mask);
            }
            // 处理编码器
            String encryptor = attrs.getAttributeValue(null, "encryptor");
            if (encryptor == null) {
                encryptor = "default";
            } else if ("null".equalsIgnoreCase(encryptor)) {
                encryptor = null;
            }
            if (encryptor != null) {
                keyboardOptions.put("encryptor", encryptor);
            }
            // 处理键盘类型
            if ("number".equals(attrs.getAttributeValue(null, "inputType"))) {
                keyboardOptions.put("keyboardType", 2);
            } else {
                keyboardOptions.put("keyboardType", 0);
            }
        } catch (JSONException e) {
            // 忽略内部生成
            CBLogger.t(e);
        }
        this.setupView();
    }

    /**
     * 构造器，参数与Android系统标准生成方式一致
     * 
     * @param context
     *            操作环境
     * @param attrs
     *            标签属性集
     * @param defStyle
     *            标签定义引用
     */
    public CBDefaultSecurityEditText(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.setupView();
    }

    /**
     * 视图初始化
     */
    private void setupView() {
        // 禁用系统软键盘
        CBSoftInputMethodUtil.disabelSoftInputMethod(this);
        // 非设计模式载入
        if (!isInEditMode()) {
            // In layout preview the keyboard is not fetched, so securityKeyboard stays null.
            securityKeyboard = CBFramework.getSecurityKeyboard();
        }
        // 默认载入侦听器
        this.setOnClickListener(new EditTextClickListener(this));
        this.setOnLongClickListener(new EditTextLongClickListener(this));
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
        // 绑定默认标准键盘
        if (focused) {
            securityKeyboard.show(this, keyboardOptions);
        } else {
            securityKeyboard.hide();
        }
        // Keyboard show or hide runs before the superclass handles the focus change.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

}
