/*
 * Runs Sina and Tencent weibo sign-in inside a dialog that holds a WebView. authorization or
 * authorizationSina shows the dialog, tags the WebView with the chosen weibo constant and loads
 * that service's authorization page. onPageStarted then passes every started URL to sinaLogin or
 * qqLogin, chosen by that tag. When one of them recognises the redirect, it blanks and closes the
 * dialog and finishes the network step on a worker thread, which posts SUCCESS or FAILURE to
 * handler. handler shows a toast and reports to the listener, so the listener should be set before
 * authorization starts.
 */
package com.sydatro.weiboapi.weibo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sydatro.sdk.android.sso.SsoHandler;
import com.sydatro.weiboapi.R;
import com.sydatro.weiboapi.tools.ShareData;

import java.io.IOException;

import org.apache.commons.httpclient.HttpException;
import org.apache.http.ParseException;
import org.json.JSONException;

public class WeiboAuthorization {
	private Context mContext;
	private Dialog dialog_web;
	private WebView web;
	private SsoHandler sso;
	private AuthorizationListener listener;
	private String access_token;
	private Toast toast;

	/* 腾讯微博常量 */
	public static final int BIND_QQ = 1;
	/* 腾讯微博结束 */

	/* 新浪微博常量 */
	public static final int BIND_SINA = 0;
	/* 新浪微博常量结束 */

	/** 授权成功 */
	public static final int SUCCESS = 0;
	/** 授权失败 */
	public static final int FAILURE = 1;
	/** 不支持的授权协议 */
	public static final int NO_PROTOCOL = 2;

