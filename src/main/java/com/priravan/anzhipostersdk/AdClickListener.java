/*
 * Handles a tap on the ad layout. It logs event 22 for the current advert, then acts on the
 * advert's actionType: type 1 opens the ad page and type 5 opens a URL. Last, it tells the
 * layout's adViewInterface, if one is set.
 */
package com.priravan.anzhipostersdk;

import android.text.TextUtils;
import android.view.View;

import com.priravan.anzhipostersdk.core.EventLogCache;
import com.priravan.anzhipostersdk.util.AppUtils;

class AdClickListener implements View.OnClickListener {
	
	final AdViewLayout layout;

	AdClickListener(AdViewLayout vl){
		layout = vl;
	}
	
	@Override
	public void onClick(View v) {

		EventLogCache eventLog = EventLogCache.getInstance(layout.getContext());
		// Event 22 is logged before the switch, so it is recorded for every tap, even when
		// actionType matches no case.
		eventLog.addEvent(layout.currentAdvert.id, 22, AppUtils.getCurrentTime());
		switch (layout.currentAdvert.actionType) {
		case 1:
			layout.openAdPage();
			break;
		case 5://跳转地址(有url跳url,没有url跳fallbackUrl)
			// Case 5 logs a second event, 23, on top of the 22 already logged.
			EventLogCache.getInstance(layout.getContext()).addEvent(layout.currentAdvert.id, 23, AppUtils.getCurrentTime());
			// A url holding the literal text "null" counts as empty, so fallbackUrl is opened
			// instead.
			if(TextUtils.isEmpty(layout.currentAdvert.url) || "null".equals(layout.currentAdvert.url)){
				layout.openUrl(layout.currentAdvert.fallbackUrl);
			}else{
				layout.openUrl(layout.currentAdvert.url);
			}
			break;
		}
		
		if (layout.adViewInterface != null) {
			layout.adViewInterface.onClickAd();
		}
	}
}
