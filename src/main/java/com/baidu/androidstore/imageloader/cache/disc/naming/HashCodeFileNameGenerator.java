/*
 * Names a cache file by the decimal string of the URI's hashCode, which can be negative.
 */
package com.baidu.androidstore.imageloader.cache.disc.naming;

public class HashCodeFileNameGenerator implements FileNameGenerator {

	@Override
	public String generate(String imageUri) {
		return String.valueOf(imageUri.hashCode());
	}
}
