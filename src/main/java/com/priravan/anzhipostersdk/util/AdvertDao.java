/*
 * Caches advert records in the local SQLite table Advert. One method replaces the whole cached set
 * with a new list, another reads every row back as AdInfo objects, and a third finds a row's id by
 * package name. Every call opens its own database through AdvertDbHelper and closes it before
 * returning, so no connection is shared between calls. The read depends on the column order that
 * AdvertDbHelper defines.
 */
package com.priravan.anzhipostersdk.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.priravan.anzhipostersdk.core.AdInfo;

import java.util.ArrayList;
import java.util.List;

public class AdvertDao
{
	public static int queryIdByPackage(Context context,String pkgName)
	{
		// Stays -1 when no row matches the package name; if several rows share the name, only the
		// first row the cursor yields is used.
		int id = -1;
		SQLiteDatabase database = new AdvertDbHelper(context).getReadableDatabase();
		// String.valueOf turns a null package name into the text "null", so a null argument
		// searches for that literal text.
		Cursor cursor = database.rawQuery("select id from Advert where pkgname=?", new String[]{String.valueOf(pkgName)});
		if(cursor!=null && cursor.moveToNext())
			id =  cursor.getInt(0);
		cursor.close();
		database.close();
		return id;
	}
	
	public static List<AdInfo> queryAllAdverts(Context context)
	{
		List<AdInfo> adverts = new ArrayList<AdInfo>();
		SQLiteDatabase database = new AdvertDbHelper(context).getReadableDatabase();
		// "select *" returns columns in table definition order, so every positional getter below
		// depends on the column order in AdvertDbHelper.onCreate; inserting or moving a column
		// there shifts these indices.
		Cursor cursor = database.rawQuery("select * from Advert", null);
		while(cursor!=null && cursor.moveToNext())
		{
			// Columns are passed in table order, index 0 id through 20 softurl; the integer
			// columns id, adtype, showmodel, starttime, endtime and platform (0, 2, 3, 11, 12, 16)
			// use getInt, and all others are read as strings.
			AdInfo ad = new AdInfo(
					cursor.getInt(0),
					cursor.getString(1),
					cursor.getInt(2),
					cursor.getInt(3),
					cursor.getString(4),
					cursor.getString(5),
					cursor.getString(6),
					cursor.getString(7),
					cursor.getString(8),
					cursor.getString(9),
					cursor.getString(10),
					cursor.getInt(11),
					cursor.getInt(12),
					cursor.getString(13),
					cursor.getString(14),
					cursor.getString(15),
					cursor.getInt(16),
					cursor.getString(17),
					cursor.getString(18),
					cursor.getString(19),
					cursor.getString(20)
			);
			adverts.add(ad);
		}
		cursor.close();
		database.close();
		return adverts;
	}
	
	public static void saveAllAdverts(Context context,List<AdInfo> advertData)
	{
		SQLiteDatabase database = new AdvertDbHelper(context).getWritableDatabase();
		// All existing rows are deleted first, so afterwards the table holds exactly the given
		// list; an empty list leaves it empty.
		database.execSQL("delete from Advert");
		ContentValues values;
		for(AdInfo info : advertData)
		{
			values = new ContentValues();
			values.put("id", info.id);
			values.put("adno", info.adno);
			values.put("adtype", info.adtype);
			values.put("showmodel", info.showmodel);
			values.put("adtitle", info.adtitle);
			values.put("adcontent", info.adcontent);
			values.put("logourl", info.logourl);
			values.put("img1", info.img1);
			values.put("img2", info.img2);
			values.put("img3", info.img3);
			values.put("img4", info.img4);
			values.put("starttime", info.starttime);
			values.put("endtime", info.endtime);
			values.put("displaytime", info.displaytime);
			values.put("displaytimerange", info.displaytimerange);
			values.put("operator", info.operator);
			values.put("platform", info.platform);
			values.put("network", info.network);
			values.put("pkgname", info.pkgname);
			values.put("staturl", info.staturl);
			values.put("softurl", info.softurl);
			database.insert("Advert", null, values);
		}
		database.close();
	}
}
