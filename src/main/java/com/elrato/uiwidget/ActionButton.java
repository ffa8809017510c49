/*
 * Checkable button that sends its own clicks to a subclass action. Callers bind a NovelDetails and
 * a next URL with bindInfoUnit, then each click calls onAction, which works on those bound fields.
 * setIsOperated sets the checked state and, when the subclass reports the action as not
 * cancelable, turns off further clicks.
 */
package com.elrato.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;

import com.elrato.beans.NovelDetails;

public abstract class ActionButton extends CompoundButton implements
		View.OnClickListener {
	/**
	 * Null until bindInfoUnit runs, so onAction in a subclass needs a bind first.
	 */
	protected NovelDetails mNovelDetails;
	protected String mNextUrl;

	public ActionButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ActionButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The button is its own listener, so every click reaches onAction. A caller's
		// setOnClickListener would replace this and cut that path.
		setOnClickListener(this);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public ActionButton(Context context) {
		this(context, null);
	}

	public void setIsOperated(boolean isOperated) {
		setChecked(isOperated);
		// Clickability is only ever removed here; a later setIsOperated(false) unchecks the button
		// but does not make it clickable again.
		if (isOperated && !isCancelable())
			setClickable(false);
	}

	/**
	 * Does nothing here; a subclass can override it.
	 */
	public void setOperateCount(int count) {

	}

	public void bindInfoUnit(NovelDetails info, String next_url) {
		mNovelDetails = info;
		mNextUrl = next_url;
	}

	public void setOperateDrawable(int resid) {
		setCompoundDrawablesWithIntrinsicBounds(resid, 0, 0, 0);
	}

	@Override
	public void onClick(View view) {
		onAction();
	}

	protected abstract void onAction();

	protected abstract boolean isCancelable();
}
