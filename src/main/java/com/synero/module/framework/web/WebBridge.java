package com.synero.module.framework.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.synero.module.framework.Interface.ShakeInterface;
import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.R;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.floatwindow.FloatWindowService;
import com.synero.module.framework.network.NetworkUtils;
import com.synero.module.framework.network.StringEncrypt;
import com.synero.module.framework.network.callback.FileCallBack;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.DeviceUtils;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.framework.utils.SPUtils;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.framework.utils.cache.CacheManager;
import com.synero.module.framework.videoplayer.VideoPlayerInterface;
import com.synero.module.library.util.Util;
import com.synero.module.library.widget.AutoDismissDialog;
import com.synero.module.retrofit.util.RetrofitSignUtil;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class WebBridge {

    private static final String TAG = "WebBridge";
    /**
     * The Message.what value that ShowSubWayDialog sets; the Handler given to the constructor has
     * to match on 1001 and read the JSON from the "subwayjson" bundle key.
     */
    private int SHOW_SUBWAY_DIALOG = 1001;
    private boolean WIFI_TIP_DIALOG_SHOWED = false;

    /**
     * Returned as-is by nativeVersion so the page can tell which bridge it is talking to.
     */
    public static final String JSBridgeVersion = "1.1";
    /**
     * Intent extra key under which sendEvent stores the callback id registered for an event.
     */
    public static final String CALLBACK = "callback";

    /**
     * Prefix for every event key, so that broadcast actions sit under the app's package; the key
     * "refresh" becomes "<packageName>.palauevent.refresh".
     */
    public static final String ACTION_PREFIX = AppCenter.INSTANCE.packageName() + ".palauevent.";
    /**
     * Passed to AutoDismissDialog when playVideoPlayerInterface shows the non-Wi-Fi tip.
     */
    private  int AutoDismissTime = 3000;
    private Activity mActivity;
    private WebView mWebView;
    private Handler mHandler;
    /**
     * Keys are full prefixed action strings, not the raw keys the page passes, and values are
     * callback ids; getActions returns this same live map.
     */
    private HashMap<String, String> mActions; // WebView 注册的事件回调
    private WebEventReceiver mReceiver;
    /**
     * Collects every action ever passed to addEventListenerCallback; the receiver is registered
     * again with this one filter each time a new action is added.
     */
    private IntentFilter mFilter;
    /**
     * Built on the first requestLocation call and reused by later calls with the same options.
     */
    public LocationClient mLocationClient;

    /**
     * Only stores references and creates empty event state; no receiver is registered until the
     * page first calls addEventListenerCallback.
     */
    public WebBridge(Activity mContext, WebView mWebView, Handler mHandler) {
        this.mActivity = mContext;
        this.mWebView = mWebView;
        this.mHandler = mHandler;
        mActions = new HashMap<>();
        mReceiver = new WebEventReceiver(this);
        mFilter = new IntentFilter();

    }

    /**
     * Sends the JSON to the owner's Handler instead of building a dialog here, because bridge
     * calls do not run on the main thread.
     */
    @JavascriptInterface
    public void ShowSubWayDialog(String json){
        Message msgShowSubwayDialog = mHandler.obtainMessage();
        Bundle data = new Bundle();
        data.putString("subwayjson",json);
        msgShowSubwayDialog.setData(data);
        msgShowSubwayDialog.what = SHOW_SUBWAY_DIALOG;
        mHandler.sendMessage(msgShowSubwayDialog);
    }
    @JavascriptInterface
    public void ZoomIn(int scale){
        // The scale is handed straight to setInitialScale, which reads it as a percentage.
        mWebView.setInitialScale(scale);
    }

    @JavascriptInterface
    public void log(String message){
        Log.i(TAG, message);
    }

    /**
     * Shares through Dispatcher and reports "1" to the page only when the result's "code" is
     * "200", otherwise "0"; a null result map means no callback at all.
     */
    @JavascriptInterface
    public void share(String platform, String title, String content,
            String url, String imageUrl, final String callbackid) {
        try {
            // Only platform has a null default; a null title, content, url or imageUrl makes
            // URLEncoder.encode throw, and the catch below logs it without calling back.
            String pl = (platform == null ? "all" : platform);
            String path = "behavior://share/?act=share&platform=" + URLEncoder.encode(pl, "UTF-8") + "&title="+ URLEncoder.encode(title, "UTF-8")
                    + "&ct=" + URLEncoder.encode(content, "UTF-8") + "&url=" + URLEncoder.encode(url, "UTF-8") + "&img=" + URLEncoder.encode(imageUrl, "UTF-8");

            Dispatcher.dispatch(path, mActivity, new Dispatcher.OnBackListener() {
                @Override
                public void onBack(HashMap<String, Object> params, Context context) {
                    if (null == params) return;
                    String code = (String) params.get("code");
                    if (code != null && code.equals("200")) {
                        callJavaScriptFunction(callbackid, "1");
                    } else {
                        callJavaScriptFunction(callbackid, "0");
                    }
                }
            });
        } catch (Exception e) {
            Log.e(WebBridge.class.getSimpleName(), e.getMessage(), e);
        }
    }

    /**
     * Passes the whole JSON as one URL-encoded detail parameter and relays the dispatcher's
     * "response" string unchanged.
     */
    @JavascriptInterface
    public void share_v1(String json, String callbackid) {
        try {
            String path = "native://sharereport/?act=index&detail=" + URLEncoder.encode(json, "UTF-8");

            Dispatcher.dispatch(path, mActivity, new Dispatcher.OnBackListener() {
                @Override
                public void onBack(HashMap<String, Object> params, Context context) {
                    if (null == params) return;
                    String response = (String) params.get("response");
                    callJavaScriptFunction(callbackid, response);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * A null platform becomes "all"; the page gets back whatever "response" string the dispatcher
     * returns.
     */
    @JavascriptInterface
    public void pay(String platform, String sno, String amt, final String callbackid) {
        try {
            String pl = (platform == null ? "all" : platform);
            String path = "behavior://pay/?act=index&platform=" + URLEncoder.encode(pl, "UTF-8") + "&no=" + URLEncoder.encode(sno, "UTF-8") + "&uid=" + URLEncoder.encode(amt, "UTF-8");

            Dispatcher.dispatch(path, mActivity, new Dispatcher.OnBackListener() {
                @Override
                public void onBack(HashMap<String, Object> params, Context context) {
                    if (null == params) return;
                    String response = (String) params.get("response");
                    callJavaScriptFunction(callbackid, response);
                }
            });
        } catch (Exception e) {
            Log.e("WebBridge", e.getMessage(), e);
        }
    }

    /**
     * Overload that puts the whole JSON into the no parameter of the pay path and has no platform
     * field.
     */
    @JavascriptInterface
    public void pay(String json, final String callbackid) {
        try {
            String path = "behavior://pay/?act=index&no=" + URLEncoder.encode(json, "UTF-8");

            Dispatcher.dispatch(path, mActivity, new Dispatcher.OnBackListener() {
                @Override
                public void onBack(HashMap<String, Object> params, Context context) {
                    if (null == params) return;
                    String response = (String) params.get("response");
                    callJavaScriptFunction(callbackid, response);
                }
            });
        } catch (Exception e) {
            Log.e("WebBridge", e.getMessage(), e);
        }
    }

    /**
     * finish has to run on the UI thread, so the call is posted there; a null activity makes it a
     * no-op.
     */
    @JavascriptInterface
    public void pop() {
        if (null == mActivity) return;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        });
    }

    /**
     * Does the same as pop: it finishes the hosting activity on the UI thread.
     */
    @JavascriptInterface
    public void dismiss() {
        if (null == mActivity) return;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        });
    }

    /**
     * Fire-and-forget routing; the page gets no result.
     */
    @JavascriptInterface
    public void dispatch(String url) {
        Dispatcher.dispatch(url, mActivity);
    }

    /**
     * The overload picked when the page passes a callback id; the "response" entry goes back to
     * the page, and a null result map sends nothing.
     */
    @JavascriptInterface
    public void dispatch(String url, final String callbackid) {
        Dispatcher.dispatch(url, mActivity, new Dispatcher.OnBackListener() {
            @Override
            public void onBack(HashMap<String, Object> params, Context context) {
                if (null == params) return;
                String response = (String) params.get("response");
                callJavaScriptFunction(callbackid, response);
            }
        });
    }

    /**
     * Same behaviour as the two-argument dispatch, under a name that cannot collide with an
     * overload on the JavaScript side.
     */
    @JavascriptInterface
    public void dispatchWithCallback(String url, final String callbackid) {
        Dispatcher.dispatch(url, mActivity, new Dispatcher.OnBackListener() {
            @Override
            public void onBack(HashMap<String, Object> params, Context context) {
                if (null == params) return;
                String response = (String) params.get("response");
                callJavaScriptFunction(callbackid, response);
            }
        });
    }

    /**
     * Synchronous return to the page; if serialization gives null, an empty string or the literal
     * "null", the page gets "{}" instead, so it can always parse an object.
     */
    @JavascriptInterface
    public String getUserInfo() {
        String result = JSONUtils.toJson(UserUtils.INSTANCE.getUserInfo());
        if (result == null || result.isEmpty() || result.equalsIgnoreCase("null")) {
            result = "{}";
        }

        return result;
    }

    @JavascriptInterface
    public String access_token(){
        String access_token = AppCenter.INSTANCE.appConfig().getAccessToken();
        if (access_token == null || access_token.isEmpty() || access_token.equalsIgnoreCase("null")){
           access_token = "{}";
        }
        return access_token;
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        // Same "{}" fallback as getUserInfo, applied to the serialized device info.
        String result = JSONUtils.toJson(DeviceUtils.deviceInfo());
        if (result == null || result.isEmpty() || result.equalsIgnoreCase("null")) {
            result = "{}";
        }

        return result;
    }

    /**
     * Opens the login flow through Dispatcher and passes its "response" string back to the page
     * when the flow reports a result.
     */
    @JavascriptInterface
    public void login(final String callbackid) {
        Dispatcher.dispatch("behavior://login", mActivity, new Dispatcher.OnBackListener() {
            @Override
            public void onBack(HashMap<String, Object> params, Context context) {
                if (null == params) return;
                String response = (String) params.get("response");

                callJavaScriptFunction(callbackid, response);
            }
        });
    }

    /**
     * Mirrors login: dispatches the logout behaviour and relays its "response" entry.
     */
    @JavascriptInterface
    public void logout(final String callbackid) {
        Dispatcher.dispatch("behavior://logout", mActivity, new Dispatcher.OnBackListener() {
            @Override
            public void onBack(HashMap<String, Object> params, Context context) {
                if (null == params) return;
                String response = (String) params.get("response");

                callJavaScriptFunction(callbackid, response);
            }
        });
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call; a
     * null number is dropped inside the UI runnable.
     */
    @JavascriptInterface
    public void dial(final String phoneNum) {
        if (null == mActivity)
            return;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == phoneNum)
                    return;

                String number = "tel:" + phoneNum;

                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse(number));
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * One-shot location request: every call adds a listener that removes itself and stops the
     * client on the first fix, so each call gives the page at most one JSON answer, and nothing
     * when the fix is null.
     */
    @JavascriptInterface
    public void requestLocation(final String callbackid) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Option setup happens only once; later calls reuse the client and just add a
                // fresh listener and start it again.
                if (mLocationClient == null) {
                    mLocationClient = new LocationClient(mActivity);
                    LocationClientOption option = new LocationClientOption();
                    option.setOpenGps(true);
                    // Coordinates come back in the bd09ll system, not WGS84, so the page has to
                    // treat them in that system.
                    option.setCoorType("bd09ll");
                    option.setIsNeedAddress(true);
                    option.setIsNeedLocationDescribe(true);
                    option.setIgnoreKillProcess(true);
                    option.SetIgnoreCacheException(true);
                    mLocationClient.setLocOption(option);
                }
                mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation location) {
                        // Unregister and stop before anything else, so that later fixes cannot
                        // fire this callback a second time.
                        mLocationClient.unRegisterLocationListener(this);
                        mLocationClient.stop();
                        if (location == null) {
                            return;
                        }

                        // JSON is built by hand: a latitude or longitude equal to Double.MIN_VALUE
                        // is sent as 0.0, and null address parts become "", so a fix with only
                        // coordinates 31.2 and 121.5 gives {"latitude":31.2, "longitude":121.5,
                        // "address":"", ...}.
                        StringBuffer info = new StringBuffer(1024);
                        info.append("{")
                                .append("\"latitude\":").append(location.getLatitude() == Double.MIN_VALUE ? 0d : location.getLatitude())
                                .append(", \"longitude\":").append(location.getLongitude() == Double.MIN_VALUE ? 0d : location.getLongitude())
                                .append(", \"address\":").append("\"").append(location.getAddrStr() != null ? location.getAddrStr() : "").append("\"")
                                .append(", \"country\":").append("\"").append(location.getCountry() != null ? location.getCountry() : "").append("\"")
                                .append(", \"province\":").append("\"").append(location.getProvince() != null ? location.getProvince() : "").append("\"")
                                .append(", \"city\":").append("\"").append(location.getCity() != null ? location.getCity() : "").append("\"")
                                .append(", \"district\":").append("\"").append(location.getDistrict() != null ? location.getDistrict() : "").append("\"")
                                .append(", \"street\":").append("\"").append(location.getStreet() != null ? location.getStreet() : "").append("\"")
                                .append(", \"streetNumber\":").append("\"").append(location.getStreetNumber() != null ? location.getStreetNumber() : "").append("\"")
                                .append("}");
                        // Safe to call from the listener thread because callJavaScriptFunction
                        // posts to the UI thread itself.
                        callJavaScriptFunction(callbackid, info.toString());
                    }
                });
                mLocationClient.start();
            }
        });
    }

    /**
     * Reads the in-memory cache; values written by setValueForKey are Strings, which is what this
     * cast expects.
     */
    @JavascriptInterface
    public String valueForKey(String key) {
        return (String) CacheManager.instance().getObject(key);
    }

    /**
     * Arguments come from the page in (value, key) order, the reverse of CacheManager.put.
     */
    @JavascriptInterface
    public void setValueForKey(String value, String key) {
        CacheManager.instance().put(key, value);
    }

    @JavascriptInterface
    public void removeValueForKey(String key) {
        CacheManager.instance().remove(key);
    }

    /**
     * Passes "" as the default to SPUtils, so a key never stored is looked up with an empty string
     * as fallback.
     */
    @JavascriptInterface
    public String preferencesForKey(String key) {
        return (String) SPUtils.get(key, "");
    }

    /**
     * Same (value, key) order as setValueForKey, but stored in persistent preferences instead of
     * the in-memory cache.
     */
    @JavascriptInterface
    public void setPreferencesForKey(String value, String key) {
        SPUtils.put(key, value);
    }

    @JavascriptInterface
    public void removePreferencesForKey(String key) {
        SPUtils.remove(key);
    }

    @JavascriptInterface
    public String nativeVersion() {
        return JSBridgeVersion;
    }

    /**
     * Registers a page callback for an event key. Only a key not seen before adds its action to
     * the shared filter and registers the receiver; later calls for the same key just replace the
     * callback id, so with "cb1" then "cb2" for key "refresh" only "cb2" is kept.
     */
    @JavascriptInterface
    public void addEventListenerCallback(String key, String callback) {
        String action = ACTION_PREFIX + key;
        if (!mActions.containsKey(action)) {
            mFilter.addAction(action);
            mActivity.registerReceiver(mReceiver, mFilter);
        }

        mActions.put(action, callback);
    }

    /**
     * Removes only the key-to-callback mapping; after this, sendEvent ignores the key.
     */
    @JavascriptInterface
    public void removeEventListener(String key) {
        String action = ACTION_PREFIX + key;
        if (mActions.containsKey(action)) {
            mActions.remove(action);
        }
    }

    /**
     * Broadcasts only keys registered through this bridge; the intent carries the stored callback
     * id under CALLBACK, and an unknown key sends nothing.
     */
    @JavascriptInterface
    public void sendEvent(String key) {
        String action = ACTION_PREFIX + key;
        if (mActions.containsKey(action)) {
            String callback = mActions.get(action);
            Intent intent = new Intent(action);
            intent.putExtra(CALLBACK, callback);
            mActivity.sendBroadcast(intent);
        }
    }

    /**
     * playVideo, playLive and their Style variants all go through playVideoPlayerInterface; only
     * the style flag and optional params differ.
     */
    @JavascriptInterface
    public void playVideo(final String videoUrl) {
        playVideoPlayerInterface(videoUrl, null,false);
    }

    @JavascriptInterface
    public void playLive(final String liveUrl) {
        playVideoPlayerInterface(liveUrl, null,false);
    }

    @JavascriptInterface
    public void playVideoStyle(final String videoUrl,boolean isStyle) {
        playVideoPlayerInterface(videoUrl, null,isStyle);
    }

    @JavascriptInterface
    public void playLiveStyle(final String liveUrl,boolean isStyle) {
        playVideoPlayerInterface(liveUrl, null,isStyle);
    }

    @JavascriptInterface
    public void playVideoWithParams(final String videoUrl, String param) {
        playVideoPlayerInterface(videoUrl, param,false);
    }

    /**
     * Plays a video only when the activity implements VideoPlayerInterface and a network is
     * connected; otherwise a non-null activity shows the no-network toast.
     */
    public void playVideoPlayerInterface(final String url, final String params,final boolean  isStyle) {

        if (mActivity != null && mActivity instanceof VideoPlayerInterface &&
                NetworkUtils.isNetworkConnected()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Starts as an empty map, so an empty or unparsable params string still passes
                    // a non-null map to playVideo.
                    Map<String, Object> param = new HashMap<>();
                    //当参数字符串有值，param才去赋值
                    if (!TextUtils.isEmpty(params)) {
                        try {
                           param = JSONUtils.fromJson(params,
                                   new TypeToken<HashMap<String, Object>>() {
                           }.getType());
                        }catch (Exception e){

                        }
                    }
                    // On mobile data, while the "needPlayerNoWifi_tip" flag is still at its
                    // default true, the tip dialog is shown and the flag is cleared, and the video
                    // is not started on that call; later calls go straight to playVideo.
                    if (NetworkUtils.isMobileConnected() && PreferenceUtil.getBoolean(mActivity, "needPlayerNoWifi_tip", true)) {

                        AutoDismissDialog autoDismissDialog = new AutoDismissDialog(mActivity,AutoDismissTime, mActivity.getResources().getString(R.string.tips_not_wifi_aotu));
                        autoDismissDialog.show();
                        PreferenceUtil.putBoolean(mActivity, "needPlayerNoWifi_tip", false);
                    } else {

                        ((VideoPlayerInterface) mActivity).playVideo(url, param,isStyle);
                    }
                }
            });
        } else {
            if (mActivity != null) {
                Toast.makeText(mActivity, com.synero.module.framework.R.string.tips_not_network, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * No network check here, unlike playing; it only requires the activity to implement
     * VideoPlayerInterface.
     */
    @JavascriptInterface
    public void closeVideo() {
        if (mActivity != null && mActivity instanceof VideoPlayerInterface) {

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((VideoPlayerInterface) mActivity).closeVideo();
                }
            });
        }

    }

    /**
     * Only the URL list is URL-encoded; the integer index is appended as-is, so position 2 becomes
     * "&index=2".
     */
    @JavascriptInterface
    public void viewImages(String imageUrls, int position) {
        try {
            String path = "behavior://imageViewer/?act=view&url=" + URLEncoder.encode(imageUrls, "UTF-8") + "&index=" + position;
            Dispatcher.dispatch(path, mActivity);
        } catch (Exception e) {
            Log.e("WebBridge", e.getMessage(), e);
        }
    }

    /**
     * The instanceof check runs inside the UI runnable; for an activity that is not a
     * PalauWebInterface this and the other header and loading toggles do nothing.
     */
    @JavascriptInterface
    public void showHeader() {
        if (null == mActivity)
            return;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity instanceof PalauWebView.PalauWebInterface) {
                    ((PalauWebView.PalauWebInterface) mActivity).showHeader();
                }
            }
        });
    }

    @JavascriptInterface
    public void hideHeader() {
        if (null == mActivity)
            return;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity instanceof PalauWebView.PalauWebInterface) {
                    ((PalauWebView.PalauWebInterface) mActivity).hideHeader();
                }
            }
        });
    }

    @JavascriptInterface
    public void showLoading() {
        if (null == mActivity)
            return;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity instanceof PalauWebView.PalauWebInterface) {
                    ((PalauWebView.PalauWebInterface) mActivity).showLoading();
                }
            }
        });
    }

    @JavascriptInterface
    public void hideLoading() {
        if (null == mActivity)
            return;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity instanceof PalauWebView.PalauWebInterface) {
                    ((PalauWebView.PalauWebInterface) mActivity).hideLoading();
                }
            }
        });
    }

    /**
     * Only works when the WebView is a PalauWebView; the callback id is handed to its enableZoom,
     * and this method itself never answers the page.
     */
    @JavascriptInterface
    public void enableZoom(final String callbackid) {
        if (null == mActivity || mWebView == null)
            return;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null && mWebView instanceof PalauWebView) {
                    ((PalauWebView) mWebView).enableZoom(callbackid);
                }
            }
        });
    }

    @JavascriptInterface
    public void statPageStart(String page_id) {
        if (null == mActivity)
            return;
    }

    @JavascriptInterface
    public void statPageEnd(String page_id) {
        if (null == mActivity)
            return;
    }

    @JavascriptInterface
    public void staEvent(String id, String label) {
        if (null == mActivity)
            return;
    }

    @JavascriptInterface
    public void subscribeToLocationUpdates() {

    }
    /**
     * Returns 0 when "text_sizes" was never set; the int cast expects the Integer written by
     * setFontSize.
     */
    @JavascriptInterface
    public int getFontSize(){
        int defaultSize = 0;
        return (int) SPUtils.get("text_sizes",defaultSize);
    }
    @JavascriptInterface
    public void setFontSize(int num){
        SPUtils.put("text_sizes",num);
    }
    /**
     * 从 srcUrl 下载文件到下载目录下的 destDir/fileName，
     * 成功回调 "1"，失败回调 "0"
     */
    @JavascriptInterface
    public void fileDownload(String destDir,String fileName, String srcUrl,String callbackid){
        // Absolute target directory: external storage, then the configured download directory,
        // then the page's destDir.
        String filePath = Environment.getExternalStorageDirectory() + "/" + AppCenter.INSTANCE.appConfig().getDownloadDir() + "/" + destDir;
        // Checks the full target file, so destDir "../x" or a fileName with ".." that leaves the
        // download directory is rejected with "0" before any network call.
        if (!isInsideDownloadDir(filePath + "/" + fileName)) {
            callJavaScriptFunction(callbackid,"0");
            return;
        }

        // FileCallBack receives the directory and name; progress updates are ignored, failure
        // reports "0" and the finished file reports "1".
        NetworkUtils.Download(srcUrl, new FileCallBack(filePath,fileName) {
            @Override
            public void inProgress(float progress) {
            }

            @Override
            public void onError(Call call, Exception e) {
                callJavaScriptFunction(callbackid,"0");
            }

            @Override
            public void onResponse(File response) {
                callJavaScriptFunction(callbackid,"1");
            }
        });


    }


    /**
     * Deletes one or more files in destDir; fileName may hold several names split on "," or ";".
     */
    @JavascriptInterface
    public boolean fileDelete(String destDir ,String fileName){
        String filePath;
        boolean isSuccess = false;
        // Names are processed in order and the first one that resolves outside the download
        // directory or is not an existing file returns false at once; with "a.mp3,b.mp3" and b
        // missing, a.mp3 is already deleted when false comes back.
        String[] fileArr = fileName.split(",|;");

        for (String string : fileArr) {
            filePath = Environment.getExternalStorageDirectory() + "/" + AppCenter.INSTANCE.appConfig().getDownloadDir() + "/" + destDir +"/"+string;
            if (!isInsideDownloadDir(filePath)) {
                return false;
            }
            File file = new File(filePath);
            // An empty fileName resolves to the directory itself, which is not a file, so the
            // result is false.
            if (file.isFile() && file.exists()){
                isSuccess = true;
                file.delete();
            }else {
                return false;
            }
        }
        return isSuccess;
    }
    /**
     * 获取下载目录下 destDir 中的文件名列表，以 JSON 数组返回
     */
    @JavascriptInterface
    public String fileList(String destDir){
        String filePath = Environment.getExternalStorageDirectory() + "/" + AppCenter.INSTANCE.appConfig().getDownloadDir() + "/" + destDir;
        File file = new File(filePath);
        List<String> fileList = new ArrayList<>();
        if (!isInsideDownloadDir(filePath)) {
            return JSONUtils.toJson(fileList);
        }
        // listFiles returns null when the path is not a readable directory, hence the null guard.
        File[] list = file.listFiles();
        if (list != null) {
            for(File f : list){
                if (f.isFile()){
                    fileList.add(f.getName());
                }
            }
        }

        return JSONUtils.toJson(fileList);
    }

    /**
     * 通过悬浮窗服务播放音频 url
     */
    @JavascriptInterface
    public void playAudio(String urls){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        Intent intent = new Intent(getActivity(), FloatWindowService.class);
        intent.putExtra("path_url", urls);
        intent.putExtra("type", "audio");
        mActivity.startService(intent);

            }
        });
    }

    /**
     * Same service start as playAudio, but with an absolute local path under the download
     * directory; a path outside it is dropped without any callback.
     */
    @JavascriptInterface
    public void playLocalAudio(String destDir, String fileName){
        String filePathName = Environment.getExternalStorageDirectory() + "/" + AppCenter.INSTANCE.appConfig().getDownloadDir() + "/" + destDir +"/"+ fileName;
        if (!isInsideDownloadDir(filePathName)) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getActivity(), FloatWindowService.class);
                intent.putExtra("path_url", filePathName);
                intent.putExtra("type", "audio");
                mActivity.startService(intent);

            }
        });

    }

    /**
     * 刷新 token，callback 的参数为刷新之后的 access_token
     * 返回 21020 时重新登录，登录成功后回调新的 access_token
     * @param callbackId
     */
    @JavascriptInterface
    public void refreshToken(final String callbackId){
        HashMap<String,String> params = new HashMap<>();
        // The client_id sent is the value of getCityId from the app config.
        params.put("client_id",AppCenter.INSTANCE.appConfig().getCityId());
        params.put("refresh_token",AppCenter.INSTANCE.appConfig().getRefreshToken());

        try {
            final DataResult<HashMap> result;
            Response response = NetworkUtils.GETSignature("WebBridge", HostConstant.Api_Host + "v4/oauth/refreshtoken", params);
            //	4xx: 客户端错误，5xx: 服务器错误
            if (response.code() >= 400 && response.code() <= 599) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callJavaScriptFunction(callbackId, "");
                    }
                });
                return;
            }
            String json = response.body().string();

            result = JSONUtils.fromJson(json, new TypeToken<DataResult<HashMap>>() {
            }.getType());

            // 21020 clears the stored user and opens login; a "response" of "1" sends the access
            // token now in the app config, and anything else sends "".
            if (result.getCode() == 21020) {

                UserUtils.INSTANCE.clearInfo();

                Dispatcher.dispatch("native://login/?act=index", new Dispatcher.OnBackListener() {
                    @Override
                    public void onBack(HashMap<String, Object> params, Context context) {
                        if (params.containsKey("response") && TextUtils.equals("1", params.get("response") + "")){
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callJavaScriptFunction(callbackId,AppCenter.INSTANCE.appConfig().getAccessToken()+"");
                                }
                            });

                        }else {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callJavaScriptFunction(callbackId,"");
                                }
                            });

                        }
                    }
                });
            } else if (result.getCode() == 0) {
                // Each token is stored only if present, so a response with only access_token
                // leaves the stored secret and refresh token unchanged.
                if (result.getData().containsKey("access_token")) {
                    AppCenter.INSTANCE.appConfig().setAccessToken(result.getData().get("access_token") + "");
                }
                if (result.getData().containsKey("access_token_secret")) {
                    AppCenter.INSTANCE.appConfig().setAccessTokenSecret(result.getData().get("access_token_secret") + "");
                }
                if (result.getData().containsKey("refresh_token")) {
                    AppCenter.INSTANCE.appConfig().setRefreshToken(result.getData().get("refresh_token") + "");
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // String concatenation turns a missing access_token into the text "null",
                        // not an empty string.
                        callJavaScriptFunction(callbackId,result.getData().get("access_token")+"");
                    }
                });

            }else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callJavaScriptFunction(callbackId,"");
                    }
                });
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * nativeSignature(params)加签，params是一个json字符串，回调返回其 SHA256 签名
     * @param json
     */
    @JavascriptInterface
    public void nativeSignature(String json,final String callbackId){

        HashMap<String,String> map = new HashMap<>();
        map.putAll(JSONUtils.fromJson(json,HashMap.class));

        if(UserUtils.INSTANCE.isLogin() && map.containsKey("access_token") && !TextUtils.isEmpty(map.get("access_token"))){
            map.put("access_token_secret", AppCenter.INSTANCE.appConfig().getAccessTokenSecret());
        }else{
            map.put("client_secret_key",AppCenter.INSTANCE.appConfig().getClientSecretKey());
        }

        List<Map.Entry<String,String>> mapLists = RetrofitSignUtil.mapSort(map);

        //加签字段
        StringBuffer sb=new StringBuffer();

        for(Map.Entry<String,String> entity:mapLists)
        {
            // Entries with a null or empty key are skipped, so they add neither a pair nor an
            // extra "&".
            if(null!=entity.getKey() && entity.getKey().length()>0)
            {
                sb.append(entity.getKey()+"="+entity.getValue());
                sb.append("&");
            }
        }

        // Removes the trailing "&" added after the last pair; "a=1&b=2&" becomes "a=1&b=2".
        if(sb.length()>0)sb.deleteCharAt(sb.length()-1);

        final String data = StringEncrypt.EncryptSHA256(sb.toString());

        Log.d("nativeSignature","加签结果: " + data);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callJavaScriptFunction(callbackId,data+"");
            }
        });
    }

    /**
     * 打开微信内嵌h5  url
     * @param url 待加载的资源
     */
    @JavascriptInterface
    public void openWXWithUrl(final String url) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IWXAPI api = WXAPIFactory.createWXAPI(PalauApplication.getContext(), AppCenter.INSTANCE.appConfig().getWXAppId());
                boolean isPaySupported = api.isWXAppInstalled();
                if (isPaySupported) {
                    OpenWebview.Req req = new OpenWebview.Req();
                    req.url = url;
                    api.sendReq(req);
                }

            }
        });

    }

    /**
     * Only an activity implementing VideoPlayerInterface can hide the status bar; the page gets
     * "1" after the call and no callback in any other case.
     */
    @JavascriptInterface
    public void stateBarHidden(final boolean enable,final String callbackId){
        if (null == mActivity || mWebView == null)
            return;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null && mActivity instanceof VideoPlayerInterface) {
                    ((VideoPlayerInterface) mActivity).stateBarHide(enable);
                    callJavaScriptFunction(callbackId, "1");
                }
            }
        });
    }

    /**
     * 调起地图导航
     * @param navigateType "baidu"  百度地图   "gaode"  高德地图
     * @param addressName 地址名称
     * @param lon  经度
     * @param lat  纬度
     */
    @JavascriptInterface
    public void navigate(final String navigateType , final String addressName,final String lon,final String lat){

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //调起百度地图
                if ("baidu".equals(navigateType)){
                    try {
                        if(Util.isAvilible(mActivity, "com.baidu.BaiduMap")){
                            Intent intent=new Intent();
                            // An empty or "0" lat falls back to a destination given by name alone;
                            // otherwise the URI carries name plus "lat,lon", in that order.
                            if (lat.equals("") || lat.equals("0")){
                                intent.setData(Uri.parse("baidumap://map/direction?destination={{"+addressName+"}}&mode=driving"));
                                mActivity.startActivity(intent);
                            }else{
                                intent.setData(Uri.parse("baidumap://map/direction?destination=name:"+addressName+"|latlng:"+lat+","+lon+"&mode=driving"));
                                mActivity.startActivity(intent);
                            }
                        }else{
                            // Both a missing app and any exception while building or starting the
                            // intent, including a null lat, end in the same "not installed" alert.
                            new AlertDialog.Builder(mActivity).setMessage("未检测到百度地图客户端，请安装后重试。").setPositiveButton("确定", null).show();
                        }
                    }catch (Exception e){
                        new AlertDialog.Builder(mActivity).setMessage("未检测到百度地图客户端，请安装后重试。").setPositiveButton("确定", null).show();
                    }

                }else if ("gaode".equals(navigateType)){    //调起高德地图

                    try {
                        if(Util.isAvilible(mActivity, "com.autonavi.minimap")){
                            // Builds the URI from the app name as source, an optional poiname,
                            // then lat, lon and the fixed dev and style values.
                            StringBuffer sb = new StringBuffer("androidamap://navi?sourceApplication=");
                            sb.append(AppCenter.INSTANCE.appName());

                            if (!TextUtils.isEmpty(addressName)) {
                                sb.append("&poiname=");
                                sb.append(addressName);
                            }

                            sb.append("&lat=").append(lat)
                                    .append("&lon=").append(lon)
                                    .append("&dev=").append("0")
                                    .append("&style=").append("2");
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
                            // Setting the package keeps the intent from going to any other app
                            // that handles the scheme.
                            intent.setPackage("com.autonavi.minimap");
                            mActivity.startActivity(intent);
                        }else{
                            new AlertDialog.Builder(mActivity).setMessage("未检测到高德地图客户端，请安装后重试。").setPositiveButton("确定", null).show();
                        }
                    }catch (Exception e){
                        new AlertDialog.Builder(mActivity).setMessage("未检测到高德地图客户端，请安装后重试。").setPositiveButton("确定", null).show();
                    }
                }

            }
        });
    }

    /**
     * 摇一摇
     * @param callbackId 回调 id
     */
    @JavascriptInterface
    public void shake(String callbackId)
    {
        final String CallId=callbackId;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((ShakeInterface)mActivity).gotoShakeListener(CallId);
            }
        });

    }

    /**
     * Only the exact string "1" shows the share button; any other value, null included, hides it.
     */
    @JavascriptInterface
    public void isShowShareBtn(final String isShow) {
        if (null == mActivity)
            return;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("1".equals(isShow)) {

                    if (mActivity instanceof PalauWebView.PalauWebInterface) {
                        ((PalauWebView.PalauWebInterface) mActivity).showShareBtn();
                    }
                }else{
                    if (mActivity instanceof PalauWebView.PalauWebInterface) {
                        ((PalauWebView.PalauWebInterface) mActivity).hideShareBtn();
                    }
                }
            }
        });
    }


    /**
     *根据pos_id请求广告，只返回cdsp_json
     * @param  pos_id 广告id，width/height 广告图片宽高
     */
    @JavascriptInterface
    public void getCdspAdByPosId(String pos_id ,String width ,String height , final String callbackid) {
        try {
            String path = "native://cdsp/?act=api&pos_id="+pos_id+"&width="+width+"&height="+height;

            Dispatcher.dispatch(path, mActivity, new Dispatcher.OnBackListener() {
                @Override
                public void onBack(HashMap<String, Object> params, Context context) {
                    if (null == params) return;
                    String cdspJson = (String) params.get("cdsp_json");

                    callJavaScriptFunction(callbackid, cdspJson);

                }
            });
        } catch (Exception e) {
            Log.e("WebBridge", e.getMessage(), e);
        }
    }
    /**
     *点击广告位
     * @param  pos_id 广告id
     */
    @JavascriptInterface
    public void clickCdspAd(String pos_id ) {
        try {
            String path = "native://cdsp/?act=click&pos_id="+pos_id;

            Dispatcher.dispatch(path, mActivity);

        } catch (Exception e) {
            Log.e("WebBridge", e.getMessage(), e);
        }
    }


    /**
     * Invokes the page's handler with the id alone; a null id or WebView does nothing, and loadUrl
     * is posted to the UI thread because WebView calls must run there.
     */
    public void callJavaScriptFunction(final String methodId) {
        if (methodId == null) return;

        if (null == mWebView)
            return;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:PalauAPI._handleMessageFromObjC(" + "'"
                        + escapeJs(methodId) + "'" + ")");
            }
        });
    }

    /**
     * Does nothing when either argument is null; id "cb1" with data "it's" loads
     * javascript:PalauAPI._handleMessageFromObjC('cb1','it\'s').
     */
    public void callJavaScriptFunction(final String methodId,
                                       final String responseData) {
        if (methodId == null || responseData == null) return;

        if (null == mWebView)
            return;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:PalauAPI._handleMessageFromObjC("
                        + "'" + escapeJs(methodId) + "'" + "," + "'" + escapeJs(responseData) + "'"
                        + ")");
            }
        });
    }

    // 转义后放入 JS 单引号字符串，避免内容破坏脚本
    private static String escapeJs(String value) {
        // Backslashes are replaced first so that the backslashes added later are not doubled
        // again: a'b\c becomes a\'b\\c.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison; the appended
     * separator keeps a sibling such as /base/dl2/x from matching the base /base/dl, and any
     * IOException counts as outside.
     */
    private static boolean isInsideDownloadDir(String path) {
        try {
            String base = new File(Environment.getExternalStorageDirectory() + "/" + AppCenter.INSTANCE.appConfig().getDownloadDir()).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the live map, not a copy, so changes made through it affect sendEvent and
     * removeEventListener.
     */
    public HashMap<String, String> getActions(){
        return mActions;
    }

    public Activity getActivity() {
        return mActivity;
    }


    public WebView getWebView(){
        return mWebView;
    }

    /**
     * The receiver passed to registerReceiver by addEventListenerCallback; the owner needs it to
     * unregister.
     */
    public WebEventReceiver getReceiver() {
        return mReceiver;
    }
}
