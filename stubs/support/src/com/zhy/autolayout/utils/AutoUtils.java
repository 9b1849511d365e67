package com.zhy.autolayout.utils;

import android.view.View;

/**
 * Stand-in for AutoLayout's AutoUtils (not served by any registry): list rows need no scaling, as
 * this app's layouts are in dp (see AutoLayoutActivity).
 */
public class AutoUtils {
    /**
     * Does nothing, unlike AutoLayout, which scales the view.
     */
    public static void autoSize(View view) {
    }
}
