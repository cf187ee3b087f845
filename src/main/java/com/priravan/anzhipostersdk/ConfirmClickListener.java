package com.priravan.anzhipostersdk;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	
	final AdPopup popup;
	
	ConfirmClickListener(AdPopup ap){
		popup = ap;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
