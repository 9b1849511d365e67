package com.synero.module.framework.dispatcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * The single INSTANCE serves as one shared listener object, and construction does no setup.
 */
public enum  BehaviorManager implements Dispatcher.OnDispatchListener {
    INSTANCE;

    BehaviorManager(){

    }

    @Override
    public void onDispatch(HashMap<String, String> params, Context context, Dispatcher.OnBackListener listener) {
        Log.d("BehaviorManager","onDispatch: BehaviorManager");
        if(params != null && params.containsKey("module")){
            String module = params.get("module");
            // Module names are matched case-insensitively, so "Back" and "back" take the same
            // branch.
            if(module.equalsIgnoreCase("back"))
            {
                // Back closes the screen only when the context is an Activity. Any other context
                // is left alone.
                if(context instanceof Activity){
                    ((Activity)context).finish();
                }
            }else if(module.equalsIgnoreCase("home")){
                // nothing to do for "home"
            }
            else if(module.equalsIgnoreCase("modules")){
                Dispatcher.dispatch("native://homePage/?act=modules",context,listener);
            }
            else if(module.equalsIgnoreCase("tel")){
                if(params.containsKey("no")){
                    String tel = params.get("no");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel://"+tel));
                    context.startActivity(intent);
                }
            }else if(module.equalsIgnoreCase("login")){
                try{
                    String dispatchUrl = "native://login/?act=index";
                    if(params.containsKey("cb")) {
                        // The callback is URL-encoded so that its own ?, = and & characters stay
                        // inside the cb value; for example, a?b=1 becomes a%3Fb%3D1. Any exception
                        // is only logged, and then nothing is dispatched.
                        String cb = URLEncoder.encode(params.get("cb"),"UTF-8");
                        dispatchUrl = dispatchUrl+"&cb=" + cb;
                    }
                    Dispatcher.dispatch(dispatchUrl,context,listener);
                }catch (Exception ex){
                    Log.d("BehaviorManager",ex.getMessage(),ex);
                }
            }
            else if(module.equalsIgnoreCase("logout")){
                try{
                    // Same flow as login, but with act=logout.
                    String dispatchUrl = "native://login/?act=logout";
                    if(params.containsKey("cb")) {
                        String cb = URLEncoder.encode(params.get("cb"),"UTF-8");
                        dispatchUrl = dispatchUrl+"&cb=" + cb;
                    }

                    Dispatcher.dispatch(dispatchUrl,context,listener);
                }catch (Exception ex){
                    Log.d("BehaviorManager",ex.getMessage(),ex);
                }
            }
            else if(module.equalsIgnoreCase("pay")){
                String url = params.get("url");
                url = url.replaceFirst("behavior","native");
                Dispatcher.dispatch(url,context,listener);
            }
            else if(module.equalsIgnoreCase("share")){
                String url = params.get("url");
                // Same rewrite as pay.
                url = url.replaceFirst("behavior","native");
                Dispatcher.dispatch(url,context,listener);
            }
            else if(module.equalsIgnoreCase("imageViewer")){
                String url = params.get("url");
                // Same rewrite as pay.
                url = url.replaceFirst("behavior","native");
                Dispatcher.dispatch(url,context,listener);
            }
        }
    }
}
