/*
 * Feeds broadcasts straight to AdvertReceiver.onReceive. A package-added intent should log an
 * install only for a cached advert's package. A connectivity change should post the logged events
 * to the server's report path, and the log is cleared only when the server accepts them. Each test
 * starts from a cleared EventLogCache, and TestHost.served shows what reached the server.
 */
package com.priravan.anzhipostersdk;

import static com.priravan.anzhipostersdk.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.priravan.anzhipostersdk.core.EventLogCache;
import com.priravan.anzhipostersdk.core.EventRecord;
import com.priravan.anzhipostersdk.receiver.AdvertReceiver;
import com.priravan.anzhipostersdk.util.AdvertDao;
import com.priravan.anzhipostersdk.util.ConfigPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {

	private Application app;
	private EventLogCache log;

	/**
	 * Clearing the log first means only this test's events are counted.
	 */
	@Before
	public void setUp() throws Exception {
		app = TestHost.up();
		log = EventLogCache.getInstance(app);
		log.clearLog();
	}

	private List<EventRecord> events(String type) {
		return (List<EventRecord>) log.queryAllEvents().get(type);
	}

	/**
	 * Counts the server's printed lines that begin with the given prefix; each line reads method,
	 * path, status and then the request body.
	 */
	private long served(String line) {
		return TestHost.served.stream().filter(l -> l.startsWith(line)).count();
	}

	@Test
	public void logsInstallOfAdvertisedPackageOnly() {
		AdvertDao.saveAllAdverts(app, Arrays.asList(TestHost.advert(51, 1, "", "")));
		new AdvertReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:pkg51")));
		new AdvertReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:other")));
		assertEquals(1, events("install").size());
		assertEquals(51, events("install").get(0).id);
	}

	@Test
	public void reportReachesServerWithEventsAndClearsLog() throws Exception {
		log.addEvent(52, 21, 1000);
		log.addEvent(52, 22, 1001);
		// Report lines already seen are counted so that the search below can skip them and find
		// this test's request.
		long before = served("POST /web/ad/report 200");
		new AdvertReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> events("view").isEmpty() && events("click").isEmpty());
		String line = TestHost.served.stream().filter(l -> l.startsWith("POST /web/ad/report 200")).skip(before)
				.findFirst().get();
		// 8 is the length of 'data':', so data starts at the encrypted payload. That payload runs
		// to the next single quote and decrypts with the secret "key".
		String data = line.substring(line.indexOf("'data':'") + 8);
		String report = TestHost.decrypt(data.substring(0, data.indexOf('\'')), "key");
		assertTrue(report, report.contains("\"view\":[{\"id\":52,\"et\":21,\"tm\":1000}]"));
		assertTrue(report, report.contains("\"click\":[{\"id\":52,\"et\":22,\"tm\":1001}]"));
	}

	@Test
	public void refusedReportKeepsLog() throws Exception {
		log.addEvent(53, 21, 1000);
		// Points the server setting at a path that the local server refuses with 404.
		ConfigPrefs.saveString(app, "server", "http://127.0.0.1:8765/other/");
		long before = served("POST /other/report 404");
		new AdvertReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Three refused posts are expected. The sleep lets the receiver finish with the last one
		// before the test checks that the view event is still logged.
		waitFor(() -> served("POST /other/report 404") == before + 3);
		Thread.sleep(300);
		assertEquals(53, events("view").get(0).id);
	}
}
