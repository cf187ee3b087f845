/*
 * Stores ad event records in the SQLite table "log" through DbHelper and reads them back grouped
 * by event type. It is a singleton; every call to getInstance replaces the stored static context,
 * which addEvent passes to HistoryDao. Each synchronized method opens the database, does its work,
 * closes it and resets the public database field to null, so no connection stays open between
 * calls.
 */
package com.priravan.anzhipostersdk.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.priravan.anzhipostersdk.util.HistoryDao;
import com.priravan.anzhipostersdk.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventLogCache {

	private static Context context;
	private static EventLogCache instance = null;
	private final DbHelper dbHelper;
	public SQLiteDatabase database;

	private EventLogCache(Context ctx) {
		this.dbHelper = new DbHelper(ctx);
	}

	public static EventLogCache getInstance(Context ctx) {
		if (null == instance) {
			instance = new EventLogCache(ctx);
		}
		// The static context is overwritten on every call, even after the instance exists.
		context = ctx;
		return instance;
	}

	/**
	 * Columns are read by position: 0 as the id, 1 as the event type and 2 as the time. The cursor
	 * is closed once all rows are read.
	 */
	private List readEntries(Cursor c) {
		List entriesList = new ArrayList();
		while (c.moveToNext()) {
			EventRecord record = new EventRecord();
			record.id = c.getInt(0);
			record.eventType = c.getInt(1);
			record.time = c.getInt(2);
			entriesList.add(record);
		}
		c.close();
		return entriesList;
	}

	public synchronized Map queryAllEvents() {
		database = dbHelper.getReadableDatabase();
		Map logs = new HashMap();
		// Each event type gets its own query: et 21 goes under "view", 22 under "click", 23 under
		// "down" and 24 under "install"; other types are left out of the map.
		Cursor c0 = database.query("log", null, "et=?", new String[] { "21" }, null, null, null);
		logs.put("view", readEntries(c0));
		Cursor c1 = database.query("log", null, "et=?", new String[] { "22" }, null, null, null);
		logs.put("click", readEntries(c1));
		Cursor c2 = database.query("log", null, "et=?", new String[] { "23" }, null, null, null);
		logs.put("down", readEntries(c2));
		Cursor c3 = database.query("log", null, "et=?", new String[] { "24" }, null, null, null);
		logs.put("install", readEntries(c3));
		database.close();
		database = null;
		return logs;
	}

	public synchronized void addEvent(Integer id, Integer eventId, long time) {
		// Type 23 is recorded only once per id: an id already in HistoryDao's history is skipped.
		if ((eventId == 23) && (HistoryDao.existsInHistory(context, id))) {
			return;
		}
		database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("ID", id);
		values.put("et", eventId);
		values.put("tm", time);
		database.insert("log", null, values);
		database.close();
		database = null;
		if (eventId == 23) {
			// The id is added to history only after the row is inserted, so a later type 23 event
			// for the same id is ignored.
			HistoryDao.saveToHistory(context, id);
		}
	}

	public synchronized void clearLog() {
		database = dbHelper.getWritableDatabase();
		if (null != database && database.isOpen()) {
			// Every row of the log table is deleted, whatever its type.
			database.delete("log", null, null);
			database.close();
		}
		database = null;
		Logger.log("清空本地缓存日志！");
	}
}
