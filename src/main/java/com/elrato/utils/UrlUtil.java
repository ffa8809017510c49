/*
 * Appends a key parameter to a URL or file name: StringUtils.md5 over a fixed secret, the tag "dp"
 * and elapsed seconds, then "_" and those seconds.
 */
package com.elrato.utils;

import java.util.Date;

public class UrlUtil {
	public static String encodeUrl(String urlString) {
		String passwrod = "YOUR_URL_KEY_SECRET";
		String dlei = "dp";
		Date date = new Date();
		// tFlag counts whole seconds from a fixed reference date to now, so the key changes every
		// second.
		long tFlag = DateUtils.dateDiff(DateUtils.DATEDIFF_TYPE_SECOND, DateUtils.String2Date("2000-1-1", "yyyy-MM-dd"), date);
		String src = urlString
				+ "?key="
				+ StringUtils.md5(passwrod + dlei + tFlag, 32)
				+ "_" + tFlag;
		System.out.println("encodeUrl = " + src);
		return src;
	}
	
	public static String encryptSrc(String filename){
		String passwrod = "YOUR_URL_KEY_SECRET";
		String dlei = "dp";
		Date date = new Date();
		long tFlag = DateUtils.dateDiff(DateUtils.DATEDIFF_TYPE_SECOND, DateUtils.String2Date("2000-1-1", "yyyy-MM-dd"), date);
		String src = filename
				+ "?key="
				+ StringUtils.md5(passwrod + dlei + tFlag, 32)
				+ "_" + tFlag;
		return src;
	}
}
