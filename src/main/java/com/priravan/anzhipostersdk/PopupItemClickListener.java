/*
 * Forwards a row tap in either popup list to showConfirmDialog. It passes the row id, which the
 * list adapter sets equal to the row's position.
 */
package com.priravan.anzhipostersdk;

import android.view.View;
import android.widget.AdapterView;

	class PopupItemClickListener implements AdapterView.OnItemClickListener {
		
		final AdPopup popup;
		
		PopupItemClickListener(AdPopup ap){
			popup = ap;
		}
		
		@Override
		public void onItemClick(AdapterView parent, View view, int position,long id) {
			popup.showConfirmDialog(popup.context,id);
		}
	}
