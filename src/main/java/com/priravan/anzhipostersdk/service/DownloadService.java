/*
 * Downloads one file per start command. It names the file from the "title" extra, posts a progress
 * notification with the start id as its id, and passes everything to a DownloadTask on the shared
 * pool. That task reports back through the DownloadHandler built in onCreate.
 */
package com.priravan.anzhipostersdk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.priravan.anzhipostersdk.net.TaskExecutor;
import com.priravan.anzhipostersdk.util.AppUtils;
import com.priravan.anzhipostersdk.util.ConfigPrefs;

/**
 * 下载服务：每次启动下载一个文件，并在通知栏显示进度和结果
 */
public class DownloadService extends Service {

	Handler handler;
	NotificationManager notificationManager;
	/** 0：下载完毕时通知；其他：下载完毕直接打开 */
	int mode;

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new DownloadHandler(this);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String title = intent.getStringExtra("title");
		boolean isPost = intent.getBooleanExtra("isPost", false);
		// With isPost set, ".apk" is appended, e.g. "Puzzle Box" becomes "Puzzle Box.apk" in the
		// cache folder.
		String savePath = AppUtils.createTempFile(this, isPost ? title + ".apk" : title).getAbsolutePath();
		// The PendingIntent wraps an empty Intent, so the notification is not yet tied to the
		// downloaded file.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 100, new Intent(), 0);
		Notification notification = new Notification(android.R.drawable.stat_sys_download,
				title + "开始下载...", System.currentTimeMillis());
		notification.setLatestEventInfo(this, title, "0%", pendingIntent);
		// The start id is the notification id, so parallel downloads each get their own
		// notification.
		notificationManager.notify(startId, notification);
		TaskExecutor.getInstance().execute(new DownloadTask(this, intent.getStringExtra("adview_url"), title,
				intent.getStringExtra("content"), savePath, intent.getStringExtra("requestContent"), startId,
				intent.getIntExtra("adid", 0), notification, pendingIntent, isPost));
		// If the process is killed, the system does not restart the service with a null intent.
		return START_NOT_STICKY;
	}

	/**
	 * Stores the value in preferences under the given key.
	 */
	void recordEvent(String key, String value) {
		ConfigPrefs.saveString(this, key, value);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
