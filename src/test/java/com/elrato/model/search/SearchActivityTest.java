/*
 * Tests the search dialog opened from the main screen's title bar and the result screen it starts.
 * search types a keyword, presses search, checks that the dialog closed and that the intent
 * carries the key under search_key, then starts that intent as a SearchActivity. The keyword test
 * also covers an empty keyword and the escape button, and follows a result into a book's detail
 * intent.
 */
package com.elrato.model.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrato.Device;
import com.elrato.beans.NovelDetails;
import com.elrato.details.BookDetail;
import com.elrato.framework.ElraToMainActivity;
import com.elrato.uicomp.widget.refreshable.RefreshableListView;
import com.jalsarex.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Before
	public void setUp() throws Exception {
		Device.startServer();
		Device.reset();
	}

	@After
	public void tearDown() throws Exception {
		Device.finish();
	}

	private static SearchActivity search(ElraToMainActivity main, String key) throws Exception {
		main.findViewById(R.id.activity_ibook_china_main_right_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.search_dialog_et)).setText(key);
		dialog.findViewById(R.id.search_dialog_search).performClick();
		assertFalse(dialog.isShowing());
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(key, intent.getStringExtra("search_key"));
		// The intent is started by hand, since Robolectric records a started activity rather than
		// running it.
		return Device.start(intent);
	}

	@Test
	public void aKeywordListsTheServersMatchesAndOpensABook() throws Exception {
		ElraToMainActivity main = Device.launch();
		main.findViewById(R.id.activity_ibook_china_main_right_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Searching with an empty field keeps the dialog open and asks for a keyword.
		dialog.findViewById(R.id.search_dialog_search).performClick();
		assertTrue(dialog.isShowing());
		assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
		dialog.findViewById(R.id.search_dialog_esc).performClick();
		assertFalse(dialog.isShowing());

		SearchActivity found = search(main, "长安");
		ListView list = ((RefreshableListView) found.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Two rows both in count and on screen, with the one match at position 1.
		Device.waitFor(() -> list.getCount() == 2 && list.getChildCount() == 2);
		assertEquals("关键词:长安", ((TextView) found.findViewById(R.id.text_head_title)).getText());
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent book = shadowOf(found).getNextStartedActivity();
		assertEquals(BookDetail.class.getName(), book.getComponent().getClassName());
		assertEquals("大唐长安夜", ((NovelDetails) book.getSerializableExtra(BookDetail.BOOK_INFO)).getName());
		// The book's address is built from its id in the form the detail screen is opened with.
		assertEquals("http://tm2.audiostory.example/book/21003.htm", book.getStringExtra(BookDetail.NEXT_URL));
	}

	@Test
	public void noMatchSaysSo() throws Exception {
		SearchActivity found = search(Device.launch(), "无此书");
		TextView empty = (TextView) ((RefreshableListView) found.findViewById(R.id.pull_refresh_list))
				.getRefreshableView().getEmptyView();
		// With no match the list's empty view shows the no-data text.
		Device.waitFor(() -> "没有找到相关数据。".equals(empty.getText().toString()));
	}
}
