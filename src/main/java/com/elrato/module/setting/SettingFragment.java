/*
 * Settings screen that keeps four on/off options and a sleep-timer slider in the app's shared
 * preferences. In onActivityCreated the fragment finds its views and registers itself as the
 * listener for each row and switch. It then restores each switch from its stored value, defaulting
 * to false, and restores the slider position, defaulting to 0. Every switch change, whether from
 * the switch itself or from tapping its row, is written in onCheckedChanged. When the slider is
 * released, its value is snapped to a step, saved, and passed on to the music service if music is
 * playing.
 */
package com.elrato.module.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.baidu.mobstat.StatService;
import com.elrato.framework.BaseFragment;
import com.elrato.logic.MainApp;
import com.elrato.module.player.MusicService;
import com.jalsarex.activity.R;

import me.imid.view.SwitchButton;

public class SettingFragment extends BaseFragment implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * These keys are public, so other classes can read the same stored values.
	 */
	public static final String SETTING_TIMING_KEY = "timing";
	public static final String SETTING_RESERVE_KEY = "reservenext";
	public static final String SETTING_SEEKBAR_PROGRESS_KEY = "seekbarprogress";
	public static final String SETTING_AUTO_CLEANUP_KEY = "autocleanup";
	public static final String SETTING_AUTO_DOWNLOAD_UNFINISHED_KEY = "autodownloadunfinished";
	private SwitchButton mTimingSwitch;
	private SwitchButton mReserveNextSwitch;
	private SwitchButton mAutoCleanupSwitch;
	private SwitchButton mAutoDownloadUnfinishedSwitch;
	private SeekBar mSeekbarTime;
	private View mSeekbarLayout;

	private SharedPreferences mSharPf;
	private View mTimingLyaout;
	private View mReserveNextLyaout;
	private View mAutoCleanupLyaout;
	private View mAutoDownloadLyaout;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mSharPf = MainApp.getInst().getSharedPreferences();
		mTimingLyaout = getView().findViewById(R.id.timming_layout);
		mReserveNextLyaout = getView().findViewById(R.id.reserve_next_layout);
		mAutoCleanupLyaout = getView().findViewById(R.id.auto_cleanup_layout);
		mAutoDownloadLyaout = getView().findViewById(R.id.auto_download_unfinished_layout);
		
		mTimingLyaout.setOnClickListener(this);
		mReserveNextLyaout.setOnClickListener(this);
		mAutoCleanupLyaout.setOnClickListener(this);
		mAutoDownloadLyaout.setOnClickListener(this);
		
		mSeekbarLayout = getView().findViewById(R.id.seekbar_layout);

		mTimingSwitch = (SwitchButton) getView().findViewById(
				R.id.timing_switch);
		mReserveNextSwitch = (SwitchButton) getView().findViewById(
				R.id.reserve_next_switch);
		mAutoCleanupSwitch = (SwitchButton) getView().findViewById(
				R.id.auto_cleanup_switch);
		mAutoDownloadUnfinishedSwitch = (SwitchButton) getView().findViewById(
				R.id.auto_download_unfinished_switch);
		
		// The listeners are attached before the stored values are applied below, so any
		// check-change callback fired while restoring goes through onCheckedChanged.
		mTimingSwitch.setOnCheckedChangeListener(this);
		mReserveNextSwitch.setOnCheckedChangeListener(this);
		mAutoCleanupSwitch.setOnCheckedChangeListener(this);
		mAutoDownloadUnfinishedSwitch.setOnCheckedChangeListener(this);

		mTimingSwitch.setChecked(mSharPf.getBoolean(SETTING_TIMING_KEY, false));
		mReserveNextSwitch.setChecked(mSharPf.getBoolean(SETTING_RESERVE_KEY,
				false));
		mAutoCleanupSwitch.setChecked(mSharPf.getBoolean(
				SETTING_AUTO_CLEANUP_KEY, false));
		mAutoDownloadUnfinishedSwitch.setChecked(mSharPf.getBoolean(
				SETTING_AUTO_DOWNLOAD_UNFINISHED_KEY, false));

		mSeekbarTime = (SeekBar) getView().findViewById(R.id.seekbar_time);
		mSeekbarTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Snap to the nearest quarter step
				int progress = seekBar.getProgress();
				// Each bucket snaps to its nearest multiple of 25: 12 becomes 0, 13 becomes 25, 40
				// becomes 50, and 88 or above becomes 100.
				if (progress <= 12) {
					seekBar.setProgress(0);
				} else if (12 < progress && progress <= 37) {
					seekBar.setProgress(25);
				} else if (37 < progress && progress <= 62) {
					seekBar.setProgress(50);
				} else if (62 < progress && progress <= 87) {
					seekBar.setProgress(75);
				} else {
					seekBar.setProgress(100);
				}
				// The snapped value is committed synchronously before setTimeClosed runs.
				SharedPreferences.Editor e = MainApp.getInst().getSharedPreferences().edit();
				e.putInt(SETTING_SEEKBAR_PROGRESS_KEY, seekBar.getProgress());
				e.commit();
				setTimeClosed();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});

		// A programmatic setProgress does not trigger onStopTrackingTouch, so restoring the slider
		// neither saves it again nor starts the timer.
		mSeekbarTime.setProgress(mSharPf.getInt(SETTING_SEEKBAR_PROGRESS_KEY, 0));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the layout root's own layout parameters are not
		// applied.
		return inflater.inflate(R.layout.settings_fragment, null);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each change opens a new editor and commits once at the end; an id that matches no case
		// commits an empty edit.
		SharedPreferences.Editor e = MainApp.getInst().getSharedPreferences().edit();
		switch (buttonView.getId()) {
		case R.id.timing_switch:
			// Turning the timer on shows the slider and starts the close timer at once if music is
			// playing; turning it off only hides the slider here.
			if (isChecked) {
				mSeekbarLayout.setVisibility(View.VISIBLE);
				setTimeClosed();
			} else {
				mSeekbarLayout.setVisibility(View.GONE);
			}
			e.putBoolean(SETTING_TIMING_KEY, isChecked);
			break;
			
		case R.id.reserve_next_switch:
			e.putBoolean(SETTING_RESERVE_KEY, isChecked);
			break;
			
		case R.id.auto_cleanup_switch:
			e.putBoolean(SETTING_AUTO_CLEANUP_KEY, isChecked);
			break;
			
		case R.id.auto_download_unfinished_switch:
			e.putBoolean(SETTING_AUTO_DOWNLOAD_UNFINISHED_KEY, isChecked);
			break;
		}
		e.commit();
	}
	
	@Override
	public void onClick(View v) {
		// A row tap only toggles its switch, and the check-change listener then does the saving,
		// so this method never writes preferences itself.
		switch (v.getId()) {
		case R.id.timming_layout:
			mTimingSwitch.toggle();
			break;
			
		case R.id.reserve_next_layout:
			mReserveNextSwitch.toggle();
			break;
			
		case R.id.auto_cleanup_layout:
			mAutoCleanupSwitch.toggle();
			break;
			
		case R.id.auto_download_unfinished_layout:
			mAutoDownloadUnfinishedSwitch.toggle();
			break;
		}
	}

	/**
	 * The service is asked to schedule the close only while music is playing; otherwise nothing is
	 * scheduled.
	 */
	private void setTimeClosed() {
		if (MusicService.isPlay()) {
			MusicService.setTimeClosed(getActivity());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// This page-end call pairs with the page-start call in onResume, and both are keyed by the
		// class name.
		StatService.onPageEnd(getActivity(), getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(), getClass().getName());
	}
}
