/*
 * Plays a list of audio tracks in a started Android service, built on MediaPlayer and driven by
 * intents. The static helpers near the end store the requested list in a shared static field, then
 * send an intent carrying an action code; onStartCommand dispatches on that code. Playback
 * requests pass through playMusicUri, which checks the download database to choose between a
 * finished local file and a network stream, and may start a download instead. startPlayingMp3 then
 * builds the player, its listeners, the foreground notification and the wake lock. Callbacks
 * report back through a main-thread Handler, which shows toasts, notifies the change listener and
 * runs delayed starts. The track list, index, player, pause flags and duration are static, so UI
 * code reads them without binding.
 */
package com.elrato.module.player;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.elrato.dao.MP3data;
import com.elrato.framework.ElraToMainActivity;
import com.elrato.logic.MainApp;
import com.elrato.module.downloadmanager.DownloadDBTools;
import com.elrato.module.downloadmanager.DownloadService;
import com.elrato.module.downloadmanager.DownloaderTmp;
import com.elrato.module.historyfav.FavHisDBTools;
import com.elrato.sdk.utils.NetworkUtils;
import com.elrato.utils.SDcardUtils;
import com.elrato.utils.UrlUtil;
import com.elrato.utils.Utils;
import com.jalsarex.activity.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The player, track list and index are static, so they outlive any single service instance and are
 * read directly by the static getters. They are written both from the main thread and from the
 * streaming thread started in startPlayingMp3.
 */
@SuppressLint({ "HandlerLeak", "Wakelock", "ShowToast" })
public class MusicService extends Service {
	
	public final static String  ACTION_MUSIC_SWITCH ="action_music_switch";
	
	// Intent extra key that carries one of the ACTION_* codes below; onStartCommand ignores
	// intents whose extras lack it.
	public final static String  ACTION_NAME="action_type";
	
	// ACTION_INVALID is the default passed to getInt, so an extra of the wrong type falls through
	// to the empty default branch.
	public final static int ACTION_INVALID=0;  //意外 的Action
	public final static int ACTION_PLAY=1;  //通知播放
	public final static int ACTION_PAUSE=2;  //通知停播
	public final static int ACTION_STOP=3; // 停止 正常
	public final static int ACTION_NEXT =4; //通知下一首
	public final static int ACTION_UP =5;  // 通知上一首
	// Resumes the existing player without preparing it again; it does nothing while no player
	// exists.
	public final static int ACTION_GO_PLAY =6;
	// Swaps in the staged list but leaves the index and the player untouched, so the current index
	// then points into the new list.
	public final static int ACTION_DATA_CHANGE  =7;  //数据改变 ，但不会执行播放
	public final static int ACTION_SET_TIME_CLOSE =8; 
	// Runs the same pause as ACTION_PAUSE. The difference is that pauseMusicByUser sets
	// isPauseByUser before sending, which makes isPlay report false.
	public final static int ACTION_PAUSE_BYUSER=9;
	
    public final static String TAG = "-MusicService-";

	// Replaced by reference from mNewMp3_list_tmp rather than copied, so it can be the very list
	// object the caller passed to playMusic.
	private static ArrayList<MP3data> mCurrentMp3list = new ArrayList<MP3data>(); // 正在 播放 的Mp3List
	// Staging slot written by playMusic and musicDataChange before they send their intent; the
	// service adopts it only when it handles ACTION_PLAY or ACTION_DATA_CHANGE.
	private static ArrayList<MP3data> mNewMp3_list_tmp = new ArrayList<MP3data>(); // 点击播放选择的 的音乐列表
	// -1 means nothing is loaded; onCreate and stopMusicPlay both reset it to -1.
	private static int mWhichCurrentPlayingMusicIndex = -1; //当前播放 的歌曲 index
	// isPause is set by pauseMusicPlay and cleared by every start or seek; isPauseByUser is
	// combined with it in isPlay to tell a user pause apart from other pauses.
	private static boolean isPause;
	private static boolean isPauseByUser;
	public static boolean mIsPlaying; //主播放器是否正在播放
	
	 private PowerManager.WakeLock mWakeLock;
	 // Sleep-timer countdown; null means none is armed, which lets playMusicUri arm one on the
	 // next playback.
	 private static Timer timer = null;
	 // Stays -1 until a player reports onPrepared; getBuffer scales buffered progress by this
	 // value.
	 public static int mCurrentPlayMp3Duration = -1;//歌曲时长
     
	 private Handler handler;  //UI更新Handler
	 private static MediaPlayer player;

	// Message codes handled by the Handler built in the instance initializer; they travel through
	// the main looper so callbacks from other threads can touch the UI.
	private final static int PLAY_MUSIC = 0;
     
	// 当前播放歌曲 发生变化
	private final static int PLAY_MUSIC_CHANGE = 1;
     
	// 播放失败
	private final static int PLAY_MUSIC_FAIL = 2;
     
	// 更新 悬浮框上的  播放状态
    private final static int UPDATE_POP_STATE = 3;
     
	// 播放 文件异常
    private final static int PLAY_MUSIC_FILE_EXCEPTION =4;
     
	// 播放 文件不存在
    private final static int PLAY_MUSIC_FILE_NOT_EXIST=5;
    
    // Play-type codes stored on each MP3data. playMusicUri sets 2 on every track it plays, and
    // getBuffer and seekTo switch on the stored code.
    private final static int MAP3_DATE_TYPE_PLAY_ONLINE=1;//MP3在线播放
    private final static int MAP3_DATE_TYPE_LOCALATION=2;//MP3本地播放
    
    private final static int MAP3_DATE_TYPE_DOWN_TEMP=3;//MP3临时缓存
	
    //网络不可用
    private final static int NETWORK_INVIABLE=10;
     
	// Last buffering percentage (0 to 100) reported for the network stream; it is reset to 0
	// whenever a new player is built.
	private static int buffer;
    private Notification notification;
	private static MusicPopWindow mPop; //正在播放悬浮框
	// Set by playMusic and musicDataChange, and read back only through getNextUrl.
	private static String next_url;
	// Returns false whatever the player state.
	public static boolean floatIsPlay(){
		return false;
	}
    private Toast toast;
    
    private Timer timer_down_next=null;
    
