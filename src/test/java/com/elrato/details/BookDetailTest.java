/*
 * Opens a book's detail screen with the same intent a list row builds and checks what the screen
 * fetches, stores and shows. open, list, row and play are shared helpers other tests use to reach
 * a book's episodes; play returns only once MusicService reports the chosen episode playing.
 * Several tests make the fetch fail by pointing http.proxyPort at port 1 and restore the old value
 * afterwards, and some backdate a stored book's CreateTime to force a refetch.
 */
package com.elrato.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elrato.Device;
import com.elrato.beans.NovelDetails;
import com.elrato.dao.MP3data;
import com.elrato.module.downloadmanager.DownloadDBTools;
import com.elrato.module.historyfav.FavHisDBTools;
import com.elrato.module.player.MusicService;
import com.elrato.uicomp.widget.refreshable.RefreshableListView;
import com.elrato.utils.Utils;
import com.jalsarex.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {

	@Before
	public void setUp() throws Exception {
		Device.startServer();
		Device.reset();
		Device.launch();
	}

	@After
	public void tearDown() throws Exception {
		Device.finish();
	}

	/** The intent that opens a book's detail screen, as a list row builds it. */
	private static Intent intent(int id, String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetail.class);
		// Only the id and name are set; the other fields of the book are empty or null.
		intent.putExtra(BookDetail.BOOK_INFO, new NovelDetails(id, name, "", "", "", "", "", "", null));
		// The book's page address is built from the id, the same form the search results carry.
		intent.putExtra(BookDetail.NEXT_URL, "http://tm2.audiostory.example/book/" + id + ".htm");
		return intent;
	}

	public static BookDetail open(int id, String name) throws Exception {
		return Device.start(intent(id, name));
	}

	public static ListView list(BookDetail detail) {
		return ((RefreshableListView) detail.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/**
	 * The row of an episode, or null while it is off the screen (the list is then scrolled to it).
	 * The list's first two rows are the refresh header and the book header.
	 */
	public static android.view.View row(ListView list, int episode) {
		// Children are counted from the first visible position, so with episode 3 and first
		// visible position 2 the row is child 3.
		android.view.View row = list.getChildAt(episode + 2 - list.getFirstVisiblePosition());
		if (row == null && list.getCount() > episode + 2)
			list.setSelection(episode + 2);
		return row;
	}

	/** Opens the book and taps the play button of the episode; returns once it plays. */
	public static BookDetail play(int id, String name, int episode) throws Exception {
		BookDetail detail = open(id, name);
		ListView list = list(detail);
		// Waits for the episode's row to be both loaded and on screen, since row scrolls as a side
		// effect.
		Device.waitFor(() -> list.getCount() > episode + 2 && row(list, episode) != null);
		row(list, episode).findViewById(R.id.playbtn).performClick();
		Device.waitFor(() -> MusicService.isPlay() && MusicService.getWhichMusic() == episode);
		return detail;
	}

	@Test
	public void openingABookLoadsItsDetailsAndEpisodesAndStoresThem() throws Exception {
		BookDetail detail = open(21001, "星河剑仙");
		ListView list = list(detail);
		Device.waitFor(() -> list.getCount() == 14);
		assertEquals("书名：星河剑仙", ((TextView) detail.findViewById(R.id.title)).getText());
		assertEquals("作者：云中客", ((TextView) detail.findViewById(R.id.author)).getText());
		assertNotNull(DownloadDBTools.getObj().queryByBookID(21001));
		// Twelve episodes are stored, matching the list's fourteen rows less the two headers.
		assertEquals(12, DownloadDBTools.getObj().queryMp3ByID(21001).size());
		assertNotNull(FavHisDBTools.getObj(detail).findByHisId("21001"));
		// the book header is a row of the list too: tapping it opens no episode
		list.performItemClick(list.getChildAt(1), 1, 1);
	}

	@Test
	public void aRecreatedScreenKeepsOneDetailView() throws Exception {
		// Builds the screen directly rather than through Device.start so recreate can be called on
		// its controller.
		org.robolectric.android.controller.ActivityController<BookDetail> screen = org.robolectric.Robolectric
				.buildActivity(BookDetail.class, intent(21003, "大唐长安夜")).setup();
		Device.waitFor(() -> list(screen.get()).getCount() == 10);
		screen.recreate();
		// After recreation the content frame must hold one child, not a second detail view beside
		// the first.
		assertEquals(1, ((android.view.ViewGroup) screen.get().findViewById(R.id.content_frame)).getChildCount());
	}

	@Test
	public void aStoredBookWithNoEpisodesOpensEmptyAndAFailedRefreshIsReported() throws Exception {
		// A book stored with no episode rows; its list ends with only the two header rows.
		com.elrato.dao.BookDetails empty = new com.elrato.dao.BookDetails();
		empty.setBook_id(29001);
		empty.setName("空书");
		empty.setCreateTime(System.currentTimeMillis());
		DownloadDBTools.getObj().insertBookDetail(empty);
		RefreshableListView emptyList = (RefreshableListView) open(29001, "空书").findViewById(R.id.pull_refresh_list);
		Device.waitFor(() -> emptyList.getState() == com.elrato.uicomp.widget.refreshable.PullToRefreshBase.State.RESET);
		assertEquals(2, emptyList.getRefreshableView().getCount());

		ListView first = list(open(21005, "都市修真者"));
		Device.waitFor(() -> first.getCount() == 7);
		// Backdating CreateTime by three hours puts the stored book past the two-hour age that
		// makes opening it fetch again.
		com.elrato.logic.MainApp.getInst().getGlobal().mHelper.getWritableDatabase().execSQL(
				"UPDATE BOOK_DETAILS SET CreateTime=? WHERE book_id=?",
				new Object[] { System.currentTimeMillis() - 3 * 3600 * 1000L, 21005 });
		String port = System.getProperty("http.proxyPort");
		// Port 1 makes that refetch fail, which must be reported by a toast.
		System.setProperty("http.proxyPort", "1");
		try {
			BookDetail stale = open(21005, "都市修真者");
			Device.waitFor(() -> stale.getString(R.string.get_data_error).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void downloadingAnEpisodeFillsItsFileAndMarksItDone() throws Exception {
		BookDetail detail = open(21002, "山海行记");
		ListView list = list(detail);
		Device.waitFor(() -> list.getCount() == 8 && row(list, 0) != null);
		Button download = (Button) row(list, 0).findViewById(R.id.downloadbtn);
		assertEquals("下载", download.getText());
		download.performClick();
		Device.waitFor(() -> "完成".equals(((Button) row(list, 0).findViewById(R.id.downloadbtn)).getText().toString()));
		MP3data mp3 = DownloadDBTools.getObj().queryMp3ByID(21002).get(0);
		assertEquals(3, (int) mp3.getDown_type());
		// Downloads land in a folder named by the book id under Utils.down_path, one file per
		// episode.
		File file = new File(Utils.down_path + "21002", "第000集.mp3");
		assertEquals(45000, file.length());
		// The bytes on disk and the size recorded in the table must agree.
		assertEquals(45000, (int) mp3.getSize());
	}

	@Test
	public void aStoredBookOpensFromTheDatabaseAndAfterTwoHoursAppendsOnlyNewEpisodes() throws Exception {
		ListView first = list(open(21004, "三国风云录"));
		Device.waitFor(() -> first.getCount() == 12);
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			// With the network blocked this open can only fill its list from the database.
			ListView stored = list(open(21004, "三国风云录"));
			Device.waitFor(() -> stored.getCount() == 12);
		} finally {
			System.setProperty("http.proxyPort", port);
		}

		DownloadDBTools db = DownloadDBTools.getObj();
		java.util.List<MP3data> episodes = db.queryMp3ByID(21004);
		// Deletes the rows at positions 8 and 9, so the stored book has eight episodes before it
		// is aged.
		db.deleteMp3List(episodes.subList(8, 10));
		android.database.sqlite.SQLiteDatabase sql = com.elrato.logic.MainApp.getInst().getGlobal().mHelper.getWritableDatabase();
		sql.execSQL("UPDATE BOOK_DETAILS SET CreateTime=? WHERE book_id=?",
				new Object[] { System.currentTimeMillis() - 3 * 3600 * 1000L, 21004 });
		ListView refreshed = list(open(21004, "三国风云录"));
		// The refetch restores the two missing rows, giving ten episodes, and leaves the list at
		// twelve rows again.
		Device.waitFor(() -> refreshed.getCount() == 12 && db.queryMp3ByID(21004).size() == 10);
		assertEquals("第009集.mp3", db.queryMp3ByID(21004).get(8).getName());
	}

	@Test
	public void aFailedFetchOffersPullDownToRetry() throws Exception {
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		BookDetail detail;
		try {
			detail = open(21005, "都市修真者");
			RefreshableListView widget = (RefreshableListView) detail.findViewById(R.id.pull_refresh_list);
			// Waits for the widget to settle after the failed fetch before checking its mode.
			Device.waitFor(() -> widget.getState() == com.elrato.uicomp.widget.refreshable.PullToRefreshBase.State.RESET);
			assertEquals(com.elrato.uicomp.widget.refreshable.PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH, widget.getMode());
		} finally {
			// The port is restored before the pull so the retry reaches the server.
			System.setProperty("http.proxyPort", port);
		}
		ListView list = list(detail);
		long t = android.os.SystemClock.uptimeMillis();
		// A down at y 10, a move to y 600 and an up there form a 590-pixel pull on the list.
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, 600, 0));
		// Seven rows are the five fetched episodes plus the two headers.
		Device.waitFor(() -> list.getCount() == 7);
	}
}
