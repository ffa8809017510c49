/*
 * Fetches a URL over HTTP GET. getInputStream opens the connection with fixed connect and read
 * timeouts and returns its stream. getBytesByGet reads that stream to its end into a byte array,
 * then closes it.
 */
package com.elrato.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class HttpConnect {

	/**
	 * Both values are in milliseconds: 5 seconds to connect and 20 seconds of waiting for data.
	 */
	public static final int CONNECT_TIMEOUTS = 5000;
	public static final int READ_TIMEOUTS = 20000;

	public static InputStream getInputStream(String questUrl) throws IOException {
		URL u = null;
		try {
			u = new URL(questUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		HttpURLConnection h = (HttpURLConnection) u.openConnection();
		h.setConnectTimeout(CONNECT_TIMEOUTS);
		h.setReadTimeout(READ_TIMEOUTS);
		return h.getInputStream();
	}

	public static byte[] getBytesByGet(String questUrl) throws IOException {
		InputStream in = getInputStream(questUrl);
		Vector<Byte> v = new Vector<Byte>();
		byte[] buf = new byte[1];
		while (in.read(buf, 0, 1) != -1) {
			v.add(buf[0]);
		}
		in.close();
		byte[] bret = new byte[v.size()];
		for (int i = 0; i < v.size(); i++) {
			bret[i] = v.get(i);
		}
		return bret;
	}
}
