/*
 * Wraps whatever cursor it receives in a PageCursor, so subclasses implement newView and bindView
 * against PageCursor only. CursorAdapter's Cursor-typed overrides forward to those methods. The
 * constructors, changeCursor and each per-row call all pass through wrap.
 */
package com.elrato.sdk.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A CursorAdapter whose rows are made and bound from a PageCursor.
 */
public abstract class PageCursorAdapter extends CursorAdapter {

	public PageCursorAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, wrap(c), autoRequery);
	}

	public PageCursorAdapter(Context context, Cursor c, int flags) {
		super(context, wrap(c), flags);
	}

	private static PageCursor wrap(Cursor c) {
		// A null cursor stays null, since CursorAdapter accepts having no cursor, and a PageCursor
		// is returned as is, never wrapped twice.
		return c == null || c instanceof PageCursor ? (PageCursor) c : new PageCursor(c);
	}

	public abstract View newView(Context context, PageCursor cursor, ViewGroup parent);

	public abstract void bindView(View view, Context context, PageCursor cursor);

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// When the cursor was set through a constructor or changeCursor, it is already a
		// PageCursor here, so wrap only casts it.
		return newView(context, wrap(cursor), parent);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		bindView(view, context, wrap(cursor));
	}

	@Override
	public void changeCursor(Cursor cursor) {
		super.changeCursor(wrap(cursor));
	}
}
