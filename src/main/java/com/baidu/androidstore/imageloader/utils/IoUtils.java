package com.baidu.androidstore.imageloader.utils;

/**
 * Stream helpers of the image loader.
 */
public final class IoUtils {

	/**
	 * Private so that no code outside this class can create an instance.
	 */
	private IoUtils() {
	}

	/**
	 * Listens to the copying of an image stream into the disc cache.
	 */
	public interface CopyListener {
	}
}
