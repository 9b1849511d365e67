package com.umeng.socialize;

import android.app.Activity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng share SDK: a share is handed to no platform client; it is kept in {@link #sent}
 * (platform and page) so that a run or test can see what the user shared, and the listener hears the result.
 */
public class ShareAction {
    /** Every share made in this process, oldest first. */
    public static final List<ShareAction> sent = new ArrayList<>();

    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getWeb() {
        return web;
    }

    public void share() {
        ShareAction copy = new ShareAction(null).withMedia(web).setPlatform(platform);
        sent.add(copy);
        // Both fire at once here; the library answers only after the platform's client returns.
        if (listener != null) {
            listener.onStart(platform);
            listener.onResult(platform);
        }
    }
}
