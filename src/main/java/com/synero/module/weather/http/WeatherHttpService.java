/*
 * Wraps the weather server's endpoints as static asynchronous calls that report back through a
 * CallBack. Each call fills a MyParams set, hands it to a signed GET, POST or DELETE in
 * NetworkUtils, and maps the reply: a non-null result with code 0 succeeds, and anything else
 * fails with error code "-1". The three query calls receive their list as one encrypted string in
 * items, which they decrypt with AESUtils and parse from JSON into model objects. The favourites
 * calls also send the stored access token and an api_version of "v3".
 */
package com.synero.module.weather.http;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.RespondBean;
import com.synero.module.framework.network.AESUtils;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.network.NetworkUtils;
import com.synero.module.framework.network.callback.PalauCallback;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.library.base.MyParams;
import com.synero.module.weather.constant.WeatherHostConstant;
import com.synero.module.weather.model.CityBigDataModel;
import com.synero.module.weather.model.CityModel;
import com.synero.module.weather.model.InitCityModel;
import com.synero.module.weather.model.WeatherModel;

import java.util.ArrayList;
import java.util.List;

public class WeatherHttpService {

    /**
     * Every URL is built from the base host at class load, so the base is fixed from the first use
     * of this class.
     */
    private final static String BASEURL = WeatherHostConstant.Weather_Host;

    private final static String GET_WEATHER = BASEURL + "api/v4/weathers";

    private final static String GET_CITY = BASEURL + "api/v4/weathers/citys";

    /**
     * Listing, adding and deleting favourites use the same path and differ only by HTTP method:
     * GET, POST and DELETE.
     */
    private final static String GET_USER_ADD_CITY = BASEURL + "api/v4/weathers/favorites";
    private final static String ADD_USER_CITY = BASEURL + "api/v4/weathers/favorites";

    private final static String DELETE_USER_CITY = BASEURL + "api/v4/weathers/favorites";

    /**
     * 查询多个城市天气
     */
    public static void getWeatherRestful(final Context context, String city_codes, final CallBack<List<WeatherModel>> callBack) {
        final MyParams params = new MyParams();
        params.put("cityids", city_codes);
        // The context's string form, not the context itself, is the first argument passed to
        // NetworkUtils.
        NetworkUtils.GETSignature(context.toString(), GET_WEATHER, params, new PalauCallback<DataResult<WeatherAESResult>>() {
            @Override
            public void onSuccess(DataResult<WeatherAESResult> dataResult) {
                if (dataResult != null && dataResult.getCode() == 0) {
                    List<WeatherModel> items = new ArrayList<>();
                    if (dataResult.getData() != null) {
                        String waresItems = dataResult.getData().getItems();
                        if (!TextUtils.isEmpty(waresItems)) {
                            // The decrypted text must be a JSON array of weather objects; the
                            // TypeToken carries the element type through generic erasure so the
                            // parser builds WeatherModel instances.
                            items.addAll((List<WeatherModel>) JSONUtils.fromJson(AESUtils.decrypt(waresItems), new TypeToken<List<WeatherModel>>() {
                            }.getType()));
                        }
                    }
                    // A code-0 reply with no data or an empty items string still succeeds, with an
                    // empty list, so callers must treat zero cities as a normal result.
                    callBack.onSuccess(items);
                } else {
                    callBack.onFailure(new ErrorMsg("-1", "数据异常"));
                }
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                // Only a JsonSyntaxException cause produces the parsing message; any other cause,
                // including a null one, produces the network retry message.
                if (respondBean.getE() instanceof JsonSyntaxException) {
                    callBack.onFailure(new ErrorMsg("-1", "数据解析异常"));
                } else {
                    callBack.onFailure(new ErrorMsg("-1", "网络连接异常，请重试"));
                }
            }
        });
    }

