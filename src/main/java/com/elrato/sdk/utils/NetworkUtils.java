/*
 * Reads the active network from ConnectivityManager. Both public methods treat a missing service
 * and a missing active network alike, as no network.
 */
package com.elrato.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state.
 */
public class NetworkUtils {

	public static boolean isNetworkAvaliable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// A network that is active but not yet connected counts as unavailable.
		return info != null && info.isConnected();
	}

	/** The active network's type (ConnectivityManager.TYPE_WIFI is 1), or -1 with none. */
	public static int getNetworkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info == null ? -1 : info.getType();
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
