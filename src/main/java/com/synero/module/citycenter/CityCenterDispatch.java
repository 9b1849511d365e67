/*
 * Routes a city-center dispatch request by its "act" parameter: "index" opens the main
 * city-service fragment and "gov" opens the district areas fragment. When the "fragment" parameter
 * is exactly "1", the fragment is built with both flags false and returned through the back
 * listener under the key "response" instead of being shown. Otherwise the fragment is built with
 * both flags true and stored in LoadFragmentUtil under a fresh tag. A BaseFragmentLoadActivity is
 * then started with that tag so it can pick the fragment up. The enum's single constant makes the
 * dispatcher a singleton.
 */
package com.synero.module.citycenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.synero.module.citycenter.fragment.CCAreasFragment;
import com.synero.module.citycenter.fragment.CCMainFragment;
import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.library.base.BaseFragmentLoadActivity;
import com.synero.module.library.util.LoadFragmentUtil;

import java.util.HashMap;

public enum CityCenterDispatch implements Dispatcher.OnDispatchListener {
    INSTANCE;

    private static final String TAG = CityCenterDispatch.class.getSimpleName();

    @Override
    public void onDispatch(HashMap<String, String> params, Context callerContext, Dispatcher.OnBackListener back) {
        // With no params or no "act" key, the request is dropped and the back listener is never
        // called.
        if (params == null || !params.containsKey("act")) return;
        String act = params.get("act");
        // A null caller falls back to the application context, which is not an activity, so the
        // NEW_TASK flag added below is what lets startActivity work from it.
        Context context = callerContext != null ? callerContext : PalauApplication.getContext();
        // The match ignores case, so "INDEX" also works; any act other than index or gov does
        // nothing.
        if (act != null && act.equalsIgnoreCase("index")) {// 城市服务
            if ("1".equals(params.get("fragment"))) {
                if (back != null) {
                    HashMap<String, Object> objectHashMap = new HashMap();
                    CCMainFragment cCMainFragment = CCMainFragment.newInstance(false, false,"");
                    if(cCMainFragment != null){
                        objectHashMap.put("response", cCMainFragment);
                    }
                    // onBack runs even if newInstance returned null, and then gets an empty map.
                    back.onBack(objectHashMap, null);
                }
            } else {
                // The tag joins TAG, act and the current millis, for example
                // "CityCenterDispatchindex" followed by the time, so repeated opens register under
                // distinct keys.
                String FTAG = TAG + act + System.currentTimeMillis();
                // A missing or empty title becomes "", so the fragment never gets null.
                String pageTitle = TextUtils.isEmpty(params.get("title")) ? "" : params.get("title");
                LoadFragmentUtil.getInstance().addFragmentByTag(FTAG, CCMainFragment.newInstance(true,true,""+pageTitle));
                Intent intent = new Intent(context, BaseFragmentLoadActivity.class);
                intent.putExtra("fragmentTAG", FTAG);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if(act != null && act.equalsIgnoreCase("gov")){//政务区县
            if ("1".equals(params.get("fragment"))) {
                if (back != null) {
                    HashMap<String, Object> objectHashMap = new HashMap();
                    CCAreasFragment ccAreasFragment = CCAreasFragment.newInstance(false, false);
                    if(ccAreasFragment != null){
                        objectHashMap.put("response", ccAreasFragment);
                    }
                    back.onBack(objectHashMap, null);
                }
            }else {
                String FTAG = TAG + act + System.currentTimeMillis();
                // Unlike index, no title is passed to the areas fragment.
                LoadFragmentUtil.getInstance().addFragmentByTag(FTAG, CCAreasFragment.newInstance(true,true));
                Intent intent = new Intent(context, BaseFragmentLoadActivity.class);
                intent.putExtra("fragmentTAG", FTAG);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
