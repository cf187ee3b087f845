/*
 * Checks the floating button of FloatViewService under Robolectric. setUp caches two adverts and
 * creates the service, which attaches the button to the window. The tests then drive the button
 * with touch events and clicks, and read its layout params, its snap task and the dialogs it
 * opens. A confirmed pick in the popup list must start DownloadService for that advert, and a
 * cancelled pick must start nothing.
 */
package com.priravan.anzhipostersdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.priravan.anzhipostersdk.TestHost;
import com.priravan.anzhipostersdk.util.AdvertDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private FloatViewService service;

	@Before
	public void setUp() {
		AdvertDao.saveAllAdverts(app, Arrays.asList(TestHost.advert(41, 1, "http://ad/41.apk", ""),
				TestHost.advert(42, 1, "http://ad/42.apk", "")));
		// create() alone is enough to attach the button; idling runs anything the service posted.
		service = Robolectric.buildService(FloatViewService.class).create().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void addsFloatingViewThatDragsAndSnaps() throws Exception {
		assertTrue(service.floatView.isAttachedToWindow());
		int x = service.layoutParams.x;
		int y = service.layoutParams.y;
		// A press at (10,10) and a move to (40,25) must shift the window by 30 and 15 pixels, and
		// no snap may run while dragging.
		service.floatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		service.floatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 25, 0));
		assertEquals(x + 30, service.layoutParams.x);
		assertEquals(y + 15, service.layoutParams.y);
		assertNull(service.snapTask);
		service.floatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 40, 25, 0));
		// Releasing must start a snap task.
		assertNotNull(service.snapTask);
		// a second release before the first snap ends: both snaps stop at the edge
		service.floatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 40, 25, 0));
		// Two rounds of sleep and idle let the snap steps run. After a further pause nothing may
		// be queued on the main looper, so neither snap keeps posting.
		for (int i = 0; i < 2; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.sleep(100);
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Taps the button and returns the popup's first list. */
	private ListView openPopup() {
		service.floatView.performClick();
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's content holds a ViewPager with two pages, whose child views exist only
		// after the looper runs.
		ViewPager pager = (ViewPager) ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, pager.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getChildCount());
		return (ListView) pager.getChildAt(0);
	}

	@Test
	public void popupListsCachedAdvertsAndConfirmDownloadsTheChosenOne() {
		ListView list = openPopup();
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 of the first list shows advert 42's title in the view with id 324423.
		TextView title = (TextView) list.getAdapter().getView(1, null, list).findViewById(324423);
		assertEquals("title42", title.getText().toString());
		// Clicking the row opens a confirm dialog. Its positive button must start DownloadService
		// with the advert's id and address.
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals(42, download.getIntExtra("adid", 0));
		assertEquals("http://ad/42.apk", download.getStringExtra("adview_url"));
	}

	@Test
	public void cancellingTheConfirmStartsNothing() {
		ListView list = openPopup();
		// Row 0 is picked and the negative button pressed, after which no service start may be
		// queued.
		list.performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
	}
}
