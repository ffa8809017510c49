/*
 * Drives the download-manager tab of the main activity end to end against the local test server.
 * Each test opens book 21002's detail screen and starts a download or playback from its episode
 * list. It then switches to the download tab and checks the single book row: its labels, the click
 * that reopens the book, and the delete button. Deletion is refused while the book is playing and
 * otherwise removes the file and database rows; a running download is cancelled through the same
 * button.
 */
package com.elrato.module.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elrato.Device;
import com.elrato.beans.NovelDetails;
import com.elrato.details.BookDetail;
import com.elrato.details.BookDetailTest;
import com.elrato.framework.ElraToMainActivity;
import com.elrato.logic.MainApp;
import com.elrato.module.player.MusicService;
import com.elrato.utils.Utils;
import com.jalsarex.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerFragmentTest {
	private ElraToMainActivity main;
	private BookDetail detail;
	private ListView episodes;

	@Before
	public void setUp() throws Exception {
		Device.startServer();
		Device.reset();
		main = Device.launch();
		detail = BookDetailTest.open(21002, "山海行记");
		episodes = BookDetailTest.list(detail);
		// Eight episodes must be listed and the first row laid out before any button in it can be
		// clicked.
		Device.waitFor(() -> episodes.getCount() == 8 && BookDetailTest.row(episodes, 0) != null);
	}

	@After
	public void tearDown() throws Exception {
		Device.finish();
	}

	/**
	 * Selects the download tab, then waits until the fragment's list exists and shows its one book
	 * row. Callers read row 0 only after this returns.
	 */
	private ListView openTab() throws Exception {
		((RadioGroup) main.findViewById(R.id.activity_ibook_china_main_tab_bar)).check(R.id.activity_ibook_china_main_download);
		Device.waitFor(() -> main.findViewById(R.id.download_manager_fragment_lv) != null);
		ListView list = (ListView) main.findViewById(R.id.download_manager_fragment_lv);
		Device.waitFor(() -> list.getChildCount() == 1);
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aDownloadedBookShowsItsEpisodesAndIsDeletedUnlessPlaying() throws Exception {
		// reservenext is turned off for this test, and the row below is expected to count exactly
		// one episode.
		MainApp.getInst().getSharedPreferences().edit().putBoolean("reservenext", false).commit();
		BookDetailTest.row(episodes, 0).findViewById(R.id.playbtn).performClick();
		// Playback needs the episode on disk. Type 3 for the book marks it as downloaded, which
		// the tab needs in order to show 下载完成.
		Device.waitFor(() -> MusicService.isPlay() && DownloadDBTools.getObj().getMp3DownType(21002) == 3);
		ListView list = openTab();
		View row = list.getChildAt(0);
		assertEquals("山海行记", text(row, R.id.download_manager_item_name));
		assertEquals("下载完成", text(row, R.id.download_manager_item_down_text));
		assertEquals("1集", text(row, R.id.download_manager_item_all_count));
		// A single 45000-byte episode is well under one megabyte, so the size reads 0M.
		assertEquals("下载占用空间：0M", text(row, R.id.download_manager_item_size));

		list.performItemClick(row, 0, 0);
		Intent book = shadowOf(main).getNextStartedActivity();
		assertEquals(21002, ((NovelDetails) book.getSerializableExtra(BookDetail.BOOK_INFO)).getId());

		// The same button deletes the book, and it must refuse while the book's episode is still
		// playing.
		row.findViewById(R.id.download_manager_item_btn_down).performClick();
		assertEquals("不能删除正在播放的小说", ShadowToast.getTextOfLatestToast());
		MusicService.stopMusic(main);
		Device.waitFor(() -> !MusicService.isPlay());
		// After playback stops, the delete goes through: the row, the mp3 file and the finished
		// count all go.
		row.findViewById(R.id.download_manager_item_btn_down).performClick();
		Device.waitFor(() -> list.getChildCount() == 0);
		assertFalse(new File(Utils.down_path + "21002", "第000集.mp3").exists());
		assertEquals(0, DownloadDBTools.getObj().queryFinishSet(21002));
	}

	@Test
	public void aRunningDownloadIsCancelled() throws Exception {
		// Saves the proxy port so the finally block can put it back for the tests that follow.
		String port = System.getProperty("http.proxyPort");
		try {
			// Routing through Device.silentPort() keeps the download running at 0%, so the tab
			// shows it as still in progress.
			System.setProperty("http.proxyPort", Device.silentPort());
			BookDetailTest.row(episodes, 0).findViewById(R.id.downloadbtn).performClick();
			Device.waitFor(() -> DownloadService.isDownloading());
			ListView list = openTab();
			// leaving the screen stops its polling, and coming back starts it again
			android.support.v4.app.Fragment tab = main.getSupportFragmentManager()
					.findFragmentByTag(DownloadManagerFragment.class.getName());
			tab.onStop();
			tab.onResume();
			assertTrue(((Thread) Device.field(tab, "update_ui")).isAlive());
			View row = list.getChildAt(0);
			assertEquals("下载任务中0%", text(row, R.id.download_manager_item_down_text));
			row.findViewById(R.id.download_manager_item_btn_down).performClick();
			// Cancelling removes the row and leaves no episode of book 21002 counted as
			// undownloaded. The thread-0 progress row for the episode's url must be gone too.
			Device.waitFor(() -> list.getChildCount() == 0 && !DownloadDBTools.getObj().isUnDownMp3ByBookId(21002));
			assertNull(DownloadDBTools.getObj().queryByPathAndThid(
					DownloadDBTools.getObj().queryMp3ByID(21002).get(0).getPlay_url(), 0));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}
}
