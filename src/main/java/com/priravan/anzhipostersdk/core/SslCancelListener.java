/*
 * Button listener for the SSL error dialog that dismisses the dialog and cancels the pending SSL
 * load.
 */
package com.priravan.anzhipostersdk.core;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener {

	final AdWebViewClient owner;
	private final SslErrorHandler handler;

	SslCancelListener(AdWebViewClient owner, SslErrorHandler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		handler.cancel();
	}

}
