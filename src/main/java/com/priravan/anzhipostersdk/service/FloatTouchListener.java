/*
 * Drags the floating view with the finger and starts edge snapping on release. Each move adds the
 * raw-coordinate change since the previous event to the window layout position. Lifting the finger
 * schedules a new EdgeSnapTask on the service timer.
 */
package com.priravan.anzhipostersdk.service;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸事件监听
 * 
 */
@SuppressWarnings("deprecation")
class FloatTouchListener implements View.OnTouchListener {

	/**
	 * Last raw screen position seen, set on down and refreshed after every move.
	 */
	int lastRawX;

	int lastRawY;

	final FloatViewService service;

	FloatTouchListener(FloatViewService service) {
		this.service = service;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastRawX = (int) event.getRawX();
			lastRawY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int x = (int) event.getRawX();
			int y = (int) event.getRawY();
			// 实际移动的距离
			int moveX = x - lastRawX;
			int moveY = y - lastRawY;
			service.layoutParams.x += moveX;
			service.layoutParams.y += moveY;
			service.windowManager.updateViewLayout(service.floatView,
					service.layoutParams);
			lastRawX = (int) event.getRawX();
			lastRawY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// 放开时查看是否靠边
			service.snapTask = new EdgeSnapTask(this);

			// 这是悬浮框自动停靠到边缘的功能
			service.timer.schedule(service.snapTask, 10L, 25L);
			break;
		}
		// 不消费该事件
		return false;
	}

}
