/*
 * Supplies the default naming scheme: cached files are named by their URI's hash code.
 */
package com.elrato.sdk.cache.disk;

import com.elrato.sdk.cache.disk.naming.FileNameGenerator;
import com.elrato.sdk.cache.disk.naming.HashCodeFileNameGenerator;

public class DiskCacheConfigFactory {

	public static FileNameGenerator createFileNameGenerator() {

		return new HashCodeFileNameGenerator();
	}
}
