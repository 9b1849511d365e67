/*
 * Wraps one Baidu map view together with the Baidu location and search clients for a screen. A
 * caller first runs one of the init methods, or the setters, so that mBaiduMap and mMapView exist.
 * Camera moves, the location marker and the click and status listeners all act on that map, and
 * the listener setters use it directly. Each location getter starts a fresh one-shot
 * LocationClient, converts the fix to Baidu coordinates where needed, and writes it into Constant,
 * the app config and preferences before telling the caller. The lazily made searchers and the
 * location client are torn down together in onDestroy.
 */
package com.synero.module.library.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.synero.module.framework.R;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.library.app.Constant;

/**
 * 地图工具类
 *
 */
public class BaiduMapUtil {

    /**
     * Used to build every LocationClient and as the context for all preference writes, for the
     * helper's whole life.
     */
    private Context mContext;

    /**
     * 地图
     */
    private BaiduMap mBaiduMap;

    /**
     * mapView 地图控件
     */
    private MapView mMapView;

    /**
     * 定位相关
     */
    private LocationClient mLocClient;

    /**
     * 方向
     */
    private float direction;

    /**
     * 半径
     */
    private float radius = 100;

    /**
     * 定位
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Set once myListener has stored a fix and only ever set to true here, so after that every
     * later callback to myListener just stops the client without saving anything.
     */
    private boolean isGetLocal;

    /**
     * 规划线路
     */
    private RoutePlanSearch mRoutePlanSearch;

    /**
     * Read by myListener to decide whether a fix recenters the map. Only
     * getLocationClient(boolean) sets it; the variants that take a listener use their own captured
     * flag instead.
     */
    private boolean moveTo;

    /**
     * Only stores the context; no map, client or searcher exists until init, a setter or a getter
     * is called.
     */
    public BaiduMapUtil(Context context) {
        mContext = context;
    }

    /**
     * 定位SDK监听函数 onReceiveLocation
     *
     */
    public class MyLocationListenner extends BDAbstractLocationListener {

        /**
         * Stores the raw gcj02 fix, then the Baidu-converted pair in Constant and the app config,
         * and saves city, city code, address, province and district to preferences. Unlike the
         * per-call callbacks, it neither updates radius nor draws the location marker.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 无效位置直接停止定位
            if (location == null || location.getLatitude() == 0) {
                // This stops whatever mLocClient holds at callback time, which is the client that
                // reported unless another getter has replaced it since.
                if (mLocClient != null) {
                    mLocClient.stop();
                }
                return;
            }
            // Once one fix has been stored, any later client that reuses myListener stops at its
            // first callback here.
            if (isGetLocal) {
                if (mLocClient != null) {
                    mLocClient.stop();
                }
                return;
            }

            Constant.lat_gcj02 = location.getLatitude();
            Constant.lng_gcj02 = location.getLongitude();

            // For example, a gcj02 fix goes unchanged into lat_gcj02 and lng_gcj02, while only its
            // converted copy reaches Constant.lat, Constant.lng and the app config. The two pairs
            // therefore differ by the gcj02-to-Baidu offset.
            double[] mapPoint = BaiduMapUtil.googleToBaidu(location.getLatitude(), location.getLongitude());
            Constant.lat = mapPoint[0];
            Constant.lng = mapPoint[1];
            AppCenter.INSTANCE.appConfig().setLat(mapPoint[0]);
            AppCenter.INSTANCE.appConfig().setLng(mapPoint[1]);
            // Uses the field, so the value from the most recent getLocationClient(boolean) call
            // applies.
            if (moveTo)
                moveTo(mapPoint[0], mapPoint[1]);
            // 所在城市
            PreferenceUtil.putString(mContext, Constant.LOCATION_CITY_KEY,
                    location.getCity());
            PreferenceUtil.putString(mContext, Constant.LOCATION_CITY_KEY_CODE,
                    location.getCityCode());
            PreferenceUtil.putString(mContext, Constant.LOCATION_ADDRESS_KEY,
                    location.getAddrStr());
            PreferenceUtil.putString(mContext, Constant.LOCATION_province_KEY, location.getProvince());
            PreferenceUtil.putString(mContext, Constant.LOCATION_city_KEY, location.getCity());
            PreferenceUtil.putString(mContext, Constant.LOCATION_district_KEY, location.getDistrict());
            // Set only after every value is saved; from here on myListener ignores further fixes.
            isGetLocal = true;

            if (mLocClient != null) {
                mLocClient.stop();
            }
        }
    }

    /**
     * Receives Baidu coordinates from getLocationClient, raw gcj02 from getLocationGCJClient, and
     * (0, 0) when no usable fix came back.
     */
    public interface LocationListener {
        public void onReceiveLocation(double lat, double lon);
    }

