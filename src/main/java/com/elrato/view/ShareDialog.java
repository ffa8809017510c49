/*
 * Offers four share targets from one dialog and reports the outcome through onResultListener. Sina
 * and QQ take two steps: onClick records the chosen target in mWeibo and starts authorisation, and
 * authorizationListener later posts mShareText with that target's tool. WeChat reports at once
 * from the value WXShare.sendText returns. SMS only opens the composer and reports nothing. The
 * host activity forwards its activity results through authorizeCallBack.
 */
package com.elrato.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elrato.utils.BookShare;
import com.jalsarex.activity.R;
import com.sydatro.weiboapi.weibo.QQweiboTools;
import com.sydatro.weiboapi.weibo.SinaWeiboTools;
import com.sydatro.weiboapi.weibo.WeiboAuthorization;
import com.sydatro.wx.WXShare;

/**
 * Shares a text (layout share_dialog): Sina and QQ once WeiboAuthorization has authorised, WeChat
 * through the WeChat app, SMS through the system's composer. A completed share makes the user VIP
 * and calls onSusses; a failed or refused authorisation calls onFinal. The context must be an
 * Activity.
 */
public class ShareDialog implements View.OnClickListener, WeiboAuthorization.AuthorizationListener {
	private final Context mContext;
	private final Dialog mDialog;
	private final WeiboAuthorization mAuthorization;
	/**
	 * Empty until setShareText is called, so a share started before then posts an empty text.
	 */
	private String mShareText = "";
	/**
	 * Set in onClick before authorisation starts, and read when the callback arrives to pick Sina
	 * or QQ.
	 */
	private int mWeibo;
	private onResultListener mListener;

	public interface onResultListener {
		void onSusses();

		void onFinal();
	}

	public ShareDialog(Context context) {
		mContext = context;
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(R.layout.share_dialog);
		for (int id : new int[] { R.id.share_dialog_sina, R.id.share_dialog_qq, R.id.share_dialog_wx,
				R.id.share_dialog_msg, R.id.share_dialog_esc })
			mDialog.findViewById(id).setOnClickListener(this);
		mAuthorization = new WeiboAuthorization(context);
		mAuthorization.setAuthorizationListener(this);
	}

	public void setShareText(String text) {
		mShareText = text;
	}

	public void setOnResultListener(onResultListener listener) {
		mListener = listener;
	}

	public void showDialog() {
		mDialog.show();
	}

	/** Hands an activity result on to the Sina sign-on. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		mAuthorization.authorizeCallBack(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Every button dismisses the dialog first; this is all that cancel does, so it needs no
		// branch of its own.
		mDialog.dismiss();
		int id = v.getId();
		if (id == R.id.share_dialog_sina || id == R.id.share_dialog_qq) {
			// Either weibo button leads here; mWeibo maps the button id to its BIND_ constant.
			mWeibo = id == R.id.share_dialog_sina ? WeiboAuthorization.BIND_SINA : WeiboAuthorization.BIND_QQ;
			mAuthorization.authorization(mWeibo);
		} else if (id == R.id.share_dialog_wx) {
			result(WXShare.sendText(mContext, mShareText));
		} else if (id == R.id.share_dialog_msg) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", mShareText);
			mContext.startActivity(intent);
		}
	}

	@Override
	public void authorizationListener(String token, int success, String message) {
		// Any status other than SUCCESS counts as a failure and nothing is posted. The token and
		// message are not used here.
		if (success != WeiboAuthorization.SUCCESS) {
			result(false);
		} else if (mWeibo == WeiboAuthorization.BIND_SINA) {
			result(new SinaWeiboTools(mContext).update(mShareText));
		} else {
			result(new QQweiboTools(mContext).add(mShareText));
		}
	}

	private void result(boolean shared) {
		// VIP is saved before the listener runs, so onSusses can already read it.
		if (shared)
			new BookShare(mContext).saveVIP(true);
		if (mListener != null) {
			// Without a listener, the VIP flag is still saved on success.
			if (shared)
				mListener.onSusses();
			else
				mListener.onFinal();
		}
	}
}
