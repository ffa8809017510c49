/*
 * Builds a GET URL with its parameters URL-encoded in GBK, fetches the bytes through
 * HttpConnect.getBytesByGet and decodes them as GBK. A null or empty map leaves the URL unchanged.
 */
package com.elrato.net;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * GET requests to the content server, whose text is GBK.
 */
public class HttpHelper {
	public static final String CHARSET = "GBK";

	/**
	 * Appends params, if any, as a GBK-encoded query, fetches the URL through HttpConnect and
	 * returns the body decoded as GBK.
	 */
	public static String doGet(String url, Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder(url);
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// The first parameter starts with '?' unless the URL already has one, and every
				// later one with '&'. For example, "a?x=1" with {y: "2"} becomes "a?x=1&y=2".
				// Parameters appear in the map's iteration order.
				sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(e.getKey(), CHARSET))
						.append('=').append(URLEncoder.encode(e.getValue(), CHARSET));
			}
		}
		return new String(HttpConnect.getBytesByGet(sb.toString()), CHARSET);
	}
}
