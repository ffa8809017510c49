/*
 * Checks that the settings tab shows the stored preferences and writes changes back. The timing,
 * reserve-next and auto-cleanup switches mirror their boolean keys, and the timer bar shows only
 * while timing is on. When a touch ends, the bar's progress is snapped to a multiple of 25 and
 * stored under seekbarprogress.
 */
package com.elrato.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.elrato.Device;
import com.elrato.framework.ElraToMainActivity;
import com.elrato.logic.MainApp;
import com.jalsarex.activity.R;

import me.imid.view.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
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

	@Test
	public void theSwitchesAndTheTimerBarShowAndStoreThePreferences() throws Exception {
		SharedPreferences prefs = MainApp.getInst().getSharedPreferences();
		// reservenext is left unset, yet its switch is still expected to show as on.
		prefs.edit().putBoolean("timing", true).putInt("seekbarprogress", 75).putBoolean("autocleanup", false).commit();
		((RadioGroup) main.findViewById(R.id.activity_ibook_china_main_tab_bar)).check(R.id.activity_ibook_china_main_setings);
		Device.waitFor(() -> main.findViewById(R.id.timing_switch) != null);
		SwitchButton timing = (SwitchButton) main.findViewById(R.id.timing_switch);
		assertTrue(timing.isChecked());
		assertTrue(((SwitchButton) main.findViewById(R.id.reserve_next_switch)).isChecked());
		assertFalse(((SwitchButton) main.findViewById(R.id.auto_cleanup_switch)).isChecked());
		assertEquals(View.VISIBLE, main.findViewById(R.id.seekbar_layout).getVisibility());
		SeekBar bar = (SeekBar) main.findViewById(R.id.seekbar_time);
		assertEquals(75, bar.getProgress());

		// Clicking the row itself, not only the switch, turns autocleanup on.
		main.findViewById(R.id.auto_cleanup_layout).performClick();
		assertTrue(prefs.getBoolean("autocleanup", false));
		// Turning timing off also hides the seek-bar layout.
		timing.performClick();
		assertFalse(prefs.getBoolean("timing", true));
		assertEquals(View.GONE, main.findViewById(R.id.seekbar_layout).getVisibility());

		// Each pair is a raw progress and the value it snaps to, the nearest multiple of 25: 12
		// goes to 0, 13 to 25, 40 to 50, 87 to 75 and 88 to 100.
		int[][] snaps = { { 12, 0 }, { 13, 25 }, { 40, 50 }, { 87, 75 }, { 88, 100 } };
		for (int[] snap : snaps) {
			bar.setProgress(snap[0]);
			// setProgress alone does not end a touch, so the listener's onStopTrackingTouch is
			// called directly to run the snapping and the save.
			shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
			assertEquals(snap[1], bar.getProgress());
			assertEquals(snap[1], prefs.getInt("seekbarprogress", -1));
		}
	}
}
