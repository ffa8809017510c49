package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service's SDK, which can't be had here: it only logs the calls the
 * app makes.
 */
public class StatService {
	private static final String TAG = "StatService";

	public static void setAppChannel(Context context, String channel, boolean withManifest) {
		Log.i(TAG, "setAppChannel " + channel);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getName());
	}

	public static void onPageStart(Context context, String page) {
		Log.i(TAG, "onPageStart " + page);
	}

	public static void onPageEnd(Context context, String page) {
		Log.i(TAG, "onPageEnd " + page);
	}
}
