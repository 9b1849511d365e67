/*
 * Collects device and network facts into a DeviceBean and keeps one stable device identifier
 * across runs. getDeviceId asks getUDID, which tries the in-memory deviceId, then the SPUtils
 * preference, then a hidden file in the SD card root. Any valid hit found there is copied back
 * into the preference and the cache. When none is valid, it hashes the Android ID with
 * EncryptUtils.md5, or a pseudo ID when the Android ID is rejected, and storeUDID writes the hash
 * to all three places. The per-kind getters delegate to the IDs constants, which check the system
 * service and then the permission before reading.
 */
package com.synero.module.framework.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.bean.DeviceBean;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.UUID;
import java.util.regex.Pattern;

public class DeviceUtils{

	private static final String PROPERTY_SERIAL_NO = "ro.serialno";
	private static final String UNKNOWN = "unknown";

	private static final String SP_PALAU_UDID = "Palau_UDID";
	private static final String SP_PALAU_UDID_FILE = ".Palau_UDID";
	/**
	 * Used as the log text when the Android ID equals IDs.BUGGY_ANDROID_ID, and as the message of
	 * every DeviceIDNotUniqueException.
	 */
	private static final String ANDROID_ID_BUG_MSG = "The device suffers from the "
			+ "Android ID bug - its ID is the emulator ID : "
			+ IDs.BUGGY_ANDROID_ID;

	/**
	 * Only ever assigned a value that passes validUDID, so the empty start value just means the
	 * identifier has not been loaded or made yet in this process.
	 */
	private static String deviceId = ""; // 设备号缓存
	/**
	 * Set only through setImei and returned by getImei(); getImei(Context) reads the telephony
	 * service instead and never touches this field.
	 */
	private static String imei = "";	// 设备号IMEI


	/**
	 * Builds a fresh bean on each call. Because it calls getDeviceId, the first call in a process
	 * can also write the preference and the SD card file.
	 */
	public static DeviceBean deviceInfo(){
		DeviceBean info = new DeviceBean();
		Context context = PalauApplication.getContext();

		DisplayMetrics dimension = context.getResources().getDisplayMetrics();

		info.setDeviceId(getDeviceId());
		info.setDeviceFactory(Build.MANUFACTURER);
		info.setDeviceName(Build.MODEL);
		info.setPlatform("android");
		info.setOsVersion(Build.VERSION.RELEASE);

		if (dimension != null) {
			info.setScrnWidth(dimension.widthPixels);
			info.setScrnHeight(dimension.heightPixels);
		}

		if (dimension != null) {
			info.setDip(dimension.densityDpi);
		}

		if (dimension != null) {
			// Scale is densityDpi over the 160 dpi baseline, read back from the bean, so 480 dpi
			// gives 3.0 and 240 dpi gives 1.5.
			info.setScale(info.getDip() / 160.0F);
		}
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The carrier name needs no permission, so a missing READ_PHONE_STATE is only logged.
		try {
			assertPermission(context, "android.permission.READ_PHONE_STATE");
		} catch (SecurityException e) {
			Log.w("DeviceUtils", e.getMessage());
		}
		if (null == telManager) {
			Log.w("DeviceUtils", "Telephony Manager not available");
		} else {
			info.setCarrier(telManager.getSimOperatorName());
		}
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWInfo = (conManager == null) ? null : conManager
				.getActiveNetworkInfo();
		// Without a connectivity service or an active network the type is "UNKNOWN", so the checks
		// below never see null.
		info.setConnectionType(netWInfo != null ? netWInfo.getTypeName() : "UNKNOWN");

		// Mobile networks are reported as "WWAN" and any casing of "wifi" as "WIFI"; every other
		// type name, including "UNKNOWN", is kept as returned.
		if (info.getConnectionType().equalsIgnoreCase("MOBILE"))
			info.setConnectionType("WWAN");
		else if (info.getConnectionType().equalsIgnoreCase("WIFI"))
			info.setConnectionType("WIFI");
		String tempGtGuid = PreferenceUtil.getString(context, "X-Getui-Guid");

		// A missing or empty stored value is sent as "" rather than null.
		info.setGtGiuid(TextUtils.isEmpty(tempGtGuid) ? "" : tempGtGuid);
		return info;
	}


	/**
	 * Gives a new random value on every call, so unlike getDeviceId it is not stable across calls.
	 */
	public static String getUUID() {
		UUID uuid = UUID.randomUUID();
		Log.i("DeviceUtils", "getUUID() = {" + uuid.toString() + "}");
		return uuid.toString();
	}


