/*
 * Shows and changes which outside accounts are linked to the signed-in user, and shows the bound
 * phone number with its middle digits masked. On create it looks up the views and reads an asset
 * config to decide whether the third-party section is shown. It then asks the server for existing
 * passports and checks the matching switches before attaching click handlers. Turning a switch on
 * runs the social SDK's platform login and, if that succeeds, posts a bind request with the
 * returned uid. Turning it off asks for confirmation, removes the SDK authorization, then posts an
 * unbind request with the cached uid; each failure, error or cancel puts the switch back to the
 * state the server holds.
 */
package com.synero.module.personal.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.FileUtils;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.PassportBean;
import com.synero.module.personal.bean.PersonConfig;
import com.synero.module.personal.http.HttpPersonalService;

import java.util.ArrayList;
import java.util.Map;

/**
 * 个人—账号绑定设置
 */
public class PersonalUserBundActivity extends BaseWiseActivity {

    private TextView mMobileBund;
    /**
     * One switch per platform; each mirrors whether that platform is bound on the server and is
     * flipped back whenever a bind or unbind does not go through.
     */
    private SwitchCompat mWeiXinBund, mSinaBund, mQQBund;
    private RelativeLayout mBundMobile;
    /**
     * The uid of each bound platform, filled from the server list or from a completed
     * authorization and sent as the uid when that platform is unbound; it becomes an empty string
     * after a successful unbind or a failed bind.
     */
    private String passport_name_sina, passport_name_weixin, passport_name_qq;
    /**
     * Container of the three platform switches, shown only when the asset config enables other
     * logins.
     */
    private LinearLayout ll_otherLogin;

