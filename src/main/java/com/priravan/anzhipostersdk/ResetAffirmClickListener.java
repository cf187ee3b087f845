/*
 * Click listener that cancels any queued run of the layout's hide-confirm runnable and posts it to
 * run on the handler's next turn, which ends the confirm-download state.
 */
package com.priravan.anzhipostersdk;

import android.view.View;

class ResetAffirmClickListener implements View.OnClickListener {

	final AdViewLayout layout;
	
	ResetAffirmClickListener(AdViewLayout vl){
		layout = vl;
	}
	
	@Override
	public void onClick(View v) {
		// 移除确定按钮可显示状态
		layout.handler.removeCallbacks(layout.removeAffirmButtonable);
		layout.handler.post(layout.removeAffirmButtonable);
	}
}
