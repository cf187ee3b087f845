/*
 * Supplies the rows for both popup lists from popup.adverts. Each row is built with
 * AdPopup.buildLayout, and its child views are cached in a PopupViewHolder stored as the row's
 * tag. Item ids equal positions, and ConfirmClickListener relies on this to index adverts.
 */
package com.priravan.anzhipostersdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priravan.anzhipostersdk.util.AppUtils;

	class PopupListAdapter extends BaseAdapter {

		final AdPopup popup;
		
		PopupListAdapter(AdPopup ap){
			popup = ap;
		}
		
		@Override
		public int getCount() {
			return popup.adverts.size();
		}

		@Override
		public Object getItem(int position) {
			return popup.adverts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Only new rows are built here, because recycled rows already carry their holder as a
			// tag. The ids looked up must match the ones set in buildLayout.
			if(convertView == null){
				PopupViewHolder pvh = new PopupViewHolder();
				convertView = popup.buildLayout(popup.context);
				pvh.backgroundImage = (ImageView)convertView.findViewById(321123);
				pvh.logoImage = (ImageView)convertView.findViewById(10101);
				pvh.titleText = (TextView)convertView.findViewById(324423);
				convertView.setTag(pvh);
			}
			
			PopupViewHolder holder = (PopupViewHolder)convertView.getTag();
			
				 // Every row gets the same bundled logo image, and only the title text changes per
				 // advert.
				 holder.logoImage.setBackgroundDrawable(AppUtils.loadDrawable(popup.context, "bg_logo_start.png"));
				 holder.titleText.setText(popup.adverts.get(position).title);
			
			return convertView;
		}
		
	}
