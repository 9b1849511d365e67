/*
 * Turns a dispatch request into a screen of the shaibar module, using the "act" entry of the
 * parameter map to choose the target. Most acts start ShaiBarPersonActivity on a given tab, or
 * ShaiBarTieZiDetailActivity with a post id. "index" builds a main fragment instead. In fragment
 * mode it hands that fragment back through the back listener; otherwise it registers the fragment
 * in LoadFragmentUtil under a unique tag and opens BaseFragmentLoadActivity to show it. A null
 * map, a map without "act", or an unknown act does nothing.
 */
package com.synero.module.shaibar;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.BaseFragmentLoadActivity;
import com.synero.module.library.util.LoadFragmentUtil;
import com.synero.module.shaibar.activity.ShaiBarPersonActivity;
import com.synero.module.shaibar.activity.ShaiBarTieZiDetailActivity;
import com.synero.module.shaibar.constant.ShaiBarConstant;
import com.synero.module.shaibar.fragment.ShaiBarAndbbsMainFragment;
import com.synero.module.shaibar.fragment.ShaiBarNobbsMainFragment;

import java.util.HashMap;

/**
 * Description: 晒吧Dispatch
 */
public enum  ShaiBarDispatch implements Dispatcher.OnDispatchListener {

    /**
     * The single enum constant gives the dispatcher one shared listener instance.
     */
    INSTANCE;

    private static final String TAG = "ShaiBarDispatch";

    @Override
    public void onDispatch(HashMap<String, String> params, Context context, Dispatcher.OnBackListener backListener) {


        if (params != null && params.containsKey("act")) {
            // 0、页面标示
            String act = params.get("act");

            // Set when the application context stands in for a missing caller context. Each branch
            // then adds FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started
            // from a non-Activity context.
            boolean newTask = false;
            if (context == null) {
                context = PalauApplication.getContext();
                newTask = true;
            }
            // 1、我的发表
            if( act != null && act.equalsIgnoreCase("person")) {
                Intent intent = new Intent(context, ShaiBarPersonActivity.class);
                // The tab indices used in this method map as follows: "person" and "me" open tab
                // 0, "favs" tab 1, "comments" tab 2 and "replies" tab 3.
                intent.putExtra("tab_selected", 0);
                if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            // 2、单独功能：晒吧最新发表
            else if (act != null && act.equalsIgnoreCase("index")) {
                String list_id = "";
                boolean isFragment = false;
                // A missing or empty pid leaves list_id as "", so the fragment is created with an
                // empty id.
                if (!TextUtils.isEmpty(params.get("pid"))) {
                    list_id = params.get("pid");
                }
                String title = "";
                // Only the exact string "1" selects fragment mode; any other value, or no value,
                // opens an activity.
                if("1".equals(params.get("fragment"))){
                    isFragment = true;
                }
                if(isFragment){
                    // In fragment mode with no back listener nothing is built or shown, because
                    // the listener is the only way the fragment leaves this method.
                    if (backListener != null) {
                        HashMap<String, Object> backParams = new HashMap<String, Object>();
                        if (!TextUtils.isEmpty(params.get("title"))) {
                            title = params.get("title");
                        }else{
                            title = "圈子";
                        }
                        BaseFragment _fragment = null;
                        // The flag chooses between two fragment classes. Both receive the same id
                        // and title; this path passes false for both boolean arguments, while the
                        // activity path passes true.
                        if (ShaiBarConstant.showAsking_item) { // 晒吧-icon + 问答-bbs
                            _fragment = ShaiBarAndbbsMainFragment.newInstance(""+list_id, false, ""+title, false);
                        } else { // 晒吧-icon
                            _fragment = ShaiBarNobbsMainFragment.newInstance(""+list_id, false, ""+title, false);
                        }
                        if (_fragment != null) {
                            backParams.put("response", _fragment);
                        }
                        // onBack is still called with an empty map if no fragment was created;
                        // callers read the fragment under the "response" key.
                        backListener.onBack(backParams, null);
                    }
                }else {
                    if (!TextUtils.isEmpty(params.get("title"))) {
                        title = params.get("title");
                    }else {
                        title = "圈子";
                    }
                    // Adding the current time in milliseconds makes each launch register a
                    // distinct entry, e.g. "ShaiBarDispatchindex" followed by the millisecond
                    // count.
                    String fragmentTag = TAG + act + System.currentTimeMillis();
                    if (ShaiBarConstant.showAsking_item) { // 晒吧-icon + 问答-bbs
                        LoadFragmentUtil.getInstance().addFragmentByTag(fragmentTag, ShaiBarAndbbsMainFragment.newInstance("" + list_id, true, ""+title ,true));
                    } else { // 晒吧-icon
                        LoadFragmentUtil.getInstance().addFragmentByTag(fragmentTag, ShaiBarNobbsMainFragment.newInstance("" + list_id, true, ""+title ,true));
                    }
                    Intent intent = new Intent(context, BaseFragmentLoadActivity.class);
                    // The fragmentTAG extra is the key under which the fragment was just
                    // registered, so registration has to happen before the launch.
                    intent.putExtra("fragmentTAG", fragmentTag);
                    // This branch adds NEW_TASK whether or not the caller supplied a context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
            // 3、我的发表
            else if (act != null && act.equalsIgnoreCase("me")) {
                Intent intent = new Intent(context, ShaiBarPersonActivity.class);
                intent.putExtra("tab_selected", 0);
                if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            // 4、我的收藏
            else if (act != null && act.equalsIgnoreCase("favs")) {
                Intent intent = new Intent(context, ShaiBarPersonActivity.class);
                intent.putExtra("tab_selected", 1);
                if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            // 5、我的评论
            else if (act != null && act.equalsIgnoreCase("comments")) {
                Intent intent = new Intent(context, ShaiBarPersonActivity.class);
                intent.putExtra("tab_selected", 2);
                if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            // 6、与我相关
            else if (act != null && act.equalsIgnoreCase("replies")) {
                Intent intent = new Intent(context, ShaiBarPersonActivity.class);
                intent.putExtra("tab_selected", 3);
                if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            // 晒吧 - 帖子详情
            else if (act != null && act.equalsIgnoreCase("detail")) {
                // A missing "id" passes null through as the extra.
                String id = params.get("id");

                Intent intent = new Intent(context, ShaiBarTieZiDetailActivity.class);
                intent.putExtra("id", id);
                if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

    }
}
