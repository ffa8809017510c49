/*
 * Maps an index to a number without storing a list: for min 1 and max 12 there are 12 items, index
 * 0 gives "1" and index 11 gives "12".
 */
package com.velrenex.demo.wheelview;

/**
 * The whole numbers from min to max, as a wheel's items.
 */
public class NumericWheelAdapter {
	private final int mMin;
	private final int mMax;

	public NumericWheelAdapter(int min, int max) {
		mMin = min;
		mMax = max;
	}

	public int getItemsCount() {
		return mMax - mMin + 1;
	}

	public String getItem(int index) {
		return String.valueOf(mMin + index);
	}
}
