/*
 * Checks that FavButton records a book as a favourite through FavHisDBTools. On a book's detail
 * screen the heart toggles isFav between "1" and "0" for that book id and stores its title. On a
 * category row of the launched main activity, the heart adds the favourite. The Device server is
 * started and reset, and the main activity launched, before each test.
 */
package com.elrato.uiwidget;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.elrato.Device;
import com.elrato.details.BookDetail;
import com.elrato.details.BookDetailTest;
import com.elrato.framework.ElraToMainActivity;
import com.elrato.framework.ElraToMainActivityTest;
import com.elrato.module.historyfav.FavHisDBTools;
import com.jalsarex.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavButtonTest {
	private ElraToMainActivity main;

	@Before
	public void setUp() throws Exception {
		Device.startServer();
		Device.reset();
		main = Device.launch();
	}

	@After
	public void tearDown() throws Exception {
		Device.finish();
	}

	@Test
	public void theHeartOnABookAddsAndRemovesTheFavourite() throws Exception {
		// Opens the detail screen of book 21003 and waits for its list to reach 10 rows before the
		// heart is used.
		BookDetail detail = BookDetailTest.open(21003, "大唐长安夜");
		ListView list = BookDetailTest.list(detail);
		Device.waitFor(() -> list.getCount() == 10);
		FavButton heart = (FavButton) detail.findViewById(R.id.favorite_btn);
		// The first click stores the book with isFav "1" and its title, and the second click sets
		// isFav to "0" on the same record.
		heart.performClick();
		assertEquals("1", FavHisDBTools.getObj(detail).findByFavId("21003").getIsFav());
		assertEquals("大唐长安夜", FavHisDBTools.getObj(detail).findByFavId("21003").getTitle());
		heart.performClick();
		assertEquals("0", FavHisDBTools.getObj(detail).findByFavId("21003").getIsFav());
	}

	@Test
	public void theHeartOnACategoryRowAddsTheFavourite() throws Exception {
		// Rows of category 1. Child 1 is the row for book 21008, whose heart is clicked.
		ListView rows = ElraToMainActivityTest.categoryRows(main, 1);
		rows.getChildAt(1).findViewById(R.id.class_content_fragment_item_fav).performClick();
		assertEquals("1", FavHisDBTools.getObj(main).findByFavId("21008").getIsFav());
	}
}
