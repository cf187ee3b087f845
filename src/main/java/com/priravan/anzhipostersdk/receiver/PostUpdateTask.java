/*
 * Runnable that sends one POST through NetUtil.executePost and hands the result straight to the
 * request's responseCallback, on whichever thread runs it.
 */
package com.priravan.anzhipostersdk.receiver;

import com.priravan.anzhipostersdk.core.RequestParams;
import com.priravan.anzhipostersdk.net.NetUtil;

class PostUpdateTask implements Runnable {

	private RequestParams request;

	public PostUpdateTask(RequestParams request) {
		this.request = request;
	}

	@Override
	public void run() {
		request.responseCallback.onAdvertsLoaded(NetUtil.executePost(request));
	}
}
