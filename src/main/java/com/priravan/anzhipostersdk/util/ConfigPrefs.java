/*
 * Wraps one private SharedPreferences file named "config" with typed getters and setters and the
 * server address lookup. Each call fetches the preferences by name. Writes use commit, so they are
 * stored synchronously before the method returns and the next get sees them.
 */
package com.priravan.anzhipostersdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPrefs {

	/** 广告服务器的默认地址，可由设置"server"改为其他地址 */
	public static final String SERVER_URL = "http://ads.vendor.example/web/ad/";

	/**
	 * Returns the value saved under "server" when present, otherwise the built-in default address.
	 */
	public static String getServerUrl(Context ctx){
		return getString(ctx, "server", SERVER_URL);
	}

	/**
	 * Returns the preferences object so a caller can keep reading without fetching it again; the
	 * commit result is not reported.
	 */
	public static SharedPreferences saveInt(Context ctx,String key,int value){
		SharedPreferences sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
		sp.edit().putInt(key, value).commit();
		return sp;
	}
	
	public static void saveLong(Context ctx,String key,long value){
		SharedPreferences sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
		sp.edit().putLong(key, value).commit();
	}
	
	public static void saveString(Context ctx,String key,String value){
		SharedPreferences sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}
	
	/**
	 * SharedPreferences throws ClassCastException if the key holds a value of another type; the
	 * same holds for getLong and getString.
	 */
	public static int getInt(Context ctx,String key,int defaultValue){
		SharedPreferences sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
		return sp.getInt(key, defaultValue);
	}
	
	public static long getLong(Context ctx,String key,long defaultValue){
		SharedPreferences sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
		return sp.getLong(key, defaultValue);
	}
	
	public static String getString(Context ctx, String key, String defaultValue){
		SharedPreferences sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
		return sp.getString(key, defaultValue);
	}
}
