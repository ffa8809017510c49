/*
 * Each execute call starts a new thread, GETs api.getUrl() with no extra parameters and posts
 * either the body or the exception to the main looper. There the api's handler receives it.
 */
package com.elrato.sdk.net.http;

import android.os.Handler;
import android.os.Looper;

import com.elrato.net.HttpHelper;

/**
 * Sends an API's request off the main thread and hands the answer to the api's handler on the main
 * thread.
 */
public class ElraToRestClient {

	public static void execute(final ElraToServerAPI api) {
		// The Handler is bound to the main looper, so callbacks run on the UI thread whatever
		// thread called execute.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				// The handler is read before the request, so it must already be attached by
				// ElraToHttpResponseHandler's constructor.
				final ElraToHttpResponseHandler handler = api.getHandler();
				try {
					final String body = HttpHelper.doGet(api.getUrl(), null);
					main.post(new Runnable() {
						@Override
						public void run() {
							handler.onSuccess(body);
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							handler.onFailure(e);
						}
					});
				}
			}
		}.start();
	}
}
