/*
 * Any message this handler receives, whatever it holds, makes the layout run refreshAdvert on the
 * handler's thread.
 */
package com.priravan.anzhipostersdk;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	
	final AdViewLayout layout;
	
	RefreshHandler(AdViewLayout vl){
		layout = vl;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		layout.refreshAdvert();
	}
}
