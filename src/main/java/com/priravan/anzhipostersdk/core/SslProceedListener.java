/*
 * Button listener for the SSL error dialog that dismisses the dialog and lets the pending SSL load
 * continue.
 */
package com.priravan.anzhipostersdk.core;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {
	
	final AdWebViewClient owner;
	private final SslErrorHandler handler;

	SslProceedListener(AdWebViewClient owner, SslErrorHandler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		handler.proceed();
	}

}
