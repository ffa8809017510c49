package com.elrato.sdk.cache.disk.naming;

/**
 * Turns a resource URI into the file name used for caching it.
 */
public interface FileNameGenerator {

	/** Generates a file name for the resource defined by URI */
	String generate(String imageUri);
}
