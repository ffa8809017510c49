/*
 * Turns a share result code into a short toast, success for 0 and failure for any other code, and
 * returns an empty string.
 */
package com.jalsarex.activity.wxapi;

import android.widget.Toast;

import com.sydatro.wx.WXBaseActivity;

public class WXEntryActivity extends WXBaseActivity {
	@Override
	protected String getResultMessage(int ret) {
		switch (ret) {
		// 0: 分享成功
		case 0:
			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
			break;
		}
		return "";
	}

}
