package com.baidu.androidstore.imageloader.core;

/**
 * DEBUG is a static, mutable field, so every cache in the process shares one switch.
 */
public class ImageLoader {
	/**
	 * Off by default; switch it on to log what the memory cache trims.
	 */
	public static boolean DEBUG = false;
}
