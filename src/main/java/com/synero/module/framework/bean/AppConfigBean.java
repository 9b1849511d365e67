/*
 * Holds the app's configuration as plain fields with getters and setters. The fields cover client
 * keys and secrets for the Sina, WX and QQ integrations, city, weather and bus settings,
 * about-screen text, a coordinate pair, a download directory, and app-name and sharing texts.
 * These fields live only in the object and are serialized with it through BaseBean. The three
 * token values work differently: they have no fields and instead read and write a private
 * SharedPreferences file named from AppCenter.INSTANCE.appkey() plus "_token". They therefore need
 * PalauApplication.getContext() to be ready, and they persist across instances and restarts.
 */
package com.synero.module.framework.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.utils.AppCenter;

/**
 * Each instance starts with every String null until its setter runs; only the token accessors
 * touch storage.
 */
public class AppConfigBean extends BaseBean {

	/**
	 * Fields use capitalized names, so a setter whose parameter is lowercase, as in
	 * setAppKey(appKey), can assign directly. A setter whose parameter matches the field exactly,
	 * such as setURLScheme or setWXAppId, needs this., or the assignment would only overwrite the
	 * parameter.
	 */
	private String AppKey;
	private String AppCode;
	private String URLScheme;
	private String SinaAppKey;
	private String SinaAppSecret;
	private String SinaRedirectUrl;
	private String WXAppId;
	private String WXAppSecret;
	private String QQAppId;
	private String QQAppKey;
	private String CityId;
	private String AboutTel;
	private String AboutUrl;
	private String AboutCopyright;
	private String WeatherId;
	private String WeatherCityName;
	private String BusCityName;
	/**
	 * Primitive doubles default to 0.0, so a coordinate that was never set reads as 0.0 and cannot
	 * be told apart from a real zero.
	 */
	private double lat;
	private double lng;
	private String DownloadDir;
	private String ClientSecretKey;

	/**
	 * Underscored fields keep their underscores in accessor names, e.g. getConfig_app_name and
	 * setShare_app_title.
	 */
	private String config_app_name;
	private String config_app_download_url;

	private String share_app_name;
	private String share_app_name_weibo;
	private String share_app_title;
	private String share_app_desc;
	private String share_app_download_url;


	public String getAppKey() {
		return AppKey;
	}

	public void setAppKey(String appKey) {
		AppKey = appKey;
	}

	public String getAppCode() {
		return AppCode;
	}

	public void setAppCode(String appCode) {
		AppCode = appCode;
	}

	public String getURLScheme() {
		return URLScheme;
	}

	public void setURLScheme(String URLScheme) {
		this.URLScheme = URLScheme;
	}

	public String getSinaAppKey() {
		return SinaAppKey;
	}

	public void setSinaAppKey(String sinaAppKey) {
		SinaAppKey = sinaAppKey;
	}

	public String getSinaAppSecret() {
		return SinaAppSecret;
	}

	public void setSinaAppSecret(String sinaAppSecret) {
		SinaAppSecret = sinaAppSecret;
	}

	public String getSinaRedirectUrl() {
		return SinaRedirectUrl;
	}

	public void setSinaRedirectUrl(String sinaRedirectUrl) {
		SinaRedirectUrl = sinaRedirectUrl;
	}

	public String getWXAppId() {
		return WXAppId;
	}

	public void setWXAppId(String WXAppId) {
		this.WXAppId = WXAppId;
	}

	public String getWXAppSecret() {
		return WXAppSecret;
	}

	public void setWXAppSecret(String WXAppSecret) {
		this.WXAppSecret = WXAppSecret;
	}

	public String getQQAppId() {
		return QQAppId;
	}

	public void setQQAppId(String QQAppId) {
		this.QQAppId = QQAppId;
	}

	public String getQQAppKey() {
		return QQAppKey;
	}

	public void setQQAppKey(String QQAppKey) {
		this.QQAppKey = QQAppKey;
	}

	public String getCityId() {
		return CityId;
	}

	public void setCityId(String cityId) {
		CityId = cityId;
	}

	public String getAboutTel() {
		return AboutTel;
	}

	public void setAboutTel(String aboutTel) {
		AboutTel = aboutTel;
	}

	public String getAboutUrl() {
		return AboutUrl;
	}

	public void setAboutUrl(String aboutUrl) {
		AboutUrl = aboutUrl;
	}

	public String getAboutCopyright() {
		return AboutCopyright;
	}

	public void setAboutCopyright(String aboutCopyright) {
		AboutCopyright = aboutCopyright;
	}

