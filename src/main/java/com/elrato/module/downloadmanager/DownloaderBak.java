/*
 * Downloads one MP3 in parallel byte-range parts into a file sized in advance, supports pause,
 * resume and stop, and starts over by itself after errors. download stores the target and starts a
 * thread for startDown, which reads the length, sizes the file and starts one DownloadThread per
 * part. Parts resume from their DownInfo rows and load the MP3 record from the DAO themselves. The
 * DAO object also serves as the monitor: paused parts wait on it, and resume and stop wake them
 * with notifyAll. canDown goes false in download and back to true when a part pauses or after a
 * part thread's closing 15-second sleep.
 */
package com.elrato.module.downloadmanager;

import android.util.Log;

import com.elrato.dao.DownInfo;
import com.elrato.dao.MP3data;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class DownloaderBak {
	private DownloadDBTools dao;
	private MP3data mMp3;
	private volatile boolean isPause = true;
	private volatile boolean isStop = true;
	private boolean canDown = true;
	private String path;
	private String local_path;
	private int fileLen;
	private int done;
	private DownFinishCallback callback;

	public interface DownFinishCallback {
		public void onFinish(DownloaderBak downloader);
	}

	public DownloaderBak(DownFinishCallback callback) {
		this.callback = callback;

		dao = DownloadDBTools.getObj();
	}

	public MP3data getMp3() {
		return mMp3;
	}

	/**
	 * Also the restart entry that downErr calls with 3 threads; it resets the flags and the total
	 * for the new round.
	 */
	public void download(MP3data mp3, final int thCount, final String local_path, final String name) {

		mMp3 = mp3;
		String path = mp3.getPlay_url();

		isStop = false;
		isPause = false;
		canDown = false;
		done = 0;
		this.path = path;
		this.local_path = local_path;
		fileLen = 0;
		new Thread() {
			public void run() {
				try {
					startDown(local_path, name, thCount);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					downErr();
				} catch (IOException e) {
					e.printStackTrace();
					downErr();
				}
			};
		}.start();
	}

	/**
	 * Runs on whichever thread failed. It stops the current round so parts still reading leave
	 * their loops at their next read, calls isDeleteDownInfo for the path, blocks this thread for
	 * 15 seconds, then starts a fresh round with 3 threads. Rounds repeat for as long as errors
	 * occur.
	 */
	private void downErr() {
		isStop = true;
		dao.isDeleteDownInfo(path, fileLen);
		try {
			Thread.sleep(15000);
			download(mMp3, 3, local_path,mMp3.getName());
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void startDown(String local_path, String name, int thCount) throws FileNotFoundException, IOException {// 获得文件的大小

		Log.i("info", path);
		URL url = new URL(UrlEcoder(path));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(10000);
		if (conn.getResponseCode() == 200) {
			fileLen = conn.getContentLength();
			conn.disconnect();
			File f = new File(local_path);
			if (!f.exists()) {
				f.mkdirs();
			}
			File file = new File(local_path, name);
			RandomAccessFile raf = new RandomAccessFile(file, "rws");
			raf.setLength(fileLen);
			raf.close();
			Log.i("info", path + "   " + fileLen);
			// Ceiling split, as in Downloader: 10 bytes over 3 parts gives 4.
			int partLen = (fileLen + thCount - 1) / thCount;
			for (int i = 0; i < thCount; i++) {
				DownloadThread dThread = new DownloadThread(url, file, partLen, i);
				dThread.start();
			}
		} else {
			// Any answer other than 200 goes straight to the restart path on this thread.
			conn.disconnect();
			downErr();
		}
	}

	/**
	 * Uses the same segment-by-segment GBK encoding as Downloader.UrlEcoder, but an encoding
	 * failure calls downErr here, and the partly built path is still returned.
	 */
	private String UrlEcoder(String url) {// 对url进行编码，上面的地址中有中文
		String path = "";
		int index = url.indexOf("/", url.indexOf("://") + 3);
		path += url.substring(0, ++index);
		int last = index;
		try {
			while ((index = url.indexOf("/", last)) != -1) {
				path += URLEncoder.encode(url.substring(last, index), "GBK").replace("+", "%20");
				path += "/";
				last = index + 1;
			}
			path += URLEncoder.encode(url.substring(last), "GBK").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			downErr();
		}
		Log.i("info", path);
		return path;
	}

	public void pause() {
		isPause = true;
	}

	public void resume() {
		isPause = false;
		synchronized (dao) {
			dao.notifyAll();
		}
	}

	/**
	 * Also wakes paused parts. Each one writes the buffer it read before pausing, then its loop
	 * condition sees isStop.
	 */
	public void stop() {
		isStop = true;
		synchronized (dao) {
			dao.notifyAll();
		}
	}

	public boolean isStop() {
		return isStop;
	}

	public boolean isPause() {
		return isPause;
	}

	public boolean canDown() {
		return canDown;
	}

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
			// The MP3 record is read fresh by path and novel id, so each part updates its own copy
			// rather than mMp3.
			DownInfo info = dao.queryByPathAndThid(path, id);
			MP3data mp3 = dao.queryByPathAndNovelId(path, mMp3.getNovel_id());
			mp3.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_DOWNLOADING);
			mp3.setSize(fileLen);
			if (info != null) {
				done += info.getDone();
			} else {
				info = new DownInfo();
				info.setPath(path);
				info.setThid(id);
				info.setDone(0);
				info.setBook_id(mp3.getNovel_id());
				dao.insertDownInfo(info);
			}
			int start = id * partLen + info.getDone();
			int end = (id + 1) * partLen - 1;
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				conn.setReadTimeout(10000);
				conn.setRequestProperty("RANGE", "bytes=" + start + "-" + end);
				RandomAccessFile raf = new RandomAccessFile(file, "rws");
				raf.seek(start);
				InputStream in = conn.getInputStream();
				byte[] buf = new byte[1024 * 10];
				int len;
				long time = System.currentTimeMillis();
				// isStop is tested after the read, so the buffer read at the moment of stopping is
				// never written.
				while ((len = in.read(buf)) != -1 && !isStop) {// 循环读取数据，直到读完或下载已停止
					// The part saves the record as paused and waits on the dao monitor until
					// resume or stop calls notifyAll, then saves it as downloading again.
					if (isPause) {
						mp3.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_PAUSE);// 暂停
						dao.updateMp3Info(mp3);
						canDown = true;
						synchronized (dao) {
							try {
								dao.wait();
								canDown = false;
								mp3.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_DOWNLOADING);
								dao.updateMp3Info(mp3);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					raf.write(buf, 0, len);
					// All parts add to done, so the addition holds the outer object's lock.
					synchronized (DownloaderBak.this) {
						done += len; // 累加下载的大小
					}
					// downErr starts a new round, so this thread stops writing.
					if (done > fileLen) {
						downErr();
						return;
					}
					info.setDone(info.getDone() + len);
					mp3.setPercentage(done);
					if (System.currentTimeMillis() - time > 2000) {// 每两秒更新一次数据库
						dao.updateDownInfo(info);
						dao.updateMp3Info(mp3);
						time = System.currentTimeMillis();
					}
				}
				in.close();
				raf.close();
				dao.updateDownInfo(info);
				dao.updateMp3Info(mp3);
				// 判断下载是否结束
				if (dao.isDeleteDownInfo(info.getPath(), fileLen)) {
					mp3.setDown_type(DownloaderTmp.DOWNLOAD_TYPE_DOWNLOAD_COMPLETE);
					dao.updateMp3Info(mp3);
					isStop = true;
					try {
						sleep(15000);
						canDown = true;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (callback != null)
						callback.onFinish(DownloaderBak.this);
				}

			} catch (IOException e) {
				e.printStackTrace();
				// Only the first failing part starts a new round; the others see it stopped.
				if (!isStop)
					downErr();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}

			}
			// Every part thread that gets here, whether finished, stopped or failed, waits 15
			// seconds and then sets canDown.
			try {
				sleep(15000);
				canDown = true;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
