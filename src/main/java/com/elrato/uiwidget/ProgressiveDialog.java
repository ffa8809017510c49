/*
 * A plain Dialog whose whole content is the progress layout, styled by ProgressiveDialog; callers
 * show and dismiss it themselves.
 */
package com.elrato.uiwidget;

import android.app.Dialog;
import android.content.Context;

import com.jalsarex.activity.R;

/**
 * A dialog showing only a spinning progress bar (layout progress_view).
 */
public class ProgressiveDialog extends Dialog {

	public ProgressiveDialog(Context context) {
		super(context, R.style.ProgressiveDialog);
		setContentView(R.layout.progress_view);
	}
}
