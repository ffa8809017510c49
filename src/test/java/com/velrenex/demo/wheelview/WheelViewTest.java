/*
 * Drags a WheelView in a Robolectric activity and checks that a cyclic wheel wraps past either end
 * while a non-cyclic one stays at its last item.
 */
package com.velrenex.demo.wheelview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	/**
	 * One gesture of down, a single move and up, 10 ms apart, with x fixed and only y changing.
	 */
	private static void drag(WheelView wheel, float from, float to) {
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, to, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, to, 0));
	}

	@Test
	public void aDragTurnsTheWheelAndACyclicWheelWraps() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WheelView wheel = new WheelView(activity, null);
		activity.setContentView(wheel);
		wheel.setAdapter(new NumericWheelAdapter(0, 9));
		wheel.setCyclic(true);
		wheel.setCurrentItem(8);
		// An upward drag of 120 px from item 8 must give 0 (8, then 9, then 0), so the test takes
		// each 60 px as one item.
		drag(wheel, 200, 200 - 2 * 60);
		assertEquals(0, wheel.getCurrentItem());
		drag(wheel, 100, 100 + 60);
		assertEquals(9, wheel.getCurrentItem());

		wheel.setCyclic(false);
		// With wrapping off, three items up from the last item, 9, must leave the wheel at 9.
		drag(wheel, 200, 200 - 3 * 60);
		assertEquals(9, wheel.getCurrentItem());
	}
}
