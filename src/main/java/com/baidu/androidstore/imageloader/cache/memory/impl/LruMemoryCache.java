/*
 * Holds decoded bitmap drawables in memory under string keys and counts their pixel bytes against
 * a fixed byte budget. The map is kept in access order, so reads move an entry to the end and
 * trimming walks from the least recently used entry. put only adds entries. Eviction happens when
 * checkAndTrimMem posts a trim to the main thread; once the total reaches the budget, that trim
 * drops and recycles every entry with display count zero except the latest put. The instance lock
 * guards the map, the byte count and the last-put reference.
 */
package com.baidu.androidstore.imageloader.cache.memory.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.baidu.androidstore.imageloader.cache.memory.MemoryCache;
import com.baidu.androidstore.imageloader.core.ImageLoader;
import com.baidu.androidstore.imageloader.view.RecyclingBitmapDrawable;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruMemoryCache implements MemoryCache {
	public static final String TAG = "LruMemoryCache";

	/**
	 * Access-ordered, so each get or put moves the key to the tail and iteration starts with the
	 * least recently used entry.
	 */
	private final LinkedHashMap<String, RecyclingBitmapDrawable> map;

	private final int maxSize;
	/**
	 * Sum of sizeOf over all entries, in bytes. put, remove and trimToSize keep it in step, and a
	 * trim checks that it never goes negative.
	 */
	private int size;

	static final int MSG_TRIM_MEM = 1;
	/**
	 * Bound to the main looper, so every trim runs on the UI thread whatever thread asked for it.
	 */
	private Handler mTrimMemHandler;
	/**
	 * Most recently put drawable; an unforced trim never evicts it.
	 */
	private RecyclingBitmapDrawable mLastPut;

	/**
	 * True only while a posted trim runs, and checkAndTrimMem skips posting while it is set. It is
	 * volatile because other threads read it outside the lock.
	 */
	volatile boolean mTriming = false;

	/**
	 * 
	 * @param context
	 * @param byteSize
	 *            in bytes
	 */
	public LruMemoryCache(Context context, int byteSize) {
		if (byteSize <= 0) {
			throw new IllegalArgumentException("maxSize <= 0");
		}
		mTrimMemHandler = new Handler(context.getMainLooper());
		this.maxSize = byteSize;
		// Initial capacity 0 and load factor 0.75; the true flag selects access order over
		// insertion order.
		this.map = new LinkedHashMap<String, RecyclingBitmapDrawable>(0, 0.75f, true);
	}

	/**
	 * Returns the value for {@code key} if it exists in the cache, or null otherwise.
	 */
	@Override
	public final RecyclingBitmapDrawable get(String key) {
		// Locked even for reads, because an access-ordered LinkedHashMap relinks the entry on get.
		synchronized (this) {
			if (key == null) {
				throw new NullPointerException("key == null");
			}

			return map.get(key);
		}
	}

	/**
	 * return true if put to cache
	 */
	@Override
	public final boolean put(String key, RecyclingBitmapDrawable value) {
		if (key == null || value == null) {
			throw new NullPointerException("key == null || value == null");
		}

		synchronized (this) {
			// New bytes are added before the map put, and a replaced drawable's bytes are taken
			// back out. For example, storing 40000 bytes over a 30000-byte entry nets +10000.
			size += sizeOf(key, value);
			RecyclingBitmapDrawable previous = map.put(key, value);
			if (previous != null) {
				size -= sizeOf(key, previous);
			}
			mLastPut = value;
		}

		// Always true: the entry is stored even when it pushes the total past maxSize, and it
		// stays until a later trim.
		return true;
	}

	@Override
	public void checkAndTrimMem() {
	    if (mTriming) {
	        Log.w(TAG, "TRIMING");
	        return; // already in trim
	    }

		// The trim is queued, not run here. The flag is set only inside the runnable, so each call
		// made before the runnable starts queues its own trim.
		mTrimMemHandler.post(new Runnable() {

			@Override
			public void run() {
			    mTriming = true;
				synchronized (LruMemoryCache.this) {
					// Reads mLastPut when the runnable runs, not when it was posted.
					trimToSize(maxSize, false, mLastPut);
				}
		        mTriming = false;
			}
		});
	}

	/**
	 * Debug dump: totals, then for each key group a count of entries per display count.
	 */
	String getInfo() {
		StringBuffer info = new StringBuffer();
		info.append("max:").append(maxSize).append("\r\n")
				.append("size:").append(size).append("\r\n")
				.append("cache count:").append(map.size()).append("\r\n");

		HashMap<String, GroupInfo> groups = new HashMap<String, GroupInfo>();
		Iterator<Map.Entry<String, RecyclingBitmapDrawable>> iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, RecyclingBitmapDrawable> entry = iter.next();
			// The group is the key text before the first underscore. A key with no underscore
			// makes indexOf return -1, and substring then throws.
			String group = entry.getKey().substring(0, entry.getKey().indexOf("_"));
			GroupInfo gi = groups.get(group);
			if (gi == null) {
				gi = new GroupInfo();
				groups.put(group, gi);
			}
			// For example, keys thumb_a and thumb_b, each shown once, give group thumb with ref:1
			// count:2.
			int refCount = entry.getValue().getDisplayCount();
			Integer count = gi.refCounts.get(refCount);
			if (count == null) {
				count = 1;
			} else {
				count++;
			}
			gi.refCounts.put(refCount, count);
		}

		Iterator<Map.Entry<String, GroupInfo>> groupIter = groups.entrySet().iterator();
		while (groupIter.hasNext()) {
			Map.Entry<String, GroupInfo> groupEntry = groupIter.next();
			info.append("group:").append(groupEntry.getKey()).append("\r\n");
			Iterator<Map.Entry<Integer, Integer>> refIter = groupEntry.getValue().refCounts.entrySet().iterator();
			while (refIter.hasNext()) {
				Map.Entry<Integer, Integer> refEntry = refIter.next();
				info.append("    ref:").append(refEntry.getKey()).append(" count:").append(refEntry.getValue())
						.append("\r\n");
			}
		}
		return info.toString();
	}

	class GroupInfo {
		public String key;
		public HashMap<Integer, Integer> refCounts;

		public GroupInfo() {
			refCounts = new HashMap<Integer, Integer>();

		}
	}

	/**
	 * Once the total size has reached the requested size, evicts every entry that is neither displayed nor ignored.
	 * 
	 * @param maxSize
	 *            the size at which trimming starts. May be -1 to evict even 0-sized elements.
	 * @param foreceClear
	 *            if true, will force to cleat caches, (triggered while programe will stop immediately)
	 * @param ignore
	 *            the item should be ignored
	 */
	private void trimToSize(int maxSize, boolean foreceClear, RecyclingBitmapDrawable ignore) {
		synchronized (this) {
			if (ImageLoader.DEBUG) {
				Log.d(TAG, "trimToSize max:" + maxSize + "=" + (maxSize / 1024 / 1024) + "M" + " current:" + size + "="
						+ (size / 1024 / 1024) + "M" + " tid:" + Thread.currentThread().getId());
				Log.d(TAG, "--------------before--------------");
				Log.d(TAG, getInfo());
			}
			Iterator<Map.Entry<String, RecyclingBitmapDrawable>> iter = map.entrySet().iterator();
			// Trims only once size reaches maxSize; clear passes -1, so even a total of 0 goes on.
			if (size < maxSize) {
				if (ImageLoader.DEBUG) {
					Log.d(TAG, "NO NEED TO TRIM");
				}
				return; // no need to clear
			}
			// A single pass from the least recently used end. It does not stop when size falls
			// under maxSize; it evicts every eligible entry.
			for (;;) {
				// A negative total, or bytes left with no entries, means sizeOf gave different
				// results on adding and removing.
				if (size < 0 || (map.isEmpty() && size != 0)) {
					throw new IllegalStateException(getClass().getName()
							+ ".sizeOf() is reporting inconsistent results!");
				}

				if (map.isEmpty()) {
					break;
				}

				if (iter.hasNext()) {
					Map.Entry<String, RecyclingBitmapDrawable> toEvict = iter.next();
					String key = toEvict.getKey();
					RecyclingBitmapDrawable value = toEvict.getValue();

					// The ignored item stays unless forced; both callers here pass false, so
					// forcing never happens as shown.
					if (value == ignore && foreceClear == false) {
						if (ImageLoader.DEBUG) {
							Log.i(TAG, "IGNORE key:" + key + " id:" + value.hashCode() + " ref:" + value.getDisplayCount());
						}
						continue;
					}

					int displayCount = value.getDisplayCount();
					// Entries still displayed (display count above zero) are kept.
					if (displayCount > 0 && foreceClear == false) {
						if (ImageLoader.DEBUG) {
							Log.w(TAG, "trimToSize NOT REMOVED, bmp:" + key + " id:" + value.hashCode() + " ref:"
									+ displayCount);
						}
						continue;
					} else {
						// Removing through the iterator keeps the pass valid, whereas map.remove
						// would throw ConcurrentModificationException.
						iter.remove();
						if (ImageLoader.DEBUG) {
							Log.i(TAG, "trimToSize remove bmp:" + key + " id:" + value.hashCode() + " ref:"
								+ displayCount + " force:" + foreceClear);
						}
						
						// Example: maxSize 8 MB and size 9 MB, with A displayed (4 MB), B not
						// displayed (3 MB) and C the last put (2 MB). Only B goes, leaving 6 MB.
						size -= sizeOf(key, value);

						// 此处可能会引发多线程问题，引发recycle exception
						value.getBitmap().recycle();
					}
				} else {
					if (ImageLoader.DEBUG) {
						Log.i(TAG, "no more cache item, quit trim loop");
					}
					break;
				}
			}

			if (ImageLoader.DEBUG) {
				Log.d(TAG, "-------------after---------------");
				Log.d(TAG, getInfo());
			}
		}
	}

	/**
	 * Removes the entry for {@code key} if it exists.
	 * 
	 * @return the previous value mapped by {@code key}.
	 */
	@Override
	public final RecyclingBitmapDrawable remove(String key) {
		if (key == null) {
			throw new NullPointerException("key == null");
		}

		synchronized (this) {
			if (ImageLoader.DEBUG) {
				Log.i(TAG, "remove:" + key + " tid:" + Thread.currentThread().getId());
			}

			RecyclingBitmapDrawable previous = null;
			// Only an entry with display count 0 is removed. A displayed entry stays and null is
			// returned, as for a missing key.
			RecyclingBitmapDrawable bmp = map.get(key);
			if (bmp != null) {
				if (bmp.getDisplayCount() > 0) {
					if (ImageLoader.DEBUG) {
						Log.i(TAG, "remove key:" + key + " but display count:" + bmp.getDisplayCount());
					}
				} else {
					previous = map.remove(key);
					if (previous != null) {
						size -= sizeOf(key, previous);
					}
				}
			}

			return previous;
		}
	}

	@Override
	public Collection<String> keys() {
		synchronized (this) {
			// A copy taken under the lock, so callers can iterate it while the cache changes.
			return new HashSet<String>(map.keySet());
		}
	}

	@Override
	public void clear() {
		if (ImageLoader.DEBUG) {
			Log.d(TAG, "clear");
		}
		synchronized (this) {
			// Evicts every entry that is not displayed, whatever the total; displayed entries and
			// their bytes stay.
			trimToSize(-1, false, null); // -1 will evict 0-sized elements
		}
	}

	/**
	 * Pixel bytes of the bitmap. For example, ARGB_8888 at 100 px wide (400 row bytes) and 50 high
	 * gives 20000. The key is unused.
	 */
	private int sizeOf(String key, RecyclingBitmapDrawable value) {
		Bitmap bmp = value.getBitmap();
		return bmp.getRowBytes() * bmp.getHeight();
	}

	@Override
	public final synchronized String toString() {
		return String.format("LruCache[maxSize=%d]", maxSize);
	}
}
