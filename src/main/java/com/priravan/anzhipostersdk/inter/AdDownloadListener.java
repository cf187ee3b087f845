/*
 * Hands WebView download requests to DownloadService. When a page starts a download, the listener
 * shows a short toast and starts the service with an intent. The intent carries the URL, a title
 * cut from the URL, the ad id and a non-post flag with an empty body.
 */
package com.priravan.anzhipostersdk.inter;

import android.content.Context;
import android.content.Intent;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.priravan.anzhipostersdk.core.AdInfo;
import com.priravan.anzhipostersdk.service.DownloadService;

/**
 * 广告下载监听
 * 
 */
public class AdDownloadListener implements DownloadListener {

	/**
	 * Ad whose id is attached to every download this listener starts.
	 */
	private AdInfo adInfo;
	Context context;
	public AdDownloadListener(Context context,AdInfo adInfo) {
		this.context = context;
		this.adInfo = adInfo;
	}

	private void startDownload(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
		Intent it = new Intent(context, DownloadService.class);
		it.putExtra("adview_url", url);
		// Title is the text after the last slash, so "a/b/app.apk" gives "app.apk"; with no slash
		// lastIndexOf is -1 and the whole URL is used.
		it.putExtra("title", url.substring(url.lastIndexOf("/") + 1));
		it.putExtra("content", "下载完成");
		it.putExtra("adid", adInfo.id);
		it.putExtra("isPost", false);
		it.putExtra("requestContent", "");
		context.startService(it);
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// 如果浏览器链接有下载链接，就直接点击下载
		startDownload(url, userAgent, contentDisposition, mimetype,
				contentLength);
	}

}
