/*
 * Shows a full-screen, dimmed PopupWindow for one ad position, using only the first ad and that
 * ad's first image, then records in preferences that it was shown. The "showPopAd" flag, which
 * defaults to true, gates every call; this code only ever sets it to false.
 */
package com.synero.module.ad.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.synero.module.ad.bean.AdBean;
import com.synero.module.ad.bean.AdCollection;
import com.synero.module.framework.R;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.library.util.ImageUtil;

/**
 * The pop-up ad: the first ad's picture over the screen, once per run of the app (pref
 * "showPopAd", set again on exit); a tap on it dispatches the ad, the close button hides it.
 */
public class PopAdShowUtils {

    public static void showAdPopwindow(final Activity activity, View anchor, AdCollection adCollection) {
        // A finishing activity, any missing piece, or a flag already set to false ends the call
        // without showing anything.
        if (activity == null || activity.isFinishing() || anchor == null || adCollection == null
                || adCollection.ads == null || adCollection.ads.isEmpty()
                || !PreferenceUtil.getBoolean(activity, "showPopAd", true)) {
            return;
        }
        final AdBean ad = adCollection.ads.get(0);
        if (ad.images == null || ad.images.isEmpty()) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.ad_pop_window, null);
        // Created focusable, so the popup takes key input such as back presses while it is shown.
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 0x80000000 is black at half alpha, which dims the screen behind the image.
        pop.setBackgroundDrawable(new ColorDrawable(0x80000000));
        ImageView image = (ImageView) view.findViewById(R.id.ad_pop_image);
        ImageUtil.getInstance().displayImage(activity, image, ad.images.get(0).url);
        // The popup is dismissed before dispatching, so it is gone when the dispatched screen
        // opens.
        image.setOnClickListener(v -> {
            pop.dismiss();
            Dispatcher.dispatch(ad.dispatch, activity);
        });
        view.findViewById(R.id.ad_pop_close).setOnClickListener(v -> pop.dismiss());
        pop.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        // Cleared only after showAtLocation, so a call that returns early leaves the flag true for
        // the next attempt.
        PreferenceUtil.putBoolean(activity, "showPopAd", false);
    }
}
