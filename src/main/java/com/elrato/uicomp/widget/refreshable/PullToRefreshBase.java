/*
 * Subclasses supply the inner view, put the header inside it and report when it is scrolled to the
 * top. The constructor attaches a touch listener to the inner view that runs onPullTouch.
 * onPullTouch steps through RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING, and
 * setState alone updates the header's widgets and its top padding. Once refreshing, drags are
 * ignored until the caller ends the refresh with onRefreshComplete.
 */
package com.elrato.uicomp.widget.refreshable;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsarex.activity.R;

/**
 * Holds a refreshable view whose first item is the header (layout refreshable_header). While pull-
 * down is on and the view is at its top, dragging down opens the header; past the header's height
 * it shows the release label, and releasing there starts a refresh and calls the listener.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * onPullTouch ignores every drag while the mode is DISABLED.
	 */
	public enum Mode {
		DISABLED, PULL_DOWN_TO_REFRESH
	}

	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Of this interface, only onPullDownToRefresh is ever called.
	 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnPullEventListener<V extends View> {
		void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	/** The header opens by half the finger's travel. */
	static final float FRICTION = 2.0f;

	private final T mRefreshableView;
	private final View mHeader;
	private final View mHeaderImage;
	private final ProgressBar mHeaderProgress;
	private final TextView mHeaderText;
	private final TextView mHeaderSubText;
	/**
	 * The pull distance at which the state becomes RELEASE_TO_REFRESH, never under 50dp. At
	 * density 2.0, a header that measures 80px uses 100px.
	 */
	private final int mHeaderHeight;
	private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
	private State mState = State.RESET;
	/**
	 * The Y where the current pull began, or -1 when no pull is under way.
	 */
	private float mStartY = -1;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeader = LayoutInflater.from(context).inflate(R.layout.refreshable_header, null);
		mHeaderImage = mHeader.findViewById(R.id.refresh_image);
		mHeaderProgress = (ProgressBar) mHeader.findViewById(R.id.refresh_progress);
		mHeaderText = (TextView) mHeader.findViewById(R.id.refresh_text);
		mHeaderSubText = (TextView) mHeader.findViewById(R.id.refresh_sub_text);
		// The header is not laid out yet, so it is measured unconstrained to learn its natural
		// height.
		mHeader.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		mHeaderHeight = Math.max(mHeader.getMeasuredHeight(), (int) (50 * getResources().getDisplayMetrics().density));
		mRefreshableView = createRefreshableView(context, attrs);
		// createRefreshableView and addHeader are abstract calls made from this constructor, so
		// they run before the subclass's own fields are initialised.
		addHeader(mRefreshableView, mHeader);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Returning true from onPullTouch consumes the event, so the inner view does not scroll
		// while the header is being pulled.
		mRefreshableView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onPullTouch(event);
			}
		});
		// Starts at rest: every header widget is hidden and the padding is 0.
		setState(State.RESET, 0);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Makes the header the refreshable view's first item. */
	protected abstract void addHeader(T refreshableView, View header);

	/** Whether the refreshable view shows its top, so that a drag down pulls the header. */
	protected abstract boolean isReadyForPull();

	private boolean onPullTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press counts as a pull start only if the view is already at its top.
			mStartY = isReadyForPull() ? event.getY() : -1;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (mMode == Mode.DISABLED || mState == State.REFRESHING)
				return false;
			// A drag that began mid-list starts its pull at the point where the view reaches its
			// top.
			if (mStartY < 0 && isReadyForPull())
				mStartY = event.getY();
			// The header opens by half the finger's travel. With a 100px header height, a 150px
			// drag gives 75 (PULL_TO_REFRESH) and a 200px drag gives 100 (RELEASE_TO_REFRESH).
			float offset = mStartY < 0 ? 0 : (event.getY() - mStartY) / FRICTION;
			// Moving back above the start point resets the header and returns the event
			// unconsumed, so the inner view scrolls again.
			if (offset <= 0) {
				if (mState != State.RESET)
					setState(State.RESET, 0);
				return false;
			}
			setState(offset >= mHeaderHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH, (int) offset);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mStartY = -1;
			// A release past the threshold starts refreshing and calls both listeners, if set, in
			// this order.
			if (mState == State.RELEASE_TO_REFRESH) {
				setState(State.REFRESHING, 0);
				if (mOnRefreshListener != null)
					mOnRefreshListener.onRefresh(this);
				if (mOnRefreshListener2 != null)
					mOnRefreshListener2.onPullDownToRefresh(this);
				return true;
			} else if (mState == State.PULL_TO_REFRESH) {
				setState(State.RESET, 0);
				return true;
			}
			return false;
		}
		return false;
	}

	private void setState(State state, int offset) {
		mState = state;
		boolean shown = state != State.RESET;
		// The arrow image shows only while pulling, and the progress bar only while refreshing.
		mHeaderImage.setVisibility(state == State.PULL_TO_REFRESH || state == State.RELEASE_TO_REFRESH ? VISIBLE : GONE);
		mHeaderProgress.setVisibility(state == State.REFRESHING ? VISIBLE : GONE);
		mHeaderText.setVisibility(shown ? VISIBLE : GONE);
		// The sub text holds the last refresh time, so it stays hidden until onRefreshComplete has
		// set one.
		mHeaderSubText.setVisibility(shown && mHeaderSubText.length() > 0 ? VISIBLE : GONE);
		mHeaderText.setText(state == State.RELEASE_TO_REFRESH ? R.string.pull_to_refresh_release_label
				: state == State.REFRESHING ? R.string.pull_to_refresh_refreshing_label : R.string.pull_to_refresh_pull_label);
		// The padding grows only past the threshold: with a 100px header height, offset 130 gives
		// a top padding of 30, and any offset up to 100 gives 0.
		mHeader.setPadding(0, Math.max(0, offset - mHeaderHeight), 0, 0);
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public Mode getMode() {
		return mMode;
	}

	public State getState() {
		return mState;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	/** Shows the refreshing state without calling the listener: the caller starts the work. */
	public void setRefreshing() {
		// This ignores the mode, so it works even when pulling is DISABLED.
		setState(State.REFRESHING, 0);
	}

	/** Returns the header to rest and notes the time of this refresh. */
	public void onRefreshComplete() {
		// The time is recorded only when a refresh was in progress; otherwise the call just
		// returns the header to rest.
		if (mState == State.REFRESHING)
			mHeaderSubText.setText(DateFormat.format("HH:mm", System.currentTimeMillis()));
		setState(State.RESET, 0);
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}
}
