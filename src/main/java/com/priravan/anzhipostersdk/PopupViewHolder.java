/*
 * Holds a popup row's child views so that recycled rows skip findViewById.
 */
package com.priravan.anzhipostersdk;

import android.widget.ImageView;
import android.widget.TextView;

		class PopupViewHolder {
			ImageView backgroundImage;
			
			ImageView logoImage;
			
			TextView titleText;
		}
