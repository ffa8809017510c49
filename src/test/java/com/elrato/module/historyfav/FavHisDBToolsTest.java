/*
 * Checks the favourites and history tables of FavHisDBTools: insert, lookup by id, listing through
 * cursors, updates and deletion. Favourites are listed only when their isFav flag is "1". History
 * rows keep the last played section and are listed with the most recently updated first. The
 * caller closes the cursors that the list queries return.
 */
package com.elrato.module.historyfav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.elrato.Device;
import com.elrato.beans.NovelDetails;
import com.elrato.dao.Favorite;
import com.elrato.dao.History;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavHisDBToolsTest {
	private FavHisDBTools db;

	@Before
	public void setUp() throws Exception {
		Device.reset();
		db = FavHisDBTools.getObj(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() throws Exception {
		Device.finish();
	}

	/**
	 * Builds a favourite whose title is derived from its id. The section and the isFav flag are
	 * the fields the listing looks at.
	 */
	private static Favorite fav(String id, String section, String isFav) {
		Favorite f = new Favorite();
		f.setFavId(id);
		f.setTitle("书" + id);
		f.setSection(section);
		f.setIsFav(isFav);
		return f;
	}

	@Test
	public void favouritesAreStoredFoundUpdatedAndDeleted() {
		db.insertFavBook(fav("1", "100", "1"));
		db.insertFavBook(fav("2", "300", "1"));
		db.insertFavBook(fav("3", "200", "0"));
		assertEquals("书2", db.findByFavId("2").getTitle());
		// An unknown id returns null rather than throwing.
		assertNull(db.findByFavId("9"));

		Cursor c = db.queryAllFav();
		// Book 3 has isFav "0", so only two rows are listed, with book 2 first.
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals("2", c.getString(c.getColumnIndex("FavId")));
		c.close();

		Favorite off = db.findByFavId("2");
		off.setIsFav("0");
		// Clearing the flag hides book 2 from the list. With book 1 also deleted, the list is
		// empty.
		db.updateFav(off);
		assertEquals("0", db.findByFavId("2").getIsFav());
		db.deleteFav(db.findByFavId("1"));
		assertNull(db.findByFavId("1"));
		c = db.queryAllFav();
		assertEquals(0, c.getCount());
		c.close();
	}

	@Test
	public void historyIsInsertedUpdatedAndListedNewestFirst() throws Exception {
		NovelDetails a = new NovelDetails(11, "甲", "http://c/11.gif", "玄幻", null, null, "更新", "简介", null);
		NovelDetails b = new NovelDetails(12, "乙", "http://c/12.gif", "历史", null, null, "更新", "简介", null);
		db.insertHisBook(a, "http://n/11.htm");
		db.insertHisBook(b, "http://n/12.htm");
		History h = db.findByHisId("11");
		// A new history row starts at section "0" and keeps the url it was given.
		assertEquals("0", h.getCurrentSection());
		assertEquals("http://n/11.htm", h.getNextUrl());

		db.updateHis(a, null);
		// Episode index 2 is stored as section "3", and the name keeps only the text before the
		// dot, 第3集.
		db.updateHisCurrentSection(11, "第3集.雨夜", 2);
		h = db.findByHisId("11");
		assertEquals("更新", h.getUpdateTime());
		assertEquals("3", h.getCurrentSection());
		assertEquals("第3集", h.getCurrentSectionName());

		// The pause gives book 12's update a later time, so it heads the list.
		Thread.sleep(2);
		db.updateHis(b, null);
		Cursor c = db.queryAllHis();
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals("12", c.getString(c.getColumnIndex("HistId")));
		c.close();

		db.deleteHis(db.findByHisId("12"));
		assertNull(db.findByHisId("12"));
	}
}
