/*
 * Embeds a web page in a fragment, with an optional CommonTitle bar that has a back icon and a
 * share button, and lets the page control a native video player, the status bar and a shake
 * callback. newInstance packs the URL and title options into arguments. onCreate reads them,
 * builds the title bar, wires the PalauWebView from the layout and loads the page. Video requests
 * from the page run on the UI thread; the ad utility starts playback, and closing the player
 * notifies the page through a stored callback id. Back presses go first to the video, then to a
 * page-defined handler, then to web history, and finally close the host activity.
 */
package com.synero.module.framework.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.synero.module.ad.utils.JZVideoAdUtils;
import com.synero.module.ad.utils.JZVideoBackListener;
import com.synero.module.framework.Interface.ShakeInterface;
import com.synero.module.framework.R;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.videoplayer.VideoPlayerInterface;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.library.util.ShakeListener;
import com.synero.module.library.widget.CommonTitle;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WebFragment extends BaseFragment implements PalauWebView.PalauWebInterface, VideoPlayerInterface, ShakeInterface {
    private BaseWiseActivity mActivity;
    private PalauWebView mWebView;
    private WebEventReceiver mReceiver;
    private PalauWebViewClient mWebViewClient;
    private PalauWebChromeClient mWebChromeClient;
    private JZVideoPlayerStandard mVideoPlayer;

    private boolean isVideo = false;
    private FrameLayout mRootView;

    private CommonTitle commonTitle;
    private String url;

   //关闭视频时回调的js方法
    private String closeVideoCallbackId = "";

    /**
     * With only a URL, onCreate falls back to showTitle false, so no title bar is created.
     */
    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        fragment.setArguments(arguments);
        return fragment;
    }

    public static WebFragment newInstance(String url, String title, boolean showTitle, boolean showBack) {
        WebFragment fragment = new WebFragment();
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        arguments.putString("title", title);
        arguments.putBoolean("showTitle", showTitle);
        arguments.putBoolean("showBack", showBack);
        fragment.setArguments(arguments);
        return fragment;
    }
    /**
     * Missing arguments default to an empty title, showTitle false, showBack true and showShareBtn
     * false, as read in onCreate.
     */
    public static WebFragment newInstance(String url, String title, boolean showTitle, boolean showBack,boolean showShareBtn) {
        WebFragment fragment = new WebFragment();
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        arguments.putString("title", title);
        arguments.putBoolean("showTitle", showTitle);
        arguments.putBoolean("showBack", showBack);
        arguments.putBoolean("showShareBtn", showShareBtn);
        fragment.setArguments(arguments);
        return fragment;
    }

    //是否已经显示过
    public boolean mHasLoadedOnce;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseWiseActivity, or this cast throws ClassCastException.
        mActivity = (BaseWiseActivity) getActivity();
        setContentView(R.layout.fragment_web_layout);
        if (getArguments() != null) {
            url = getArguments().getString("url", "");
            boolean showTitle = getArguments().getBoolean("showTitle", false);
            /*标题界面是否设置返回按钮*/
            boolean showBack = getArguments().getBoolean("showBack", true);
            /*标题界面是否设置分享按钮*/
            boolean showShareBtn = getArguments().getBoolean("showShareBtn", false);

            String title = getArguments().getString("title", "");

            // The share icon is set even while the button starts hidden, so a later showShareBtn
            // from the page only needs to change visibility.
            if (showTitle) {
                commonTitle = setTitleView(title);

                commonTitle.getLeftImage().setVisibility(showBack ? View.VISIBLE : View.GONE);
                /*设置分享按钮*/
                commonTitle.setRight2Visibility(showShareBtn ? View.VISIBLE : View.GONE);
                commonTitle.setRight2Bg(R.drawable.web_share_image);
            }
        }
        // With an empty URL the web view is never set up and mWebView stays null, which
        // evaluateJavascript checks for.
        if (url == null || url.isEmpty())
            return;
        mRootView = (FrameLayout) getContentView().findViewById(R.id.fl_fragment_web);
        mWebView = (PalauWebView) getContentView().findViewById(R.id.pw_web);
        mWebView.init(mActivity);
        mWebView.clearCache(true);
        mWebViewClient = new PalauWebViewClient(mActivity);
        mWebView.setWebViewClient(mWebViewClient);
        mWebChromeClient = new PalauWebChromeClient(mActivity);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.loadUrl(url);
        // The share listener is attached only when a title bar exists.
        if (commonTitle != null) {
            commonTitle.getRightButton2().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No share is made while the button is hidden or the page is about:blank.
                    if (commonTitle.getRightButton2().getVisibility() == View.VISIBLE && !mWebView.getUrl().equals("about:blank")) {
                        try {
                            String params = "behavior://share/?act=share&platform=all&title=" + URLEncoder.encode("", "UTF-8") + "&ct=" + URLEncoder.encode("", "UTF-8") + "&url=" + URLEncoder.encode(mWebView.getUrl().toString(), "UTF-8");
                            Dispatcher.dispatch(params, getActivity());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is set the first time the fragment becomes visible after onCreate; nothing in
        // this class reads it.
        if (mActivity != null && isVisibleToUser && !mHasLoadedOnce) {
            mHasLoadedOnce = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This covers the case where the fragment was already visible before its view existed.
        if (getUserVisibleHint()) {
            if (!mHasLoadedOnce) {
                mHasLoadedOnce = true;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chrome client gets the result first, and it is skipped when onCreate returned early.
        if (mWebChromeClient != null)
            mWebChromeClient.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public WebEventReceiver getReceiver() {
        return mWebView.getBridge().getReceiver();
    }

    public void setReceiver(WebEventReceiver mReceiver) {
        this.mReceiver = mReceiver;
    }

    public WebView getWebView() {
        return this.mWebView;
    }

    /**
     * Playback is not started here; the ad utility calls back, and only a code of "200" simulates
     * the start tap.
     */
    public void initVideoPlayer(String url, final Map<String, Object> params, boolean isFullScreen) {
        mVideoPlayer = new JZVideoPlayerStandard(mActivity);
        // Saved progress for this URL is cleared, so playback always starts from the beginning.
        JZVideoPlayer.clearSavedProgress(getContext(), url);

        JZVideoAdUtils.getInstance().setJzVideoPlayerStandard(getContext(), mVideoPlayer, url, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "", "", new JZVideoBackListener() {
            @Override
            public void callback(HashMap<String, Object> returnMap, Context context) {
                if ("200".equals(returnMap.get("code").toString())) {
                    mVideoPlayer.startButton.performClick();
                }
            }
        });
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(vlp);
        lp.y = JZUtils.dip2px(mActivity, 0);
        lp.x = JZUtils.dip2px(mActivity, 0);
        // The player is as wide as the screen and 9/16 of that tall; for example, 720 wide gives
        // 405.
        lp.height = DensityUtil.getWidth(mActivity) * 9 / 16;
        lp.width = DensityUtil.getWidth(mActivity);
        mVideoPlayer.backButton.setVisibility(View.VISIBLE);
        mVideoPlayer.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeVideoPlayer();
            }
        });
        mRootView.addView(mVideoPlayer, lp);
        // isVideo tells evaluateJavascript that back presses should go to the player before the
        // page.
        isVideo = true;
        if (isFullScreen) {
            mVideoPlayer.fullscreenButton.performClick();
        }
    }

    /*****************视频播放********************/
    private void removeVideoPlayer() {
        // mVideoPlayer is cleared so that later back presses and onPause treat the player as gone.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoPlayer != null) {
                    mRootView.removeView(mVideoPlayer);
                    mVideoPlayer = null;
                }
                JZVideoPlayer.releaseAllVideos();
                // The page is told the video closed both when the user taps the player's back
                // button and when the page itself calls closeVideo.
                closeVideoCallback();
                isVideo = false;
            }
        });
    }


    @Override
    public void showLoading() {
        mWebViewClient.showLoading();
    }

    @Override
    public void hideLoading() {
        mWebViewClient.hideLoading();
    }


    @Override
    public void showShareBtn() {
        // The share button can only be toggled when the fragment was created with a title bar.
        if (commonTitle != null)
            commonTitle.setRight2Visibility(View.VISIBLE);
    }

    @Override
    public void hideShareBtn() {
        if (commonTitle != null)
            commonTitle.setRight2Visibility(View.GONE);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Videos are released on pause only when a player exists; the player view stays until
        // removeVideoPlayer runs.
        if (mVideoPlayer != null) {
            JZVideoPlayer.releaseAllVideos();
        }
    }

    public void closeVideoCallback() {
        // The page function invoked is the one whose id was taken from the last playVideo params,
        // or the empty default.
        mWebView.getBridge().callJavaScriptFunction(closeVideoCallbackId);
    }


    @Override
    public void playVideo(final String url, final Map<String, Object> params, final boolean isFullScreen) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A non-String value under closeVideoCallbackId throws ClassCastException, which
                // is caught and logged so the video still opens.
                if (params != null) {
                    try {
                        closeVideoCallbackId = (String) params.get("closeVideoCallbackId");
                    } catch (Exception ex) {
                        Log.i(TAG, ex.getMessage());
                    }
                }
                initVideoPlayer(url, params, isFullScreen);
            }
        });
    }

    @Override
    public void closeVideo() {
        removeVideoPlayer();
    }

    @Override
    public void stateBarHide(boolean isHide) {
        if (isHide) {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public boolean onBackPressed() {
        // The check in evaluateJavascript runs asynchronously, so the base result is returned
        // before the back decision is made in the callback.
        evaluateJavascript();
        return super.onBackPressed();
    }


    /**
     * 执行js方法
     */
    public void evaluateJavascript() {
        if (mWebView == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page reports whether palauBackHander is defined; WebView hands the result
                // back as the string "true" or "false".
                mWebView.evaluateJavascript("javascript:typeof(palauBackHander) == 'function' ? true : false", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        // While a video is showing, the press goes to the player first, and the
                        // player view is removed only if the player did not handle it.
                        if (mVideoPlayer != null && isVideo) {
                            if (!JZVideoPlayer.backPress()) {
                                removeVideoPlayer();
                            }
                        } else if ("true".equals(s)) {
                            // A page that defines palauBackHander handles back itself, and the
                            // native side neither navigates nor closes.
                            mWebView.loadUrl("javascript:palauBackHander()");
                        } else {
                            // Without a page handler, the press steps back through web history and
                            // finishes the host activity only when no history is left.
                            if (mWebView.canGoBack()) {
                                mWebView.goBack();
                            } else {
                                getActivity().finish();
                            }
                        }
                    }
                });
            }
        });
    }

    private ShakeListener shakeListener;


    public void shake(final String callbackID) {
        // A new listener replaces the field on each call, and every shake calls the page function
        // named by callbackID.
        shakeListener = new ShakeListener(getActivity());
        shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            public void onShake() {
                mWebView.getBridge().callJavaScriptFunction(callbackID);
            }
        });
    }

    @Override
    public void gotoShakeListener(String callbackID) {
        shake(callbackID);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Stopping is wrapped so that a failure there is only printed and destruction
            // continues.
            if (shakeListener != null)
                shakeListener.stop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void hideHeader() {
    }

    @Override
    public void showHeader() {
    }
}
