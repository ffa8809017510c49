/*
 * Describes one request: subclasses give the URL and turn the server's text into a BasicResponse.
 * The handler is attached through the package-private setHandler, which
 * ElraToHttpResponseHandler's constructor calls. An api therefore holds one handler at a time, the
 * last one constructed for it.
 */
package com.elrato.sdk.net.http;

/**
 * One request to a server API, made by a model's newAPIInstance: its URL, and how the server's
 * text becomes a response. ElraToRestClient sends it, and its handler takes the answer.
 */
public abstract class ElraToServerAPI {
	private ElraToHttpResponseHandler mHandler;

	public abstract String getUrl();

	/** Turns the server's text into this API's response. */
	public abstract BasicResponse parseResponse(String body) throws Exception;

	public ElraToHttpResponseHandler getHandler() {
		return mHandler;
	}

	void setHandler(ElraToHttpResponseHandler handler) {
		mHandler = handler;
	}
}
