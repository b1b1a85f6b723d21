/*
 * Names the disk cache type; it adds nothing to DiscCacheAware.
 */
package com.baidu.androidstore.imageloader.cache.disc;

public interface DiskCache extends DiscCacheAware {

}
