/*
 * Holds a ListView that fills the frame. The list is created in the constructor, and
 * getAdapterView always returns that same instance for screens to set adapters and listeners on.
 */
package com.elrato.view.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A frame holding the ListView that a screen fills through getAdapterView().
 */
public class PullToRefreshListView extends FrameLayout {
	private final ListView mListView;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mListView = new ListView(context);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListView getAdapterView() {
		return mListView;
	}
}
