/*
 * Holds the static device state shared by every test in the JVM: the server process, the silent
 * proxy socket, the controllers of running services and the threads given up as hung. A test calls
 * startServer once, reset before the application's screens are built, launch or start to open
 * screens, and finish in its teardown. deliverServices runs after every start and inside waitFor,
 * so a service the app started exists and has had onStartCommand before a test reads it through
 * service(). The reflection helpers set and read private app state.
 */
package com.elrato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Plays the device's part, and no more, for the start and the tests: the content server that the
 * app's hosts reach through the proxy setting, mounted external storage with free space, media info
 * for every player source (as the device's decoder would give), the launcher, and the delivery of
 * started-service intents to real service instances (Robolectric records them and creates none).
 */
public class Device {
	/**
	 * Read from the server.port system property; 18089 when the property is unset.
	 */
	public static final int PORT = Integer.getInteger("server.port", 18089);
	private static Process server;
	/**
	 * Keyed by service class name, so a repeated start reuses the same instance; finish empties
	 * the map.
	 */
	private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

	/**
	 * Makes the device ready for a fresh application, as a new process would find it: the app's
	 * static state at its start values; Wi-Fi, mounted storage, media info.
	 */
	public static void reset() throws Exception {
		// Static fields outlive each test's application in the same JVM, so they are put back to
		// their start values here.
		fresh("com.elrato.module.historyfav.FavHisDBTools", "instance", null, "appContext", null);
		// Each name must exist or getDeclaredField throws. Each value must fit the field's type;
		// an Integer such as -1 is unboxed for an int field.
		fresh("com.elrato.module.player.MusicService", "player", null, "mCurrentMp3list", new ArrayList<>(),
				"mNewMp3_list_tmp", new ArrayList<>(), "mWhichCurrentPlayingMusicIndex", -1, "isPause", false,
				"isPauseByUser", false, "mIsPlaying", false, "timer", null, "mCurrentPlayMp3Duration", -1, "mPop", null);
		// Reports a connected Wi-Fi network; offline() later replaces it with none.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File storage = Environment.getExternalStorageDirectory();
		storage.mkdirs();
		// The storage root reports 1<<20 blocks in all, with 1<<19 of them free and available, so
		// free-space checks pass.
		ShadowStatFs.registerStats(storage, 1 << 20, 1 << 19, 1 << 19);
		// Every data source reports a duration of 60000 ms and no preparation delay, so a player
		// can prepare any URL or file.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/**
	 * Ends the test's application as the end of its process would, while the application still
	 * runs (a test's @After): its services are destroyed, its polling threads and timers stopped,
	 * and its other threads (downloads) given up to 3 s to end, so that none of them acts in the
	 * next test. A thread that doesn't end, a request to the silent port, is left for good.
	 */
	public static void finish() throws Exception {
		for (ServiceController<? extends Service> controller : services.values())
			controller.destroy();
		services.clear();
		// The loops are stopped first, so the wait below lasts only until they return.
		stopPollingAndTimers();
		for (long end = System.currentTimeMillis() + 3000;; Thread.sleep(20)) {
			List<Thread> left = new ArrayList<>();
			// Only live threads whose class is in com.elrato count, excluding hung ones and those
			// with their own isRun field. A plain Thread running an app Runnable has class
			// java.lang.Thread and is never waited for.
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (t.isAlive() && t.getClass().getName().startsWith("com.elrato.") && !hung.contains(t)
						&& !declares(t.getClass(), "isRun"))
					left.add(t);
			if (left.isEmpty())
				return;
			if (System.currentTimeMillis() > end) {
				// Recorded so that later calls neither wait for these threads again nor count
				// them.
				hung.addAll(left);
				return;
			}
		}
	}

	/**
	 * Threads left running by an earlier finish; this set only grows during the JVM's life.
	 */
	private static final Set<Thread> hung = new HashSet<>();

	/**
	 * The app's polling threads are told to stop (their isRun flag) and the timers are cancelled,
	 * as Timer.cancel does.
	 */
	private static void stopPollingAndTimers() throws Exception {
		// Scans every live thread in the JVM, so app threads are found without any reference to
		// them being kept.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getName().startsWith("com.elrato.")) {
				// Only a field declared by the thread's own class is seen; an inherited isRun
				// would be skipped.
				if (declares(t.getClass(), "isRun")) {
					Field f = t.getClass().getDeclaredField("isRun");
					f.setAccessible(true);
					f.setBoolean(t, false);
				}
			} else if (t.getClass().getName().equals("java.util.TimerThread")) {
				// The queue is the lock the timer's own loop waits on, so the changes below cannot
				// interleave with a task being taken.
				Object queue = field(t, "queue");
				synchronized (queue) {
					Field more = t.getClass().getDeclaredField("newTasksMayBeScheduled");
					more.setAccessible(true);
					more.setBoolean(t, false);
					java.lang.reflect.Method clear = queue.getClass().getDeclaredMethod("clear");
					clear.setAccessible(true);
					clear.invoke(queue);
					// Wakes a timer thread that is waiting on the now-empty queue, so it sees the
					// flag and ends.
					queue.notify();
				}
			}
		}
	}

	/** Starts stubs/ContentServer.java once for this JVM, as a child process. */
	public static synchronized void startServer() throws Exception {
		// One server serves every test in the JVM; later calls return at once.
		if (server != null)
			return;
		// Uses the tests' own JDK, which runs a .java file given as its argument as a single-file
		// program.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		server = new ProcessBuilder(java, "stubs/ContentServer.java", String.valueOf(PORT)).inheritIO().start();
		// The child process is destroyed when the JVM exits, so it does not keep the port after
		// the run.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// Tries up to 300 times, 100 ms apart (about 30 s), until a connection to the port
		// succeeds.
		for (int i = 0; i < 300; i++) {
			// A successful connection is the readiness signal; try-with-resources closes the
			// socket at once.
			try (Socket s = new Socket("127.0.0.1", PORT)) {
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("ContentServer did not start on " + PORT);
	}

	/** Starts the launcher activity of the manifest, runs its 3 s splash and returns the next activity. */
	public static <T extends Activity> T launch() throws Exception {
		return afterSplash(launcher());
	}

	/** Starts the activity that the manifest's MAIN/LAUNCHER intent resolves to. */
	public static Activity launcher() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Takes the first match and throws if the manifest declares no launcher; setPackage keeps
		// other packages' launchers out.
		ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		main.setClassName(app, info.activityInfo.name);
		return start(main);
	}

	/** Lets the splash's 3 s pass and starts the activity it opens. */
	public static <T extends Activity> T afterSplash(Activity splash) throws Exception {
		// Moves the main looper's clock ahead 3 s, running every task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Robolectric records the splash's start instead of performing it, so the recorded intent
		// is started here.
		return start(shadowOf(splash).getNextStartedActivity());
	}

	/** Creates, starts and resumes the activity the intent names, then delivers the services it started. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws Exception {
		Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() takes the activity through create, start, postCreate, resume and visible.
		T activity = Robolectric.buildActivity(c, intent).setup().get();
		// Services started while the activity came up are delivered before the test sees it.
		deliverServices();
		return activity;
	}

	/** Hands every started-service intent to its service, built once, and destroys stopped ones. */
	@SuppressWarnings("unchecked")
	public static void deliverServices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		// Drains the recorded starts in order; a start recorded during a startCommand is picked up
		// in the same loop.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String name = component(app, intent).getClassName();
			ServiceController<? extends Service> controller = services.get(name);
			if (controller == null) {
				// Built and created once per class; later starts only run onStartCommand again.
				controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
				services.put(name, controller);
			}
			// Attaching each intent first means the service sees this start's extras, not those of
			// the first start.
			controller.withIntent(intent).startCommand(0, 1);
		}
		// Stops are handled after the starts, so a service started and stopped in one round runs
		// once and is then destroyed.
		while ((intent = shadowOf(app).getNextStoppedService()) != null) {
			ServiceController<? extends Service> controller = services.remove(component(app, intent).getClassName());
			if (controller != null)
				controller.destroy();
		}
	}

	private static ComponentName component(Application app, Intent intent) {
		// An explicit intent names its service; an implicit one is resolved against the manifest,
		// which throws if nothing matches.
		if (intent.getComponent() != null)
			return intent.getComponent();
		ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
		return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
	}

	/** The running instance of a service, or null. */
	@SuppressWarnings("unchecked")
	public static <T extends Service> T service(Class<T> c) {
		ServiceController<? extends Service> controller = services.get(c.getName());
		// Null after a stop or finish, because the controller has been removed by then.
		return controller == null ? null : (T) controller.get();
	}

	/**
	 * Created on first use and never closed, so connections to it stay open without an answer.
	 */
	private static java.net.ServerSocket silent;

	/**
	 * The port of a proxy that takes connections and never answers, for the whole JVM: a request
	 * through it hangs, and stays hung after its test, so it can't act in a later one.
	 */
	public static synchronized String silentPort() throws Exception {
		// Port 0 picks a free port; the backlog of 200 lets many unaccepted connections wait
		// without being refused.
		if (silent == null)
			silent = new java.net.ServerSocket(0, 200);
		return String.valueOf(silent.getLocalPort());
	}

	/** Takes the device off the network. */
	public static void offline() {
		// No active network at all; the next reset restores Wi-Fi.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	/**
	 * Lets time pass on the main looper, with the services running, until the condition holds, for
	 * at most thirty seconds (the download service polls its queue every 2 s).
	 */
	public static void waitFor(BooleanSupplier condition) throws Exception {
		// A wall-clock deadline, independent of the looper's fake time.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Each round moves the fake clock 50 ms but sleeps only 20 ms of real time, so app
			// time runs ahead of the wall clock while background threads get a chance to run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// Services started by the tasks just run are delivered before the condition is
			// checked.
			deliverServices();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** A static field's value. */
	public static Object field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	/** A field's value in an object: a view that the app keeps and the test reads. */
	public static Object field(Object o, String name) throws Exception {
		Class<?> c = o.getClass();
		// Walks up to the superclass that declares the field; a name declared nowhere throws once
		// the walk passes Object.
		while (!declares(c, name))
			c = c.getSuperclass();
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static boolean declares(Class<?> c, String name) {
		// Looks at the class's own fields only, not inherited ones.
		return Arrays.stream(c.getDeclaredFields()).anyMatch(f -> f.getName().equals(name));
	}

	/** Sets static fields of the class, given as name, value, name, value... */
	static void fresh(String className, Object... fields) throws Exception {
		Class<?> c = Class.forName(className);
		// The arguments must come in pairs; an odd count throws on the last name.
		for (int i = 0; i < fields.length; i += 2) {
			Field f = c.getDeclaredField((String) fields[i]);
			f.setAccessible(true);
			// Passes null as the object, so only static fields can be set this way.
			f.set(null, fields[i + 1]);
		}
	}
}
