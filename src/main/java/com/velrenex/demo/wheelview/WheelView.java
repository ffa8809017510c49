/*
 * Draws the current item with one neighbour on each side from a NumericWheelAdapter, and turns
 * under a vertical drag. onTouchEvent turns finger travel into whole item steps for
 * setCurrentItem, which wraps or clamps the index according to mCyclic; onDraw reads mCurrentItem
 * back. Set the adapter before the current item, because setCurrentItem does nothing without one.
 * TEXT_SIZE sets the row height, which is twice the text size, and through it the measured height.
 */
package com.velrenex.demo.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel of items, the current one in the middle between its neighbours. A vertical drag turns it
 * by one item for each item height travelled: up to the next, down to the previous. A cyclic wheel
 * wraps from the last item to the first and back; another one stops at its ends.
 */
public class WheelView extends View {
	/** Text size of the items, in pixels. */
	public int TEXT_SIZE = 30;
	private static final int VISIBLE_ITEMS = 3;
	private static final int CURRENT_COLOR = 0xFF000000;
	private static final int OTHER_COLOR = 0xFF999999;

	private NumericWheelAdapter mAdapter;
	private boolean mCyclic;
	private int mCurrentItem;
	private float mLastY;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		mAdapter = adapter;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
	}

	public void setCurrentItem(int index) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0)
			return;
		int count = mAdapter.getItemsCount();
		// For a cyclic wheel the double modulo keeps negative indexes in range: -1 with 10 items
		// gives ((-1 % 10) + 10) % 10 = 9. Otherwise the index is clamped to 0..count-1.
		mCurrentItem = mCyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	private int getItemHeight() {
		return TEXT_SIZE * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for three rows, 180 px tall at the default TEXT_SIZE of 30, and 60 px wide, unless
		// the layout fixes the size.
		setMeasuredDimension(resolveSize(TEXT_SIZE * 2, widthMeasureSpec),
				resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			// Stops a scrolling parent from taking over the drag once it has begun here.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// The cast truncates toward zero, so only whole rows count: with 60 px rows, 130 px of
			// upward travel gives 2 steps. mLastY moves only by the rows used, so the leftover 10
			// px carries into the next event.
			int steps = (int) ((mLastY - event.getY()) / getItemHeight());
			if (steps != 0) {
				setCurrentItem(mCurrentItem + steps);
				mLastY -= steps * getItemHeight();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mAdapter == null)
			return;
		int count = mAdapter.getItemsCount();
		mPaint.setTextSize(TEXT_SIZE);
		// TEXT_SIZE/3 lowers the baseline so the text appears centred on the middle row rather
		// than sitting above it.
		float middle = getHeight() / 2f + TEXT_SIZE / 3f;
		for (int i = -1; i <= 1; i++) {
			int index = mCurrentItem + i;
			// Adding count once covers the neighbour above item 0; with 10 items it shows item 9.
			if (mCyclic)
				index = (index + count) % count;
			else if (index < 0 || index >= count)
				continue;
			mPaint.setColor(i == 0 ? CURRENT_COLOR : OTHER_COLOR);
			canvas.drawText(mAdapter.getItem(index), getWidth() / 2f, middle + i * getItemHeight(), mPaint);
		}
	}
}
