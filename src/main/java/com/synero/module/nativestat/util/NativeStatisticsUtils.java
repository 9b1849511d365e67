/*
 * Builds statistics reports from user, device, app and location data and posts each one to every
 * host in NativeStat_HOST_LIST through the StatisticsUtilsService Retrofit interface. The startup,
 * event and visit reporters fill a raw HashMap, the JSON-based variants merge caller-supplied
 * fields over it, and removeNullEntry then drops null or blank keys and values before sending.
 * Each request is subscribed on the RxJava io scheduler and observed on the Android main thread,
 * and its success result is only logged. The city id from the app config is used as the client_id
 * path segment of every call.
 */
package com.synero.module.nativestat.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.DeviceUtils;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.app.Constant;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.nativestat.constant.NativeStatConstants;
import com.synero.module.nativestat.retrofit.api.BaseNoTObserver;
import com.synero.module.nativestat.retrofit.api.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NativeStatisticsUtils {

    /**
     * Sends the fullest profile of these reporters: push channel and token, OS and app versions,
     * network type, hardware identifiers, carrier, both coordinate pairs and the stored province,
     * city and district, tagged with the caller's start_type.
     */
    public static void NativeStat_device_startup(String start_type) {

        Map map = new HashMap();
        map.put("openid",  UserUtils.INSTANCE.getOpenid());
        map.put("channel_type",  Constant.push_channel);
        map.put("channel_id",  Constant.deviceToken);
        map.put("system_ver",  DeviceUtils.deviceInfo().getOsVersion());
        map.put("app_ver",  AppCenter.INSTANCE.appVersionName());
        // Appending "" turns the build value into a string, since the form map is sent as string
        // fields.
        map.put("app_bulid_ver",  AppCenter.INSTANCE.appBuild()+"");
        map.put("app_framework_ver", "1.1");
        map.put("platform",  "2");
        // app_alias here and idfa below are empty strings, so removeNullEntry drops them and
        // neither is ever posted.
        map.put("app_alias",  "");
        map.put("network_type",  DeviceUtils.deviceInfo().getConnectionType());
        map.put("device_id",  DeviceUtils.deviceInfo().getDeviceId());
        map.put("device_factory",  DeviceUtils.deviceInfo().getDeviceFactory());
        map.put("device_name",  DeviceUtils.deviceInfo().getDeviceName());
        map.put("imei",  DeviceUtils.getImei(PalauApplication.getContext()));
        map.put("imsi",  DeviceUtils.getImsi(PalauApplication.getContext()));
        map.put("mac",  DeviceUtils.getWifiId(PalauApplication.getContext()));
        map.put("mno",  DeviceUtils.deviceInfo().getCarrier());
        map.put("coord_type", "1");
        // Concatenating with "" gives a non-null string, so these coordinate entries are not
        // removed by the null check.
        map.put("coord_lon", ""+ Constant.lng);
        map.put("coord_lat", ""+ Constant.lat);
        map.put("lon", ""+ Constant.native_lng);
        map.put("lat", ""+ Constant.native_lat);
        map.put("idfa", "");
        map.put("start_type", start_type);
        // Writing lon and lat again replaces the earlier entries with the same values, so each key
        // still appears once.
        map.put("lon", "" + Constant.native_lng);
        map.put("lat", "" + Constant.native_lat);
        map.put("province", PreferenceUtil.getString(PalauApplication.getContext(),Constant.LOCATION_province_KEY));
        map.put("city", PreferenceUtil.getString(PalauApplication.getContext(),Constant.LOCATION_city_KEY));
        map.put("district", PreferenceUtil.getString(PalauApplication.getContext(),Constant.LOCATION_district_KEY));

        // Runs after the last put; for example a district that reads back as null or "" from
        // preferences is removed here rather than posted as an empty field.
        removeNullEntry(map);

        // One independent request per host; the loop does not wait for a response, and each
        // subscription handles its own result, so one host failing does not stop the others.
        for(String host_str:NativeStatConstants.NativeStat_HOST_LIST){
            // The city id fills the {client_id} path segment and the cleaned map becomes the form
            // fields.
            RetrofitFactory.getRetrofitSignature(host_str, StatisticsUtilsService.class,true)
                    .device_startup(AppCenter.INSTANCE.appConfig().getCityId(), map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseNoTObserver() {
                        @Override
                        protected void onHandleSuccess(DataResult baseEntity) {
                            // Code and message are concatenated with no separator, so a code 200
                            // with message ok logs as 200ok.
                            Log.d("BaseNoTObserver", baseEntity.getCode() + baseEntity.getMessage());
                        }
                    });
        }

    }

    /**
     * 上报事件日志（app_id、pos_id、obj_id、obj_title、obj_dispatch 与设备、位置信息一起发送）
     */
    public static void NativeStat_event_log(String app_id,String pos_id,String obj_id,String obj_title,String dispatch_str) {

        Map map = new HashMap();
        map.put("openid",  UserUtils.INSTANCE.getOpenid());
        map.put("device_id",  DeviceUtils.deviceInfo().getDeviceId());
        map.put("device_factory",  DeviceUtils.deviceInfo().getDeviceFactory());
        map.put("device_name",  DeviceUtils.deviceInfo().getDeviceName());
        map.put("app_ver",  AppCenter.INSTANCE.appVersionName());
        map.put("platform",  "2");
        map.put("mno",  DeviceUtils.deviceInfo().getCarrier());
        map.put("coord_type", "1");
        map.put("coord_lon", ""+ Constant.lng);
        map.put("coord_lat", ""+ Constant.lat);
        // The caller's values are added after the shared fields; dispatch_str is posted under the
        // key obj_dispatch.
        map.put("app_id", app_id);
        map.put("pos_id", pos_id);
        map.put("obj_id", obj_id);
        map.put("obj_title", obj_title);
        map.put("obj_dispatch", dispatch_str);
        map.put("lon", "" + Constant.native_lng);
        map.put("lat", "" + Constant.native_lat);
        map.put("province", PreferenceUtil.getString(PalauApplication.getContext(),Constant.LOCATION_province_KEY));
        map.put("city", PreferenceUtil.getString(PalauApplication.getContext(),Constant.LOCATION_city_KEY));
        map.put("district", PreferenceUtil.getString(PalauApplication.getContext(),Constant.LOCATION_district_KEY));

        removeNullEntry(map);

        for(String host_str:NativeStatConstants.NativeStat_HOST_LIST){
            RetrofitFactory.getRetrofitSignature(host_str, StatisticsUtilsService.class,true)
                    .event_log(AppCenter.INSTANCE.appConfig().getCityId(), map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseNoTObserver() {
                        @Override
                        protected void onHandleSuccess(DataResult baseEntity) {
                            Log.d("BaseNoTObserver", baseEntity.getCode() + baseEntity.getMessage());
                        }
                    });
        }

    }

    /**
     * Same event report, but the event fields arrive as one JSON object string instead of separate
     * arguments.
     */
    public static void NativeStat_event_log(String parameterMap) {

        Map map = new HashMap();
        map.put("openid",  UserUtils.INSTANCE.getOpenid());
        map.put("device_id",  DeviceUtils.deviceInfo().getDeviceId());
        map.put("device_factory",  DeviceUtils.deviceInfo().getDeviceFactory());
        map.put("device_name",  DeviceUtils.deviceInfo().getDeviceName());
        map.put("app_ver",  AppCenter.INSTANCE.appVersionName());
        map.put("platform",  "2");
        map.put("mno",  DeviceUtils.deviceInfo().getCarrier());
        map.put("coord_type", "1");
        map.put("coord_lon", ""+ Constant.lng);
        map.put("coord_lat", ""+ Constant.lat);
        map.put("lon", "" + Constant.native_lng);
        map.put("lat", "" + Constant.native_lat);
        map.put("province", PreferenceUtil.getString(PalauApplication.getContext(),Constant.LOCATION_province_KEY));
        map.put("city", PreferenceUtil.getString(PalauApplication.getContext(),Constant.LOCATION_city_KEY));
        map.put("district", PreferenceUtil.getString(PalauApplication.getContext(),Constant.LOCATION_district_KEY));

        //convert JSON string to Map
        Gson gson = new Gson();
        // Gson parses into an untyped Map, so parameterMap must be a JSON object; nested values
        // arrive as maps or lists, which removeNullEntry drops only when they are empty.
        Map m = gson.fromJson(parameterMap, new TypeToken<Map>() {}.getType());

        // putAll runs after the shared fields, so a JSON key such as city or lon replaces the
        // collected value.
        map.putAll(m);

        // Cleaning after the merge also strips blank values from the caller, e.g. {"obj_title":"
        // "} leaves no obj_title in the request.
        removeNullEntry(map);

        for(String host_str:NativeStatConstants.NativeStat_HOST_LIST){
            RetrofitFactory.getRetrofitSignature(host_str, StatisticsUtilsService.class,true)
                    .event_log(AppCenter.INSTANCE.appConfig().getCityId(), map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseNoTObserver() {
                        @Override
                        protected void onHandleSuccess(DataResult baseEntity) {
                            Log.d("BaseNoTObserver", baseEntity.getCode() + baseEntity.getMessage());
                        }
                    });

        }
    }

    /**
     * Visit report built like the JSON event report; the context is used only to supply a
     * unique_id when the JSON has none, and short visits are skipped.
     */
    public static void NativeStat_visit_log(String parameterMap,Context context) {

        Map map = new HashMap();
        map.put("openid",  UserUtils.INSTANCE.getOpenid());
        map.put("device_id",  DeviceUtils.deviceInfo().getDeviceId());
        map.put("device_factory",  DeviceUtils.deviceInfo().getDeviceFactory());
        map.put("device_name",  DeviceUtils.deviceInfo().getDeviceName());
        map.put("mno",  DeviceUtils.deviceInfo().getCarrier());
        map.put("platform",  "2");
        map.put("app_ver",  AppCenter.INSTANCE.appVersionName());
        map.put("coord_type", "1");
        map.put("coord_lon", ""+ Constant.lng);
        map.put("coord_lat", ""+ Constant.lat);
        map.put("lon", ""+ Constant.native_lng);
        map.put("lat", ""+ Constant.native_lat);
        map.put("province", PreferenceUtil.getString(PalauApplication.getContext(), Constant.LOCATION_province_KEY));
        map.put("city", PreferenceUtil.getString(PalauApplication.getContext(),Constant.LOCATION_city_KEY));
        map.put("district", PreferenceUtil.getString(PalauApplication.getContext(),Constant.LOCATION_district_KEY));

        //convert JSON string to Map
        Gson gson = new Gson();
        Map m = gson.fromJson(parameterMap, new TypeToken<Map>() {}.getType());
        map.putAll(m);

        // Cleaning runs before unique_id is filled in, so the value taken from the activity is not
        // filtered.
        removeNullEntry(map);
        // Any exception in this block, for instance a context that is not a BaseWiseActivity or a
        // stay_time that is not a numeric string, is printed and the report is still sent.
        try{
            // A unique_id given in the JSON wins; the activity field is only a fallback.
            if(map.get("unique_id")==null) {
                BaseWiseActivity baseWiseActivity= (BaseWiseActivity)context;
                map.put("unique_id",baseWiseActivity.unique_id);
            }

            // visits shorter than 2 seconds are not reported
            if(map.get("stay_time")!=null){
                // Example: stay_time "1" parses to 1, which is below 2, so the method returns
                // before any request; "5" passes and is sent to every host.
                if(Integer.valueOf((String) map.get("stay_time"))<2)
                    return;
            }
            // These logs read from the merged map and print null for absent keys.
            Log.i("NativeStat","visit_log obj_id: "+map.get("obj_id"));
            Log.i("NativeStat","visit_log obj_title: "+map.get("obj_title"));
            Log.i("NativeStat","visit_log dispatch: "+map.get("dispatch"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        for(String host_str:NativeStatConstants.NativeStat_HOST_LIST){
            RetrofitFactory.getRetrofitSignature(host_str, StatisticsUtilsService.class,true)
                    .visit_log(AppCenter.INSTANCE.appConfig().getCityId(), map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseNoTObserver() {
                        @Override
                        protected void onHandleSuccess(DataResult baseEntity) {
                            Log.d("BaseNoTObserver", baseEntity.getCode() + baseEntity.getMessage());
                        }
                    });
        }

    }

    /**
     * Registration report with only openid and mobile; unlike the others it skips removeNullEntry,
     * so both values are passed on as UserUtils returns them.
     */
    public static void NativeStat_reg_log() {
        Map<String, String> map = new HashMap();
        map.put("openid", UserUtils.INSTANCE.getOpenid());
        map.put("mobile", UserUtils.INSTANCE.getPhoneNumber());

        for(String host_str:NativeStatConstants.NativeStat_HOST_LIST){
            RetrofitFactory.getRetrofitSignature(host_str, StatisticsUtilsService.class,true)
                    .reg_log(AppCenter.INSTANCE.appConfig().getCityId(),map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseNoTObserver() {
                        @Override
                        protected void onHandleSuccess(DataResult baseEntity) {
                            Log.d("BaseNoTObserver", baseEntity.getCode() + baseEntity.getMessage());
                        }
                    });
        }
    }

    /**
     * Keys are pruned before values, and both passes apply the same blank and empty rules from
     * remove.
     */
    public static void removeNullEntry(Map map) {
        removeNullKey(map);
        removeNullValue(map);
    }

    public static void removeNullKey(Map map) {

        // Entries are deleted through the iterator so the key set can shrink during the loop
        // without a ConcurrentModificationException.
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            Object key = it.next();
            // Applies the value rules to the key itself, so a null key or a blank string key is
            // dropped.
            remove(key, it);
        }

    }

    public static void removeNullValue(Map map) {

        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            Object key = it.next();
            // The value is looked up per key, and removing through the key-set iterator also
            // removes the entry from the map.
            Object value = map.get(key);
            remove(value, it);
        }

    }

    /**
     * Removes the current entry when obj is null, a blank String, an empty Collection, an empty
     * Map or an empty Object array; any other value, such as an Integer or the string "0", is
     * kept.
     */
    private static void remove(Object obj, Iterator it) {
        if (obj instanceof String) {
            String str = (String) obj;
            // trim() makes whitespace-only strings count as blank: "   " is removed while " a " is
            // kept.
            if (str == null || str.trim().isEmpty()) {
                it.remove();
            }
        } else if (obj instanceof Collection<?>) {
            Collection col = (Collection) obj;
            if (col == null || col.isEmpty())
                it.remove();

        } else if (obj instanceof Map<?, ?>) {
            Map temp = (Map) obj;
            if (temp == null || temp.isEmpty())
                it.remove();
        } else if (obj instanceof Object[]) {
            Object[] objArray = (Object[]) obj;
            if (objArray == null || objArray.length <= 0)
                it.remove();
        } else if (obj == null) {
            it.remove();
        }
    }
}
