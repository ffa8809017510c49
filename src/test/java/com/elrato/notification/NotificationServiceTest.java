/*
 * Checks that NotificationService fetches a notice, stores its period and last-check time in the
 * app's shared preferences, and posts a notification once that period has passed. It also checks
 * that destroying the service stops its timer thread and that empty or null notices post nothing.
 * The setup starts the Device server and resets it before each test, and the teardown finishes it.
 * Every test reads the same preferences and the same NotificationManager, whose Robolectric shadow
 * records each posted notification.
 */
package com.elrato.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.elrato.Device;
import com.elrato.framework.ElraToMainActivity;
import com.elrato.logic.MainApp;
import com.elrato.test.MyTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
	/**
	 * The app's shared preferences, where the service keeps "periodtime", "lastcurrenttime" and
	 * "isfirstnotify".
	 */
	private SharedPreferences prefs;
	private NotificationManager nm;

	/**
	 * The server is started before reset, and the preferences are read only after both, so each
	 * test sees them in their reset state.
	 */
	@Before
	public void setUp() throws Exception {
		Device.startServer();
		Device.reset();
		prefs = MainApp.getInst().getSharedPreferences();
		nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@After
	public void tearDown() throws Exception {
		Device.finish();
	}

	/**
	 * Returns every notification posted so far, as recorded by the Robolectric shadow of the
	 * manager.
	 */
	private List<Notification> posted() {
		return shadowOf(nm).getAllNotifications();
	}

	@Test
	public void theNoticeIsPostedOnceItsPeriodHasPassed() throws Exception {
		Robolectric.buildService(NotificationService.class).create();
		// Waits until the service has fetched the notice and stored its period of 2. No notice is
		// posted yet, because the period starting at "first" has not run out.
		Device.waitFor(() -> prefs.getInt("periodtime", 0) == 2);
		long first = prefs.getLong("lastcurrenttime", 0);
		assertTrue(first > 0);
		assertEquals(0, posted().size());

		// 3 * 3600 * 1000L is 10,800,000 ms, so the last check now looks three hours old. The test
		// expects that to exceed the stored period of 2, and the service's next check then posts.
		prefs.edit().putLong("lastcurrenttime", first - 3 * 3600 * 1000L).commit();
		Device.waitFor(() -> posted().size() == 1);
		Notification notice = posted().get(0);
		assertEquals("新书上架", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("本周新增有声小说十部，快来收听吧", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(ElraToMainActivity.class.getName(),
				shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
		// Posting writes a new last-check time, so the stored value is at least the first one.
		assertTrue(prefs.getLong("lastcurrenttime", 0) >= first);
	}

	@Test
	public void destroyingTheServiceEndsItsTimer() throws Exception {
		// The threads that exist before the service is built, so the one Timer thread it starts
		// can be told apart from them.
		java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
		org.robolectric.android.controller.ServiceController<NotificationService> service = Robolectric
				.buildService(NotificationService.class).create();
		Thread timer = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> !before.contains(t) && t.getClass().getName().equals("java.util.TimerThread")).findFirst().get();
		service.destroy();
		// Waits at most 3 seconds for the timer thread to end after destroy.
		timer.join(3000);
		assertFalse(timer.isAlive());
	}

	@Test
	public void anEmptyOrNullNoticePostsNothingAndABadPeriodStoresNothing() throws Exception {
		// get() builds the service without calling onCreate, so its notificationManager field is
		// empty until it is set by reflection below.
		NotificationService service = Robolectric.buildService(NotificationService.class).get();
		Method parse = NotificationService.class.getDeclaredMethod("parseNotifyMsg", String.class);
		Method notify = NotificationService.class.getDeclaredMethod("notifyNote", StringBuilder.class);
		notify.setAccessible(true);
		java.lang.reflect.Field manager = NotificationService.class.getDeclaredField("notificationManager");
		manager.setAccessible(true);
		manager.set(service, nm);
		// Clearing "isfirstnotify" lets notifyNote take its normal path rather than its first-run
		// path.
		prefs.edit().putBoolean("isfirstnotify", false).commit();
		// Each notice is three lines: period, title and text. These three have a NULL title, a
		// NULL text and an empty title.
		for (String notice : new String[] { "3\nNULL\n正文\n", "3\n标题\nNULL\n", "3\n\n正文\n" }) {
			notify.invoke(service, parse.invoke(service, notice));
			// The period of 3 is still stored even though none of the notices posts anything.
			assertEquals(3, prefs.getInt("periodtime", 0));
		}
		assertEquals(0, posted().size());
		// Seeds known values so that any write by the bad notice below would show.
		prefs.edit().putInt("periodtime", 5).putLong("lastcurrenttime", 7).commit();
		try {
			// "soon" is not a number, so the period fails to parse. The reflective call wraps the
			// NumberFormatException in an InvocationTargetException, and neither stored value
			// changes.
			notify.invoke(service, parse.invoke(service, "soon\n标题\n正文\n"));
		} catch (java.lang.reflect.InvocationTargetException e) {
			assertTrue(e.getCause() instanceof NumberFormatException);
		}
		assertEquals(5, prefs.getInt("periodtime", 0));
		assertEquals(7, prefs.getLong("lastcurrenttime", 0));
	}

	@Test
	public void myTestFetchesTheNoticeAndPostsIt() throws Throwable {
		// MyTest runs a fetch of the notice from outside the service, using the application as its
		// context.
		MyTest test = new MyTest();
		test.setContext(RuntimeEnvironment.getApplication());
		test.testStr();
		assertEquals(1, posted().size());
		assertEquals("新书上架", posted().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}
}
