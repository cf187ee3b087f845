/*
 * Defines LogFilter.db, which holds a single table of integer ids used by HistoryDao. Version 3 is
 * passed to SQLiteOpenHelper. Upgrading from an older version drops the table, so stored ids are
 * lost and ids seen before count as new again.
 */
package com.priravan.anzhipostersdk.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class HistoryDbHelper extends SQLiteOpenHelper{

	
	private static final String version = "3";

	private static final String databaseName = "LogFilter.db";

	private static final String tableLogFilter = "LogFilter";
	
	public HistoryDbHelper(Context context)
	{
		super(context, databaseName, null, Integer.parseInt(version));
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer buffer = new StringBuffer();
		db.execSQL("DROP TABLE IF EXISTS " + tableLogFilter);
		buffer.append("create table if not exists ")
						.append(tableLogFilter).append("(")
						.append("id integer")
						.append(")");
		db.execSQL(buffer.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + tableLogFilter);
		onCreate(db);
	}

}
