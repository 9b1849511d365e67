/*
 * Lets the user pick an image through ACTION_PICK, reads a QR code from it with QrCodeUtil, and
 * passes the text on through Dispatcher before closing.
 */
package com.synero.module.qrcode.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.synero.module.framework.R;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.qrcode.utils.QrCodeUtil;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * The scan screen. This build has no camera preview (the camera is a device the host does not
 * have): the code is read from a picture the user picks. A waiting caller (extra "callBackId")
 * hears the text ("code" "1", "response"); otherwise an address is opened and any other text
 * shown.
 */
public class CustomScanMainActivity extends BaseWiseActivity {

    /**
     * Request code that ties the picker's result back to this screen in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 0x51;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_scan_activity);
        setTitleView("扫一扫");
        findViewById(R.id.qrcode_pick_image).setOnClickListener(v -> {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK_IMAGE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, a cancelled pick and a result without a content Uri all end here without
        // a message.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Starts empty, so a failed open or decode falls through to the not-found toast;
        // decodeBitmap also returns "" for a null bitmap.
        String text = "";
        // try-with-resources closes the stream even when decoding throws.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            text = QrCodeUtil.decodeBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(text)) {
            showToast("未识别到二维码");
            return;
        }
        onScanned(text);
    }

    private void onScanned(String text) {
        // A registered callback takes priority over any dispatch of the text itself.
        Dispatcher.OnBackListener listener = Dispatcher.getCallBack(getIntent().getStringExtra("callBackId"));
        if (listener != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("code", "1");
            params.put("response", text);
            listener.onBack(params, this);
        } else if (Dispatcher.isPrefixValid(text)) {
            Dispatcher.dispatch(text, this);
        } else {
            try {
                // The text is URL-encoded as UTF-8, so characters such as & or = in it cannot
                // break the query of the showresult address.
                Dispatcher.dispatch("native://qrcode/?act=showresult&text=" + URLEncoder.encode(text, "UTF-8"), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The screen closes on every path, including when that dispatch throws.
        finish();
    }
}
