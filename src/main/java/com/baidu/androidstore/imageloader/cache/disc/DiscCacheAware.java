/*
 * Declares a deprecated disk cache for images keyed by URI: look up a cached file, store from a
 * stream with copy progress or from a bitmap, remove, clear and close.
 */
package com.baidu.androidstore.imageloader.cache.disc;

import android.graphics.Bitmap;

import com.baidu.androidstore.imageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@Deprecated
public interface DiscCacheAware {

	File getDirectory();

	File get(String imageUri);

	boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException;

	boolean save(String imageUri, Bitmap bitmap) throws IOException;

	boolean remove(String imageUri);
	
	void close();

	void clear();
}
