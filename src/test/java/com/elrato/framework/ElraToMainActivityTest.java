/*
 * Exercises the main screen: the splash leading to it, its tabs and title bar, the home tab's
 * server lists and categories, and the offline and exit dialogs. Each test starts the content
 * server and resets the device; most launch through Device.launch and keep the screen in main,
 * which the title, section and page helpers read. Fetch failures are forced by setting
 * http.proxyPort to 1 and restoring it in finally. categoryRows is public so other tests can reach
 * a category's book list.
 */
package com.elrato.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elrato.Device;
import com.elrato.details.BookDetailTest;
import com.elrato.module.downloadmanager.DownloadService;
import com.elrato.module.player.MusicService;
import com.elrato.notification.NotificationService;
import com.elrato.uicomp.widget.refreshable.RefreshableListView;
import com.elrato.uiwidget.floatlayout.FloatWindowService;
import com.elrato.utils.BookShare;
import com.jalsarex.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ElraToMainActivityTest {
	/**
	 * Set by each test before title, section or page is used.
	 */
	private ElraToMainActivity main;

	@Before
	public void setUp() throws Exception {
		Device.startServer();
		Device.reset();
	}

	@After
	public void tearDown() throws Exception {
		Device.finish();
	}

	private String title() {
		return ((TextView) main.findViewById(R.id.activity_ibook_china_main_title)).getText().toString();
	}

	/**
	 * Finds a list inside one of the home tab's sections, by the section's id and the list's id.
	 */
	private LinearLayout section(int section, int list) {
		return (LinearLayout) main.findViewById(section).findViewById(list);
	}

	@Test
	public void launchShowsTheSplashThenTheMainScreenAndStartsTheServices() throws Exception {
		Activity splash = Device.launcher();
		assertTrue(splash instanceof SplashLogoFragmentActivity);
		// Lets the splash hand over and returns the main screen it started.
		main = Device.afterSplash(splash);
		assertTrue(splash.isFinishing());
		assertEquals("有声大全", title());
		assertEquals(4, ((RadioGroup) main.findViewById(R.id.activity_ibook_china_main_tab_bar)).getChildCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.activity_ibook_china_main_title_left_vip).getVisibility());
		assertEquals("免费VIP", ((TextView) main.findViewById(R.id.activity_ibook_china_main_title_left_vip_btn)).getText());
		// The three services must be running once the main screen is up.
		assertNotNull(Device.service(DownloadService.class));
		assertNotNull(Device.service(NotificationService.class));
		assertNotNull(Device.service(FloatWindowService.class));
	}

	@Test
	public void leavingTheSplashEarlyOpensNoMainScreen() throws Exception {
		org.robolectric.android.controller.ActivityController<SplashLogoFragmentActivity> splash = org.robolectric.Robolectric
				.buildActivity(SplashLogoFragmentActivity.class).setup();
		// Takes the splash through its whole teardown at once.
		splash.pause().stop().destroy();
		// Three seconds of main-looper time let any delayed hand-over fire; none may start an
		// activity from the destroyed splash.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void aClosedMainScreenLeavesCallsAlone() throws Exception {
		// A main screen created and destroyed before anything plays.
		ElraToMainActivity closed = org.robolectric.Robolectric.buildActivity(ElraToMainActivity.class).setup().pause()
				.stop().destroy().get();
		BookDetailTest.play(21001, "星河剑仙", 0);
		android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) closed
				.getSystemService(android.content.Context.TELEPHONY_SERVICE);
		// A ringing call is reported through the closed screen's telephony manager after playback
		// has started.
		shadowOf(tm).setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING);
		Device.deliverServices();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		// Playback must continue, so nothing left behind by the destroyed screen may pause the
		// player; the player field is read through Device.field.
		assertTrue(((android.media.MediaPlayer) Device.field(MusicService.class, "player")).isPlaying());
	}

	@Test
	public void offlineTheDialogOpensTheDownloadTabOrCloses() throws Exception {
		// The offline state makes the launch show a dialog whose positive button opens the
		// download tab.
		Device.offline();
		main = Device.launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("离线模式", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Device.waitFor(() -> title().equals("下载管理"));
		// offline, the home tab shows the lists cached from the last fetch
		assertEquals(10, section(R.id.sonance_resource_fragment_tui, R.id.sonance_resource_tui_l).getChildCount());

		main = Device.launch();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs the work the negative click posts before finishing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	/** Opens the home screen's category at index and returns its hot list once its rows show. */
	public static ListView categoryRows(ElraToMainActivity main, int index) throws Exception {
		LinearLayout classes = (LinearLayout) main.findViewById(R.id.sonance_resource_fragment_lei_l);
		// The home tab shows five categories once its lists arrive.
		Device.waitFor(() -> classes.getChildCount() == 5);
		classes.getChildAt(index).performClick();
		Device.waitFor(() -> main.findViewById(R.id.pull_refresh_list) != null);
		ListView rows = ((RefreshableListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// More than one child is needed because position 1 holds the first book, as the category
		// test reads it.
		Device.waitFor(() -> rows.getChildCount() > 1);
		return rows;
	}

	@Test
	public void theHomeTabDrawsTheServerListsAndFetchesAgainWhenShownAgain() throws Exception {
		main = Device.launch();
		LinearLayout classes = (LinearLayout) main.findViewById(R.id.sonance_resource_fragment_lei_l);
		LinearLayout audioRows = section(R.id.sonance_resource_fragment_audio, R.id.sonance_resource_audio_text_l);
		// Waits on the categories and the ps section together; the other sections are asserted
		// without waiting.
		Device.waitFor(() -> classes.getChildCount() == 5 && section(R.id.sonance_resource_fragment_ps,
				R.id.sonance_resource_audio_img_l).getChildCount() == 2);
		assertEquals("相声", ((TextView) classes.getChildAt(4).findViewById(R.id.sonance_resource_class_item_text)).getText());
		assertEquals(10, section(R.id.sonance_resource_fragment_audio, R.id.sonance_resource_audio_img_l).getChildCount());
		assertEquals(2, audioRows.getChildCount());
		assertEquals(2, section(R.id.sonance_resource_fragment_xs, R.id.sonance_resource_audio_img_l).getChildCount());
		// the 12th name below the recommended cards is the server's 22nd recommended book, and opens it
		TextView lastName = (TextView) main.findViewById(R.id.sonance_resource_tui_name12);
		Device.waitFor(() -> lastName.getText().toString().equals("郑和下西洋"));
		lastName.performClick();
		// The click only records the detail intent, so it is started here and its five episodes
		// are awaited.
		ListView episodes = BookDetailTest.list(Device.start(shadowOf(main).getNextStartedActivity()));
		Device.waitFor(() -> episodes.getCount() == 5);

		BookShare share = new BookShare(main);
		// Emptying the cached audio list lets the test see a fresh fetch land.
		share.saveAudioData("");
		((RadioGroup) main.findViewById(R.id.activity_ibook_china_main_tab_bar)).check(R.id.activity_ibook_china_main_setings);
		Device.waitFor(() -> title().equals("设置"));
		((RadioGroup) main.findViewById(R.id.activity_ibook_china_main_tab_bar)).check(R.id.activity_ibook_china_main_sonanceresource);
		// Showing the home tab again fetches the list anew, and the stored copy regains its
		// separator.
		Device.waitFor(() -> share.getAudioData().contains("|"));
	}

	@Test
	public void aCachedListThatFailsToParseIsLeftForTheFetch() throws Exception {
		// A cached category list that does not parse must not block the fetch, which still yields
		// five categories.
		new BookShare(RuntimeEnvironment.getApplication()).saveClassificationData("main|m/\nselect|s/\n玄幻|bold|h|n\n");
		main = Device.launch();
		LinearLayout classes = (LinearLayout) main.findViewById(R.id.sonance_resource_fragment_lei_l);
		Device.waitFor(() -> classes.getChildCount() == 5);
	}

	@Test
	public void aFailedFetchIsReported() throws Exception {
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			main = Device.launch();
			Device.waitFor(() -> main.getString(R.string.get_data_failed).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void aCategoryShowsItsHotAndNewListsAndBackReturnsHome() throws Exception {
		main = Device.launch();
		LinearLayout classes = (LinearLayout) main.findViewById(R.id.sonance_resource_fragment_lei_l);
		Device.waitFor(() -> classes.getChildCount() == 5);
		classes.getChildAt(0).performClick();
		// The category screen is ready once its view pager exists.
		Device.waitFor(() -> main.findViewById(R.id.class_fragment_view_pager) != null);
		assertEquals("玄幻", title());
		assertEquals(View.VISIBLE, main.findViewById(R.id.activity_ibook_china_main_title_left_back).getVisibility());
		ListView hot = page(0);
		Device.waitFor(() -> hot.getCount() > 1);
		assertEquals("星河剑仙", ((TextView) hot.getChildAt(1).findViewById(R.id.class_content_fragment_item_name)).getText());
		// The count shows the category's four books.
		assertEquals("共4本", ((TextView) main.findViewById(R.id.nums)).getText());

		main.findViewById(R.id.class_fragment_rg_rb_new).performClick();
		ListView fresh = page(1);
		Device.waitFor(() -> fresh.getCount() > 1 && fresh.getChildCount() > 1);
		// The new-books tab is page 1 of the same pager and lists its own first book.
		assertEquals("剑来天下", ((TextView) fresh.getChildAt(1).findViewById(R.id.class_content_fragment_item_name)).getText());

		main.findViewById(R.id.activity_ibook_china_main_title_left_back).performClick();
		Device.waitFor(() -> title().equals("有声大全"));
		classes.getChildAt(1).performClick();
		Device.waitFor(() -> title().equals("历史"));
		// The hardware back key from a category returns home just as the title bar's back button
		// does.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Device.waitFor(() -> title().equals("有声大全"));
	}

	private ListView page(int position) {
		// Pager fragments are looked up by the tag a FragmentPagerAdapter gives them,
		// android:switcher: followed by the pager id and the position.
		return ((RefreshableListView) main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.class_fragment_view_pager + ":" + position).getView()
				.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	@Test
	public void backOnHomeAsksToExitAndOnAnotherTabReturnsHome() throws Exception {
		main = Device.launch();
		((RadioGroup) main.findViewById(R.id.activity_ibook_china_main_tab_bar)).check(R.id.activity_ibook_china_main_historyhav);
		Device.waitFor(() -> title().equals("历史收藏"));
		// Back on any tab but home returns to home instead of asking to exit.
		main.onBackPressed();
		Device.waitFor(() -> title().equals("有声大全"));

		main.onBackPressed();
		// The same exit dialog is shown on each later back press, so this reference serves all
		// three choices.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_exit_cancel).performClick();
		assertFalse(dialog.isShowing());

		main.onBackPressed();
		dialog.findViewById(R.id.btn_exit_hide).performClick();
		Intent home = shadowOf(main).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		// Hiding starts the launcher's home screen and leaves the main screen open.
		assertFalse(main.isFinishing());

		main.onBackPressed();
		dialog.findViewById(R.id.btn_exit_ok).performClick();
		assertTrue(main.isFinishing());
		Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Confirming the exit finishes the screen and sends one more intent to MusicService.
		assertEquals(MusicService.class.getName(), stop.getComponent().getClassName());
	}
}
