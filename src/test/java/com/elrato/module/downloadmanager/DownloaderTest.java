/*
 * Exercises the episode downloaders for book 21002, both through the detail screen's download
 * buttons and by calling them directly. The cases are resuming from a partial file, queueing
 * behind a running download, failure on a broken connection or a missing url, refusal when storage
 * is full, and the two-part, DownloaderTmp and DownloaderBak paths. Progress is observed through
 * an episode row's button label and through the stored down type. These tests pair the labels with
 * types 0 (下载), 4 (等待) and 6 (出错), and wait for 3 as the finished state. Proxy-port changes are
 * undone in finally blocks so that later tests reach the server normally.
 */
package com.elrato.module.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;

import com.elrato.Device;
import com.elrato.dao.DownInfo;
import com.elrato.dao.MP3data;
import com.elrato.details.BookDetail;
import com.elrato.details.BookDetailTest;
import com.elrato.utils.Utils;
import com.jalsarex.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
	private BookDetail detail;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		Device.startServer();
		Device.reset();
		Device.launch();
		detail = BookDetailTest.open(21002, "山海行记");
		list = BookDetailTest.list(detail);
		Device.waitFor(() -> list.getCount() == 8 && BookDetailTest.row(list, 1) != null);
	}

	@After
	public void tearDown() throws Exception {
		Device.finish();
	}

	/**
	 * Returns an empty string while the row is not laid out, so waitFor keeps polling instead of
	 * failing on a null row.
	 */
	private String label(int episode) {
		android.view.View row = BookDetailTest.row(list, episode);
		return row == null ? "" : ((Button) row.findViewById(R.id.downloadbtn)).getText().toString();
	}

	/**
	 * Indexes the book's rows by position, relying on queryMp3ByID returning them in episode
	 * order.
	 */
	private static MP3data stored(int episode) {
		return DownloadDBTools.getObj().queryMp3ByID(21002).get(episode);
	}

	@Test
	public void aStoppedDownloadResumesFromTheBytesItHas() throws Exception {
		MP3data mp3 = stored(1);
		File file = new File(Utils.down_path + "21002", "第001集.mp3");
		file.getParentFile().mkdirs();
		// Pre-writes 10000 bytes of a fill value and a thread-0 progress row claiming those bytes,
		// as if an earlier download had stopped there.
		byte[] had = new byte[10000];
		java.util.Arrays.fill(had, (byte) 0x55);
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			raf.write(had);
		}
		DownloadDBTools.getObj().insertDownInfo(new DownInfo(null, mp3.getPlay_url(), 0, had.length, 21002));

		BookDetailTest.row(list, 1).findViewById(R.id.downloadbtn).performClick();
		Device.waitFor(() -> "完成".equals(label(1)));
		byte[] bytes = Files.readAllBytes(file.toPath());
		// The whole episode is 45000 bytes, and the first 10000 must keep the fill value rather
		// than being fetched again.
		assertEquals(45000, bytes.length);
		assertEquals(0x55, bytes[9999]);
		// the rest came by a range request: the server's silent frames of 72 bytes
		assertEquals((byte) 0xFF, bytes[10008]);
		assertEquals((byte) 0xE3, bytes[10009]);
		// A finished download removes its progress row.
		assertNull(DownloadDBTools.getObj().queryByPathAndThid(mp3.getPlay_url(), 0));
	}

	@Test
	public void aDownloadWaitsBehindAnotherAndCanBeTakenOffTheQueue() throws Exception {
		String port = System.getProperty("http.proxyPort");
		try {
			System.setProperty("http.proxyPort", Device.silentPort());
			BookDetailTest.row(list, 0).findViewById(R.id.downloadbtn).performClick();
			// The first download hangs at 0% on the silent port, so it stays running and keeps the
			// downloader busy.
			Device.waitFor(() -> DownloadService.isDownloading() && "0%".equals(label(0)));
			BookDetailTest.row(list, 1).findViewById(R.id.downloadbtn).performClick();
			// A second request made while one is running is queued: its label reads 等待 and its
			// stored type is 4.
			Device.waitFor(() -> "等待".equals(label(1)));
			assertEquals(4, (int) stored(1).getDown_type());
			// Clicking a waiting episode takes it off the queue. Its type goes back to 0, and only
			// the running downloader stays in the list.
			BookDetailTest.row(list, 1).findViewById(R.id.downloadbtn).performClick();
			Device.waitFor(() -> "下载".equals(label(1)) && DownloadService.getDownloaderList().size() == 1);
			assertEquals(0, (int) stored(1).getDown_type());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void aFailingDownloadShowsAnError() throws Exception {
		String port = System.getProperty("http.proxyPort");
		// Port 1 makes the connection fail, so the download ends in the error state, with label 出错
		// and type 6.
		System.setProperty("http.proxyPort", "1");
		try {
			BookDetailTest.row(list, 0).findViewById(R.id.downloadbtn).performClick();
			Device.waitFor(() -> "出错".equals(label(0)));
			assertEquals(6, (int) stored(0).getDown_type());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void aDownloadInTwoPartsCompletes() throws Exception {
		MP3data mp3 = stored(4);
		// Starts a downloader directly with two parts. Byte 22536 lies in the second half of the
		// 45000 bytes, so the check reaches past the first part.
		new Downloader(mp3, 2, Utils.down_path + "21002", mp3.getName(), 0, Device.service(DownloadService.class),
				new android.os.Handler(android.os.Looper.getMainLooper())).startDownload();
		Device.waitFor(() -> stored(4).getDown_type() == 3);
		byte[] bytes = Files.readAllBytes(new File(Utils.down_path + "21002", mp3.getName()).toPath());
		assertEquals(45000, bytes.length);
		assertEquals((byte) 0xFF, bytes[22536]);
	}

	@Test
	public void aMissingEpisodeFailsItsDownload() throws Exception {
		MP3data missing = stored(5);
		// Points the stored episode at a url the server does not have and saves it, so the
		// download service fails on it with type 6.
		missing.setPlay_url(missing.getPlay_url().replace(".mp3", "-gone.mp3"));
		DownloadDBTools.getObj().updateMp3Info(missing);
		DownloadService.startDownloadNow(detail, missing);
		Device.waitFor(() -> stored(5).getDown_type() == 6);

		// A DownloaderTmp on the same missing url must end with canDown() true after its failure.
		DownloaderTmp tmp = new DownloaderTmp(null);
		tmp.download(missing.getPlay_url(), Utils.tmp_path, "gone.mp3", 5);
		Device.waitFor(tmp::canDown);
	}

	@Test
	public void noFreeSpaceRefusesTheDownload() throws Exception {
		// Registers 1<<20 blocks with none free or available on external storage. The free-space
		// check therefore refuses with a toast, and the type stays 0.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 0, 0);
		BookDetailTest.row(list, 0).findViewById(R.id.downloadbtn).performClick();
		assertEquals("SD卡剩余空间不足！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, (int) stored(0).getDown_type());
	}

	@Test
	public void theAlternativeDownloadersFetchFromTheServerToo() throws Exception {
		// One-element arrays hold the values the anonymous callback writes, because captured
		// locals must be effectively final. tmp[0] is read inside the callback because it is
		// assigned only after the callback is built.
		File[] finished = new File[1];
		DownloaderTmp[] tmp = new DownloaderTmp[1];
		boolean[] stopWhileRunning = {true};
		tmp[0] = new DownloaderTmp(new DownloaderTmp.DownloadCallback() {
			@Override
			public void onPercentageChange(int percentage, int which) {
				// Records whether the downloader reported itself stopped while it was still
				// sending progress, which it must not.
				stopWhileRunning[0] = tmp[0].isStop();
			}

			@Override
			public void onFinish(DownloaderTmp downloader) {
				finished[0] = new File(Utils.tmp_path, "tmp.mp3");
			}
		});
		tmp[0].download(stored(2).getPlay_url(), Utils.tmp_path, "tmp.mp3", 2);
		Device.waitFor(() -> finished[0] != null);
		assertEquals(45000, finished[0].length());
		assertFalse(stopWhileRunning[0]);
		// Calling stop() after completion still marks the downloader as stopped.
		tmp[0].stop();
		assertTrue(tmp[0].isStop());

		// DownloaderBak with two parts writes straight into the book folder and marks the row as
		// done.
		new DownloaderBak(null).download(stored(3), 2, Utils.down_path + "21002", "第003集.mp3");
		Device.waitFor(() -> stored(3).getDown_type() == 3);
		assertEquals(45000, new File(Utils.down_path + "21002", "第003集.mp3").length());
	}
}
