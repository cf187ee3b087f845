/*
 * Adapts the activity's items array to a list view, with one TextView per row showing that item.
 * Each row's position doubles as its id.
 */
package com.priravan.anzhipostersdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class AdviceListAdapter extends BaseAdapter{

		final AdviceListActivity activity;
		
		AdviceListAdapter(AdviceListActivity al){
			activity = al;
		}
		
		@Override
		public int getCount() {
			return activity.items.length;
		}

		@Override
		public Object getItem(int position) {
			return activity.items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup parent) {
			// convertView is ignored, so every call builds a fresh TextView instead of reusing a
			// recycled row.
			TextView textView = new TextView(activity);
			textView.setText(activity.items[i]);
			return textView;
		}
	}
