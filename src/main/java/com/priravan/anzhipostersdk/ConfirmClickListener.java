/*
 * Positive-button listener for the download confirmation dialog. It takes the advert at
 * popup.downloadId in popup.adverts and starts the download of its url through AdDownloadListener.
 */
package com.priravan.anzhipostersdk;

import android.content.DialogInterface;

import com.priravan.anzhipostersdk.core.AdInfo;
import com.priravan.anzhipostersdk.inter.AdDownloadListener;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	
	final AdPopup popup;
	
	ConfirmClickListener(AdPopup ap){
		popup = ap;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// downloadId is the tapped row's id, which equals its position, so it indexes adverts
		// directly.
		AdInfo advert = popup.adverts.get((int) popup.downloadId);
		new AdDownloadListener(popup.context, advert).onDownloadStart(advert.url, null, null, null, 0);
	}
}
