/*
 * Creates and versions the database file cache2.db, which holds the single Advert table that
 * AdvertDao reads and writes. The schema version 4 is handed to SQLiteOpenHelper, so a device with
 * an older version gets onUpgrade. onUpgrade drops the table and rebuilds it empty, which discards
 * cached adverts instead of migrating them.
 */
package com.priravan.anzhipostersdk.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class AdvertDbHelper extends SQLiteOpenHelper {
	/**
	 * Parsed to an int in the constructor; raising it is what makes existing installs drop and
	 * rebuild the table after a column change.
	 */
	private static final String version = "4";

	private static final String databaseName = "cache2.db";

	private static final String tableAdvert = "Advert";
	
	public AdvertDbHelper(Context context)
	{
		super(context, databaseName, null, Integer.parseInt(version));
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer buffer = new StringBuffer();
		// Dropping first lets onCreate also serve as the rebuild step that onUpgrade calls.
		db.execSQL("DROP TABLE IF EXISTS " + tableAdvert);
		// The order of these columns is the index order that AdvertDao.queryAllAdverts reads by
		// position.
		buffer.append("create table if not exists ")
						.append(tableAdvert).append("(")
						.append("id integer,")
						.append("adno varchar,")
						.append("adtype integer,")
						.append("showmodel integer,")
						.append("adtitle varchar,")
						.append("adcontent varchar,")
						.append("logourl varchar,")
						.append("img1 varchar,")
						.append("img2 varchar,")
						.append("img3 varchar,")
						.append("img4 varchar,")
						.append("starttime integer,")
						.append("endtime integer,")
						.append("displaytime varchar,")
						.append("displaytimerange varchar,")
						.append("operator varchar,")
						.append("platform integer,")
						.append("network varchar,")
						.append("pkgname varchar,")
						.append("staturl varchar,")
						.append("softurl varchar")
						.append(")");
		db.execSQL(buffer.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + tableAdvert);
		onCreate(db);
	}
}
