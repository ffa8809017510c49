/*
 * Exercises RefreshableListView inside a resumed activity by sending touch events straight to its
 * inner ListView. The listener counts only pull-down refreshes. The tests show that a short drag
 * leaves the state at RESET, a long drag refreshes once with the header showing its refreshing
 * text, and onRefreshComplete returns the state to RESET. DISABLED mode ignores drags, and
 * setRefreshing changes the state without calling the listener. The header row puts the first
 * adapter item at position 1.
 */
package com.elrato.uicomp.widget.refreshable;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsarex.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshableListViewTest {
	private RefreshableListView widget;
	private int pulls;

	@Before
	public void setUp() {
		// setup() runs the activity through create, start and resume, so the widget can be shown
		// in it.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		widget = new RefreshableListView(activity, null);
		widget.getRefreshableView().setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b" }));
		// Setting the widget as content attaches it, which the touch handling and header lookups
		// need.
		activity.setContentView(widget);
		widget.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pulls++;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
	}

	/**
	 * Sends DOWN at "from", a MOVE every 20 px up to and including "to", then UP. For example,
	 * drag(10, 30) moves through 10 and 30, only 20 px in total.
	 */
	private void drag(float from, float to) {
		ListView list = widget.getRefreshableView();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
		for (float y = from; y <= to; y += 20)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, to, 0));
	}

	private String headerText() {
		return ((TextView) widget.findViewById(R.id.refresh_text)).getText().toString();
	}

	@Test
	public void aPullPastTheHeaderRefreshesOnceWhenPullDownIsOn() {
		// 20 px leaves the state at RESET with no refresh, while a pull of 590 px refreshes once.
		widget.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		drag(10, 30);
		assertEquals(0, pulls);
		assertEquals(PullToRefreshBase.State.RESET, widget.getState());
		drag(10, 600);
		assertEquals(1, pulls);
		assertEquals("正在刷新…", headerText());
		widget.onRefreshComplete();
		assertEquals(PullToRefreshBase.State.RESET, widget.getState());

		// With the mode DISABLED, the same long drag leaves the count at 1.
		widget.setMode(PullToRefreshBase.Mode.DISABLED);
		drag(10, 600);
		assertEquals(1, pulls);
	}

	@Test
	public void setRefreshingShowsTheStateWithoutCallingTheListener() {
		widget.setRefreshing();
		assertEquals(PullToRefreshBase.State.REFRESHING, widget.getState());
		assertEquals(0, pulls);
	}

	@Test
	public void theFirstItemSitsAtPositionOne() {
		ListView list = widget.getRefreshableView();
		// The list carries one header view, so item "a" is at position 1 rather than 0.
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals("a", list.getItemAtPosition(1));
	}
}
