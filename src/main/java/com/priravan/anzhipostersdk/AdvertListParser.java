/*
 * Turns the list response into a two-element Object array: an ArrayList of AdInfo built from
 * "ads", then a HashMap of the integer settings in "conf".
 */
package com.priravan.anzhipostersdk;

import com.priravan.anzhipostersdk.core.AdInfo;
import com.priravan.anzhipostersdk.inter.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 解析广告列表：{"ads":[...],"conf":{...}} 转为 {ArrayList<AdInfo>, HashMap<String,Integer>}
 */
class AdvertListParser implements JsonParser {

	@Override
	public Object parse(String json) throws JSONException {
		JSONObject body = new JSONObject(json);
		// A body without "ads" throws JSONException, so the whole parse fails.
		JSONArray ads = body.getJSONArray("ads");
		ArrayList<AdInfo> adverts = new ArrayList<AdInfo>();
		for (int i = 0; i < ads.length(); i++) {
			JSONObject ad = ads.getJSONObject(i);
			// Only "id" is required; each other key falls back to "" or 0 when it is missing.
			adverts.add(new AdInfo(ad.getInt("id"), ad.optString("adno"), ad.optInt("adtype"),
					ad.optInt("showmodel"), ad.optString("adtitle"), ad.optString("adcontent"),
					ad.optString("logourl"), ad.optString("img1"), ad.optString("img2"),
					ad.optString("img3"), ad.optString("img4"), ad.optInt("starttime"),
					ad.optInt("endtime"), ad.optString("displaytime"), ad.optString("displaytimerange"),
					ad.optString("operator"), ad.optInt("platform"), ad.optString("network"),
					ad.optString("pkgname"), ad.optString("staturl"), ad.optString("softurl")));
		}
		HashMap<String, Integer> conf = new HashMap<String, Integer>();
		// "conf" is optional; without it the map stays empty.
		JSONObject confJson = body.optJSONObject("conf");
		if (confJson != null) {
			Iterator<String> keys = confJson.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// A value that is not a number throws and fails the whole parse.
				conf.put(key, confJson.getInt(key));
			}
		}
		return new Object[] { adverts, conf };
	}
}
