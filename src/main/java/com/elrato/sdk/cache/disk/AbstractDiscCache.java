/*
 * Contract for a file cache keyed by image URI.
 */
package com.elrato.sdk.cache.disk;

import java.io.File;

public interface AbstractDiscCache {

	File get(String imageUri);

	void put(String imageUri, File imageFile);

	void clear();

}
