/*
 * Fixes the memory cache's keys to strings and its values to RecyclingBitmapDrawable.
 */
package com.baidu.androidstore.imageloader.cache.memory;

import com.baidu.androidstore.imageloader.view.RecyclingBitmapDrawable;

public interface MemoryCache extends MemoryCacheAware<String, RecyclingBitmapDrawable> {

}
