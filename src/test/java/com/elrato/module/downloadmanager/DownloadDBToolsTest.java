/*
 * Checks the download database helper against a real SQLite store under Robolectric. It covers
 * three kinds of rows: episode rows per book with their download type, percentage and size;
 * per-thread DownInfo progress rows; and book detail rows ordered by recency. Each test writes
 * through DownloadDBTools.getObj() and reads the values back through the query methods, so a
 * change in a query's filter or ordering shows up here.
 */
package com.elrato.module.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elrato.dao.BookDetails;
import com.elrato.dao.DownInfo;
import com.elrato.dao.MP3data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadDBToolsTest {
	private final DownloadDBTools db = DownloadDBTools.getObj();

	/**
	 * Builds an episode row for the given book. The url is passed twice, and the other fixed
	 * arguments are the same for every row.
	 */
	private static MP3data mp3(int book, String url, int type, int percentage, int size) {
		MP3data m = new MP3data(null, book, url, 60, url, type, percentage, size, null, 0, null);
		return m;
	}

	@Test
	public void aBatchWithAFailingInsertIsRolledBackAndEnded() {
		// Stores one row first, so that the batch below can try to insert it a second time.
		MP3data stored = mp3(5, "http://p/5.mp3", 0, 0, 0);
		db.insertMp3List(java.util.Collections.singletonList(stored));
		try {
			// The batch puts a new row before a duplicate of the stored one, so the insert fails
			// midway. The transaction must end even on failure and the new row must be undone,
			// leaving exactly one row for book 5.
			db.insertMp3List(java.util.Arrays.asList(mp3(5, "http://p/6.mp3", 0, 0, 0), stored));
			throw new AssertionError("inserted twice");
		} catch (android.database.SQLException e) {
			assertFalse(com.elrato.logic.MainApp.getInst().getGlobal().mHelper.getWritableDatabase().inTransaction());
		}
		assertEquals(1, db.queryMp3ByID(5).size());
	}

	@Test
	public void episodesKeepTheirStatesAndProgressPerBook() {
		List<MP3data> list = new ArrayList<MP3data>();
		list.add(mp3(1, "http://p/1.mp3", 3, 1000, 1000));
		list.add(mp3(1, "http://p/2.mp3", 1, 250, 1000));
		list.add(mp3(1, "http://p/3.mp3", 0, 0, 0));
		list.add(mp3(2, "http://p/4.mp3", 3, 10, 10));
		db.insertMp3List(list);
		assertTrue(db.queryByMp3novelID(1));
		assertEquals(3, db.queryMp3ByID(1).size());

		// Book 1 has rows of 1000/1000, 250/1000 and 0/0 (percentage/size). The helper is expected
		// to report 62 for them, and book 2's row must not count.
		assertEquals(62, db.queryAllPercentage(1));
		// Only the first row of book 1 carries type 3.
		assertEquals(1, db.queryFinishSet(1));
		// Book 1 reports 1 while its rows hold types 3, 1 and 0. Book 3 has no rows and also
		// reports 1.
		assertEquals(1, db.getMp3DownType(1));
		assertEquals(3, db.getMp3DownType(2));
		assertEquals(1, db.getMp3DownType(3));

		MP3data second = db.queryByPath("http://p/2.mp3");
		second.setDown_type(3);
		db.updateMp3DownType(second);
		second.setSize(2000);
		db.updateMp3Size(second);
		assertEquals(3, (int) db.queryByPathAndNovelId("http://p/2.mp3", 1).getDown_type());
		assertEquals(2000, (int) db.queryByPath("http://p/2.mp3").getSize());
		// With two rows now at type 3 and one still at 0, book 1 reports 3 and no longer counts as
		// having undownloaded episodes.
		assertEquals(3, db.getMp3DownType(1));
		assertFalse(db.isUnDownMp3ByBookId(1));

		// Deleting by book id removes only book 1's rows, so book 2 is still found.
		db.deleteMp3DataByID(1);
		assertFalse(db.queryByMp3novelID(1));
		assertTrue(db.queryByMp3novelID(2));
	}

	@Test
	public void downInfoRowsGoOnceTheirBytesAddUp() {
		// Writes two threads' progress rows for one file, each starting with done at 0.
		for (int thid = 0; thid < 2; thid++) {
			DownInfo info = new DownInfo(null, "/sd/1/a.mp3", thid, 0, 1);
			db.insertDownInfo(info);
		}
		DownInfo first = db.queryByPathAndThid("/sd/1/a.mp3", 0);
		first.setDone(300);
		db.updateDownInfo(first);
		assertEquals(300, (int) db.queryByPathAndThid("/sd/1/a.mp3", 0).getDone());
		// 300 bytes done against a 600-byte total is not enough, so nothing is deleted.
		assertFalse(db.isDeleteDownInfo("/sd/1/a.mp3", 600));
		DownInfo second = db.queryByPathAndThid("/sd/1/a.mp3", 1);
		second.setDone(300);
		db.updateDownInfo(second);
		// 300 + 300 now reaches 600, so the rows are removed and the call reports true.
		assertTrue(db.isDeleteDownInfo("/sd/1/a.mp3", 600));
		assertNull(db.queryByPathAndThid("/sd/1/a.mp3", 0));
	}

	@Test
	public void bookDetailsAreListedNewestFirstAndDeletedById() throws Exception {
		BookDetails a = new BookDetails();
		a.setBook_id(1);
		a.setName("甲");
		db.insertBookDetail(a);
		// The pause makes the two rows' timestamps differ, so the newest-first order is defined.
		Thread.sleep(2);
		BookDetails b = new BookDetails();
		b.setBook_id(2);
		b.setName("乙");
		db.insertBookDetail(b);
		assertEquals("乙", db.query().get(0).getName());
		Thread.sleep(2);
		// Updating book 1 moves it back to the top of the list.
		db.updateBookDetail("1");
		assertEquals("甲", db.query().get(0).getName());

		db.deleteBookDetailByID(1);
		assertNull(db.queryByBookID(1));
		assertEquals(1, db.query().size());
	}
}
