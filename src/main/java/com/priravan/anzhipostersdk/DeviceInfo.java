/*
 * Static helpers that read device, network, telephony and package details from Android system
 * services and return them as strings or ints. Each lookup catches its own failures and falls back
 * to a fixed default, so callers never see an exception. The defaults are fifteen zeros for IMEI
 * and IMSI, 4 for the operator, "unknow" for the network type and an empty string for most others.
 * Several methods check a permission through AppUtils.hasPermission before touching
 * TelephonyManager or WifiManager, and return the default when it is missing.
 */
package com.priravan.anzhipostersdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.priravan.anzhipostersdk.util.AppUtils;
import com.priravan.anzhipostersdk.util.Logger;

/**
 *
 * @ClassName: DeviceInfo
 * @Description: 获取手机设备信息的帮助类
 */
public class DeviceInfo {

	/**
	 * 获取设备型号
	 * 
	 * @return
	 */
	public static String getModel() {
		String model = android.os.Build.MODEL;
		return model;
	}

	/**
	 * 格式化wifi地址 返回ip地址格式
	 * 
	 * @param ipAddress
	 * @return
	 */
	private static String intToIp(int ipAddress) {
		return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "."
				+ ((ipAddress >> 24) & 0xFF);
	}

	/**
	 * 获取手机本地IP
	 * 
	 * @param context
	 * @return
	 */
	public static String getWifiIp(Context context) {
		String result;
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		int wifiState = wm.getWifiState();
		// When Wi-Fi is off or the connection info is absent, the result is an empty string rather
		// than an address.
		if (wifiState != WifiManager.WIFI_STATE_ENABLED) {
			result = "";
		} else {
			WifiInfo info = wm.getConnectionInfo();
			if (info == null) {
				result = "";
			} else {
				result = intToIp(info.getIpAddress());
			}
		}
		return result;
	}

