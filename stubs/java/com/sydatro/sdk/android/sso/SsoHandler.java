package com.sydatro.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sydatro.weiboapi.weibo.WeiboAuthorization;

/**
 * Stand-in for the Sina sign-in SDK's single-sign-on handler, which can't be had here. No Sina
 * client app is on this device, so there is never a sign-on result to take: the callback only
 * logs it, and authorisation goes through WeiboAuthorization's web page.
 */
public class SsoHandler {

	public SsoHandler(Activity activity, WeiboAuthorization authorization) {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		Log.i("SsoHandler", "authorizeCallBack " + requestCode + " " + resultCode);
	}
}
