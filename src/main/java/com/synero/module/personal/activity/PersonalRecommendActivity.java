/*
 * Shows the user's invitation code, the invitation total and a QR code for downloading the app,
 * and lets the user share the app. findView sets up the views and draws the QR code at once, then
 * getHttpData fetches the invitation data. The share button gets its click handler only in that
 * request's callback, so what sharing does depends on whether the request succeeded. On success
 * the shared title, text and link come from the response, and a finished share dispatches a credit
 * event. On failure they come from app configuration and no credit event follows. Long-pressing
 * the code copies it to the clipboard.
 */
package com.synero.module.personal.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.synero.module.framework.config.util.ConfigDataUtil;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.MyParams;
import com.synero.module.library.util.CreditEventUtils;
import com.synero.module.library.util.Util;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.RecommendInviteBean;
import com.synero.module.personal.http.HttpPersonalService;
import com.synero.module.qrcode.utils.QrCodeUtil;

import java.util.HashMap;
import java.util.Map;

public class PersonalRecommendActivity extends BaseWiseActivity {
    private ImageView ivShare;
    private Button btn_share;
    private TextView tv_invite_code;
    private TextView tv_share_number;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_recommend);
        setTitleView("推荐有奖");
        findView();
        // findView must run first because both callbacks write to the views it looks up.
        getHttpData();
    }

    private void getHttpData() {
        showDialog();
        HttpPersonalService.getRecommendInvitation(TAG, new CallBack<RecommendInviteBean>() {

            @Override
            public void onSuccess(final RecommendInviteBean result) {
                dismissDialog();
                // The response fills the labels only when the user is logged in; signed-out users
                // see placeholder text, though the share handler below still uses the response.
                if (isLogin()) {
                    tv_invite_code.setText(result.code);
                    tv_share_number.setText(result.total);
                } else {
                    tv_invite_code.setText("登录后显示");
                    tv_share_number.setText("  ");
                }
                btn_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyParams p = new MyParams();
                        // Empty or null response fields become empty strings, so no share
                        // parameter is null; the link falls back to a download page address built
                        // from the app's package name.
                        String title = TextUtils.isEmpty(result.title) ? "" : result.title;
                        p.put("title", title);
                        String desc = TextUtils.isEmpty(result.desc) ? "" : result.desc;
                        p.put("ct", desc);
                        String url = !TextUtils.isEmpty(result.url) ? result.url : "http://a.app.qq.com/o/simple.jsp?pkgname=" + AppCenter.INSTANCE.packageName();
                        p.put("url", url);

                        p.put("img", "");
                        Dispatcher.dispatch("native://share/?act=share" + Util.appendParams(p), PersonalRecommendActivity.this.getContext(), new Dispatcher.OnBackListener() {
                            @Override
                            public void onBack(HashMap<String, Object> back, Context context) {
                                // 分享完成后上报邀请好友积分事件
                                Dispatcher.dispatch("native://user/?act=creditsevents&app_id=21400&event_code=inviteFriend&obj_id=" + UserUtils.INSTANCE.getUid(), getContext(), new Dispatcher.OnBackListener() {
                                    @Override
                                    public void onBack(HashMap<String, Object> back, Context context) {
                                        try {
                                            // The reply is expected as a "response" map holding a
                                            // Double "score" and a String "note"; a missing key or
                                            // a different type throws, and the exception is caught
                                            // and printed below.
                                            Double score = (Double) ((Map<String, Object>) back.get("response")).get("score");
                                            String events_type_name = (String) ((Map<String, Object>) back.get("response")).get("note");
                                            // The score is truncated toward zero, so 5.0 gives 5
                                            // and 0.7 gives 0; only a non-zero value shows the
                                            // popup with the note text.
                                            int score_val = Double.valueOf(score).intValue();
                                            if (score_val != 0) {
                                                CreditEventUtils.INSTANCE.showPop(PersonalRecommendActivity.this, 0, events_type_name, String.valueOf(score_val));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    }
                                });
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(final ErrorMsg errorMsg) {
                dismissDialog();
                // The error code and message are shown together, and then the label falls back to
                // the locally stored invitation code.
                showToast(errorMsg.code + "  " + errorMsg.msg);

                tv_invite_code.setText(UserUtils.INSTANCE.getInviteCode());
                tv_share_number.setText("  ");
                btn_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Each share value falls back in turn: the title uses the configured share
                        // title or else the "slogin_text" config value (a single space when
                        // absent) plus the app name, the description uses the configured text or
                        // else the title, and the link uses the configured download address or
                        // else the package-based page.
                        String share_text = AppCenter.INSTANCE.appConfigMap().get("slogin_text") == null ? " " : AppCenter.INSTANCE.appConfigMap().get("slogin_text").toString();
                        String title = TextUtils.isEmpty(AppCenter.INSTANCE.appConfig().getShare_app_title()) ? share_text + " " + AppCenter.INSTANCE.appName() : AppCenter.INSTANCE.appConfig().getShare_app_title();
                        String desc = TextUtils.isEmpty(AppCenter.INSTANCE.appConfig().getShare_app_desc()) ? title : AppCenter.INSTANCE.appConfig().getShare_app_desc();
                        MyParams p = new MyParams();
                        p.put("title", title);
                        p.put("ct", desc);
                        String url = !TextUtils.isEmpty(AppCenter.INSTANCE.appConfig().getShare_app_download_url()) ? AppCenter.INSTANCE.appConfig().getShare_app_download_url() : "http://a.app.qq.com/o/simple.jsp?pkgname=" + AppCenter.INSTANCE.packageName();
                        p.put("url", url);
                        p.put("img", "");
                        // This path dispatches the share without a callback, so no credit event
                        // follows.
                        Dispatcher.dispatch("native://share/?act=share" + Util.appendParams(p), PersonalRecommendActivity.this.getContext());
                    }
                });
            }
        });

    }


    private void findView() {
        ivShare = (ImageView) findViewById(R.id.ivShare);
        btn_share = (Button) findViewById(R.id.btn_share);
        tv_invite_code = (TextView) findViewById(R.id.tv_invite_code);
        tv_share_number = (TextView) findViewById(R.id.tv_share_number);
        // The button label is set here, but its click handler is attached only when the invitation
        // request finishes.
        btn_share.setText("分享" + AppCenter.INSTANCE.appName());
        tv_invite_code.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // 复制邀请码到剪贴板
                ClipboardManager systemService = (ClipboardManager) getActivity().getSystemService(CLIPBOARD_SERVICE);
                // Copies whatever the label shows at that moment, including placeholder text when
                // no real code is displayed.
                String inviteCode = tv_invite_code.getText().toString();
                ClipData clip = ClipData.newPlainText("text", inviteCode);
                systemService.setPrimaryClip(clip);
                showToast("成功复制邀请码" + inviteCode + "至粘贴板");
                // Returning true consumes the long press.
                return true;
            }
        });
        initShareImage();
    }

    private void initShareImage() {

        String url = null;
        try {
            // If the package lookup throws, url stays null.
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            url = "http://a.app.qq.com/o/simple.jsp?pkgname=" + packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A non-empty configured download address takes priority over the package-based one; the
        // content is encoded at size 500 with the app icon as the logo.
        Bitmap mBitmap = QrCodeUtil.createQRCodeWithLogo(TextUtils.isEmpty(ConfigDataUtil.getDownLoadUrl()) ? url : ConfigDataUtil.getDownLoadUrl(), 500, BitmapFactory.decodeResource(getResources(), R.drawable.icon));
        ivShare.setImageBitmap(mBitmap);
    }
}
