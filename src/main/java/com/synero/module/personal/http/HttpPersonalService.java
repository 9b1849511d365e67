/*
 * Wraps the account, password, wallet, card, address, credit, group, message, invite-code and
 * feedback endpoints of the personal module behind asynchronous methods. Each method builds a
 * fresh MyParams, adds the access token from AppCenter's app config when the endpoint needs it,
 * and sends a signed GET, POST or DELETE through NetworkUtils with an anonymous PalauCallback.
 * That callback turns the DataResult reply into a call on the caller's CallBack: onSuccess with
 * either the unwrapped data or the whole DataResult, or onFailure with an ErrorMsg holding the
 * server code and message, "-1" with ERROR.DATA for a null reply, or "-1" with ERROR.PARSE or
 * ERROR.NET for transport failures. The only state shared across calls is outside this class: the
 * token and city id in AppCenter, and the login flag and saved credentials in UserUtils.
 */
package com.synero.module.personal.http;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonSyntaxException;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.ERROR;
import com.synero.module.framework.bean.ListData;
import com.synero.module.framework.bean.RespondBean;
import com.synero.module.framework.network.AESUtils;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.network.NetworkUtils;
import com.synero.module.framework.network.callback.PalauCallback;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.DeviceUtils;
import com.synero.module.framework.utils.PasswordUtil;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.base.MyParams;
import com.synero.module.personal.bean.BalanceBean;
import com.synero.module.personal.bean.BalanceDetailBean;
import com.synero.module.personal.bean.CardBean;
import com.synero.module.personal.bean.CardDetailBean;
import com.synero.module.personal.bean.CardListData;
import com.synero.module.personal.bean.CreditHomeData;
import com.synero.module.personal.bean.CreditLogBean;
import com.synero.module.personal.bean.CreditLogData;
import com.synero.module.personal.bean.CreditLogMonthBean;
import com.synero.module.personal.bean.FaqBean;
import com.synero.module.personal.bean.FeedbackTalkBean;
import com.synero.module.personal.bean.GetAddressDetailBean;
import com.synero.module.personal.bean.GroupBean;
import com.synero.module.personal.bean.GroupSelectBean;
import com.synero.module.personal.bean.InviteCodeBean;
import com.synero.module.personal.bean.LoginData;
import com.synero.module.personal.bean.MessageItemBean;
import com.synero.module.personal.bean.MyBillBean;
import com.synero.module.personal.bean.NewAddressBean;
import com.synero.module.personal.bean.PassportBean;
import com.synero.module.personal.bean.PaySn;
import com.synero.module.personal.bean.RecommendInviteBean;
import com.synero.module.personal.bean.SecretQaData;
import com.synero.module.personal.bean.UserData;
import com.synero.module.personal.bean.UserInfo;
import com.synero.module.personal.bean.UserStatus;
import com.synero.module.personal.constant.PersonalHostConstant;
import com.synero.module.upload.MediaUploadBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HttpPersonalService {
    /**
     * Every URL constant below is concatenated from this value once, when the class initializes,
     * so assigning BASE_URL later would not change any of them. Several constants share one path
     * and are told apart only by the HTTP method used: for example the address detail path is read
     * with GET, changed with POST and removed with DELETE.
     */
    private static String BASE_URL = PersonalHostConstant.Personal_Host;
    // V4登录
    private static String LOGIN_URL = BASE_URL + "v4/oauth/token";
    // V4刷新登录
    private static String REFRESH_URL = BASE_URL + "v4/oauth/refreshtoken";
    // V4的第三方登录
    private static String LOGIN_THREE_URL = BASE_URL + "v4/oauth/thirdtoken";
    // V4的第三方注册登录
    private static String REGISTER_THREE_URL = BASE_URL + "v4/oauth/thirdtoken";
    // V4发送验证码短信
    private static String SEND_CODE_URL = BASE_URL + "v4/sendcode";
    // V4校验验证码短信
    private static String VERIFY_CODE_URL = BASE_URL + "v4/verifycode";
    // V4注册
    private static String REGISTER_URL = BASE_URL + "v4/users";
    // V4获取登录账号状态
    private static String UESR_STATUS = BASE_URL + "v4/users/status";
    // V4获取个人资料
    private static String UESR_DATA = BASE_URL + "v4/users/profile";
    // V4绑定手机号码
    private static String BIND_MOBILE = BASE_URL + "v4/users/bindmobile";
    // V4填写资料
    private static String USER_PROFILE = BASE_URL + "v4/users/profile";
    // 更换手机号
    private static String CHANGE_MOBILE = BASE_URL + "v4/users/changemobile";
    // 更换登录密码
    private static String CHANGE_PSW = BASE_URL + "v4/users/changepassword";
    // 找回登录密码
    private static String RECOVERY_PSW = BASE_URL + "v4/users/recoverypassword";
    // 设置支付密码
    private static String PAY_PSW = BASE_URL + "v4/users/paypassword";
    // 更换支付密码
    private static String CHANGE_PAY_PSW = BASE_URL + "v4/users/changepaypassword";
    // 找回支付密码-验证校验密保问题
    private static String RESET_PAY_PSW = BASE_URL + "v4/users/resetpaypassword";
    // 重置登录密码
    private static String RESET_PSW = BASE_URL + "v4/users/recoverypassword";
    // 获取密保问题
    private static String SECRET_QA = BASE_URL + "v4/users/secretqa";
    // 校验密保问题
    private static String VERIFY_SECRET_QA = BASE_URL + "v4/users/verifysecretqa";
    // V4的上传头像
    private static String USER_AVATAR = BASE_URL + "v4/users/avatar";
    // V4获取订单列表
    private static String GET_ORDERLIST = BASE_URL + "v4/pay/order/getorderlist";
    // V4获取卡券列表
    private static String GET_CARDLIST = BASE_URL + "v4/cards";
    // V4获取卡券详情
    private static String GET_CARD_DETAIL = BASE_URL + "v4/cards/users/detail";
    // V4获取交易号
    private static String GET_RECHARGE = BASE_URL + "v4/balance/recharge";
    // V4获取用户余额
    private static String GET_USER_BALANCE = BASE_URL + "v4/balance/user_balance";
    // V4获取用户余额变动日志
    private static String GET_USER_BALANCE_LOG = BASE_URL + "v4/balance/log";
    // V4提交意见反馈
    private static String USER_FEEDBACK = BASE_URL + "v4/feedback";
    // V4常见问题
    private static String GET_FAQ = BASE_URL + "v4/faq";
    // 获取关联的第三方列表
    private static String GET_PASSPORTS = BASE_URL + "v4/users/passports";
    // 绑定/解绑第三方
    private static String POST_PASSPORTS = BASE_URL + "v4/users/passports";
    // 获取新版的收货地址
    private static String GET_NEW_ADDRESS = BASE_URL + "v4/users/address";
    // 获取收货地址详情
    private static String GET_ADDRESS_DETAIL = BASE_URL + "v4/users/address/detail";
    // 添加收货地址
    private static String ADD_ADDRESS = BASE_URL + "v4/users/address";
    // 修改收货地址
    private static String CHAGE_ADDRESS_DETAIL = BASE_URL + "v4/users/address/detail";
    // 删除收货地址
    private static String DELETE_ADDRESS = BASE_URL + "v4/users/address/detail";
    // 获取我的信用分
    private static String GET_MY_CREDIT = BASE_URL + "v4/credit/mine";
    // 获取信用分的日志明细
    private static String GET_CREDIT_LOG = BASE_URL + "v4/credit/details/page";
    // 获取推荐有奖的列表
    private static String RECOMMEND_INVITATION = BASE_URL + "v4/users/invitation";
    // 获取可选定位列表
    private static String GET_GROUPS = BASE_URL + "v4/groups";
    // 获取关联定位列表
    private static String GET_GROUPS_RELATION = BASE_URL + "v4/groups/relation";
    // 更新关联定位列表
    private static String POST_GROUPS_RELATION = BASE_URL + "v4/groups/relation";
    // V4获取用户消息列表
    private static String GET_USER_MESSAGE = BASE_URL + "v4/users/messages";
    // V4获取用户消息已读
    private static String GET_READ_MESSAGE = BASE_URL + "v4/users/readmessages";
    //V4 消息删除
    private static String DELETE_MESSAGE = BASE_URL + "v4/users/messages";

    /**
     * Unlike the private URLs above, these three are public and final, so other classes can read
     * them; within this class getInviteCode sends a signed GET to this one.
     */
    public static final String GET_INVITECODE =BASE_URL +"v4/invitecodes/sp/record";
    /**
     * Target of bindInviteCode, which posts the origin, the code and a device description here.
     */
    public static final String BIND_INVITECODE =BASE_URL +"v4/invitecodes/sp/bind";
    /**
     * Same path as USER_FEEDBACK: putFeedBack posts new feedback to it, while getFeedBackMessage
     * reads pages of feedback from it with GET.
     */
    public static final String GET_FEEDBACK =BASE_URL +"v4/feedback";

    /**
     * 登录
     */
    public void login(String tag, String account, String password,
                      CallBack<DataResult<LoginData>> callBack) {
        // The reply is passed to the caller as the whole DataResult, so the caller must check its
        // code itself; this method never inspects it.
        MyParams params = new MyParams();
        params.put("passport_name", account);//用户名
        // The literal is compared first, so a null city id from the config takes the else branch
        // instead of throwing; a city id equal to 320598 sends passport type "99", any other sends
        // "10".
        if ("320598".equals(AppCenter.INSTANCE.appConfig().getCityId())) {
            params.put("passport_type", "99");   //用户类型
        } else {
            params.put("passport_type", "10");   //用户类型
        }
        // The same plain password is sent in two forms under two keys: once through
        // PasswordUtil.encrypt and once through AESUtils.encrypt, and the plain text itself is not
        // put into the map.
        params.put("password", PasswordUtil.encrypt(password));
        params.put("password_encode", AESUtils.encrypt(password));
        // Login is a signed GET, so the parameters, including both encrypted password forms, go
        // through NetworkUtils.GETSignature rather than a POST body.
        NetworkUtils.GETSignature(tag, LOGIN_URL, params, new PalauCallback<DataResult<LoginData>>() {
            @Override
            public void onSuccess(DataResult<LoginData> bean) {
                // Any non-null reply counts as delivered here, whatever its code; a null reply
                // skips the block and ends in the DATA failure below.
                if (bean != null) {
                    try {
                        // Credentials are saved before the caller is told, and this happens for
                        // any non-null reply, including one whose server code reports a failed
                        // login. The stored password is the PasswordUtil form, not the AES one.
                        UserUtils.INSTANCE.saveAccountAndPwd(account, PasswordUtil.encrypt(password));
                        callBack.onSuccess(bean);
                        // If saving or the caller's own onSuccess throws, the catch below prints
                        // the stack trace and control falls through to the DATA failure, so a
                        // caller can see onFailure after its onSuccess has already started.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached only when the reply was null or the try block threw; the code is always
                // "-1" and the message is the DATA entry of ERROR.
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                // Failures that never produced a DataResult are split in two: a
                // JsonSyntaxException from reading the body becomes PARSE, and anything else,
                // including a null exception, becomes NET. The server's own message is not used
                // here, and respondBean itself is read without a null check.
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * 注册
     */
    public void registerUser(String tag, String username, String mobile, String password, String verify_code, String invite_code, final CallBack<LoginData> callBack) {
        // Unlike login, this method unwraps the reply: the caller gets only the LoginData, and any
        // non-zero code is turned into onFailure.
        MyParams params = new MyParams();
        params.put("passport_name", username);//用户名
        // Same city id check as login but with a different type for registration: "13" when the id
        // equals 320598, otherwise "10".
        if ("320598".equals(AppCenter.INSTANCE.appConfig().getCityId())) {
            params.put("passport_type", "13");   //用户类型
        } else {
            params.put("passport_type", "10");   //用户类型
        }
        // Both password and confirm_password are encrypted from the same argument, so the two keys
        // always carry equal values and no separate confirmation input reaches the server.
        params.put("password", PasswordUtil.encrypt(password));
        params.put("confirm_password", PasswordUtil.encrypt(password));
        params.put("password_encode", AESUtils.encrypt(password));
        params.put("mobile", mobile);
        params.put("verify_code", verify_code);
        // A null invite code is sent as an empty string, so the invite_code key is always present
        // in the request.
        params.put("invite_code", invite_code == null ? "" : invite_code);
        NetworkUtils.POSTSignature(tag, REGISTER_URL, params, new PalauCallback<DataResult<LoginData>>() {
            @Override
            public void onSuccess(DataResult<LoginData> bean) {
                if (bean != null) {
                    try {
                        // Success needs both code 0 and non-null data; only then are the username
                        // and the PasswordUtil form of the password saved. A code of 0 with null
                        // data reports failure with code "0" and the server's message.
                        if (bean.getCode() == 0 && bean.getData() != null) {
                            UserUtils.INSTANCE.saveAccountAndPwd(username, PasswordUtil.encrypt(password));
                            callBack.onSuccess(bean.getData());
                        } else
                            callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                        // The return keeps a handled reply from also reaching the DATA failure;
                        // only a null reply or an exception inside the try gets there.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * 第三方注册
     */
    public void registerThree(String tag, String third_openid, String third_access_token, String mobile, String verify_code, String
            nick_name, int type, final CallBack<LoginData> callBack) {
        // No city check here; the passport type comes only from the type argument, and the
        // third-party open id, token, mobile, code and nickname are sent as given.
        MyParams params = new MyParams();
        params.put("third_openid", third_openid);
        params.put("third_access_token", third_access_token);
        params.put("mobile", mobile);
        params.put("verify_code", verify_code);
        params.put("nick_name", nick_name);
        // Only the values 1, 7 and 6 add a passport_type, each sent as its own digit; any other
        // type, for example 3, leaves the key out of the request entirely.
        if (type == 1) {
            params.put("passport_type", "1");
        } else if (type == 7) {
            params.put("passport_type", "7");
        } else if (type == 6) {
            params.put("passport_type", "6");
        }
        // REGISTER_THREE_URL has the same path as LOGIN_THREE_URL; registration posts to it, while
        // loginThree reaches it with GET.
        NetworkUtils.POSTSignature(tag, REGISTER_THREE_URL, params, new PalauCallback<DataResult<LoginData>>() {
            @Override
            public void onSuccess(DataResult<LoginData> bean) {
                if (bean != null) {
                    try {
                        // Success needs code 0 and non-null data, and unlike registerUser nothing
                        // is saved through UserUtils here, so the caller owns any follow-up with
                        // the returned LoginData.
                        if (bean.getCode() == 0 && bean.getData() != null)
                            callBack.onSuccess(bean.getData());
                        else
                            callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * 刷新登录
     */
    public void refreshToken(String tag, String refreshToken, CallBack<DataResult<UserInfo>> callBack) {
        // Only the refresh token is sent; no access token is added, so this can be called when the
        // current access token is no longer accepted.
        MyParams params = new MyParams();
        params.put("refresh_token", refreshToken);//刷新token
        NetworkUtils.GETSignature(tag, REFRESH_URL, params, new PalauCallback<DataResult<UserInfo>>() {
            @Override
            public void onSuccess(DataResult<UserInfo> bean) {
                // As with login, the reply's code is not checked here; any non-null DataResult
                // goes to the caller, who must read its code and data.
                if (bean != null) {
                    try {
                        callBack.onSuccess(bean);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * 第三方登录
     */
    public void loginThree(String tag, String third_openid, String third_access_token, int type, CallBack<DataResult<LoginData>> callBack) {
        // Passport type mapping is the same as in registerThree: only 1, 7 and 6 set the key,
        // other values send the request without it.
        MyParams params = new MyParams();
        if (type == 1) {
            params.put("passport_type", "1");
        } else if (type == 7) {
            params.put("passport_type", "7");
        } else if (type == 6) {
            params.put("passport_type", "6");
        }
        params.put("third_openid", third_openid);
        params.put("third_access_token", third_access_token);
        // Third-party login is a signed GET on the same path that registerThree posts to.
        NetworkUtils.GETSignature(tag, LOGIN_THREE_URL, params, new PalauCallback<DataResult<LoginData>>() {
            @Override
            public void onSuccess(DataResult<LoginData> bean) {
                // The whole DataResult goes to the caller whatever its code, and nothing is stored
                // locally; any exception in the caller's onSuccess ends in the DATA failure.
                if (bean != null) {
                    try {
                        callBack.onSuccess(bean);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * V4获取个人资料
     */
    public static void getUserInfo(String tag, CallBack<UserData> callBack) {
        // Static, so it needs no instance. The token is read from the app config at call time and
        // sent as is, even if it is null or empty; the server decides what to do then.
        MyParams params = new MyParams();
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        NetworkUtils.GETSignature(tag, UESR_DATA, params, new PalauCallback<DataResult<UserData>>() {
            @Override
            public void onSuccess(DataResult<UserData> bean) {
                if (bean != null) {
                    try {
                        // Success needs code 0 and non-null data; otherwise the server's code and
                        // message are passed through, for example code 401 with its message
                        // becomes ErrorMsg("401", message).
                        if (bean.getCode() == 0 && bean.getData() != null)
                            callBack.onSuccess(bean.getData());
                        else
                            callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                // Unlike most methods here, a non-parse failure keeps the response's own message
                // when it is non-empty and falls back to ERROR.NET only when that message is null
                // or empty.
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else
                    callBack.onFailure(new ErrorMsg("-1", TextUtils.isEmpty(respondBean.getMessage()) ? ERROR.NET.value() : respondBean.getMessage()));
            }
        });
    }

    /**
     * V4 发送验证码短信
     */
    public void sendCode(String tag, String mobile, String type, CallBack<DataResult> callBack) {
        // The type is passed through unchanged; this class does not check or limit its values.
        MyParams params = new MyParams();
        params.put("mobile", mobile);//mobile
        params.put("type", type);// type
        NetworkUtils.GETSignature(tag, SEND_CODE_URL, params, new PalauCallback<DataResult>() {
            @Override
            public void onSuccess(DataResult bean) {
                // Code is not checked; the caller gets the full DataResult and must decide from
                // its code whether the message was sent.
                if (bean != null) {
                    try {
                        callBack.onSuccess(bean);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * V4 校验验证码短信
     */
    public void verifyCode(String tag, String mobile, String verify_code, String invite_code, CallBack<DataResult> callBack) {
        // Sent as a signed GET with the mobile and code; nothing is stored locally after a
        // successful check.
        MyParams params = new MyParams();
        params.put("mobile", mobile);//mobile
        params.put("verify_code", verify_code);//verify_code
        // TextUtils.isEmpty is true for both null and "", so in either case the invite_code key is
        // left out rather than sent empty.
        if (!TextUtils.isEmpty(invite_code))
            params.put("invite_code", invite_code);//invite_code
        NetworkUtils.GETSignature(tag, VERIFY_CODE_URL, params, new PalauCallback<DataResult>() {
            @Override
            public void onSuccess(DataResult bean) {
                // Like sendCode, the full DataResult goes to the caller with its code unchecked.
                if (bean != null) {
                    try {
                        callBack.onSuccess(bean);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * V4 获取登录账号状态
     */
    public void getUserStatus(String tag, CallBack<UserStatus> callBack) {
        // Needs a current access token from the app config; the token is sent as read, even if
        // null.
        MyParams params = new MyParams();
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        NetworkUtils.GETSignature(tag, UESR_STATUS, params, new PalauCallback<DataResult<UserStatus>>() {
            @Override
            public void onSuccess(DataResult<UserStatus> bean) {
                // There is no try block in this handler, so an exception thrown by the caller's
                // onSuccess or onFailure propagates into NetworkUtils' callback code instead of
                // turning into a DATA failure.
                if (bean != null) {
                    if (bean.getCode() == 0 && bean.getData() != null)
                        callBack.onSuccess(bean.getData());
                    else
                        callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                    return;
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * V4的上传头像 V4
     */
    public void postAvatar(String tag, Bitmap bitmap, CallBack<MediaUploadBean> callBack) {
        // The image is sent inline as a Base64 string, not as a multipart file, so the whole JPEG
        // travels inside the signed parameters.
        MyParams params = new MyParams();
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        // bitmapToBase64 returns null for a null bitmap or on an IOException, so the file value
        // can be null here.
        params.put("file", bitmapToBase64(bitmap));
        NetworkUtils.POSTSignature(tag, USER_AVATAR, params, new PalauCallback<DataResult<MediaUploadBean>>() {
            @Override
            public void onSuccess(DataResult<MediaUploadBean> bean) {
                if (bean != null) {
                    // Only the code is checked, so a code-0 reply with null data calls onSuccess
                    // with null; callers must allow for that.
                    if (bean.getCode() == 0)
                        callBack.onSuccess(bean.getData());
                    else
                        callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                    return;
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * Bitmap2String
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // Starts as null and stays null when the bitmap is null or compression throws, which is
        // what the caller receives in those cases.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Compressed as JPEG at quality 100, the highest setting; JPEG carries no alpha
                // channel, so transparent areas do not survive the conversion.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // Flush and close on a ByteArrayOutputStream have no effect, and toByteArray still
                // returns the full buffer after close, so reading the bytes afterwards is valid.
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                // With Base64.DEFAULT the Android encoder wraps its output into lines, so the
                // returned string contains newline characters between blocks.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path; closing the stream a second time after the close above has no
            // effect on a ByteArrayOutputStream.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * V4绑定手机号码
     */
    public void bindMobile(String tag, String mobile, String verify_code, CallBack<DataResult> callBack) {
        // Binding needs the current access token plus the new mobile and the code that sendCode
        // had sent to it.
        MyParams params = new MyParams();
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        params.put("mobile", mobile);
        params.put("verify_code", verify_code);
        NetworkUtils.POSTSignature(tag, BIND_MOBILE, params, new PalauCallback<DataResult>() {
            @Override
            public void onSuccess(DataResult bean) {
                if (bean != null) {
                    // Only the code decides the outcome; on code 0 the whole DataResult goes to
                    // the caller even if its data is null.
                    if (bean.getCode() == 0)
                        callBack.onSuccess(bean);
                    else
                        callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                    return;
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * V4 填写资料（完善资料)
     */
    public void updateProfile(String tag, String nick_name, String real_name, String gender, String birthday, String idcard, String vocation,String from_invite_code, CallBack<DataResult> callBack) {
        // All profile fields are sent as given, including null values; this class does not check
        // gender, birthday or idcard formats.
        MyParams params = new MyParams();
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        params.put("nick_name", nick_name);
        params.put("real_name", real_name);
        params.put("gender", gender);
        params.put("birthday", birthday);
        params.put("idcard", idcard);
        params.put("vocation", vocation);
        // A null or empty referrer code is sent as "", so the from_invite_code key is always
        // present.
        params.put("from_invite_code", TextUtils.isEmpty(from_invite_code)?"":from_invite_code);
        NetworkUtils.POSTSignature(tag, USER_PROFILE, params, new PalauCallback<DataResult>() {
            @Override
            public void onSuccess(DataResult bean) {
                if (bean != null) {
                    // Code 0 alone is success, and the caller receives the raw DataResult rather
                    // than unwrapped data.
                    if (bean.getCode() == 0)
                        callBack.onSuccess(bean);
                    else
                        callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                    return;
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * 更换手机号
     */
    public void change_mobile(String tag, String old_mobile, String new_mobile, String verify_code, final CallBack<DataResult> callBack) {
        // Needs the token, both numbers and a verification code; which number the code belongs to
        // is left to the server.
        MyParams params = new MyParams();
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        params.put("old_mobile", old_mobile);
        params.put("new_mobile", new_mobile);
        params.put("verify_code", verify_code);
        NetworkUtils.POSTSignature(tag, CHANGE_MOBILE, params, new PalauCallback<DataResult>() {
            @Override
            public void onSuccess(DataResult bean) {
                if (bean != null) {
                    // Same outcome rule as bindMobile: code 0 passes the DataResult through, any
                    // other code becomes a failure with the server's code and message.
                    if (bean.getCode() == 0)
                        callBack.onSuccess(bean);
                    else
                        callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                    return;
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * 更换登录密码
     */
    public void change_psw(String tag, String old_password, String new_password, String confirm_password, final CallBack<DataResult> callBack) {
        MyParams params = new MyParams();
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        params.put("old_password", old_password);
        params.put("new_password", new_password);
        params.put("confirm_password", confirm_password);

        params.put("old_password", PasswordUtil.encrypt(old_password));
        params.put("new_password", PasswordUtil.encrypt(new_password));
        params.put("confirm_password", PasswordUtil.encrypt(confirm_password));

        // All three password fields are posted to CHANGE_PSW together with the current access
        // token.
        NetworkUtils.POSTSignature(tag, CHANGE_PSW, params, new PalauCallback<DataResult>() {
            @Override
            public void onSuccess(DataResult bean) {
                // A null reply fails with "-1" and ERROR.DATA; code 0 passes the DataResult
                // through.
                if (bean != null) {
                    if (bean.getCode() == 0)
                        callBack.onSuccess(bean);
                    else
                        callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                    return;
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * V4找回登录密码
     */
    public void recovery_psw(String tag, String mobile, String verify_code, String confirm_password, final CallBack<DataResult> callBack) {
        // Posts to the same path as reset_psw but with a different key set: here the token, the
        // mobile, the code and only an encrypted confirm_password are sent, with no new_password
        // key.
        MyParams params = new MyParams();
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        params.put("mobile", mobile);
        params.put("verify_code", verify_code);
        params.put("confirm_password", PasswordUtil.encrypt(confirm_password));
        NetworkUtils.POSTSignature(tag, RECOVERY_PSW, params, new PalauCallback<DataResult>() {
            @Override
            public void onSuccess(DataResult bean) {
                if (bean != null) {
                    // Code 0 passes the whole DataResult to the caller; other codes carry the
                    // server's message.
                    if (bean.getCode() == 0)
                        callBack.onSuccess(bean);
                    else
                        callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                    return;
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * 设置支付密码
     */
    public void set_pay_psw(String tag, String paypassword, String confirm_paypassword, String q1, String a1, String q2, String a2, String q3, String a3, final CallBack<DataResult> callBack) {
        // Only the two pay passwords go through PasswordUtil.encrypt; the three security questions
        // and answers are sent exactly as given.
        MyParams params = new MyParams();
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        params.put("paypassword", PasswordUtil.encrypt(paypassword));
        params.put("confirm_paypassword", PasswordUtil.encrypt(confirm_paypassword));
        // The questions and answers are sent as three fixed pairs, q1 with a1, q2 with a2 and q3
        // with a3, and the same keys are used by reset_pay_psw and verify_Secret_Qa.
        params.put("q1", q1);
        params.put("a1", a1);
        params.put("q2", q2);
        params.put("a2", a2);
        params.put("q3", q3);
        params.put("a3", a3);
        NetworkUtils.POSTSignature(tag, PAY_PSW, params, new PalauCallback<DataResult>() {
            @Override
            public void onSuccess(DataResult bean) {
                if (bean != null) {
                    if (bean.getCode() == 0)
                        callBack.onSuccess(bean);
                    else
                        callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                    return;
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * 更换支付密码
     */
    public void change_pay_psw(String tag, String old_paypassword, String new_paypassword, String confirm_paypassword, String mobile, String verify_code, final CallBack<DataResult> callBack) {
        // Changing the pay password needs the old one as well as a mobile verification code; all
        // three password values are encrypted the same way.
        MyParams params = new MyParams();
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        params.put("old_paypassword", PasswordUtil.encrypt(old_paypassword));
        params.put("new_paypassword", PasswordUtil.encrypt(new_paypassword));
        params.put("confirm_paypassword", PasswordUtil.encrypt(confirm_paypassword));
        params.put("mobile", mobile);
        params.put("verify_code", verify_code);
        NetworkUtils.POSTSignature(tag, CHANGE_PAY_PSW, params, new PalauCallback<DataResult>() {
            @Override
            public void onSuccess(DataResult bean) {
                if (bean != null) {
                    if (bean.getCode() == 0)
                        callBack.onSuccess(bean);
                    else
                        callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                    return;
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * 找回登录密码-验证校验短信
     */
    public void reset_psw(String tag, String new_password, String confirm_password, String mobile, String verify_code, final CallBack<DataResult> callBack) {
        // No access token is added, so this reset can be sent while logged out; it relies only on
        // the mobile and verification code.
        MyParams params = new MyParams();
        // Both password values are encrypted, unlike recovery_psw which sends only
        // confirm_password to the same path.
        params.put("new_password", PasswordUtil.encrypt(new_password));
        params.put("confirm_password", PasswordUtil.encrypt(confirm_password));
        params.put("mobile", mobile);
        params.put("verify_code", verify_code);
        NetworkUtils.POSTSignature(tag, RESET_PSW, params, new PalauCallback<DataResult>() {
            @Override
            public void onSuccess(DataResult bean) {
                if (bean != null) {
                    if (bean.getCode() == 0)
                        callBack.onSuccess(bean);
                    else
                        callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                    return;
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * 找回支付密码-验证校验密保问题
     */
    public void reset_pay_psw(String tag, String new_paypassword, String confirm_paypassword, String mobile, String verify_code, String q1, String a1, String q2, String a2, String q3, String a3, final CallBack<DataResult> callBack) {
        // This is the only method that combines a token, encrypted new pay passwords, a mobile
        // code and all three security answers in one request.
        MyParams params = new MyParams();
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        params.put("new_paypassword", PasswordUtil.encrypt(new_paypassword));
        params.put("confirm_paypassword", PasswordUtil.encrypt(confirm_paypassword));
        params.put("mobile", mobile);
        params.put("verify_code", verify_code);
        params.put("q1", q1);
        params.put("a1", a1);
        params.put("q2", q2);
        params.put("a2", a2);
        params.put("q3", q3);
        params.put("a3", a3);
        NetworkUtils.POSTSignature(tag, RESET_PAY_PSW, params, new PalauCallback<DataResult>() {
            @Override
            public void onSuccess(DataResult bean) {
                if (bean != null) {
                    if (bean.getCode() == 0)
                        callBack.onSuccess(bean);
                    else
                        callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                    return;
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * 校验密保问题
     */
    public void verify_Secret_Qa(String tag, String q1, String a1, String q2, String a2, String q3, String a3, final CallBack<DataResult> callBack) {
        // The answers are checked on their own here, without any password change; the pairs are
        // sent as given.
        MyParams params = new MyParams();
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        params.put("q1", q1);
        params.put("a1", a1);
        params.put("q2", q2);
        params.put("a2", a2);
        params.put("q3", q3);
        params.put("a3", a3);
        NetworkUtils.POSTSignature(tag, VERIFY_SECRET_QA, params, new PalauCallback<DataResult>() {
            @Override
            public void onSuccess(DataResult bean) {
                if (bean != null) {
                    if (bean.getCode() == 0)
                        callBack.onSuccess(bean);
                    else
                        callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                    return;
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * 获取密保问题
     */
    public void get_Secret_Qa(String tag, String type, CallBack<SecretQaData> callBack) {
        // When type is anything other than "1" no token is added and the request goes out with
        // empty parameters.
        MyParams params = new MyParams();
        // type.equals is called on the argument, so a null type throws a NullPointerException
        // before any request is sent.
        if (type.equals("1")) {//使用用户token获取密保问题
            params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        }
        NetworkUtils.GETSignature(tag, SECRET_QA, params, new PalauCallback<DataResult<SecretQaData>>() {
            @Override
            public void onSuccess(DataResult<SecretQaData> bean) {
                if (bean != null) {
                    // Only the code is checked, so the caller can receive null SecretQaData on
                    // code 0.
                    if (bean.getCode() == 0)
                        callBack.onSuccess(bean.getData());
                    else
                        callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                    return;
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * V4获取卡券列表
     */
    public void getMyDiscount(String tag, int page, String type, CallBack<CardListData<CardBean>> callBack) {
        // Pages are fixed at 20 items each; for page 3 the request sends page "3" and page_size
        // "20".
        MyParams params = new MyParams();
        params.put("page", "" + page);
        params.put("page_size", "" + "20");
        // The type is passed through as a string; this class does not restrict its values.
        params.put("type", type + "");
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        NetworkUtils.GETSignature(tag, GET_CARDLIST, params, new PalauCallback<DataResult<CardListData<CardBean>>>() {
            @Override
            public void onSuccess(DataResult<CardListData<CardBean>> bean) {
                if (bean != null) {
                    try {
                        // Only the code is checked, so a code-0 reply with null data calls
                        // onSuccess with null.
                        if (bean != null && bean.getCode() == 0)
                            callBack.onSuccess(bean.getData());
                        else
                            callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * 获取卡券详情
     */
    public void getCardDetail(String tag, String id, CallBack<CardDetailBean> callBack) {
        // The card is looked up by its id together with the current token; the id is sent as
        // given.
        MyParams params = new MyParams();
        params.put("id", id);
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        NetworkUtils.GETSignature(tag, GET_CARD_DETAIL, params, new PalauCallback<DataResult<CardDetailBean>>() {
            @Override
            public void onSuccess(DataResult<CardDetailBean> bean) {
                if (bean != null) {
                    try {
                        // Like the card list, the data can be null on code 0 and is passed on as
                        // is.
                        if (bean != null && bean.getCode() == 0)
                            callBack.onSuccess(bean.getData());
                        else
                            callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * V4获取订单列表
     */
    public void getorderlist(String tag, int page, CallBack<ListData<MyBillBean>> callBack) {
        // The page number is turned into a string; no page size is sent, so the server's default
        // applies.
        MyParams params = new MyParams();
        params.put("page", page + "");
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        NetworkUtils.GETSignature(tag, GET_ORDERLIST, params, new PalauCallback<DataResult<ListData<MyBillBean>>>() {

            @Override
            public void onSuccess(DataResult<ListData<MyBillBean>> bean) {
                if (bean != null) {
                    try {
                        ListData<MyBillBean> data = bean.getData();
                        // Null inner data is a failure with the reply's code.
                        if (data != null && bean.getCode() == 0)
                            callBack.onSuccess(data);
                        else
                            callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * V4获取交易号
     */
    public void getRecharge(String tag, String amount, CallBack<PaySn> callBack) {
        // A recharge request sends the amount string as given, the device id from DeviceUtils and
        // the token, and expects a PaySn back.
        MyParams params = new MyParams();
        params.put("amount", amount);
        params.put("device_id", DeviceUtils.getDeviceId());
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        NetworkUtils.POSTSignature(tag, GET_RECHARGE, params, new PalauCallback<DataResult<PaySn>>() {
            @Override
            public void onSuccess(DataResult<PaySn> bean) {
                if (bean != null) {
                    try {
                        // Needs code 0 and non-null data; a code-0 reply without data becomes a
                        // failure with code "0" and the server's message.
                        if (bean != null && bean.getCode() == 0 && bean.getData() != null)
                            callBack.onSuccess(bean.getData());
                        else
                            callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }


    /**
     * V4获取用户余额
     */
    public void getUserBalance(String tag, CallBack<BalanceBean> callBack) {
        // Token-only request; the caller receives the unwrapped BalanceBean.
        MyParams params = new MyParams();
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        NetworkUtils.GETSignature(tag, GET_USER_BALANCE, params, new PalauCallback<DataResult<BalanceBean>>() {
            @Override
            public void onSuccess(DataResult<BalanceBean> bean) {
                if (bean != null) {
                    try {
                        // Success needs code 0 and non-null data, as in getRecharge.
                        if (bean != null && bean.getCode() == 0 && bean.getData() != null)
                            callBack.onSuccess(bean.getData());
                        else
                            callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * V4获取用户余额变动日志
     */
    public void getUserBalanceLog(String tag, String id, CallBack<ListData<BalanceDetailBean>> callBack) {
        MyParams params = new MyParams();
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        // The argument named id is what goes out as the page parameter; the caller passes the page
        // number through it.
        params.put("page", id);
        NetworkUtils.GETSignature(tag, GET_USER_BALANCE_LOG, params, new PalauCallback<DataResult<ListData<BalanceDetailBean>>>() {
            @Override
            public void onSuccess(DataResult<ListData<BalanceDetailBean>> bean) {
                if (bean != null) {
                    try {
                        // Code 0 with non-null data succeeds; an empty page still arrives as a
                        // non-null ListData if the server sends one.
                        if (bean.getCode() == 0 && bean.getData() != null)
                            callBack.onSuccess(bean.getData());
                        else
                            callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }


    /**
     * V4提交意见反馈
     */
    public void putFeedBack(String tag, String mobile, String content, final CallBack<DataResult> callBack) {
        MyParams params = new MyParams();
        // Feedback can be sent while logged out; the token is added only when UserUtils reports a
        // login.
        if (UserUtils.INSTANCE.isLogin()) {
            params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        }
        // The contact number is optional: a null or empty mobile leaves the key out.
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }
        // The OS version from DeviceUtils is always attached, while the content is sent as given.
        params.put("os_ver", DeviceUtils.deviceInfo().getOsVersion());
        params.put("content", content);
        NetworkUtils.POSTSignature(tag, USER_FEEDBACK, params, new PalauCallback<DataResult>() {
            @Override
            public void onSuccess(DataResult bean) {
                if (bean != null) {
                    try {
                        // Even for this submit, success needs non-null data as well as code 0; a
                        // code-0 reply with null data is reported as a failure with code "0".
                        if (bean.getCode() == 0 && bean.getData() != null)
                            callBack.onSuccess(bean);
                        else
                            callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * V4常见问题
     */
    public void getfaq(String tag, final CallBack<ArrayList<FaqBean>> callBack) {
        // The request carries no parameters at all, so no token is sent; it still goes through the
        // signed GET path.
        MyParams params = new MyParams();
        NetworkUtils.GETSignature(tag, GET_FAQ, params, new PalauCallback<DataResult<ArrayList<FaqBean>>>() {
            @Override
            public void onSuccess(DataResult<ArrayList<FaqBean>> bean) {
                if (bean != null) {
                    try {
                        // Success needs code 0 and a non-null list; the caller gets the ArrayList
                        // itself.
                        if (bean.getCode() == 0 && bean.getData() != null)
                            callBack.onSuccess(bean.getData());
                        else
                            callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * 获取关联的第三方列表
     */
    public void getPassports(String tag, CallBack<ArrayList<PassportBean>> callBack) {
        // The token is added only when logged in; without it the request goes out empty.
        MyParams params = new MyParams();
        if (UserUtils.INSTANCE.isLogin()) {
            params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        }
        NetworkUtils.GETSignature(tag, GET_PASSPORTS, params, new PalauCallback<DataResult<ArrayList<PassportBean>>>() {
            @Override
            public void onSuccess(DataResult<ArrayList<PassportBean>> bean) {
                if (bean != null) {
                    try {
                        // Code 0 with a non-null list succeeds; the list is passed on as is.
                        if (bean.getCode() == 0 && bean.getData() != null)
                            callBack.onSuccess(bean.getData());
                        else
                            callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * 绑定/解绑第三方
     */
    public void postPassports(String tag, String type, String third_openid, String passport_type, final CallBack<DataResult> callBack) {
        // One endpoint serves both binding and unbinding; the type value chooses which, and it is
        // passed through unchanged.
        MyParams params = new MyParams();
        if (UserUtils.INSTANCE.isLogin()) {
            params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        }
        params.put("third_openid", third_openid);
        params.put("passport_type", passport_type);
        params.put("type", type);
        NetworkUtils.POSTSignature(tag, POST_PASSPORTS, params, new PalauCallback<DataResult>() {
            @Override
            public void onSuccess(DataResult bean) {
                if (bean != null) {
                    try {
                        // Only the code is checked; the caller gets the whole DataResult.
                        if (bean.getCode() == 0)
                            callBack.onSuccess(bean);
                        else
                            callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * 获取新版的收货地址
     */
    public void getAddress(String tag, String page, CallBack<ListData<NewAddressBean>> callBack) {
        // The page is passed as a string as given, with the token; the same path accepts new
        // addresses by POST in addAddress.
        MyParams params = new MyParams();
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        params.put("page", page);
        NetworkUtils.GETSignature(tag, GET_NEW_ADDRESS, params, new PalauCallback<DataResult<ListData<NewAddressBean>>>() {
            @Override
            public void onSuccess(DataResult<ListData<NewAddressBean>> bean) {
                if (bean != null) {
                    try {
                        // Code 0 with non-null data succeeds; other codes carry the server's code
                        // and message.
                        if (bean.getCode() == 0 && bean.getData() != null)
                            callBack.onSuccess(bean.getData());
                        else
                            callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * 获取收货地址详情
     */
    public void getAddressDetail(String tag, String id, CallBack<GetAddressDetailBean> callBack) {
        MyParams params = new MyParams();
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        params.put("id", id);//收货地址ID
        NetworkUtils.GETSignature(tag, GET_ADDRESS_DETAIL, params, new PalauCallback<DataResult<GetAddressDetailBean>>() {
            @Override
            public void onSuccess(DataResult<GetAddressDetailBean> bean) {
                if (bean != null) {
                    try {
                        // Success needs code 0 and non-null detail data.
                        if (bean.getCode() == 0 && bean.getData() != null)
                            callBack.onSuccess(bean.getData());
                        else
                            callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * 添加收货地址
     */
    public void addAddress(String tag, String name, String phone, String zip, String province_id, String city_id, String country_id, String province_name, String city_name, String country_name, String address, String is_default, final CallBack<DataResult> callBack) {
        // Every field is sent as given, including the three ids and three names of the region
        // levels; is_default is a string whose values this class does not check.
        MyParams params = new MyParams();
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        params.put("name", name);
        params.put("phone", phone);
        params.put("zip", zip);
        params.put("province_id", province_id);
        params.put("city_id", city_id);
        params.put("country_id", country_id);
        params.put("province_name", province_name);
        params.put("city_name", city_name);
        params.put("country_name", country_name);
        params.put("address", address);
        params.put("is_default", is_default);
        NetworkUtils.POSTSignature(tag, ADD_ADDRESS, params, new PalauCallback<DataResult>() {
            @Override
            public void onSuccess(DataResult bean) {
                if (bean != null) {
                    // No try block here, so an exception from the caller's onSuccess propagates
                    // into NetworkUtils instead of becoming a DATA failure.
                    if (bean.getCode() == 0)
                        callBack.onSuccess(bean);
                    else
                        callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                    return;
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * 修改收货地址
     */
    public void changeAddress(String tag, String id, String name, String phone, String zip, String province_id, String city_id, String country_id, String province_name, String city_name, String country_name, String address, String is_default, final CallBack<DataResult> callBack) {
        // Same field set as addAddress plus the id that picks the address to change; the request
        // is a POST on the detail path.
        MyParams params = new MyParams();
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        params.put("id", id);
        params.put("name", name);
        params.put("phone", phone);
        params.put("zip", zip);
        params.put("province_id", province_id);
        params.put("city_id", city_id);
        params.put("country_id", country_id);
        params.put("province_name", province_name);
        params.put("city_name", city_name);
        params.put("country_name", country_name);
        params.put("address", address);
        params.put("is_default", is_default);
        NetworkUtils.POSTSignature(tag, CHAGE_ADDRESS_DETAIL, params, new PalauCallback<DataResult>() {
            @Override
            public void onSuccess(DataResult bean) {
                if (bean != null) {
                    // Code 0 alone means success; the whole DataResult goes to the caller.
                    if (bean.getCode() == 0)
                        callBack.onSuccess(bean);
                    else
                        callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                    return;
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * 删除收货地址
     */
    public void deleteAddress(String tag, String id, CallBack<DataResult> callBack) {
        // Only the token and the address id are sent.
        MyParams params = new MyParams();
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        params.put("id", id);
        // Deletion uses DELETESignature on the same path that getAddressDetail reads with GET and
        // changeAddress writes with POST.
        NetworkUtils.DELETESignature(tag, DELETE_ADDRESS, params, new PalauCallback<DataResult>() {
            @Override
            public void onSuccess(DataResult bean) {
                if (bean != null) {
                    if (bean.getCode() == 0)
                        callBack.onSuccess(bean);
                    else
                        callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                    return;
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * 获取我的信用分
     */
    public void getCredit(String tag, CallBack<CreditHomeData> callBack) {
        // Token-only request for the user's credit summary.
        MyParams params = new MyParams();
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        NetworkUtils.GETSignature(tag, GET_MY_CREDIT, params, new PalauCallback<DataResult<CreditHomeData>>() {
            @Override
            public void onSuccess(DataResult<CreditHomeData> bean) {
                if (bean != null) {
                    try {
                        // Code 0 with non-null data passes the unwrapped CreditHomeData to the
                        // caller.
                        if (bean.getCode() == 0 && bean.getData() != null)
                            callBack.onSuccess(bean.getData());
                        else
                            callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * 获取信用分的日志明细
     */
    public void getCreditLog(String tag, String type, String page, CallBack<CreditLogData<CreditLogBean, CreditLogMonthBean>> callBack) {
        // Page and type are sent as given strings; the reply pairs log entries with per-month
        // entries in one CreditLogData.
        MyParams params = new MyParams();
        params.put("page", page);
        params.put("type", type);
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        NetworkUtils.GETSignature(tag, GET_CREDIT_LOG, params, new PalauCallback<DataResult<CreditLogData<CreditLogBean, CreditLogMonthBean>>>() {
            @Override
            public void onSuccess(DataResult<CreditLogData<CreditLogBean, CreditLogMonthBean>> bean) {
                if (bean != null) {
                    try {
                        // Success needs code 0 and non-null data.
                        if (bean.getCode() == 0 && bean.getData() != null)
                            callBack.onSuccess(bean.getData());
                        else
                            callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * 获取推荐有奖的列表
     */
    public static void getRecommendInvitation(String tag, CallBack<RecommendInviteBean> callBack) {
        MyParams params = new MyParams();
        // Static and usable while logged out: the token is added only when UserUtils reports a
        // login.
        if (UserUtils.INSTANCE.isLogin()) {
            params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        }
        NetworkUtils.GETSignature(tag, RECOMMEND_INVITATION, params, new PalauCallback<DataResult<RecommendInviteBean>>() {
            @Override
            public void onSuccess(DataResult<RecommendInviteBean> bean) {
                if (bean != null) {
                    // No try block here; an exception from the caller's callback propagates into
                    // NetworkUtils.
                    if (bean.getCode() == 0 && bean.getData() != null)
                        callBack.onSuccess(bean.getData());
                    else
                        callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                    return;
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * 获取可选定位列表
     */
    public static void getGroups(String tag, String type, CallBack<List<GroupSelectBean>> callBack) {
        // The type is always sent, and the token only when logged in.
        MyParams params = new MyParams();
        params.put("type", type);
        if (UserUtils.INSTANCE.isLogin()) {
            params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        }
        NetworkUtils.GETSignature(tag, GET_GROUPS, params, new PalauCallback<DataResult<ListData<GroupSelectBean>>>() {
            @Override
            public void onSuccess(DataResult<ListData<GroupSelectBean>> bean) {
                if (bean != null) {
                    // The reply is a ListData but the caller gets only its inner list; getList is
                    // not checked, so code 0 with a null list calls onSuccess with null.
                    if (bean.getCode() == 0 && bean.getData() != null)
                        callBack.onSuccess(bean.getData().getList());
                    else
                        callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                    return;
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * 获取关联定位列表
     */
    public static void getGroupsRelation(String tag, String type, CallBack<List<GroupBean>> callBack) {
        // Same parameters as getGroups, sent to the relation path.
        MyParams params = new MyParams();
        params.put("type", type);
        if (UserUtils.INSTANCE.isLogin()) {
            params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        }
        NetworkUtils.GETSignature(tag, GET_GROUPS_RELATION, params, new PalauCallback<DataResult<ListData<GroupBean>>>() {
            @Override
            public void onSuccess(DataResult<ListData<GroupBean>> bean) {
                if (bean != null) {
                    // Unlike getGroups, this also requires a non-null inner list; code 0 with data
                    // whose list is null becomes a failure with code "0".
                    if (bean.getCode() == 0 && bean.getData() != null && bean.getData().getList() != null)
                        callBack.onSuccess(bean.getData().getList());
                    else
                        callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                    return;
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * 更新关联定位列表
     */
    public static void postGroupsRelation(String tag, String gid, CallBack<DataResult> callBack) {
        // The gid is sent as given, and the token only when logged in.
        MyParams params = new MyParams();
        params.put("gid", gid);
        if (UserUtils.INSTANCE.isLogin()) {
            params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        }
        NetworkUtils.POSTSignature(tag, POST_GROUPS_RELATION, params, new PalauCallback<DataResult>() {
            @Override
            public void onSuccess(DataResult bean) {
                if (bean != null) {
                    // Code 0 passes the DataResult through; other codes carry the server's
                    // message.
                    if (bean.getCode() == 0)
                        callBack.onSuccess(bean);
                    else
                        callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                    return;
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * V4获取用户消息列表
     */
    public static void getMessageList(String tag, int page, String sys_msg, CallBack<ListData<MessageItemBean>> callBack) {
        MyParams params = new MyParams();
        // The page is turned into a string; sys_msg is passed through as given, and the token is
        // always sent.
        params.put("page", "" + page);
        params.put("sys_msg", sys_msg);
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        NetworkUtils.GETSignature(tag, GET_USER_MESSAGE, params, new PalauCallback<DataResult<ListData<MessageItemBean>>>() {
            @Override
            public void onSuccess(DataResult<ListData<MessageItemBean>> bean) {
                if (bean != null) {
                    try {
                        // Only the code is checked, so the ListData can be null on code 0.
                        if (bean != null && bean.getCode() == 0)
                            callBack.onSuccess(bean.getData());
                        else
                            callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * V4获取用户消息已读
     */
    public static void getReadMessage(String tag, String id, CallBack<String> callBack) {
        MyParams params = new MyParams();
        params.put("id", id);
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        // Marking a message as read is a signed GET with the message id; the caller receives the
        // String data, which can be null on code 0.
        NetworkUtils.GETSignature(tag, GET_READ_MESSAGE, params, new PalauCallback<DataResult<String>>() {
            @Override
            public void onSuccess(DataResult<String> bean) {
                if (bean != null) {
                    try {
                        if (bean != null && bean.getCode() == 0)
                            callBack.onSuccess(bean.getData());
                        else
                            callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * V4 消息删除
     */
    public static void deleteMessage(String tag, String id, CallBack<String> callBack) {
        MyParams params = new MyParams();
        params.put("id", id);
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        // Sent with DELETESignature on the same path getMessageList reads; the reply is read as a
        // raw DataResult.
        NetworkUtils.DELETESignature(tag, DELETE_MESSAGE, params, new PalauCallback<DataResult>() {
            @Override
            public void onSuccess(DataResult result) {
                if (result != null) {
                    try {
                        // On code 0 the caller receives the fixed string "1" rather than anything
                        // from the reply.
                        if (result != null && result.getCode() == 0)
                            callBack.onSuccess("1");
                        else
                            callBack.onFailure(new ErrorMsg("" + result.getCode(), result.getMessage()));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
            }

            @Override
            public void onFailure(RespondBean bean) {
                if (bean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                else callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
            }
        });
    }

    /**
     * Sends a signed GET with no parameters, not even a token, and reports failures with fixed
     * message strings in place of the ERROR values used elsewhere.
     */
    public static void getInviteCode(String tag,CallBack<InviteCodeBean> callBack){
        MyParams params=new MyParams();
        NetworkUtils.GETSignature(tag, GET_INVITECODE, params, new PalauCallback<DataResult<InviteCodeBean>>() {
            @Override
            public void onSuccess(DataResult<InviteCodeBean> result) {
                // A null reply and a non-zero code are treated alike: both report "-1" with one
                // fixed message, so the server's code and message are dropped.
                if(result==null||result.getCode()!=0){
                    callBack.onFailure(new ErrorMsg("-1","数据异常"));
                    return;
                }
                // No data check, so onSuccess can receive null when the server returns code 0
                // without data.
                callBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(RespondBean bean) {
                // Same PARSE and NET split as the other methods, but the messages are fixed
                // strings rather than ERROR values.
                if (bean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1","数据解析异常"));
                else callBack.onFailure(new ErrorMsg("-1", "网络连接异常，请重试"));
            }
        });
    }

    /**
     * Binds an invite code without adding any access token; origin and code are sent as given.
     */
    public static void bindInviteCode(String tag,String origin, String code, CallBack<DataResult> callBack){
        MyParams params = new MyParams();
        params.put("origin",origin);
        params.put("code",code);
        // The device value is "Android;" followed by the device model, for example a model "ABC-1"
        // gives "Android;ABC-1".
        params.put("device","Android;"+ Build.MODEL);
        NetworkUtils.POSTSignature(tag, BIND_INVITECODE, params, new PalauCallback<DataResult>() {
            @Override
            public void onSuccess(DataResult result) {
                // Three outcomes: code 0 with data succeeds with the whole DataResult, a null
                // reply fails with "-1" and a fixed message, and anything else, including code 0
                // with null data, fails with the server's code and message.
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    callBack.onSuccess(result);
                }else if (result == null) {
                    callBack.onFailure(new ErrorMsg("-1","数据异常"));
                }else {
                    callBack.onFailure(new ErrorMsg("" + result.getCode(), result.getMessage()));
                }
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1","数据解析异常"));
                else callBack.onFailure(new ErrorMsg("-1", "网络连接异常，请重试"));
            }
        });

    }

    /**
     * Reads pages of feedback from the same path putFeedBack posts to; the token is added only
     * when logged in, and the page is always sent.
     */
    public static void getFeedBackMessage(String tag, String page, CallBack<ListData<FeedbackTalkBean>> callBack){
        MyParams  params =new MyParams();
        if (UserUtils.INSTANCE.isLogin()) {
            params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        }
        params.put("page",page);
        NetworkUtils.GETSignature(tag, GET_FEEDBACK, params, new PalauCallback<DataResult<ListData<FeedbackTalkBean>>>() {
            @Override
            public void onSuccess(DataResult<ListData<FeedbackTalkBean>> result) {
                // Same three-way split as bindInviteCode, but on success the caller receives the
                // unwrapped ListData.
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    callBack.onSuccess(result.getData());
                }else if (result == null) {
                    callBack.onFailure(new ErrorMsg("-1","数据异常"));
                }else {
                    callBack.onFailure(new ErrorMsg("" + result.getCode(), result.getMessage()));
                }
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException)//数据解析异常
                    callBack.onFailure(new ErrorMsg("-1","数据解析异常"));
                else callBack.onFailure(new ErrorMsg("-1", "网络连接异常，请重试"));
            }
        });
    }

}
