/*
 * Checks that under Robolectric the strict-mode wrapper reports it cannot enable strict mode, and
 * that starting and then stopping it leave the thread and VM policies unchanged, compared by their
 * string forms.
 */
package com.baidu.androidstore.imageloader.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.StrictMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrictModeWrapperTest {

	@Test
	public void startAndStopChangeNoPolicy() {
		String thread = StrictMode.getThreadPolicy().toString();
		String vm = StrictMode.getVmPolicy().toString();
		assertFalse(StrictModeWrapper.canStrictMode());
		StrictModeWrapper.startStrictMode();
		assertEquals(thread, StrictMode.getThreadPolicy().toString());
		assertEquals(vm, StrictMode.getVmPolicy().toString());
		StrictModeWrapper.stopStrictMode();
		assertEquals(thread, StrictMode.getThreadPolicy().toString());
		assertEquals(vm, StrictMode.getVmPolicy().toString());
	}
}
