/*
 * Both methods do nothing while enabled is false, and nothing in this class changes it.
 */
package com.priravan.anzhipostersdk.util;

import android.util.Log;

public class Logger
{
	private static boolean enabled = false;
	
	public static void log(String s)
	{
		if(enabled)
			Log.e("Acme_Advert", s);
	}
	
	public static void logError(Throwable e)
	{
		if(enabled)
			Log.e("Acme_Advert", "", e);
	}
}
