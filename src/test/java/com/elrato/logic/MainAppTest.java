/*
 * Checks that the application's first start stores three preferences as true and creates the local
 * folder, and that a later start keeps a value the user changed.
 */
package com.elrato.logic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.elrato.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainAppTest {

	@Test
	public void firstLaunchWritesTheDefaultsOnceAndMakesTheDownloadFolder() {
		MainApp app = MainApp.getInst();
		SharedPreferences prefs = app.getSharedPreferences();
		assertTrue(prefs.getBoolean("reservenext", false));
		assertTrue(prefs.getBoolean("autocleanup", false));
		assertTrue(prefs.getBoolean("autodownloadunfinished", false));
		assertTrue(new File(Utils.local_path).isDirectory());

		prefs.edit().putBoolean("autocleanup", false).commit();
		// A second onCreate must not overwrite the stored false with the default.
		app.onCreate();
		assertFalse(app.getSharedPreferences().getBoolean("autocleanup", true));
		assertTrue(app.getSharedPreferences().getBoolean("reservenext", false));
	}
}
