/*
 * Runs a floating control over other apps for as long as the service lives. onCreate inflates both
 * windows once and shows the small one, and onClick swaps between them, so at most one is attached
 * at a time. The player window reads and drives playback only through MusicService's static
 * methods. Its play button is redrawn from that state each time the player opens and after each
 * tap, and onDestroy detaches whichever window is still attached.
 */
package com.elrato.uiwidget.floatlayout;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.elrato.framework.ElraToMainActivity;
import com.elrato.module.player.MusicService;
import com.jalsarex.activity.R;

/**
 * While it runs, a small floating button over other windows (float_window_small). Tapping it opens
 * the floating player (float_player_layout): home brings the main screen forward, play pauses or
 * resumes playback, next plays the next episode, hide goes back to the small button.
 */
public class FloatWindowService extends Service implements View.OnClickListener {
	private WindowManager mWindowManager;
	private View mSmallWindow;
	private View mPlayerWindow;
	private Button mPlayBtn;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is driven by start and stop alone.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent, because both windows are attached directly to the window
		// manager rather than to a view tree.
		mSmallWindow = inflater.inflate(R.layout.float_window_small, null);
		mSmallWindow.findViewById(R.id.small_float).setOnClickListener(this);
		mPlayerWindow = inflater.inflate(R.layout.float_player_layout, null);
		mPlayBtn = (Button) mPlayerWindow.findViewById(R.id.play_btn);
		// All four player buttons share this service as their listener, and onClick tells them
		// apart by id.
		for (int id : new int[] { R.id.home_btn, R.id.play_btn, R.id.next_btn, R.id.hide_btn })
			mPlayerWindow.findViewById(id).setOnClickListener(this);
		show(mSmallWindow);
	}

	private void show(View window) {
		// TYPE_PHONE lets the window float above other apps, and FLAG_NOT_FOCUSABLE keeps key
		// input going to the app beneath. Fresh params are built on each call, so a window gets
		// the same right-centred placement every time it is shown.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		mWindowManager.addView(window, params);
	}

	private void remove(View window) {
		// A window with no parent is not attached, so a second removal, such as onDestroy after a
		// swap, does nothing.
		if (window.getParent() != null)
			mWindowManager.removeView(window);
	}

	/** The play button offers to play while paused and to pause while playing. */
	private void setPlayButton(boolean paused) {
		mPlayBtn.setBackgroundResource(paused ? R.drawable.float_play_bg : R.drawable.float_pause_bg);
		mPlayBtn.setText(paused ? "播放" : "暂停");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.small_float) {
			remove(mSmallWindow);
			// The button also shows as paused when nothing is playing, so the first tap offers to
			// start playback.
			setPlayButton(MusicService.isPause() || !MusicService.isPlay());
			show(mPlayerWindow);
		} else if (id == R.id.home_btn) {
			Intent intent = new Intent(this, ElraToMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		} else if (id == R.id.play_btn) {
			// The choice rests on isPause alone: while not paused the tap pauses, otherwise goPlay
			// resumes. The button then shows the resulting state.
			boolean pause = !MusicService.isPause();
			if (pause) {
				MusicService.pauseMusicByUser(this);
			} else {
				MusicService.goPlay(this);
			}
			setPlayButton(pause);
		} else if (id == R.id.next_btn) {
			// with no episode loaded there is nothing to go on from
			if (MusicService.getCurrentPlayingMp3() != null) {
				MusicService.playNext(this);
			}
		} else if (id == R.id.hide_btn) {
			remove(mPlayerWindow);
			show(mSmallWindow);
		}
	}

	@Override
	public void onDestroy() {
		remove(mSmallWindow);
		remove(mPlayerWindow);
		super.onDestroy();
	}
}