	public String getWeatherId() {
		return WeatherId;
	}

	public void setWeatherId(String weatherId) {
		WeatherId = weatherId;
	}

	public String getWeatherCityName() {
		return WeatherCityName;
	}

	public void setWeatherCityName(String weatherCityName) {
		WeatherCityName = weatherCityName;
	}

	public String getBusCityName() {
		return BusCityName;
	}

	public void setBusCityName(String busCityName) {
		BusCityName = busCityName;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getDownloadDir() {
		return DownloadDir;
	}

	public void setDownloadDir(String downloadDir) {
		DownloadDir = downloadDir;
	}

	public String getClientSecretKey() {
		return ClientSecretKey;
	}

	public void setClientSecretKey(String clientSecretKey) {
		ClientSecretKey = clientSecretKey;
	}

	public String getConfig_app_name() {
		return config_app_name;
	}

	public void setConfig_app_name(String config_app_name) {
		this.config_app_name = config_app_name;
	}

	public String getConfig_app_download_url() {
		return config_app_download_url;
	}

	public void setConfig_app_download_url(String config_app_download_url) {
		this.config_app_download_url = config_app_download_url;
	}

	public String getShare_app_name() {
		return share_app_name;
	}

	public void setShare_app_name(String share_app_name) {
		this.share_app_name = share_app_name;
	}

	public String getShare_app_name_weibo() {
		return share_app_name_weibo;
	}

	public void setShare_app_name_weibo(String share_app_name_weibo) {
		this.share_app_name_weibo = share_app_name_weibo;
	}

	public String getShare_app_title() {
		return share_app_title;
	}

	public void setShare_app_title(String share_app_title) {
		this.share_app_title = share_app_title;
	}

	public String getShare_app_desc() {
		return share_app_desc;
	}

	public void setShare_app_desc(String share_app_desc) {
		this.share_app_desc = share_app_desc;
	}

	public String getShare_app_download_url() {
		return share_app_download_url;
	}

	public void setShare_app_download_url(String share_app_download_url) {
		this.share_app_download_url = share_app_download_url;
	}


	/**
	 * The file name comes from AppCenter.INSTANCE.appkey(), not from this bean's AppKey field, so
	 * changing AppKey here does not switch token stores. A missing key returns "" rather than
	 * null.
	 */
	public String getAccessToken() {
		SharedPreferences shared = PalauApplication.getContext()
				.getSharedPreferences(AppCenter.INSTANCE.appkey() + "_token",
						Context.MODE_PRIVATE);
		return shared.getString("access_token","");
	}
	/**
	 * commit() writes synchronously, so the value is stored before this returns; passing null
	 * removes the key, after which getAccessToken returns "".
	 */
	public void setAccessToken(String accessToken) {
		SharedPreferences shared = PalauApplication.getContext()
				.getSharedPreferences(AppCenter.INSTANCE.appkey() + "_token",
						Context.MODE_PRIVATE);
		shared.edit()
				.putString("access_token", accessToken)
				.commit();
	}
	/**
	 * Uses the same file as the access token but its own key, so each of the three token values
	 * can be set or cleared on its own.
	 */
	public String getAccessTokenSecret() {
		SharedPreferences shared = PalauApplication.getContext()
				.getSharedPreferences(AppCenter.INSTANCE.appkey() + "_token",
						Context.MODE_PRIVATE);
		return shared.getString("access_token_secret", "");
	}
	public void setAccessTokenSecret(String accessTokenSecret) {
		SharedPreferences shared = PalauApplication.getContext()
				.getSharedPreferences(AppCenter.INSTANCE.appkey() + "_token",
						Context.MODE_PRIVATE);
		shared.edit()
				.putString("access_token_secret", accessTokenSecret)
				.commit();
	}
	/**
	 * Same file and pattern as the access token; returns "" when no refresh token has been stored.
	 */
	public String getRefreshToken() {
		SharedPreferences shared = PalauApplication.getContext()
				.getSharedPreferences(AppCenter.INSTANCE.appkey() + "_token",
						Context.MODE_PRIVATE);
		return shared.getString("refresh_token","");
	}
	public void setRefreshToken(String refreshToken) {
		SharedPreferences shared = PalauApplication.getContext()
				.getSharedPreferences(AppCenter.INSTANCE.appkey() + "_token",
						Context.MODE_PRIVATE);
		shared.edit()
				.putString("refresh_token", refreshToken)
				.commit();
	}
	
	

}
