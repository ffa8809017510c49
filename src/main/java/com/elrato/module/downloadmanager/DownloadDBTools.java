/*
 * Wraps the app's shared writable SQLite database for download bookkeeping across three tables:
 * per-thread progress rows (DOWN_INFO), per-episode MP3 rows (MP3DATA) and book rows
 * (BOOK_DETAILS). Each instance opens a DAO session on that database and mixes DAO calls with raw
 * SQL and ContentValues updates on the same connection. Each batch write runs in one transaction,
 * so an exception partway through leaves that table as it was. Book-level figures such as progress
 * percentage, finished count and overall state are computed from MP3 rows filtered by down_type
 * codes.
 */
package com.elrato.module.downloadmanager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elrato.dao.BookDetails;
import com.elrato.dao.BookDetailsDao;
import com.elrato.dao.DaoMaster;
import com.elrato.dao.DaoSession;
import com.elrato.dao.DownInfo;
import com.elrato.dao.DownInfoDao;
import com.elrato.dao.MP3data;
import com.elrato.dao.MP3dataDao;
import com.elrato.logic.MainApp;

import java.util.ArrayList;
import java.util.List;

public class DownloadDBTools {
	/**
	 * This is a field initializer, so the database is obtained before the constructor body builds
	 * the DAO master from it.
	 */
	private SQLiteDatabase db = MainApp.getInst().getGlobal().mHelper
			.getWritableDatabase();/* 数据库写的权利 */
	private DownloadDBTools() {
		// The constructor is private, so instances come only from getObj; the three DAOs all come
		// from one session over db.
		DaoMaster mDaoMaster = new DaoMaster(db);/* 根据SQLiteDatabase 创建DaoMaster */

		DaoSession mDaoSession = mDaoMaster.newSession();/*
														 * 根据 DaoMaster 获取 DaoSession
														 * 对象
														 */
		mp3_dao = (MP3dataDao) mDaoSession.getDao(MP3data.class);/* 根据DaoSession 获取 Dao 对象 */
		down_info_dao = (DownInfoDao) mDaoSession.getDao(DownInfo.class);
		book_details_dao = mDaoSession.getBookDetailsDao();
	}

	private static DownloadDBTools dbTools = null;

	/**
	 * Builds a new instance on every call and stores it in dbTools, replacing any earlier one; no
	 * cached object is handed out.
	 */
	public static DownloadDBTools getObj() {
		dbTools = new DownloadDBTools();
		return dbTools;
	}

	// ------------------------DownInfo_sql----------------------//
	private DownInfoDao down_info_dao;/* dao实例 */

	public void insertDownInfo(DownInfo down_info) {/* 插入 */
		down_info_dao.insert(down_info);
	}

	/**
	 * Rows are keyed by the pair (path, thid), with thid bound as text. Only the first match is
	 * returned, or null when nothing matches.
	 */
	public DownInfo queryByPathAndThid(String path, int thid) {/* 查询 */
		List<DownInfo> list = down_info_dao.queryRaw("where path=? and thid=?",
				path, thid + "");
		return list.size() > 0 ? list.get(0) : null;
	}

	public void updateDownInfo(DownInfo info) {/* 更新 */
		down_info_dao.update(info);
	}

	/**
	 * 检测是否可以删除downlist表
	 */
	public boolean isDeleteDownInfo(String path, int len) {/* 判断是否删除downlist表 */
		// Adds up done over all thread rows for this path. When the total equals len, every row
		// for the path is deleted and true is returned. Example: threads with 100, 200 and 300
		// done against a len of 600 qualify. Any other total leaves the rows in place and returns
		// false.
		Cursor c = db.rawQuery("SELECT SUM(done) FROM DOWN_INFO WHERE path=?",
				new String[] { path });
		if (c.moveToFirst()) {
			int result = c.getInt(0);
			c.close();
			if (result == len) {
				db.execSQL("DELETE FROM DOWN_INFO WHERE path=? ",
						new Object[] { path });
				return true;
			}
		}
		c.close();
		return false;
	}

	public void deleteDownInfo(String path) {/* 删除downlist表 */
		db.execSQL("DELETE FROM DOWN_INFO WHERE path=? ", new Object[] { path });
	}

	public List<DownInfo> queryAllUnDown() {/* 查询所有未下载完成的downlist表 */
		// No filter is applied, so every DownInfo row is returned.
		return down_info_dao.queryBuilder().list();
	}

	public void deleteDownInfoByID(int book_id) {/* 通过ID删除downlist表 */
		db.execSQL("DELETE FROM DOWN_INFO WHERE book_id=?", new String[] { book_id + "" });
	}

