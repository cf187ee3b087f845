/*
 * Handles a tap on the confirm-download button. It hides the button straight away, builds an
 * encrypted download URL for the current advert, and hands that URL to DownloadService in an
 * intent.
 */
package com.priravan.anzhipostersdk;

import android.content.Intent;
import android.view.View;

import com.priravan.anzhipostersdk.util.AppUtils;
import com.priravan.anzhipostersdk.util.CipherUtils;
import com.priravan.anzhipostersdk.util.ConfigPrefs;
import com.priravan.anzhipostersdk.util.Logger;
import com.priravan.anzhipostersdk.service.DownloadService;

class DownloadClickListener implements View.OnClickListener {
	
	final AdViewLayout layout;
	
	DownloadClickListener(AdViewLayout vl){
		layout = vl;
	}
	
	@Override
	public void onClick(View arg0) {
		// 移除 确定下载 事件
		layout.handler.removeCallbacks(layout.removeAffirmButtonable);
		// 执行 确定下载 事件
		layout.handler.post(layout.removeAffirmButtonable);
		// 加密参数，然后下载
		
		String jsonStr = String.format(
				"{\'unixtime':%s,\'deviceid\':\'%s\',\'adid\':\'%s\',\'appid\':\'%s\',\'ip\':\'%s\'}", 
				AppUtils.getCurrentTime(),
				DeviceInfo.getImsi(layout.getContext()),
				layout.currentAdvert.id,
				layout.appId,
				DeviceInfo.getWifiIp(layout.getContext()));
		// The payload holds the time, IMSI, advert id, app id and Wi-Fi IP, and is encrypted below
		// with layout.secret.
		Logger.log("download-->hashcode:" + jsonStr);
		// Slashes in the ciphertext become "**" so the text stays one URL path segment. The full
		// URL is the server url, then "down/", the appId, "/" and that text.
		String encodeString = CipherUtils.encrypt(jsonStr, layout.secret).replace("/", "**");
		String adUrl = String.format("%s%s/%s/%s", ConfigPrefs.getServerUrl(layout.getContext()), "down", layout.appId, encodeString);
		String requestBody = String.format("{'adid':%s,'time':%s}", layout.currentAdvert.id, AppUtils.getCurrentTime());
		
		// DownloadService gets the URL, the advert's title, content and id, and a small JSON
		// request body, with isPost set to true.
		Intent downloadIntent = new Intent(layout.getContext(), DownloadService.class);
		downloadIntent.putExtra("adview_url", adUrl);
		downloadIntent.putExtra("title", layout.currentAdvert.title);
		downloadIntent.putExtra("content", layout.currentAdvert.content);
		downloadIntent.putExtra("adid", layout.currentAdvert.id);
		downloadIntent.putExtra("requestContent", requestBody);
		downloadIntent.putExtra("isPost", true);
		layout.getContext().startService(downloadIntent);
	}
}
