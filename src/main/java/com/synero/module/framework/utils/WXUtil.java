/*
 * Opens a mini program through the WeChat Open SDK, using the app id from the app configuration.
 * It checks that the client is installed and that its reported API level reaches a fixed
 * threshold; if either check fails it shows a short toast and returns. Otherwise it sends a launch
 * request for the release build.
 */
package com.synero.module.framework.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXUtil {

    /**
     * getWXAppSupportAPI must reach this value before the launch request is sent.
     */
    public static final int LAUNCH_MINIPROGRAM_SUPPORTED_SDK_667 = 620823808;

    public static void goToWXLaunchMiniProgram(Context context, String userName, String
            path) {

        IWXAPI api = WXAPIFactory.createWXAPI(context,
                AppCenter.INSTANCE.appConfig().getWXAppId());

        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        if (api.getWXAppSupportAPI() < LAUNCH_MINIPROGRAM_SUPPORTED_SDK_667) {
            Toast.makeText(context, "请您升级到最新的微信版本，当前版本不支持打开小程序", Toast.LENGTH_SHORT).show();
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id

        // An empty path leaves the request's path unset.
        if (!TextUtils.isEmpty(path)) {
            req.path = path; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        // 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }
}
