/*
 * Fetches the test server's pages through HttpHelper.doGet and parses them with DataParse. It
 * checks that each index page yields a catalogue, that the hot and new lists of a class differ,
 * and that a book page parses into its episode list. It also checks that a GBK-encoded search
 * returns only the books whose name contains the query.
 */
package com.elrato.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elrato.Device;
import com.elrato.beans.Classification;
import com.elrato.beans.Novel;
import com.elrato.beans.NovelDetails;
import com.elrato.beans.NovelForClass;
import com.elrato.utils.BookShare;
import com.elrato.utils.DataParse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final DataParse parse = new DataParse(context);

	@Before
	public void setUp() throws Exception {
		Device.startServer();
	}

	@Test
	public void theIndexesParseIntoTheCatalogue() throws Exception {
		// The first class is 玄幻, and its hot and new urls are used below.
		List<Classification> classes = parse.ParseClassificationList(HttpHelper.doGet("http://tm2.audioshelf.example/index_lei.htm", null));
		assertEquals("玄幻", classes.get(0).getName());
		assertTrue(classes.size() >= 2);
		// The recommended index is parsed with the flag set to true, and the other indexes with
		// false.
		List<Novel> tui = parse.ParseNovelList(HttpHelper.doGet("http://tm2.audioshelf.example/index_tui.htm", null), true);
		assertTrue(tui.size() > 0);
		List<Novel> audio = parse.ParseNovelList(HttpHelper.doGet("http://tm2.audioshelf.example/index_yousheng.htm", null), false);
		assertTrue(audio.size() > 10);
		assertTrue(parse.ParseNovelList(HttpHelper.doGet("http://tm2.audioshelf.example/index_xs.htm", null), false).size() > 0);
		assertTrue(parse.ParseNovelList(HttpHelper.doGet("http://tm2.audioshelf.example/index_ps.htm", null), false).size() > 0);

		List<NovelForClass> hot = parse.ParseNoveForClasslList(HttpHelper.doGet(classes.get(0).getUrl_hot(), null));
		List<NovelForClass> fresh = parse.ParseNoveForClasslList(HttpHelper.doGet(classes.get(0).getUrl_new(), null));
		// Both lists have the same size but start with different books.
		assertEquals(hot.size(), fresh.size());
		assertTrue(hot.get(0).getId() != fresh.get(0).getId());

		// The first recommended novel's page url leads to a detail page with the same id and more
		// than one episode.
		NovelDetails book = parse.parseNovelDetails(HttpHelper.doGet(tui.get(0).getNext_url(), null));
		assertEquals(tui.get(0).getId(), book.getId());
		assertTrue(book.getMp3_list().size() > 1);
	}

	@Test
	public void aSearchInGbkFindsTheBooksByNamePart() throws Exception {
		String url = new BookShare(context).getClassificationSearchUrl();
		// The query is percent-encoded as GBK bytes and appended to the search url. 长安 matches one
		// book by part of its name, and an unknown name gives an empty list.
		List<NovelForClass> found = parse.ParseNoveForClasslList(HttpHelper.doGet(url + URLEncoder.encode("长安", "GBK"), null));
		assertEquals(1, found.size());
		assertEquals("大唐长安夜", found.get(0).getName());
		assertTrue(parse.ParseNoveForClasslList(HttpHelper.doGet(url + URLEncoder.encode("无此书", "GBK"), null)).isEmpty());
	}
}
