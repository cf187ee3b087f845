/*
 * Pages the two popup lists in a ViewPager, with firstList as page 0 and secondList as page 1.
 * Each list is added to the container when its page is created and removed when the page is
 * destroyed.
 */
package com.priravan.anzhipostersdk;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

   class PopupPagerAdapter extends PagerAdapter {
    	
    	final AdPopup popup;
    	
    	ListView[] lists;
    	
    	PopupPagerAdapter(AdPopup ap){
    		popup = ap;
    		// The lists are read only once, here, so AdPopup must create them before this adapter,
    		// and later replacements are not seen.
    		lists = new ListView[]{ap.firstList,ap.secondList};
    	}
    	

		@Override
		public int getCount() {
			return lists.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the ListView itself, so comparing identity is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(lists[position]);
			return lists[position];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

    }
