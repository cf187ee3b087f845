/*
 * On each message, shows the advert at index arg1 of the layout's list and sets up its background,
 * icon and text by displayType. Types 1 and 3 use a bundled background image, while types 2 and 4
 * load backgroundUrl. Types 3 and 4 also load iconUrl, and text appears for types 1, 3 and 4 when
 * content is present. Image loads finish later in BackgroundLoadListener and IconLoadListener,
 * which make their views visible. Last, it notifies adViewInterface and logs event 21.
 */
package com.priravan.anzhipostersdk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.priravan.anzhipostersdk.core.EventLogCache;
import com.priravan.anzhipostersdk.util.AppUtils;
import com.priravan.anzhipostersdk.util.ImageLoader;
import com.priravan.anzhipostersdk.util.Logger;
import com.priravan.anzhipostersdk.gif.GifView;

/**
 * Advert switch event handler
 */
class AdvertSwitchHandler extends Handler {
	
	final AdViewLayout layout;
	
	AdvertSwitchHandler(AdViewLayout vl){
		layout = vl;
	}
	
	/**
	 * 加载广告图标icon
	 */
	private void loadIcon(GifView gifView) {
		try {
			// If the load cannot be started, the icon view is hidden. Otherwise it waits for
			// IconLoadListener to show it.
			ImageLoader.loadImage(layout.currentAdvert.iconUrl, new IconLoadListener(this, gifView), layout.getContext());
		} catch (Exception e) {
			e.printStackTrace();
			gifView.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载背景图片
	 */
	private void loadBackground(final GifView gifView) {
		try {
			ImageLoader.loadImage(layout.currentAdvert.backgroundUrl, new BackgroundLoadListener(this, gifView), layout.getContext());
		} catch (Exception e) {
			gifView.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		Logger.log("index:" + msg.arg1);
		
		layout.setVisibility(View.VISIBLE);

		layout.currentAdvert = layout.advertList.get(msg.arg1);
		
		final int displayType = layout.currentAdvert.displayType;
		// Any other displayType leaves the background view as the previous advert left it.
		if (displayType == 1 || displayType == 3) {
			layout.advertBgGifView.setVisibility(View.VISIBLE);
			layout.advertBgGifView.setBackgroundDrawable(AppUtils.loadDrawable(layout.getContext(), "home_head_bg.png"));
		} else if (displayType == 2 || displayType == 4) {
			loadBackground(layout.advertBgGifView);
		}
		
		// 图标判断
		if (displayType == 3 || displayType == 4) {
			loadIcon(layout.iconImageView);
		} else {
			layout.iconImageView.setVisibility(View.GONE);
		}
		
		// 标题判断
		if ((displayType == 1 || displayType == 3 || displayType == 4)
				&& !TextUtils.isEmpty(layout.currentAdvert.content)
				&& !"null".equals(layout.currentAdvert.content)) {
			layout.infoTextView.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams lp = null;
			if (displayType == 3 || displayType == 4) {
				// With an icon, the text gets the width left after the icon. For example, width
				// 480 and iconWidth 80 give a 400-pixel label placed right of the icon.
				int labelWidth = layout.sizeBean.width - layout.sizeBean.iconWidth;
				lp = new RelativeLayout.LayoutParams(labelWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.RIGHT_OF, layout.iconImageView.getId());
				layout.infoTextView.setEllipsize(TextUtils.TruncateAt.END);
				layout.infoTextView.setLines(2);
			} else if(displayType == 1){
				int width = layout.sizeBean.width;
				lp = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
				layout.infoTextView.setEllipsize(TextUtils.TruncateAt.END);
				layout.infoTextView.setLines(2);
			}
			// lp is always set at this point, because this branch runs only for types 1, 3 and 4,
			// and each of those assigns it.
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			layout.infoTextView.setText(layout.currentAdvert.content);
			layout.infoTextView.setLayoutParams(lp);
		} else {
			layout.infoTextView.setVisibility(View.GONE);
		}
		
		if (layout.adViewInterface != null) {
			layout.adViewInterface.onDisplayAd();
		}

		// 添加广告展示记录
		EventLogCache eventLog = EventLogCache.getInstance(layout.getContext());
		eventLog.addEvent(layout.currentAdvert.id, 21, AppUtils.getCurrentTime());
	}
}
