/*
 * Routes a parameter map to this module's screens. For act "index" in any case, the fragment flag
 * "1" hands a new main fragment back through onBackListener for the caller to embed. Otherwise the
 * fragment is registered under a unique tag and a host activity is started that loads it by that
 * tag. For act "my", the my-activities screen opens. A null map, a missing act or any other act
 * does nothing, and a null context falls back to the application context.
 */
package com.synero.module.saasactivity;

import android.content.Context;
import android.content.Intent;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.library.base.BaseFragmentLoadActivity;
import com.synero.module.library.util.LoadFragmentUtil;
import com.synero.module.saasactivity.activity.ActivityMyActivity;
import com.synero.module.saasactivity.fragment.ActivityMainFragment;

import java.util.HashMap;

/**
 * A single-element enum, so INSTANCE is the one dispatcher object.
 */
public enum  ActivityDispatch implements Dispatcher.OnDispatchListener {
    INSTANCE;

    private static final String TAG = "ActivityDispatch";

    @Override
    public void onDispatch(HashMap<String, String> intentMap, Context context, Dispatcher.OnBackListener onBackListener) {
        if (null != intentMap && intentMap.containsKey("act")) {
            String act = intentMap.get("act");
            if(context==null){
                context= PalauApplication.getContext();
            }
            if (null != act && act.equalsIgnoreCase("index")) {
                String isFragment = intentMap.get("fragment");
                if("1".equals(isFragment)){
                    // Without a listener, the embed branch has nowhere to deliver the fragment and
                    // does nothing.
                    if(onBackListener!=null){
                        HashMap<String ,Object> map=new HashMap<>();
                        ActivityMainFragment fragment= ActivityMainFragment.newInstance(false);
                        // If no fragment is created, onBack is still called, with a map that has
                        // no response entry.
                        if(fragment!=null){
                            map.put("response",fragment);
                        }
                        onBackListener.onBack(map,null);
                    }
                }else{
                    // Appending act and the current time gives each launch its own key, so
                    // fragments from separate launches do not overwrite each other in
                    // LoadFragmentUtil.
                    String TAG = this.TAG+act+System.currentTimeMillis();
                    LoadFragmentUtil.getInstance().addFragmentByTag(TAG, ActivityMainFragment.newInstance(true));
                    Intent intent = new Intent(context, BaseFragmentLoadActivity.class);
                    // The host activity reads the tag under this extra name to fetch the
                    // registered fragment.
                    intent.putExtra("fragmentTAG", TAG);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }else if (null != act && act.equalsIgnoreCase("my")) {
            // As in the index branch, NEW_TASK is needed because the context may be the
            // application context, not an activity.
            Intent intent = new Intent(context, ActivityMyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        }
    }
}
