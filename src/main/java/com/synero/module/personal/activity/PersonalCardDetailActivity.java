/*
 * Loads one card's details using the "item_id" extra and shows its title, validity period, usage
 * hint and code. The card_type in the reply chooses how the code appears: type "4" as a QR image
 * generated locally with ZXing, type "3" as plain text, and types "2" and "1" as the amount in
 * yuan. Tapping the rules row opens the usage-detail screen with the card's detail text. The
 * amount is reformatted from the raw reduce_cost before the switch for every card type, so it must
 * always parse as a number.
 */
package com.synero.module.personal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.CardDetailBean;
import com.synero.module.personal.http.HttpPersonalService;

import java.text.DecimalFormat;
import java.util.Hashtable;

public class PersonalCardDetailActivity extends BaseWiseActivity {
    private TextView tv_card_title,//优惠劵名称
            tv_card_time, //优惠劵使用有效期
            tv_card_redeemCode, //优惠劵兑换码
            tv_card_illustrate; //优惠劵使用说明
    private ImageView tv_card_img; //优惠劵二维码
    private RelativeLayout rl_card_detail;//优惠劵使用规则
    private String item_id;
    /**
     * Bitmap size in pixels; the same pair sizes the ZXing matrix, the pixel array and the bitmap.
     */
    private int QR_WIDTH = 600;
    private int QR_HEIGHT = 600;
    private HttpPersonalService service = new HttpPersonalService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_card_detail);
        setTitleView("卡券详情");
        // The id must be read before getCardDetail uses it, and the views must be found before the
        // reply arrives, because the callback writes to them.
        getDataForIntent();
        findView();
        getCardDetail(item_id);
    }

    public void getDataForIntent() {
        item_id = getIntent().getStringExtra("item_id");
    }

    private void findView() {
        tv_card_title = (TextView) findViewById(R.id.tv_card_title);
        tv_card_time = (TextView) findViewById(R.id.tv_card_time);
        tv_card_redeemCode = (TextView) findViewById(R.id.tv_card_redeemCode);
        tv_card_illustrate = (TextView) findViewById(R.id.tv_card_illustrate);
        tv_card_img = (ImageView) findViewById(R.id.tv_card_img);
        rl_card_detail = (RelativeLayout) findViewById(R.id.rl_card_detail);

    }

    private void getCardDetail(String item_id) {
        showDialog();
        service.getCardDetail(TAG, item_id, new CallBack<CardDetailBean>() {
            @Override
            public void onSuccess(CardDetailBean response) {
                // Same formatting as the list screens, so "1250" becomes "12.50". It runs for
                // every card type, before the switch.
                String reduce_cost = new DecimalFormat("#0.00").format(Double.parseDouble(response.reduce_cost) / 100);
                response.reduce_cost = reduce_cost;
                setTextTitle(response.title);
                setTextTime(response.begin_time, response.end_time);
                setOnClickDetail(response.detail);
                // Switching on a String needs a non-null card_type. Any value other than "1" to
                // "4" leaves the usage text and code views as the layout defines them.
                switch (response.card_type) {
                    case "4":
                        setTextIllustrate("使用时向工作人员出示此电子券");
                        setImgRedeemCode(response.card_code);
                        break;
                    case "3":
                        setTextIllustrate("使用时向示例平台工作人员出示此兑换码");
                        setTextRedeemCode(response.card_code);
                        break;
                    case "2":
                        setTextIllustrate("满足条件后支付时直接使用");
                        // "元" is appended to the already formatted amount, giving for example
                        // "12.50元".
                        setTextRedeemCode(response.reduce_cost + "元");
                        break;
                    case "1":
                        setTextIllustrate("满足条件后支付时自动抵扣");
                        setTextRedeemCode(response.reduce_cost + "元");
                        break;
                }
                // The dialog is dismissed only after all the views are filled.
                dismissDialog();
            }

            @Override
            public void onFailure(ErrorMsg err) {
                dismissDialog();
            }
        });
    }

    private void setTextIllustrate(String illustrate) {
        tv_card_illustrate.setText(illustrate);
    }

    private void setTextTitle(String title) {
        tv_card_title.setText(title);
    }

    private void setTextTime(String begin_time, String end_time) {
        tv_card_time.setText("有效期: " + begin_time + " ~ " + end_time);
    }

    private void setTextRedeemCode(String redeemCode) {
        // The text and image views are toggled as a pair, so only one form of the code is visible
        // at a time.
        tv_card_img.setVisibility(View.GONE);
        tv_card_redeemCode.setVisibility(View.VISIBLE);
        tv_card_redeemCode.setText(redeemCode);
    }

    private void setImgRedeemCode(String redeemCode) {
        tv_card_img.setVisibility(View.VISIBLE);
        tv_card_redeemCode.setVisibility(View.GONE);
        createQRImage(redeemCode, tv_card_img);
    }

    /**
     * detail is captured by the listener, so the screen it opens receives this reply's text under
     * the "CardUseDetail" extra.
     */
    private void setOnClickDetail(final String detail) {
        rl_card_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), PersonalCardUseDetailActivity.class).putExtra("CardUseDetail", detail));
            }

        });
    }

    public void createQRImage(String url, ImageView image) {
        try {
            //判断内容是否为空
            if (url == null || "".equals(url) || url.length() < 1) {
                return;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // The UTF-8 hint makes non-ASCII code text be encoded as UTF-8 bytes inside the QR
            // code.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            // The buffer is row-major: the pixel at (x, y) sits at y * QR_WIDTH + x, so (3, 2) is
            // index 1203, and 600 × 600 gives 360000 entries.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            //下面这里按照二维码的算法，逐个生成二维码的图片，
            //两个for循环是图片横列扫描的结果
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black and the rest opaque white, in ARGB.
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            //生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            image.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }


}
