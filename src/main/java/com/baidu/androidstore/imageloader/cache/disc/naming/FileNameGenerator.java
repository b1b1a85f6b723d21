package com.baidu.androidstore.imageloader.cache.disc.naming;

/**
 * Generates names for files at disk cache
 */
public interface FileNameGenerator {

	/**
	 * Must return the same name for the same URI so a cached file can be found again.
	 */
	String generate(String imageUri);
}
