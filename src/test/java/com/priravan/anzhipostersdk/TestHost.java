/*
 * Shared setup for the SDK tests. up() starts the ad server in a separate JVM once per test run,
 * unless port 8765 already answers, and collects the server's printed lines. It then grants
 * permissions, switches the network on and stores the server address and the secret in
 * ConfigPrefs. network(), advert(), decrypt() and waitFor() give the tests a network switch,
 * ready-made adverts, the reverse of CipherUtils.encrypt, and a poll that keeps the main looper
 * running.
 */
package com.priravan.anzhipostersdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.priravan.anzhipostersdk.core.AdInfo;
import com.priravan.anzhipostersdk.util.ConfigPrefs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The host's part: the ad-server stand-in, permissions, a network, the server and secret settings, the main looper. */
public final class TestHost {

	/**
	 * Every request path the tests build sits under this address; port 8765 must match the one
	 * that up() starts and probes.
	 */
	public static final String SERVER = "http://127.0.0.1:8765/web/ad/";
	/** Lines that the stand-in printed, when the tests started it. */
	public static final List<String> served = new CopyOnWriteArrayList<String>();
	/**
	 * Guarded by the synchronized lock of up(); once it is set, later calls only redo the per-test
	 * settings.
	 */
	private static boolean started;

	public static synchronized Application up() throws Exception {
		if (!started && !answers()) {
			// Runs the server source directly with the java launcher, serving the files beside
			// stubs/adverts.json; its output and errors merge into one stream.
			Process p = new ProcessBuilder("java", "stubs/AdServer.java", "8765", "stubs/adverts.json")
					.redirectErrorStream(true).start();
			// The hook ends the server process when the test JVM exits.
			Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
			BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
			// A daemon thread copies each printed line into served, so it never holds the JVM
			// open.
			Thread reader = new Thread(() -> out.lines().forEach(served::add));
			reader.setDaemon(true);
			reader.start();
			// Polls for up to 30 s (300 × 100 ms) until the port accepts a connection.
			for (int i = 0; i < 300 && !answers(); i++) {
				Thread.sleep(100);
			}
		}
		started = true;
		// The settings below run on every call because Robolectric gives each test a fresh
		// application with empty preferences and shadows.
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
		network(app, true);
		ConfigPrefs.saveString(app, "server", SERVER);
		ConfigPrefs.saveString(app, "secret", "key");
		return app;
	}

	public static void network(Context app, boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/**
	 * True when a TCP connection to the port opens; the socket is closed again at once.
	 */
	private static boolean answers() {
		try (Socket s = new Socket("127.0.0.1", 8765)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** An advert of display type 1 with the given action and urls. */
	public static AdInfo advert(int id, int actionType, String url, String fallbackUrl) {
		// Title, content and package are built from the id, so advert 6 gets title6 and pkg6. The
		// last two arguments are the fallback URL and then the URL.
		return new AdInfo(id, "A" + id, actionType, 1, "title" + id, "content" + id, "", "", "", "", "", 0, 0,
				"", "", "", 1, "", "pkg" + id, fallbackUrl, url);
	}

	/** Reverses CipherUtils.encrypt: Base64 of DESede with the key's bytes in a 24-byte key. */
	public static String decrypt(String data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede");
		// The key bytes are padded with zero bytes or cut to the 24 bytes DESede needs. The plain
		// "DESede" name gives the JCE default mode, ECB with PKCS5 padding.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 24), "DESede"));
		return new String(cipher.doFinal(Base64.getDecoder().decode(data)), "UTF-8");
	}

	/** Idles the main looper until the condition holds, 15 s at most. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			// Each idle runs whatever background work has posted to the main looper, such as
			// callbacks and notifications.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
