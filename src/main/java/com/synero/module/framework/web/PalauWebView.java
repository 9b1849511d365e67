package com.synero.module.framework.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.synero.module.framework.constant.Constant;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.library.widget.SubWayDialog;

import org.json.JSONObject;

/**
 * The modules' WebView: JavaScript on, the runtime (Palau/1.1) added to the User-Agent, and the
 * native API (WebBridge) offered to pages as window.PalauJSBridge; pages are answered through
 * their PalauAPI._handleMessageFromObjC. A long press on an image hands its address to the
 * LongClickCallBack.
 */
public class PalauWebView extends WebView {

    /** Name under which pages reach the WebBridge. */
    public static final String JS_BRIDGE_NAME = "PalauJSBridge";
    /**
     * Handled by the main-thread handler given to the WebBridge; the message data carries the card
     * as JSON text under "subwayjson".
     */
    private static final int SHOW_SUBWAY_DIALOG = 1001;

    /** What the page may ask of the screen that shows it. */
    public interface PalauWebInterface {
        void showLoading();

        void hideLoading();

        void showHeader();

        void hideHeader();

        void showShareBtn();

        void hideShareBtn();
    }

    public interface LongClickCallBack {
        void onLongClickCallBack(String imageUrl);
    }

    private WebBridge mBridge;
    private LongClickCallBack mLongClickCallBack;

    public PalauWebView(Context context) {
        super(context);
    }

    public PalauWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public void init(final Activity activity) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Appended to the system User-Agent, so the string ends in " Palau/1.1" and pages can tell
        // they run in the app.
        settings.setUserAgentString(settings.getUserAgentString() + " " + Constant.RuntimeCode + "/" + Constant.RuntimeVersion);
        // Calls from JavaScript arrive on a WebView background thread, so the dialog request goes
        // through a handler on the main looper.
        mBridge = new WebBridge(activity, this, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == SHOW_SUBWAY_DIALOG) {
                    showSubwayDialog(activity, msg.getData().getString("subwayjson"));
                }
            }
        });
        // Pages already loaded see the bridge only after their next load, so init must run before
        // loadUrl.
        addJavascriptInterface(mBridge, JS_BRIDGE_NAME);
        setOnLongClickListener(v -> {
            HitTestResult hit = getHitTestResult();
            // Only images take the long press; returning false for anything else leaves the
            // default handling, such as text selection, to run.
            if (mLongClickCallBack != null && hit != null && (hit.getType() == HitTestResult.IMAGE_TYPE
                    || hit.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                // For image hits getExtra() is the image address.
                mLongClickCallBack.onLongClickCallBack(hit.getExtra());
                return true;
            }
            return false;
        });
    }

    public WebBridge getBridge() {
        return mBridge;
    }

    public void setLongClickCallBackListener(LongClickCallBack callBack) {
        mLongClickCallBack = callBack;
    }

    /**
     * Lets the user zoom the page, then tells the page.
     */
    public void enableZoom(String callbackId) {
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
        // Before init there is no bridge, so zoom is turned on but the page gets no answer.
        if (mBridge != null) {
            mBridge.callJavaScriptFunction(callbackId);
        }
    }

    /**
     * The station card a page asks for: {"name", "detail", "detail_url", "near", "transfer",
     * "line1", "line2", "line4", "start", "start_url", "end", "end_url"}; each url is dispatched
     * when its part is tapped.
     */
    private void showSubwayDialog(Activity activity, String json) {
        try {
            final JSONObject station = new JSONObject(json);
            final SubWayDialog dialog = new SubWayDialog(activity).builder()
                    .setSubWayName(station.optString("name"))
                    .SubWayShowNearimg(station.optBoolean("near"), station.optBoolean("transfer"))
                    .SubWayShowLineimg(station.optBoolean("line1"), station.optBoolean("line2"), station.optBoolean("line4"));
            // Each tappable part is added only when its text key is present; its *_url is read on
            // tap, and a missing one reaches the Dispatcher as "".
            if (station.has("detail")) {
                dialog.setSubWayDetail(station.optString("detail"), v -> Dispatcher.dispatch(station.optString("detail_url"), activity));
            }
            if (station.has("start")) {
                dialog.setSubwayStart(station.optString("start"), v -> Dispatcher.dispatch(station.optString("start_url"), activity));
            }
            if (station.has("end")) {
                dialog.setSubwayEnd(station.optString("end"), v -> Dispatcher.dispatch(station.optString("end_url"), activity));
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
