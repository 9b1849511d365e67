/*
 * Both calls send a signed GET through get, with the stored access token. The raw network callback
 * is then turned into the caller's CallBack: a parsed reply goes through answer, and a transport
 * or parse failure goes through fail. The caller gets exactly one onSuccess or onFailure per
 * request.
 */
package com.synero.module.personpage.http;

import com.google.gson.JsonSyntaxException;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.ERROR;
import com.synero.module.framework.bean.RespondBean;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.network.NetworkUtils;
import com.synero.module.framework.network.callback.PalauCallback;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.library.base.MyParams;
import com.synero.module.personpage.bean.UserData;
import com.synero.module.personpage.bean.UserStatus;
import com.synero.module.personpage.constant.PersonPageHostConstant;

/**
 * The user service calls of the personal-centre home: the profile and the account status of the
 * current access token, signed, on the Personal host. Success needs code 0 and data.
 */
public class HttpPersonPageService {

    public static void getUserInfo(String tag, CallBack<UserData> callBack) {
        get(tag, "v4/users/profile", new PalauCallback<DataResult<UserData>>() {
            @Override
            public void onSuccess(DataResult<UserData> bean) {
                answer(bean, callBack);
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                fail(respondBean, callBack);
            }
        });
    }

    public static void getUserStatus(String tag, CallBack<UserStatus> callBack) {
        get(tag, "v4/users/status", new PalauCallback<DataResult<UserStatus>>() {
            @Override
            public void onSuccess(DataResult<UserStatus> bean) {
                answer(bean, callBack);
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                fail(respondBean, callBack);
            }
        });
    }

    /**
     * The access token is read from the app config at call time. The full URL is the Personal host
     * followed by the relative path.
     */
    private static void get(String tag, String path, PalauCallback callback) {
        MyParams params = new MyParams();
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        NetworkUtils.GETSignature(tag, PersonPageHostConstant.Personal_Host + path, params, callback);
    }

    /**
     * A null reply fails with code "-1" and the data error text. Code 0 with data succeeds. Any
     * other code, or code 0 without data, fails with the server's code and message. For example,
     * code 0 with null data fails as "0".
     */
    private static <T> void answer(DataResult<T> bean, CallBack<T> callBack) {
        if (bean == null)
            callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
        else if (bean.getCode() == 0 && bean.getData() != null)
            callBack.onSuccess(bean.getData());
        else
            callBack.onFailure(new ErrorMsg("" + bean.getCode(), bean.getMessage()));
    }

    /**
     * A JSON syntax exception is reported as a parse error. Every other failure is reported as a
     * network error. Both use code "-1".
     */
    private static void fail(RespondBean respondBean, CallBack<?> callBack) {
        if (respondBean.getE() instanceof JsonSyntaxException)
            callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
        else
            callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
    }
}
