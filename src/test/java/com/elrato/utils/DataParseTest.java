/*
 * Checks DataParse on the line-based text format the server returns. Every list starts with header
 * lines of the form "name|value", such as mainurl, select or imgurl. Relative paths in rows are
 * joined onto those values, and rows with too few "|" fields are dropped. A header with no value
 * ends the parse with an empty result. Details have a book line, a playurl header and then track
 * lines. Classification parsing also stores the search URL in BookShare.
 */
package com.elrato.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.elrato.beans.Classification;
import com.elrato.beans.Novel;
import com.elrato.beans.NovelDetails;
import com.elrato.beans.NovelForClass;
import com.jalsarex.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataParseTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final DataParse parse = new DataParse(context);

	@Test
	public void resourcesCarryTheIdsOfRJava() {
		// The clas_nums string formats its argument, here 3, into the expected text.
		assertEquals("共3本", context.getString(R.string.clas_nums, 3));
	}

	@Test
	public void classificationsJoinTheMainUrlAndStoreTheSearchUrl() throws Exception {
		List<Classification> list = parse.ParseClassificationList("mainurl|http://h\n\nselect|http://h/s/?keyword=\n"
				+ "玄幻|1|/h1.htm|/n1.htm\nshort|0|/h.htm\n历史|0|/h2.htm|/n2.htm\n");
		assertEquals(2, list.size());
		assertEquals("玄幻", list.get(0).getName());
		assertEquals("http://h/h1.htm", list.get(0).getUrl_hot());
		assertEquals("http://h/n2.htm", list.get(1).getUrl_new());
		// The select header's value is saved, and a new BookShare reads it back.
		assertEquals("http://h/s/?keyword=", new BookShare(context).getClassificationSearchUrl());
	}

	@Test
	public void aShortHeaderEndsEachParse() throws Exception {
		// Headers with no "|value", and a book line of only three fields, give an empty result
		// even when valid-looking rows follow.
		assertTrue(parse.ParseClassificationList("mainurl\nselect|x\na|1|b|c").isEmpty());
		assertTrue(parse.ParseNovelList("mainurl|m\nimgurl\n1|a|b|c", true).isEmpty());
		assertTrue(parse.ParseNoveForClasslList("mainurl|m\nimgurl\n1|a|b|c|d|e").isEmpty());
		assertEquals(0, parse.parseNovelDetails("1|a|b\nplayurl|p\nx|1|/x.mp3").getMp3_list().size());
	}

	@Test
	public void recommendedRowsNeedFourFieldsAndOtherListsSeven() throws Exception {
		// Row 1 has four fields and row 2 has seven.
		String data = "mainurl|http://m\nimgurl|http://i\n1|甲|/1.gif|/1.htm\n2|乙|/2.gif|/2.htm|玄幻|30|01-02\n";
		List<Novel> tui = parse.ParseNovelList(data, true);
		assertEquals(2, tui.size());
		assertEquals("http://i/1.gif", tui.get(0).getImg_url());
		assertEquals("http://m/1.htm", tui.get(0).getNext_url());
		// With false, seven fields are required, so only book 2 is kept, along with its class
		// name, count and short update time.
		List<Novel> audio = parse.ParseNovelList(data, false);
		assertEquals(1, audio.size());
		assertEquals(2, audio.get(0).getId());
		assertEquals("玄幻", audio.get(0).getClass_name());
		assertEquals("30", audio.get(0).getCount());
		assertEquals("01-02", audio.get(0).getUpdate_time_short());
	}

	@Test
	public void categoryRowsNeedSixFields() throws Exception {
		List<NovelForClass> list = parse.ParseNoveForClasslList(
				"mainurl|http://m\nimgurl|http://i\n7|丙|/7.gif|/7.htm|12集|简介\n8|丁|/8.gif|/8.htm|x\n");
		assertEquals(1, list.size());
		assertEquals(7, list.get(0).getId());
		assertEquals("http://i/7.gif", list.get(0).getImg_url());
		assertEquals("http://m/7.htm", list.get(0).getNext_url());
		assertEquals("12集", list.get(0).getOther());
		assertEquals("简介", list.get(0).getBrief_introduction());
	}

	@Test
	public void detailsCarryTheBookAndItsTracks() throws Exception {
		NovelDetails book = parse.parseNovelDetails("5|书|http://c/5.gif|玄幻|作者|播音|更新|简介\n"
				+ "playurl|http://p/5\n1.第一集|300|/1.mp3\nbad|1\n2.第二集|200|/2.mp3\n");
		assertEquals(5, book.getId());
		assertEquals("http://c/5.gif", book.getImg_url());
		assertEquals("播音", book.getAnnouncer());
		assertEquals(2, book.getMp3_list().size());
		assertEquals("http://p/5/2.mp3", book.getMp3_list().get(1).getPlay_url());
		assertEquals(300, (int) book.getMp3_list().get(0).getTime());
		assertEquals(5, (int) book.getMp3_list().get(0).getNovel_id());
	}
}
