/*
 * One step of the snap-to-edge animation, run on the service handler. It reads the float view's
 * screen position and cancels the timer task once the view is at the left edge or the right edge
 * of the parent; otherwise it moves the view 5 pixels toward the nearer side.
 */
package com.priravan.anzhipostersdk.service;

class EdgeSnapRunnable implements Runnable {

	final EdgeSnapTask task;

	EdgeSnapRunnable(EdgeSnapTask snapTask) {
		task = snapTask;
	}

	@Override
	public void run() {
		task.touchListener.service.floatView.getLocationOnScreen(task.touchListener.service.location);
		if (task.touchListener.service.location[0] <= 0
				|| task.touchListener.service.location[0] >= task.touchListener.service.parentView.getWidth()
						- task.touchListener.service.floatView.getWidth()) {
			task.cancel();
		} else {
			// 自动贴边
			if (task.touchListener.service.location[0] <= task.touchListener.service.parentView.getWidth() / 2) {
				task.touchListener.service.layoutParams.x -= 5;
			} else {
				task.touchListener.service.layoutParams.x += 5;
			}
			task.touchListener.service.windowManager.updateViewLayout(task.touchListener.service.floatView,
					task.touchListener.service.layoutParams);
		}

	}

}
