/*
 * Two jobs in one receiver: a package-added broadcast whose package matches a cached advert logs
 * an event for that advert, and any other broadcast, when the network is up, posts every logged
 * event to the "report" endpoint. Once the server answers, onAdvertsLoaded clears the log.
 */
package com.priravan.anzhipostersdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priravan.anzhipostersdk.core.AppInfo;
import com.priravan.anzhipostersdk.core.EventLogCache;
import com.priravan.anzhipostersdk.core.EventRecord;
import com.priravan.anzhipostersdk.core.RequestParams;
import com.priravan.anzhipostersdk.inter.AdvertResponseListener;
import com.priravan.anzhipostersdk.net.NetUtil;
import com.priravan.anzhipostersdk.net.TaskExecutor;
import com.priravan.anzhipostersdk.util.AdvertDao;
import com.priravan.anzhipostersdk.util.AppUtils;
import com.priravan.anzhipostersdk.util.ConfigPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 记录广告应用的安装，网络可用时上报事件日志
 */
public class AdvertReceiver extends BroadcastReceiver implements AdvertResponseListener {

	/**
	 * Kept because onAdvertsLoaded runs later, on a pool thread, after onReceive has returned.
	 */
	private Context context;

	@Override
	public void onReceive(Context ctx, Intent intent) {
		context = ctx.getApplicationContext();
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			// A package URI's scheme-specific part is the package name.
			int id = AdvertDao.queryIdByPackage(context, intent.getData().getSchemeSpecificPart());
			// -1 means no cached advert has that package.
			if (id != -1) {
				// Logs event type 24 for that advert, with the time in seconds.
				EventLogCache.getInstance(context).addEvent(id, 24, AppUtils.getCurrentTime());
			}
		} else if (NetUtil.isNetworkAvailable(context)) {
			try {
				RequestParams request = new RequestParams();
				request.context = context;
				request.requestUrl = ConfigPrefs.getServerUrl(context) + "report";
				request.requestHeader = AppInfo.getInstance(context);
				request.requestContent = toJson(EventLogCache.getInstance(context).queryAllEvents());
				request.responseCallback = this;
				// The upload runs on a pool thread and the answer comes back to onAdvertsLoaded.
				TaskExecutor.getInstance().execute(new PostUpdateTask(request));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps each event type name to its list of EventRecord, e.g.
	 * {"view":[{"id":101,"et":…,"tm":…}]}.
	 */
	private String toJson(Map logs) throws JSONException {
		JSONObject json = new JSONObject();
		for (Object type : logs.keySet()) {
			JSONArray records = new JSONArray();
			for (Object o : (List) logs.get(type)) {
				EventRecord record = (EventRecord) o;
				records.put(new JSONObject().put("id", record.id).put("et", record.eventType).put("tm", record.time));
			}
			json.put((String) type, records);
		}
		return json.toString();
	}

	/**
	 * 服务器接受上报后清空日志
	 */
	@Override
	public void onAdvertsLoaded(Object data) {
		// A null answer leaves the log intact, so the same events are sent again on the next
		// broadcast.
		if (data != null) {
			EventLogCache.getInstance(context).clearLog();
		}
	}
}
