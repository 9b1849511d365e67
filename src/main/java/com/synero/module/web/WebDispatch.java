/*
 * Routes a dispatch request, given as a string map, to a web screen according to its "act" value,
 * compared ignoring case. "palau" starts PalauWebActivity with the URL and share fields as extras,
 * "fragment" hands a WebFragment back through the callback, and anything else, or a map without
 * "act", does nothing.
 */
package com.synero.module.web;

import android.content.Context;
import android.content.Intent;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.web.WebFragment;
import com.synero.module.web.activity.PalauWebActivity;

import java.util.HashMap;

/**
 * @function web 的 跳转处理器    根据 act: 的值进行跳转判断:
 * <p>
 * act 为 fragment 时创建 WebFragment 并通过回调返回
 * <p>
 * 使用枚举的方式来进行单例创建的  web 的分发处理器 实现 dispatcher 的 OnDispatchListener 接口
 * <p>
 * act 为 palau 时 跳转页面 PalauWebActivity 进行页面的展示
 * <p>
 */


public enum WebDispatch implements Dispatcher.OnDispatchListener {
    INSTANCE;
    private static final String TAG = "WebDispatch";

    @Override
    public void onDispatch(HashMap<String, String> hashMap, Context context, Dispatcher.OnBackListener onBackListener) {
        if (hashMap != null && hashMap.containsKey("act")) {
            String act = hashMap.get("act");

            // The application context has no task of its own, which is why the intent below sets
            // the new-task flag before startActivity.
            if (context == null)
                context = PalauApplication.getContext();
            if (act != null && act.equalsIgnoreCase("palau")) {
                Intent intent = new Intent(context, PalauWebActivity.class);
                // Absent keys make hashMap.get return null, so the matching extras are put as
                // null.
                intent.putExtra("url", hashMap.get("url"));
                intent.putExtra("palau_header", hashMap.get("palau_header"));
                intent.putExtra("palau_share", hashMap.get("palau_share"));
                intent.putExtra("palau_share_title", hashMap.get("palau_share_title"));
                intent.putExtra("palau_share_content", hashMap.get("palau_share_content"));
                intent.putExtra("palau_share_url", hashMap.get("palau_share_url"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (act != null && act.equalsIgnoreCase("fragment")) {
                // Without a listener the fragment is never built, since there is nowhere to return
                // it.
                if (onBackListener != null) {
                    HashMap<String, Object> hash = new HashMap<>();
                    WebFragment fragment = WebFragment.newInstance(hashMap.get("url"));
                    if (fragment != null)
                        hash.put("response", fragment);

                    // The listener is still called when newInstance returns null, with a map that
                    // has no "response" key.
                    onBackListener.onBack(hash, null);
                }
            }
        }
    }

}
