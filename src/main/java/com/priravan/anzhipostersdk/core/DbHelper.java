/*
 * Opens the event log database "log.db" and creates the "log" table with one row per advert event.
 */
package com.priravan.anzhipostersdk.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DbHelper extends SQLiteOpenHelper {

	private static final String databaseName = "log.db";

	private static final String tableLog = "log";

	DbHelper(Context context) {
		// Schema version 1; raising it runs onUpgrade.
		super(context, databaseName, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The columns match EventRecord: ID for the advert id, et for the event type, tm for the
		// time.
		db.execSQL("create table if not exists " + tableLog + "(ID integer,et integer,tm integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops the table, so every event not yet reported is lost.
		db.execSQL("DROP TABLE IF EXISTS " + tableLog);
		onCreate(db);
	}
}
