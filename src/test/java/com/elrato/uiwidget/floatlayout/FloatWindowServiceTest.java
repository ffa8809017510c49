/*
 * Checks the floating windows of FloatWindowService, found by scanning the views that the
 * Robolectric window manager shadow holds. Clicking the small float replaces it with a player
 * window. In that window, play toggles pause and play, next moves to track 1, home brings
 * ElraToMainActivity to the front and hide returns to the small float. Stopping the service
 * removes its windows. With nothing loaded, next leaves MusicService without a current track and
 * the service keeps running.
 */
package com.elrato.uiwidget.floatlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.elrato.Device;
import com.elrato.details.BookDetail;
import com.elrato.details.BookDetailTest;
import com.elrato.framework.ElraToMainActivity;
import com.elrato.module.player.MusicService;
import com.jalsarex.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowServiceTest {

	@Before
	public void setUp() throws Exception {
		Device.startServer();
		Device.reset();
	}

	@After
	public void tearDown() throws Exception {
		Device.finish();
	}

	/** The floating window, among those over all the app's screens, that holds the view. */
	private static View window(int id) {
		// Scans every view added to the window manager and returns the first one that contains the
		// id. A null result means no window holding that view is shown.
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())
			if (v.findViewById(id) != null)
				return v;
		return null;
	}

	@Test
	public void withNothingLoadedNextDoesNothing() throws Exception {
		Device.launch();
		// The small float opens the player window, whose next button is then clicked with no book
		// loaded.
		window(R.id.small_float).findViewById(R.id.small_float).performClick();
		window(R.id.next_btn).findViewById(R.id.next_btn).performClick();
		Device.deliverServices();
		assertNull(MusicService.getCurrentPlayingMp3());
		assertNotNull(Device.service(FloatWindowService.class));
	}

	@Test
	public void theFloatingButtonOpensAPlayerThatControlsPlayback() throws Exception {
		ElraToMainActivity main = Device.launch();
		// Starts playing book 21001 from track 0, so the player window has something to control.
		BookDetail detail = BookDetailTest.play(21001, "星河剑仙", 0);
		window(R.id.small_float).findViewById(R.id.small_float).performClick();
		// Opening the player removes the small float.
		assertNull(window(R.id.small_float));
		Button play = (Button) window(R.id.play_btn).findViewById(R.id.play_btn);
		// While a track plays, the button shows its pause label. After a click it shows its play
		// label once MusicService reports paused.
		assertEquals("暂停", play.getText());
		play.performClick();
		Device.waitFor(() -> MusicService.isPause() && !MusicService.isPlay());
		assertEquals("播放", play.getText());
		play.performClick();
		Device.waitFor(() -> MusicService.isPlay());

		window(R.id.next_btn).findViewById(R.id.next_btn).performClick();
		// next advances MusicService from track 0 to track 1 and keeps playing.
		Device.waitFor(() -> MusicService.isPlay() && MusicService.getWhichMusic() == 1);

		window(R.id.home_btn).findViewById(R.id.home_btn).performClick();
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ElraToMainActivity.class.getName(), home.getComponent().getClassName());
		// FLAG_ACTIVITY_REORDER_TO_FRONT means the existing main activity is brought forward
		// rather than created again.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

		window(R.id.hide_btn).findViewById(R.id.hide_btn).performClick();
		assertNull(window(R.id.play_btn));
		assertNotNull(window(R.id.small_float));

		// Device.deliverServices is called after stopService, and then no small float window is
		// left.
		main.stopService(new Intent(main, FloatWindowService.class));
		Device.deliverServices();
		assertNull(window(R.id.small_float));
	}
}
