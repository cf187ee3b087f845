/*
 * Receives the result of an advert request, saves the server settings and the advert list, and
 * signals the layout to show them. The result is an Object array holding the advert list at index
 * 0 and a config map at index 1. A null result or an empty list calls layout.onLoadFailed instead.
 */
package com.priravan.anzhipostersdk;

import android.os.Message;

import com.priravan.anzhipostersdk.core.AdInfo;
import com.priravan.anzhipostersdk.util.AdvertDao;
import com.priravan.anzhipostersdk.util.AppUtils;
import com.priravan.anzhipostersdk.util.ConfigPrefs;
import com.priravan.anzhipostersdk.util.ImageLoader;
import com.priravan.anzhipostersdk.util.Logger;
import com.priravan.anzhipostersdk.inter.AdvertResponseListener;

import java.util.ArrayList;
import java.util.HashMap;

class AdvertListCallback implements AdvertResponseListener{

		final AdViewLayout layout;
		
		AdvertListCallback(AdViewLayout vl){
			layout = vl;
		}
		
		@Override
		public void onAdvertsLoaded(Object data) {
			onAdvertsLoaded((Object[])data);
		}
		
		public void onAdvertsLoaded(Object[] data) {
			// data返回广告对象
			if (data == null) {
				Logger.log("获取广告，失败！");
				layout.onLoadFailed();
			} else {
				// These casts are unchecked. data must hold an ArrayList of AdInfo at index 0 and
				// a String-to-Integer map at index 1.
				ArrayList<AdInfo> response_ads = (ArrayList<AdInfo>) data[0];
				HashMap<String, Integer> adConf = (HashMap<String, Integer>) data[1];
				// If the map is non-empty, all five keys must be present, because a missing key
				// gives null and unboxing null for saveInt throws.
				if(adConf.size() > 0){
					ConfigPrefs.saveInt(layout.getContext(), "flushrate", adConf.get("flushrate"));
					ConfigPrefs.saveInt(layout.getContext(), "datatype", adConf.get("datatype"));
					ConfigPrefs.saveInt(layout.getContext(), "reqneton", adConf.get("reqneton"));
					ConfigPrefs.saveInt(layout.getContext(), "reqappon", adConf.get("reqappon"));
					ConfigPrefs.saveInt(layout.getContext(), "reqrate", adConf.get("reqrate"));
					ConfigPrefs.saveLong(layout.getContext(), "appConfUpdatetime", AppUtils.getCurrentTime());
				}
				if (response_ads.size() > 0) {
					Logger.log("print all adverts:");
					for (AdInfo adInfo : response_ads) {
						Logger.log(adInfo.toString());
					}
					// Cached images are cleared before the new list replaces the old one and is
					// saved.
					ImageLoader.clearImageCache(layout.getContext());

					layout.advertList = layout.toAdvertInfos(response_ads);

					AdvertDao.saveAllAdverts(layout.getContext(), layout.advertList);
					// The message carries no data, so its handler must read the new list from
					// layout.advertList.
					Message msg = layout.handler.obtainMessage();
					msg.sendToTarget();
				} else {
					Logger.log("获取广告，数据为空！");
					layout.onLoadFailed();
				}
			}
		}
	}
