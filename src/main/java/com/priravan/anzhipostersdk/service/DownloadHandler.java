/*
 * Receives the single outcome message sent by DownloadTask and updates the notification on this
 * handler's thread. Both cases read the title, content, save path, ad id, notification id and
 * progress Notification from the message bundle. Code 0 is success: an event is recorded, then the
 * file is either offered through a tap-to-open notification (mode 0) or opened at once, and an
 * event log entry is added. Code 1 is failure: the bundled reason is shown as a toast and in the
 * notification.
 */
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

	DownloadHandler(DownloadService service) {
		this.service = service;
	}

	public void handleMessage(Message message) {
		Bundle bundle = message.getData();
		String title = bundle.getString("adtitle");
		String content = bundle.getString("adcontent");
		String savePath = bundle.getString("savePath");
		int adId = bundle.getInt("adid");
		int notificationId = bundle.getInt("notificationId");
		Notification notification = bundle.getParcelable("updateNotification");
		switch (message.what) {
		case 0:
			// One open-file intent serves both modes: it is wrapped in a PendingIntent in mode 0
			// and started directly otherwise.
			Intent intent = AppUtils.getOpenFileIntent(Uri.fromFile(new File(
					savePath)));
			service.recordEvent("777", savePath);
			if (service.mode == 0) {
				PendingIntent openPendingIntent = PendingIntent.getActivity(
						service, 100, intent, PendingIntent.FLAG_ONE_SHOT);
				notification.setLatestEventInfo(service,
						title + "下载完毕", String.valueOf(content), openPendingIntent);
				// Auto-cancel is added to the existing flags so the finished notification
				// disappears once tapped.
				notification.flags = Notification.FLAG_AUTO_CANCEL | notification.flags;
	            notification.icon = android.R.drawable.stat_sys_download_done;   
				service.notificationManager.notify(notificationId, notification);
				Toast.makeText(
						service,
						title + "下载完毕！", Toast.LENGTH_SHORT).show();
			} else {
				service.notificationManager.cancel(notificationId);
				service.startActivity(intent);
			}
			EventLogCache.getInstance(service).addEvent(
					adId, 23,
					AppUtils.getCurrentTime());
			break;
		case 1:
			Intent it = new Intent(service, RemoteViews.class);
			PendingIntent failPendingIntent = PendingIntent.getActivity(service,
					100, it, PendingIntent.FLAG_ONE_SHOT);
			// DownloadTask puts the "faild" text into the bundle just before sending code 1.
			String faild = message.getData().getString("faild");
			Toast.makeText(service, faild, Toast.LENGTH_SHORT).show();
			notification.tickerText = faild;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.setLatestEventInfo(service, title, faild, failPendingIntent);
			service.notificationManager.notify(notificationId, notification);
			break;
		}
	}
}
