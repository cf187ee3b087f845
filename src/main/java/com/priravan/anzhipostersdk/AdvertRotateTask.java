/*
 * Timer task that steps through the layout's advert list. Each run posts the current index to
 * switchAdvertHandler as arg1 and then advances the index.
 */
package com.priravan.anzhipostersdk;

import java.util.TimerTask;

class AdvertRotateTask extends TimerTask {
	
	final AdViewLayout layout;
	
	AdvertRotateTask(AdViewLayout vl){
		layout = vl;
	}
	
	@Override
	public void run() {
		if (layout.advertList != null && layout.advertList.size() > 0) {
			layout.switchAdvertHandler.obtainMessage(0, layout.currentAdvertIndex++, 0).sendToTarget();
			// The index wraps to 0 after the last advert. With 3 adverts, for example, it posts 0,
			// 1, 2, 0, 1 and so on.
			if (layout.currentAdvertIndex == layout.advertList.size()) {
				layout.currentAdvertIndex = 0;
			}
		}
	}
}
