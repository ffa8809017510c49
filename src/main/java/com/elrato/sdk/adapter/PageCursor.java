/*
 * Marks a cursor as already wrapped for PageCursorAdapter; every call passes through to the
 * wrapped cursor unchanged.
 */
package com.elrato.sdk.adapter;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * The cursor a PageCursorAdapter hands to its rows: the adapter's cursor, at the row being shown.
 */
public class PageCursor extends CursorWrapper {

	public PageCursor(Cursor cursor) {
		super(cursor);
	}
}
