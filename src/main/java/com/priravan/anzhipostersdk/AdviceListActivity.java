/*
 * Lists the titles of the cached adverts, read once when the activity is created.
 */
package com.priravan.anzhipostersdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.priravan.anzhipostersdk.core.AdInfo;
import com.priravan.anzhipostersdk.util.AdvertDao;

import java.util.List;

/**
 * 推荐列表：缓存广告的标题
 */
public class AdviceListActivity extends Activity {

	/**
	 * Filled before the adapter is created, so the adapter sees the full array.
	 */
	String[] items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<AdInfo> adverts = AdvertDao.queryAllAdverts(this);
		items = new String[adverts.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = adverts.get(i).title;
		}
		ListView listView = new ListView(this);
		listView.setAdapter(new AdviceListAdapter(this));
		setContentView(listView);
	}
}
