/*
 * Shows the splash layout, sets the statistics channel, and 3000 ms later opens the main activity
 * and finishes itself, so back does not return here.
 */
package com.elrato.framework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.baidu.mobstat.StatService;
import com.jalsarex.activity.R;

public class SplashLogoFragmentActivity extends FragmentActivity{
	
	/**
	 * What of the delayed message, so onDestroy can remove exactly it.
	 */
	private final int START_MAINACTIVITY = 1;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.splash_logo);
		mHandler.sendEmptyMessageDelayed(START_MAINACTIVITY, 3000);
		//初始化渠道
		StatService.setAppChannel(this, "BookRead_channel", true);
	}

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			startActivity(new Intent(SplashLogoFragmentActivity.this, ElraToMainActivity.class));
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		// Leaving the splash before its 3000 ms keeps the main activity from opening.
		mHandler.removeMessages(START_MAINACTIVITY);
		super.onDestroy();
	}
}
