/*
 * Routes dispatcher requests in the QR code module by the case-insensitive "act" parameter, and is
 * exposed as a single enum instance. "index" opens the scan screen, and "scan" does the same but
 * also registers the caller's listener and passes its id along. "recognition" decodes a QR code
 * from an image URL and reports the result through the listener. "showresult" opens the result
 * screen with the decoded text. A missing or unrecognized action does nothing.
 */
package com.synero.module.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.qrcode.activity.CustomScanMainActivity;
import com.synero.module.qrcode.activity.RecognitionShowResultActivity;
import com.synero.module.qrcode.utils.QrCodeUtil;

import java.net.URLDecoder;
import java.util.HashMap;

public enum QrcodeDispatch implements Dispatcher.OnDispatchListener {

    INSTANCE;

    private static final String TAG = "QrcodeDispatch";

    @Override
    public void onDispatch(HashMap<String, String> param, Context context,
                           Dispatcher.OnBackListener listener) {

        if (param != null && param.containsKey("act")) {
            String action = param.get("act");
            // A null context falls back to the application context; starting an activity from it
            // needs FLAG_ACTIVITY_NEW_TASK, which each action that starts a screen adds.
            if(context == null){
                context = PalauApplication.getContext();
            }

            if (action != null && action.equalsIgnoreCase("index")) {
                Intent intent = new Intent(context, CustomScanMainActivity.class);
                if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (action != null && action.equalsIgnoreCase("scan")) {
                Intent intent = new Intent(context, CustomScanMainActivity.class);
                if (listener != null) {
                    // The listener object is not placed in the Intent. Only the id string returned
                    // by the registry travels as the callBackId extra.
                    String callBackId = Dispatcher.registerCallBack(listener);
                    intent.putExtra("callBackId", callBackId);
                }
                if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (action != null && action.equalsIgnoreCase("recognition")) {
                // Recognition runs only with a listener, since the result is returned through it.
                if(listener!=null){
                    // The context parameter is reassigned above, so it is not effectively final. A
                    // final copy is needed for the anonymous callback to capture it.
                    final Context finalContext = context;
                    // The imageurl parameter arrives URL-encoded and is decoded first, e.g. "%3A"
                    // becomes ":".
                    QrCodeUtil.decodeImageUrl(context, URLDecoder.decode(param.get("imageurl")), new QrCodeUtil.OnFinishBackListener() {
                        @Override
                        public void onBack(String response) {
                            HashMap<String,Object> map = new HashMap<String,Object>();
                            // On a non-empty result the map carries code "1" and the text.
                            // Otherwise the listener receives an empty map.
                            if(!TextUtils.isEmpty(response)){
                                map.put("code","1");
                                map.put("response", response);
                            }
                            listener.onBack(map,finalContext);
                        }
                    });
                }
            }else if (action != null && action.equalsIgnoreCase("showresult")) {
                Intent intent = new Intent(context, RecognitionShowResultActivity.class);
                if (listener != null) {
                    String callBackId = Dispatcher.registerCallBack(listener);
                    intent.putExtra("callBackId", callBackId);
                }
                // The "text" parameter is URL-decoded before it is handed to the result screen.
                intent.putExtra("text", URLDecoder.decode(param.get("text")));
                if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
