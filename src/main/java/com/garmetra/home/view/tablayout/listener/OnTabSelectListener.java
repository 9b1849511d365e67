/*
 * Callbacks that receive a tab position, one for selection and one for reselection.
 */
package com.garmetra.home.view.tablayout.listener;

/**
 * 切换监听事件
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
