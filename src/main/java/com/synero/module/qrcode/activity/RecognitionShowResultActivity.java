package com.synero.module.qrcode.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.synero.module.framework.R;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.library.base.BaseWiseActivity;

import java.util.HashMap;

/**
 * Shows the text read from a QR code that is not an address (extra "text"); when a caller waits
 * (extra "callBackId") it hears the text as "response" when the screen closes.
 */
public class RecognitionShowResultActivity extends BaseWiseActivity {

    private String text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_result_activity);
        setTitleView("识别结果");
        text = getIntent().getStringExtra("text");
        ((TextView) findViewById(R.id.qrcode_result_text)).setText(text);
    }

    /**
     * The caller hears the text on every close that goes through finish, before the screen ends.
     * The text is null when the extra was absent.
     */
    @Override
    public void finish() {
        Dispatcher.OnBackListener listener = Dispatcher.getCallBack(getIntent().getStringExtra("callBackId"));
        if (listener != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("code", "1");
            params.put("response", text);
            listener.onBack(params, this);
        }
        super.finish();
    }
}
