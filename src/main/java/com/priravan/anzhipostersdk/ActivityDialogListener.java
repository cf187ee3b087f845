/*
 * Dialog click listener that keeps a WebActivity reference; its onClick takes no action for any
 * button.
 */
package com.priravan.anzhipostersdk;

import android.content.DialogInterface;

class ActivityDialogListener implements DialogInterface.OnClickListener {
	
	final WebActivity activity;
	ActivityDialogListener(WebActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
