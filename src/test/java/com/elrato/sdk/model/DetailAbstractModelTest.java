/*
 * Drives DetailAbstractModel through a subclass that caches one book page per row of the
 * BOOK_DETAILS table. Each row is keyed by book_id, is fresh for an hour and counted in the
 * HitCount column, and the cache keeps at most four rows. Queries and refreshes post a
 * ModelResponse to AbstractModel.sEventBus, and the registered Events object collects them in
 * order. The tests check the status codes, the hit counts, the pruning and the kept row ids in the
 * database. The helpers write rows directly with SQL so that a row's age and hit count can be set
 * exactly.
 */
package com.elrato.sdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elrato.Device;
import com.elrato.beans.NovelDetails;
import com.elrato.dao.BookDetails;
import com.elrato.dao.DaoMaster;
import com.elrato.logic.MainApp;
import com.elrato.sdk.net.http.BasicResponse;
import com.elrato.sdk.net.http.ElraToServerAPI;
import com.elrato.utils.DataParse;

import de.greenrobot.dao.AbstractDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DetailAbstractModelTest {

	/** A book page of the content server as the API's answer. */
	public static class BookApi extends ElraToServerAPI {
		/**
		 * The book id as passed in, placed verbatim into the page URL.
		 */
		final String id;

		BookApi(String id) {
			this.id = id;
		}

		/**
		 * For example, id "21001" gives ".../book/21001.htm" on the Device server's host.
		 */
		@Override
		public String getUrl() {
			return "http://tm2.audiostory.example/book/" + id + ".htm";
		}

		@Override
		public BasicResponse parseResponse(String body) throws Exception {
			// The page body is parsed by DataParse.parseNovelDetails, and the book it returns
			// becomes the response.
			BookResponse response = new BookResponse();
			response.book = new DataParse(MainApp.getInst()).parseNovelDetails(body);
			return response;
		}
	}

	public static class BookResponse extends BasicResponse {
		NovelDetails book;
	}

	/** The BOOK_DETAILS table as a cache of book pages, fresh for an hour, at most four rows. */
	public static class BookModel extends DetailAbstractModel<BookDetails, BookApi, BookResponse> {
		/**
		 * Uses the test's writable database both for the model and for the DaoMaster it builds.
		 */
		BookModel(SQLiteDatabase db) {
			super(MainApp.getInst(), db, new DaoMaster(db));
		}

		/**
		 * updatetime holds epoch milliseconds as text. A row written 7,200,000 ms ago is older
		 * than 3,600,000 and counts as expired, while one written just now does not. Text that is
		 * not a number makes Long.parseLong throw.
		 */
		@Override
		protected boolean isDataExpired(Cursor cursor) {
			return System.currentTimeMillis() - Long.parseLong(cursor.getString(cursor.getColumnIndex("updatetime"))) > 3600000;
		}

		@Override
		protected Class<BookDetails> getDAOModelClassName() {
			return BookDetails.class;
		}

		/**
		 * The column that links a cached row to a fetched record, matched against
		 * getModelDistinctValue.
		 */
		@Override
		protected String getDistinctColumnName() {
			return "book_id";
		}

		@Override
		protected String getModelDistinctValue(BookDetails model) {
			return String.valueOf(model.getBook_id());
		}

		@Override
		protected long getCacheMaximumCount() {
			return 4;
		}

		/**
		 * Only the id and name are copied from the parsed book. The current time is stored as
		 * updatetime, so a freshly fetched row is never expired.
		 */
		@Override
		protected BookDetails getAPIResponse(BookResponse response) {
			BookDetails details = new BookDetails();
			details.setBook_id(response.book.getId());
			details.setName(response.book.getName());
			details.setUpdatetime(String.valueOf(System.currentTimeMillis()));
			return details;
		}

		/**
		 * The key is "book_id" in lower case, because SQLParamToServerAPIParam lower-cases column
		 * names (see sqlParametersBecomeServerParameters).
		 */
		@Override
		protected BookApi newAPIInstance(Map<String, Object> keyValues) {
			return new BookApi((String) keyValues.get("book_id"));
		}

		@Override
		protected void insertModel(AbstractDao<BookDetails, Long> tableDao, BookDetails t) {
			tableDao.insert(t);
		}

		/**
		 * Setting the stored row's id first makes the update overwrite that row rather than add
		 * one, which refreshKeepsTheIdOfAStoredRecord relies on.
		 */
		@Override
		protected void updateModel(AbstractDao<BookDetails, Long> tableDao, BookDetails t, long id) {
			t.setId(id);
			tableDao.update(t);
		}
	}

	/**
	 * Receives every ModelResponse posted on the bus while registered. The list is synchronized
	 * because refresh results arrive after the call returns and are polled with Device.waitFor.
	 */
	public static class Events {
		final List<ModelResponse> got = Collections.synchronizedList(new ArrayList<ModelResponse>());

		public void onEvent(ModelResponse response) {
			got.add(response);
		}

		/**
		 * Status of the newest response. It throws when nothing has been received yet.
		 */
		int last() {
			return got.get(got.size() - 1).getStatus();
		}
	}

	private final Events events = new Events();
	private SQLiteDatabase db;
	private BookModel model;

	@Before
	public void setUp() throws Exception {
		Device.startServer();
		Device.reset();
		db = MainApp.getInst().getGlobal().mHelper.getWritableDatabase();
		// Adds the HitCount column that the model increments and prunes by. The statement runs
		// once per test, on the database left by Device.reset.
		db.execSQL("ALTER TABLE BOOK_DETAILS ADD COLUMN HitCount INTEGER DEFAULT 0");
		model = new BookModel(db);
		AbstractModel.sEventBus.register(events);
	}

	@After
	public void tearDown() throws Exception {
		AbstractModel.sEventBus.unregister(events);
		Device.finish();
	}

	/**
	 * age is subtracted from the current time, so row(21001, 7200000, 3) is a two-hour-old,
	 * expired row with 3 hits.
	 */
	private void row(int bookId, long age, int hits) {
		db.execSQL("INSERT INTO BOOK_DETAILS (book_id, name, updatetime, HitCount) VALUES (?, ?, ?, ?)",
				new Object[] { bookId, "书" + bookId, String.valueOf(System.currentTimeMillis() - age), hits });
	}

	/**
	 * The returned cursor is closed at once. Only the status the query posts is checked.
	 */
	private int query(int fetchApproach) {
		model.query(false, fetchApproach, null, "book_id=?", new String[] { "21001" }, null).close();
		return events.last();
	}

	/**
	 * Returns -1 when the book has no row, which is how the tests detect pruned or deleted rows.
	 */
	private int hits(int bookId) {
		Cursor c = db.rawQuery("SELECT HitCount FROM BOOK_DETAILS WHERE book_id=?", new String[] { String.valueOf(bookId) });
		int hits = c.moveToFirst() ? c.getInt(0) : -1;
		c.close();
		return hits;
	}

	/**
	 * The first four calls run with no row. Approach 3 gives -10002 online and -10001 offline,
	 * while approaches 1 and 2 give 0. With a fresh row, approach 2 gives 0 and counts one hit.
	 * Once the row is two hours old, approach 2 gives -10003.
	 */
	@Test
	public void queryTellsFreshExpiredAndMissingDataApartAndCountsHits() throws Exception {
		assertEquals(-10002, query(3));
		assertEquals(0, query(1));
		Device.offline();
		assertEquals(-10001, query(3));
		assertEquals(0, query(2));
		Device.reset();

		row(21001, 0, 0);
		assertEquals(0, query(2));
		assertEquals(1, hits(21001));
		db.execSQL("UPDATE BOOK_DETAILS SET updatetime=?", new Object[] { String.valueOf(System.currentTimeMillis() - 7200000) });
		assertEquals(-10003, query(2));
		assertEquals(0, query(1));
		Device.offline();
		assertEquals(0, query(2));
		// Four queries found the row: one fresh, one expired, one with approach 1 and one offline.
		// The HitCount is therefore 4.
		assertEquals(4, hits(21001));
	}

	@Test
	public void refreshInsertsOrUpdatesTheFetchedRecordAndPrunesTheLeastHit() throws Exception {
		// Four rows fill the cache of four. Only 21001 is expired, and the hit counts are 5, 1, 2
		// and 3.
		row(21002, 0, 5);
		row(21003, 0, 1);
		row(21004, 0, 2);
		row(21001, 7200000, 3);
		model.refresh(false, SQLParamToServerAPIParam.parseParams("book_id=?", new String[] { "21001" }));
		Device.waitFor(() -> events.got.size() == 1);
		// After the fetched record replaces 21001, the rows with 1 and 2 hits (21003 and 21004)
		// are gone, while 21002 with 5 hits stays.
		assertEquals(-10005, events.last());
		assertEquals(5, hits(21002));
		assertEquals(-1, hits(21003));
		assertEquals(-1, hits(21004));
		Cursor after = db.rawQuery("SELECT _id, name FROM BOOK_DETAILS WHERE book_id=21001", null);
		assertTrue(after.moveToFirst());
		assertEquals("星河剑仙", after.getString(1));
		after.close();

		// The server has no book 99999, so the refresh posts -1 with a message that names the id.
		model.refresh(false, SQLParamToServerAPIParam.parseParams("book_id=?", new String[] { "99999" }));
		Device.waitFor(() -> events.got.size() == 2);
		assertEquals(-1, events.last());
		assertTrue(events.got.get(1).getMsg().contains("99999"));

		Device.offline();
		model.refresh(false, SQLParamToServerAPIParam.parseParams("book_id=?", new String[] { "21001" }));
		// Offline, -10001 is already the newest status when refresh returns, with no waiting.
		assertEquals(-10001, events.last());
	}

	@Test
	public void refreshKeepsTheIdOfAStoredRecord() throws Exception {
		row(21001, 7200000, 0);
		Cursor before = db.rawQuery("SELECT _id FROM BOOK_DETAILS WHERE book_id=21001", null);
		before.moveToFirst();
		long id = before.getLong(0);
		before.close();
		model.refresh(false, SQLParamToServerAPIParam.parseParams("book_id=?", new String[] { "21001" }));
		Device.waitFor(() -> events.got.size() == 1);
		Cursor after = db.rawQuery("SELECT _id, name FROM BOOK_DETAILS WHERE book_id=21001", null);
		assertEquals(1, after.getCount());
		after.moveToFirst();
		assertEquals(id, after.getLong(0));
		assertEquals("星河剑仙", after.getString(1));
		after.close();
	}

	@Test
	public void updatePostsItsStatusAndDeletePostsNothing() throws Exception {
		row(21001, 0, 0);
		ContentValues values = new ContentValues();
		values.put("name", "新名");
		// update changes one row and posts -10010. delete removes that row but posts nothing, so
		// exactly one event is received.
		assertEquals(1, model.update(values, "book_id=?", new String[] { "21001" }));
		assertEquals(-10010, events.last());
		assertEquals(1, model.delete("book_id=?", new String[] { "21001" }));
		assertEquals(1, events.got.size());
		assertEquals(-1, hits(21001));
	}

	@Test
	public void sqlParametersBecomeServerParameters() {
		// Column names are lower-cased and paired with the arguments in order. A missing argument
		// becomes "". The "and" inside "brand" and "standard" does not split those names.
		Map<String, Object> params = SQLParamToServerAPIParam.parseParams("Page=? AND Block=?", new String[] { "2", "5" });
		assertEquals("2", params.get("page"));
		assertEquals("5", params.get("block"));
		assertEquals("", SQLParamToServerAPIParam.parseParams("page=? and block=?", new String[] { "2" }).get("block"));
		assertEquals("7", SQLParamToServerAPIParam.parseParams("brand=? and standard=?", new String[] { "7", "8" }).get("brand"));
		try {
			// A clause without "=?" is rejected with an IllegalArgumentException that carries no
			// message.
			SQLParamToServerAPIParam.parseParams("page>1", new String[] { "2" });
			throw new AssertionError("accepted");
		} catch (IllegalArgumentException e) {
			assertNull(e.getMessage());
		}
	}
}