	/**
	 * 获取IMEI，如果获取不到，则提供15位默认值
	 * 
	 * @param context
	 * @return
	 */
	public static String getImei(Context context) {
		try {
			// Without READ_PHONE_STATE the method returns the fifteen-zero default and never calls
			// TelephonyManager.
			if (!AppUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
				Log.e("Permission Denial", "Permission Denial:android.permission.READ_PHONE_STATE");
				return "000000000000000";
			}
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				StringBuffer imei = new StringBuffer();
				imei.append(tm.getDeviceId());
				// Appending a null device id to a StringBuffer writes the text "null", and that
				// text is turned into "0000" here; the loop below then pads it to fifteen zeros.
				imei = new StringBuffer(imei.toString().replace("null", "0000"));
				// Padding only lengthens the value: an id of fifteen or more characters is
				// returned unchanged.
				while (imei.length() < 15) {
					imei.append("0");
				}
				return imei.toString();
			}
			return "000000000000000";
		} catch (Throwable e) {
			e.printStackTrace();
			return "000000000000000";
		}
	}

	public static String getImsi(Context context) {
		StringBuffer imsiBuffer = new StringBuffer();
		try {
			String imsi = "";
			TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Without the permission the buffer stays empty and the loop below fills it with
			// fifteen zeros.
			if (AppUtils.hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
				imsi = telManager.getSubscriberId() == null ? "" : telManager.getSubscriberId();
				imsiBuffer.append(imsi);
			}
			while (imsiBuffer.length() < 15) {
				imsiBuffer.append("0");
			}
			return imsiBuffer.toString();
		} catch (Throwable e) {
			Logger.log(e.toString());
			// Fifteen zeros are appended to whatever the buffer already holds, so after a partial
			// read the result can be longer than fifteen characters.
			imsiBuffer.append("000000000000000");
		}
		return imsiBuffer.toString();
	}

	public static int getScreenShortSide(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// Taking the smaller dimension gives the same value in portrait and landscape, e.g. 1080
		// for a 1080 by 1920 display.
		int screenShortSide = Math.min(width, height);
		return screenShortSide;
	}

	/**
	 * 获取手机电话号码
	 * 
	 * @param context
	 * @return
	 */
	public static String getPhoneNumber(Context context) {
		String phoneNumber = "";
		try {
			if (!AppUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
				Log.e("Permission Denial", "Permission Denial:android.permission.READ_PHONE_STATE");
				return phoneNumber;
			}
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				// The line number is returned as the platform gives it, without padding or a
				// default substitute.
				phoneNumber = tm.getLine1Number();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return phoneNumber;
	}

	/**
	 * 获取电话运营商类型
	 * 4：未知
	 * 1：中国移动
	 * 2：中国联通
	 * 3：中国电信 
	 * 
	 * @param context
	 * @return 
	 */
	public static int getOperatorType(Context context) {
		// 4 is the fallback, kept when the permission, the TelephonyManager or a matching
		// subscriber id prefix is missing.
		int operatorType = 4;
		try {
			if (!AppUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
				Log.e("Permission Denial", "Permission Denial:android.permission.READ_PHONE_STATE");
				return operatorType;
			}
			TelephonyManager tmanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tmanager == null) {
			} else {
				String imsi = tmanager.getSubscriberId();
				// An empty or null id, or one whose prefix matches none of the four below, leaves
				// operatorType at 4.
				if (TextUtils.isEmpty(imsi)) {
				} else if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
					operatorType = 1;
				} else if (imsi.startsWith("46001")) {
					operatorType = 2;
				} else if (imsi.startsWith("46003")) {
					operatorType = 3;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return operatorType;
	}

	/**
	 * 获取网络类型
	 * 
	 * @param context
	 * @return
	 */
	public static String getNetworkType(Context context) {
		String networkType = "unknow";
		try {
			if (!AppUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
				Log.e("Permission Denial", "Permission Denial:android.permission.READ_PHONE_STATE");
				return networkType;
			}
			ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conManager != null) {
				NetworkInfo info = conManager.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					// The active network's type name is used only when that network reports itself
					// available; otherwise "unknow" is kept.
					networkType = info.getTypeName();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return networkType;
	}

	/**
	 * 获取设备操作系统平台
	 * 
	 * @param context
	 * @return
	 */
	public static String getPlatform(Context context) {
		// The platform code is a constant and does not depend on the context.
		return "1";
	}

	/**
	 * 获取设备操作系统版本
	 * 
	 * @param context
	 * @return
	 */
	public static String getSdkVersion(Context context) {
		return Build.VERSION.SDK;
	}

	/**
	 * 获取应用程序的版本号
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppVersionCode(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			// The numeric versionCode is turned into a string; if the package lookup fails, the
			// string "1.0" is returned instead.
			return String.valueOf(pm.getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return "1.0";
	}

	public static String getScreenSize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		int shortSide = Math.min(width, height);
		int longSide = Math.max(width, height);
		// The short side always comes first, e.g. a 1920 by 1080 landscape display gives
		// "1080X1920".
		return shortSide + "X" + longSide;
	}

	/**
	 * 获取WIFI硬件编号
	 * 
	 * @param context
	 * @return
	 */
	public static String getWifiMac(Context context) {
		String wifiMac = "";
		try {
			if (!AppUtils.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
				Log.e("Permission Denial", "Permission Denial:android.permission.ACCESS_WIFI_STATE!");
				// A missing permission gives null here, while Wi-Fi being off gives an empty
				// string.
				return null;
			}
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wm.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
				wifiMac = "";
			} else {
				WifiInfo info = wm.getConnectionInfo();
				wifiMac = info.getMacAddress();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return wifiMac;
	}

	/**
	 * 获取渠道号
	 * 
	 * @param context
	 * @return
	 */
	public static String getChannel(Context context) {
		String channelName = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// If the manifest has no meta-data, metaData is null and the resulting exception is
			// caught below, leaving channelName empty.
			channelName = appInfo.metaData.getString("channel");
		} catch (Exception e) {
			Log.e("Anzhi_Advert", "Not find channel from AndroidManifest.xml");
		}
		return channelName;
	}
}
