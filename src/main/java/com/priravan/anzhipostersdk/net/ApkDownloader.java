/*
 * Downloads an ad's APK through a POST request on whichever thread runs this Runnable, streams it
 * into a temp file, and reports each stage as a message code to a DownloadHandler that owns the
 * status-bar notification. The constructor queues code 10 so the waiting notification appears
 * before run starts. writeStreamToFile sends 0 after each chunk, then 1 on completion or 4 on a
 * write failure, and run sends 3 when the request itself fails. The handler reads this object's
 * fields directly, so those fields are state shared between the two classes.
 */
package com.priravan.anzhipostersdk.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.RemoteViews;

import com.priravan.anzhipostersdk.core.RequestParams;
import com.priravan.anzhipostersdk.util.AppUtils;
import com.priravan.anzhipostersdk.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class ApkDownloader implements Runnable {
	int notificationId;
	int adId;
	String appName;
	String description;
	File apkFile;
	NotificationManager notificationManager;
	PendingIntent contentIntent;
	Notification notification = null;
	/**
	 * Built with Handler's no-argument constructor during field initialisation, so it binds to the
	 * looper of the thread that constructs the ApkDownloader, and messages sent from run() are
	 * handled on that thread.
	 */
	private Handler handler = new DownloadHandler(this);
	RequestParams request;
	
	public ApkDownloader(String appName,String description, int adId, RequestParams request) {
		this.appName = appName;
		this.description = description;
		this.adId = adId;
		this.request = request;
		// The random id names both the notification and the temp file, so two downloads of the
		// same app share neither; for example appName "Foo" with id 123 gives "Foo123.apk".
		notificationId = new Random().nextInt();
		contentIntent = PendingIntent.getActivity(request.context,
				100, new Intent(request.context, RemoteViews.class),
				PendingIntent.FLAG_ONE_SHOT);
		notificationManager = (NotificationManager) request.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		apkFile = AppUtils.createTempFile(request.context,
				appName + notificationId + ".apk");
		// Queued last so the notification manager, content intent and file are all set before the
		// handler's code 10 branch reads them.
		handler.obtainMessage(10).sendToTarget();
	}

	/**
	 * Copies the stream in chunks of up to 4 KB, flushing each one and sending the running byte
	 * count as arg1 and the total as arg2; if every read filled the buffer, a 10000-byte body
	 * would report 4096, 8192 and then 10000.
	 */
	private void writeStreamToFile(InputStream inputStream,
			File apkFileName, Handler handler,int contentLength) {
		OutputStream output = null;
		try {
			final File parentFile = apkFileName.getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			if (!apkFileName.exists()) {
				apkFileName.createNewFile();
			}
			output = new FileOutputStream(apkFileName);

			byte[] buffer = new byte[4 * 1024];
			int read;
			int readLength = 0;
			while ((read = inputStream.read(buffer)) != -1) {
				output.write(buffer, 0, read);
				output.flush();
				readLength += read;
				handler.obtainMessage(0, readLength, contentLength).sendToTarget();
			}

			output.close();
			inputStream.close();

			handler.obtainMessage(1).sendToTarget(); // downloadFile done
		} catch (Exception e) {
			handler.obtainMessage(4).sendToTarget(); // error: no mem
			Logger.log("Exception : write string to file");
			try {
				if (output != null)
					output.close();
				inputStream.close();
			} catch (IOException ioe) {
				Logger.logError(ioe);
			}
		}
	}
	/**
	 * Reads the package name from the downloaded archive without installing it, and returns null
	 * when the archive cannot be parsed or the lookup throws.
	 */
	protected String getApkPackageName(String apkFile) {
		try {
			PackageInfo pi = request.context.getPackageManager().getPackageArchiveInfo(apkFile, PackageManager.GET_ACTIVITIES);
			if(pi != null){
				return pi.applicationInfo.packageName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void run() {
		try {
			// An existing file at this path is replaced by an empty one before the download
			// begins.
			if(apkFile.exists()) {
				apkFile.delete();
				apkFile.createNewFile();
			}
			Object[] obj = NetUtil.downloadPost(request);
			// downloadPost returns null when a permission or the network is missing or the status
			// is not 200, and throwing here sends that case to the code 3 branch.
			if(obj==null)
				throw new RuntimeException("NetUtil.downloadPost result is null");
			// the content length is returned as a Long
			writeStreamToFile((InputStream) obj[0], apkFile, handler, ((Long) obj[1]).intValue());
		} catch (Exception e) {
			Logger.logError(e);
			handler.obtainMessage(3).sendToTarget(); // error: download failed
		}
	}
}
