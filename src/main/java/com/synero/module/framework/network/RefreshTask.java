/*
 * Runs the token refresh off the main thread. doInBackground sends a signed GET carrying the
 * stored refresh token and returns either the parsed DataResult<HashMap> or the exception it
 * caught. onPostExecute then runs on the main thread, stores the new tokens and calls onSuccess
 * only for code 0 with non-null data; any other outcome goes to onFailure as a RespondBean.
 */
package com.synero.module.framework.network;

import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.RespondBean;
import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.network.callback.PalauCallback;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.retrofit.util.GlobalToken;

import java.util.HashMap;

import okhttp3.Response;

/**
 * Trades the stored refresh token for a new access token (GET v4/oauth/refreshtoken on the Api
 * host), keeps the new tokens and answers the callback: executeOnExecutor(executor, tag, callback).
 */
public class RefreshTask extends AsyncTask<Object, Void, Object> {

    private PalauCallback<DataResult<HashMap>> callback;

    @Override
    @SuppressWarnings("unchecked")
    protected Object doInBackground(Object... args) {
        // args[0] must be the String tag and args[1] the callback, which is kept in a field for
        // onPostExecute.
        callback = (PalauCallback<DataResult<HashMap>>) args[1];
        HashMap<String, String> params = new HashMap<>();
        params.put("refresh_token", AppCenter.INSTANCE.appConfig().getRefreshToken());
        try (Response response = NetworkUtils.GETSignature((String) args[0], HostConstant.Api_Host + "v4/oauth/refreshtoken", params)) {
            return JSONUtils.fromJson(response.body().string(), new TypeToken<DataResult<HashMap>>() {
            }.getType());
        } catch (Exception e) {
            // The exception is returned rather than thrown, so onPostExecute can still report it.
            return e;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(Object result) {
        if (result instanceof DataResult && ((DataResult<HashMap>) result).getCode() == 0
                && ((DataResult<HashMap>) result).getData() != null) {
            GlobalToken.updateToken(((DataResult<HashMap>) result).getData());
            callback.onSuccess((DataResult<HashMap>) result);
            return;
        }
        RespondBean bean = new RespondBean();
        // A reply with another code or with null data passes on its code and message. For an
        // exception, the bean keeps BaseResult's default code of -1.
        if (result instanceof DataResult) {
            bean.setCode(((DataResult<?>) result).getCode());
            bean.setMessage(((DataResult<?>) result).getMessage());
        } else if (result instanceof Exception) {
            bean.setE((Exception) result);
        }
        callback.onFailure(bean);
    }
}
