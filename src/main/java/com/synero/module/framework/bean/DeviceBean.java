/*
 * Holds one snapshot of device, screen, carrier, connection and push values as plain private
 * fields, each with its own getter and setter. It does no checks or conversion, so whatever fills
 * it decides the formats and units, and any String field is null until it is set.
 */
package com.synero.module.framework.bean;

/**
 * Device, screen, carrier, connection and push-client values of this device (DeviceUtils.deviceInfo).
 */
public class DeviceBean extends BaseBean {

	private String deviceId;
	private String deviceFactory;
	private String deviceName;
	private String platform;
	private String osVersion;
	/**
	 * The screen sizes, dip and scale are primitives that default to 0 rather than null, so a
	 * reader cannot tell an unset value from a real zero.
	 */
	private int scrnWidth;
	private int scrnHeight;
	private int dip;
	private float scale;
	private String carrier;
	private String connectionType;
	/**
	 * Kept under its short name as it stands; callers rely on the getter and setter named after
	 * it.
	 */
	private String gtGiuid;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceFactory() {
		return deviceFactory;
	}

	public void setDeviceFactory(String deviceFactory) {
		this.deviceFactory = deviceFactory;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public int getScrnWidth() {
		return scrnWidth;
	}

	public void setScrnWidth(int scrnWidth) {
		this.scrnWidth = scrnWidth;
	}

	public int getScrnHeight() {
		return scrnHeight;
	}

	public void setScrnHeight(int scrnHeight) {
		this.scrnHeight = scrnHeight;
	}

	public int getDip() {
		return dip;
	}

	public void setDip(int dip) {
		this.dip = dip;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}

	public String getGtGiuid() {
		return gtGiuid;
	}

	public void setGtGiuid(String gtGiuid) {
		this.gtGiuid = gtGiuid;
	}
}
