/*
 * Downloads one MP3 over HTTP in several parallel byte-range parts into a file sized in advance,
 * saving progress so each part can resume. startDownload saves the record as downloading and
 * starts a thread that runs startDown. startDown reads the length with one request, checks free
 * space, sizes the file and starts one DownloadThread per part. Each part resumes from its own
 * DownInfo row, adds to the shared done total, saves progress every two seconds and checks for
 * completion when its stream ends. stop and downloadWait set volatile flags that parts check
 * before each write; failures go to startDownErr or downErr, and results reach the listener.
 */
package com.elrato.module.downloadmanager;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.elrato.dao.DownInfo;
import com.elrato.dao.MP3data;
import com.elrato.utils.SDcardUtils;
import com.elrato.utils.UrlUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class Downloader {
	private static final String TAG = "-Downloader-";
	/**
	 * Values for mDownState: DOWNLOADING is set by startDownload, and WAIT is set by a part that
	 * left its loop after downloadWait.
	 */
	public static final int DONW_SATAE_WAIT = 1;//下载中的MP3在等待队列中，准备下载
	public static final int DONW_SATAE_DOWNLOADING = 0; //正在下载
	private DownloadDBTools dao;
	private MP3data m_mp3;
	/**
	 * Set by stop, by the retry paths once they give up, and by a part that finds the file
	 * complete; the constructor and startDownload clear it.
	 */
	private volatile boolean mIsStop = true;// 下载失败或者暂停
	private volatile boolean mIsWait = true; //在等待队列中
	private String mPath;
	private String mLocal_path;
	/**
	 * Taken from the first response's Content-Length; the file size, the part split and the 2%
	 * check all use it.
	 */
	private int mFileLen;
	/**
	 * Bytes written across all parts, including bytes saved by earlier runs; part threads change
	 * it only through addDone.
	 */
	private int done;
	private  int mThCount;//线程数目
	private  int mDownState;// 下载中  0 表示正在下载 ； 1 表示等待
	private DownloadListenerImp mDownloadListener;
	private DownloadService mContext;
	private Handler mHandler;
	/**
	 * Part threads check and set this so the can-play broadcast follows a write past 2% rather
	 * than every write; startDownload clears it.
	 */
	private boolean isSended = false;
	private int  mCount = 0;
	private int mCount_1 = 0;
	/**
	 * The outer object, which DownloadThread passes to the listener and uses for setDownState.
	 */
	private Downloader mInstance = this;
	
	/**
	 * Only stores settings and clears flags; nothing is fetched until startDownload, which takes
	 * the file name from m_mp3.
	 */
	public Downloader(MP3data m_mp3,int thCount,String  local_path,String name,int state,DownloadService mContext,Handler handler) {
		this.mContext = mContext;
		this.mDownState = state;
		this.mHandler = handler;
		dao = DownloadDBTools.getObj();
		this.m_mp3 = m_mp3;

		// Kept raw as mPath; part threads look up their saved DownInfo rows by this string and
		// their thread id.
		String path = m_mp3.getPlay_url();
		isSended = false;
		mIsStop = false;
		mIsWait = false;
		done = 0;
		this.mThCount = thCount;
		mPath = path;
		mLocal_path = local_path;
		mFileLen = 0;
	}
	
	/**
	 * 开始下载
	 */
	public void  startDownload(){
		// The record is saved as downloading before any network work. done restarts at 0 because
		// each part adds its saved bytes back when it starts.
		setDownState(DONW_SATAE_DOWNLOADING);
		m_mp3.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_DOWNLOADING);
		dao.updateMp3Info(m_mp3);
		mIsStop = false;
		mIsWait = false;
		isSended = false;
		done = 0;	
		mCount = 0;
		mCount_1 = 0;
		new Thread(){
			public void run() {
				 // Every failure to start, a bad URL or a file that can't be made included, goes
				 // through startDownErr, which retries and then gives up with down_type 6.
				 try {
					startDown(mLocal_path,m_mp3.getName(),mThCount);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					startDownErr();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					startDownErr();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					startDownErr();
				} catch (IOException e) {
					e.printStackTrace();
					startDownErr();
				}
			};	
		}.start();
		
		Log.e("download ==", "mp3name ="+m_mp3.getName()+"startDownload ()...");
		
	}
	
	public MP3data getMp3(){
		return m_mp3;
	}

	/**
	 * mCount rises twice per attempt, here and inside the thread. After a first failure at most
	 * two retries run: 0 to 2, then 2 to 4, then give up. startDownload resets it.
	 */
	private void startDownErr() {
		//重试三次
		if (mCount < 3) {
			mCount++;
			Log.i("download ==", "下载开始时候出错 mCount = "+mCount);
			new Thread() {
				public void run() {
					try {
						mCount++;
						startDown(mLocal_path,m_mp3.getName(),mThCount);
					} catch (Exception e) {
						e.printStackTrace();
						startDownErr();
					}
				};
			}.start();
		} else {
			mIsStop = true;
			m_mp3.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_ERROR);
			dao.updateMp3DownType(m_mp3);
			if (mDownloadListener != null) {
				mDownloadListener.onDownErrorListener(this);
			}
		}
	}
	/***
	 * 下载中出错，重试三次
	 */
	private void downErr(DownloadThread part) {
		// Runs on the failing part thread and retries that part alone there, synchronously.
		// mCount_1 is shared by all part threads, so three failures in total, from any threads, end
		// the download.
		if (mCount_1 < 3) {
			mCount_1++;
			Log.i("download ==", "下载中出错 mCount_1 = "+mCount_1);
			try {
				 new DownloadThread(part.url, part.file, part.partLen, part.id).run();
			} catch (Exception e) {
				e.printStackTrace();	
				downErr(part);
			}
		} else {
			mIsStop = true;
			m_mp3.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_ERROR);
			dao.updateMp3DownType(m_mp3);
			if (mDownloadListener != null) {
				 mDownloadListener.onDownErrorListener(this);
			}
		}
	}
	
	/**
	 * Runs on a worker thread. If the SD card lacks room, the record is marked as an error and the
	 * listener is told, with no retry. Otherwise the file is grown to full length so parts can
	 * write at their own offsets in any order.
	 */
	private void startDown(String local_path, String name, int thCount) throws MalformedURLException, UnsupportedEncodingException, FileNotFoundException, IOException {// 获得文件的大小

		Log.i("info", "mPath  = "+mPath);
		URL url = new URL(UrlUtil.encodeUrl(UrlEcoder(mPath)));
		Log.i("info", "URL url = new URL(UrlEcoder(mPath)); = "+url);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(30000);
		if (conn.getResponseCode() == 200) {
			mFileLen  = conn.getContentLength();
			conn.disconnect();
			Log.i("download ==", "mFileLen = "+mFileLen);
			if (!SDcardUtils.isAvailSize( mFileLen)) {// 内存不足
				// The Toast is posted through mHandler rather than shown from this worker thread.
				mHandler.post(new Runnable() {// UI线程
					@Override
					public void run() {
						Toast.makeText(mContext, "内存不足，请先清理内存后再试！", Toast.LENGTH_SHORT).show();
					}
				});
				m_mp3.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_ERROR);
				dao.updateMp3DownType(m_mp3);
				if (mDownloadListener != null) {
					 mDownloadListener.onDownErrorListener(this);
				}
			} else {// 占位
				File f = new File(local_path);
				if (!f.exists()) {
					f.mkdirs();
				}
				File file = new File(local_path, name);
				RandomAccessFile raf = new RandomAccessFile(file, "rws");
				raf.setLength(mFileLen);
				raf.close();
				Log.i("info", "获得文件总大小成功  mpath = " + mPath + "  文件大小 =  " + mFileLen);
				// 开启多条线程下载
				int partLen = (mFileLen + thCount - 1) / thCount;
				for (int i = 0; i < thCount; i++) {
					DownloadThread dThread = new DownloadThread(url, file, partLen, i);
					dThread.start();
				}
			}
		} else {
			// Any other answer fails the start, as a failed connection does.
			conn.disconnect();
			throw new IOException("HTTP " + conn.getResponseCode() + ": " + mPath);
		}
	}
   /***
    * url编码
    * @param url
    * @return
    * @throws UnsupportedEncodingException
    */
	private String UrlEcoder(String url) throws UnsupportedEncodingException {// 对url进行编码，上面的地址中有中文
		String path = "";
		int index = url.indexOf("/", url.indexOf("://") + 3);
		path += url.substring(0, ++index);
		int last = index;
		while ((index = url.indexOf("/", last)) != -1) {
			path += URLEncoder.encode(url.substring(last, index), "GBK").replace("+", "%20");
			path += "/";
			last = index + 1;
		}
		path += URLEncoder.encode(url.substring(last), "GBK").replace("+", "%20");
		Log.i("info", path);
		return path;
	}
	
	/** Adds to the total of all parts, which their threads share. */
	private synchronized void addDone(int bytes) {
		done += bytes;
	}

	/**
	 * Only sets the flag; each part sees it at its next read, marks the record not started with
	 * percentage 0 and leaves its loop.
	 */
	public void stop(){
		mIsStop = true;
		Log.e("download ==", "downloader .stop()   m_mp3 = "+m_mp3.getName());
	}
	/**
	 * 等待 为了让新的MP3下载
	 */
	public void  downloadWait(){
		Log.e("download ==", "downloader .downloadWait()");
		mIsWait = true;
	}
	
	public boolean isStop(){
		return mIsStop;
	}

	public int getDownState() {
		return mDownState;
	}

	public void setDownState(int state) {
		this.mDownState = state;
	}

	public DownloadListenerImp getmDownloadListener() {
		return mDownloadListener;
	}

	public void setmDownloadListener(DownloadListenerImp listener) {
		this.mDownloadListener = listener;
	}

	/**
	 * Fetches one byte range, from id*partLen to (id+1)*partLen-1, skipping what its DownInfo row
	 * says it already wrote.
	 */
	private final class DownloadThread extends Thread {// DownloadThread类
		private URL url;
		private File file;
		private int partLen;
		private int id;

		public DownloadThread(URL url, File file, int partLen, int id) {// 构造函数
			this.url = url;
			this.file = file;
			this.partLen = partLen;
			this.id = id;
		}

		@Override
		public void run() {
			
			Log.e("download ==", "downloader run()....");
			DownInfo info = dao.queryByPathAndThid(mPath, id);
			// Each part start also resets the size and type on the shared MP3 record and saves it.
			m_mp3.setSize(mFileLen);
			m_mp3.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_DOWNLOADING);
			dao.updateMp3Info(m_mp3);
			// A saved row adds its bytes back to the shared total. A missing row is inserted at 0
			// so later saves have a row to update.
			if (info != null) {
				addDone(info.getDone());
			} else {
				info = new DownInfo();
				info.setPath(mPath);
				info.setThid(id);
				info.setDone(0);
				info.setBook_id(m_mp3.getNovel_id());
				dao.insertDownInfo(info);
			}
			// With partLen 4, part 1 with 2 saved bytes asks for bytes=6-7 and seeks to 6, so the
			// file position and the range start match.
			int start = id * partLen + info.getDone();
			int end = (id + 1) * partLen - 1;
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				Log.i("NET_LOG", "url = " + url);
				Log.i("NET_LOG", " SDCARD_URL = " + file.getAbsolutePath());
				conn.setReadTimeout(30000);
				// The range end is inclusive, so a part with nothing saved asks for exactly
				// partLen bytes.
				conn.setRequestProperty("RANGE", "bytes=" + start + "-" + end);
				RandomAccessFile raf = new RandomAccessFile(file, "rws");
				raf.seek(start);
				InputStream in = conn.getInputStream();
				int contentlenth = conn.getContentLength();
				Log.i("download ==", "\"bytes=\" + start + \"-\" + end = bytes="+start + "-" + end);
				Log.i("download ==", "contentlenth = "+contentlenth);
				byte[] buf = new byte[1024 * 10];
				int len;
				long time = System.currentTimeMillis();
				// The flags are checked after a read but before its write, so the buffer read when
				// stopping is dropped and info still matches what is in the file.
				while ((len = in.read(buf)) != -1) {// 循环读取数据
					if (mIsStop) {
						Log.e("download ==", "准备清除下载任务，停止了正在下载的MP3 MP3name = "+m_mp3.getName());
						m_mp3.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_NO_START);
						m_mp3.setPercentage(0);
						break;
					} else if (mIsWait) {
						m_mp3.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_WAIT);// 等待
						mInstance.setDownState(DONW_SATAE_WAIT);
						Log.e("download ==", "将任务暂停，放到等待队列 ，停止了正在下载的MP3 MP3name = "+m_mp3.getName());
						break;
					}
					raf.write(buf, 0, len);
					addDone(len); // 累加下载的大小
					// done is the total of all parts; info counts this part's bytes, its resume offset.
					info.setDone(info.getDone() + len);
					m_mp3.setPercentage(done);
					// 100L keeps the product in long: 30 of 1000 bytes gives 3, which is above 2,
					// so the broadcast fires.
					if (done*100L/mFileLen>2 && !isSended) {//下载超过2%
						Log.e("download ==", "下载百分比 >5% 发送广播，MP3name = "+m_mp3.getName()+"m_mp3.id = "+m_mp3.getId());
						isSended = true;
						Intent intent = new Intent();
						intent.setAction("com.elrato.downloadservice.canplay");
						intent.putExtra("mp3_id", m_mp3.getId());
						mContext.sendBroadcast(intent);// 下载的MP3可以播放广播
					}
					if (System.currentTimeMillis() - time > 2000) {// 每两秒更新一次数据库
						dao.updateDownInfo(info);
						dao.updateMp3Info(m_mp3);
						Log.e("download ==", "1 dao.updateMp3Info(m_mp3);  mp3="+m_mp3.getName());
						time = System.currentTimeMillis();
					}
				}

				// Reached both at end of stream and after a stop or wait break, so progress is
				// saved before the thread leaves.
				in.close();
				raf.close();
				dao.updateDownInfo(info);
				dao.updateMp3Info(m_mp3);
				Log.e("download ==", "2 dao.updateMp3Info(m_mp3);  mp3="+m_mp3.getName());
				// 判断下载是否结束
				if (dao.isDeleteDownInfo(info.getPath(), mFileLen)) {
					m_mp3.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_COMPLETE);
					dao.updateMp3Info(m_mp3);
					Log.e("download ==", "3 dao.updateMp3Info(m_mp3);  mp3="+m_mp3.getName());
					if (mDownloadListener != null) {
						mDownloadListener.onDownCompleteListener(mInstance);
					}
					
					mIsStop = true;
				}

			} catch (IOException e) {
				e.printStackTrace();
				// The part resumes from its saved record, and its bytes leave the total until then.
				dao.updateDownInfo(info);
				addDone(-info.getDone());
				downErr(this);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}

			}
		}
	}
}
