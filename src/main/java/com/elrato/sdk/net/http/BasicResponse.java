/*
 * Plain holder with public status and msg fields. The no-argument constructor leaves status 0,
 * meaning success, and msg null. APIFinishCallback is how ElraToHttpResponseHandler hands over the
 * result.
 */
package com.elrato.sdk.net.http;

/**
 * A server API's answer: status 0 for success, and the server's message otherwise.
 */
public class BasicResponse {
	public int status;
	public String msg;

	public BasicResponse() {
	}

	public BasicResponse(int status, String msg) {
		this.status = status;
		this.msg = msg;
	}

	/** Called on the main thread with the answer of a request. */
	public interface APIFinishCallback {
		void OnRemoteApiFinish(BasicResponse response);
	}
}
