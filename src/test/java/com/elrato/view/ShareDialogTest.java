/*
 * Checks ShareDialog as opened from the main screen's VIP button, a category row and a book's
 * detail screen. Sharing through the wx option, or a web authorisation whose callback carries a
 * code or token, sets the VIP flag in BookShare and the button's label. The flag survives a
 * relaunch. The SMS option sends a prefilled message without granting VIP. WXEntryActivity shows a
 * success or failure toast depending on errCode, and WeiboAuthorization reports SUCCESS or
 * NO_PROTOCOL to its listener.
 */
package com.elrato.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrato.Device;
import com.elrato.details.BookDetail;
import com.elrato.details.BookDetailTest;
import com.elrato.framework.ElraToMainActivity;
import com.elrato.framework.ElraToMainActivityTest;
import com.elrato.utils.BookShare;
import com.jalsarex.activity.R;
import com.jalsarex.activity.wxapi.WXEntryActivity;
import com.sydatro.weiboapi.weibo.QQweiboTools;
import com.sydatro.weiboapi.weibo.SinaWeiboTools;
import com.sydatro.weiboapi.weibo.WeiboAuthorization;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
	private ElraToMainActivity main;

	@Before
	public void setUp() throws Exception {
		Device.startServer();
		Device.reset();
		main = Device.launch();
	}

	@After
	public void tearDown() throws Exception {
		Device.finish();
	}

	/**
	 * The label of the main screen's VIP button, which changes once the user has shared.
	 */
	private String vip() {
		return ((TextView) main.findViewById(R.id.activity_ibook_china_main_title_left_vip_btn)).getText().toString();
	}

	/** Shows the callback page that the sign-in service ends at, in the authorisation's web view. */
	private static void callback(ShareDialog share, String url) throws Exception {
		// Reaches the authorisation's web view through the dialog's mAuthorization field. Calling
		// its client's onPageStarted with the URL makes the authorisation handle it as a loaded
		// page.
		WebView web = (WebView) Device.field(Device.field(share, "mAuthorization"), "web");
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
	}

	@Test
	public void weChatFromTheMainScreenMakesTheUserVipAcrossRestarts() throws Exception {
		// The label before any share, and the dialog's text before the wx option is pressed.
		assertEquals("免费VIP", vip());
		main.findViewById(R.id.activity_ibook_china_main_title_left_vip_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ShareDialog share = (ShareDialog) Device.field(main, "share_dialog");
		assertTrue(((String) Device.field(share, "mShareText")).startsWith("看书疲劳、听书放松"));
		dialog.findViewById(R.id.share_dialog_wx).performClick();
		// The wx option closes the dialog and at once sets the VIP flag and changes the button
		// label.
		assertFalse(dialog.isShowing());
		assertEquals("继续分享", vip());
		assertTrue(new BookShare(main).getVIP());

		Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		// Starting the recorded WXEntryActivity intent shows the success toast and finishes that
		// activity.
		Activity entry = Device.start(answer);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());

		// Relaunching reads the stored flag, so the label keeps its post-share value.
		main = Device.launch();
		assertEquals("继续分享", vip());
	}

	@Test
	public void sinaFromACategoryRowSharesOnceTheCallbackCarriesACode() throws Exception {
		ListView rows = ElraToMainActivityTest.categoryRows(main, 0);
		rows.getChildAt(1).findViewById(R.id.class_content_fragment_item_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_sina).performClick();
		// The list's adapter may be wrapped in a HeaderViewListAdapter, so the wrapped adapter
		// that owns share_dialog is taken when present.
		ShareDialog share = (ShareDialog) Device.field(rows.getAdapter() instanceof android.widget.HeaderViewListAdapter
				? ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter() : rows.getAdapter(), "share_dialog");
		assertTrue(((String) Device.field(share, "mShareText")).startsWith("《星河剑仙》"));
		// A page without a code leaves VIP unset. The callback URL with "?code=" grants it, but
		// only after asynchronous work, hence the wait.
		callback(share, "http://api.sina.example/oauth2/authorize");
		assertFalse(new BookShare(main).getVIP());
		callback(share, SinaWeiboTools.CALLBACK_URL + "?code=c0de");
		Device.waitFor(() -> new BookShare(main).getVIP());
	}

	@Test
	public void qqAndSmsFromABook() throws Exception {
		BookDetail detail = BookDetailTest.open(21003, "大唐长安夜");
		ListView list = BookDetailTest.list(detail);
		Device.waitFor(() -> list.getCount() == 10);
		detail.findViewById(R.id.share_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_msg).performClick();
		// The SMS option starts an ACTION_SENDTO intent whose sms_body begins with the book title,
		// and it does not grant VIP.
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").startsWith("《大唐长安夜》"));
		assertFalse(new BookShare(detail).getVIP());

		detail.findViewById(R.id.share_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_qq).performClick();
		ShareDialog share = (ShareDialog) Device.field(Device.field(detail, "mFragment"), "share_dialog");
		// The token is read from the part after "#" of the callback URL.
		callback(share, QQweiboTools.CALLBACK_URL + "#access_token=t0ken&expires_in=3600");
		Device.waitFor(() -> new BookShare(detail).getVIP());
	}

	@Test
	public void authorisationReportsSuccessOrAnUnknownProtocol() throws Exception {
		WeiboAuthorization auth = new WeiboAuthorization(main);
		// A one-element array lets the lambda store the result it receives.
		int[] result = { -1 };
		auth.setAuthorizationListener((token, success, message) -> result[0] = success);
		// Type 7 is not a known binding, so the listener receives NO_PROTOCOL. BIND_QQ followed by
		// a callback that holds a token gives SUCCESS.
		auth.authorization(7);
		Device.waitFor(() -> result[0] == WeiboAuthorization.NO_PROTOCOL);
		auth.authorization(WeiboAuthorization.BIND_QQ);
		WebView web = (WebView) Device.field(auth, "web");
		shadowOf(web).getWebViewClient().onPageStarted(web, QQweiboTools.CALLBACK_URL + "#access_token=abc", null);
		Device.waitFor(() -> result[0] == WeiboAuthorization.SUCCESS);
	}

	@Test
	public void weChatsAnswerOtherThanZeroIsAFailure() throws Exception {
		// errCode -2 is not zero, so the entry activity shows the failure toast.
		Intent answer = new Intent(main, WXEntryActivity.class).putExtra("errCode", -2);
		Device.start(answer);
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}
}
