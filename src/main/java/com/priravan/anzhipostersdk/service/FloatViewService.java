/*
 * Shows a logo button floating over other apps. Alongside it sits a one-pixel-high, full-width
 * window that takes no touches. FloatTouchListener and FloatViewClickListener get the service, so
 * they share its windows, params, handler and timer. onDestroy cancels the timer and removes both
 * windows.
 */
package com.priravan.anzhipostersdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.priravan.anzhipostersdk.util.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮按钮服务
 */
public class FloatViewService extends Service {

	View floatView;
	/** 与屏幕同宽、不接收触摸的窗口，用于判断贴边 */
	View parentView;
	int[] location = new int[2];
	WindowManager.LayoutParams layoutParams;
	WindowManager windowManager;
	/**
	 * Created when the service object is built, on the main thread, so posted work runs there.
	 */
	Handler handler = new Handler();
	Timer timer = new Timer();
	TimerTask snapTask;

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		parentView = new View(this);
		// One pixel high and neither focusable nor touchable, so it never blocks input to the apps
		// below.
		WindowManager.LayoutParams parentParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, 1, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager.addView(parentView, parentParams);

		ImageView button = new ImageView(this);
		button.setImageDrawable(AppUtils.loadDrawable(this, "bg_logo_start.png"));
		floatView = button;
		layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		// Top-left gravity makes layoutParams.x and y offsets from the top left of the screen.
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		floatView.setOnTouchListener(new FloatTouchListener(this));
		floatView.setOnClickListener(new FloatViewClickListener(this));
		windowManager.addView(floatView, layoutParams);
	}

	@Override
	public void onDestroy() {
		// Both windows must be removed here, or they stay on screen after the service ends.
		timer.cancel();
		windowManager.removeView(floatView);
		windowManager.removeView(parentView);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
