/*
 * Describes one tab: its title plus drawable resources for the selected and unselected states.
 */
package com.garmetra.home.view.tablayout.listener;

import androidx.annotation.DrawableRes;

/**
 * Tab实体类
 */

public interface CustomTabEntity {
    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
