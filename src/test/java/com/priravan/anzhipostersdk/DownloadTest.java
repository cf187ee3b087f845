/*
 * Drives file downloads end to end against the local ad server that TestHost.up() starts.
 * DownloadService is started the way the SDK does, and ApkDownloader is run on TaskExecutor. Each
 * test waits for the notification posted under the advert id. It then checks the saved file, the
 * notification text and icon, and the down event in EventLogCache. Failures come either from the
 * server's 404 for an unknown path or from TestHost switching the network off.
 */
package com.priravan.anzhipostersdk;

import static com.priravan.anzhipostersdk.TestHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.priravan.anzhipostersdk.core.AppInfo;
import com.priravan.anzhipostersdk.core.EventLogCache;
import com.priravan.anzhipostersdk.core.EventRecord;
import com.priravan.anzhipostersdk.core.RequestParams;
import com.priravan.anzhipostersdk.net.ApkDownloader;
import com.priravan.anzhipostersdk.net.TaskExecutor;
import com.priravan.anzhipostersdk.service.DownloadService;
import com.priravan.anzhipostersdk.util.ConfigPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	/**
	 * Set by each test from TestHost.up(), which also grants permissions and points the server and
	 * secret settings at the local server.
	 */
	private Application app;

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * Joins the ticker text and the title with a bar so that one regular expression can look at
	 * both; a missing value shows as the text null.
	 */
	private String text(Notification n) {
		return n.tickerText + "|" + n.extras.getCharSequence(Notification.EXTRA_TITLE);
	}

	/** Starts DownloadService as DownloadClickListener does and waits for its result notification. */
	private String download(String url, int adId) throws Exception {
		// The test looks the notification up under the advert id, so the service must post it
		// there; the advert id is also the start id.
		Intent intent = new Intent(app, DownloadService.class).putExtra("adview_url", url).putExtra("title", "Game")
				.putExtra("content", "c").putExtra("adid", adId).putExtra("requestContent", "{'adid':" + adId + "}")
				.putExtra("isPost", true);
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, adId);
		// Waits until the notification shows one of the two end texts; the caller then checks
		// which one.
		waitFor(() -> text(notifications().getNotification(adId)).matches(".*(下载完毕|下载失败).*"));
		return text(notifications().getNotification(adId));
	}

	@Test
	public void postDownloadSavesFileNotifiesAndLogsAdvertOnce() throws Exception {
		app = TestHost.up();
		EventLogCache log = EventLogCache.getInstance(app);
		log.clearLog();
		// The first download must end with the done icon and leave a file byte for byte equal to
		// stubs/app.apk. The path of that file is read from ConfigPrefs under the key "777".
		assertTrue(download(TestHost.SERVER + "down/app1/abc", 31).contains("Game下载完毕"));
		assertEquals(android.R.drawable.stat_sys_download_done, notifications().getNotification(31).icon);
		File saved = new File(ConfigPrefs.getString(app, "777", null));
		assertArrayEquals(Files.readAllBytes(new File("stubs/app.apk").toPath()), Files.readAllBytes(saved.toPath()));
		// A second download of the same advert still ends done but adds no second down event,
		// because EventLogCache keeps one per advert.
		assertTrue(download(TestHost.SERVER + "down/app1/abc", 31).contains("下载完毕"));
		assertEquals(1, ((List) log.queryAllEvents().get("down")).size());
	}

	@Test
	public void refusedOrOfflineDownloadEndsInFailureNotification() throws Exception {
		app = TestHost.up();
		// The server answers 404 for this path. In the second case the network is off in
		// Robolectric's ConnectivityManager.
		assertTrue(download(TestHost.SERVER + "unknown", 32).contains("下载失败"));
		TestHost.network(app, false);
		assertTrue(download(TestHost.SERVER + "down/app1/abc", 33).contains("下载失败"));
	}

	/**
	 * Builds the request by hand with an empty JSON body. The 34 is the advert id that the down
	 * event must carry.
	 */
	private ApkDownloader apkDownloader(String url) {
		RequestParams request = new RequestParams();
		request.context = app;
		request.requestUrl = url;
		request.requestHeader = AppInfo.getInstance(app);
		request.requestContent = "{}";
		return new ApkDownloader("Game", "desc", 34, request);
	}

	@Test
	public void apkDownloaderSavesFileAndPostsFinishedNotification() throws Exception {
		app = TestHost.up();
		EventLogCache.getInstance(app).clearLog();
		TaskExecutor.getInstance().execute(apkDownloader(TestHost.SERVER + "down/app1/abc"));
		waitFor(() -> notifications().getAllNotifications().size() == 1
				&& "Game下载完毕".equals(notifications().getAllNotifications().get(0).tickerText.toString()));
		// The saved APK lies in the external cache dir under a name that starts with the title.
		File[] apks = app.getExternalCacheDir().listFiles((dir, name) -> name.startsWith("Game"));
		assertEquals(new File("stubs/app.apk").length(), apks[0].length());
		assertEquals(34, ((EventRecord) ((List) EventLogCache.getInstance(app).queryAllEvents().get("down")).get(0)).id);
	}

	@Test
	public void failedApkDownloadCancelsItsNotification() throws Exception {
		app = TestHost.up();
		ApkDownloader downloader = apkDownloader(TestHost.SERVER + "unknown");
		// Constructing the downloader alone posts one notification once the main looper runs. The
		// failing download must then cancel it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, notifications().size());
		TaskExecutor.getInstance().execute(downloader);
		waitFor(() -> notifications().size() == 0);
	}
}
