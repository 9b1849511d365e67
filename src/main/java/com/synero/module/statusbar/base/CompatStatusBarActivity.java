package com.synero.module.statusbar.base;

import com.synero.module.framework.config.util.ConfigDataUtil;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.statusbar.util.StatusBarUtil;

/**
 * A screen that chooses how the status bar looks: drawn over (immersive) or above the screen in
 * the configured colour.
 */
public abstract class CompatStatusBarActivity extends BaseWiseActivity {

    /**
     * The screen goes under the status bar; color ("#rrggbb") is the colour of the screen's top, a
     * light one gets dark status icons.
     */
    public void setStatusBarImmersive(String color) {
        boolean light = false;
        try {
            int c = android.graphics.Color.parseColor(color);
            // Weighted brightness from 0 to 255; above 186 counts as light. For example, "#ffffff"
            // gives 255, which is light, and "#3366cc" gives about 98, which is dark.
            light = (0.299 * ((c >> 16) & 0xff) + 0.587 * ((c >> 8) & 0xff) + 0.114 * (c & 0xff)) > 186;
        } catch (RuntimeException e) {
            // no colour given: keep light icons
        }
        // A bad or null colour leaves light false, so the icons stay light.
        StatusBarUtil.setImmersive(this, light);
    }

    /**
     * The screen starts below the status bar, which takes the configured status colour.
     */
    public void setStatusBarNoImmersive() {
        StatusBarUtil.setColor(this, ConfigDataUtil.getMainTabIndex().getIndex_status_color());
    }
}
