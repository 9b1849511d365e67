/*
 * Connects a page's file input to a system chooser. onShowFileChooser keeps the page's callback
 * and starts the chooser under REQUEST_FILE_CHOOSER. The hosting Activity must forward its
 * onActivityResult here, so that the picked Uris, or null on cancel, reach the page.
 */
package com.synero.module.framework.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Lets a page's file input pick a file: the chooser's answer comes back through the screen's
 * onActivityResult, which hands it here.
 */
public class PalauWebChromeClient extends WebChromeClient {

    public static final int REQUEST_FILE_CHOOSER = 7301;

    private final Activity mActivity;
    private ValueCallback<Uri[]> mFilePathCallback;

    public PalauWebChromeClient(Activity activity) {
        mActivity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        // A request that was never answered gets null first, so that every callback the page
        // passed receives exactly one value.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        try {
            mActivity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
        } catch (Exception e) {
            // When no app can handle the intent, returning false tells the WebView that the
            // request was not taken, so the callback is dropped.
            mFilePathCallback = null;
            return false;
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || mFilePathCallback == null) {
            return;
        }
        mFilePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
        mFilePathCallback = null;
    }
}
