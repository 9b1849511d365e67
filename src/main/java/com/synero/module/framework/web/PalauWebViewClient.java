/*
 * Routes each navigation of a WebView by its scheme and ties a spinner to page loads.
 * onPageStarted shows one shared KProgressHUD and onPageFinished dismisses it. The spinner is
 * created on its first show and reused after that. The Context passed in is used both for
 * dispatching and for starting outside apps.
 */
package com.synero.module.framework.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.synero.module.framework.dispatcher.Dispatcher;

/**
 * Keeps http(s) pages in the view, hands the app's own addresses (native://, behavior://,
 * thirdapp://, react://) to the Dispatcher and any other scheme (tel:, ...) to the system; shows a
 * spinner while a page loads.
 */
public class PalauWebViewClient extends WebViewClient {

    private final Context mContext;
    private KProgressHUD mLoading;

    public PalauWebViewClient(Context context) {
        mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load http(s) pages itself; a null url is treated the
        // same way.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        if (Dispatcher.isPrefixValid(url)) {
            Dispatcher.dispatch(url, mContext);
            return true;
        }
        // Any other scheme, such as tel:123, opens in an outside app. If no app can take it, the
        // error is only printed, and returning true still keeps the WebView from loading it.
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        showLoading();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        hideLoading();
    }

    public void showLoading() {
        // A dialog cannot be shown for an Activity that is finishing, so this returns early.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mLoading == null) {
            mLoading = KProgressHUD.create(mContext)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setDimAmount(0.3f);
        }
        mLoading.show();
    }

    public void hideLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }
}