    /**
     * Used by the bd09ll variant; the third argument is the full fix, or null together with (0, 0)
     * on failure.
     */
    public interface MyBDLocationLocationListener {
        public void onReceiveLocation(double lat, double lon, BDLocation location);
    }

    /**
     * 地图变化监听
     */
    public interface MapChangeListener {
        /**
         * Forwarded only from onMapStatusChangeStart(MapStatus); the overload with a reason code
         * is ignored.
         */
        public void onMapStatusStart(MapStatus mapStatus);

        public void onMapStatusFinish(MapStatus mapStatus);
    }

    /**
     * 地图点击监听
     */
    public interface MapClickListener {
        /**
         * Gets the coordinates of a plain map tap; POI taps are answered separately and never
         * arrive here.
         */
        public void onMapClick(double lat, double lng);
    }

    /**
     * 坐标点点击监听
     */
    public interface MarkerClickListener {
        /**
         * extraInfo is whatever Bundle the marker carries, passed on unchanged, with the marker's
         * position split into lat and lng.
         */
        public void OnMarkerClickListener(Bundle extraInfo, double lat, double lng);
    }

    /**
     * Null until init or setBaiduMap runs, and null again after onDestroy.
     */
    public BaiduMap getBaiduMap() {
        return mBaiduMap;
    }

    /**
     * Null until init or setMapView runs; onDestroy does not clear it.
     */
    public MapView getMapView() {
        return mMapView;
    }

    /**
     * Lets a caller supply a map in place of init; later camera moves, markers and listener
     * setters act on it.
     */
    public void setBaiduMap(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    /**
     * Needed so that onPause and onResume can reach the view when neither init method is used.
     */
    public void setMapView(MapView mapView) {
        this.mMapView = mapView;
    }

    /**
     * The activity must already hold a SupportMapFragment with id bmapView. If findFragmentById
     * returns null, the next call throws. On success it configures the map and returns its view.
     */
    public MapView init(FragmentActivity context) {

        SupportMapFragment mapFragment = (SupportMapFragment) context.getSupportFragmentManager()
                .findFragmentById(R.id.bmapView);

        // 初始化地图
        mMapView = mapFragment.getMapView();

        //缩放控件不显示
        mMapView.showZoomControls(false);

        // Every later map call in this helper goes through this BaiduMap, so it must be set before
        // any listener setter runs.
        mBaiduMap = mMapView.getMap();

        // 关闭旋转和俯视手势
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        mBaiduMap.getUiSettings().setCompassEnabled(true);

        // 显示当前位置
        mBaiduMap.setMyLocationEnabled(true);

        // 设置放大比例
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);

        mBaiduMap.animateMapStatus(msu);

        // This fixed point is the starting view until a location fix with moveTo true recenters
        // the map.
        moveTo(31.2988611, 120.5853194);

        return mMapView;
    }

    /**
     * Same setup as the fragment version, but takes the MapView with id bmapView straight from the
     * given view. If that id is missing, mMapView is null and the next line throws.
     */
    public MapView init(View view) {

        // 初始化地图
        mMapView = (MapView) view.findViewById(R.id.bmapView);

        //缩放控件不显示
        mMapView.showZoomControls(false);

        mBaiduMap = mMapView.getMap();

        // 关闭旋转和俯视手势
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        mBaiduMap.getUiSettings().setCompassEnabled(true);

        // 显示当前位置
        mBaiduMap.setMyLocationEnabled(true);

        // 设置放大比例
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);

        mBaiduMap.animateMapStatus(msu);

        moveTo(31.2988611, 120.5853194);
        return mMapView;
    }

    /**
     * 获取路线规划搜索
     */
    public RoutePlanSearch getRoutePlanSearch() {
        // Runs the manager init on every call, even when the searcher already exists.
        BMapManager.init();
        // The single instance is shared with the four route search methods, so a result listener
        // set on the object returned here receives their results.
        if (mRoutePlanSearch == null) {
            mRoutePlanSearch = RoutePlanSearch.newInstance();
        }
        return mRoutePlanSearch;
    }

