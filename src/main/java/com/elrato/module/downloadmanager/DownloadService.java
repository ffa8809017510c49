/*
 * Runs an Android service that keeps a queue of MP3 downloads and stores each track's download
 * state through DownloadDBTools. Callers use the static helpers, which send intents;
 * onStartCommand reads the "action_type" extra and adds a track, removes one, starts one at once,
 * or queues or pauses a whole list. A polling thread starts the head of the queue when the network
 * type and a preference allow it. Downloader callbacks remove finished or failed entries and may
 * move the next track of the MusicService playlist to the front. List and remove operations run on
 * their own threads: they stop the polling loop, wait 3 s, change the queue under the service's
 * lock, then start a new loop.
 */
package com.elrato.module.downloadmanager;

import android.app.Service;
import android.content.Context;
import android.net.ConnectivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.elrato.dao.MP3data;
import com.elrato.logic.MainApp;
import com.elrato.module.player.MusicService;
import com.elrato.sdk.utils.NetworkUtils;
import com.elrato.utils.Utils;

import java.util.ArrayList;

/**
 * @性质: Service
 */
public class DownloadService extends Service implements Runnable,
		DownloadListenerImp {
	private static final String TAG = "-DownloadService-";
	public static int MAX_DOWN_THREAD = 1;
	public static final int ACTION_INVALID = 0;// 无效
	public static final int ACTION_ADD = 1;// 增加小说下载
	public static final int ACTION_REMOVE = 2;// 移除小说下载
	public static final int ACTION_DOWN_NOW = 3;// 立即下载
	public static final int ACTION_PAUSE = 4;// 暂停下载
	public static final int ACTION_PAUSE_LIST = 5;// 暂停下载
	public static final int ACTION_START_LIST = 6;// 晚加载
	public static final int ACTION_STOP_LIST = 7;// 晚暂停


	/**
	 * Key of the int extra that selects the action in onStartCommand; an intent without it, or
	 * with 0, changes nothing.
	 */
	public static final String ACTION_NAME = "action_type";


	private static ArrayList<MP3data> download_mp3_list;// 正在下载的小说数据
    /**
     * Holds the list between a static list helper and onStartCommand: stopDown and
     * startDownload(Context, ArrayList) store it here before sending an intent that carries only
     * the action, so the list itself never goes into the intent.
     */
    private static ArrayList<MP3data> list_mp3_tmp;// 新加入小说数据

	/**
	 * The download queue. Index 0 is the only entry the polling loop starts and the one
	 * getDownloadingMp3 reports. The synchronized methods and blocks guard it with the service's
	 * own monitor.
	 */
	private static ArrayList<Downloader> mDownloader_list;
	/**
	 * Volatile so that a loop on another thread sees stopTaskThread's write at its next check.
	 */
	private volatile boolean isRun = false;
	// The one task loop that runs; a loop started before the last restart ends at its next check.
	private volatile Thread taskThread;
	private Handler mHandler;
	private DownloadDBTools downTools;

	@Override
	public void onCreate() {
		Log.e("download ==", TAG + "onCreate() ...");
		super.onCreate();
		mHandler = new Handler();
		downTools = DownloadDBTools.getObj();
		mDownloader_list = new ArrayList<Downloader>();
		download_mp3_list = new ArrayList<MP3data>();
		// Rebuilds the queue from every record that the database still lists as not downloaded, so
		// queued work survives a restart of the service.
		download_mp3_list.addAll(downTools.queryAllUnDownMp3());

		// The loop takes the same lock as the block below, so it cannot read the queue while it is
		// being filled.
		startTaskThread();
		synchronized (this) {
			for (MP3data mp3 : download_mp3_list) {
				Downloader downloadler = new Downloader(mp3, 1,
						Utils.down_path + mp3.getNovel_id(), mp3.getName(),
						1, this, mHandler);
				downloadler.setmDownloadListener(this);
				mDownloader_list.add(downloadler);
			}
		}

	}


	/**
	 * Returns true only when the "reservenext" preference is on, the playlist has a track after
	 * the current one, and that track's database record is neither complete nor downloading. For
	 * example, with getWhichMusic() at 3 and a playlist of 5, index 4 is checked; with a playlist
	 * of 4 the method returns false.
	 */
	public boolean  isDownNextMp3(){

        boolean  flag = false;
        boolean  reserve = MainApp.getInst().getSharedPreferences().getBoolean("reservenext", false);
        if((MusicService.getWhichMusic()+1< MusicService.getMusicList().size())&& reserve) {
        	MP3data next_mp3 = MusicService.getMusicList().get(MusicService.getWhichMusic() + 1);
        	// The playlist entry is replaced by the database record, looked up by play URL and
        	// novel id, so that the check uses the stored download state.
        	next_mp3 = DownloadDBTools.getObj().queryByPathAndNovelId(next_mp3.getPlay_url(), next_mp3.getNovel_id());
			if (next_mp3.getDown_type().intValue() != DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_COMPLETE && next_mp3.getDown_type().intValue() != DownloaderTmp.DOWNLOAD_TYPE_DOWNLOADING) {
                flag = true ;
			}
        }
        return  flag;
	}
	     
	     
	     
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart delivers a null intent, which ends up here and only defers to the
		// superclass.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		if (bundle != null && bundle.containsKey(ACTION_NAME)) {
			int type = bundle.getInt(ACTION_NAME, 0);
			switch (type) {
			case ACTION_INVALID:
				break;
			case ACTION_ADD: {
				MP3data mp3 = (MP3data) bundle.get("mp3");
				addMp3(mp3);
			}
				break;
			case ACTION_REMOVE: {
				MP3data mp3 = (MP3data) bundle.get("mp3");
				removeMp3(mp3);
			}
				break;
			case ACTION_DOWN_NOW: {
				MP3data mp3 = (MP3data) bundle.get("mp3");
				downNow(mp3);
			}
				break;

			case ACTION_START_LIST: {

				addMp3List(list_mp3_tmp);
			}
				break;

			case ACTION_STOP_LIST: {

				stopMp3List(list_mp3_tmp);
			}
				break;
			}
			// onStartCommand() must return either START_STICKY,
			// START_NOT_STICKY, or START_REDELIVER_INTENT.
			return 1;
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void addMp3List(final ArrayList<MP3data> list) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				stopTaskThread();

				Log.e("download ==", "停止任务线程 1 system.time start = "
						+ System.currentTimeMillis());

				try {
					// The 3 s wait is longer than the task loop's 2 s sleep, so the old loop sees
					// isRun false and exits before startTaskThread sets it true again. A loop still
					// asleep when a newer one starts ends at its next check.
					Thread.sleep(3 * 1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				Log.e("download ==", "停止任务线程 2 system.time end = "
						+ System.currentTimeMillis());
				// When the queue is empty, the first item of the list goes through downNow and
				// starts at once, and the rest only wait. When the queue is not empty, every item
				// is appended as waiting behind the current work.
				if (mDownloader_list.size() <= 0) {
					for (int i = 0; i < list.size(); i++) {
						if (i == 0) {
							downNow(list.get(i));
						} else {
							addMp3(list.get(i));
						}
					}
				} else {
					for (int i = 0; i < list.size(); i++) {
						addMp3(list.get(i));
					}
				}

				// Sent only after every item has been queued, so receivers can rely on the stored
				// states being updated.
				Intent in = new Intent("com.elrato.download.action.ADDLIST_COMPLETE");
				sendBroadcast(in);

				startTaskThread();
			}
		}).start();

	}

	/**
	 * Marks the track as waiting in the database even when it is already queued. A new Downloader
	 * is added only when no entry has the same play URL, so the same track is never queued twice.
	 */
	private synchronized void addMp3(MP3data mp3) {
		mp3.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_WAIT);
		downTools.updateMp3Info(mp3);
		Downloader downloader = hasSameDownloader(mp3);

		if (downloader == null) {
			Downloader downloadler = new Downloader(mp3, 1,
					Utils.down_path + mp3.getNovel_id(), mp3.getName(),
					1,
					this, mHandler);
			downloadler.setmDownloadListener(this);
			mDownloader_list.add(downloadler);
		}
	}

	/**
	 * Matches entries by play URL and returns the last one that matches, or null when none does.
	 */
	private synchronized Downloader hasSameDownloader(MP3data mp3) {
		Downloader downloader = null;
		for (int i = 0; i < mDownloader_list.size(); i++) {
			if (mDownloader_list.get(i).getMp3().getPlay_url()
					.equals(mp3.getPlay_url())) {
				downloader = mDownloader_list.get(i);
			}
		}
		return downloader;
	}

	/**
	 * Moves the track to index 0 and starts it. An entry already at the head is started only if it
	 * is waiting. A track that is not queued yet gets a new Downloader. Then any entry pushed to
	 * index 1 that is still downloading is told to wait, so only the head keeps downloading.
	 */
	private synchronized void downNow(MP3data mp3) {
		Downloader sameDwonloader = hasSameDownloader(mp3);
		if (sameDwonloader != null) {
			Log.e("playmusic == ", "sameDownloader != null ");

			if (mDownloader_list.indexOf(sameDwonloader) != 0) {
				Log.e("playmusic == ", " != 0 ");

				mDownloader_list.remove(sameDwonloader);
				sameDwonloader.setDownState(Downloader.DONW_SATAE_DOWNLOADING);
				sameDwonloader.startDownload();

				// 移到队列首位
				mDownloader_list.add(0, sameDwonloader);
			} else if (mDownloader_list.indexOf(sameDwonloader) == 0
					&& sameDwonloader.getDownState() == Downloader.DONW_SATAE_WAIT) {
				sameDwonloader.setDownState(Downloader.DONW_SATAE_DOWNLOADING);
				sameDwonloader.startDownload();
			}

		} else {
			Log.e("playmusic == ", "sameDwonloader == null ");

			Downloader downloader = new Downloader(mp3, 1,
					Utils.down_path + mp3.getNovel_id(), mp3.getName(),
					0, this, mHandler);
			downloader.setmDownloadListener(this);
			downloader.startDownload();
			mDownloader_list.add(0, downloader);
		}
		if (mDownloader_list.size() > 1
				&& mDownloader_list.get(1) != null
				&& mDownloader_list.get(1).getDownState() == Downloader.DONW_SATAE_DOWNLOADING) {
			mDownloader_list.get(1).downloadWait();
		}
	}

	/**
	 * Resets the track to not started with 0 percent in the database, then stops its downloader
	 * and drops it from the queue. A track with no queued downloader is only reset in the
	 * database.
	 */
	private synchronized void stopPause(MP3data mp3) {
		Log.e("download ==", "stopPause(MP3data mp3)    1");
		Log.i("download ==", "down pause:" + mp3.getName());
		mp3.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_NO_START);
		mp3.setPercentage(0);
		downTools.updateMp3Info(mp3);
		Downloader downloader = hasSameDownloader(mp3);
		if (downloader != null) {
			downloader.stop();
			mDownloader_list.remove(downloader);
		}
	}

	private void stopMp3List(final ArrayList<MP3data> list) {
		new Thread(new Runnable() {

			@Override
			public void run() {

				stopTaskThread();
				Log.e("download ==", "停止任务线程 1 system.time start = "
						+ System.currentTimeMillis());

				try {
					// Same 3 s pause as in addMp3List, so the old loop has ended before
					// startTaskThread runs.
					Thread.sleep(3 * 1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				Log.e("download ==", "停止任务线程 2 system.time end = "
						+ System.currentTimeMillis());

				for (int i = 0; i < list.size(); i++) {
					stopPause(list.get(i));
				}
				Intent in = new Intent("com.elrato.download.action.STOPLIST_COMPLETE");
				sendBroadcast(in);
				startTaskThread();
			}
		}).start();

	}

	private void removeMp3(final MP3data mp3) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				stopTaskThread();
				Log.e("download ==", "停止任务线程 1 system.time start = "
						+ System.currentTimeMillis());

				try {
					Thread.sleep(3 * 1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				Log.e("download ==", "停止任务线程 2 system.time end = "
						+ System.currentTimeMillis());

				Log.e("download ==", "removeMp3(MP3data mp3)   ");
				mp3.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_NO_START);

				// The stored state is written first, then the stored download info for this URL is
				// deleted, before the downloader is stopped.
				downTools.updateMp3DownType(mp3);
				downTools.deleteDownInfo(mp3.getPlay_url());

				// Locks the service, not the anonymous Runnable, so this block excludes the same
				// threads as the synchronized methods. Only the first entry with a matching URL is
				// stopped and removed.
				synchronized (DownloadService.this) {
					for (int i = 0; i < mDownloader_list.size(); i++) {
						if (mDownloader_list.get(i).getMp3().getPlay_url()
								.equals(mp3.getPlay_url())) {
							mDownloader_list.get(i).stop();
							mDownloader_list.remove(i);
							break;
						}
					}
				}

				startTaskThread();
			}
		}).start();

	}

	/**
	 * 添加下载mp3 当前线程
	 * 
	 * @param context
	 * @param mp3
	 */
	public static void startDownload(Context context, MP3data mp3) {
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra("mp3", mp3);
		intent.putExtra(ACTION_NAME, ACTION_ADD);
		context.startService(intent);
	}

	/**
	 * 添加下载mp3 最先下载
	 * 
	 * @param context
	 * @param mp3
	 */
	public static void startDownloadNow(Context context, MP3data mp3) {
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra("mp3", mp3);
		intent.putExtra(ACTION_NAME, ACTION_DOWN_NOW);
		context.startService(intent);
	}

	/**
	 * 删除下载mp3
	 * 
	 * @param context
	 * @param mp3
	 */
	public static void removeDown(Context context, MP3data mp3) {
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra("mp3", mp3);
		intent.putExtra(ACTION_NAME, ACTION_REMOVE);
		context.startService(intent);
	}

	public static void stopDown(Context context, ArrayList<MP3data> list) {
		Intent intent = new Intent(context, DownloadService.class);
		list_mp3_tmp = list;
		intent.putExtra(ACTION_NAME, ACTION_STOP_LIST);
		context.startService(intent);
	}

	public static void startDownload(Context context, ArrayList<MP3data> list) {

		Intent intent = new Intent(context, DownloadService.class);
		list_mp3_tmp = list;
		intent.putExtra(ACTION_NAME, ACTION_START_LIST);
		context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isRun = false;
		synchronized (this) {
			if (mDownloader_list.size() > 0) {
				// Only the head is put into the wait state before the whole queue is cleared.
				// Clearing isRun above lets the polling loop leave at its next check.
				mDownloader_list.get(0).downloadWait();
			}
			mDownloader_list.clear();
		}

		Log.e("download ==", "downloadService  destroy...");
	}

	/**
	 * Reports true while any entry is queued, whether it is downloading or waiting.
	 */
	public static boolean isDownloading() {
		if (mDownloader_list.size() > 0) {
			return true;
		}
		return false;
	}

	public static ArrayList<Downloader> getDownloaderList() {
		return mDownloader_list;
	}

	/**
	 * Returns the head's track, or null when the queue is empty; other entries are not checked.
	 */
	public static MP3data getDownloadingMp3() {
		MP3data mp3 = null;
		if (mDownloader_list.size() > 0) {
			Downloader temp = mDownloader_list.get(0);
			mp3 = temp.getMp3();
		}
		return mp3;
	}

	@Override
	public void run() {

		// Only the head of mDownloader_list is ever started here. It needs a state other than 0,
		// must not be stopped, and needs network type 1 with the "autodownloadunfinished"
		// preference on. Otherwise the loop polls every 2 s. The head is taken while the list
		// is locked against the other threads that change it.
		while (isRun && taskThread == Thread.currentThread()) {
			Downloader head = null;
			synchronized (this) {
				if (mDownloader_list.size() > 0
						&& mDownloader_list.get(0).getDownState() != Downloader.DONW_SATAE_DOWNLOADING
						&& !mDownloader_list.get(0).isStop()) {
					head = mDownloader_list.get(0);
				}
			}
			if (head != null) {
				Log.e("download ==", "1 downloadservice 开启新的任务");
                if(NetworkUtils.isNetworkAvaliable(this)){
                	    
                	    if(NetworkUtils.getNetworkType(this) == ConnectivityManager.TYPE_WIFI && MainApp.getInst().getSharedPreferences().getBoolean("autodownloadunfinished", false)){
                	    	
                	    	Log.e("download ==", "有网络，并且是wifi，并且wifi连接下自动下载未完成的任务，则自动下载未完成的任务");
                	    	Log.e("download ==", "有网络，新任务 MP3name = "+head.getMp3().getName());
						    head.startDownload();

                	    }else{

                		    Log.e("download ==", "有网络，但是不是wifi，则不自动下载未完成的任务");

        						try {
        							Thread.sleep(2 * 1000);
        						} catch (InterruptedException e) {
        							e.printStackTrace();
        						}

                	    }  
	         }else{

				try {
					//如果没有网络，等待2s
					Thread.sleep(2 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			  }

			} else {
				try {
					Thread.sleep(2 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		Log.e("download ==", "主线程停止！！！！！！！！！！！！！");
	}

	@Override
	public synchronized void onDownCompleteListener(Downloader downloader) {
		Log.e("download ==", "下载完成的MP3  ="
				+ downloader.getMp3().getName());
		// The finished entry is dropped first, so the prefetch below can take index 0.
		mDownloader_list.remove(downloader);
		// 下载下一个音乐
		 if(isDownNextMp3() && NetworkUtils.isNetworkAvaliable(this.getApplicationContext())){
				//下载下一个音乐
				MP3data mp3_next = MusicService.getMusicList().get(MusicService.getWhichMusic() + 1);
				Log.e("download ==", "自动下载下一集");
				Downloader downloader_top = hasSameDownloader(mp3_next);
			    if (downloader_top != null) {
				    // A matching entry that is already at the head is left as it is here.
				    if (mDownloader_list.indexOf(downloader_top) != 0) {
					    mDownloader_list.remove(downloader_top);
					    downloader_top.setDownState(Downloader.DONW_SATAE_DOWNLOADING);
					    downloader_top.startDownload();
					    mDownloader_list.add(0, downloader_top);
				    }
			    } else {
				    // Looks the track up by play URL alone. When the record is already complete,
				    // the method returns at once, without creating a downloader and without the
				    // step that tells index 1 to wait.
				    MP3data mp3data_ = DownloadDBTools.getObj().queryByPath(mp3_next.getPlay_url());
				
				    if(mp3data_.getDown_type().intValue() == DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_COMPLETE){
                      Log.e("download ==", "已经下载完成的MP3，不重复下载");
                      return;
				    }
				    
				    Downloader downloader1 = new Downloader(mp3_next, 1,
						    Utils.down_path + mp3_next.getNovel_id(), mp3_next.getName(),
						    0, this, mHandler);
				    downloader1.setmDownloadListener(this);
				    downloader1.startDownload();
				    mDownloader_list.add(0, downloader1);
			    }
			    // Same rule as in downNow: the entry pushed to index 1 is told to wait if it was
			    // still downloading.
			    if (mDownloader_list.size() > 1 && mDownloader_list.get(1) != null
						&& mDownloader_list.get(1).getDownState() == Downloader.DONW_SATAE_DOWNLOADING) {
				    mDownloader_list.get(1).downloadWait();
			    }

	        }
		} 

	/**
	 * Writes each queued track's name to the log, tagged with the caller's label.
	 */
	private static void  showDownloaderList(String str){
		
		Log.e("download ==", "showDownloaderList(str   str = " + str);
		for (Downloader downloader : mDownloader_list) {
			Log.e("download ==", "method = " + str+ "  剩下的下载队列中的MP3 = " + downloader.getMp3().getName());
		}		
		
	}
	@Override
	public synchronized void onDownErrorListener(Downloader downloader) {
		Log.e("download ==", "下载出错的MP3  ="
				+ downloader.getMp3().getName());
		// The failed entry is only dropped. It is not queued again and its stored state is not
		// changed here.
		mDownloader_list.remove(downloader);

	}

	@Override
	public void onDownStopListener() {

	}


	private void stopTaskThread(){
	   Log.e("download ==", "stopTaskThread() ");
	   // Only clears the flag. The running loop ends at its next check, which is at most about one
	   // 2 s sleep later.
	   isRun = false;

    }

    private void startTaskThread(){
	    Log.e("download ==", "startTaskThread() ");
	    // The flag is set before the new thread starts, so the new loop's first check passes.
	    // Replacing taskThread also makes any older loop fail its identity check.
	    isRun = true;
	    taskThread = new Thread(this);
	    taskThread.start();
    }

}
