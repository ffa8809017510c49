/*
 * Gives PullToRefreshBase a plain ListView as its scrolling child, and lets a pull start only
 * while the list shows its very top.
 */
package com.elrato.uicomp.widget.refreshable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView with pull-down refresh: the refresh header is the list's one header view, so the
 * first item sits at position 1.
 */
public class RefreshableListView extends PullToRefreshBase<ListView> {

	public RefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The attributes go to the outer view only; the inner list is built with default settings.
		return new ListView(context);
	}

	@Override
	protected void addHeader(ListView list, View header) {
		// Passing false makes the header unselectable, so tapping the refresh header never fires
		// an item click.
		list.addHeaderView(header, null, false);
	}

	@Override
	protected boolean isReadyForPull() {
		ListView list = getRefreshableView();
		// Ready only when the header row is the first visible one and its top has not scrolled
		// above the padding; an empty list counts as being at the top.
		return list.getFirstVisiblePosition() == 0
				&& (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
	}
}
