/*
 * Hosts a single web page in an activity, loading the "url" intent extra into a PalauWebView after
 * clearing its cache and all cookies. Page, title and error events from the web and chrome clients
 * drive the title bar, close button, loading image and a retry button. The page's bridge calls
 * back into the activity to toggle header, share button and status bar, to overlay a video player,
 * and to start shake detection. The back key goes through a script check so that the player or the
 * page can handle it first. A long press on an image opens a popup that saves the image and offers
 * a QR recognition action, and onResume and onPause record a visit log.
 */
package com.synero.module.web.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.synero.module.ad.utils.JZVideoAdUtils;
import com.synero.module.ad.utils.JZVideoBackListener;
import com.synero.module.framework.Interface.ShakeInterface;
import com.synero.module.framework.bean.NativeStatVisitLogBean;
import com.synero.module.framework.bean.NativeStatVisitLogRefControl;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.NetworkUtils;
import com.synero.module.framework.network.callback.FileCallBack;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.videoplayer.VideoPlayerInterface;
import com.synero.module.framework.web.PalauWebChromeClient;
import com.synero.module.framework.web.PalauWebView;
import com.synero.module.framework.web.PalauWebViewClient;
import com.synero.module.framework.web.WebEventReceiver;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.library.util.FileUtil;
import com.synero.module.library.util.ShakeListener;
import com.synero.module.web.R;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PalauWebActivity extends BaseWiseActivity implements
        VideoPlayerInterface, PalauWebView.PalauWebInterface, ShakeInterface {
    private final static String TAG = "PalauWebActivity";

    private PalauWebView mWebView;
    private RelativeLayout mBackRl;
    private Button mCloseBtn;
    private ImageButton mShareBtn;
    private TextView mTitleTv;
    private RelativeLayout mTitleRl;
    private ImageButton mErrorBtn;
    private PalauWebViewClient mWebViewClient;
    private PalauWebChromeClient mWebChromeClient;
    private ShakeListener shakeListener;
    private ImageView iv_loading_gif;//自定义加载景模式图标

    private JZVideoPlayerStandard mVideoPlayer;
    /**
     * Bridge function id taken from playVideo options and called when the player is removed, so
     * the page learns that its video closed.
     */
    private String closeVideoCallbackId = "";
    /**
     * Tells the back-key handler whether the overlay player is currently shown; mVideoPlayer
     * itself stays non-null after removal, so this flag is the real check.
     */
    private boolean isVideo = false;

    private WebEventReceiver mReceiver;

    private FrameLayout mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.palau_web_activity);

        String pageUrl = getIntent().getStringExtra("url");
        // With no url the activity shows an empty layout and every view field stays null;
        // onKeyDown and onDestroy null-check before touching them.
        if (pageUrl == null || pageUrl.isEmpty()) {
            hideLoadingGif();
            return;
        }

        mRootView = (FrameLayout) findViewById(R.id.webContentView);
        mWebView = (PalauWebView) findViewById(R.id.webview);
        mWebView.init(this);
        // Together with removeAllCookie below, each launch starts without cached content or
        // cookies left by earlier pages.
        mWebView.clearCache(true);//清除缓存
        initLongClickQR();
        mWebViewClient = new PalauWebViewClient(this) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                hideLoadingGif();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // The failing page is swapped for a blank one and its address is kept in errorUrl,
                // so the retry button can reload it; the share button ignores "about:blank".
                view.loadUrl("about:blank");
                errorUrl = failingUrl;
                showErrorView();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The close button only appears once there is history to go back through; on the
                // first page the back area already finishes the activity.
                if (view != null && view.canGoBack()) {
                    showCloseBtn();
                } else {
                    hideCloseBtn();
                }

                if (view != null && view.getTitle() != null) {
                    String webTitle = view.getTitle();
                     if ((webTitle.startsWith("http://") || webTitle.startsWith("https://"))) {
                        mTitleTv.setText("");
                    } else {
                        mTitleTv.setText(view.getTitle());
                    }
                }
            }

        };
        mWebView.setWebViewClient(mWebViewClient);
        removeAllCookie();
        mWebChromeClient = new PalauWebChromeClient(this) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if(null != title){
                    mTitleTv.setText(title);
                }

            }
        };
        mWebView.setWebChromeClient(mWebChromeClient);
        initTitleView();
        // 打开url链接
        mWebView.loadUrl(pageUrl);
    }

    /**
     * Address of the last page that failed to load; written by onReceivedError and read by the
     * retry button.
     */
    private String errorUrl;

    private void initTitleView() {
        mCloseBtn = (Button) findViewById(R.id.close_btn);
        mShareBtn = (ImageButton) findViewById(R.id.share_btn);
        mBackRl = (RelativeLayout) findViewById(R.id.back_layout);
        mTitleTv = (TextView) findViewById(R.id.title);
        mTitleRl = (RelativeLayout) findViewById(R.id.title_layout);
        mErrorBtn = (ImageButton) findViewById(R.id.error_button);
        // The loading image is shown here and hidden by onPageStarted, so it covers the gap until
        // the first page begins loading.
        mErrorBtn.setVisibility(View.GONE);
        showLoadingGif();
        mErrorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrorView();
                mWebView.loadUrl(errorUrl);
            }

        });
        mBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack())
                    mWebView.goBack();
                else
                    finish();
            }
        });
        mCloseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String palau_header = getIntent().getStringExtra("palau_header");
        String palau_share = getIntent().getStringExtra("palau_share");
        String palau_share_title = getIntent().getStringExtra("palau_share_title");
        String palau_share_content = getIntent().getStringExtra("palau_share_content");
        String palau_share_url = getIntent().getStringExtra("palau_share_url");

        // Only the exact value "0" hides the header; a missing extra or any other value shows it.
        if (palau_header != null && palau_header.equals("0")) {
            hideHeader();
        } else {
            showHeader();
        }

        // "1" shows the share button and any other non-null value hides it; a missing extra leaves
        // the visibility set by the layout.
        if (palau_share != null && palau_share.equals("1")) {
            mShareBtn.setVisibility(View.VISIBLE);
        } else if (palau_share != null && !palau_share.equals("1")) {
            mShareBtn.setVisibility(View.GONE);
        }

        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mWebView.getUrl().equals("about:blank")) {
                    try {
                        // Sends the current title and page address, both URL-encoded as UTF-8, to
                        // the share handler with an empty content field; an encoding or dispatch
                        // error is only logged.
                        Dispatcher.dispatch("behavior://share/?act=share&platform=all&" +
                                "title=" + URLEncoder.encode(mTitleTv.getText().toString(), "UTF-8") +
                                "&ct=" + URLEncoder.encode("", "UTF-8") +
                                "&url=" + URLEncoder.encode(mWebView.getUrl().toString(), "UTF-8"), PalauWebActivity.this);
                    } catch (Exception e) {
                        Log.e(PalauWebActivity.class.getSimpleName(), e.getMessage(), e);
                    }
                }
            }
        });
    }


    private void showLoadingGif() {
        if (iv_loading_gif == null)
            iv_loading_gif = (ImageView) findViewById(R.id.iv_loading_gif);
        iv_loading_gif.setVisibility(View.VISIBLE);
    }

    private void hideLoadingGif() {
        if (iv_loading_gif == null)
            iv_loading_gif = (ImageView) findViewById(R.id.iv_loading_gif);
        iv_loading_gif.setVisibility(View.GONE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passed to the chrome client first so that results of activities it started reach it.
        if (mWebChromeClient != null)
            mWebChromeClient.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player and the web view are released first; the shake listener and the bridge
        // receiver are then stopped inside a try block, so a failure there is ignored and does not
        // break teardown.
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }

        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.destroy();
        }
        try {
            if (shakeListener != null)
                shakeListener.stop();
            if (getReceiver() != null)
                unregisterReceiver(getReceiver());
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key is taken over, and only while the error button is
        // hidden. Returning true stops onBackPressed, so the script check below decides what
        // happens. On the error view, or when the activity returned early, the key falls through
        // to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 && mErrorBtn != null && mErrorBtn.getVisibility() != View.VISIBLE) {


            evaluateJavascript();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Android 4.4版本以上才可以使用
    public void evaluateJavascript() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The script returns "true" or "false" as a string. Checks run in order: an open
                // player gets the back press first and is removed if it does not use it; then a
                // page function palauBackHander is called; then the web history is stepped back;
                // and finally the activity finishes.
                mWebView.evaluateJavascript("javascript:typeof(palauBackHander) == 'function' ? true : false", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (mVideoPlayer != null && isVideo) {
                            if (!JZVideoPlayer.backPress()) {
                                removeVideoPlayer();
                            }
                        } else if ("true".equals(value)) {
                            mWebView.loadUrl("javascript:palauBackHander()");
                        } else if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            finish();
                        }
                    }
                });

            }
        });
    }

    /**
     * Reads the receiver from the web view's bridge, which onDestroy unregisters.
     */
    public WebEventReceiver getReceiver() {

        return mWebView.getBridge().getReceiver();
    }

    public void setReceiver(WebEventReceiver receiver) {
        this.mReceiver = receiver;
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Builds a new player each call and clears any saved progress for this url so playback starts
     * from the beginning. When the ad helper reports code "200", the start button is clicked to
     * begin playing.
     */
    public void initVideoPlayer(final String url, Map<String, Object> options, boolean fullScreen) {

        mVideoPlayer = new JZVideoPlayerStandard(this);
        JZVideoPlayer.clearSavedProgress(getContext(), url);
        JZVideoAdUtils.getInstance().setJzVideoPlayerStandard(getContext(), mVideoPlayer, url, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "", "", new JZVideoBackListener() {

            @Override
            public void callback(HashMap<String, Object> params, Context context) {
                String code = params.get("code").toString();
                if ("200".equals(code)) {
                    mVideoPlayer.startButton.performClick();

                }
            }
        });


        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        AbsoluteLayout.LayoutParams playerParams = new AbsoluteLayout.LayoutParams(layoutParams);
        playerParams.y = JZUtils.dip2px(this, 0);
        playerParams.x = JZUtils.dip2px(this, 0);

        // The player spans the screen width at a 16:9 ratio; a 1080 px wide screen gives a height
        // of 1080*9/16 = 607 after integer division.
        playerParams.height = DensityUtil.getWidth(this) * 9 / 16;
        playerParams.width = DensityUtil.getWidth(this);

        mVideoPlayer.backButton.setVisibility(View.VISIBLE);

        mVideoPlayer.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeVideoPlayer();
            }
        });

        // The player is laid over the web view inside the root FrameLayout, and isVideo routes
        // later back presses to it.
        mRootView.addView(mVideoPlayer, playerParams);
        isVideo = true;

        if (fullScreen) {

            mVideoPlayer.fullscreenButton.performClick();
        }
    }


    private void removeVideoPlayer() {
        // Runs on the UI thread because closeVideo can arrive from the bridge. It detaches the
        // view, releases all players, tells the page through closeVideoCallbackId and then clears
        // isVideo.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoPlayer != null)
                    mRootView.removeView(mVideoPlayer);
                JZVideoPlayer.releaseAllVideos();
                closeVideoCallback();
                isVideo = false;
            }
        });
    }

    @Override
    public void showHeader() {
        mTitleRl.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHeader() {
        mTitleRl.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // Loading indicators belong to the web view client, which must exist, so these calls need
        // onCreate to have passed its url check.
        mWebViewClient.showLoading();
    }

    @Override
    public void hideLoading() {
        mWebViewClient.hideLoading();
    }

    @Override
    public void showShareBtn() {
        mShareBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideShareBtn() {
        mShareBtn.setVisibility(View.GONE);
    }

    private void showErrorView() {
        mWebView.setVisibility(View.INVISIBLE);
        mErrorBtn.setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        mErrorBtn.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
    }

    private void showCloseBtn() {
        if(null != mCloseBtn){
            mCloseBtn.setVisibility(View.VISIBLE);
        }
    }

    private void hideCloseBtn() {
        if(null != mCloseBtn){
            mCloseBtn.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        // Lets the player leave fullscreen first; only if it did not use the press does the
        // default handling finish the activity.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void playVideo(final String url, final Map<String, Object> options, final boolean fullScreen) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (options != null) {
                    try {
                        // A value that is not a String is caught and logged, leaving the earlier
                        // id in place; a missing key sets the id to null.
                        closeVideoCallbackId = (String) options.get("closeVideoCallbackId");
                    } catch (Exception e) {
                        Log.i("PalauWebActivity", e.getMessage());
                    }
                }
                initVideoPlayer(url, options, fullScreen);
            }
        });

    }

    @Override
    public void closeVideo() {
        removeVideoPlayer();
    }

    public void closeVideoCallback() {
        mWebView.getBridge().callJavaScriptFunction(closeVideoCallbackId);
    }

    @Override
    public void stateBarHide(boolean state) {
        // FLAG_FULLSCREEN on the window hides the status bar while it is set and shows it again
        // once cleared.
        if (state) {
            // 隐藏状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // 显示状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        }
    }

    public void shake(final String callbackID) {
        // Each call makes a new listener, and the field keeps only the latest one, which is the
        // one onDestroy stops. Every shake calls the given bridge function.
        shakeListener = new ShakeListener(PalauWebActivity.this);
        shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

            @Override
            public void onShake() {
                mWebView.getBridge().callJavaScriptFunction(callbackID);
            }
        });
    }

    @Override
    public void gotoShakeListener(String methodId) {
        shake(methodId);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mVideoPlayer != null) {
            JZVideoPlayer.goOnPlayOnResume();
        }

        // The entry time and the page address, or an empty string when there is none, are stored
        // under this activity's key and read back in onPause.
        NativeStatVisitLogRefControl.INSTANCE.set_in_time("PalauWebActivity");
        NativeStatVisitLogRefControl.INSTANCE.set_dispatch(TextUtils.isEmpty(getIntent().getStringExtra("url")) ? "" : getIntent().getStringExtra("url"));
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mVideoPlayer != null) {
            JZVideoPlayer.goOnPlayOnPause();
        }

        // Records the exit time and then builds a visit record from the entry, exit and stay
        // times, the referring and current dispatch, and the page url. It is sent as URL-encoded
        // JSON to the native stat handler, and the stored dispatch is removed afterwards.
        NativeStatVisitLogRefControl.INSTANCE.set_out_time("PalauWebActivity");
        NativeStatVisitLogBean nativeStatVisitLogBean = new NativeStatVisitLogBean(unique_id + "", "0", NativeStatVisitLogRefControl.INSTANCE.get_in_time("PalauWebActivity") + "", NativeStatVisitLogRefControl.INSTANCE.get_out_time("PalauWebActivity") + "", NativeStatVisitLogRefControl.INSTANCE.get_stay_time("PalauWebActivity") + "", NativeStatVisitLogRefControl.INSTANCE.get_ref_dispatch() + "", "", NativeStatVisitLogRefControl.INSTANCE.get_dispatch() + "", "0", TextUtils.isEmpty(getIntent().getStringExtra("url")) ? "" : getIntent().getStringExtra("url") + "", "", "", "", "", "");
        Dispatcher.dispatch("native://nativestat/?act=visitlog&detail=" + URLEncoder.encode(JSONUtils.toJson(nativeStatVisitLogBean)));
        NativeStatVisitLogRefControl.INSTANCE.remove_dispatch();
    }

    @SuppressWarnings("deprecation")
    private void removeAllCookie() {
        // Session cookies and then all cookies are removed, and sync pushes the change to storage
        // before the first page loads.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(mWebView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        cookieSyncManager.sync();
    }


    public void initLongClickQR() {
        mWebView.setLongClickCallBackListener(new MyonLongClickCallBack());


    }

    private class MyonLongClickCallBack implements PalauWebView.LongClickCallBack {
        @Override
        public void onLongClickCallBack(final String url) {

            // The url passed to the long-click callback is the image address, which is saved or
            // sent for recognition.
            showPop(url);
        }
    }

    /**
     * The popup from the latest long press; showPop replaces it each time, and decodeImage checks
     * it before changing the popup's views.
     */
    private PopupWindow mShowDialog;
    private LinearLayout ll_shibie;


    private void showPop(final String url) {

        // A popup covering the whole screen; a tap on its background or on rl_dismiss closes it,
        // and ll_baocun saves the image and then closes it.
        View inflate = LayoutInflater.from(this).inflate(R.layout.palau_longclick_show_pop, null, false);
        mShowDialog = new PopupWindow(
                inflate, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        mShowDialog.setOutsideTouchable(true);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShowDialog.dismiss();
            }
        });


        inflate.findViewById(R.id.ll_baocun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                saveImageToGallery(url);
                mShowDialog.dismiss();
            }
        });
        ll_shibie = (LinearLayout) inflate.findViewById(R.id.ll_shibie);
        // ll_shibie stays hidden until recognition succeeds, and recognition starts only after the
        // popup is shown so the result can be shown in it.
        ll_shibie.setVisibility(View.GONE);
        inflate.findViewById(R.id.rl_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShowDialog.dismiss();
            }
        });

        mShowDialog.showAtLocation(mWebView, Gravity.BOTTOM, 0, 0);
        decodeImage(url);
    }

    /**
     * 识别图片二维码
     */
    private void decodeImage(String url) {

        // Recognition runs through the dispatcher and answers with a code and a response. Code "1"
        // means a result was found; the option is only revealed if the popup is still open, since
        // the user may have closed it in the meantime.
        Dispatcher.dispatch("native://qrcode/?act=recognition&imageurl=" + URLEncoder.encode(url), getActivity(), new Dispatcher.OnBackListener() {
            @Override
            public void onBack(HashMap<String, Object> result, Context context) {
                final String recognitionCode = (String) result.get("code");
                final String response = (String) result.get("response");

                if ("1".equals(recognitionCode)) {
                    if (mShowDialog != null && mShowDialog.isShowing()) {
                        ll_shibie.setVisibility(View.VISIBLE);
                    }
                    ll_shibie.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (!TextUtils.isEmpty(response)) {
                                // An http or https result is opened directly; any other text is
                                // URL-encoded and sent to the result screen.
                                if (response.startsWith("http://") || response.startsWith("https://")) {
                                    Dispatcher.dispatch(response, getActivity());
                                } else {
                                    Dispatcher.dispatch("native://qrcode/?act=showresult&text=" + URLEncoder.encode(response), PalauWebActivity.this.getActivity());
                                }
                            }
                            mShowDialog.dismiss();

                        }
                    });
                } else {
                    if (mShowDialog != null && mShowDialog.isShowing())
                        ll_shibie.setVisibility(View.GONE);

                }
            }

        });
    }


    /*
     * 保存图片
     */
    public void saveImageToGallery(String imgurl) {

        if (TextUtils.isEmpty(imgurl))
            return;
        String fileName = imgurl.substring(imgurl.lastIndexOf("/") + 1, imgurl.length());
        String filePath = FileUtil.getDownloadFilePath(getContext());
        String path = filePath + "/" + fileName;

        // Every outcome is posted to mHandler as DOWNLOAD_IMAGE with a code in arg1 (0 failed, 1
        // saved, 2 already present, 3 storage not mounted), so the toasts run on the handler's
        // thread and not on the download callback's.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(path);
            if (file.exists()) {
                Message msg = new Message();
                msg.what = DOWNLOAD_IMAGE;
                msg.arg1 = 2;
                mHandler.sendMessage(msg);
            } else {
                showToast("正在下载……");
                NetworkUtils.Download(imgurl, new FileCallBack(filePath, fileName) {

                    @Override
                    public void inProgress(float progress) {

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Message msg = new Message();
                        msg.what = DOWNLOAD_IMAGE;
                        msg.arg1 = 0;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(File downloadFile) {
                        Message msg = new Message();
                        msg.what = DOWNLOAD_IMAGE;
                        msg.arg1 = 1;
                        mHandler.sendMessage(msg);
                        // After a successful download, the saved file name is passed to
                        // FileUtil.addToAlbum.
                        FileUtil.addToAlbum(PalauWebActivity.this.getContext(), fileName);
                    }
                });
            }
        } else {
            Message msg = new Message();
            msg.what = DOWNLOAD_IMAGE;
            msg.arg1 = 3;
            mHandler.sendMessage(msg);
        }
    }

    private final int DOWNLOAD_IMAGE = 1;
    /**
     * This handler is created when the activity is constructed, so it posts to that thread's
     * looper and turns the arg1 codes from saveImageToGallery into toasts.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case DOWNLOAD_IMAGE:// 下载图片
                    switch (msg.arg1) {
                        case 0:// saveImage failed
                            showToast("保存图片失败");
                            break;
                        case 1:// saveImage success
                            showToast("已保存至" + AppCenter.INSTANCE.appConfig().getDownloadDir() + "/download目录下");
                            break;
                        case 2:// 图片本地已存在
                            showToast("图片已存在");
                            break;
                        case 3:// 请插入SD卡
                            showToast("请插入SD卡");
                            break;
                    }
                    break;
            }
        }
    };


}