    /**
     * Network client used both for the passport query and for the bind and unbind post; TAG is
     * passed with each request.
     */
    public HttpPersonalService service = new HttpPersonalService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_user_bund_activity);
        setTitleView("帐号和绑定设置");
        // findView must run before getPassportState, because the query's callbacks set the
        // switches that findView looks up.
        findView();
        getPassportState();
    }

    private void findView() {
        ll_otherLogin = findViewById(R.id.ll_otherLogin);
        try {
            // Reads person.json from assets; any exception while reading or parsing it lands in
            // the catch and hides the third-party section.
            PersonConfig config = JSONUtils.fromJson(FileUtils.readAssetFile("person.json"), PersonConfig.class);
            ll_otherLogin.setVisibility(config.isOtherLogin() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            ll_otherLogin.setVisibility(View.GONE);
            e.printStackTrace();
        }
        mBundMobile = findViewById(R.id.personal_bund_mobile);
        mMobileBund = findViewById(R.id.mobile_bund);
        mWeiXinBund = findViewById(R.id.weixin_bund);
        mSinaBund = findViewById(R.id.sina_bund);
        mQQBund = findViewById(R.id.qq_bund);
        // Only an 11-character number is masked, keeping the first three and last four characters,
        // so 12345678901 shows as 123****8901; any other length leaves the layout's default text
        // and color.
        if (!TextUtils.isEmpty(UserUtils.INSTANCE.getPhoneNumber())
                && UserUtils.INSTANCE.getPhoneNumber().length() == 11) {
            mMobileBund.setTextColor(getResources().getColor(R.color.AssistantGray));
            mMobileBund.setText(UserUtils.INSTANCE.getPhoneNumber().substring(0, 3) + "****" + UserUtils.INSTANCE.getPhoneNumber().substring(7, 11));
        }
    }

    private void initView() {
        // Handlers are attached here, not in findView, so they act only after the passport query
        // has set the switches; taps before that toggle a switch without starting any request.
        mBundMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), PersonalMobileBundActivity.class);
                // The "type" extra UPDATE_TYPE is read by PersonalMobileBundActivity.
                intent.putExtra("type", PersonalMobileBundActivity.UPDATE_TYPE);
                // Request code 12 is matched in onActivityResult to refresh the masked number.
                startActivityForResult(intent, 12);
            }
        });
        mWeiXinBund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SwitchCompat has already flipped its state when onClick runs, so checked means
                // the user just turned binding on and unchecked means the user turned it off.
                if (mWeiXinBund.isChecked()) {
                    doOauth(SHARE_MEDIA.WEIXIN);
                } else {
                    // If the dialog is answered with "否" or cancelled, the switch is set back to
                    // checked because the account is still bound.
                    new AlertDialog.Builder(getContext())
                            .setTitle("提示")
                            .setMessage("确定解除绑定？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming starts the unbind chain: the SDK authorization is
                                    // removed first, and the server post follows from
                                    // deleteOauth's completion callback.
                                    deleteOauth(SHARE_MEDIA.WEIXIN);
                                }
                            }).setNegativeButton("否", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mWeiXinBund.setChecked(true);
                            dialog.dismiss();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mWeiXinBund.setChecked(true);
                        }
                    }).show();
                }
            }
        });

        mSinaBund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the WeChat switch, using Sina's media constant.
                if (mSinaBund.isChecked()) {
                    doOauth(SHARE_MEDIA.SINA);
                } else {
                    new AlertDialog.Builder(getContext())
                            .setTitle("提示")
                            .setMessage("确定解除绑定？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteOauth(SHARE_MEDIA.SINA);
                                }
                            }).setNegativeButton("否", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mSinaBund.setChecked(true);
                            dialog.dismiss();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mSinaBund.setChecked(true);
                        }
                    }).show();
                }
            }
        });

        mQQBund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the WeChat switch, using QQ's media constant.
                if (mQQBund.isChecked()) {
                    doOauth(SHARE_MEDIA.QQ);
                } else {
                    new AlertDialog.Builder(getContext())
                            .setTitle("提示")
                            .setMessage("确定解除绑定？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteOauth(SHARE_MEDIA.QQ);
                                }
                            }).setNegativeButton("否", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mQQBund.setChecked(true);
                            dialog.dismiss();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mQQBund.setChecked(true);
                        }
                    }).show();
                }
            }
        });

    }

    private void getPassportState() {
        service.getPassports(TAG, new CallBack<ArrayList<PassportBean>>() {
            @Override
            public void onSuccess(ArrayList<PassportBean> result) {
                dismissDialog();
                if (result.size() != 0) {
                    for (PassportBean bean : result) {
                        int type = bean.getPassport_type();
                        // Passport types map to switches as 1 to Sina, 6 to WeChat and 7 to QQ,
                        // and any other type is skipped; the same codes are sent as passport_type
                        // strings in bindAndDeletePassport.
                        switch (type) {
                            case 1:
                                passport_name_sina = bean.getPassport_name();
                                mSinaBund.setChecked(true);
                                break;
                            case 6:
                                passport_name_weixin = bean.getPassport_name();
                                mWeiXinBund.setChecked(true);
                                break;
                            case 7:
                                passport_name_qq = bean.getPassport_name();
                                mQQBund.setChecked(true);
                                break;
                        }
                    }
                }
                // initView runs on both success and failure, so the switches get handlers either
                // way; after a failure they keep whatever state the layout gives them.
                initView();
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                dismissDialog();
                showToast(errorMsg.msg);
                initView();
            }
        });
    }

    /**
     * 绑定／删除第三方到本系统
     */
    private void bindAndDeletePassport(final String type, String uid, final String passport_type) {
        // The progress dialog shown here is dismissed in both callbacks.
        showDialog();
        service.postPassports(TAG, type, uid, passport_type, new CallBack<DataResult>() {
            @Override
            public void onSuccess(DataResult result) {
                dismissDialog();
                // type "1" is a bind and "2" an unbind; the switch is set to its final state even
                // though the user already toggled it, and setting it to the value it already shows
                // leaves it unchanged.
                if (type.equals("1")) {
                    showToast("绑定成功");
                    if (passport_type.equals("1")) {
                        mSinaBund.setChecked(true);
                    } else if (passport_type.equals("6")) {
                        mWeiXinBund.setChecked(true);
                    } else if (passport_type.equals("7")) {
                        mQQBund.setChecked(true);
                    }
                } else if (type.equals("2")) {
                    //2表示取消绑定
                    showToast("取消绑定成功");
                    if (passport_type.equals("1")) {
                        // The next bind of this platform fills the uid again in doOauth before any
                        // later unbind can read it.
                        passport_name_sina = "";
                        mSinaBund.setChecked(false);
                    } else if (passport_type.equals("6")) {
                        passport_name_weixin = "";
                        mWeiXinBund.setChecked(false);
                    } else if (passport_type.equals("7")) {
                        passport_name_qq = "";
                        mQQBund.setChecked(false);
                    }
                }
            }

            // When the server call fails, a toast is shown and the switch is set back to the
            // state before the request. A failed bind also clears the unconfirmed cached name.
            @Override
            public void onFailure(ErrorMsg errorMsg) {
                dismissDialog();
                showToast(errorMsg.msg);
                // For a failed QQ unbind, type is "2", so bound is true: passport_name_qq is kept
                // and mQQBund is checked again. For a failed WeChat bind, bound is false: the
                // cached uid is cleared and the switch unchecked.
                boolean bound = type.equals("2");
                if (passport_type.equals("1")) {
                    if (!bound) {
                        passport_name_sina = "";
                    }
                    mSinaBund.setChecked(bound);
                } else if (passport_type.equals("6")) {
                    if (!bound) {
                        passport_name_weixin = "";
                    }
                    mWeiXinBund.setChecked(bound);
                } else if (passport_type.equals("7")) {
                    if (!bound) {
                        passport_name_qq = "";
                    }
                    mQQBund.setChecked(bound);
                }
            }
        });
    }

    /**
     * 第三方授权
     */
    private void doOauth(final SHARE_MEDIA media) {
        // getPlatformInfo runs the platform's login and returns user fields in a map; only its
        // "uid" entry is used here.
        UMShareAPI.get(this).getPlatformInfo(this, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                showDialog();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                dismissDialog();
                showToast("授权成功");
                // The uid is cached before the server answers, so a failed bind must clear it
                // again, which bindAndDeletePassport's onFailure does; when data is null no
                // request is sent and the switch stays checked.
                if (data != null) {
                    if (platform == SHARE_MEDIA.SINA) {
                        passport_name_sina = data.get("uid");
                        bindAndDeletePassport("1", data.get("uid"), "1");
                    } else if (platform == SHARE_MEDIA.WEIXIN) {
                        passport_name_weixin = data.get("uid");
                        bindAndDeletePassport("1", data.get("uid"), "6");
                    } else if (platform == SHARE_MEDIA.QQ) {
                        passport_name_qq = data.get("uid");
                        bindAndDeletePassport("1", data.get("uid"), "7");
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                dismissDialog();
                Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
                // An authorization error or cancel unchecks the switch, since the user had just
                // turned it on and nothing was bound.
                if (platform == SHARE_MEDIA.SINA) {
                    mSinaBund.setChecked(false);
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    mWeiXinBund.setChecked(false);
                } else if (platform == SHARE_MEDIA.QQ) {
                    mQQBund.setChecked(false);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                dismissDialog();
                Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
                if (platform == SHARE_MEDIA.SINA) {
                    mSinaBund.setChecked(false);
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    mWeiXinBund.setChecked(false);
                } else if (platform == SHARE_MEDIA.QQ) {
                    mQQBund.setChecked(false);
                }
            }
        });
    }

    /**
     * 删除授权登录
     */
    private void deleteOauth(final SHARE_MEDIA media) {
        // deleteOauth removes the SDK's stored authorization for this platform; the server record
        // is removed only after that step completes.
        UMShareAPI.get(this).deleteOauth(this, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                showDialog();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                dismissDialog();
                showToast("解除完成");
                if (platform == SHARE_MEDIA.SINA) {
                    // The cached uid, from the passport list or from the earlier bind, names the
                    // server record to remove.
                    bindAndDeletePassport("2", passport_name_sina, "1");
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    bindAndDeletePassport("2", passport_name_weixin, "6");
                } else if (platform == SHARE_MEDIA.QQ) {
                    bindAndDeletePassport("2", passport_name_qq, "7");
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                dismissDialog();
                // If SDK removal fails or is cancelled, no server request is made and the switch
                // is checked again because the account is still bound.
                if (platform == SHARE_MEDIA.SINA) {
                    mSinaBund.setChecked(true);
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    mWeiXinBund.setChecked(true);
                } else if (platform == SHARE_MEDIA.QQ) {
                    mQQBund.setChecked(true);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                dismissDialog();
                if (platform == SHARE_MEDIA.SINA) {
                    mSinaBund.setChecked(true);
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    mWeiXinBund.setChecked(true);
                } else if (platform == SHARE_MEDIA.QQ) {
                    mQQBund.setChecked(true);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the social SDK receives results from the platform screens started by
        // getPlatformInfo and deleteOauth.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        //来自绑定手机的页面返回
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            // Only a successful return from the phone screen refreshes the row, with the same
            // 11-character masking as findView; the new number is read from UserUtils, not from
            // the result intent.
            String phoneNumber = UserUtils.INSTANCE.getPhoneNumber();
            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
                mMobileBund.setTextColor(getResources().getColor(R.color.AssistantGray));
                mMobileBund.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, 11));
            }
        }
    }
}
