package com.sydatro.wx;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the WeChat app, which can't be had here. It takes a text to share and answers as
 * WeChat does, by starting the sharing app's .wxapi.WXEntryActivity with the result code (0: shared).
 */
public class WXShare {
	public static final String EXTRA_ERR_CODE = "errCode";

	public static boolean sendText(Context context, String text) {
		Log.i("WXShare", "share " + text);
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
		intent.putExtra(EXTRA_ERR_CODE, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
}