	// ----------------------MP3data_sql-----------------------------//
	private MP3dataDao mp3_dao;

	public MP3data queryByPath(String path) {
		// Matches on play_url alone, so only the first returned row is used when several rows
		// share a URL; returns null when nothing matches.
		List<MP3data> list = mp3_dao.queryRaw("where play_url=?", path);
		return list.size() > 0 ? list.get(0) : null;
	}

	public MP3data queryByPathAndNovelId(String path,int novelId) {
		List<MP3data> list = mp3_dao.queryRaw(
				"where play_url=? and novel_id =?", path, String.valueOf(novelId));
		return list.size() > 0 ? list.get(0) : null;
	}

	public void updateMp3Info(MP3data info) {
		mp3_dao.update(info);
	}

	/**
	 * 更新mp3大小
	 * 
	 * @param info
	 */
	public void updateMp3Size(MP3data info) {
		ContentValues cv = new ContentValues();
		// Writes only the size column, and to every row whose play_url matches, regardless of
		// novel_id.
		cv.put("size", info.getSize());
		db.update(mp3_dao.getTablename(), cv, "play_url=?",
				new String[] { info.getPlay_url() });
	}

	/**
	 * 更新mp3的下载类型
	 * 
	 * @param info
	 */
	public void updateMp3DownType(MP3data info) {
		ContentValues cv = new ContentValues();
		cv.put("down_type", info.getDown_type());
		db.update(mp3_dao.getTablename(), cv, "play_url=?",
				new String[] { info.getPlay_url() });
	}

	public void insertMp3(MP3data mp3) {
		// Null entries are skipped, so insertMp3List can pass lists that contain nulls.
		if (mp3 != null) {
			mp3_dao.insert(mp3);
		}
	}

