/*
 * Keeps one int, the login mode, in the private weibo_share preferences. loginMode writes it with
 * commit and getLoginMode reads it, returning 0 until anything has been written.
 */
package com.sydatro.weiboapi.tools;

import android.content.Context;

/**
 * The login mode (0 none yet, 2 Sina, 3 QQ), kept in the share library's preferences.
 */
public class ShareData {
	private static final String PREFS = "weibo_share";
	private static final String KEY_LOGIN_MODE = "login_mode";

	public int getLoginMode(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_LOGIN_MODE, 0);
	}

	public void loginMode(Context context, int mode) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_LOGIN_MODE, mode).commit();
	}
}