    /**
     * 定位
     */
    public LocationClient getLocationClient(final LocationListener locationListenner) {
        // Defaults to recentering the map on the fix.
        return getLocationClient(locationListenner, true);
    }

    /**
     * 定位
     */
    public LocationClient getLocationClient(final LocationListener locationListenner, final boolean moveTo) {
        // Each call replaces mLocClient and does not stop the previous client, so onDestroy only
        // reaches the latest one.
        final LocationClient client = new LocationClient(mContext);
        // The callback stops this exact client through the captured local and not through
        // mLocClient, so a newer client started meanwhile keeps running.
        mLocClient = client;
        mLocClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {

                // A null fix, or a latitude of exactly 0, counts as failure: the caller gets (0,
                // 0), nothing is saved, and the marker is left alone.
                if (location == null || location.getLatitude() == 0) {
                    if (locationListenner != null) {
                        locationListenner.onReceiveLocation(0, 0);
                    }
                } else {
                    Constant.lat_gcj02 = location.getLatitude();
                    Constant.lng_gcj02 = location.getLongitude();

                    // The SDK reports gcj02, as set in the option below. mapPoint is the
                    // Baidu-coordinate version used for the map, Constant.lat/lng and the app
                    // config, while the gcj02 pair is kept apart in lat_gcj02 and lng_gcj02.
                    double[] mapPoint = googleToBaidu(location.getLatitude(), location.getLongitude());
                    Constant.lat = mapPoint[0];
                    Constant.lng = mapPoint[1];
                    AppCenter.INSTANCE.appConfig().setLat(mapPoint[0]);
                    AppCenter.INSTANCE.appConfig().setLng(mapPoint[1]);

                    // radius becomes the accuracy circle that showLocation draws below; direction
                    // is only kept in its field.
                    radius = location.getRadius();
                    direction = location.getDirection();
                    // Here moveTo is the captured parameter, which shadows the field of the same
                    // name.
                    if (moveTo) moveTo(mapPoint[0], mapPoint[1]);

                    PreferenceUtil.putString(mContext, Constant.LOCATION_CITY_KEY, location.getCity());
                    PreferenceUtil.putString(mContext, Constant.LOCATION_CITY_KEY_CODE, location.getCityCode());
                    PreferenceUtil.putString(mContext, Constant.LOCATION_ADDRESS_KEY, location.getAddrStr());
                    PreferenceUtil.putString(mContext, Constant.LOCATION_province_KEY, location.getProvince());
                    PreferenceUtil.putString(mContext, Constant.LOCATION_city_KEY, location.getCity());
                    PreferenceUtil.putString(mContext, Constant.LOCATION_district_KEY, location.getDistrict());

                    // The marker is only drawn when a listener was given; with a null listener the
                    // fix is still saved but not shown.
                    if (locationListenner != null) {
                        locationListenner.onReceiveLocation(mapPoint[0], mapPoint[1]);
                        showLocation(mapPoint[0], mapPoint[1]);
                    }
                }

                // Stops after the first callback, whether it succeeded or failed, so each call
                // yields at most one fix.
                client.stop();
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Fixes arrive in gcj02, which is why the callback runs them through googleToBaidu.
        option.setCoorType("gcj02");
        option.setIsNeedAddress(true);
        // A span of 0 asks for a single fix instead of periodic updates.
        option.setScanSpan(0);
        mLocClient.setLocOption(option);
        // start returns at once and the fix arrives later through the listener above; the caller
        // may stop the returned client early.
        mLocClient.start();
        return mLocClient;
    }

    /**
     * 定位
     */
    public LocationClient getLocationGCJClient(final LocationListener locationListenner, final boolean moveTo) {
        final LocationClient client = new LocationClient(mContext);
        // Same flow as getLocationClient(listener, moveTo); only the values handed to the listener
        // differ.
        mLocClient = client;
        mLocClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {

                if (location == null || location.getLatitude() == 0) {
                    if (locationListenner != null) {
                        locationListenner.onReceiveLocation(0, 0);
                    }
                } else {
                    Constant.lat_gcj02 = location.getLatitude();
                    Constant.lng_gcj02 = location.getLongitude();

                    double[] mapPoint = googleToBaidu(location.getLatitude(), location.getLongitude());
                    Constant.lat = mapPoint[0];
                    Constant.lng = mapPoint[1];
                    AppCenter.INSTANCE.appConfig().setLat(mapPoint[0]);
                    AppCenter.INSTANCE.appConfig().setLng(mapPoint[1]);

                    radius = location.getRadius();
                    direction = location.getDirection();
                    if (moveTo) moveTo(mapPoint[0], mapPoint[1]);

                    PreferenceUtil.putString(mContext, Constant.LOCATION_CITY_KEY, location.getCity());
                    PreferenceUtil.putString(mContext, Constant.LOCATION_CITY_KEY_CODE, location.getCityCode());
                    PreferenceUtil.putString(mContext, Constant.LOCATION_ADDRESS_KEY, location.getAddrStr());
                    PreferenceUtil.putString(mContext, Constant.LOCATION_province_KEY, location.getProvince());
                    PreferenceUtil.putString(mContext, Constant.LOCATION_city_KEY, location.getCity());
                    PreferenceUtil.putString(mContext, Constant.LOCATION_district_KEY, location.getDistrict());

                    if (locationListenner != null) {
                        // Unlike getLocationClient, the listener gets the unconverted gcj02
                        // values, while the marker, Constant and appConfig still get the Baidu ones.
                        locationListenner.onReceiveLocation(location.getLatitude(), location.getLongitude());

                        showLocation(mapPoint[0], mapPoint[1]);
                    }
                }

                client.stop();
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("gcj02");
        option.setIsNeedAddress(true);
        option.setScanSpan(0);
        mLocClient.setLocOption(option);
        mLocClient.start();
        return mLocClient;
    }

    /**
     * 定位
     */
    public LocationClient getLocationClient() {
        // Uses the shared myListener in place of a per-call callback, with map recentering on.
        return getLocationClient(true);
    }

    /**
     * 定位
     */
    public LocationClient getLocationClient(boolean moveTo) {
        // Stored in the field because the shared myListener reads moveTo there, so a later call
        // also changes it for any client still waiting.
        this.moveTo = moveTo;
        mLocClient = new LocationClient(mContext);
        // No caller callback: results become visible only through Constant, the app config and
        // preferences once myListener has run.
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("gcj02");
        option.setIsNeedAddress(true);
        option.setScanSpan(0);
        mLocClient.setLocOption(option);
        mLocClient.start();
        return mLocClient;
    }

    /**
     * 定位
     */
    public LocationClient getLocationClientToBDLocation(final MyBDLocationLocationListener locationListenner) {
        // Defaults to recentering the map on the fix.
        return getLocationClienttoBDLocation(locationListenner, true);
    }

    /**
     * 定位
     */
    public LocationClient getLocationClienttoBDLocation(final MyBDLocationLocationListener locationListenner, final boolean moveTo) {
        final LocationClient client = new LocationClient(mContext);
        // Same one-shot pattern as getLocationClient, but the SDK is asked for bd09ll coordinates,
        // so no conversion is done before storing or drawing.
        mLocClient = client;
        mLocClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {

                // On failure the listener gets (0, 0, null); on success it gets the same
                // coordinates plus the full BDLocation.
                if (location == null || location.getLatitude() == 0) {
                    if (locationListenner != null) {
                        locationListenner.onReceiveLocation(0, 0, null);
                    }
                } else {
                    // lat_gcj02 and lng_gcj02 are not touched here, so they keep whatever an
                    // earlier gcj02 fix stored.
                    Constant.lat = location.getLatitude();
                    Constant.lng = location.getLongitude();
                    AppCenter.INSTANCE.appConfig().setLat(location.getLatitude());
                    AppCenter.INSTANCE.appConfig().setLng(location.getLongitude());

                    radius = location.getRadius();
                    direction = location.getDirection();
                    if (moveTo) moveTo(location.getLatitude(), location.getLongitude());

                    PreferenceUtil.putString(mContext, Constant.LOCATION_CITY_KEY, location.getCity());
                    PreferenceUtil.putString(mContext, Constant.LOCATION_CITY_KEY_CODE, location.getCityCode());
                    PreferenceUtil.putString(mContext, Constant.LOCATION_ADDRESS_KEY, location.getAddrStr());
                    PreferenceUtil.putString(mContext, Constant.LOCATION_province_KEY, location.getProvince());
                    PreferenceUtil.putString(mContext, Constant.LOCATION_city_KEY, location.getCity());
                    PreferenceUtil.putString(mContext, Constant.LOCATION_district_KEY, location.getDistrict());

                    if (locationListenner != null) {
                        locationListenner.onReceiveLocation(location.getLatitude(), location.getLongitude(), location);
                        showLocation(location.getLatitude(), location.getLongitude());
                    }
                }

                client.stop();
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setScanSpan(0);
        mLocClient.setLocOption(option);
        mLocClient.start();
        return mLocClient;
    }

    /**
     * 地图移动到某个点
     */
    public void moveTo(double lat, double lng) {
        // Does nothing before init or after onDestroy, when mBaiduMap is null. Only the centre
        // changes; the zoom is kept.
        if (mBaiduMap != null) {
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(
                    lat, lng));
            mBaiduMap.animateMapStatus(msu);
        }
    }

    /**
     * 地图状态监听
     */
    public void setChangeListener(final MapChangeListener changeListener) {
        // mBaiduMap must be set. Only the start and the finish of a change reach the caller; the
        // in-progress and reason-code callbacks are dropped.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                if (changeListener != null) {
                    changeListener.onMapStatusStart(mapStatus);
                }
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (changeListener != null) {
                    changeListener.onMapStatusFinish(mapStatus);
                }
            }
        });
    }

    /**
     * Stops the location client, turns off the location layer and destroys whichever searchers
     * were created. Any exception is caught so teardown cannot crash the caller. mMapView is not
     * touched here.
     */
    public void onDestroy() {
        try {
            if (mLocClient != null) {
                mLocClient.stop();
                // Cleared so a later onDestroy does not stop it again. mBaiduMap is cleared in the
                // same way, which turns moveTo and showLocation into no-ops afterwards.
                mLocClient = null;
            }
            if (mGeoCoder != null) {
                mGeoCoder.destroy();
            }
            if (mBaiduMap != null) {
                // 关闭定位图层
                mBaiduMap.setMyLocationEnabled(false);
                mBaiduMap = null;
            }
            if (mRoutePlanSearch != null) {
                mRoutePlanSearch.destroy();
            }
            if (mPoiSearch != null) {
                mPoiSearch.destroy();
            }
            if (mBusLineSearch != null) {
                mBusLineSearch.destroy();
            }
        } catch (Exception e) {
            // The failure is only printed, and the teardown steps after the failing one are
            // skipped.
            e.printStackTrace();
        }
    }

    /**
     * 地址转坐标
     */
    private GeoCoder mGeoCoder;

    /**
     * Same lazy pattern as getRoutePlanSearch: the manager init runs on each call, and one
     * instance is kept until onDestroy.
     */
    public GeoCoder getGeoCoder() {
        BMapManager.init();
        if (mGeoCoder == null) {
            mGeoCoder = GeoCoder.newInstance();
        }
        return mGeoCoder;
    }

    /**
     * 获取地图搜索
     */
    private PoiSearch mPoiSearch;

    /**
     * Lazily created, shared PoiSearch; results arrive through whatever listener the caller sets
     * on it.
     */
    public PoiSearch getPoiSearch() {
        BMapManager.init();
        if (mPoiSearch == null) {
            mPoiSearch = PoiSearch.newInstance();
        }
        return mPoiSearch;
    }

    /**
     * 获取地图搜索公交
     */
    private BusLineSearch mBusLineSearch;

    /**
     * Lazily created, shared BusLineSearch, destroyed in onDestroy.
     */
    public BusLineSearch getBusLineSearch() {
        BMapManager.init();
        if (mBusLineSearch == null) {
            mBusLineSearch = BusLineSearch.newInstance();
        }
        return mBusLineSearch;
    }

    /**
     * The null check lets the host forward its pause before init has run.
     */
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    /**
     * The null check lets the host forward its resume before init has run.
     */
    public void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    /**
     * 显示坐标 MyLocationData 定位数据建造器
     */
    public void showLocation(double lat, double lng) {
        // Draws the location marker at the given Baidu coordinates. The accuracy circle is radius,
        // which starts at 100 and is replaced by the last fix from a location client that takes a
        // listener. Does nothing when mBaiduMap is null.
        if (mBaiduMap != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    // 设置定位数据的精度信息，单位：米
                    .accuracy(radius)
                    .latitude(lat)
                    .longitude(lng).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);
        }
    }


    /**
     * 将Google地图、soso地图、aliyun地图、mapabc地图和amap地图所用坐标转换成百度坐标
     */
    public static double[] googleToBaidu(double gg_lat, double gg_lon) {
        // COMMON is the source type for gcj02 input, the type the location clients here request.
        // The result is a new two-element array {latitude, longitude} in Baidu coordinates.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        // sourceLatLng待转换坐标
        converter.coord(new LatLng(gg_lat, gg_lon));
        LatLng desLatLng = converter.convert();
        return new double[]{desLatLng.latitude, desLatLng.longitude};
    }


    /**
     * 将GPS设备采集的原始GPS坐标转换成百度坐标
     */
    public static double[] gpsToBaidu(double gpsLatitude, double gpsLongitude) {
        // Takes raw GPS coordinates in place of gcj02 and returns the same {latitude, longitude}
        // layout.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标
        converter.coord(new LatLng(gpsLatitude, gpsLongitude));
        LatLng desLatLng = converter.convert();
        return new double[]{desLatLng.latitude, desLatLng.longitude};
    }


    /**
     * 地图上的坐标点击监听
     */
    public void setMarkerClickListener(final MarkerClickListener markerClickListener) {
        // 添加监听事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            // mBaiduMap must be set when the setter runs. Only markers with a position are
            // forwarded, and returning true marks the click as handled even when no listener was
            // given.
            public boolean onMarkerClick(final Marker marker) {

                if (markerClickListener != null && marker != null && marker.getPosition() != null) {
                    markerClickListener.OnMarkerClickListener(marker.getExtraInfo(), marker.getPosition().latitude, marker.getPosition().longitude);
                }

                return true;
            }
        });
    }


    public void setMapClickListener(final MapClickListener mapClickListener) {

        // mBaiduMap must be set. Plain taps are forwarded as lat/lng; POI taps return false and
        // are not forwarded.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mapClickListener != null && latLng != null) {
                    mapClickListener.onMapClick(latLng.latitude, latLng.longitude);
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
    }


    /**
     * Sends an asynchronous driving request between two points and returns nothing. The result
     * goes to the listener set on the instance from getRoutePlanSearch, which is the same object.
     */
    public void drivingSearch(double fromLatitude, double fromLongitude, double toLatitude, double toLongtitude) {

        BMapManager.init();
        if (mRoutePlanSearch == null) {
            mRoutePlanSearch = RoutePlanSearch.newInstance();
        }

        PlanNode from = PlanNode.withLocation(new LatLng(fromLatitude, fromLongitude));
        PlanNode to = PlanNode.withLocation(new LatLng(toLatitude, toLongtitude));

        mRoutePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(from).to(to));
    }


    /**
     * The transit request also needs a city, which is passed to the option unchanged; the result
     * arrives the same way as in drivingSearch.
     */
    public void transitSearch(double fromLatitude, double fromLongitude, String city, double toLatitude, double toLongtitude) {

        BMapManager.init();
        if (mRoutePlanSearch == null) {
            mRoutePlanSearch = RoutePlanSearch.newInstance();
        }

        PlanNode from = PlanNode.withLocation(new LatLng(fromLatitude, fromLongitude));
        PlanNode to = PlanNode.withLocation(new LatLng(toLatitude, toLongtitude));

        mRoutePlanSearch.transitSearch((new TransitRoutePlanOption())
                .from(from)
                .city(city)
                .to(to));
    }


    /**
     * Same request shape as drivingSearch, using walking options.
     */
    public void walkingSearch(double fromLatitude, double fromLongitude, double toLatitude, double toLongtitude) {

        BMapManager.init();
        if (mRoutePlanSearch == null) {
            mRoutePlanSearch = RoutePlanSearch.newInstance();
        }

        PlanNode from = PlanNode.withLocation(new LatLng(fromLatitude, fromLongitude));
        PlanNode to = PlanNode.withLocation(new LatLng(toLatitude, toLongtitude));

        mRoutePlanSearch.walkingSearch((new WalkingRoutePlanOption())
                .from(from)
                .to(to));
    }


    /**
     * Same request shape as drivingSearch, using biking options.
     */
    public void bikingSearch(double fromLatitude, double fromLongitude, double toLatitude, double toLongtitude) {

        BMapManager.init();
        if (mRoutePlanSearch == null) {
            mRoutePlanSearch = RoutePlanSearch.newInstance();
        }

        PlanNode from = PlanNode.withLocation(new LatLng(fromLatitude, fromLongitude));
        PlanNode to = PlanNode.withLocation(new LatLng(toLatitude, toLongtitude));

        mRoutePlanSearch.bikingSearch((new BikingRoutePlanOption())
                .from(from).to(to));
    }
}
