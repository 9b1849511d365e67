/*
 * Builds one form of device and user fields and posts it with NetworkUtils.POSTSignature. The
 * reply is only logged, so callers get no result and a failed bind is not retried here. The
 * no-argument form sends type "0".
 */
package com.synero.module.device;

import android.os.Build;
import android.util.Log;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.RespondBean;
import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.network.NetworkUtils;
import com.synero.module.framework.network.callback.PalauCallback;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.DeviceUtils;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.framework.utils.UserUtils;

import java.util.HashMap;

/**
 * Tells the server which device (and push token) the app runs on, and which user it is signed in
 * as: POST v4/devices/bind on the Api host, type "1" when the app opens, "0" after a sign-in.
 */
public class BindDeviceUtil {

    private static final String TAG = "BindDeviceUtil";

    public static void postBindDevice() {
        postBindDevice("0");
    }

    public static void postBindDevice(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("device_id", DeviceUtils.getDeviceId());
        // device_token is whatever value was last saved under the "X-Getui-Guid" preference.
        params.put("device_token", PreferenceUtil.getString(PalauApplication.getContext(), "X-Getui-Guid"));
        params.put("platform", "2");
        // Null Build fields are sent as "", so no parameter holds null.
        params.put("device_name", Build.MODEL == null ? "" : Build.MODEL);
        params.put("os_version", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        params.put("client_ver", AppCenter.INSTANCE.appVersionName());
        // access_token is added only for a signed-in user, so a bind made while signed out tells
        // the server only about the device.
        if (UserUtils.INSTANCE.isLogin()) {
            params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        }
        NetworkUtils.POSTSignature(TAG, HostConstant.Api_Host + "v4/devices/bind", params, new PalauCallback<DataResult>() {
            @Override
            public void onSuccess(DataResult result) {
                // A null result is logged as "no reply"; otherwise the code and message are
                // logged, whatever they are.
                Log.d(TAG, "bind device: " + (result == null ? "no reply" : result.getCode() + " " + result.getMessage()));
            }

            @Override
            public void onFailure(RespondBean bean) {
                Log.d(TAG, "bind device failed: " + bean.getE());
            }
        });
    }
}
