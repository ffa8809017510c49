/*
 * Names a file by the decimal hash code of its URI.
 */
package com.elrato.sdk.cache.disk.naming;

public class HashCodeFileNameGenerator implements FileNameGenerator {

	@Override
	public String generate(String imageUri) {

		return String.valueOf(imageUri.hashCode());
	}
}
