/*
 * Wraps the pay module's three HTTP calls: fetching payment options for a pay number, starting a
 * purchase with a chosen source, and paying from the balance. Each call signs its parameters,
 * sends them through NetworkUtils and turns the DataResult envelope into one CallBack outcome. A
 * result with code 0 goes to onSuccess with the payload, and any other result goes to onFailure
 * with an ErrorMsg. Transport failures are reported as parse errors when they come from a
 * JsonSyntaxException, and as network errors in every other case.
 */
package com.synero.module.pay.http;

import com.google.gson.JsonSyntaxException;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.ERROR;
import com.synero.module.framework.bean.RespondBean;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.network.NetworkUtils;
import com.synero.module.framework.network.callback.PalauCallback;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.DeviceUtils;
import com.synero.module.framework.utils.PasswordUtil;
import com.synero.module.library.base.MyParams;
import com.synero.module.pay.bean.CouponResult;
import com.synero.module.pay.bean.Purchase;
import com.synero.module.pay.constant.PayHostConstant;

public class PayService {
    /**
     * Copied from Pay_Host once when this class is initialised, so later changes to that public
     * field do not change these URLs.
     */
    public static final String BASE_URL = PayHostConstant.Pay_Host; // 模块的主机地址
    public static final String PAY_PURCHASE = BASE_URL + "v4/pay/order/purchase";
    public static final String GET_BANKS = BASE_URL + "v4/pay/order/getbanks";
    public static final String CONSUME = BASE_URL + "v4/balance/consume";//余额支付

    /**
     * Requests the payment options and order details for pay_sn through a signed GET, sending the
     * configured city id as client_id.
     */
    public static void getBankData(String tag, String pay_sn, final CallBack<CouponResult> callBack){
        MyParams params = new MyParams();
        params.put("client_id", AppCenter.INSTANCE.appConfig().getCityId());
        params.put("pay_sn", pay_sn);

        NetworkUtils.GETSignature(tag, GET_BANKS, params, new PalauCallback<DataResult<CouponResult>>() {
            @Override
            public void onSuccess(DataResult<CouponResult> dataBean) {
                try {
                    // A code of 0 with no data still counts as a failure, reported with code "0"
                    // and the server message.
                    if (dataBean != null && dataBean.getCode() == 0) {
                        if(null != dataBean.getData()){
                            callBack.onSuccess(dataBean.getData());
                        }else{
                            callBack.onFailure(new ErrorMsg("" + dataBean.getCode(), dataBean.getMessage()));
                        }
                    } else if (dataBean != null){
                        // Non-zero server codes are passed through as the ErrorMsg code; for
                        // example, code 5 becomes "5".
                        callBack.onFailure(new ErrorMsg("" + dataBean.getCode(), dataBean.getMessage()));
                    } else {
                        callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
                    }
                } catch (Exception e) {
                    // Any exception thrown while the result is handled, including one thrown from
                    // callBack.onSuccess itself, is reported as a data error, so the caller can
                    // receive onFailure after onSuccess has started.
                    e.printStackTrace();
                    callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
                }
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                // If getE() returns a JsonSyntaxException, this reports a parse error; any other
                // value, null included, is reported as a network error.
                if (respondBean.getE() instanceof JsonSyntaxException) {
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                } else {
                    callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
                }
            }
        });
    }

    /**
     * Starts payment of pay_sn with the chosen pay_source through a signed POST.
     */
    public static void payPurchase(String tag, String pay_sn,String pay_source, final CallBack<Purchase> callBack) {
        MyParams params = new MyParams();
        long time = System.currentTimeMillis() / 1000;
        params.put("pay_sn", pay_sn);
        params.put("pay_source", pay_source);
        NetworkUtils.POSTSignature(tag, PAY_PURCHASE, params,
                new PalauCallback<DataResult<Purchase>>() {
                    @Override
                    public void onSuccess(DataResult<Purchase> dataBean) {
                        try {
                            if (dataBean != null && dataBean.getCode() == 0) {
                                // Unlike the other two calls, this one reports code 0 as success
                                // even when the payload is null, so callers must handle a null
                                // Purchase.
                                callBack.onSuccess(dataBean.getData());
                            } else if (dataBean != null){
                                // Server errors here always carry "-1" as the code and keep only
                                // the server message.
                                callBack.onFailure(new ErrorMsg("-1", dataBean.getMessage()));
                            } else {
                                callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
                        }
                    }

                    @Override
                    public void onFailure(RespondBean respondBean) {
                        if (respondBean.getE() instanceof JsonSyntaxException) {
                            callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                        } else {
                            callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
                        }
                    }
                });
    }

    /**
     * Pays amount toward pay_sn from the account balance through a signed POST. The password goes
     * through PasswordUtil.encrypt, and the device id and access token are attached.
     */
    public static void consume(String tag, String amount, String pay_sn, String pay_pwd, final CallBack<Purchase> callBack) {
        MyParams params = new MyParams();
        params.put("amount", amount);
        params.put("pay_sn", pay_sn);
        params.put("pay_pwd", PasswordUtil.encrypt(pay_pwd));
        params.put("device_id", DeviceUtils.getDeviceId());
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());

        NetworkUtils.POSTSignature(tag, CONSUME, params, new PalauCallback<DataResult<Purchase>>() {
            @Override
            public void onSuccess(DataResult<Purchase> dataBean) {
                try {
                    // Follows the same rules as getBankData: only code 0 with data succeeds, and
                    // server codes are kept as the ErrorMsg code.
                    if (dataBean != null && dataBean.getCode() == 0) {
                        if(null != dataBean.getData()){
                            callBack.onSuccess(dataBean.getData());
                        }else{
                            callBack.onFailure(new ErrorMsg("" + dataBean.getCode(), dataBean.getMessage()));
                        }
                    } else if (dataBean != null){
                        callBack.onFailure(new ErrorMsg("" + dataBean.getCode(), dataBean.getMessage()));
                    } else {
                        callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFailure(new ErrorMsg("-1", ERROR.DATA.value()));
                }
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException) {
                    callBack.onFailure(new ErrorMsg("-1", ERROR.PARSE.value()));
                } else {
                    callBack.onFailure(new ErrorMsg("-1", ERROR.NET.value()));
                }
            }
        });
    }
}
