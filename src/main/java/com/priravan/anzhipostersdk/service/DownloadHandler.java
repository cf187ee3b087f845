package com.priravan.anzhipostersdk.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.priravan.anzhipostersdk.core.EventLogCache;
import com.priravan.anzhipostersdk.util.AppUtils;

import java.io.File;

@SuppressLint("HandlerLeak")
class DownloadHandler extends Handler {

	final DownloadService service;

	DownloadHandler(DownloadService downloadservice) {
		super();
		this.service = downloadservice;
	}

	public void handleMessage(Message message) {
		Bundle bundle;
		String title;
		String content;
		String savePath;
		Notification notification;
		int adId;
		int notificationId;
		bundle = message.getData();
		title = bundle.getString("adtitle");
		content = bundle.getString("adcontent");
		savePath = bundle.getString("savePath");
		adId = bundle.getInt("adid");
		notificationId = bundle.getInt("notificationId");
		notification = (Notification) bundle.getParcelable("updateNotification");
		switch (message.what) {
		case 0:
			Intent intent = AppUtils.getOpenFileIntent(Uri.fromFile(new File(
					savePath)));
			service.recordEvent("777", savePath);
			if (service.mode == 0) {
				PendingIntent pendingintent1 = PendingIntent.getActivity(
						service, 100, intent, 0x40000000);
				notification.setLatestEventInfo(service,
						(new StringBuilder(String.valueOf(title))).append("下载完毕")
								.toString(), (new StringBuilder(String
								.valueOf(content))).toString(), pendingintent1);
				notification.flags = 0x10 | notification.flags;
	            notification.icon = android.R.drawable.stat_sys_download_done;   
				service.notificationManager.notify(notificationId, notification);
				Toast.makeText(
						service,
						(new StringBuilder(String.valueOf(title)))
								.append("下载完毕！").toString(), 0).show();
			} else {
				service.notificationManager.cancel(notificationId);
				service.startActivity(intent);
			}
			EventLogCache.getInstance(service).addEvent(
					Integer.valueOf(adId), Integer.valueOf(23),
					AppUtils.getCurrentTime());
			break;
		case 1:
			Intent it = new Intent(service, RemoteViews.class);
			PendingIntent pendingintent2 = PendingIntent.getActivity(service,
					100, it, 0x40000000);
			String faild = message.getData().getString("faild");
			Toast.makeText(service, faild, 0).show();
			notification.tickerText = faild;
			notification.flags = 0x10;
			notification.setLatestEventInfo(service, title, faild, pendingintent2);
			service.notificationManager.notify(notificationId, notification);
			break;
		}
	}
}
