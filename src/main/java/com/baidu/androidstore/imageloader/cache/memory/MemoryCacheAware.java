package com.baidu.androidstore.imageloader.cache.memory;

import java.util.Collection;

/**
 * Deprecated generic memory cache contract; trimming is requested through checkAndTrimMem.
 */
@Deprecated
public interface MemoryCacheAware<K, V> {
	
	/**
	 * get the value related the key if exists
	 * @param key
	 * @return the cache value
	 */
	V get(K key);

	/**
	 * put the value with the key to cache
	 * @param key
	 * @param value
	 * @return
	 */
	boolean put(K key, V value);

	/**
	 * remove the value related the key from the cache
	 * @param key
	 * @return
	 */
	V remove(K key);

	Collection<K> keys();

	void clear();
	
	/**
	 * Asks the cache to shrink toward its limit; it may happen later rather than during the call.
	 */
	public void checkAndTrimMem();
}