	/**
	 * The context must be an Activity, since it is cast for the SSO handler and for the display
	 * width; the dialog is as wide as the display, and -1 makes it fill the height.
	 */
	public WeiboAuthorization(Context mcontext) {
		this.mContext = mcontext;
		this.sso = new SsoHandler((Activity) mcontext, this);

		dialog_web = new Dialog(mcontext, R.style.dialog);
		dialog_web.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_web.setContentView(LayoutInflater.from(mcontext).inflate(
				R.layout.webview, null), new RelativeLayout.LayoutParams(
				((Activity) mcontext).getWindowManager().getDefaultDisplay()
						.getWidth(), -1));
		web = (WebView) dialog_web.findViewById(R.id.webView_web);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setAllowFileAccess(true);
		web.getSettings().setSupportZoom(true);
		web.setVerticalScrollBarEnabled(false);
		web.setHorizontalScrollBarEnabled(false);
		web.setInitialScale(80);

		toast = Toast.makeText(mcontext, "", Toast.LENGTH_LONG);

		// This must follow the lookup of web, because the client and the close button it wires
		// need both web and dialog_web.
		webListener();

		dialog_web.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				// The page is cleared on every dismiss, so a later show does not briefly display
				// the previous authorization page.
				web.clearView();
			}
		});

	}

	/**
	 * 微博授权
	 */
	public void authorization(int which_weibo) {
		switch (which_weibo) {
		case WeiboAuthorization.BIND_SINA:
			authorizationSina();
			break;
		case WeiboAuthorization.BIND_QQ:
			dialog_web.show();
			// The tag is set before loadUrl because onPageStarted unboxes it, and with no tag set
			// that cast would throw.
			web.setTag(WeiboAuthorization.BIND_QQ);
			String url = new QQweiboTools(mContext).getRequestUrl();
			web.loadUrl(url);
			break;
		default:
			// Any other value reports NO_PROTOCOL through the handler, so the listener hears of it
			// later, not inside this call.
			handler.sendEmptyMessage(WeiboAuthorization.NO_PROTOCOL);
			break;
		}
	}

	/**
	 * 新浪微博授权
	 */
	public void authorizationSina() {
		dialog_web.show();
		web.setTag(WeiboAuthorization.BIND_SINA);
		String url = new SinaWeiboTools(mContext).getAuthorizationUrl();
		web.loadUrl(url);
	}

	/**
	 * 新浪微博登录
	 * 
	 * @param lurl
	 */
	private boolean sinaLogin(String lurl) {
		final SinaWeiboTools weibo = new SinaWeiboTools(mContext);

		final String code = weibo.getAuthorizationCode(lurl);
		// Only a non-empty code counts as a finished login; otherwise false is returned and
		// onPageStarted lets the page load go on.
		if (!code.equals("")) {
			web.loadUrl("about:blank");
			dialog_web.dismiss();

			// The token exchange runs off the UI thread. An exception sends FAILURE, which tells
			// the listener.
			new Thread() {
				@Override
				public void run() {
					try {
						weibo.exchangeAccessToken(code);
						// The token is stored before SUCCESS is posted, so the handler reads the
						// new value.
						access_token = weibo.getAccess_token();

						handler.sendEmptyMessage(SUCCESS);

					} catch (HttpException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(FAILURE);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(FAILURE);
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(FAILURE);
					}

				}
			}.start();
			return true;
		}
		return false;
	}

	/**
	 * 腾讯微博登录
	 * 
	 * @param lurl
	 */
	private boolean qqLogin(String lurl) {
		final QQweiboTools weibo = new QQweiboTools(mContext);

		// Unlike Sina, the token is taken from the URL here on the calling thread; only the
		// profile fetch runs on the worker thread, and its failure reports FAILURE even though
		// access_token is already set.
		boolean authorization = weibo.exchangeAccessToken(lurl);
		if (authorization) {
			web.loadUrl("about:blank");
			dialog_web.dismiss();
			access_token = weibo.getAccess_token();

			new Thread() {
				@Override
				public void run() {
					try {
						weibo.getMyInfo();
						handler.sendEmptyMessage(SUCCESS);
					} catch (ParseException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(FAILURE);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(FAILURE);
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(FAILURE);
					}
				}
			}.start();

			return true;
		}
		return false;
	}

	/**
	 * 新浪微博回调
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		sso.authorizeCallBack(requestCode, resultCode, data);
	}

	private void webListener() {

		WebViewClient client = new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				int tag = (Integer) view.getTag();

				switch (tag) {
				case WeiboAuthorization.BIND_SINA:
					if (sinaLogin(url)) {
						ShareData share = new ShareData();
						// The login mode is recorded only when the stored mode is 0: 2 after a
						// Sina login, 3 after a QQ login; any other stored mode is kept.
						if (share.getLoginMode(mContext) == 0) {
							share.loginMode(mContext, 2);
						}
						// A matched Sina login returns without calling super, while a matched QQ
						// login falls through to default and still reaches super.onPageStarted.
						return;
					}
					break;
				case WeiboAuthorization.BIND_QQ:
					if (qqLogin(url)) {
						ShareData share = new ShareData();
						if (share.getLoginMode(mContext) == 0) {
							share.loginMode(mContext, 3);
						}
					}
				default:
					break;
				}

				super.onPageStarted(view, url, favicon);
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * android.webkit.WebViewClient#shouldOverrideUrlLoading(android.
			 * webkit.WebView, java.lang.String)
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links containing "&id=" are dropped, and all others load in this same WebView;
				// for example, a link ending in ?a=1&id=7 is never loaded. Returning true in both
				// cases keeps the system from opening them elsewhere.
				if (url.indexOf("&id=") == -1) {
					web.loadUrl(url);
				}
				return true;
			}
		};
		web.setWebViewClient(client);

		dialog_web.findViewById(R.id.webView_closed).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog_web.dismiss();
					}
				});
	}

	private Handler handler = new Handler() {

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(Message msg) {
			// Every message ends in toast.show(), so an unknown code shows whatever text the toast
			// last held, which is empty on first use.
			switch (msg.what) {
			case SUCCESS:
				toast.setText("授权成功");
				if (listener != null) {
					// Success passes the stored token with an empty message; the two failure cases
					// pass an empty token.
					listener.authorizationListener(access_token,
							WeiboAuthorization.SUCCESS, "");
				}
				break;
			case FAILURE:
				toast.setText("授权失败");
				if (listener != null) {
					listener.authorizationListener("",
							WeiboAuthorization.FAILURE, "授权失败");
				}
				break;
			case NO_PROTOCOL:
				toast.setText("不支持的授权协议");
				if (listener != null) {
					listener.authorizationListener("",
							WeiboAuthorization.NO_PROTOCOL, "不支持协议");
				}
				break;
			default:
				break;
			}
			toast.show();
		}

	};

	public void setAuthorizationListener(AuthorizationListener listener) {
		this.listener = listener;
	}

	public AuthorizationListener getAuthListener() {
		return listener;
	}

	/**
	 * 清除缓存
	 * 
	 * @param cm
	 */
	public void clearCache(Context cm) {
		if (web != null) {
			// CookieSyncManager must be created before getInstance is called, and clearCache(true)
			// also removes the cached files on disk.
			CookieSyncManager.createInstance(cm);
			CookieSyncManager.getInstance().startSync();
			CookieManager.getInstance().removeSessionCookie();
			web.clearCache(true);
			web.clearHistory();
		}
	}

	public interface AuthorizationListener {
		public void authorizationListener(String token, int success,
				String message);
	}

}
