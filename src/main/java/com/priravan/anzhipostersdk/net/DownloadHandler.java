/*
 * Turns the download message codes sent by ApkDownloader into notification updates and toasts on
 * the handler's thread. Code 10 posts a waiting notification and 0 rewrites its progress text.
 * Code 1 replaces it with a completion notification whose tap opens an install intent for the
 * file, then records an event for the ad id. Codes 3 and 4 remove the notification and show a
 * toast.
 */
package com.priravan.anzhipostersdk.net;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.widget.Toast;

import com.priravan.anzhipostersdk.core.EventLogCache;
import com.priravan.anzhipostersdk.util.AppUtils;
import com.priravan.anzhipostersdk.util.Logger;

class DownloadHandler extends Handler {
	final ApkDownloader downloader;
	private String packageName;

	DownloadHandler(ApkDownloader apkDownloader) {
		downloader = apkDownloader;
	}

	/**
	 * Code 0 reuses the notification created by code 10; the constructor queues code 10 first, so
	 * it is handled before any progress message from run arrives on the same queue.
	 */
	public void handleMessage(Message msg) {
		if (msg.what == 10) {
			downloader.notification = new Notification(
					android.R.drawable.stat_sys_download, downloader.appName
							+ "开始下载...", System.currentTimeMillis());
			downloader.notification.setLatestEventInfo(
					downloader.request.context,
					downloader.appName + "等待下载中，请稍后...",
					downloader.description + "",
					downloader.contentIntent);
			downloader.notificationManager.notify(
					downloader.notificationId,
					downloader.notification);
		} else if (msg.what == 1) { // 下载完毕
			// The waiting notification is cancelled and a new one with the done icon is posted
			// under the same id; FLAG_AUTO_CANCEL removes it once it is tapped.
			downloader.notificationManager
					.cancel(downloader.notificationId);
			downloader.notification = new Notification(
					android.R.drawable.stat_sys_download_done,
					downloader.appName + "下载完毕",
					System.currentTimeMillis());
			// The package name is read from the saved archive and is only logged here.
			packageName = downloader
					.getApkPackageName(downloader.apkFile
							.getAbsolutePath());
			Logger.log("packageName:" + packageName);
			Intent intent = AppUtils.getInstallIntent(Uri.fromFile(downloader.apkFile));
			PendingIntent pendingIntent = PendingIntent.getActivity(
					downloader.request.context,
					100, intent,
					PendingIntent.FLAG_ONE_SHOT);
			downloader.notification.flags = Notification.FLAG_AUTO_CANCEL;
			downloader.notification.setLatestEventInfo(
					downloader.request.context,
					downloader.appName + "下载完毕",
					downloader.description + "",
					pendingIntent);
			downloader.notificationManager.notify(
					downloader.notificationId,
					downloader.notification);
			Toast.makeText(
					downloader.request.context,
					downloader.appName + "下载完毕！",
					Toast.LENGTH_SHORT).show();
			EventLogCache.getInstance(downloader.request.context).addEvent(downloader.adId,23,AppUtils.getCurrentTime());
		} else if (msg.what == 3) {
			// Setting notificationManager to null after the first error makes a later code 3 or 4
			// skip this block, so only one error toast is shown.
			if (downloader.notificationManager != null) {
				Toast.makeText(downloader.request.context,
						"网络异常！", Toast.LENGTH_SHORT)
						.show();
				downloader.notificationManager
						.cancel(downloader.notificationId);
				downloader.notificationManager = null;
			}
		} else if (msg.what == 0) {
			// The percentage is arg1*100/arg2 to two decimals, followed by the total size from
			// Formatter; for example 4096 of 10000 bytes shows 40.96% and the formatted size of
			// 10000 bytes.
			downloader.notification.setLatestEventInfo(
					downloader.request.context,
					downloader.appName + "正在下载",
					String.format("%.2f",
							(double) msg.arg1 * 100 / msg.arg2)
							+ "%"
							+ "(共"
							+ Formatter.formatFileSize(
									downloader.request.context,
									msg.arg2) + ")",
					downloader.contentIntent);
			downloader.notificationManager.notify(
					downloader.notificationId,
					downloader.notification);
		} else if (msg.what == 4) {
			if (downloader.notificationManager != null) {
				Toast.makeText(downloader.request.context,
						"没有可用的空间！", Toast.LENGTH_SHORT)
						.show();
				downloader.notificationManager
						.cancel(downloader.notificationId);
				downloader.notificationManager = null;
			}
		}
		super.handleMessage(msg);
	}
}
