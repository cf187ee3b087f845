/*
 * Runs one POST through NetUtil.executePost on whatever thread runs it. It passes the result,
 * which may be null, straight to the request's responseCallback.
 */
package com.priravan.anzhipostersdk;

import com.priravan.anzhipostersdk.core.RequestParams;
import com.priravan.anzhipostersdk.net.NetUtil;

class AdvertDisplayRunnable implements Runnable {
	
	private RequestParams request;
	final AdViewLayout layout;
	
	public AdvertDisplayRunnable(AdViewLayout al,RequestParams rp){
		layout = al;
		request = rp;
	}

	@Override
	public void run() {
		request.responseCallback.onAdvertsLoaded(NetUtil.executePost(request));
	}
}
