/*
 * Runs the banner in a test activity and prints each of the first three different adverts it
 * shows, with title, text and display type.
 */
package com.priravan.anzhipostersdk;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's run: a host Activity holding the banner, printing each advert that it shows. */
@RunWith(RobolectricTestRunner.class)
public class BannerExample {

	@Test
	public void run() throws Exception {
		TestHost.up();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdViewLayout banner = new AdViewLayout(activity, "demo-app", "demo-secret");
		activity.setContentView(banner);
		int shown = -1;
		for (int i = 0; i < 3; i++) {
			// Copied into a final local so the lambda can capture the previous id.
			final int last = shown;
			// Waits until an advert different from the last one shows, which takes one rotation
			// period.
			TestHost.waitFor(() -> banner.currentAdvert != null && banner.currentAdvert.id != last);
			shown = banner.currentAdvert.id;
			System.out.println("banner shows advert " + shown + " \"" + banner.currentAdvert.title + "\": "
					+ banner.infoTextView.getText() + " (display type " + banner.currentAdvert.displayType + ")");
		}
	}
}
