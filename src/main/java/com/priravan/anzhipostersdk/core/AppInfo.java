/*
 * Holds a lazily created singleton filled with device, network and app details for request
 * headers. getInstance builds the object once and then calls loadInfo, which reads appid from the
 * "config" SharedPreferences and fills every other field through DeviceInfo. After that the values
 * are never refreshed.
 */
package com.priravan.anzhipostersdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.priravan.anzhipostersdk.DeviceInfo;

public class AppInfo {

	public String appId;
	/** App版本名称 */
	public String appVersion;
	/** App版本号 */
	public String appVersionCode;
	/** IMEI号 */
	public String imei;
	/** ip地址 */
	public String ipAddress;
	/** 操作系统 */
	public String platform;
	/** 操作系统版本 */
	public String sdkVersion;
	/** 手机电话号码 */
	public String phoneNumber;
	/** 手机型号 */
	public String deviceModel;
	public String operatorType;
	/** 网络类型 */
	public String networkType;
	/**通道号码*/
	public String channel;
	/** 屏幕分辨率 */
	public String screenSize;
	/** 硬件WIFI地址 */
	public String wifiMac;

	private static AppInfo instance = null;

	public static AppInfo getInstance(Context context) {
		if (null == instance) {
			instance = new AppInfo(context);
			// loadInfo writes into the static instance, so it must run after the assignment above;
			// called on its own before getInstance, it fails on the null instance.
			loadInfo(context);
		}
		return instance;
	}

	public AppInfo(Context context) {
	}

	public static void loadInfo(Context context) {
		 SharedPreferences prefs = context.getSharedPreferences(
		 "config", 0);
		 // appId is null when no "appid" entry has been stored under "config".
		 instance.appId = prefs.getString("appid", null);
		// appVersion is a fixed literal and is not read from the package.
		instance.appVersion = "1.0";
		instance.imei = DeviceInfo.getImei(context);
		instance.ipAddress = DeviceInfo.getWifiIp(context);
		instance.platform = DeviceInfo.getPlatform(context);
		instance.sdkVersion = DeviceInfo.getSdkVersion(context);
		instance.appVersionCode = DeviceInfo.getAppVersionCode(context);
		instance.phoneNumber = DeviceInfo.getPhoneNumber(context);
		instance.deviceModel = DeviceInfo.getModel();
		// The operator code is stored as text, e.g. 4 becomes "4".
		instance.operatorType = (DeviceInfo.getOperatorType(context) + "");
		instance.networkType = DeviceInfo.getNetworkType(context);
		instance.screenSize = DeviceInfo.getScreenSize(context);
		instance.wifiMac = DeviceInfo.getWifiMac(context);
		instance.channel = DeviceInfo.getChannel(context);
	}
}
