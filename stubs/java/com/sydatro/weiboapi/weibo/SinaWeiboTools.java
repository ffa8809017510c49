package com.sydatro.weiboapi.weibo;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

import org.apache.commons.httpclient.HttpException;
import org.json.JSONException;

/**
 * Stand-in for the Sina sign-in and posting service, which can't be had here. The authorisation
 * page ends at the callback URL with a "code" parameter; the code is taken as the access token,
 * and a post is only logged.
 */
public class SinaWeiboTools {
	public static final String CALLBACK_URL = "http://audiostory.example/sina/callback";
	private static String sAccessToken;

	public SinaWeiboTools(Context context) {
	}

	public String getAuthorizationUrl() {
		return "http://api.sina.example/oauth2/authorize?response_type=code&redirect_uri=" + Uri.encode(CALLBACK_URL);
	}

	/** The code the callback URL carries, or "" for any other page. */
	public String getAuthorizationCode(String url) {
		if (!url.startsWith(CALLBACK_URL))
			return "";
		String code = Uri.parse(url).getQueryParameter("code");
		return code == null ? "" : code;
	}

	public void exchangeAccessToken(String code) throws HttpException, IOException, JSONException {
		sAccessToken = code;
	}

	public String getAccess_token() {
		return sAccessToken;
	}

	/** Posts the text as the signed-in user: here it is only logged. */
	public boolean update(String text) {
		Log.i("SinaWeiboTools", "update " + text);
		return sAccessToken != null;
	}
}