	public void deleteMp3List(List<MP3data> list) {
		// One transaction covers the whole batch. It commits because it is marked successful
		// before it ends; a failure ends it without committing.
		db.beginTransaction();
		try {
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					mp3_dao.delete(list.get(i));
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void insertMp3List(List<MP3data> list) {
		// Uses the same transaction pattern as deleteMp3List: an exception from any insert skips
		// setTransactionSuccessful, so endTransaction rolls back the whole batch.
		db.beginTransaction();
		try {
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					insertMp3(list.get(i));
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public boolean queryByMp3novelID(int novel_id) {
		// True when at least one MP3 row exists for the novel, whatever its state.
		List<MP3data> list = mp3_dao.queryRaw("where novel_id=?", novel_id + "");
		return list.size() > 0;
	}

	public List<MP3data> queryAllUnDownMp3() {
		// The same pair of codes, 1 and 4, filters queryUnDownMp3ByBookId, isUnDownMp3ByBookId and
		// the first query in getMp3DownType.
		return mp3_dao.queryRaw("where down_type=? or down_type=?", "1", "4");
	}

	public List<MP3data> queryUnDownMp3ByBookId(int book_id) {
		return mp3_dao.queryRaw(
				"where novel_id=? and (down_type=? or down_type=?)", book_id
						+ "", "1", "4");
	}

	/**
	 *  找状态不为未下载的Mp3
	 * @param book_id
	 * @return
	 */
	public List<MP3data> queryResetMp3List(int book_id) {
		// Selects codes 1 through 6, so rows with any other down_type, including 0, are left out.
		return mp3_dao
				.queryRaw(
						"where novel_id=? and (down_type=? or down_type=? or down_type=? or down_type=? or down_type=? or down_type=?)",
						book_id + "", "1", "2", "3", "4", "5", "6");
	}

	/**
	 * 重置mp3下载状态 进度
	 * 
	 * @param list
	 */
	public void resetMp3List(List<MP3data> list) {
		db.beginTransaction();
		try {
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					// The passed objects are changed in place before each update, so the caller's
					// list reflects the reset. All the updates commit together or not at all.
					list.get(i).setDown_type(DownloaderTmp.DOWNLOAD_TYPE_NO_START);
					list.get(i).setPercentage(0);
					mp3_dao.update(list.get(i));
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Uses the same filter as queryUnDownMp3ByBookId, reduced to whether any row matched.
	 */
	public boolean isUnDownMp3ByBookId(int book_id) {
		boolean b = false;
		List<MP3data> list = mp3_dao.queryRaw(
				"where novel_id=? and (down_type=? or down_type=?)", book_id
						+ "", "1", "4");
		if (list != null && list.size() > 0) {
			b = true;
		}
		return b;
	}

	public List<MP3data> queryAll() {
		return mp3_dao.queryBuilder().list();
	}

	/**
	 * query mp3 by id .not use daoSession.
	 * 
	 * @param bookid
	 * @return
	 */
	public List<MP3data> queryMp3ByID(int bookid) {
		List<MP3data> list = new ArrayList<MP3data>();
		// Maps the cursor by hand rather than through the DAO. Each literal column name must exist
		// in the table, since getColumnIndex returns -1 for a missing one.
		Cursor c = db.rawQuery("select * from " + mp3_dao.getTablename()
				+ " where novel_id=?", new String[] { bookid + "" });
		while (c.moveToNext()) {
			MP3data mp3 = new MP3data();
			mp3.setId(c.getLong(c.getColumnIndex("_id")));
			mp3.setDown_type(c.getInt(c.getColumnIndex("down_type")));
			mp3.setLocal_path(c.getString(c.getColumnIndex("local_path")));
			mp3.setName(c.getString(c.getColumnIndex("name")));
			mp3.setNovel_id(c.getInt(c.getColumnIndex("novel_id")));
			mp3.setPercentage(c.getInt(c.getColumnIndex("percentage")));
			mp3.setPlay_type(c.getInt(c.getColumnIndex("play_type")));
			mp3.setPlay_url(c.getString(c.getColumnIndex("play_url")));
			mp3.setSize(c.getInt(c.getColumnIndex("size")));
			mp3.setTime(c.getInt(c.getColumnIndex("time")));
			list.add(mp3);
		}
		c.close();
		return list;
	}

	/**
	 * 查询下载进度
	 * 
	 * @param bookid
	 * @return
	 */
	public int queryAllPercentage(int bookid) {
		int ret = 0, percentage = 0, size = 0;
		// Progress is the summed percentage column over the summed size column, both limited to
		// this book's rows with down_type 1 to 4.
		Cursor c = db
				.rawQuery(
						"SELECT SUM(percentage) FROM MP3DATA WHERE novel_id=? and (down_type=? or down_type=? or down_type=? or down_type=?)",
						new String[] { bookid + "", "1", "2", "3", "4" });
		if (c.moveToFirst()) {
			percentage = c.getInt(0);
		}
		c.close();
		c = db
				.rawQuery(
						"SELECT SUM(size) FROM MP3DATA WHERE novel_id=? and (down_type=? or down_type=? or down_type=? or down_type=?)",
						new String[] { bookid + "", "1", "2", "3", "4" });
		if (c.moveToFirst()) {
			size = c.getInt(0);
		}
		c.close();
		// A zero or missing size total becomes 1, so the division below is always defined.
		if (size == 0)
			size = 1;
		// Example: a percentage sum of 300 and a size sum of 1200 give 300 * 100 / 1200 = 25; the
		// result is then clamped to the range 0 to 100.
		ret = percentage * 100 / size;
		ret = ret > 100 ? 100 : ret;
		ret = ret < 0 ? 0 : ret;
		return ret;
	}

	/**
	 * 查询下载完成的集数
	 * 
	 * @param bookid
	 * @return
	 */
	public int queryFinishSet(int bookid) {
		int count = 0;
		// Counts this book's rows with down_type 3; the count stays 0 when the cursor yields no
		// row.
		Cursor c = db.rawQuery(
				"SELECT count(*) FROM MP3DATA WHERE novel_id=? and down_type=?",
				new String[] { bookid + "", "3" });
		if (c.moveToNext()) {
			count = c.getInt(0);
		}
		c.close();
		return count;
	}

	/**
	 * 查询下载任务的down_type
	 * 
	 * @param bookid
	 * @return
	 */
	public int getMp3DownType(int bookid) {
		// Returns DOWNLOADING if any row has code 1 or 4. Otherwise it returns COMPLETE if any row
		// has code 3. Failing both, it returns DOWNLOADING again, which is also what a book with
		// no rows gets.
		int ret = DownloaderTmp.DOWNLOAD_TYPE_DOWNLOADING;
		Cursor c = db.rawQuery(
				"SELECT down_type FROM MP3DATA WHERE novel_id=? and (down_type=? or down_type=?)",
				new String[] { bookid + "", "1", "4" });
		if (c.moveToFirst()) {
			ret = DownloaderTmp.DOWNLOAD_TYPE_DOWNLOADING;
			c.close();
		} else {
			c.close();
			c = db.rawQuery(
					"SELECT down_type FROM MP3DATA WHERE novel_id=? and down_type=?",
					new String[] { bookid + "", "3" });
			if (c.moveToFirst()) {
				ret = DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_COMPLETE;
				c.close();
			} else {
				c.close();
			}
		}
		return ret;
	}

	/**
	 * 通过bookid删除Mp3data表
	 * 
	 * @param book_id
	 */
	public void deleteMp3DataByID(int book_id) {
		db.execSQL("DELETE FROM MP3DATA WHERE novel_id=?",
				new String[] { book_id + "" });
	}

	/**
	 * 重置该书所有mp3的下载状态
	 * 
	 * @param book_id
	 */
	public void canaleAllNotFinishMp3(int book_id) {
		ContentValues values = new ContentValues();
		// Sets down_type to 0 on every row of the book, finished rows included, and leaves
		// percentage unchanged.
		values.put("down_type", 0);
		db.update(mp3_dao.getTablename(), values, "novel_id=?", new String[] { book_id + "" });
	}

	// ----------------------BookDetails_sql-----------------------------//
	private BookDetailsDao book_details_dao;

	public void insertBookDetail(BookDetails book) {
		// updatetime is stamped with the current epoch milliseconds, in string form, before the
		// insert.
		book.setUpdatetime(System.currentTimeMillis() + "");
		book_details_dao.insert(book);
	}

	public BookDetails queryByBookID(int book_id) {
		List<BookDetails> list = book_details_dao.queryRaw(
				"where book_id=?", book_id + "");
		return list.size() > 0 ? list.get(0) : null;
	}

	public void updateBookDetails(BookDetails book) {
		book_details_dao.update(book);
	}

	public void updateBookDetail(String bookdetailId) {
		ContentValues values = new ContentValues();
		// Stores the time as a Long, whereas insertBookDetail stores it as text; query sorts on
		// this column.
		values.put("updatetime", Long.valueOf(System.currentTimeMillis()));
		db.update(book_details_dao.getTablename(), values, "book_id=?",
				new String[] { bookdetailId });
	}
	public void updateBookDetailCreateTime(String bookdetailId) {
		ContentValues values = new ContentValues();
		// Works like updateBookDetail but stamps the CreateTime column instead.
		values.put("CreateTime", Long.valueOf(System.currentTimeMillis()));
		db.update(book_details_dao.getTablename(), values, "book_id=?",
				new String[] { bookdetailId });
	}
	/**
	 * query by updatetime desc.
	 */
	public List<BookDetails> query() {
		// Returns the most recently updated books first; every column is read by name, using the
		// DAO's column list for the query.
		Cursor cursor = db.query(
				book_details_dao.getTablename(),
				book_details_dao.getAllColumns(), null, null, null, null,
				" updatetime desc");
		List<BookDetails> list = new ArrayList<BookDetails>();
		while (cursor.moveToNext()) {
			BookDetails bookDetails = new BookDetails();
			bookDetails.setAll_set(cursor.getInt(cursor
					.getColumnIndex("all_set")));
			bookDetails
					.setAnnouncer(cursor.getString(cursor
							.getColumnIndex("announcer")));
			bookDetails.setAuthor(cursor
					.getString(cursor
							.getColumnIndex("author")));
			bookDetails.setBook_id(cursor.getInt(cursor
					.getColumnIndex("book_id")));
			bookDetails
					.setBrief_introduction(cursor
							.getString(cursor
									.getColumnIndex("brief_introduction")));
			bookDetails.setClas(cursor.getString(cursor
					.getColumnIndex("clas")));
			bookDetails
					.setDown_type(cursor.getInt(cursor
							.getColumnIndex("down_type")));
			bookDetails.setFinish_set(cursor.getInt(cursor
					.getColumnIndex("finish_set")));
			bookDetails.setId(cursor.getLong(cursor
					.getColumnIndex("_id")));
			bookDetails
					.setImg_url(cursor.getString(cursor
							.getColumnIndex("img_url")));
			bookDetails.setName(cursor.getString(cursor
					.getColumnIndex("name")));
			bookDetails.setOther(cursor.getString(cursor
					.getColumnIndex("other")));
			bookDetails
					.setPercentage(cursor.getInt(cursor
							.getColumnIndex("percentage")));
			bookDetails.setSize(cursor.getString(cursor
					.getColumnIndex("size")));
			bookDetails
					.setUn_finish_set(cursor.getInt(cursor
							.getColumnIndex("un_finish_set")));
			bookDetails
					.setUpdatetime(cursor.getString(cursor
							.getColumnIndex("updatetime")));
			list.add(bookDetails);
		}
		cursor.close();
		return list;
	}

	public void deleteBookDetailByID(int book_id) {
		// A raw delete by book_id that bypasses the DAO.
		db.execSQL("DELETE FROM BOOK_DETAILS WHERE book_id=?", new String[] { book_id + "" });
	}

}
