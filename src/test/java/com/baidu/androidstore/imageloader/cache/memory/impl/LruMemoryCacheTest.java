/*
 * Exercises the bitmap memory cache under Robolectric: byte-size accounting, replacing on a
 * repeated put, removal and clearing that skip drawables a view is showing, key copies, argument
 * checks and trimming. checkAndTrimMem only schedules the trim as a task on the main looper, so
 * tests drain that looper before checking evictions. Each drawable counts as displayed once its
 * counter is raised after the put.
 */
package com.baidu.androidstore.imageloader.cache.memory.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Log;

import com.baidu.androidstore.imageloader.core.ImageLoader;
import com.baidu.androidstore.imageloader.view.RecyclingBitmapDrawable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collection;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class LruMemoryCacheTest {
	/** Each drawable holds a 10x10 ARGB_8888 bitmap: 400 bytes. */
	private final Context context = RuntimeEnvironment.getApplication();

	private static RecyclingBitmapDrawable drawable() {
		return new RecyclingBitmapDrawable(null, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
	}

	/**
	 * Runs the due tasks queued on the main looper; the asserts before and after it show that the
	 * trim checkAndTrimMem asks for happens only here.
	 */
	private static void runPostedTrim() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * DEBUG is static, so resetting it keeps trim logging from carrying into later tests.
	 */
	@After
	public void debugOff() {
		ImageLoader.DEBUG = false;
	}

	@Test
	public void trimOverLimitEvictsAllButDisplayedAndLastPut() {
		// Turned on so the trim writes the eviction message checked at the end.
		ImageLoader.DEBUG = true;
		LruMemoryCache cache = new LruMemoryCache(context, 1000);
		RecyclingBitmapDrawable shown = drawable();
		RecyclingBitmapDrawable idle = drawable();
		RecyclingBitmapDrawable last = drawable();
		cache.put("g_shown", shown);
		cache.put("g_idle", idle);
		cache.put("g_last", last);
		shown.setIsDisplayed(true);
		// Reading g_idle makes it the most recently used entry, yet the trim still evicts it, so
		// access order does not protect an entry.
		assertSame(idle, cache.get("g_idle"));

		cache.checkAndTrimMem();
		assertSame(idle, cache.get("g_idle"));
		runPostedTrim();

		assertNull(cache.get("g_idle"));
		assertTrue(idle.getBitmap().isRecycled());
		assertSame(shown, cache.get("g_shown"));
		assertSame(last, cache.get("g_last"));
		assertFalse(shown.getBitmap().isRecycled() || last.getBitmap().isRecycled());
		// Three puts of 400 bytes give 1200, over the 1000 limit; evicting g_idle leaves 800.
		assertTrue(cache.getInfo().contains("size:800\r\n"));
		assertTrue(logged(LruMemoryCache.TAG, "trimToSize remove bmp:g_idle"));
	}

	@Test
	public void trimSparesAPutMadeWhileItWaitsForTheLock() throws Exception {
		// A 400 limit is filled exactly by g_early, so only the later put pushes the total over
		// it, to 800.
		LruMemoryCache cache = new LruMemoryCache(context, 400);
		RecyclingBitmapDrawable late = drawable();
		cache.put("g_early", drawable());
		cache.checkAndTrimMem();
		Thread main = Thread.currentThread();
		CountDownLatch locked = new CountDownLatch(1);
		Thread worker = new Thread(() -> {
			synchronized (cache) {
				locked.countDown();
				// The spin ends only once the main thread blocks, which needs the posted trim to
				// lock the cache object; g_late is then put between the trim being scheduled and
				// it running, and being the last put it must survive.
				while (main.getState() != Thread.State.BLOCKED) {
					Thread.yield();
				}
				cache.put("g_late", late);
			}
		});
		worker.start();
		locked.await();
		runPostedTrim();
		worker.join();
		assertSame(late, cache.get("g_late"));
		assertFalse(late.getBitmap().isRecycled());
	}

	@Test
	public void trimBelowLimitEvictsNothing() {
		LruMemoryCache cache = new LruMemoryCache(context, 1000);
		RecyclingBitmapDrawable first = drawable();
		cache.put("g_1", first);
		cache.put("g_2", drawable());
		// Two entries make 800 bytes, under the 1000 limit, so the trim evicts nothing.
		cache.checkAndTrimMem();
		runPostedTrim();
		assertEquals(2, cache.keys().size());
		assertFalse(first.getBitmap().isRecycled());
	}

	@Test
	public void putAgainReplacesAndKeepsSize() {
		LruMemoryCache cache = new LruMemoryCache(context, 1000);
		cache.put("g_1", drawable());
		RecyclingBitmapDrawable second = drawable();
		cache.put("g_1", second);
		assertSame(second, cache.get("g_1"));
		// The first value's 400 bytes are dropped on replacement, leaving 400 rather than 800.
		assertTrue(cache.getInfo().contains("size:400\r\n"));
	}

	@Test
	public void removeKeepsDisplayedEntry() {
		LruMemoryCache cache = new LruMemoryCache(context, 1000);
		RecyclingBitmapDrawable value = drawable();
		cache.put("g_1", value);
		value.setIsDisplayed(true);
		// While the display count is above zero, remove returns null and leaves the entry in
		// place.
		assertNull(cache.remove("g_1"));
		assertSame(value, cache.get("g_1"));

		value.setIsDisplayed(false);
		assertSame(value, cache.remove("g_1"));
		assertNull(cache.get("g_1"));
		// Removing a missing key returns null and leaves the size at 0.
		assertNull(cache.remove("g_1"));
		assertTrue(cache.getInfo().contains("size:0\r\n"));
	}

	@Test
	public void keysIsACopy() {
		LruMemoryCache cache = new LruMemoryCache(context, 1000);
		cache.put("g_1", drawable());
		Collection<String> keys = cache.keys();
		// Clearing the returned collection leaves the cache untouched, and the later put does not
		// show up in it.
		keys.clear();
		cache.put("g_2", drawable());
		assertTrue(keys.isEmpty());
		assertEquals(2, cache.keys().size());
	}

	@Test
	public void clearEvictsEveryEntryNotDisplayed() {
		LruMemoryCache cache = new LruMemoryCache(context, 1000);
		RecyclingBitmapDrawable shown = drawable();
		RecyclingBitmapDrawable last = drawable();
		cache.put("g_shown", shown);
		cache.put("g_last", last);
		shown.setIsDisplayed(true);
		// Unlike a trim, clear also evicts and recycles the last put entry; only the displayed one
		// stays.
		cache.clear();
		assertEquals(1, cache.keys().size());
		assertSame(shown, cache.get("g_shown"));
		assertTrue(last.getBitmap().isRecycled());
	}

	@Test
	public void rejectsBadSizeAndNullKeys() {
		try {
			new LruMemoryCache(context, 0);
			fail("byteSize 0 accepted");
		} catch (IllegalArgumentException expected) {
		}
		LruMemoryCache cache = new LruMemoryCache(context, 1000);
		Runnable[] calls = { () -> cache.get(null), () -> cache.put(null, drawable()), () -> cache.remove(null) };
		for (Runnable call : calls) {
			try {
				call.run();
				fail("null key accepted");
			} catch (NullPointerException expected) {
			}
		}
	}

	/**
	 * True if any message logged under the tag starts with the prefix.
	 */
	private static boolean logged(String tag, String prefix) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}
}
