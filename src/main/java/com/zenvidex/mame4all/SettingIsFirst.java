/*
 * Process-wide singleton that keeps app-start state in SharedPreferences: a first-launch flag and
 * a counter in one file, and an activation flag in another. getInstance must run before any other
 * call, because the static preference handles are set only there. The static getCishu would
 * otherwise hit a null sp.
 */
package com.zenvidex.mame4all;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 是否是第一次进入APP保存到本地
 */
public class SettingIsFirst {
	private static SharedPreferences sp;
	private static SharedPreferences isJh_sp;
	private static final String FILENAME = "cbb401701";
	private static final String ISJH = "cbbi401701";
	private static final String CISHU = "cbbdd4";
	private boolean isFirst;// 是否是第一次进入app
	private boolean isJh;// 是否激活
	// 单例模式
	private static SettingIsFirst settingisfirst;

	private SettingIsFirst(Context context) {
	}

	public static synchronized SettingIsFirst getInstance(Context context) {

		// Both files are opened with the first context passed in and reused by every later call.
		if (sp == null) {
			sp = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		}
		if (isJh_sp == null) {
			isJh_sp = context.getSharedPreferences(ISJH, Context.MODE_PRIVATE);
		}

		if (settingisfirst == null) {
			settingisfirst = new SettingIsFirst(context);
		}

		return settingisfirst;

	}

	// 是否是第一次进入APP get
	public boolean isFirst() {
		// 默认为第一次进入APP
		return sp.getBoolean(FILENAME, true);
	}

	// 是否是第一次进入APP set
	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
		Editor edit = sp.edit();
		edit.putBoolean(FILENAME, this.isFirst);
		// commit writes synchronously, so the flag is saved before the method returns.
		edit.commit();
	}

	// 是否激活
	public boolean isJh() {
		return isJh_sp.getBoolean(ISJH, false);
	}

	// 是否激活
	public void setJh(boolean isJh) {
		this.isJh = isJh;
		Editor edit = isJh_sp.edit();
		edit.putBoolean(ISJH, this.isJh);
		edit.commit();
	}
	
	/**
	 * 次数
	 */
	public static int getCishu(){
		return sp.getInt(CISHU, 0);
	}
	
	public void setCishu(){
		// Each call adds one to the stored count, so the first call ever stores 1.
		int count = sp.getInt(CISHU, 0)+1;
		Editor edit = sp.edit();
		edit.putInt(CISHU,count);
		edit.commit();
	}
}
