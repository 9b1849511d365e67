/*
 * Process-wide singleton that creates and shows the share-and-report popup. Each showPop call
 * builds a new popup and replaces the stored reference. It then shows the popup centered over the
 * activity's decor view and resets the window alpha to fully opaque. The two overloads differ in
 * their flag and callback types: string flags with a dispatcher back listener, or boolean flags
 * with a ShareAndReportCallBack.
 */
package com.synero.module.shareandreport.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.shareandreport.widget.ShareAndReportPop;

public class ShareAndReportUtil {

    private static ShareAndReportUtil mInstance = null;
    private ShareAndReportPop popWindow;

    private Dispatcher.OnBackListener callback;

    /**
     * Creates the instance on first use; synchronized so that concurrent first calls share one
     * object.
     */
    public static synchronized  ShareAndReportUtil getInstance(){
        if(mInstance == null){
            mInstance = new ShareAndReportUtil();
        }
        return mInstance;
    }
    /**
     * The context must be an Activity, because its window decor view anchors the popup.
     */
    public void showPop(Context context,String platform,String title,String ct,String url , String imageUrl,String appId,String object_name,String object_entity_id, String isCollect , String isReport,Dispatcher.OnBackListener callback){
        popWindow = new ShareAndReportPop(context,platform, title, ct, url, imageUrl, appId, object_name, object_entity_id, isCollect, isReport,callback);
        popWindow.showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        popWindow.backgroundAlpha(1f);
    }

    public void showPop(Context context,String platform,String title,String ct,String url , String imageUrl,String appId,String object_name,String object_entity_id, boolean isCollect , boolean isReport,ShareAndReportCallBack callback){
        popWindow = new ShareAndReportPop(context,platform, title, ct, url, imageUrl, appId, object_name, object_entity_id, isCollect, isReport,callback);
        popWindow.showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        popWindow.backgroundAlpha(1f);
    }
    public void setCallback(Dispatcher.OnBackListener callback){
        this.callback = callback;
    }

}
