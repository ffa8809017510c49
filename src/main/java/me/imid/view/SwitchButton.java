/*
 * Draws a CompoundButton's checked state itself: onDraw repaints the track and knob from
 * isChecked, while CompoundButton handles flipping the state and calling the listener. The default
 * size is 52 by 28 dp, scaled by screen density.
 */
package me.imid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a track, green when on and grey when off, with its knob at the right when on
 * and at the left when off. A tap, setChecked or toggle flips it and tells the listener.
 */
public class SwitchButton extends CompoundButton {
	private static final int ON_COLOR = 0xFF4CAF50;
	private static final int OFF_COLOR = 0xFFBDBDBD;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Makes taps reach CompoundButton's click handling, which is what toggles the state.
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		mRect.set(0, 0, w, h);
		mPaint.setColor(isChecked() ? ON_COLOR : OFF_COLOR);
		// A corner radius of half the height makes both ends fully round.
		canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
		mPaint.setColor(0xFFFFFFFF);
		// The knob's centre sits half a height in from the chosen end, and its radius is 3 px less
		// than that, leaving a rim of track visible around it.
		canvas.drawCircle(isChecked() ? w - h / 2 : h / 2, h / 2, h / 2 - 3, mPaint);
	}
}
