package com.synero.module.statusbar.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar: its height, and whether the screen is drawn under it (immersive) or below it in
 * a colour.
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Activity activity) {
        // 0 when the platform has no such dimension.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Draws the screen under a transparent status bar; dark icons when the screen is light.
     */
    public static void setImmersive(Activity activity, boolean darkIcons) {
        Window window = activity.getWindow();
        // A translucent status flag overrides the bar colour, so it is cleared before the colour
        // is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN draws the content under the bar; LAYOUT_STABLE keeps the insets
        // steady.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Dark icons exist only from Android M; older versions keep light ones.
        if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // Replaces every earlier system UI flag.
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * The screen below the status bar, which takes the colour ("#rrggbb"; none keeps the theme's).
     */
    public static void setColor(Activity activity, String color) {
        Window window = activity.getWindow();
        // Clears the layout flags of setImmersive, so the content moves back below the bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (!TextUtils.isEmpty(color)) {
            try {
                // An unparsable colour leaves the current one.
                window.setStatusBarColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
