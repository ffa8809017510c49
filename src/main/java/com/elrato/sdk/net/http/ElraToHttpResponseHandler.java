/*
 * Connects ElraToRestClient to a caller's callback. The constructor registers the handler on the
 * api; onSuccess parses the body through the api, and onFailure wraps the error. Each path ends in
 * exactly one OnRemoteApiFinish call.
 */
package com.elrato.sdk.net.http;

/**
 * Takes an API's answer, or its failure, as a BasicResponse and calls back with it. It attaches
 * itself to the api, so ElraToRestClient hands the answer to it.
 */
public class ElraToHttpResponseHandler {
	/** The status of a request that got no usable answer. */
	public static final int STATUS_FAILURE = -1;

	private final ElraToServerAPI mApi;
	private final BasicResponse.APIFinishCallback mCallback;

	public ElraToHttpResponseHandler(ElraToServerAPI api, BasicResponse.APIFinishCallback callback) {
		mApi = api;
		mCallback = callback;
		// It must be built before ElraToRestClient.execute runs, since execute reads the handler
		// from the api, which would otherwise be null.
		api.setHandler(this);
	}

	public void onSuccess(String body) {
		BasicResponse response;
		try {
			response = mApi.parseResponse(body);
		} catch (Exception e) {
			// A parse failure is reported like a network failure, as STATUS_FAILURE.
			// String.valueOf turns a null message into "null".
			response = new BasicResponse(STATUS_FAILURE, String.valueOf(e.getMessage()));
		}
		mCallback.OnRemoteApiFinish(response);
	}

	public void onFailure(Throwable error) {
		mCallback.OnRemoteApiFinish(new BasicResponse(STATUS_FAILURE, String.valueOf(error.getMessage())));
	}
}
