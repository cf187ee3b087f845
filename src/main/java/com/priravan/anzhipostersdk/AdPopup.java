/*
 * Shows a system-alert dialog holding a two-page ViewPager, and each page is a list of the adverts
 * saved on the device. Tapping a row opens a second system-alert dialog that asks the user to
 * confirm the download. showPopup must run first, because it sets context and adverts and creates
 * both lists. PopupListAdapter, PopupPagerAdapter, PopupItemClickListener and ConfirmClickListener
 * later read these through this object. A row tap passes the row id through showConfirmDialog into
 * downloadId, and ConfirmClickListener uses that id as an index into adverts.
 */
package com.priravan.anzhipostersdk;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priravan.anzhipostersdk.core.AdInfo;
import com.priravan.anzhipostersdk.util.AdvertDao;
import com.priravan.anzhipostersdk.util.AppUtils;

import java.util.List;

public class AdPopup {
			private TextView titleText;
			private ImageView logoImage;
			ListView firstList;
			ListView secondList;
			Context context;
			/**
			 * Filled by showPopup from AdvertDao. The list adapter and the confirm listener both
			 * index into it.
			 */
			List<AdInfo> adverts;
			/**
			 * Row id of the tapped item. PopupListAdapter makes each row id equal to its position,
			 * so this value is an index into adverts.
			 */
			long downloadId;
			/**
			 * One listener instance is shared by both lists.
			 */
			private AdapterView.OnItemClickListener itemClickListener = new PopupItemClickListener(this);
			/**
			 * 显示模拟窗口
			 */
			final void showConfirmDialog(Context context,long downloadId) {
				this.downloadId = downloadId;
				AlertDialog.Builder builder = new AlertDialog.Builder(context);  
				builder.setTitle("提示");  
				                builder.setMessage("确认下载？");  
				                builder.setPositiveButton("确定", new ConfirmClickListener(this));  
				                builder.setNegativeButton("取消", new CancelClickListener(this));  
				                AlertDialog dialog = builder.create();  
				                // TYPE_SYSTEM_ALERT lets the dialog appear over other apps without
				                // an activity. Android requires the system alert window permission
				                // for this window type.
				                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				                dialog.show();  
			}
			public RelativeLayout buildLayout(Context context) {
				RelativeLayout layout = new RelativeLayout(context);
		        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
		                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		        ImageView backgroundImageView = new ImageView(context);
		        // PopupListAdapter looks up the ids 321123, 10101 and 324423 with findViewById, so
		        // the ids set here must stay in step with it.
		        int backgroundId = 321123;
		        backgroundImageView.setId(backgroundId);
		        backgroundImageView.setAdjustViewBounds(true);
		        backgroundImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		        layout.addView(backgroundImageView, rlp);
		        // The logo is a fixed 60 by 60 pixel box, and the title is anchored to its right
		        // through the logo's id.
		        rlp = new RelativeLayout.LayoutParams(60,
		                60);
		        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		        logoImage = new ImageView(context);
		        logoImage.setAdjustViewBounds(true);
		        logoImage.setId(10101);
		        layout.addView(logoImage,rlp);
		        
		        rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
		                RelativeLayout.LayoutParams.MATCH_PARENT);
		        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		        rlp.addRule(RelativeLayout.RIGHT_OF, logoImage.getId());
		        this.titleText = new TextView(context);
		        this.titleText.setTextColor(Color.WHITE);
		        this.titleText.setTypeface(Typeface.DEFAULT_BOLD);
		        this.titleText.setTextSize(20);
		        this.titleText.setGravity(Gravity.CENTER_VERTICAL);
		        int titleId = 324423;
		        this.titleText.setId(titleId);
		        layout.addView(titleText, rlp);
		        
				return layout;
			}
			public void showPopup(Context context,int x,int y,int itemWidth,int itemHeight) {
				this.context = context;
				// Adverts are read from local storage, so the popup shows whatever list was last
				// saved.
				adverts = AdvertDao.queryAllAdverts(context);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);  
				firstList = createListView(context);

				secondList = createListView(context);
				// 动画效果
        		Animation am = new ScaleAnimation(0.1f,1.0f,0.1f,1.0f,itemWidth/2+x,itemHeight/2+y);
        		am.setDuration(500);
                firstList.setAnimation(am);
				// Both lists share one adapter, so both pages show the same rows.
				PopupListAdapter adapter = new PopupListAdapter(this);
				firstList.setAdapter(adapter);
				secondList.setAdapter(adapter);
				AlertDialog dialog = builder.create();
				dialog.getWindow().getAttributes().y=0;
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog.show();
                ViewPager viewPager = new ViewPager(context);
                // PopupPagerAdapter reads firstList and secondList in its constructor, so both
                // lists must exist before this line runs.
                viewPager.setAdapter(new PopupPagerAdapter(this));
                dialog.setContentView(viewPager);
                firstList.setOnItemClickListener(itemClickListener);
                secondList.setOnItemClickListener(itemClickListener);
			}
			public ListView createListView(Context context) {
				
		         
		        ListView listView = new ListView(context);
		        
		        // A cache colour hint of 0 keeps the scrolling cache transparent, so the
		        // background drawable stays visible while the list scrolls.
		        listView.setCacheColorHint(0);
		        
		        listView.setDivider(AppUtils.loadDrawable(context, "line.png"));
		        
		        AppUtils.loadDrawable(context, "online_headview_right.png");
		        
		        listView.setBackgroundDrawable(AppUtils.loadDrawable(context, "background.png"));
		        return listView;
		    }
	}
