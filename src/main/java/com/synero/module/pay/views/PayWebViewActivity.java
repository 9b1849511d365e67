package com.synero.module.pay.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.pay.R;

/**
 * 网页支付: the pay page of the chosen method (extra "weblink": its address, or the form the pay
 * server made). The page cannot tell the app how the payment went, so on leaving it the cashier
 * is told to ask the user (PayActivity.PAY_RESULT_RECEIVER_RESULT, type "web").
 */
public class PayWebViewActivity extends BaseWiseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_webview_activity);
        setTitleView("支付");

        WebView webView = (WebView) getContentView().findViewById(R.id.pay_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String weblink = getIntent().getStringExtra("weblink");
        if (weblink == null) {
            weblink = "";
        }
        if (weblink.startsWith("http://") || weblink.startsWith("https://")) {
            webView.loadUrl(weblink);
        } else {
            webView.loadDataWithBaseURL(null, weblink, "text/html", "UTF-8", null);
        }
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            Intent result = new Intent(PayActivity.PAY_RESULT_RECEIVER_RESULT);
            result.putExtra("type", "web");
            LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        }
        super.onDestroy();
    }
}
