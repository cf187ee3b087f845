/*
 * Remembers which log ids were already handled by storing them in the LogFilter table kept by
 * HistoryDbHelper. saveToHistory checks existsInHistory first and inserts only unseen ids, so each
 * id is stored once. Each call opens and closes its own database.
 */
package com.priravan.anzhipostersdk.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class HistoryDao {
	
	public static void saveToHistory(Context context,int logId){
		if(!existsInHistory(context, logId)){
			SQLiteDatabase database = new HistoryDbHelper(context).getWritableDatabase();
			ContentValues values=new ContentValues();
			values.put("id", logId);
			database.insert("LogFilter", null, values);
			database.close();
			Logger.log("向永久数据库插入数据");
		}
		
	}
	
	public static boolean existsInHistory(Context context,int logId){
		boolean exitsInHistory=false;
		SQLiteDatabase database = new HistoryDbHelper(context).getReadableDatabase();
		// Any matching row makes the result true; the id is bound as text.
		Cursor cursor = database.query("LogFilter", null, " id=? ", new String[]{logId+""},null,null,null);
		if(cursor!=null&&cursor.moveToNext()){
			exitsInHistory=true;
		}
		cursor.close();
		database.close();
		Logger.log("existInHistory:"+exitsInHistory);
		return exitsInHistory;
	}
	

}
