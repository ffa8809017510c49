package com.sydatro.weiboapi.weibo;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

/**
 * Stand-in for the QQ sign-in and posting service, which can't be had here. The authorisation
 * page ends at the callback URL with "access_token" in its fragment; a post is only logged.
 */
public class QQweiboTools {
	public static final String CALLBACK_URL = "http://audiostory.example/qq/callback";
	private static String sAccessToken;

	public QQweiboTools(Context context) {
	}

	public String getRequestUrl() {
		return "http://open.qq.example/oauth2/authorize?response_type=token&redirect_uri=" + Uri.encode(CALLBACK_URL);
	}

	/** Takes the token from the callback URL; false for any other page. */
	public boolean exchangeAccessToken(String url) {
		if (!url.startsWith(CALLBACK_URL))
			return false;
		String fragment = Uri.parse(url).getFragment();
		String token = fragment == null ? null : Uri.parse("?" + fragment).getQueryParameter("access_token");
		if (token == null || token.length() == 0)
			return false;
		sAccessToken = token;
		return true;
	}

	public String getAccess_token() {
		return sAccessToken;
	}

	public void getMyInfo() throws ParseException, IOException, JSONException {
		Log.i("QQweiboTools", "getMyInfo");
	}

	/** Posts the text as the signed-in user: here it is only logged. */
	public boolean add(String text) {
		Log.i("QQweiboTools", "add " + text);
		return sAccessToken != null;
	}
}
