package com.elrato.model;

/**
 * Image disk cache limit: 10 * 1024 * 1024 = 10,485,760 bytes, i.e. 10 MB.
 */
public class ModelConstants {
	/**图片缓存目录 **/
	public static final String ELRATO_IAMGE_CACHE_SDCARD_PATH = "ElraTo/cache";

	/** Image Cache disk最大空间 (单位byte)**/
	public static final int ELRATO_IAMGE_DISK_CACHE_SIZE = 10 * 1024 * 1024;
}
