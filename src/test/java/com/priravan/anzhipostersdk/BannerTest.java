/*
 * Runs the banner against the test host and against an unreachable server. The tests check the
 * rotation and view logging, the cached fallback, hiding when nothing is available, the browser
 * path for action 5, and the confirm-then-download path for action 1. They also check how the
 * cover and the five-second timeout hide the confirm button.
 */
package com.priravan.anzhipostersdk;

import static com.priravan.anzhipostersdk.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.priravan.anzhipostersdk.core.EventLogCache;
import com.priravan.anzhipostersdk.core.EventRecord;
import com.priravan.anzhipostersdk.inter.AdViewInterface;
import com.priravan.anzhipostersdk.service.DownloadService;
import com.priravan.anzhipostersdk.util.AdvertDao;
import com.priravan.anzhipostersdk.util.ConfigPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	/**
	 * Used both as the banner's secret and to decrypt the download URL.
	 */
	static final String KEY = "banner-secret";

	/**
	 * Collected so tearDown can reach every banner built in a test.
	 */
	private final List<AdViewLayout> banners = new ArrayList<AdViewLayout>();

	/** Stops the rotation of this test's banners, whose timers outlive the test. */
	@After
	public void tearDown() {
		for (AdViewLayout banner : banners) {
			banner.advertList = null;
		}
	}

	private AdViewLayout banner(Application app, boolean serverUp) {
		if (!serverUp) {
			// No server listens on port 1, so the list request fails and the banner takes the
			// cached path.
			ConfigPrefs.saveString(app, "server", "http://127.0.0.1:1/web/ad/");
		}
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Built after the preference change, so the constructor reads the overridden server URL.
		AdViewLayout banner = new AdViewLayout(activity, "app1", KEY);
		activity.setContentView(banner);
		banners.add(banner);
		return banner;
	}

	@Test
	public void showsAdvertsFromServerInRotationAndLogsViews() throws Exception {
		Application app = TestHost.up();
		// Cleared first, so the first "view" event is this test's.
		EventLogCache.getInstance(app).clearLog();
		AdViewLayout banner = banner(app, true);
		List<String> heard = new ArrayList<String>();
		banner.setAdViewInterface(new AdViewInterface() {
			public void onClickAd() {
				heard.add("click");
			}

			public void onDisplayAd() {
				heard.add("display");
			}
		});
		// The list arrives on a pool thread, so the test polls rather than asserting at once.
		waitFor(() -> banner.currentAdvert != null);
		assertEquals(101, banner.currentAdvert.id);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("Race the stars tonight", banner.infoTextView.getText().toString());
		// The first advert shows no icon; only the display type 4 advert shows one.
		assertEquals(View.GONE, banner.iconImageView.getVisibility());
		// Both adverts from the server were cached.
		assertEquals(2, AdvertDao.queryAllAdverts(app).size());
		List<EventRecord> views = (List<EventRecord>) EventLogCache.getInstance(app).queryAllEvents().get("view");
		assertEquals(101, views.get(0).id);
		// the second advert (display type 4) follows after "flushrate" seconds, with its icon and background
		waitFor(() -> banner.currentAdvert.id == 102 && banner.iconImageView.getVisibility() == View.VISIBLE
				&& banner.advertBgGifView.getVisibility() == View.VISIBLE);
		assertEquals("Tap to download Puzzle Box", banner.infoTextView.getText().toString());
		// One display callback per advert shown.
		assertEquals(Arrays.asList("display", "display"), heard.subList(0, 2));
		banner.performClick();
		assertTrue(heard.contains("click"));
	}

	@Test
	public void showsCachedAdvertsWhenServerIsDown() throws Exception {
		Application app = TestHost.up();
		// The second argument is the action type, as the test names below show.
		AdvertDao.saveAllAdverts(app, Arrays.asList(TestHost.advert(7, 5, "http://x/7", "")));
		AdViewLayout banner = banner(app, false);
		waitFor(() -> banner.currentAdvert != null);
		assertEquals(7, banner.currentAdvert.id);
		assertEquals("content7", banner.infoTextView.getText().toString());
	}

	@Test
	public void hidesBannerWhenServerIsDownAndNothingIsCached() throws Exception {
		AdViewLayout banner = banner(TestHost.up(), false);
		// Nothing is cached either, so the bar hides itself.
		waitFor(() -> banner.getVisibility() == View.GONE);
	}

	@Test
	public void actionFiveOpensUrlOrFallbackInBrowser() throws Exception {
		Application app = TestHost.up();
		AdViewLayout banner = banner(app, false);
		// Set directly, so the click acts on this advert without waiting for a rotation.
		banner.currentAdvert = TestHost.advert(8, 5, "http://ad/url", "http://ad/fallback");
		banner.performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://ad/url", opened.getStringExtra("url"));
		// The literal string "null" as the URL makes the click use the fallback URL.
		banner.currentAdvert = TestHost.advert(9, 5, "null", "http://ad/fallback");
		banner.performClick();
		assertEquals("http://ad/fallback", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void actionOneConfirmsThenStartsEncryptedDownload() throws Exception {
		Application app = TestHost.up();
		AdViewLayout banner = banner(app, false);
		// Action 1 shows the confirm button first instead of acting at once.
		banner.currentAdvert = TestHost.advert(10, 1, "", "");
		banner.performClick();
		assertEquals(View.VISIBLE, banner.affirmButton.getVisibility());
		assertEquals(View.VISIBLE, banner.fugaiwuImageView.getVisibility());
		banner.affirmButton.performClick();
		// Runs the work posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, banner.affirmButton.getVisibility());
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals(10, download.getIntExtra("adid", 0));
		String url = download.getStringExtra("adview_url");
		String prefix = ConfigPrefs.getServerUrl(app) + "down/app1/";
		assertTrue(url, url.startsWith(prefix));
		// The URL is server base + "down/app1/" + the encrypted request with "/" turned into "**";
		// the test reverses that substitution before decrypting.
		String request = TestHost.decrypt(url.substring(prefix.length()).replace("**", "/"), KEY);
		assertTrue(request, request.contains("'adid':'10'") && request.contains("'appid':'app1'"));
	}

	@Test
	public void coverTapOrTimeOutHidesConfirmButton() throws Exception {
		AdViewLayout banner = banner(TestHost.up(), false);
		banner.currentAdvert = TestHost.advert(11, 1, "", "");
		banner.openAdPage();
		// The bar's own click listener is gone while the confirm button shows.
		assertTrue(!banner.hasOnClickListeners());
		banner.fugaiwuImageView.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, banner.fugaiwuImageView.getVisibility());
		// A tap on the cover hides it and gives the bar back its click listener.
		assertTrue(banner.hasOnClickListeners());
		banner.openAdPage();
		// Six seconds passes the five-second AFFIRM_TIME, so the delayed hide has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(View.GONE, banner.affirmButton.getVisibility());
	}
}
