/*
 * Ends the confirm-download state. It hides the confirm button and its overlay and restores the
 * layout's normal click listener, so the next tap runs AdClickListener's path again.
 */
package com.priravan.anzhipostersdk;

import android.view.View;

class HideAffirmRunnable implements Runnable {

	final AdViewLayout layout;
	
	HideAffirmRunnable(AdViewLayout vl){
		layout = vl;
	}
	
	@Override
	public void run() {
		// 隐藏确定按钮和幕布
		layout.affirmButton.setVisibility(View.GONE);
		layout.fugaiwuImageView.setVisibility(View.GONE);
		
		// 广告设置为可点击
		layout.setOnClickListener(layout.clickListener);
	}
}
