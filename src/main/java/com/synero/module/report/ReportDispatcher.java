/*
 * Opens the report screen when a dispatch arrives with act "index". It parses the JSON string
 * under "detail" into a string map and builds a ReportMainFragment from its appid, object_name and
 * object_entity_id. The fragment is registered with LoadFragmentUtil under a unique tag, and
 * BaseFragmentLoadActivity is started with that tag in its "fragmentTAG" extra. The caller's back
 * listener goes to the fragment, which reports the outcome when it is destroyed. A null map, a
 * missing act, any other act or an empty detail does nothing.
 */
package com.synero.module.report;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.library.base.BaseFragmentLoadActivity;
import com.synero.module.library.util.LoadFragmentUtil;
import com.synero.module.report.fragment.ReportMainFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 举报
 *
 */
public enum ReportDispatcher implements Dispatcher.OnDispatchListener{
    INSTANCE;

    private static final String TAG = "ReportDispatcher";

    @Override
    public void onDispatch(HashMap<String, String> hashMap, final Context context, final Dispatcher.OnBackListener callback) {
        if(hashMap!=null && hashMap.containsKey("act")){
			String act = hashMap.get("act");
			// The application context is used when the caller passes none. It is not an Activity,
			// so the intent below needs FLAG_ACTIVITY_NEW_TASK to start from it.
			Context ctx = (context!=null)?context: PalauApplication.getContext();

            if (act!=null && act.equalsIgnoreCase("index")) {
                String result = hashMap.get("detail").toString();

                if (!TextUtils.isEmpty(result)) {
                    try {
                        Map<String, String> dataMap = JSONUtils.fromJson(result, new TypeToken<HashMap<String, String>>() {}.getType());

                        String appid = dataMap.get("appid");
                        String object_name = dataMap.get("object_name");
                        String object_entity_id = dataMap.get("object_entity_id");

                        // The simple class name plus the current millis, e.g. "ReportDispatcher" +
                        // 12345 gives "ReportDispatcher12345". This keeps tags apart across
                        // repeated dispatches, and the activity uses the tag to look the fragment
                        // up.
                        String fragmentTAG = this.getClass().getSimpleName() + System.currentTimeMillis();
                        ReportMainFragment fragment = ReportMainFragment.newInstance(appid, object_name, object_entity_id);
                        LoadFragmentUtil.getInstance().addFragmentByTag(fragmentTAG, fragment);
                        fragment.setCallback(callback);

                        Intent intent = new Intent(ctx, BaseFragmentLoadActivity.class);
                        intent.putExtra("fragmentTAG", fragmentTAG);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
			}
        }
    }

}
