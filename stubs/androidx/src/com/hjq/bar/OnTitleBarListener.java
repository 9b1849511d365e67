package com.hjq.bar;

/** Stand-in for TitleBar's listener (com.hjq.bar, not served): taps on the bar's three parts. */
public interface OnTitleBarListener {
    default void onLeftClick(TitleBar titleBar) {
    }

    default void onTitleClick(TitleBar titleBar) {
    }

    default void onRightClick(TitleBar titleBar) {
    }
}
