/*
 * Single-instance dispatch listener that opens the share-and-report popup for an "index" request.
 * It URL-decodes the detail parameter and parses it as a JSON object of strings. It then reads the
 * share_*, report_*, isCollect and isReport entries and passes them, with the caller's back
 * listener, to ShareAndReportUtil.showPop.
 */
package com.synero.module.shareandreport.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.JSONUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public enum  ShareAndReportDispatcher implements Dispatcher.OnDispatchListener {
  INSTANCE;
  private static final String TAG = ShareAndReportDispatcher.class.getSimpleName();
  @Override
  public void onDispatch(HashMap<String, String> params, Context c, Dispatcher.OnBackListener callback) {
    // Requests without params or without an act key are ignored; act values other than index,
    // compared case-insensitively, also do nothing.
    if(params == null || !params.containsKey("act")) return;
    String act = params.get("act");
    Context context ;
    if(c == null){
      context = PalauApplication.getContext();
    }else  {
      context = c;
    }
    if(act != null && act.equalsIgnoreCase("index")) {
      // Expects detail to be URL-encoded JSON, e.g. %7B%22isCollect%22%3A%221%22%7D decodes to
      // {"isCollect":"1"}, which opens the popup with the collected icon.
      String tmp = URLDecoder.decode(params.get("detail").toString());
      Map<String,String> detail = new HashMap<>();
      if (!TextUtils.isEmpty(tmp)) {
        // Any parse or display failure inside this block is caught and dropped, so the popup
        // simply does not appear.
        try{
          detail = (Map<String, String>) JSONUtils.fromJson(tmp, new TypeToken<HashMap<String, String>>() {}.getType());
          String platform = detail.get("share_platform");
          String title = detail.get("share_title");
          String ct = detail.get("share_content");
          String url = detail.get("share_url");
          String imageUrl = detail.get("share_img");
          String isCollect = detail.get("isCollect");
          String isReport = detail.get("isReport");
          String appId = detail.get("report_appId");
          String object_name = detail.get("report_object_name");
          String object_entity_id = detail.get("report_object_entity_id");
          ShareAndReportUtil.getInstance().showPop(context,platform, title, ct, url, imageUrl,appId,object_name,object_entity_id,isCollect,isReport,callback);
        }catch (Exception e){
        }
      }
    }
  }
}
