/*
 * Builds PlayerControlView from an empty attribute set and checks its reset state: both time
 * labels read "--:--" and the play button shows instead of the progress spinner. It then checks
 * that playLoad swaps the two. A second test only checks that AudioTrackPlayer can be constructed
 * without throwing.
 */
package com.elrato.player;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.jalsarex.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerControlViewTest {
	@Test
	public void theBarResetsToStoppedAndSwapsTheButtonForTheSpinnerWhileLoading() {
		PlayerControlView bar = new PlayerControlView(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().build());
		// The views are looked up once, before initView, and checked again after playLoad, so both
		// calls act on the same view objects.
		View play = bar.findViewById(R.id.play_controler_layout_play_btn);
		View spinner = bar.findViewById(R.id.play_controler_layout_play_progress);
		bar.initView();
		assertEquals("--:--", ((TextView) bar.findViewById(R.id.play_controler_layout_time1)).getText());
		assertEquals("--:--", ((TextView) bar.findViewById(R.id.play_controler_layout_time2)).getText());
		assertEquals(View.VISIBLE, play.getVisibility());
		assertEquals(View.GONE, spinner.getVisibility());
		bar.playLoad();
		assertEquals(View.GONE, play.getVisibility());
		assertEquals(View.VISIBLE, spinner.getVisibility());
	}

	/**
	 * There is no assertion here: the test passes as long as the constructor does not throw.
	 */
	@Test
	public void theAudioTrackPlayerBuildsItsTrack() {
		new AudioTrackPlayer();
	}
}
