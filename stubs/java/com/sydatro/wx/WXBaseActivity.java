package com.sydatro.wx;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the WeChat SDK's entry activity, which can't be had here: WeChat (here WXShare)
 * starts the app's .wxapi.WXEntryActivity with the share's result code under "errCode"; the
 * subclass shows it, and the activity closes.
 */
public abstract class WXBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getResultMessage(getIntent().getIntExtra(WXShare.EXTRA_ERR_CODE, -1));
		finish();
	}

	protected abstract String getResultMessage(int ret);
}
