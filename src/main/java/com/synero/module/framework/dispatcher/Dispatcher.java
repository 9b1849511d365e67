package com.synero.module.framework.dispatcher;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.synero.module.library.util.DialogHelper;

import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class Dispatcher {
    private static final String TAG = "Dispatcher";

    /**
     * Implemented per module; it receives the decoded query map, the caller's context (which may
     * be null) and the listener to report back through.
     */
    public interface OnDispatchListener{
        public void onDispatch(HashMap<String,String> params, Context context, OnBackListener listener);
    }

    public interface OnBackListener{
        public void onBack(HashMap<String,Object> params, Context context);
    }

    public static boolean isPrefixValid(String url){
        if(url != null && (url.startsWith("http://")
                || url.startsWith("https://")
                || url.startsWith("react://")
                || url.startsWith("native://")
                || url.startsWith("behavior://")
                || url.startsWith("thirdapp://"))) {
            return true;
        }
        return false;
    }


    /**
     * Keyed by URI host, or by "react" for react URLs; registerDispatch replaces the whole map
     * rather than merging into it.
     */
    private static HashMap<String,OnDispatchListener> moduleMap;
    public static void registerDispatch(HashMap<String,OnDispatchListener> map){
        moduleMap = map;
    }

    public static void dispatch(String url){
        dispatch(url,null,null);
    }

    public static void dispatch(String url,OnBackListener listener){
        dispatch(url,null,listener);
    }

    public static void dispatch(String url,Context ctx){
        dispatch(url,ctx,null);
    }
    /**
     * Every overload ends here; the work is posted to the main thread so handlers may touch UI,
     * and it runs after this method has returned.
     */
    public static void dispatch(String url,Context ctx,OnBackListener listener){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                realDispatch(url,ctx,listener);
            }
        });
    }

    /**
     * Any exception, including a malformed URI, is printed and swallowed, so callers get no signal
     * of failure.
     */
    public static void realDispatch(String url,Context ctx,OnBackListener listener){

        try{
            Context context = ctx;
            if(!TextUtils.isEmpty(url)){
                url = url.trim();
            }
            // Trimming first keeps leading spaces from failing an otherwise valid prefix; a null
            // or empty url stops here.
            if(!isPrefixValid(url))
            {
                return;
            }
            URI uri = new URI(url);
            // Query values are decoded once here, while the thirdapp branch re-reads its values
            // through android Uri instead.
            HashMap<String,String> params = getParams(uri.getRawQuery());

            if(url.startsWith("thirdapp://")){
                Uri data = Uri.parse(url);
                data.getScheme();
                String act = data.getAuthority();
                // Only the "index" authority is handled; any other thirdapp authority does
                // nothing.
                if(act.equals("index")) {
                    String appName = data.getQueryParameter("appName");
                    String packageName = data.getQueryParameter("packageName");
                    String protocol = data.getQueryParameter("protocol");
                    String downurl = data.getQueryParameter("downurl");
                    // getQueryParameter already decodes once, so these calls are a second pass;
                    // for example "%2520" becomes "%20" and then " ".
                    if(!TextUtils.isEmpty(appName)){
                        appName = URLDecoder.decode(appName,"UTF-8");
                    }
                    if(!TextUtils.isEmpty(packageName)){
                        packageName = URLDecoder.decode(packageName,"UTF-8");
                    }

                    if(!TextUtils.isEmpty(protocol)){
                        protocol = URLDecoder.decode(protocol,"UTF-8");
                    }
                    if(!TextUtils.isEmpty(downurl)){
                        downurl = URLDecoder.decode(downurl,"UTF-8");
                    }
                    // When the package is installed, the protocol URI is launched if given,
                    // otherwise the package's own launch intent.
                    if(isPkgInstalled(context,packageName)){
                        if(!TextUtils.isEmpty(protocol)){
                            Intent intent = new Intent();
                            intent.setData(Uri.parse(protocol));
                            context.startActivity(intent);
                        }else{
                            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
                        }
                    }else{
                        if(!TextUtils.isEmpty(packageName)){
                            // A packageName that is itself a web address is opened as a VIEW
                            // intent instead of being looked up as a package.
                            if(packageName.startsWith("http://") || packageName.startsWith("https://")){
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(packageName));
                                context.startActivity(intent);
                            }else{
                                if(TextUtils.isEmpty(downurl)){
                                    Toast.makeText(context,"您还没有安装" + appName,Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    String finalDownurl = downurl;
                                    // The first button opens the download URL in a VIEW intent;
                                    // the second only closes the dialog.
                                    DialogHelper.showAlert(context, "您还没有安装" + appName + "前往下载", new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(finalDownurl));
                                            context.startActivity(intent);
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }});
                                }
                            }

                        }else{
                            Toast.makeText(context,"您还没有安装" + appName,Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            else if(url.startsWith("native://")){
                // getHost returns null when the host is not a valid hostname, for example one with
                // underscores, so the raw authority is used instead; hosts with no registered
                // listener are ignored.
                String host = uri.getHost();
                if(host == null){
                    host = uri.getAuthority();
                }
                if(host != null && moduleMap.get(host) != null){
                    moduleMap.get(host).onDispatch(params, context, listener);
                }
            }
            else if(url.startsWith("behavior://")){
                String host = uri.getHost();
                if(host == null){
                    return;
                }
                // These two reserved keys tell the handler which module and full URL were
                // requested, overwriting any query params of the same name.
                params.put("module",host);
                params.put("url",url);
                BehaviorManager.INSTANCE.onDispatch(params,context,listener);
            }else if(url.startsWith("http://") || url.startsWith("https://")){
                // web pages are handed to the web module with all query params
                params.put("url",url);
                String prefix = "native://web/?act=palau";

                for (String key: params.keySet()) {
                    try {
                        prefix  = prefix +"&"+key+"="+ URLEncoder.encode(params.get(key),"UTF-8");
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Called directly rather than through dispatch, so the rewritten URL is handled at
                // once on the current thread.
                Dispatcher.realDispatch(prefix,context,listener);
            }
            else if(url.startsWith("react://")){
                moduleMap.get("react").onDispatch(params,context,listener);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Splits on & and then =, decoding only values and leaving keys raw. "a=1&b=&c" gives a=1,
     * b="" and c="", and "t=x=y" keeps only t=x. A decode failure stops parsing and returns the
     * pairs collected so far.
     */
    private static HashMap<String, String> getParams(String query) {

        HashMap<String, String> map = new HashMap();
        if (query == null) {
            return map;
        }

        try {
            String[] urlparts = query.split("[&]");
            for (String str : urlparts) { // 遍历每个 lab=c 模式字符串
                String[] strs = str.split("[=]"); // 将每个字符串 以等号 分成两部分:lab和c
                if (strs.length > 1) {
                    map.put(strs[0], URLDecoder.decode(strs[1],"UTF-8"));

                } else {
                    if (!strs[0].isEmpty()) { // lab=&name=john这种情况
                        map.put(strs[0], "");
                    }
                }
            }
        } catch (Exception e) {
        }
        return map;//返回这个字符串模式的键值对
    }

    private static HashMap<String,OnBackListener> callbackMap;
    /**
     * A null callback gets an empty key and is not stored; otherwise the key is "<millis>-<random
     * long>", with the random generator seeded by those same millis.
     */
    public static String registerCallBack(OnBackListener callback){
        if(callback == null){
            return "";
        }
        String key = "";
        if(callbackMap == null){
            callbackMap = new HashMap<>();
        }
        long time = new Date().getTime();
        Random rand = new Random();
        rand.setSeed(time);
        long randn = rand.nextLong();
        key = time+"-"+randn;
        callbackMap.put(key,callback);
        return key;
    }

    /**
     * The lookup is one-shot: a found listener is removed, so a second call with the same key
     * returns null.
     */
    public static OnBackListener getCallBack(String key){
        if(key != null && callbackMap != null && callbackMap.containsKey(key)){
            OnBackListener listener = callbackMap.get(key);
            callbackMap.remove(key);
            return listener;
        }
        return null;
    }


    /**
     * Null or empty names return false without querying the PackageManager; otherwise the result
     * is true only if getApplicationInfo finds the package.
     */
    public static boolean isPkgInstalled(Context act, String pkgName) {
        ApplicationInfo applicationInfo;
        boolean installed = false;
        if(pkgName == null || "".equals(pkgName))
            return false;
        try {
            applicationInfo = act.getPackageManager().getApplicationInfo(pkgName, 0);
            if(applicationInfo != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }


}