	/**
	 * 获取唯一ID 优先取缓存，并对其做MD5加密
	 *
	 * @return
	 */
	public static String getDeviceId() {

		String udid = getUDID();
		// A new identifier is derived only when no stored one is valid, so a kept value survives
		// later changes to the Android ID.
		if (!validUDID(udid)) {
			String rawId = null;
			try {
				Context context = PalauApplication.getContext();
				rawId = IDs.ANDROID_ID.getId(context);
			} catch (DeviceIDException e) {
				Log.e("DeviceUtils", e.getLocalizedMessage());
			} finally {
				// The finally block runs whether ANDROID_ID returned or threw, so a null, empty or
				// rejected Android ID always falls back to the pseudo ID before hashing.
				if (rawId == null || rawId.isEmpty())
					rawId = getPseudoDeviceId();
			}
			// The lowercase 32-character hex hash satisfies validUDID, so storeUDID keeps it; the
			// raw ID itself is never stored.
			udid = EncryptUtils.md5(rawId);
			storeUDID(udid);
		}

		return udid;
	}

	/**
	 * Each of these synchronized wrappers returns "" on DeviceIDException and returns null when
	 * the enum finds no system service. The SecurityException from assertPermission is passed on
	 * to the caller.
	 */
	public static synchronized String getImei(Context context){
		try {
			return DeviceUtils.IDs.IMEI.getId(context);
		} catch (DeviceIDException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * getImsi
	 **/
	public static synchronized String getImsi(Context context){
		try {
			return DeviceUtils.IDs.IMSI.getId(context);
		} catch (DeviceIDException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * getSimSerialNo
	 **/
	public static synchronized String getSimSerialNo(Context context){
		try {
			return DeviceUtils.IDs.SIM_SERIAL_NO.getId(context);
		} catch (DeviceIDException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * getSerialNo
	 **/
	public static synchronized String getSerialNo(Context context){
		try {
			return DeviceUtils.IDs.SERIAL_NO.getId(context);
		} catch (DeviceIDException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * getAndroidId
	 **/
	public static synchronized String getAndroidId(Context context){
		try {
			return DeviceUtils.IDs.ANDROID_ID.getId(context);
		} catch (DeviceIDException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * getWifiId
	 **/
	public static synchronized String getWifiId(Context context){
		try {
			return DeviceUtils.IDs.WIFI_MAC.getId(context);
		} catch (DeviceIDException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * getBluetoothId
	 **/
	public static synchronized String getBluetoothId(Context context) {
		try {
			return DeviceUtils.IDs.BLUETOOTH_MAC.getId(context);
		} catch (DeviceIDException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Builds "35", then one digit per build field (its length modulo 10), then the current epoch
	 * seconds; a 7-character BOARD, for example, contributes the digit 7. The value differs
	 * between calls, and only the hash that getDeviceId stores stays stable.
	 */
	public static String getPseudoDeviceId() {
		long seconds = Calendar.getInstance().getTimeInMillis() / 1000L;


		String buildDigits = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
				+ Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10
				+ Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
				+ Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10
				+ Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10
				+ Build.TAGS.length() % 10 + Build.TYPE.length() % 10
				+ Build.USER.length() % 10;
		return buildDigits + seconds;
	}

	/**
	 * Checks the app's own package through the package manager and throws the unchecked
	 * SecurityException when the permission is not granted.
	 */
	private static void assertPermission(Context context, String permission) {
		if (context.getPackageManager().checkPermission(permission,
				context.getPackageName()) != PackageManager.PERMISSION_GRANTED)
			throw new SecurityException("Permission " + permission
					+ " is required");
	}

	public static String getImei() {
		return imei;
	}

	/**
	 * 设置IMEI
     */
	public static void setImei(String imei) {
		DeviceUtils.imei = imei;
	}

	private static String getUDID() {
		if (validUDID(deviceId)) {
			return deviceId;
		}
		// The empty default makes a missing preference fail validUDID, so the lookup moves on to
		// the file.
		String udid = (String) SPUtils.get(SP_PALAU_UDID, "");
		// 获取不到时从文件里取
		if (!validUDID(udid) && PathUtils.isSdCardAvailable()) {
			String fileUDID = PathUtils.getSDCardPath()
					+ File.separator + SP_PALAU_UDID_FILE;
			if (new File(fileUDID).exists()) {
				udid = FileUtils.readFile(fileUDID);
			}
		}

		// A valid value from the file is copied to the preference and the cache, so later calls
		// stop at an earlier lookup. An invalid value is still returned, and the caller must check
		// it.
		if (validUDID(udid)) {
			SPUtils.put(SP_PALAU_UDID, udid);
			deviceId = udid;
		}
		return udid;

	}

	/**
	 * Invalid input is ignored without error. Otherwise the cache and preference are set first,
	 * then the SD card file, when available, is deleted and rewritten; the writeFile result is not
	 * checked.
	 */
	private static void storeUDID(String udid) {
		if (!validUDID(udid)) {
			return;
		}
		deviceId = udid;

        SPUtils.put(SP_PALAU_UDID, udid);
		if (PathUtils.isSdCardAvailable()) {
			String fileUDID = PathUtils.getSDCardPath() + File.separator
					+ SP_PALAU_UDID_FILE;
			if (new File(fileUDID).exists()) {
				new File(fileUDID).delete();
			}
			FileUtils.writeFile(fileUDID, udid);
		}

	}

	/**
	 * Accepts exactly 32 hexadecimal characters in either case; the ^ and $ anchors make find()
	 * match only the whole string.
	 */
	private static boolean validUDID(String udid) {
		return udid != null
				&& !udid.equals("")
				&& (Pattern.compile("^[0-9a-fA-F]{32}$").matcher(udid).find());
	}

	/**
	 * Each constant reads one kind of identifier through getId. The telephony, Wi-Fi and Bluetooth
	 * ones return null when their service or adapter is missing and check the permission only
	 * after that.
	 */
	private enum IDs {
		IMEI {
			@Override
			String getId(Context context) {
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (null == telephonyManager) {
					w("Telephony Manager not available");
					return null;
				}
				assertPermission(context, Manifest.permission.READ_PHONE_STATE);
				return telephonyManager.getDeviceId();
			}
		},
		IMSI {
			@Override
			String getId(Context context) {
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (null == telephonyManager) {
					w("Telephony Manager not available");
					return null;
				}
				assertPermission(context, "android.permission.READ_PHONE_STATE");
				return telephonyManager.getSubscriberId();
			}
		},
		SIM_SERIAL_NO {
			@Override
			String getId(Context context) {
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (null == telephonyManager) {
					w("Telephony Manager not available");
					return null;
				}
				assertPermission(context, "android.permission.READ_PHONE_STATE");
				return telephonyManager.getSimSerialNumber();
			}
		},
		SERIAL_NO {
			@Override
			String getId(Context context) {
				// Passes "unknown" as the default for the serial-number system property.
				return SystemPropertiesProxy.get(context,
						"ro.serialno", "unknown");
			}
		},
		ANDROID_ID {
			@Override
			String getId(Context context) throws DeviceIDException {
				String id = Settings.Secure.getString(
						context.getContentResolver(), "android_id");

				if (id == null || id.equals("")) {
					throw new DeviceIDNotUniqueException();
				}

				if (BUGGY_ANDROID_ID.equals(id)) {
					e(ANDROID_ID_BUG_MSG);
					throw new DeviceIDNotUniqueException();
				}

				return id;
			}
		},
		WIFI_MAC {
			@Override
			String getId(Context context) {
				WifiManager wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				if (null == wifiManager) {
					w("Wifi Manager not available");
					return null;
				}

				assertPermission(context, "android.permission.ACCESS_WIFI_STATE");
				return wifiManager.getConnectionInfo().getMacAddress();
			}
		},
		BLUETOOTH_MAC {
			@Override
			String getId(Context context) {
				// getDefaultAdapter gives null on hardware without Bluetooth.
				BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				if (null == bluetoothAdapter) {
					IDs.w("Bluetooth Adapter not available");
					return null;
				}

				assertPermission(context, "android.permission.BLUETOOTH");
				return bluetoothAdapter.getAddress();
			}
		},
		PSEUDO_ID {
			@Override
			String getId(Context context) {
				// Never throws, though its value changes with the clock between calls.
				return DeviceUtils.getPseudoDeviceId();
			}
		};

		private static void w(String message) {
			Log.w("DeviceUtils", message);
		}

		private static void e(String message) {
			Log.e("DeviceUtils", message);
		}

		static final String BUGGY_ANDROID_ID = "9774d56d682e549c";

		/**
		 * Callers must handle both a thrown DeviceIDException and a null result.
		 */
		abstract String getId(Context context) throws DeviceIDException;

	}

	/**
	 * The no-argument and cause constructors carry the fixed NO_ANDROID_ID message; the string
	 * constructor takes its own.
	 */
	public static class DeviceIDException extends Exception {
		private static final long serialVersionUID = -8083699995384519417L;
		private static final String NO_ANDROID_ID = "Could not retrieve a device ID";

		public DeviceIDException() {
			super(NO_ANDROID_ID);
		}

		public DeviceIDException(Throwable cause) {
			super(NO_ANDROID_ID, cause);
		}

        public DeviceIDException(String message) { super(message); }
	}

	/**
	 * Always carries ANDROID_ID_BUG_MSG, even when thrown for a missing or empty Android ID.
	 */
	public static final class DeviceIDNotUniqueException extends DeviceIDException {
		private static final long serialVersionUID = -8940090896069484955L;

        public DeviceIDNotUniqueException() {
            super(ANDROID_ID_BUG_MSG);
        }
	}

	/**
	 * Finds a generated resource ID by reflection on the nested class packageName.R$type; type
	 * "drawable" with name "icon" reads R$drawable.icon. Any failure, such as an unknown class or
	 * field, returns 0.
	 */
	public static int getResid(Context context , String type, String name) {
		try {
			Class<?> cls = Class.forName(context.getPackageName() + ".R$" + type);
			Field field = cls.getField(name);
			// The field is static, so the argument given to get is ignored.
			return Integer.parseInt(field.get(field.getName()).toString());
		} catch (Exception ignore) {
		}
		return 0;
	}

	/**
	 * Returns true only when an active network exists and reports itself connected.
	 */
	public static boolean getNetStatus(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		if (null != networkInfo && networkInfo.isConnected()) {
			return true;
		}

		return false;
	}




}
