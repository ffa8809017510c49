/*
 * Reports free bytes on external storage through StatFs and checks whether a file of a given size
 * would fit.
 */
package com.elrato.utils;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

public class SDcardUtils {
	
	//返回sdcard可用大小
	public static long getSDCardAvailSize() {
		long bytes = 0;
		String sdpath = "";
		String sdcardstate = Environment.getExternalStorageState();
		// When storage is not mounted, the result stays 0.
		if (Environment.MEDIA_MOUNTED.equals(sdcardstate)) {// sd卡是否存在
			// 取sdcard空间信息
			File sdDir = Environment.getExternalStorageDirectory();
			StatFs fsInfo = new StatFs(sdDir.getPath());
			long size = fsInfo.getBlockSize();
			long total = fsInfo.getBlockCount();
			long free = fsInfo.getAvailableBlocks();
			Log.d(sdpath, "block大小:" + size + ",block数目:" + total + ",总大小:"
					+ (size * total / 1024) + "KB");
			Log.d(sdpath, "可用的block数目：:" + free + ",剩余空间:"
					+ ((size * free) / 1024) + "KB");
			// Free space is available blocks times block size, so 1000 blocks of 4096 bytes give
			// 4,096,000.
			bytes = free * size;
		}
		return bytes;
	}
	
	//判断sdcard可用空间是否大于文件大小
	public static boolean isAvailSize(long fileSize) {
		long bytes = getSDCardAvailSize();
		
		// The test is strictly greater, so a file exactly the size of the free space reports
		// false.
		if(bytes > fileSize){
			return true;
		}
		
		return false;
	}
}
