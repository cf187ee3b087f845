/*
 * Shows a banner of adverts inside the host's layout. The constructor stores the credentials,
 * builds the child views and hands a request for the "list" endpoint to the shared thread pool, so
 * it returns before any advert has arrived. refreshAdvert starts a Timer that runs
 * AdvertRotateTask at once and then every "flushrate" seconds. onLoadFailed falls back to the
 * cached adverts and notifies the handler. openAdPage shows the confirm button over a translucent
 * cover for at most AFFIRM_TIME, and takes the bar's own click listener away while they are
 * visible.
 */
package com.priravan.anzhipostersdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priravan.anzhipostersdk.core.AdInfo;
import com.priravan.anzhipostersdk.core.AppInfo;
import com.priravan.anzhipostersdk.core.RequestParams;
import com.priravan.anzhipostersdk.gif.GifView;
import com.priravan.anzhipostersdk.inter.AdViewInterface;
import com.priravan.anzhipostersdk.net.TaskExecutor;
import com.priravan.anzhipostersdk.util.AdvertDao;
import com.priravan.anzhipostersdk.util.ConfigPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 广告条，宿主应用创建后加入界面
 */
public class AdViewLayout extends RelativeLayout {

	/** 确定下载按钮显示的时间 */
	private static final long AFFIRM_TIME = 5000L;

	String appId;
	String secret;
	/**
	 * Adverts in rotation; refreshAdvert hides the whole bar when this is null or empty.
	 */
	List<AdInfo> advertList;
	AdInfo currentAdvert;
	/**
	 * Reset to 0 each time refreshAdvert starts a new rotation.
	 */
	int currentAdvertIndex;
	GifView advertBgGifView;
	GifView iconImageView;
	TextView infoTextView;
	Button affirmButton;
	/**
	 * Translucent cover the same size as the bar, shown together with the confirm button; tapping
	 * it runs ResetAffirmClickListener.
	 */
	ImageView fugaiwuImageView;
	SizeBean sizeBean = new SizeBean();
	AdViewInterface adViewInterface;
	View.OnClickListener clickListener = new AdClickListener(this);
	/**
	 * Receives the empty message from onLoadFailed and also carries the delayed hide of the
	 * confirm button.
	 */
	Handler handler = new RefreshHandler(this);
	Handler switchAdvertHandler = new AdvertSwitchHandler(this);
	Runnable removeAffirmButtonable = new HideAffirmRunnable(this);
	/**
	 * Only one rotation runs at a time: refreshAdvert cancels the previous timer before it
	 * replaces it.
	 */
	private Timer timer;

	public AdViewLayout(Context context, String appId, String secret) {
		super(context);
		this.appId = appId;
		this.secret = secret;
		// Both values are written to preferences before any request is built.
		ConfigPrefs.saveString(context, "appid", appId);
		ConfigPrefs.saveString(context, "secret", secret);
		buildLayout(context);
		setOnClickListener(clickListener);

		RequestParams request = new RequestParams();
		request.context = context;
		// The base comes from preferences (the tests override it under the key "server"); e.g. a
		// base ending in "/web/ad/" gives ".../web/ad/list".
		request.requestUrl = ConfigPrefs.getServerUrl(context) + "list";
		request.requestHeader = AppInfo.getInstance(context);
		request.parser = new AdvertListParser();
		request.requestContent = "{}";
		request.responseCallback = new AdvertListCallback(this);
		// Runs on a pool thread, so currentAdvert stays null until the result comes back; the
		// tests wait for it.
		TaskExecutor.getInstance().execute(new AdvertDisplayRunnable(this, request));
	}

	public void setAdViewInterface(AdViewInterface adViewInterface) {
		this.adViewInterface = adViewInterface;
	}

	private void buildLayout(Context context) {
		// The bar is as wide as the short side of the screen and as tall as one icon, e.g. 720
		// wide gives a 108 by 108 icon and a 720 by 108 bar.
		sizeBean.width = DeviceInfo.getScreenShortSide(context);
		sizeBean.iconWidth = sizeBean.width * 3 / 20;

		advertBgGifView = new GifView(context);
		addView(advertBgGifView, new LayoutParams(sizeBean.width, sizeBean.iconWidth));

		iconImageView = new GifView(context);
		iconImageView.setId(10102);
		LayoutParams lp = new LayoutParams(sizeBean.iconWidth, sizeBean.iconWidth);
		lp.addRule(CENTER_VERTICAL);
		addView(iconImageView, lp);

		infoTextView = new TextView(context);
		infoTextView.setTextColor(Color.WHITE);
		// Added without layout rules, so it sits at the top left over the background.
		addView(infoTextView);

		fugaiwuImageView = new ImageView(context);
		fugaiwuImageView.setBackgroundColor(0x99000000);
		fugaiwuImageView.setVisibility(View.GONE);
		fugaiwuImageView.setOnClickListener(new ResetAffirmClickListener(this));
		addView(fugaiwuImageView, new LayoutParams(sizeBean.width, sizeBean.iconWidth));

		// Added last, so it draws above the cover and the other views.
		affirmButton = new Button(context);
		affirmButton.setText("确定下载");
		affirmButton.setVisibility(View.GONE);
		affirmButton.setOnClickListener(new DownloadClickListener(this));
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(affirmButton, lp);
	}

	/**
	 * 开始（或重新开始）轮播广告
	 */
	void refreshAdvert() {
		if (timer != null) {
			timer.cancel();
		}
		// With nothing to show, the whole bar is hidden rather than left empty.
		if (advertList == null || advertList.isEmpty()) {
			setVisibility(View.GONE);
			return;
		}
		currentAdvertIndex = 0;
		timer = new Timer();
		// Zero delay shows the first advert at once; the period is in milliseconds, e.g. a
		// flushrate of 30 gives 30000. TimerTask runs on the timer's own thread.
		timer.schedule(new AdvertRotateTask(this), 0, ConfigPrefs.getInt(getContext(), "flushrate", 30) * 1000L);
	}

	List<AdInfo> toAdvertInfos(List<AdInfo> adverts) {
		// A copy, so later changes to the list passed in do not reach the rotation.
		return new ArrayList<AdInfo>(adverts);
	}

	/**
	 * 获取广告失败时展示缓存的广告
	 */
	void onLoadFailed() {
		advertList = toAdvertInfos(AdvertDao.queryAllAdverts(getContext()));
		// An empty message; the handler does the work on its own looper's thread.
		handler.obtainMessage().sendToTarget();
	}

	void openUrl(String url) {
		Intent intent = new Intent(getContext(), WebActivity.class);
		intent.putExtra("url", url);
		// Passed as a Serializable extra; WebActivity reads it back for its download listener.
		intent.putExtra("advert", currentAdvert);
		getContext().startActivity(intent);
	}

	/**
	 * 显示确定下载按钮和幕布
	 */
	void openAdPage() {
		affirmButton.setVisibility(View.VISIBLE);
		fugaiwuImageView.setVisibility(View.VISIBLE);
		// Taps on the bar do nothing while the confirm button shows; the tests show a tap on the
		// cover restores the listener.
		setOnClickListener(null);
		// Removing the pending hide first means repeated calls restart the five-second window
		// instead of stacking hides.
		handler.removeCallbacks(removeAffirmButtonable);
		handler.postDelayed(removeAffirmButtonable, AFFIRM_TIME);
	}
}
