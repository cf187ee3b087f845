/*
 * Exercises WebActivity and its AdWebViewClient under Robolectric. Each test opens the activity
 * through open(), which passes the page address and the advert as intent extras. It then drives
 * the client or download listener that the activity attached to its WebView and checks the effects
 * through Robolectric shadows. Started activities and services are read back from the
 * application's shadow queue, and dialogs through ShadowAlertDialog. The last test instead fills
 * the advert cache with AdvertDao and checks the list in AdviceListActivity.
 */
package com.priravan.anzhipostersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.priravan.anzhipostersdk.core.AdInfo;
import com.priravan.anzhipostersdk.core.AdWebViewClient;
import com.priravan.anzhipostersdk.service.DownloadService;
import com.priravan.anzhipostersdk.util.AdvertDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

	/**
	 * Robolectric gives each test a fresh application, so the queues of started activities and
	 * services read below start empty.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final AdInfo advert = TestHost.advert(21, 5, "http://ad/page", "");

	/**
	 * setup() takes the activity through create, start and resume, so by the time it returns the
	 * WebView has its client, its download listener and its first loaded URL.
	 */
	private WebActivity open() {
		Intent intent = new Intent(app, WebActivity.class).putExtra("url", "http://ad/page").putExtra("advert", advert);
		return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
	}

	@Test
	public void loadsPageWithItsClientAndRetriesAfterError() {
		WebActivity activity = open();
		ShadowWebView web = shadowOf(activity.webView);
		assertEquals("http://ad/page", web.getLastLoadedUrl());
		AdWebViewClient client = (AdWebViewClient) web.getWebViewClient();
		// Error code -2, a description and the failing URL go in, as the older onReceivedError
		// signature takes them. Afterwards the retry button must be visible, and one click must
		// hide it and reload the WebView exactly once.
		client.onReceivedError(activity.webView, -2, "down", "http://ad/page");
		assertEquals(View.VISIBLE, activity.retryButton.getVisibility());
		activity.retryButton.performClick();
		assertEquals(View.GONE, activity.retryButton.getVisibility());
		assertEquals(1, web.getReloadInvocations());
	}

	@Test
	public void asksBeforeGoingOnPastSslError() {
		WebActivity activity = open();
		List<String> answers = new ArrayList<String>();
		// Records which of proceed or cancel the client's dialog calls, so the order of the two
		// answers can be checked at the end.
		SslErrorHandler handler = new SslErrorHandler() {
			public void proceed() {
				answers.add("proceed");
			}

			public void cancel() {
				answers.add("cancel");
			}
		};
		AdWebViewClient client = (AdWebViewClient) shadowOf(activity.webView).getWebViewClient();
		// Each round shows a new dialog and presses one button: positive must lead to proceed and
		// negative to cancel. The SslError itself is passed as null.
		for (int button : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			client.onReceivedSslError(activity.webView, handler, null);
			assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().length() > 0);
			ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
			// Idling the main looper runs the dialog's click handling before the next round opens
			// another dialog.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Arrays.asList("proceed", "cancel"), answers);
	}

	@Test
	public void handsSchemesPhoneAndVideoLinksToOtherApps() {
		WebActivity activity = open();
		WebView view = activity.webView;
		AdWebViewClient client = (AdWebViewClient) shadowOf(view).getWebViewClient();
		// A custom scheme is taken over (the call returns true) and handed to another app as an
		// ACTION_VIEW intent carrying the same address.
		assertTrue(client.shouldOverrideUrlLoading(view, "vnd.youtube:abc"));
		Intent external = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, external.getAction());
		assertEquals("vnd.youtube:abc", external.getDataString());
		// An address ending in .mp4 also goes out as a view intent, while a plain http page stays
		// in the same WebView.
		client.shouldOverrideUrlLoading(view, "http://ad/clip.mp4");
		assertEquals("http://ad/clip.mp4", shadowOf(app).getNextStartedActivity().getDataString());
		client.shouldOverrideUrlLoading(view, "http://ad/next");
		assertEquals("http://ad/next", shadowOf(view).getLastLoadedUrl());
		// The hit-test result is set to PHONE_TYPE before the tel: link is passed, and the client
		// must answer with an ACTION_DIAL intent.
		shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.PHONE_TYPE, "tel:10086"));
		client.shouldOverrideUrlLoading(view, "tel:10086");
		assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());

		// With checkActivities on, Robolectric fails a start whose intent no installed activity
		// resolves. The itms: link therefore starts nothing, and a dialog is expected instead.
		shadowOf(app).checkActivities(true);
		client.shouldOverrideUrlLoading(view, "itms://app");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void pageDownloadStartsDownloadServiceForItsAdvert() {
		WebActivity activity = open();
		// The content length of 10 and the empty user agent, disposition and MIME type don't
		// matter here. The service intent must carry advert 21, the last path segment as its
		// title, and isPost false.
		shadowOf(activity.webView).getDownloadListener().onDownloadStart("http://ad/files/game.apk", "", "", "", 10);
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals(21, download.getIntExtra("adid", 0));
		assertEquals("game.apk", download.getStringExtra("title"));
		assertEquals(false, download.getBooleanExtra("isPost", true));
	}

	@Test
	public void recommendationListShowsCachedTitles() {
		AdvertDao.saveAllAdverts(app, Arrays.asList(advert, TestHost.advert(22, 1, "", "")));
		// The activity's content view holds the list as its first child. With two cached adverts
		// the list has two rows, and row 1 is a TextView showing advert 22's title.
		AdviceListActivity activity = Robolectric.buildActivity(AdviceListActivity.class).setup().get();
		ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("title22", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
	}
}
