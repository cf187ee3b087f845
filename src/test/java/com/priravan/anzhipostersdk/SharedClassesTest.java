/*
 * Tests the SDK's shared helpers one at a time: CipherUtils encryption checked against
 * TestHost.decrypt, and EventLogCache grouping by event type. It also covers the download, file
 * cache and partial-write cleanup of ImageLoader, storage and lookup by package in AdvertDao, and
 * NetUtil.executePost with AdvertListParser against the local server. Tests that need the server,
 * the permissions or the network call TestHost.up() first.
 */
package com.priravan.anzhipostersdk;

import static com.priravan.anzhipostersdk.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.priravan.anzhipostersdk.core.AdInfo;
import com.priravan.anzhipostersdk.core.AppInfo;
import com.priravan.anzhipostersdk.core.EventLogCache;
import com.priravan.anzhipostersdk.core.EventRecord;
import com.priravan.anzhipostersdk.core.RequestParams;
import com.priravan.anzhipostersdk.net.NetUtil;
import com.priravan.anzhipostersdk.util.AdvertDao;
import com.priravan.anzhipostersdk.util.CipherUtils;
import com.priravan.anzhipostersdk.util.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SharedClassesTest {

	@Test
	public void encryptedRequestDecodesBackWithKey() throws Exception {
		String request = "{'request':{'header':{'appkey':'a'},'body':{}}}";
		// The encoded text must be a single line and must decrypt back to the request with the
		// same key; with a null key, encrypt gives null.
		String encoded = CipherUtils.encrypt(request, "key");
		assertTrue(!encoded.contains("\n"));
		assertEquals(request, TestHost.decrypt(encoded, "key"));
		assertNull(CipherUtils.encrypt(request, null));
	}

	@Test
	public void eventLogGroupsByTypeKeepsDownloadOncePerAdvertAndClears() throws Exception {
		EventLogCache log = EventLogCache.getInstance(TestHost.up());
		log.clearLog();
		// As the checks below show, types 21, 22, 23 and 24 are filed under view, click, down and
		// install. The second down of advert 1 (time 103) is dropped, so down holds time 102
		// followed by advert 2.
		log.addEvent(1, 21, 100);
		log.addEvent(1, 22, 101);
		log.addEvent(1, 23, 102);
		log.addEvent(1, 23, 103);
		log.addEvent(2, 23, 104);
		log.addEvent(2, 24, 105);
		Map events = log.queryAllEvents();
		assertEquals(1, ((List) events.get("view")).size());
		assertEquals(1, ((List) events.get("click")).size());
		List<EventRecord> downs = (List<EventRecord>) events.get("down");
		assertEquals(2, downs.size());
		assertEquals(102, downs.get(0).time);
		assertEquals(2, downs.get(1).id);
		assertEquals(24, ((EventRecord) ((List) events.get("install")).get(0)).eventType);
		// After clearing, each list the log still returns must be empty.
		log.clearLog();
		for (Object records : log.queryAllEvents().values()) {
			assertTrue(((List) records).isEmpty());
		}
	}

	@Test
	public void imageLoaderDownloadsOnceThenAnswersFromCache() throws Exception {
		Application app = TestHost.up();
		// Clearing first forces a real download, so the callback can't fire inside loadImage; it
		// arrives only after the main looper runs.
		ImageLoader.clearImageCache(app);
		List<String> ready = new ArrayList<String>();
		ImageLoader.loadImage("http://127.0.0.1:8765/icon.png", ready::add, app);
		assertTrue(ready.isEmpty());
		waitFor(() -> ready.size() == 1);
		assertEquals(new File("stubs/icon.png").length(), new File(ready.get(0)).length());
		// The second load must answer at once from the cache, with the same file path and no
		// waiting.
		ImageLoader.loadImage("http://127.0.0.1:8765/icon.png", ready::add, app);
		assertEquals(ready.get(0), ready.get(1));
		// an address whose path shows no dot
		ImageLoader.loadImage("http://127.0.0.1:8765/icon%2Epng", ready::add, app);
		// The server decodes %2E in the path and serves icon.png, so this load must still complete
		// even though its address shows no extension.
		waitFor(() -> ready.size() == 3);
		// a copy that breaks off leaves no file behind
		File part = new File(ready.get(0) + ".part");
		// saveStream receives ten zero bytes and then an IOException. It must pass the exception
		// on and delete the partly written file.
		try {
			ImageLoader.saveStream(part.getPath(), new SequenceInputStream(new ByteArrayInputStream(new byte[10]),
					new InputStream() {
						public int read() throws IOException {
							throw new IOException("connection reset");
						}
					}));
			// Reached only if saveStream returns normally.
			fail();
		} catch (IOException e) {
			assertFalse(part.exists());
		}
	}

	@Test
	public void advertDaoStoresReadsInOrderAndFindsByPackage() throws Exception {
		Application app = TestHost.up();
		// Advert 5 carries both addresses and action type 5, so the round trip of each field can
		// be checked.
		AdInfo first = TestHost.advert(5, 5, "http://u", "http://f");
		AdvertDao.saveAllAdverts(app, Arrays.asList(first, TestHost.advert(6, 1, "", "")));
		List<AdInfo> read = AdvertDao.queryAllAdverts(app);
		assertEquals(2, read.size());
		assertEquals(5, read.get(0).id);
		assertEquals("title5", read.get(0).title);
		assertEquals("http://u", read.get(0).url);
		assertEquals("http://f", read.get(0).fallbackUrl);
		assertEquals(5, read.get(0).actionType);
		// pkg6 is advert 6's package as TestHost.advert builds it; an unknown package gives -1.
		assertEquals(6, AdvertDao.queryIdByPackage(app, "pkg6"));
		assertEquals(-1, AdvertDao.queryIdByPackage(app, "other"));
	}

	@Test
	public void executePostParsesBodyOnlyOnStatus200WithNetwork() throws Exception {
		Application app = TestHost.up();
		RequestParams request = new RequestParams();
		request.context = app;
		request.requestHeader = AppInfo.getInstance(app);
		request.requestContent = "{}";
		request.parser = new AdvertListParser();
		request.requestUrl = TestHost.SERVER + "list";
		// AdvertListParser yields a pair: the advert list, here with two entries, and a settings
		// map whose flushrate the server's adverts file sets to 2.
		Object[] parsed = (Object[]) NetUtil.executePost(request);
		assertEquals(2, ((List) parsed[0]).size());
		assertEquals(Integer.valueOf(2), ((Map) parsed[1]).get("flushrate"));
		// executePost must return null for a 404, for a refused connection on port 1, and for a
		// switched-off network even when the address is good.
		request.requestUrl = TestHost.SERVER + "unknown";
		assertNull(NetUtil.executePost(request));
		request.requestUrl = "http://127.0.0.1:1/web/ad/list";
		assertNull(NetUtil.executePost(request));
		TestHost.network(app, false);
		request.requestUrl = TestHost.SERVER + "list";
		assertNull(NetUtil.executePost(request));
	}
}
