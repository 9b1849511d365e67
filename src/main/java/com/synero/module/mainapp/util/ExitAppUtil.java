/*
 * Resets a fixed set of stored preference flags, some to true and some to false, and then closes
 * every activity tracked by ActivityTaskManager, which ends the visible app.
 */
package com.synero.module.mainapp.util;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.library.app.ActivityTaskManager;

public class ExitAppUtil {


    public static void exitApp() {
        //退出应用 数据清空
        PreferenceUtil.putBoolean(PalauApplication.getContext(), "needPlayerNoWifi_tip", true);
        // Every flag is written through the application context from PalauApplication rather than
        // through an activity, so the writes do not depend on the activities closed at the end.
        PreferenceUtil.putBoolean(PalauApplication.getContext(), "news_comment_ad", false);
        PreferenceUtil.putBoolean(PalauApplication.getContext(), "news_collect_ad", false);
        PreferenceUtil.putBoolean(PalauApplication.getContext(), "balance_ad", false);
        PreferenceUtil.putBoolean(PalauApplication.getContext(), "bus_ad", false);
        PreferenceUtil.putBoolean(PalauApplication.getContext(), "showPopAd", true);
        PreferenceUtil.putBoolean(PalauApplication.getContext(), "showPopMessage", true);
        ActivityTaskManager.getInstance().closeAllActivity();
    }

}
