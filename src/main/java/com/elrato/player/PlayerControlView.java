/*
 * Compound view holding a media player's controls. The two-argument constructor inflates a layout
 * and looks up the seek bar, the play and next buttons, the time and name labels, and a loading
 * spinner. The public methods switch the button between play and pause images, swap it for the
 * spinner while loading, reset the times and seek bar, and set the buffered progress. initView,
 * initBufferingView and setPauseBt clear isRun.
 */
package com.elrato.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalsarex.activity.R;

import java.io.Serializable;

public class PlayerControlView extends LinearLayout implements Serializable{
	/**
	 * PLAY_CONTROL_MODE and MSG_PAUSE share the value 2, and PLAY_TIP_MODE and MSG_PLAYING share
	 * the value 1.
	 */
	public static final int PLAY_TIP_MODE = 1;
	public static final int PLAY_CONTROL_MODE = 2;
	public static final int MSG_PAUSE = 2;
	public static final int MSG_PLAYING = 1;

	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private ImageView mEnterPlayTipView = null;
	private LinearLayout mPlayerControlView = null;

	/**
	 * 进度条 进度
	 */
	public boolean isRun = true;

	/**
	 * 进度条
	 */
	private SeekBar sbar;
	/**
	 * 开始暂停
	 */
	private Button bt_start;
	/**
	 * 下一首
	 */
	private Button bt_next;
	/**
	 * 开始时间
	 */
	private TextView tv_1;

	/**
	 * 结束时间
	 */
	private TextView tv_2;

	/**
	 * 名字
	 */
	private TextView tv_name;

	private ProgressBar player_pBar;

	public PlayerControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without attaching, then added explicitly, so the lookups below find views
		// inside this new child.
		View convertView = mInflater.inflate(R.layout.play_controler_layout, this, false);
		this.addView(convertView);

		mPlayerControlView = (LinearLayout) findViewById(R.id.player_control_view);
		sbar = (SeekBar) findViewById(R.id.play_controler_layout_seekbar);
		bt_start = (Button) findViewById(R.id.play_controler_layout_play_btn);
		bt_next = (Button) findViewById(R.id.play_controler_layout_next_btn);
		tv_1 = (TextView) findViewById(R.id.play_controler_layout_time1);
		tv_2 = (TextView) findViewById(R.id.play_controler_layout_time2);
		tv_name = (TextView) findViewById(R.id.play_controler_layout_name);
		player_pBar = (ProgressBar) findViewById(R.id.play_controler_layout_play_progress);

		this.setBackgroundResource(R.color.transparent);
		setBackgroundColor(getResources().getColor(R.color.transparent));

	}

	/**
	 * Leaves the context and every child view null. Only init, which checks for null, and
	 * getmContext work on such an instance.
	 */
	public PlayerControlView(Context context) {
		super(context);

	}

	public void init() {
		if (mPlayerControlView != null) {
			mPlayerControlView.setVisibility(View.VISIBLE);
		}
	}

	public void initView() {
		isRun = false;
		bt_start.setVisibility(View.VISIBLE);
		player_pBar.setVisibility(View.GONE);
		bt_start.setBackgroundResource(R.drawable.play_controler_play_bg);
		tv_1.setText("--:--");
		tv_2.setText("--:--");
		sbar.setProgress(0);
		sbar.setSecondaryProgress(0);
	}

	public void initBufferingView() {
		isRun = false;
		tv_1.setText("--:--");
		tv_2.setText("--:--");
		sbar.setProgress(0);
		sbar.setSecondaryProgress(0);
	}

	public Context getmContext() {
		return mContext;
	}

	/**
	 * Sets the seek bar's secondary progress, which shows the buffered amount, on the bar's own
	 * scale.
	 */
	public void upLoading(int percent) {
		Log.i("percent","====percent====="+percent);
		sbar.setSecondaryProgress(percent);
	}

	/**
	 * Shows the pause image, marking the playing state. Unlike setPauseBt, it leaves isRun
	 * unchanged.
	 */
	public void setPlayBt() {
		bt_start.setVisibility(View.VISIBLE);
		player_pBar.setVisibility(View.GONE);
		bt_start.setBackgroundResource(R.drawable.play_controler_pause_bg);
	}

	public void setPauseBt() {
		isRun = false;
		bt_start.setVisibility(View.VISIBLE);
		player_pBar.setVisibility(View.GONE);
		bt_start.setBackgroundResource(R.drawable.play_controler_play_bg);
	}

	/**
	 * Hides the button behind the spinner. setPlayBt or setPauseBt brings the button back.
	 */
	public void playLoad() {
		bt_start.setVisibility(View.GONE);
		player_pBar.setVisibility(View.VISIBLE);
	}
}
