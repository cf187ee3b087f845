/*
 * Downloads one file to savePath on a worker thread and reports the result to DownloadService's
 * handler. The constructor prepares a Message whose bundle holds what DownloadHandler reads, and a
 * RequestParams for the POST path. run() makes sure the file exists, checks the network and calls
 * download(). It then sends code 0 on success, or code 1 with a "faild" text on any failure.
 * Progress is written into the shared notification after every buffer.
 */
package com.priravan.anzhipostersdk.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Message;

import com.priravan.anzhipostersdk.core.AppInfo;
import com.priravan.anzhipostersdk.core.RequestParams;
import com.priravan.anzhipostersdk.net.NetUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 下载任务
 * 
 */
class DownloadTask implements Runnable {

	String url;
	private RequestParams request;
	String title;
	String content;
	String savePath;
	// 显示在notification的消息id
	int notificationId;
	Notification notification;
	PendingIntent pendingIntent;
	Message message;
	private Bundle bundle;
	private String postData;
	private boolean isPost;

	final DownloadService service;

	DownloadTask(DownloadService service, String url, String title,
			String content, String savePath, String postData, int notificationId, int adId,
			Notification notification, PendingIntent pendingIntent,
			boolean isPost) {
		this.service = service;
		this.url = url;
		this.title = title;
		this.content = content;
		this.savePath = savePath;
		this.notificationId = notificationId;
		this.notification = notification;
		this.pendingIntent = pendingIntent;
		this.postData = postData;
		this.isPost = isPost;

		// The message is obtained once and sent exactly once from run(). The bundle is kept as a
		// field so run() can add the failure text before sending.
		message = service.handler.obtainMessage();
		bundle = new Bundle();
		bundle.putString("adtitle", title);
		bundle.putString("adcontent", content);
		bundle.putString("savePath", savePath);
		bundle.putInt("adid", adId);
		bundle.putInt("notificationId", notificationId);
		bundle.putParcelable("updateNotification", notification);
		message.setData(bundle);
		// 初始化requestParams
		request = new RequestParams();
		request.context = service;
		request.parser = null;
		request.requestContent = postData;
		request.requestUrl = url;
		request.requestHeader = AppInfo.getInstance(service);
		request.responseCallback = null;

	}

	/**
	 * 下载
	 * 
	 * @param isPost
	 * @return
	 * @throws Exception
	 */
	private long download(boolean isPost) throws Exception {
		long downLoadFileLength = 0L;
		InputStream input = null;
		FileOutputStream output = null;

		try {
			Object[] response = null;
			if (isPost) {
				response = NetUtil.downloadPost(request);
			} else {
				response = NetUtil.downloadGet(service, url);
			}
			// response[0] is the body stream and response[1] the total length as a Long; a
			// non-positive length aborts early, since it is the divisor for the percentage.
			input = (InputStream) response[0];
			long updateTotalSize = (Long) response[1];
			if (updateTotalSize <= 0) {
				throw new Exception("updateTotalSize<=0");
			}
			output = new FileOutputStream(new File(savePath));
			byte[] buffer = new byte[4096];

			int readedBytes;
			while ((readedBytes = input.read(buffer)) != -1) {
				output.write(buffer, 0, readedBytes);
				downLoadFileLength += readedBytes;
				// 更改状态栏进度
				notification.setLatestEventInfo(this.service, title, (""
						+ (int) (downLoadFileLength * 100 / updateTotalSize))
						+ "%", pendingIntent);
				service.notificationManager.notify(notificationId,
						notification);

			}

		} finally {
			// Both streams are closed even when reading throws, and the exception still reaches
			// run().
			if (input != null) {
				input.close();
			}
			if (output != null) {
				output.close();
			}
		}

		return downLoadFileLength;
	}

	@Override
	public void run() {
		message.what = 0;
		try { // 创建文件
			File saveFile = new File(savePath);
			if (!saveFile.exists()) {
				saveFile.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.what = 1;// faild message
			bundle.putString("faild", "没有存储卡");
			message.sendToTarget();
			return;
		}
		try {
			if (NetUtil.isNetworkAvailable(service)) {
				// Zero bytes read counts as a failure even when no exception was thrown.
				if (download(this.isPost) <= 0) {
					throw new RuntimeException("下载失败");
				}
				message.sendToTarget();// 下载成功
			} else {
				throw new RuntimeException("no avaiable net!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.what = 1;// faild message
			bundle.putString("faild", "下载失败");
			message.sendToTarget();
		}
	}
}