	// Receives the download service's "can play" broadcast. When the mp3_id it carries matches the
	// id of the track at the current index, playMusicUri runs again; this is how a track whose
	// download was started instead of played begins once enough data exists. A broadcast for any
	// other id is only logged.
	private BroadcastReceiver mDownPercentageService =new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.elrato.downloadservice.canplay")) {
				// -1 is returned when the broadcast has no mp3_id extra.
				long mp3_id = intent.getLongExtra("mp3_id", -1);
				Log.i("NET_LOG", "mCurrentMp3list.size() = "+mCurrentMp3list.size()+"  mWhichCurrentPlayingMusicIndex= "+mWhichCurrentPlayingMusicIndex);
				 // Both branches read the track at the current index, so they expect the index to
				 // be valid whenever the list is non-empty.
				 if(mCurrentMp3list.size()>0 && mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex).getId()==mp3_id ){
					 Log.e("download ==", "广播通知的是正在准备播放的MP3，MP3_id  ="+mp3_id+"正要播放的MP3id"+mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex).getId());
					 playMusicUri();
				 }else if(mCurrentMp3list.size()>0 && mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex).getId()!=mp3_id){
					 Log.e("download ==", "和要播放的MP3不是一个id，MP3_id  ="+mp3_id+"正要播放的MP3id"+mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex).getId());

				 }
			}
		}
	};
	 
	 
	 
	// Runs once per service instance, before the first onStartCommand.
	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elrato.downloadservice.canplay");
		// Registered here and unregistered in onDestroy; the pair must stay balanced, or
		// unregisterReceiver throws.
		registerReceiver(mDownPercentageService, filter);
		// The static state is reset because it may still hold values from an earlier, destroyed
		// instance.
		mIsPlaying = false;
		player = null;
		mWhichCurrentPlayingMusicIndex = -1;
     	// One Toast is created here and reused through setText by the Handler, so a new message
     	// replaces the text of the last one instead of stacking another toast.
     	toast = Toast.makeText(MusicService.this, "", Toast.LENGTH_LONG);
		PowerManager mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// A partial wake lock keeps the CPU running while the screen is off. It is only created
		// here; startPlayingMp3 acquires it and onDestroy releases it.
		this.mWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MusicPlayer");
	}

	// START_STICKY is returned only when the intent carries an action code. A null intent (a
	// sticky restart), missing extras or no action code all defer to the superclass result.
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int result = START_STICKY;
 
		if (intent == null) {
			result = super.onStartCommand(intent, flags, startId);
		} else {
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				result = super.onStartCommand(intent, flags, startId);
			} else {
				if (bundle != null && bundle.containsKey(ACTION_NAME)) { // 如果包含服务标志需要处理
					switch (bundle.getInt(ACTION_NAME, ACTION_INVALID)) {
					
					case ACTION_PLAY:                 //启动播放
						mIsPlaying = true;
						startPlay(bundle);
						break;
					case ACTION_PAUSE:
						pauseMusicPlay();
						break;
					case ACTION_STOP:  //停止播放
						stopMusicPlay();
						break;
					case ACTION_NEXT:   //播放下一首
						playNextMusic();
						break;
					case ACTION_UP:   //播放上一首
						playUpMusic();
						break;
					case ACTION_GO_PLAY:    //开始播放
						playGo();
						break;
					case ACTION_DATA_CHANGE:   //数据发生改变
						// The shared list reference is reassigned, not copied; after this the
						// current and staged slots name the same object.
						mCurrentMp3list = mNewMp3_list_tmp;
						break;
					case ACTION_SET_TIME_CLOSE:
						timeClosed();
						break;
					case ACTION_PAUSE_BYUSER:
						pauseMusicPlay();
						break;
					default:
						break;
					}
				} else {
                   
					result = super.onStartCommand(intent, 1, startId);
				}

			}
		}

		return result;
	}

	/**
	 * 继续 播放
	 */
	private void playGo() {
		// Clears both pause flags so isPlay reports true again once playback resumes.
		if (player != null) {
			player.start();
			isPause = false;
			isPauseByUser=false;
		}
	}

	/**
	 * 上一首
	 */
	private void playUpMusic() {
		// Steps back with a floor of 0 and no wrap-around. For example, index 0 becomes -1, is
		// clamped to 0, and the first track restarts.
		if (mCurrentMp3list != null) {
			
			mWhichCurrentPlayingMusicIndex--; //切换上一首
			if (mWhichCurrentPlayingMusicIndex < 0) {
				mWhichCurrentPlayingMusicIndex = 0;
			}
			if (player != null && player.isPlaying()) { // 播放 器 清空
				player.stop();
			}
			// Listeners are told about the change at once, while playback itself waits 1000 ms.
			// removeMessages drops any start still pending, so several quick presses lead to a
			// single playMusicUri for the last chosen index.
			handler.sendEmptyMessage(PLAY_MUSIC_CHANGE);
			handler.removeMessages(PLAY_MUSIC);
			handler.sendEmptyMessageDelayed(PLAY_MUSIC, 1000 );
		}
	}

	/**
	 *播放下一首
	 */
	private void playNextMusic() {
		// The index is -1 while nothing is loaded: there is no next item then.
		if (mCurrentMp3list != null && mWhichCurrentPlayingMusicIndex >= 0) {
			// Creating and then deleting the file removes any temporary copy named after the
			// current track before the index moves on.
			File file = new File(Utils.tmp_path, mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex).getName());	
			try {
				file.createNewFile(); //tmp清除
				file.delete();
			} catch (IOException e) {
				e.printStackTrace();
			}
		    //当前播放的文件切换
			mWhichCurrentPlayingMusicIndex++;
			// Wraps to the start of the list. For example, with 3 tracks index 2 becomes 3 and
			// then 0.
			if (mWhichCurrentPlayingMusicIndex >= mCurrentMp3list.size()) {  	//收回
				mWhichCurrentPlayingMusicIndex = 0;
			}
			if (player != null) {
				if (player.isPlaying()) { // 播放 器 清空
					player.stop();
				}
			}

			handler.sendEmptyMessage(PLAY_MUSIC_CHANGE); // 发送 播放 切换
			handler.removeMessages(PLAY_MUSIC);
			handler.sendEmptyMessageDelayed(PLAY_MUSIC, 1000);
		}
	}
	/**
	 * 停止 播放
	 */
	private void stopMusicPlay() {
		// The player is released, not just stopped, so a later ACTION_PLAY builds a new one.
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		// clear() empties the list objects themselves, which includes the list the caller handed
		// to playMusic, because that reference was stored, not copied.
		mCurrentMp3list.clear();
		mNewMp3_list_tmp.clear();
		mWhichCurrentPlayingMusicIndex = -1;
		mIsPlaying = false;
		// Ends the service, which leads to onDestroy, where the timers, wake lock, receiver and
		// notification are released.
		stopSelf();
	}
	/**
	 * 暂停 播放
	 */
	private void pauseMusicPlay() {
		// Only isPause is set here; isPauseByUser is set by callers (pauseMusicByUser, the sleep
		// timer) before this runs.
		if (player != null) {
			player.pause();
			isPause = true;
		}
	}

	/**
	 * 点击 获取的 list 获取当前播放列表，和当前播放index
	 * 
	 * @param bundle
	 */
	private void startPlay(Bundle bundle) {
		
		ArrayList<MP3data> copyOfNewMp3ListTmp = mNewMp3_list_tmp;
		
		// getInt returns 0 if the intent has no index extra, so the first track is chosen. The
		// value must be a valid index into the staged list.
		int whichMusicPlayingIndex = bundle.getInt(EXTRA_WHICH_MUSIC);
		
		
		// A request for the track already playing is ignored. "Same list" is judged only by the
		// novel id of each list's first item, not by object identity, so a different list sharing
		// that id also counts as the same.
		if ((mCurrentMp3list != null && copyOfNewMp3ListTmp != null
				&& mCurrentMp3list.size() > 0 && copyOfNewMp3ListTmp.size() > 0
				&& mCurrentMp3list.get(0).getNovel_id().intValue() == copyOfNewMp3ListTmp.get(0).getNovel_id().intValue()
				&& whichMusicPlayingIndex == mWhichCurrentPlayingMusicIndex && player != null && player
				.isPlaying())) {
			Log.e("playmusic == ", "刚点击播放的MP3是正在播放的MP3，并且MP3正在播放，则return 。。。。");
			return;
		}
		// The duration is cleared and the pop window told to prepare, so no stale length is shown
		// while the new track loads.
		mCurrentPlayMp3Duration = -1;
		if (mPop != null) {
			mPop.Prepare();
		}
		
     	mCurrentMp3list=copyOfNewMp3ListTmp;
     	mWhichCurrentPlayingMusicIndex = whichMusicPlayingIndex;
   	    // Records the book, track name and index in the history database before playback is
   	    // attempted.
   	    FavHisDBTools.getObj(getApplicationContext()).updateHisCurrentSection(mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex).getNovel_id(), mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex).getName(), mWhichCurrentPlayingMusicIndex);
		Log.e("download ==", "startPlay  novel_id ＝ "+mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex).getNovel_id()+"name"+mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex).getName());
		handler.sendEmptyMessage(PLAY_MUSIC_CHANGE); // 发送 播放 切换
		// The old player is stopped, reset and released before playMusicUri, so two players never
		// play at the same time.
		if (player != null) {
			player.stop();
			player.reset();
			player.release();
			player = null;
		}
		
		
		playMusicUri();
		
	}
	
    /**设置定时关闭闹钟*/
    private void timeClosed(){
    	// Any earlier countdown is cancelled first, so calling this again restarts the countdown
    	// from zero; if the "timing" preference is off, the timer simply stays cancelled.
    	if (timer != null) {
			timer.cancel();
			timer = null;
		}
		//得到存在外部的设置项
    	SharedPreferences sp=MainApp.getInst().getSharedPreferences();
		boolean timing = sp.getBoolean("timing", false);
		if (timing) {
			int time=sp.getInt("seekbarprogress", 0);
			// Maps the stored seekbar position to a delay in milliseconds: 0 gives 30 min, 25
			// gives 1 h, 50 gives 2 h, 75 gives 3 h and 100 gives 4 h; any other value gives 30
			// min. For example, 50 gives 2*60*60*1000 = 7,200,000 ms.
			switch (time) {
			case 0:
				time=1800*1000;
				break;
			case 25:
				time=60*60*1000;
				break;
			case 50:
				time=2*60*60*1000;
				break;
			case 75:
				time=3*60*60*1000;
				
				break;
			case 100:
				time=4*60*60*1000;
				break;
			default:
				time=1800*1000;
				break;
			}
			// A one-shot Timer whose task runs on the Timer's own thread, which is why it hands
			// the pause to the Handler.
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// The pause runs on the main thread, where the player is stopped and replaced.
					handler.post(new Runnable() {
						@Override
						public void run() {
							isPauseByUser=true;
							pauseMusicPlay();
						}
					});
					// Fired: its thread ends, and the next playback arms it again.
					timer.cancel();
					timer = null;
				}
				
			}, time);
		} 
    }
    /**
	 * 删除文件方法：传递文件的父目录，和要排除的文件
	 * 
	 * @param filepath
	 * @throws IOException
	 */
	private void del(String filepath,String filename) throws IOException {
		// Deletes the directory itself only when it is already empty. Otherwise it deletes its
		// children, recursing into subdirectories first, and skips any entry named filename at
		// every level; the top directory is kept in that case.
		File f = new File(filepath);// 定义文件路径
		if (f.exists() && f.isDirectory()) {// 判断是文件还是目录
			if (f.listFiles().length == 0) {// 若目录下没有文件则直接删除
				f.delete();
			} else {// 若有则把文件放进数组，并判断是否有下级目录
				File delFile[] = f.listFiles();
				int i = f.listFiles().length;
				for (int j = 0; j < i; j++) {
					// The subdirectory is emptied by recursion before it is deleted, because
					// File.delete does not remove a directory that still has entries.
					if (delFile[j].isDirectory()) {
						del(delFile[j].getAbsolutePath(),filename);// 递归调用del方法并取得子目录路径
					}
					//如果要删除的不是要排除的文件则进行删除
					if(! delFile[j].getName().equals(filename)) delFile[j].delete();// 删除文件
				}
			}
		}
	}

	// Intent extra key for the chosen track index, written by playMusic and read in startPlay.
	private final static String EXTRA_WHICH_MUSIC="which_music";
	
	// Synchronized because it is entered from the Handler, from the download broadcast receiver
	// and from the completion listener. It either starts playback, starts a download and returns
	// to wait for the "can play" broadcast, or gives up with a toast.
	private synchronized void playMusicUri() {
		Log.e("playmusic == ", "playMusicUri()    ");
		Log.e("download ==", "playMusicUri()    ");
		// A countdown that is already running is left alone, so changing tracks does not restart
		// the sleep timer.
		if (timer == null)timeClosed();
		if (mCurrentMp3list == null || mCurrentMp3list.size() == 0)return;
		MP3data currentPlayMp3 = mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex);
	    FavHisDBTools.getObj(getApplicationContext()).updateHisCurrentSection(mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex).getNovel_id(), mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex).getName(), mWhichCurrentPlayingMusicIndex);
		Log.e("download ==", "playMusicUri    novel_id ＝ "+mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex).getNovel_id()+"name"+mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex).getName());
		
		boolean isComplete=true;// 判断是否播放 缓存的文件
		DownloadDBTools db = DownloadDBTools.getObj();
		// Expected location of the downloaded file: download root, then the novel id as a folder,
		// then the track name.
		String path = Utils.down_path+currentPlayMp3.getNovel_id()+"/" + currentPlayMp3.getName();
		currentPlayMp3.setPlay_type(MAP3_DATE_TYPE_LOCALATION);
        
	    // The database record, looked up by play URL and novel id, decides the branch below; a
	    // record marked complete means the local file at path is played.
	    MP3data mp3_db = db.queryByPathAndNovelId(currentPlayMp3.getPlay_url(),currentPlayMp3.getNovel_id());
		Log.e("download ==download ==", "path = "+Utils.down_path+currentPlayMp3.getNovel_id()+"/"+currentPlayMp3.getName());
		Log.e("download ==download ==", "currentPlayMp3.getPlay_url() = "+currentPlayMp3.getPlay_url());
		if(mp3_db!=null && mp3_db.getDown_type().intValue()==DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_COMPLETE){
		
			isComplete=true;
			Log.e("playmusic == ", "缓冲下一首歌曲");
			// Prefetching the next track needs at least 5 MB (1024*1024*5 bytes) free. If there is
			// less, only a toast is shown, and the current local file still plays.
			if (SDcardUtils.isAvailSize(1024 * 1024 * 5)) {
				SharedPreferences sp = MainApp.getInst().getSharedPreferences();
				// Prefetching happens only when a next track exists (no wrap-around) and the
				// "reservenext" preference is on.
				if(mWhichCurrentPlayingMusicIndex + 1 < mCurrentMp3list.size()&& sp.getBoolean("reservenext", false)){
					//如果下一首歌没有缓存，并且 它不在下载 状态就去缓存
					if (NetworkUtils.isNetworkAvaliable(getBaseContext())) {
						MP3data mp3 = mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex+ 1);
						// The next track is downloaded only if the database shows no finished copy
						// and the track itself is not already marked as downloading, so a repeat
						// call starts no duplicate download.
						if((db.queryByPath(mp3.getPlay_url())==null||db.queryByPath(mp3.getPlay_url()).getDown_type().intValue()!=DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_COMPLETE) && mp3.getDown_type().intValue()!=DownloaderTmp.DOWNLOAD_TYPE_DOWNLOADING){
							DownloadService.startDownloadNow(this, mp3);
						}
					}else{
						
						handler.sendEmptyMessage(NETWORK_INVIABLE);
					}
				}
			}else{
				handler.post(new Runnable(){
					@Override
					public void run() {
						Toast.makeText(MusicService.this, "SD卡剩余空间不足，无法缓存下一集！", Toast.LENGTH_SHORT).show();
					}
				});	
			}
		}else{
		   // The same 5 MB check guards playback of a track that is not yet downloaded. When it
		   // fails, the toast and pop-window dismissal below end the attempt.
		   if (SDcardUtils.isAvailSize(1024 * 1024 * 5)) {
			Log.e("playmusic == ", "要播放的MP3不是下载完成状态");
			isComplete=false;
			
			// With a record that is not downloading, the download is restarted (unless it is in
			// the error state) and playback waits for the broadcast. With no record, or a download
			// in progress, execution falls through and streams from the network.
			if(mp3_db!=null && mp3_db.getDown_type().intValue()!=DownloaderTmp.DOWNLOAD_TYPE_DOWNLOADING){
				//要播放的MP3不是下载完成状态；
				//做个判断防止下载出错状态
				if(mp3_db.getDown_type().intValue()!=DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_ERROR){
					DownloadService.startDownloadNow(MusicService.this, mp3_db);
				}
				return;
			}
		}else{
			handler.post(new Runnable(){
				@Override
				public void run() {
					Toast.makeText(MusicService.this, "SD卡剩余空间不足，无法播放！", Toast.LENGTH_SHORT).show();
				}
			});
			
			if(mPop!=null)mPop.dismiss();
			return;
		}}
		
	   	
		// isComplete is true only on the finished-download branch; otherwise the track streams
		// from its play URL.
		startPlayingMp3(isComplete,currentPlayMp3, path);
	}

	/**
	 * 开始播放 MP3  
	 * @param isComplete  更具 进行相应的播放操作
	 * @param currentPlayMp3 需要播放的 MP3 , 请求 路径会用到
	 * @param path  本地缓存文件路径 ，用于播放
	 */
	private void startPlayingMp3(final boolean isComplete,
			final MP3data currentPlayMp3, final String path) {
		// Builds a new MediaPlayer for the track. A local file is prepared synchronously on the
		// calling thread; a stream is prepared on a new thread. After that it posts the foreground
		// notification and takes the wake lock.
		Log.i("info", "play --  " + path);

		// 本地文件播放  监听 MP3 播放完成
		final MediaPlayer.OnCompletionListener mOncCompletionListener = new MediaPlayer.OnCompletionListener() {
			// Advances through the list when a track finishes. It stops at the last track instead
			// of wrapping, and it calls playMusicUri directly, without the 1000 ms delay used for
			// manual skips.
			@Override
			public void onCompletion(MediaPlayer mp) {
				// 播放 完 一首自动播放下一首
				if (mCurrentMp3list != null) {
					boolean is_auto_clean = MainApp.getInst().getSharedPreferences().getBoolean("autocleanup", false);
					// With the "autocleanup" preference on, the track before the current one loses
					// its downloaded file and its record goes back to "not started". Index 0 has
					// no predecessor, so nothing is cleaned there.
					if(is_auto_clean && mWhichCurrentPlayingMusicIndex>=1){
						MP3data mp3 = mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex-1);
						DownloadDBTools db = DownloadDBTools.getObj();
						mp3=db.queryByPathAndNovelId(mp3.getPlay_url(),mp3.getNovel_id());
						if(mp3 != null && mp3.getDown_type().intValue()==DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_COMPLETE){
							mp3.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_NO_START);
							db.updateMp3DownType(mp3);
							// 删除上一首已缓存的文件
							new File(Utils.down_path + mp3.getNovel_id(), mp3.getName()).delete();
							
						}
					}
					mWhichCurrentPlayingMusicIndex++; // 播放 下一首

					// Past the end, the index is stepped back to the last track and mIsPlaying
					// goes false. For example, with 5 tracks, index 4 becomes 5 and then 4 again.
					if (mWhichCurrentPlayingMusicIndex >= mCurrentMp3list.size()) {
						mWhichCurrentPlayingMusicIndex--;
						mIsPlaying = false;
					}else{
						handler.sendEmptyMessage(PLAY_MUSIC_CHANGE);
						playMusicUri();
					}
					
				}
			}
		};
		// 在线文件播放   监听缓冲数据
		final MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
			// 在线文件可用的缓冲数据
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				Log.i("info", "buffer : " + percent);
				buffer = percent;
			}
		};

		 /**
		  * 监听 播放出现的异常
		  */
		final MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e("download ==","onError(MediaPlayer mp, int what, int extra) .....");
				// Returning true marks the error as handled; by MediaPlayer's contract, the
				// completion listener is not called then, so an error never advances to the next
				// track.
				if(mCurrentMp3list==null){
					return false;
				}
				
				MP3data mp3 = mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex);
			    // Any temporary copy of the failing track is deleted so the next attempt does not
			    // reuse it.
			    File file = new File(Utils.tmp_path, mp3.getName());
				if( file.exists() ){
					file.delete();
				}
					
				file.delete();// 文件不存在，或者未下载完成
				        
                // The failure toast is followed by a change notice, so listeners refresh even
                // though the index did not move.
                handler.sendEmptyMessage(PLAY_MUSIC_FAIL);

				handler.sendEmptyMessage(PLAY_MUSIC_CHANGE);
				
				return true;
			}
		};

		/**
		 * 准备播放
		 */
		final MediaPlayer.OnPreparedListener onPreparedListener =new MediaPlayer.OnPreparedListener() {
	   		// Used only for the player rebuilt on the local file in the streaming branch; it
	   		// records history but does not set the duration.
	   		@Override
	   		public void onPrepared(MediaPlayer mp) {
	   			Log.e("download ==", "2 mp.getDuration() ="+mp.getDuration());
	   			FavHisDBTools.getObj(getApplicationContext()).updateHisCurrentSection(mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex).getNovel_id(), mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex).getName(), mWhichCurrentPlayingMusicIndex);
	   			Log.e("download ==", "onPrepared   novel_id ＝ "+mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex).getNovel_id()+"name"+mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex).getName());
	   		}
	   	 };

	   	 
		// The player is released again here because the completion listener reaches this method
		// without going through startPlay.
		if (player != null) {
			player.stop();
			player.reset();
			player.release(); 
			player = null;
		}

		if (isComplete) { 
			// 播放的是本地文件
			player = new MediaPlayer();
			player.setOnCompletionListener(mOncCompletionListener);
			player.setOnErrorListener(onErrorListener);
			// buffer is cleared with each new player, so getBuffer does not report the last
			// stream's progress.
			buffer = 0;
			player.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
			// The prepared callback stores the duration and passes it to the pop window; getBuffer
			// and the pop display use it.
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        		@Override
        		public void onPrepared(MediaPlayer mp) {
        			mCurrentPlayMp3Duration =mp.getDuration();
        			if (mPop != null) {
        				mPop.updateAllTime(mCurrentPlayMp3Duration);
        			}
        		}
        		
        	});
			try {
				// The file is passed to the player by descriptor; the stream is closed right after
				// setDataSource.
				FileInputStream fis =new FileInputStream(new File(path));
				player.setDataSource(fis.getFD());
				fis.close(); // the player keeps its own copy of the descriptor
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// prepare() blocks until the file is ready, so start() below follows directly
				// without waiting for onPrepared.
				player.prepare();
			} catch (FileNotFoundException e) {
				// A missing or unreadable file is deleted and its record reset to "not started",
				// so the next attempt downloads it again instead of looping on the broken file.
				e.printStackTrace();
				File file=new File(path);
				if( file.exists() ){
					file.delete();
				}
				
				DownloadDBTools db = DownloadDBTools.getObj();
			
				currentPlayMp3.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_NO_START);
			    db.updateMp3Info(currentPlayMp3);
				handler.sendEmptyMessage(PLAY_MUSIC_FILE_NOT_EXIST);
				return;
			} catch (IllegalArgumentException e) {
				// Argument and state errors return without a toast or a database change, leaving
				// the new player unstarted.
				e.printStackTrace();
				return;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("download ==", "e.printStackTrace()  2  ");
				File file=new File(path);
				if( file.exists() ){
					file.delete();
				}
				
				DownloadDBTools db = DownloadDBTools.getObj();
				
				currentPlayMp3.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_NO_START);
			    db.updateMp3Info(currentPlayMp3);
				handler.sendEmptyMessage(PLAY_MUSIC_FILE_EXCEPTION);
				return;
			}
			
			// Both pause flags are cleared so isPlay reports the new track as playing.
			player.start();
			isPause = false;
			isPauseByUser=false;
			
		} else { 
			// 网络 播放 不  设计 分段 播放   path  是   路径 
			new Thread(new Runnable() {				
				// Stream preparation runs on its own thread so the blocking prepare() on a network
				// URL stays off the main thread.
				@Override
				public void run() {
					try {
							// A player is built here only if none exists when the thread runs.
							if(player==null){
								player = new MediaPlayer();
								player.setOnCompletionListener(mOncCompletionListener);
								player.setOnErrorListener(onErrorListener);
				       			buffer = 0;
				       			player.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
				       			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				   	        		@Override
				   	        		public void onPrepared(MediaPlayer mp) {
				   	         			Log.e("download ==", "1 mp.getDuration() ="+mp.getDuration());
				   	        			// The stream's duration is taken before the switch to the
				   	        			// local file, so the pop window shows a length even if the
				   	        			// file is then used.
				   	        			mCurrentPlayMp3Duration =mp.getDuration();
				   	        			if (mPop != null) {
				   	        				mPop.updateAllTime(mCurrentPlayMp3Duration);
				   	        			}
				   	        			// With no local file being downloaded, the prepared stream plays.
				   	        			if (!new File(path).exists()) {
				   	        				mp.start();
				   	        				return;
				   	        			}
				   	        			// When a partial local file exists, the stream player is
				   	        			// thrown away and a new player plays that file instead.
				   	        			// The file and database error handling below match the
				   	        			// local branch.
				   	        			player.stop();
										player.reset();
										player.release();
										player = null;
										player = new MediaPlayer();
										player.setOnCompletionListener(mOncCompletionListener);
										player.setOnErrorListener(onErrorListener);
						       			buffer = 0;
						       			player.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
						       			player.setOnPreparedListener(onPreparedListener);
						       			try {
											FileInputStream fis =new FileInputStream(new File(path));
											player.setDataSource(fis.getFD());
											fis.close(); // the player keeps its own copy of the descriptor
											player.setAudioStreamType(AudioManager.STREAM_MUSIC);
											player.prepare();
										} catch (FileNotFoundException e) {
											e.printStackTrace();
											File file=new File(path) ;
											if(file.exists()){
												file.delete();
											}
											
											DownloadDBTools db = DownloadDBTools.getObj();
										
											currentPlayMp3.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_NO_START);
										    db.updateMp3Info(currentPlayMp3);
											handler.sendEmptyMessage(PLAY_MUSIC_FILE_NOT_EXIST);
											return;
										} catch (IllegalArgumentException e) {
											e.printStackTrace();
											return;
										} catch (IllegalStateException e) {
											e.printStackTrace();
											return;
										} catch (IOException e) {
											e.printStackTrace();
											Log.e("download ==", "e.printStackTrace()  2  ");
											File file=new File(path) ;
											if(file.exists()){
												file.delete();
											}
											
											DownloadDBTools db = DownloadDBTools.getObj();
											
											currentPlayMp3.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_NO_START);
										    db.updateMp3Info(currentPlayMp3);
											handler.sendEmptyMessage(PLAY_MUSIC_FILE_EXCEPTION);
											return;
										}
										player.start();
				   	        		}
				   	        		
				   	        	 }); 
								
				       		}						
							// The play URL is encoded segment by segment with UrlEcoder, then
							// passed through UrlUtil before the player receives it.
							player.setDataSource(UrlUtil.encodeUrl(UrlEcoder(currentPlayMp3.getPlay_url())));
							player.setAudioStreamType(AudioManager.STREAM_MUSIC);
							player.prepare();
							// The flags are cleared after preparation; the actual start happens in
							// onPrepared.
							isPause = false;
							isPauseByUser=false;
							
							
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						// A failed stream also deletes any partial local file and resets its
						// record, so the next attempt starts the download from the beginning.
						e.printStackTrace();
						File file=new File(path) ;
						if(file.exists()){
							file.delete();
						}
						
						DownloadDBTools db = DownloadDBTools.getObj();
					
						currentPlayMp3.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_NO_START);
					    db.updateMp3Info(currentPlayMp3);
						handler.sendEmptyMessage(PLAY_MUSIC_FILE_EXCEPTION);
					
					}
				}
			}).start();
		}
		// 通知广播被切换
		notification = new Notification(R.drawable.applogo, getString(com.velrenex.demo.R.string.app_name), System.currentTimeMillis());
		// The first Notification exists only to supply the icon, ticker and timestamp that the
		// Builder copies below.
		notification.icon = R.drawable.applogo;
		Intent intenttwo = new Intent(this, ElraToMainActivity.class);
		// Tapping the notification opens the main activity.
		PendingIntent contentItent = PendingIntent.getActivity(this, 0, intenttwo, 0);
 
		notification = new Notification.Builder(this).setSmallIcon(notification.icon).setTicker(notification.tickerText).setWhen(notification.when).setContentTitle("听中国").setContentText("正在播放："+ currentPlayMp3.getName()).setContentIntent(contentItent).build();
		// Posting the notification as foreground keeps the service from being killed while audio
		// plays; a new call with the same id replaces the text for each track.
		startForeground(273, notification);
		// Held once, whatever the number of tracks, and released in onDestroy.
		if (!mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}
	}
	
	private String UrlEcoder(String url) throws UnsupportedEncodingException{
		String path="";		
		// The search for the host's slash starts 3 characters after "://".
		int index = url.indexOf("/", url.indexOf("://") + 3);
		index=index+1;
		path += url.substring(0, index);
		int last = index;
		while(true){
			index = url.indexOf("/",last);
			if(index==-1){
				String search=url.substring(last);
				// URLEncoder writes spaces as "+", which is form encoding; replacing them with
				// "%20" gives the form used in URL paths.
				path += URLEncoder.encode(search, "GBK").replace("+", "%20");
				break;
			}else{
				String search=url.substring(last, index);
				path +=	URLEncoder.encode(search, "GBK").replace("+", "%20");
				path +="/";
				last=index+1;
			}
		}
		Log.i("info", path);
		return path;
	}
	/*Handler 事件处理器
	 * 防止在回调函数中 操作UI  抛出handler来操作
	 */
	
	{
		// Created in an instance initializer, so it runs during construction, on the thread that
		// creates the service (the main thread). The no-argument Handler binds to that thread's
		// looper, so every case below runs on the main thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Delayed starts from playUpMusic and playNextMusic arrive here.
				case PLAY_MUSIC:
					playMusicUri();
					break;
				// Delivered on the main thread, so the registered listener may update UI directly.
				case PLAY_MUSIC_CHANGE:  //播放当前的歌曲发生变化
					if (music_change_l != null) {
						music_change_l.onMusicChange();
					}
					break;
				case PLAY_MUSIC_FAIL:
					toast.setText("播放失败，请检查你的网络");
					toast.show();
					break;
				case PLAY_MUSIC_FILE_NOT_EXIST:  //播放的文件不存在
					toast.setText("本地文件不存在，请重新下载！");
					toast.show();
				    break;
				case PLAY_MUSIC_FILE_EXCEPTION:
					toast.setText("本地文件错误，请重试！");
					toast.show();
					break;
				case UPDATE_POP_STATE:
					Log.e("download ==", "UPDATE_POP_STATE");
					if (mPop != null) {
						mPop.updateState();
					}
   					// Schedules itself again every 1000 ms, so once started it keeps repeating
   					// until the message is removed.
   					handler.sendEmptyMessageDelayed(UPDATE_POP_STATE, 1000);
					break;
			    case NETWORK_INVIABLE:
			    	toast.setText(getString(R.string.errcode_network_unavailable)+"不能自动缓冲下一集");
					toast.show();
			    	break;
				default:
					break;
				}
				

			}
		};

	}  
	
	

	
	
	// Counts as playing when the player is looping, actually playing, or paused by something other
	// than the user. Any exception from the player is swallowed and reported as false.
	public static boolean isPlay(){
		try {
			if(player!=null){
				if(player.isLooping()){
					return true;
				}else if (player.isPlaying()) { //正在播放
					return true;
				}else{
					// A pause from the sleep timer also sets isPauseByUser, so after the timer
					// fires this reports false.
					if(isPause&&!isPauseByUser){
						return true;
					}
				}
			}
		} catch (Exception e) {

		}
		return false;
	}
	

	public static boolean isPause() {
 		return isPause;
	}

	

	// Returns -1 while nothing is loaded.
	public static int getWhichMusic() { // 返回当前播放的位置
		return mWhichCurrentPlayingMusicIndex;
	}
	
	// The returned list is the live static list, not a copy.
	public static ArrayList<MP3data> getMusicList(){
		return mCurrentMp3list;
	}

	// Moves the index without starting playback; the next playMusicUri plays the track at the new
	// index.
	public static void setWhichMusic(int which) {
		mWhichCurrentPlayingMusicIndex = which;
	}


	
	// Returns 0 when there is no player or when the player throws, for example after release.
	public static int getCurrentPosition(){
		if(player!=null)
		try {
			return player.getCurrentPosition();
		} catch (Exception e) {
		}
		return 0;
	}
	
    // Reads the player's own length, unlike mCurrentPlayMp3Duration, which is cached at
    // onPrepared; it returns 0 on no player or error.
    public static int getDuration(){
    	if(player!=null){
    		try {
    			Log.e("download ==", "5 duration = "+player.getDuration());
    			return player.getDuration();
    		} catch (Exception e) {
    		}
    	}
    	
    	
		return 0;
    }
    
    
    
    // Returns the buffered position in milliseconds, computed differently for each play type.
    public static int getBuffer() {
		int duration = 0;
		if(mCurrentMp3list.size()==0) return 0;
		if(mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex)==null) return 0;
		if(player==null) return 0;
		switch (mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex).getPlay_type()) {
		case MAP3_DATE_TYPE_PLAY_ONLINE:// 在线
			// Stream case: the duration is scaled by the last buffering percentage. For example,
			// 200,000 ms at 30% gives 60,000 ms.
			duration = getDuration() * buffer / 100;// 需要支持
			return duration;
		case MAP3_DATE_TYPE_LOCALATION:// 断点续传
			MP3data mp3data = DownloadDBTools.getObj().queryByPathAndNovelId(mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex).getPlay_url(),mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex).getNovel_id());
			// Local case: the download progress comes from the database. Percentage equal to size
			// means complete, so the whole duration is buffered.
			if (mp3data == null || mp3data.getPercentage() == null || mp3data.getSize() == null) {
				return 0;
			} else if (mp3data.getPercentage().equals(mp3data.getSize())) {
				return mCurrentPlayMp3Duration;
			}
			if (mp3data.getSize() == 0) {
				return 0;
			}
			// The long arithmetic keeps large byte counts from overflowing. For example, 2,500,000
			// of 5,000,000 bytes gives 50%, and a 180,000 ms track gives 90,000 ms.
			int per = (int) (mp3data.getPercentage()*100L / mp3data.getSize());
			duration = (int) ((long)mCurrentPlayMp3Duration*per/100);
			return duration;
		case MAP3_DATE_TYPE_DOWN_TEMP:
			//临时缓存
			int per_2 = mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex).getPercentage();
			// Temporary-cache case: here the percentage field is read directly as 0 to 100.
			if(per_2==100){
				return getDuration();
			}else{
				per_2=player.getDuration()*per_2/100;
			}
			return per_2;
		}

		return duration;
	}
    
    public static void seekTo(int msec){
    	// This null check governs the whole switch, so with no player the method does nothing.
    	// With a player, the current index must be valid.
    	if(player!=null)
    	switch (mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex).getPlay_type()) {
		// A stream may seek anywhere; the player is paused around the seek and then resumed.
		case MAP3_DATE_TYPE_PLAY_ONLINE:
			player.pause();
			player.seekTo(msec);
		    player.start();
			isPause = false;
			isPauseByUser=false;
			break;
		case MAP3_DATE_TYPE_LOCALATION:
			player.pause();
			MP3data mp3data = DownloadDBTools.getObj().queryByPathAndNovelId(mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex).getPlay_url(),mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex).getNovel_id());
			// No record (a stream), percentage equal to size, or both null, means the file is
			// complete and any position is allowed. If size is null but percentage is not, playback
			// resumes without seeking.
			if(mp3data == null || (mp3data.getPercentage()==null ? mp3data.getSize()==null : mp3data.getPercentage().equals(mp3data.getSize()))){
				player.seekTo(msec);
			    player.start();
				isPause = false;
				isPauseByUser=false;
				return;
			}else if(mp3data.getSize()==null){
				player.start();
				isPause = false;
				isPauseByUser=false;
				return;
			}
			// The downloaded share, in percent, minus a 5-point margin caps how far a seek may go.
			// For example, 60% of a 200,000 ms track gives a cap of 55%, which is 110,000 ms, so a
			// request for 150,000 lands at 110,000.
			long p= mp3data.getPercentage()*100L /mp3data.getSize();
			long same=100;
			// At 5% or less the cap is 0, so any seek returns to the start.
			if(p>5){
				same=p-5;
			}else{
				same=0;
			}
			int time=player.getDuration()*(int)same/100;
			if(msec>time){
				player.seekTo(time);
			}else{
				player.seekTo(msec);
			}
		    player.start();
			isPause = false;
			isPauseByUser=false;
			break;
		case MAP3_DATE_TYPE_DOWN_TEMP:
			player.pause();
			// The same cap rule applies, using the track's own 0 to 100 percentage; at 100 the
			// seek is not limited.
			int per = mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex).getPercentage();
			if(per==100){
				player.seekTo(msec);
			    player.start();
				isPause = false;
				isPauseByUser=false;
				return;
			}
			if(per>5){
				per-=5;
			}else{
				per=0;
			}
			int ti=player.getDuration()*per/100;
			if(msec>ti){
				player.seekTo(ti);
			}else{
				player.seekTo(msec);
			}
		    player.start();
			isPause = false;
			isPauseByUser=false;
			break;
		// Unknown play types only pause and resume, without seeking.
		default:
			player.pause();
			player.start();
			isPause = false;
			isPauseByUser=false;
			break;
		}
    }
    
	// 当前播放歌曲变化的回调
	interface MusicChangeListener {
		void onMusicChange();
	}

	// Only one listener is kept; each setMusicChange replaces the previous one, and the static
	// reference outlives the service.
	private static MusicChangeListener music_change_l;

	public static void setMusicChange(MusicChangeListener ml) { 
		music_change_l = ml;
	}
	public static String getNextUrl(){
		return next_url;
	}
	
	// The list must be stored before startService, because onStartCommand reads it later from the
	// static field. The list reference is kept, not copied.
	public static synchronized void playMusic(Context conetxt,
			ArrayList<MP3data> list, int which,String url) {
		Intent intent = new Intent(conetxt, MusicService.class);
		mNewMp3_list_tmp = list;
		next_url=url;
		intent.putExtra(EXTRA_WHICH_MUSIC, which);
		intent.putExtra(ACTION_NAME, ACTION_PLAY); // Action Type 播放
		conetxt.startService(intent);
	}

	public static void pauseMusic(Context conetxt) {
		Intent intent = new Intent(conetxt, MusicService.class);
		intent.putExtra(ACTION_NAME, ACTION_PAUSE);
		conetxt.startService(intent);
	}
	
	// The flag is set right away, so isPlay reports false even before the service has handled the
	// pause intent.
	public static void pauseMusicByUser(Context conetxt) {
		Intent intent = new Intent(conetxt, MusicService.class);
		intent.putExtra(ACTION_NAME, ACTION_PAUSE_BYUSER);
		isPauseByUser = true;
		conetxt.startService(intent);
	}

	public static void stopMusic(Context conetxt) {
		Intent intent = new Intent(conetxt, MusicService.class);
		intent.putExtra(ACTION_NAME, ACTION_STOP);
		conetxt.startService(intent);
	}

	public static void playUp(Context conetxt) {
		Intent intent = new Intent(conetxt, MusicService.class);
		intent.putExtra(ACTION_NAME, ACTION_UP);
		conetxt.startService(intent);
	}
	// The cached duration and the pop window are cleared on the caller's side first, so the
	// display resets before the service has switched tracks.
	public static void playNext(Context conetxt) {
		mCurrentPlayMp3Duration = -1;
		if (mPop != null) {
			mPop.Prepare();
		}
		Intent intent = new Intent(conetxt, MusicService.class);
		intent.putExtra(ACTION_NAME, ACTION_NEXT);
		conetxt.startService(intent);
	}
	public static void goPlay(Context conetxt) {
		Intent intent = new Intent(conetxt, MusicService.class);
		intent.putExtra(ACTION_NAME, ACTION_GO_PLAY);
		conetxt.startService(intent);
	}

	// 列表数据改变
	public static void musicDataChange(Context conetxt,
			ArrayList<MP3data> list,String url) {
		// Stages the new list for the service; playback is not affected until the next start uses
		// it.
		Intent intent = new Intent(conetxt, MusicService.class);
		next_url=url;
		mNewMp3_list_tmp = list;
		intent.putExtra(ACTION_NAME, ACTION_DATA_CHANGE);
		conetxt.startService(intent);
	}
	
	// The service reads the timer settings from preferences again, so callers save them before
	// calling this.
	public static void setTimeClosed(Context conetxt){
		Intent intent = new Intent(conetxt, MusicService.class);
		intent.putExtra(ACTION_NAME, ACTION_SET_TIME_CLOSE);
		conetxt.startService(intent);
	}

	// Returning null means the service cannot be bound; it is driven only through startService
	// intents.
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	// Unlike stopMusic, this does not clear the lists or reset the index; only onDestroy's cleanup
	// runs.
	public static void stopMusicService(Context conetxt) {
		Intent intent = new Intent(conetxt, MusicService.class);
		conetxt.stopService(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels both timers and pending PLAY_MUSIC messages and releases the wake lock; the static
		// list and index remain as they were.
		if(timer!=null)timer.cancel();
		timer = null;
		if(timer_down_next!=null)timer_down_next.cancel();
		if (mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		handler.removeMessages(PLAY_MUSIC);
		mIsPlaying = false;
		mPop=null;
		// Matches the registerReceiver in onCreate.
		unregisterReceiver(mDownPercentageService);
		// true also removes the "now playing" notification.
		stopForeground(true);
		Log.e(TAG, "destroy...");
	}

	// outside call
	
	public static MP3data getCurrentPlayingMp3() {
		// null when the list is empty or nothing is loaded (index -1).
		return  mCurrentMp3list.size() > 0 && mWhichCurrentPlayingMusicIndex >= 0
				? mCurrentMp3list.get(mWhichCurrentPlayingMusicIndex) : null;
	}

	// 设置 MusicPopWindow
	public static void setPopWindow(MusicPopWindow pop) {
		// The previous window is dismissed before it is replaced, so only one is shown at a time.
		if (mPop != null) {
			mPop.dismiss();
			mPop=null;
		}
		mPop = pop;
		// The new window gets the cached duration at once, which is -1 if no track has been
		// prepared yet. pop must not be null.
		mPop.updateAllTime(mCurrentPlayMp3Duration);
	}

	// Requires that a pop window has been set through setPopWindow.
	public void updatePopUi(){
		mPop.updateUi();
	}

}