    /**
     * 查询城市列表
     */
    public static void getCityRestful(final Context context, final CallBack<InitCityModel> callBack) {
        final MyParams params = new MyParams();
        NetworkUtils.GETSignature(context.toString(), GET_CITY, params, new PalauCallback<DataResult<WeatherAESResult>>() {
            @Override
            public void onSuccess(DataResult<WeatherAESResult> dataResult) {
                if (dataResult != null && dataResult.getCode() == 0) {

                    InitCityModel cityModel = new InitCityModel();
                    // Here, when items is missing or empty, setList is skipped entirely, so the
                    // model keeps whatever list it starts with instead of getting an empty one.
                    String waresItems = dataResult.getData() != null ? dataResult.getData().getItems() : null;
                    if (!TextUtils.isEmpty(waresItems)) {
                        cityModel.setList((ArrayList<CityModel>) JSONUtils.fromJson(AESUtils.decrypt(waresItems), new TypeToken<ArrayList<CityModel>>() {
                        }.getType()));
                    }
                    callBack.onSuccess(cityModel);
                } else {
                    callBack.onFailure(new ErrorMsg("-1", "数据异常"));
                }
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException) {
                    callBack.onFailure(new ErrorMsg("-1", "数据解析异常"));
                } else {
                    callBack.onFailure(new ErrorMsg("-1", "网络连接异常，请重试"));
                }
            }
        });
    }

    /**
     * 查询喜爱城市列表
     */
    public static void getSelectCitiesRestful(final Context context, final CallBack<List<CityBigDataModel>> callBack) {
        final MyParams params = new MyParams();
        // The token is read from the app configuration at call time, so it reflects the current
        // login state.
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        params.put("api_version", "v3");
        NetworkUtils.GETSignature(context.toString(), GET_USER_ADD_CITY, params, new PalauCallback<DataResult<WeatherAESResult>>() {
            @Override
            public void onSuccess(DataResult<WeatherAESResult> dataResult) {
                if (dataResult != null && dataResult.getCode() == 0) {
                    List<CityBigDataModel> items = new ArrayList<>();
                    if (dataResult.getData() != null) {
                        String waresItems = dataResult.getData().getItems();
                        if (!TextUtils.isEmpty(waresItems)) {
                            items.addAll((List<CityBigDataModel>) JSONUtils.fromJson(AESUtils.decrypt(waresItems), new TypeToken<List<CityBigDataModel>>() {
                            }.getType()));
                        }
                    }
                    // As in the weather query, an empty or missing payload yields an empty
                    // favourites list, not a failure.
                    callBack.onSuccess(items);
                } else {
                    callBack.onFailure(new ErrorMsg("-1", "数据异常"));
                }
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException) {
                    callBack.onFailure(new ErrorMsg("-1", "数据解析异常"));
                } else {
                    callBack.onFailure(new ErrorMsg("-1", "网络连接异常，请重试"));
                }
            }
        });
    }

    /**
     * 创建城市的喜爱项
     */
    public static void createCityRestful(final Context context, String city_code, String city_name, final CallBack<Boolean> callBack) {
        final MyParams params = new MyParams();
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        params.put("city_code", city_code);
        params.put("city_name", city_name);
        params.put("api_version", "v3");
        // Only the result code matters here; any data in the reply is ignored, so the raw
        // DataResult type is enough.
        NetworkUtils.POSTSignature(context.toString(), ADD_USER_CITY, params, new PalauCallback<DataResult>() {
            @Override
            public void onSuccess(DataResult dataResult) {
                if (dataResult != null && dataResult.getCode() == 0) {
                    // Success is reported as true; failures never call onSuccess(false), so
                    // callers only see true or onFailure.
                    callBack.onSuccess(true);
                } else {
                    callBack.onFailure(new ErrorMsg("-1", "数据异常"));
                }
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException) {
                    callBack.onFailure(new ErrorMsg("-1", "数据解析异常"));
                } else {
                    callBack.onFailure(new ErrorMsg("-1", "网络连接异常，请重试"));
                }
            }
        });
    }

    /**
     * 删除城市的喜爱项
     */
    public static void delCityRestful(final Context context, String city_code, final CallBack<Boolean> callBack) {
        final MyParams params = new MyParams();
        params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        params.put("city_code", city_code);
        params.put("api_version", "v3");
        // Deletion needs only the city code, whereas creation also sends the name.
        NetworkUtils.DELETESignature(context.toString(), DELETE_USER_CITY, params, new PalauCallback<DataResult>() {
            @Override
            public void onSuccess(DataResult dataResult) {
                if (dataResult != null && dataResult.getCode() == 0) {
                    callBack.onSuccess(true);
                } else {
                    callBack.onFailure(new ErrorMsg("-1", "数据异常"));
                }
            }

            @Override
            public void onFailure(RespondBean respondBean) {
                if (respondBean.getE() instanceof JsonSyntaxException) {
                    callBack.onFailure(new ErrorMsg("-1", "数据解析异常"));
                } else {
                    callBack.onFailure(new ErrorMsg("-1", "网络连接异常，请重试"));
                }
            }
        });
    }

}
