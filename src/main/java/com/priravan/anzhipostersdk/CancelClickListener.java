/*
 * Negative-button listener for AdPopup's confirm dialog. It does nothing, so the dialog's default
 * dismissal closes it.
 */
package com.priravan.anzhipostersdk;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	
	final AdPopup popup;
	
	CancelClickListener(AdPopup ap){
		popup = ap;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
