/*
 * Timer tick that posts one EdgeSnapRunnable to the service handler, so window updates leave the
 * Timer thread.
 */
package com.priravan.anzhipostersdk.service;

import java.util.TimerTask;

class EdgeSnapTask extends TimerTask {

	final FloatTouchListener touchListener;

	EdgeSnapTask(FloatTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void run() {
		touchListener.service.handler.post(new EdgeSnapRunnable(this));
	}

}
