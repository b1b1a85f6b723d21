/*
 * Checks that the hash-code name generator returns the same file name for a repeated URI and
 * different names for different URIs.
 */
package com.baidu.androidstore.imageloader.cache.disc.naming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class HashCodeFileNameGeneratorTest {

	@Test
	public void sameUriSameNameOtherUriOtherName() {
		FileNameGenerator generator = new HashCodeFileNameGenerator();
		String name = generator.generate("http://example.com/a.png");
		assertEquals(name, generator.generate("http://example.com/a.png"));
		assertNotEquals(name, generator.generate("http://example.com/b.png"));
	}
}
