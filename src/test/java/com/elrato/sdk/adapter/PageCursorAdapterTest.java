/*
 * Checks that a PageCursorAdapter given a MatrixCursor through changeCursor reports one item per
 * row. It also checks that getView fills each row through the anonymous subclass's newView and
 * bindView.
 */
package com.elrato.sdk.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.MatrixCursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageCursorAdapterTest {

	@Test
	public void eachCursorRowIsBoundToARow() {
		Context context = RuntimeEnvironment.getApplication();
		// The adapter starts with a null cursor, and its data comes only from changeCursor below.
		PageCursorAdapter adapter = new PageCursorAdapter(context, null, false) {
			@Override
			public View newView(Context context, PageCursor cursor, ViewGroup parent) {
				return new TextView(context);
			}

			@Override
			public void bindView(View view, Context context, PageCursor cursor) {
				((TextView) view).setText(cursor.getString(1));
			}
		};
		// Column 0 is "_id" and column 1 is "Title", the one that bindView reads.
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "Title" });
		cursor.addRow(new Object[] { 1, "甲" });
		cursor.addRow(new Object[] { 2, "乙" });
		adapter.changeCursor(cursor);
		assertEquals(2, adapter.getCount());
		// Position 1 is the second row. A null convertView makes getView call newView, and then
		// bindView sets that row's title.
		assertEquals("乙", ((TextView) adapter.getView(1, null, null)).getText().toString());
	}
}
