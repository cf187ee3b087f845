/*
 * Checks that SettingIsFirst starts with isFirst true and isJh false on a fresh application, and
 * keeps the values set through its setters. Each setCishu call must add one to the count that the
 * static getCishu reads.
 */
package com.zenvidex.mame4all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingIsFirstTest {

	@Test
	public void remembersFirstStartActivationAndUseCount() {
		SettingIsFirst setting = SettingIsFirst.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(setting.isFirst());
		assertFalse(setting.isJh());
		setting.setFirst(false);
		setting.setJh(true);
		setting.setCishu();
		setting.setCishu();
		assertFalse(setting.isFirst());
		assertTrue(setting.isJh());
		assertEquals(2, SettingIsFirst.getCishu());
	}
}
