/*
 * Drives the history-and-favourites tab of the main activity against rows written straight into
 * FavHisDBTools. The history test checks the list order, the last-listened labels, the intent that
 * reopens a book at its saved section, and the per-row delete. The favourites test switches to the
 * grid and checks the title-bar button: it appears only there and toggles between edit and cancel.
 * Delete buttons show only in edit mode, and using one removes the row from the database.
 */
package com.elrato.module.historyfav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elrato.Device;
import com.elrato.beans.NovelDetails;
import com.elrato.dao.Favorite;
import com.elrato.details.BookDetail;
import com.elrato.framework.ElraToMainActivity;
import com.elrato.view.refreshlistview.PullToRefreshListView;
import com.jalsarex.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryFavFragmentTest {
	private ElraToMainActivity main;
	private FavHisDBTools db;

	@Before
	public void setUp() throws Exception {
		Device.startServer();
		Device.reset();
		main = Device.launch();
		db = FavHisDBTools.getObj(main);
	}

	@After
	public void tearDown() throws Exception {
		Device.finish();
	}

	/**
	 * Selects the tab and waits for its inner radio group, which exists once the fragment's view
	 * is built.
	 */
	private void openTab() throws Exception {
		((RadioGroup) main.findViewById(R.id.activity_ibook_china_main_tab_bar)).check(R.id.activity_ibook_china_main_historyhav);
		Device.waitFor(() -> main.findViewById(R.id.radio_group) != null);
	}

	@Test
	public void historyListsBooksNewestFirstDeletesAndReopensAtTheSection() throws Exception {
		db.insertHisBook(new NovelDetails(21001, "星河剑仙", "http://c/1.png", "玄幻", null, null, "", "", null), "http://n/21001.htm");
		// The pause makes 21002's insert later, so it is listed first.
		Thread.sleep(2);
		db.insertHisBook(new NovelDetails(21002, "山海行记", "http://c/2.png", "玄幻", null, null, "", "", null), "http://n/21002.htm");
		db.updateHis(new NovelDetails(21002, "山海行记", "", "", null, null, "", "", null), null);
		// Episode index 3 is stored as section "4" with the name 第003集. 21001 is never updated, so
		// it shows 未收听.
		db.updateHisCurrentSection(21002, "第003集.mp3", 3);
		openTab();
		// The title-bar button stays hidden on the history page.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.activity_ibook_china_main_right_btn).getVisibility());
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.class_content_fragment_list)).getAdapterView();
		Device.waitFor(() -> list.getChildCount() == 2);
		assertEquals("山海行记", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText());
		assertEquals("上次收听：第003集", ((TextView) list.getChildAt(0).findViewById(R.id.current_section)).getText());
		assertEquals("未收听", ((TextView) list.getChildAt(1).findViewById(R.id.current_section)).getText());

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent book = shadowOf(main).getNextStartedActivity();
		assertEquals(BookDetail.class.getName(), book.getComponent().getClassName());
		// The saved section is passed to BookDetail as the string "4", along with the book's page
		// url.
		assertEquals("4", book.getStringExtra("historysection"));
		assertEquals("http://n/21002.htm", book.getStringExtra("next_url"));

		// Deleting row 1 removes 21001, the older entry, from both the list and the table.
		list.getChildAt(1).findViewById(R.id.deletbtn).performClick();
		Device.waitFor(() -> list.getCount() == 1);
		assertNull(db.findByHisId("21001"));
	}

	@Test
	public void favouritesShowInTheGridAndEditDeletesThem() throws Exception {
		for (int id = 21001; id <= 21002; id++) {
			// Both favourites carry isFav "1", so the grid lists both.
			Favorite fav = new Favorite(null, "书" + id, String.valueOf(id), "", "http://n/" + id + ".htm", "玄幻",
					"http://c/" + id + ".png", String.valueOf(id), null, "", null, null, "1", null);
			db.insertFavBook(fav);
		}
		openTab();
		main.findViewById(R.id.tab_fav_novel).performClick();
		Button edit = (Button) main.findViewById(R.id.activity_ibook_china_main_right_btn);
		Device.waitFor(() -> main.findViewById(R.id.class_content_fragment_gridview) != null);
		GridView grid = (GridView) main.findViewById(R.id.class_content_fragment_gridview);
		Device.waitFor(() -> grid.getChildCount() == 2);
		assertEquals(View.VISIBLE, edit.getVisibility());
		assertEquals("编辑", edit.getText());
		// Delete buttons stay hidden until edit mode is on.
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.fav_item_delete_btn).getVisibility());

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent book = shadowOf(main).getNextStartedActivity();
		// The later-inserted book 21002 is in the first cell.
		assertEquals("书21002", ((NovelDetails) book.getSerializableExtra("book_info")).getName());

		// Edit mode changes the label to 取消 and shows the delete buttons once the grid redraws.
		edit.performClick();
		assertEquals("取消", edit.getText());
		Device.waitFor(() -> grid.getChildAt(0).findViewById(R.id.fav_item_delete_btn).getVisibility() == View.VISIBLE);
		grid.getChildAt(0).findViewById(R.id.fav_item_delete_btn).performClick();
		Device.waitFor(() -> grid.getCount() == 1);
		assertNull(db.findByFavId("21002"));
	}
}
