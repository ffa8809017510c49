/*
 * Wraps title-bar views that the including screen already holds. The constructor looks each view
 * up by id once in the given group, and the setters then change those views in place. Clicks are
 * passed on through the small OnEvent interface, and setRefresh and setRefreshOver bracket the
 * batch button's work. The group must contain the headview layout; a missing id leaves its field
 * null, and the matching setter then throws.
 */
package com.elrato.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsarex.activity.R;

/**
 * A screen's title bar (layout headview inside the given group): title, left and right buttons,
 * the batch-download button and the progress bar shown while that button's work runs.
 */
public class HeadView {
	private final TextView mTitle;
	private final Button mLeftBtn;
	private final Button mRightBtn;
	private final Button mBatchDownloadBtn;
	private final ProgressBar mProgressBar;

	/**
	 * Receives the clicked button itself, so one listener can serve several buttons by checking
	 * the view's id.
	 */
	public interface OnEvent {
		void onClick(View v);
	}

	public HeadView(ViewGroup group) {
		mTitle = (TextView) group.findViewById(R.id.text_head_title);
		mLeftBtn = (Button) group.findViewById(R.id.btn_head_left);
		mRightBtn = (Button) group.findViewById(R.id.btn_head_right);
		mBatchDownloadBtn = (Button) group.findViewById(R.id.batch_download_title_btn);
		mProgressBar = (ProgressBar) group.findViewById(R.id.btn_head_right_progress_bar);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setLeftButtonListener(OnEvent event) {
		listen(mLeftBtn, event);
	}

	public void setRightButtonListener(OnEvent event) {
		listen(mRightBtn, event);
	}

	public void setRightBatchDownloadButtonListener(OnEvent event) {
		listen(mBatchDownloadBtn, event);
	}

	/**
	 * Each call replaces any listener set earlier on that view; the event is final so the
	 * anonymous listener can capture it.
	 */
	private static void listen(View view, final OnEvent event) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				event.onClick(v);
			}
		});
	}

	public void setRightButtonVisibility(int visibility) {
		mRightBtn.setVisibility(visibility);
	}

	public void setLeftButtonBackgroundResource(int resid) {
		mLeftBtn.setBackgroundResource(resid);
	}

	public void setRightButtonBackgroundResource(int resid) {
		mRightBtn.setBackgroundResource(resid);
	}

	/**
	 * Hands out the button itself to callers that need more than the setters below offer.
	 */
	public Button getmBatchDownloadBtn() {
		return mBatchDownloadBtn;
	}

	/** Shows the progress bar while the batch button's work runs. */
	public void setRefresh() {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	public void setRefreshOver() {
		// GONE rather than INVISIBLE, so the bar gives up its room in the title bar while idle.
		mProgressBar.setVisibility(View.GONE);
	}
}
