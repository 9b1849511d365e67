/*
 * Hosts a single web page in a full-screen activity and lets the page drive a native video player,
 * the status bar and a shake callback. onCreate builds a FrameLayout root holding a PalauWebView,
 * attaches the view and chrome clients, then loads the "url" intent extra. The page reaches back
 * through the PalauWebInterface, VideoPlayerInterface and ShakeInterface callbacks. Video requests
 * are moved onto the UI thread, and the player view is stacked over the web view in the same root.
 * onPause and onDestroy release the player, the web view, the shake listener and the bridge
 * receiver.
 */
package com.synero.module.framework.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.synero.module.framework.Interface.ShakeInterface;
import com.synero.module.framework.videoplayer.VideoPlayerInterface;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.library.util.ShakeListener;

import java.util.Map;

public class WebActivity extends BaseWiseActivity implements PalauWebView.PalauWebInterface, VideoPlayerInterface, ShakeInterface {
    private static final String TAG = WebActivity.class.getSimpleName();

    private PalauWebView mWebView;
    private WebEventReceiver mReceiver;
    private PalauWebViewClient mWebViewClient;
    private PalauWebChromeClient mWebChromeClient;
    private JZVideoPlayerStandard mVideoPlayer;
    private FrameLayout mRootView;
    private String errorUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extra is missing or empty the method returns before any view exists, so
        // mWebView, mRootView and both clients stay null and a blank activity is shown.
        final String url = getIntent().getStringExtra("url");
        if (url == null || url.isEmpty())
            return;

        // A FrameLayout root, rather than the web view itself, lets the video player be added
        // later on top of the page in the same container.
        mRootView = new FrameLayout(this);
        mRootView.setLayoutParams(new FrameLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT));
        mWebView = new PalauWebView(this);
        mWebView.init(this);
        // Passing true also drops cached files on disk, so each launch fetches the page's
        // resources again.
        mWebView.clearCache(true);
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT));
        mRootView.addView(mWebView);
        setContentView(mRootView);

        mWebViewClient = new PalauWebViewClient(this);
        mWebView.setWebViewClient(mWebViewClient);
        // When this activity is embedded in a parent activity, the chrome client gets the parent
        // as its context; otherwise it gets this activity.
        if (getParent() != null)
            mWebChromeClient = new PalauWebChromeClient(getParent());
        else
            mWebChromeClient = new PalauWebChromeClient(this);

        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.loadUrl(url);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This can be null when onCreate returned early for an empty URL.
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.destroy();
        }
        // Any exception from stopping the shake listener or unregistering the bridge receiver is
        // swallowed, so onDestroy always completes.
        try {
            if (shakeListener != null)
                shakeListener.stop();
            if (getReceiver() != null)
                unregisterReceiver(getReceiver());
        } catch (Exception error) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chrome client sees the result before the base class handles it, and it is skipped
        // when onCreate returned early.
        if (mWebChromeClient != null)
            mWebChromeClient.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The receiver is read from the web view's bridge on each call, not from the mReceiver field
     * that setReceiver assigns.
     */
    public WebEventReceiver getReceiver() {
        return mWebView.getBridge().getReceiver();
    }
    public void setReceiver(WebEventReceiver mReceiver) {
        this.mReceiver = mReceiver;
    }
    public WebView getWebView() {
        return this.mWebView;
    }

    @Override
    public void gotoShakeListener(String callbackID) {
        shake(callbackID);
    }

    public void initVideoPlayer(String url, Map<String, Object> params, boolean isFullScreen) {
        // Only one player is shown at a time, because a previous player view is taken off the root
        // before a new one is built.
        if (mVideoPlayer != null)
            mRootView.removeView(mVideoPlayer);
        mVideoPlayer = new JZVideoPlayerStandard(this);

        mVideoPlayer.setUp(url, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(vlp);
        lp.y = JZUtils.dip2px(this, 0);
        lp.x = JZUtils.dip2px(this, 0);
        // Height follows a 16:9 ratio of the screen width, using integer division; a width of 1080
        // gives 1080 * 9 / 16 = 607.
        lp.height = DensityUtil.getWidth(this) * 9 / 16;
        lp.width = DensityUtil.getWidth(this);
        mVideoPlayer.backButton.setVisibility(View.VISIBLE);
        mVideoPlayer.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeVideoPlayer();
            }
        });
        // Because the player is added after the web view, it is drawn above the page.
        mRootView.addView(mVideoPlayer, lp);
        // Playback starts right away by simulating a tap on the start button, and full screen is
        // entered only after that.
        mVideoPlayer.startButton.performClick();
        if (isFullScreen)
            mVideoPlayer.fullscreenButton.performClick();
    }
    /*****************视频播放********************/
    private void removeVideoPlayer() {
        // Posting to the UI thread lets callers on other threads, such as closeVideo from the
        // page, safely change views; the mVideoPlayer reference is kept after removal.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoPlayer != null)
                    mRootView.removeView(mVideoPlayer);
                JZVideoPlayer.releaseAllVideos();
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
    public void hideHeader() {
    }

    @Override
    public void showHeader() {
    }

    @Override
    public void showShareBtn() {

    }

    @Override
    public void hideShareBtn() {

    }

    @Override
    public void onBackPressed() {
        // JZVideoPlayer.backPress returns true when the player consumed the press, for example by
        // leaving full screen, and the activity then stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every player is released whenever the activity leaves the foreground, while its view
        // stays in the root.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button closes the activity, and the item is still passed on to the base class.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void playVideo(final String url, final Map<String, Object> params, final boolean isFullScreen) {
        // Page requests can arrive off the main thread, so the view work in initVideoPlayer runs
        // through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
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
            // FLAG_FULLSCREEN hides the status bar for this window, and clearing it shows the bar
            // again.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    private ShakeListener shakeListener;


    public void shake(final String callbackID) {
        // Each call creates a new listener and overwrites the field, so onDestroy stops only the
        // most recent one; every shake calls the page function named by callbackID through the
        // bridge.
        shakeListener = new ShakeListener(this);
        shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            public void onShake() {
                mWebView.getBridge().callJavaScriptFunction(callbackID);
            }
        });
    }


}
