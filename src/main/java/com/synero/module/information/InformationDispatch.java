/*
 * Routes dispatch requests, given as string maps whose "act" key names a screen, into the
 * information module. onDispatch matches "act" case-insensitively, builds an Intent for an album,
 * search, collect or comment activity, copies chosen map values into extras and starts it. For
 * "openchannel" or "index" it builds an IFMainFragment for the "pid" value instead. With
 * "fragment" set to "1", it returns that fragment through the back listener; otherwise it
 * registers the fragment under a unique tag and starts a host activity that receives that tag. The
 * single enum constant is the shared listener and holds no mutable state.
 */
package com.synero.module.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.information.activity.IFAlbumShowActivity;
import com.synero.module.information.activity.IFCollectActivity;
import com.synero.module.information.activity.IFCommentActivity;
import com.synero.module.information.activity.IFSearchActivity;
import com.synero.module.information.fragment.IFMainFragment;
import com.synero.module.library.base.BaseFragmentLoadActivity;
import com.synero.module.library.util.LoadFragmentUtil;

import java.util.HashMap;

public enum InformationDispatch implements Dispatcher.OnDispatchListener {

    INSTANCE;

    /**
     * Besides naming the class, this serves as the prefix of the fragment tags built in the
     * openchannel/index branch.
     */
    private static final String TAG = "ReadingDispatch";

    @Override
    public void onDispatch(HashMap<String, String> map, Context context, Dispatcher.OnBackListener mBackListener) {
        // A null map or one without "act" does nothing, and so does an "act" matching none of the
        // branches below.
        if (map != null && map.containsKey("act")) {
            String act = map.get("act");
            // With no caller context the application context is used; it is not an Activity, so
            // the branches below add FLAG_ACTIVITY_NEW_TASK.
            if (context == null) {
                context = PalauApplication.getContext();
            }
            if (act != null && act.equalsIgnoreCase("pictureDetail")) {
                Intent it = new Intent(context, IFAlbumShowActivity.class);
                if (!(context instanceof Activity)) it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra("id", map.get("id"));
                it.putExtra("title", map.get("title"));
                context.startActivity(it);
            } else if (act != null && act.equalsIgnoreCase("atlas")) {
                Intent it = new Intent(context, IFAlbumShowActivity.class);
                if (!(context instanceof Activity)) it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Concatenating with "" turns a missing id into the text "null", whereas the
                // pictureDetail branch passes a missing id on as null.
                it.putExtra("id", "" + map.get("id"));
                it.putExtra("title", map.get("title"));
                context.startActivity(it);
            } else if (act != null && act.equalsIgnoreCase("picture")) {
                Intent it = new Intent(context, IFAlbumShowActivity.class);
                if (!(context instanceof Activity)) it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra("id", "" + map.get("id"));
                it.putExtra("title", map.get("title"));
                context.startActivity(it);
            } else if (act != null && act.equalsIgnoreCase("search")) {
                Intent it = new Intent(context, IFSearchActivity.class);
                if (!(context instanceof Activity)) it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The "url" value travels under the extra name "dispatch" and the "q" value under
                // "keyword".
                it.putExtra("dispatch", "" + map.get("url"));
                it.putExtra("keyword", map.get("q"));
                context.startActivity(it);
            } else if (act != null && (act.equalsIgnoreCase("openchannel") || act.equalsIgnoreCase("index"))) {
                // Only the exact string "1" selects embedding; any other value, or no value, opens
                // a separate screen.
                if ("1".equals(map.get("fragment"))) {
                    String pid = map.get("pid");
                    if (!TextUtils.isEmpty(pid)) {
                        // Without a listener there is no receiver, so no fragment is created and
                        // nothing happens.
                        if (mBackListener != null) {
                            HashMap<String, Object> mMap = new HashMap<String, Object>();
                            IFMainFragment mFragment = IFMainFragment.newInstance(pid, false, false, false, "", "");
                            if (mFragment != null) {
                                mMap.put("response", mFragment);
                            }
                                // The listener gets a map whose "response" key holds the fragment,
                                // and null as the second argument.
                                mBackListener.onBack(mMap, null);
                        }
                    }
                } else {
                    String pid = map.get("pid");
                    String title = TextUtils.isEmpty(map.get("title")) ? "" : map.get("title");
                    if (!TextUtils.isEmpty(pid)) {
                        // For act "index" at millisecond 42 the tag is "ReadingDispatchindex42";
                        // the timestamp keeps repeated requests from sharing one tag.
                        String lFragmentTAG = TAG + act + System.currentTimeMillis();
                        // The fragment is registered before the activity starts, and the host
                        // activity receives only this tag.
                        LoadFragmentUtil.getInstance().addFragmentByTag(lFragmentTAG, IFMainFragment.newInstance(pid, false, true, true, "" + title, ""));
                        Intent it = new Intent(context, BaseFragmentLoadActivity.class);
                        it.putExtra("fragmentTAG", lFragmentTAG);
                        // Unlike the other branches, this one adds the new-task flag even when the
                        // context is an Activity.
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(it);
                    }
                }
            } else if (act != null && act.equalsIgnoreCase("collect")) {
                Intent it = new Intent(context, IFCollectActivity.class);
                if (!(context instanceof Activity)) it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra("title", map.get("title"));
                context.startActivity(it);
            } else if (act != null && act.equalsIgnoreCase("comment")) {
                Intent it = new Intent(context, IFCommentActivity.class);
                if (!(context instanceof Activity)) it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // No map values are passed to the comment screen.
                context.startActivity(it);
            }
        }
    }
}
