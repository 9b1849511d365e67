/*
 * Fetches ad collections through NetworkUtils.GETSignature and turns each outcome of the request
 * into one call on the caller's CallBack: onSuccess with the items, or onFailure with an ErrorMsg
 * whose code tells the kind of failure.
 */
package com.synero.module.ad.http;

import com.google.gson.JsonSyntaxException;
import com.synero.module.ad.bean.AdCollection;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.ERROR;
import com.synero.module.framework.bean.MetaData;
import com.synero.module.framework.bean.RespondBean;
import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.network.NetworkUtils;
import com.synero.module.framework.network.callback.PalauCallback;

import java.util.HashMap;
import java.util.List;

/**
 * Ads through the signed request helpers.
 */
public class HttpService {

    /**
     * The ads of the positions ("1", or "1001,1005"): onSuccess with the non-empty list; a reply
     * with no ads fails with code "0", a server error with its code, a local error with "-1".
     */
    public static void getAds(String tag, String positions, final CallBack<List<AdCollection>> callBack) {
        // The positions string is passed unchanged as the batch query value, for example
        // "1001,1005".
        HashMap<String, String> params = new HashMap<>();
        params.put("batch", positions);
        NetworkUtils.GETSignature(tag, HostConstant.Ads_Host + "v4/ads", params,
                new PalauCallback<DataResult<MetaData<AdCollection>>>() {
                    @Override
                    public void onSuccess(DataResult<MetaData<AdCollection>> result) {
                        // The checks run in order: a null reply, then a non-zero server code, then
                        // an empty item list. This means a server error is reported with its own
                        // code and message even when it also has no data.
                        if (result == null) {
                            callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
                        } else if (result.getCode() != 0) {
                            callBack.onFailure(new ErrorMsg("" + result.getCode(), result.getMessage()));
                        } else if (result.getData() == null || result.getData().getItems() == null
                                || result.getData().getItems().isEmpty()) {
                            // Code "0" means the request worked but the positions have no ads,
                            // which callers can tell apart from the "-1" of a local error.
                            callBack.onFailure(new ErrorMsg("0", ERROR.NO_DATA.value()));
                        } else {
                            callBack.onSuccess(result.getData().getItems());
                        }
                    }

                    @Override
                    public void onFailure(RespondBean bean) {
                        // A JsonSyntaxException means a reply came but could not be parsed, so it
                        // gets the PARSE message. Any other cause gets the NET message. Both use
                        // code "-1".
                        callBack.onFailure(new ErrorMsg("-1", bean.getE() instanceof JsonSyntaxException
                                ? ERROR.PARSE.value() : ERROR.NET.value()));
                    }
                });
    }
}
