/*
 * Runs a popup playback bar that mirrors the state of MusicService and sends the user's play,
 * pause, next and seek actions to it. The constructor inflates the layout, wires the listeners and
 * starts UpdateUiThread, which posts message 0 to handler once a second so updateState runs on the
 * handler's thread. The popup starts in a loading state, with the spinner shown and the play
 * button hidden, until updateState or updateUi sees that playback has begun. dismiss stops the
 * thread, and showAtLocation or showAsDropDown starts a new one. Prepare posts UPDATE_PREPARE to
 * reset the display to that loading state.
 */
package com.elrato.module.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elrato.dao.MP3data;
import com.elrato.module.downloadmanager.DownloadDBTools;
import com.jalsarex.activity.R;

@SuppressLint("HandlerLeak")
public class MusicPopWindow {

	private PopupWindow pop;
	private Button btn_hide;
	private TextView tv_name;
	private TextView tv_all_time;
	private TextView tv_time;
	private Button btn_play;
	private Button btn_next;
	private SeekBar seek;
	private LinearLayout l_play_controler;
	private ProgressBar pb;

	/**
	 * Handler codes: UPDATE_PREPARE resets the display, and any other code, such as the 0 sent by
	 * the thread, runs updateState.
	 */
	private final static int UPDATE_PREPARE = 1;

	private Context context;
	/**
	 * Last progress the user dragged to; it is only sent to MusicService when the drag ends.
	 */
	private int seek_to;

	public MusicPopWindow(Context context) {
		this.context = context;
		LayoutInflater lif = LayoutInflater.from(context);
		View view = lif.inflate(R.layout.play_controler_layout, null);
		pop = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		pop.setFocusable(false);
		btn_hide = (Button) view
				.findViewById(R.id.play_controler_layout_btn_hide);
		tv_name = (TextView) view
				.findViewById(R.id.play_controler_layout_name);
		tv_all_time = (TextView) view
				.findViewById(R.id.play_controler_layout_time2);
		tv_time = (TextView) view
				.findViewById(R.id.play_controler_layout_time1);
		btn_play = (Button) view
				.findViewById(R.id.play_controler_layout_play_btn);
		btn_next = (Button) view
				.findViewById(R.id.play_controler_layout_next_btn);
		seek = (SeekBar) view.findViewById(R.id.play_controler_layout_seekbar);
		l_play_controler = (LinearLayout) view
				.findViewById(R.id.player_control_view);
		pb = (ProgressBar) view
				.findViewById(R.id.play_controler_layout_play_progress);
		pb.setVisibility(View.VISIBLE);
		btn_play.setVisibility(View.GONE);
		btn_play.setBackgroundResource(R.drawable.play_controler_pause_bg);
		hidePlayControler();
		playControler();
		playNextControler();
		// Starts a thread that posts message 0 once a second until dismiss() stops it. Each
		// message refreshes the UI through updateState().
		updateUiThread();
		playSeekTo();
	}

