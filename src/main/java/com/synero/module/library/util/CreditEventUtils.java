/*
 * Shows a credit popup over an Activity after a delay and closes it two seconds after it appears.
 * The enum's single instance uses one Handler for both timed steps.
 */
package com.synero.module.library.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;

import com.synero.module.library.widget.CreditEventPopWindow;

/**
 * 积分事件弹窗工具（枚举单一实例）
 *
 */
public enum CreditEventUtils {
    INSTANCE;
    /**
     * Built with the looper of the thread that first uses INSTANCE, so that thread needs a Looper,
     * and both runnables run on it.
     */
    private Handler handler = new Handler();

    public void showPop(final Context context, long showDelay, String imgUrl, String changeCredit) {
        try {
            // 设置PopupWindow的View
            final CreditEventPopWindow popWindow = new CreditEventPopWindow(context, imgUrl, changeCredit);
            handler.postDelayed(new Runnable() {
                public void run() {
                    // context must be an Activity. This cast runs later inside the Runnable, so a
                    // wrong type fails there and is not caught by the try above.
                    popWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    popWindow.backgroundAlpha(1f);
                }
            }, showDelay);
            // The dismiss delay is counted from the call, so it includes showDelay to keep the
            // popup visible for 2000 ms after showing.
            handler.postDelayed(new Runnable() {
                public void run() {
                    popWindow.dismiss();
                }
            }, showDelay + 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
