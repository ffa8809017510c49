/*
 * Drives the batch-download chooser from a book's detail screen and checks, through the download
 * table, which episodes end up queued and downloaded. Each test opens book 21001 with its twelve
 * episodes. choose opens and sets the chooser, finish presses start and hands its result back to
 * the detail screen, and state reads an episode's download state, which the tests treat as 3 for
 * downloaded and 0 for untouched.
 */
package com.elrato.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;

import com.elrato.Device;
import com.elrato.dao.MP3data;
import com.elrato.module.downloadmanager.DownloadDBTools;
import com.jalsarex.activity.R;
import com.velrenex.demo.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class BatchDownloadTest {
	private BookDetail detail;

	@Before
	public void setUp() throws Exception {
		Device.startServer();
		Device.reset();
		Device.launch();
		detail = BookDetailTest.open(21001, "星河剑仙");
		ListView list = BookDetailTest.list(detail);
		// Fourteen rows are the twelve episodes plus the refresh header and the book header.
		Device.waitFor(() -> list.getCount() == 14);
	}

	@After
	public void tearDown() throws Exception {
		Device.finish();
	}

	/** Opens BatchDownload from the title bar's batch button and sets its four wheels and its bar. */
	private BatchDownload choose(int start, int progress) throws Exception {
		Button batch = (Button) detail.findViewById(R.id.batch_download_title_btn);
		assertEquals("批量下载", batch.getText());
		batch.performClick();
		// Only peeked here, so finish can still take the same request when it returns the result.
		Intent intent = shadowOf(detail).peekNextStartedActivityForResult().intent;
		BatchDownload chooser = Device.start(intent);
		int[] ids = { R.id.year, R.id.month, R.id.day, R.id.hour };
		for (int i = 0; i < 4; i++)
			((WheelView) chooser.findViewById(ids[i])).setCurrentItem(start / (int) Math.pow(10, 3 - i) % 10);
		SeekBar bar = (SeekBar) chooser.findViewById(R.id.seekbar_sections);
		bar.setProgress(progress);
		// setProgress alone does not send the stop-tracking callback a lifted finger would, so it
		// is called here.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		return chooser;
	}

	private void finish(BatchDownload chooser) {
		chooser.findViewById(R.id.batch_download_start).performClick();
		assertTrue(chooser.isFinishing());
		// Robolectric does not pass results between activities on its own, so the chooser's code
		// and data are delivered to the detail screen explicitly.
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
				shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

	private static int state(int episode) {
		return DownloadDBTools.getObj().queryMp3ByID(21001).get(episode).getDown_type();
	}

	@Test
	public void theChosenEpisodesQueueAndAWrongChoiceIsRefused() throws Exception {
		BatchDownload zero = choose(0, 0);
		zero.findViewById(R.id.batch_download_start).performClick();
		assertEquals("当前小说没有0集，请重新选择", ShadowToast.getTextOfLatestToast());
		// A refused start leaves the chooser open.
		assertFalse(zero.isFinishing());

		finish(choose(10, 0));
		assertEquals("请选择正确的下载数量", ShadowToast.getTextOfLatestToast());

		finish(choose(3, 0));
		// Episodes 3 to 7 sit at indices 2 to 6; their neighbours at indices 1 and 7 must stay
		// untouched.
		Device.waitFor(() -> state(2) == 3 && state(6) == 3);
		assertEquals(0, state(1));
		assertEquals(0, state(7));

		// episodes 8 to 12 end at the book's last episode
		Button batch = (Button) detail.findViewById(R.id.batch_download_title_btn);
		// While a batch runs the button offers cancelling instead, so the next choice waits for
		// the batch label to come back.
		Device.waitFor(() -> "批量下载".equals(batch.getText().toString()) && batch.isEnabled());
		finish(choose(8, 0));
		Device.waitFor(() -> state(7) == 3 && state(11) == 3);
	}

	@Test
	public void cancellingStopsAndForgetsTheBooksDownloads() throws Exception {
		String port = System.getProperty("http.proxyPort");
		try {
			// The old proxy port is restored in finally so later tests keep the setting they
			// started with.
			System.setProperty("http.proxyPort", Device.silentPort());
			finish(choose(1, 0));
			Button batch = (Button) detail.findViewById(R.id.batch_download_title_btn);
			Device.waitFor(() -> "取消下载".equals(batch.getText().toString()) && batch.isEnabled());
			batch.performClick();
			Device.waitFor(() -> "批量下载".equals(batch.getText().toString()) && batch.isEnabled());
			for (MP3data mp3 : DownloadDBTools.getObj().queryMp3ByID(21001))
				assertEquals(0, (int) mp3.getDown_type());
			// Cancelling must also leave no unfinished downloads anywhere in the table.
			assertTrue(DownloadDBTools.getObj().queryAllUnDown().isEmpty());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}
}