	private void hidePlayControler() {
		btn_hide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the control row between shown and hidden and swaps the button label to
				// match.
				if (l_play_controler.getVisibility() == View.GONE) {
					l_play_controler.setVisibility(View.VISIBLE);
					btn_hide.setText("隐藏播放");
				} else {
					l_play_controler.setVisibility(View.GONE);
					btn_hide.setText("显示播放");
				}
			}
		});
	}

	private void playControler() {
		btn_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon set after each branch shows the action the next tap will take: play
				// while paused, pause while playing.
				if (!MusicService.isPause()) {
					MusicService.pauseMusicByUser(context);
					btn_play.setBackgroundResource(R.drawable.play_controler_play_bg);
				} else {
					MusicService.goPlay(context);
					btn_play.setBackgroundResource(R.drawable.play_controler_pause_bg);
				}
			}
		});
	}

	private void playNextControler() {
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MusicService.playNext(context);
			}
		});
	}

	private void playSeekTo() {
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeking once on release avoids a seek on every progress step while dragging.
				MusicService.seekTo(seek_to);
				btn_play.setBackgroundResource(R.drawable.play_controler_pause_bg);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress set from code during UI refreshes is ignored here, so periodic updates
				// cannot overwrite the user's chosen position.
				if (fromUser) {
					seek_to = progress;
				}
			}
		});
	}

	private UpdateUiThread update_ui;

	/** 更新UI进度界面 */
	private void updateUiThread() {
		// The null check keeps at most one refresh thread; dismiss clears the field so a later
		// show can start a fresh one.
		if (update_ui == null) {
			update_ui = new UpdateUiThread();
			update_ui.start();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_PREPARE:
				pb.setVisibility(View.VISIBLE);
				btn_play.setVisibility(View.GONE);
				tv_time.setText(getTime(0));
				tv_all_time.setText(getTime(0));
				tv_name.setText("");
				seek.setProgress(0);
				seek.setSecondaryProgress(0);
				break;
			default:
				updateState();
				break;
			}
		}
	};

	/** 跟UI更新有关的线程 */
	class UpdateUiThread extends Thread {
		/**
		 * Volatile so the flag written by stopThread on another thread is seen by the running
		 * loop.
		 */
		private volatile boolean isRun = true;

		public void stopThread() {
			isRun = false;
		}

		@Override
		public void run() {
			while (isRun) {
				handler.sendEmptyMessage(0);
				try {
					// An interrupt is only logged and the loop keeps going; clearing isRun is what
					// ends it, after the current sleep.
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setOnNameClickListener(View.OnClickListener l) {
		tv_name.setOnClickListener(l);
	}

	public void setAnimationStyle(int animationStyleID) {
		pop.setAnimationStyle(animationStyleID);
	}

	/** Showing starts the refresh thread again if dismiss stopped it. */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		pop.showAtLocation(parent, gravity, x, y);
		updateUiThread();
	}

	public void showAsDropDown(View anchor, int xoff, int yoff) {
		pop.showAsDropDown(anchor, xoff, yoff);
		updateUiThread();
	}

	public void dismiss() {
		if (pop.isShowing()) {
			pop.dismiss();
		}
		if (update_ui != null) {
			update_ui.stopThread();
			// The old thread may still post one more refresh before it sees the stop flag.
			update_ui = null;
		}
	}

	public boolean isShowing() {
		return pop.isShowing();
	}

	public void setBackground(Drawable d) {
		pop.setBackgroundDrawable(d);
	}

	public View getContextView() {
		return pop.getContentView();
	}

	public void setOutsideTouchable(boolean touchable) {
		pop.setOutsideTouchable(touchable);
	}
	/**
	 * Converts milliseconds to a zero-padded "mm:ss" string; for example 125000 gives t=125, m=2,
	 * s=5, and so "02:05". Minutes above 99 print with more digits.
	 */
	private String getTime(int times) {
        int t = times/1000;
        int m = t/60;
        int s = t-m*60;
        StringBuffer str = new StringBuffer();
        
        if(m<10)
            str.append('0').append(m).append(':');
        else
            str.append(m).append(':');
        
        if(s<10)
            str.append('0').append(s);
        else
            str.append(s);

        return str.toString();
    }
	/** 更新整个播放UI界面上面的内容 */
	public synchronized void updateUi() {
		// An index outside the play list closes the popup instead of reading an entry.
		int which = MusicService.getWhichMusic();
		if (which < 0 || which >= MusicService.getMusicList().size()) {
			this.dismiss();
			return;
		}
		MP3data music_data = MusicService.getMusicList().get(
				MusicService.getWhichMusic());
		if (MusicService.isPlay()) {
			tv_time.setText(this.getTime(MusicService.getCurrentPosition()));
			tv_name.setText(music_data.getName());
			seek.setMax(MusicService.getDuration());
			seek.setProgress(MusicService.getCurrentPosition());
			seek.setSecondaryProgress(MusicService.getBuffer());
			// A non-zero position is taken as the sign that playback has started, so the spinner
			// gives way to the play button.
			if (MusicService.getCurrentPosition() != 0) {
				pb.setVisibility(View.GONE);
				btn_play.setVisibility(View.VISIBLE);
			}
			if (MusicService.isPause()) {
				btn_play.setBackgroundResource(R.drawable.play_controler_play_bg);
			} else {
				btn_play.setBackgroundResource(R.drawable.play_controler_pause_bg);
			}
		}
	}
	
	/** 更新播放时间界面 */
	public void updateAllTime(int duration) {
		tv_all_time.setText(this.getTime(duration));
		seek.setMax(duration);
	}

	public void updateState() {
		int which = MusicService.getWhichMusic();
		if (which >= 0 && which < MusicService.getMusicList().size()) {
			MP3data music_data = MusicService.getMusicList().get(
					MusicService.getWhichMusic());
			// The entry is replaced by the download record with the same play URL and novel id,
			// which supplies the name shown and the download progress.
			music_data = DownloadDBTools.getObj().queryByPathAndNovelId(music_data.getPlay_url(), music_data.getNovel_id());
			tv_name.setText(music_data.getName());
			// A duration of -1 marks an unknown duration; the seek bar then shows download
			// progress on a 0–100 scale. Otherwise it keeps the max last set by updateAllTime or
			// updateUi.
			if (MusicService.mCurrentPlayMp3Duration != -1) {
				tv_time.setText(this.getTime(MusicService.getCurrentPosition()));
				seek.setProgress(MusicService.getCurrentPosition());
				seek.setSecondaryProgress(MusicService.getBuffer());
				pb.setVisibility(View.GONE);
				btn_play.setVisibility(View.VISIBLE);
			} else {
				seek.setMax(100);
				seek.setProgress(0);
				if(music_data.getPercentage() != null && music_data.getSize() != null && music_data.getSize() != 0){
					// Multiplying by 100L keeps the product in long arithmetic; for example
					// 3000000 downloaded of 12000000 gives 300000000 / 12000000 = 25.
					int percentage = (int) (music_data.getPercentage()*100L/music_data.getSize());
					seek.setSecondaryProgress(percentage);
				}else
					seek.setSecondaryProgress(0);
			}
			if (MusicService.isPause()) {
				btn_play.setBackgroundResource(R.drawable.play_controler_play_bg);
			} else {
				btn_play.setBackgroundResource(R.drawable.play_controler_pause_bg);
			}
		}
	}

	/**
	 * Posting through the handler lets callers on any thread reset the popup, since the view
	 * changes then run on the handler's thread.
	 */
	public void Prepare() {
		handler.sendEmptyMessage(UPDATE_PREPARE);
	}
}
