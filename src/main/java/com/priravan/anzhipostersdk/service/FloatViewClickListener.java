/*
 * On a tap, writes the view's screen position into the service's shared location array and opens a
 * new AdPopup at that position and size.
 */
package com.priravan.anzhipostersdk.service;

import android.view.View;

import com.priravan.anzhipostersdk.AdPopup;

class FloatViewClickListener implements View.OnClickListener {

	final FloatViewService service;

	FloatViewClickListener(FloatViewService service) {
		this.service = service;
	}

	@Override
	public void onClick(View view) {
		// 弹出
		AdPopup adPopup = new AdPopup();
		view.getLocationOnScreen(service.location);
		adPopup.showPopup(service, service.location[0], service.location[1],
				view.getWidth(), view.getHeight());

	}

}
