/*
 * Tests the playback service through static MusicService calls, the detail screen's play buttons
 * and the mini player window, whose private fields are read by reflection through Device.field.
 * The episodes served for book 21001 last 60 seconds. Idling the main looper past that ends an
 * episode and lets the service move on to the next one, once that one is downloaded. The tests
 * cover the notification, play, pause, seek and next, calls made with nothing loaded, and
 * streaming without a download record. They also cover auto-cleanup of a finished episode, pausing
 * for a phone call, offline playback of downloaded episodes only, and the sleep timer.
 */
package com.elrato.module.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elrato.Device;
import com.elrato.details.BookDetail;
import com.elrato.details.BookDetailTest;
import com.elrato.framework.ElraToMainActivity;
import com.elrato.logic.MainApp;
import com.elrato.module.downloadmanager.DownloadDBTools;
import com.elrato.utils.Utils;
import com.jalsarex.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
	private ElraToMainActivity main;

	@Before
	public void setUp() throws Exception {
		Device.startServer();
		Device.reset();
		main = Device.launch();
	}

	@After
	public void tearDown() throws Exception {
		Device.finish();
	}

	private static String current() {
		// Calls getName() on the current episode, so it can only be used after playback has
		// started.
		return MusicService.getCurrentPlayingMp3().getName();
	}

	@Test
	public void anEpisodePlaysOnceDownloadedWithTheMiniPlayerAndTheNotification() throws Exception {
		BookDetail detail = BookDetailTest.play(21001, "星河剑仙", 0);
		// Keeps the wake lock so the test can check at the end that the service releases it.
		android.os.PowerManager.WakeLock lock = org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock();
		assertEquals("第001集.mp3", current());
		Notification playing = shadowOf(Device.service(MusicService.class)).getLastForegroundNotification();
		assertEquals("正在播放：第001集.mp3", playing.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		MusicPopWindow pop = (MusicPopWindow) Device.field(MusicService.class, "mPop");
		TextView name = (TextView) Device.field(pop, "tv_name");
		Device.waitFor(() -> name.getText().length() > 0);
		// The total-time label shows the 60-second episode as 01:00.
		assertEquals("01:00", ((TextView) Device.field(pop, "tv_all_time")).getText());

		Button playButton = (Button) Device.field(pop, "btn_play");
		// The same button pauses and then resumes, and isPause and isPlay must flip together.
		playButton.performClick();
		Device.waitFor(() -> MusicService.isPause() && !MusicService.isPlay());
		playButton.performClick();
		Device.waitFor(() -> !MusicService.isPause() && MusicService.isPlay());
		MusicService.seekTo(30000);
		Device.waitFor(() -> MusicService.getCurrentPosition() >= 30000);

		((Button) Device.field(pop, "btn_next")).performClick();
		// The next button moves playback to index 1, the second episode.
		Device.waitFor(() -> MusicService.isPlay() && MusicService.getWhichMusic() == 1);
		assertEquals("第002集.mp3", current());
		Button hide = (Button) Device.field(pop, "btn_hide");
		hide.performClick();
		// Hiding the mini player relabels its button so it can show the player again.
		assertEquals("显示播放", hide.getText());
		// a dismissed mini player stops refreshing; the service lets the CPU sleep once it ends
		Thread refresh = (Thread) Device.field(pop, "update_ui");
		pop.dismiss();
		refresh.join(3000);
		assertFalse(refresh.isAlive());
		// Finishing ends the service, which must release the wake lock it took at the start.
		Device.finish();
		assertFalse(lock.isHeld());
	}

	@Test
	public void nextAndPreviousWithNothingLoadedDoNothing() throws Exception {
		MusicService.playNext(main);
		MusicService.playUp(main);
		// Runs the service intents that the two calls queued. Two seconds later, nothing may be
		// playing.
		Device.deliverServices();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(MusicService.isPlay());
	}

	@Test
	public void episodesWithNoDownloadRecordStreamSeekAndAdvance() throws Exception {
		// Auto-cleanup is on here. The book 21003 episode list is parsed from the server page and
		// has no download rows.
		MainApp.getInst().getSharedPreferences().edit().putBoolean("autocleanup", true).commit();
		String url = "http://tm2.audiostory.example/book/21003.htm";
		java.util.ArrayList<com.elrato.dao.MP3data> episodes = new com.elrato.utils.DataParse(main)
				.parseNovelDetails(com.elrato.net.HttpHelper.doGet(url, null)).getMp3_list();
		MusicService.playMusic(main, episodes, 1, url);
		Device.waitFor(() -> MusicService.isPlay() && MusicService.getWhichMusic() == 1);
		// A streamed episode reports a buffer of 0.
		assertEquals(0, MusicService.getBuffer());
		MusicService.seekTo(20000);
		Device.waitFor(() -> MusicService.getCurrentPosition() >= 20000);
		// From 20 seconds, 41 more reach 61, which is past the 60-second end, so the service moves
		// on to index 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
		Device.waitFor(() -> MusicService.isPlay() && MusicService.getWhichMusic() == 2);

		// a restarted service has nothing loaded, though its list stays
		Device.finish();
		org.robolectric.Robolectric.buildService(MusicService.class).create();
		assertEquals(null, MusicService.getCurrentPlayingMp3());
	}

	@Test
	public void theNextEpisodePlaysWhenOneEndsAndAutoCleanupDeletesTheOneBefore() throws Exception {
		BookDetailTest.play(21001, "星河剑仙", 0);
		File first = new File(Utils.down_path + "21001", "第001集.mp3");
		assertTrue(first.exists());
		// For each following episode: wait until it is downloaded (type 3), idle 61 seconds so the
		// current 60-second one ends, then expect the service to be playing it.
		for (int next = 1; next <= 2; next++) {
			int which = next;
			Device.waitFor(() -> DownloadDBTools.getObj().queryMp3ByID(21001).get(which).getDown_type() == 3);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
			Device.waitFor(() -> MusicService.isPlay() && MusicService.getWhichMusic() == which);
		}
		// After two advances, the first episode's file is deleted and its row is reset to type 0.
		assertFalse(first.exists());
		assertEquals(0, (int) DownloadDBTools.getObj().queryMp3ByID(21001).get(0).getDown_type());
	}

	@Test
	public void aRingingCallPausesAndHangingUpResumes() throws Exception {
		BookDetailTest.play(21001, "星河剑仙", 0);
		TelephonyManager tm = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
		android.media.MediaPlayer player = (android.media.MediaPlayer) Device.field(MusicService.class, "player");
		// A ringing call state pauses the player, and the idle state resumes it.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		Device.waitFor(() -> !player.isPlaying());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		Device.waitFor(() -> player.isPlaying());
	}

	@Test
	public void offlineOnlyADownloadedEpisodePlays() throws Exception {
		BookDetail detail = BookDetailTest.play(21001, "星河剑仙", 0);
		MusicService.stopMusic(detail);
		Device.waitFor(() -> !MusicService.isPlay());
		// Offline, an episode without a download gives the network-unavailable toast, while the
		// downloaded episode 0 still plays.
		Device.offline();
		ListView list = BookDetailTest.list(detail);
		Device.waitFor(() -> DownloadDBTools.getObj().queryMp3ByID(21001).get(1).getDown_type() == 3);
		Device.waitFor(() -> BookDetailTest.row(list, 2) != null);
		BookDetailTest.row(list, 2).findViewById(R.id.playbtn).performClick();
		assertEquals(detail.getString(R.string.errcode_network_unavailable), ShadowToast.getTextOfLatestToast());
		Device.waitFor(() -> BookDetailTest.row(list, 0) != null);
		BookDetailTest.row(list, 0).findViewById(R.id.playbtn).performClick();
		Device.waitFor(() -> MusicService.isPlay() && MusicService.getWhichMusic() == 0);
	}

	@Test
	public void theSleepTimerPausesPlaybackAfterTheChosenTime() throws Exception {
		// With timing on and progress 25, the test expects the pause to be scheduled 3600000 ms
		// ahead.
		MainApp.getInst().getSharedPreferences().edit().putBoolean("timing", true).putInt("seekbarprogress", 25).commit();
		BookDetailTest.play(21001, "星河剑仙", 0);
		// the service's java.util.Timer runs on the wall clock: read its task and run it when due
		java.util.Timer timer = (java.util.Timer) Device.field(MusicService.class, "timer");
		Object queue = Device.field(timer, "queue");
		// java.util.Timer keeps its tasks in a heap array that starts at index 1, so element [1]
		// is the earliest task due.
		java.util.TimerTask task = ((java.util.TimerTask[]) Device.field(queue, "queue"))[1];
		long due = (Long) Device.field(task, "nextExecutionTime") - System.currentTimeMillis();
		// Allows up to 10 seconds of elapsed test time between scheduling and this check.
		assertTrue(due > 3590000 && due <= 3600000);
		// Running the task directly must pause playback.
		task.run();
		Device.waitFor(() -> MusicService.isPause() && !MusicService.isPlay());
	}
}
