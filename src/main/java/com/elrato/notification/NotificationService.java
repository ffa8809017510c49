/*
 * Polls a remote text endpoint on a timer and posts a notification from its reply. A timer started
 * in onCreate ticks every 15 seconds. A tick fetches only once the hours since the stored last
 * fetch reach the stored period. notifyNote then saves the new fetch time, and the period from the
 * reply's first line, in shared preferences. The first fetch only saves these values, while later
 * fetches also post a notification. onDestroy cancels the timer.
 */
package com.elrato.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.elrato.framework.ElraToMainActivity;
import com.elrato.logic.MainApp;
import com.elrato.net.HttpHelper;
import com.jalsarex.activity.R;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 推送消息通知栏
 */
@SuppressLint("CommitPrefEdits")
public class NotificationService extends Service {

	private NotificationManager notificationManager;
	private Timer timer;
	/**
	 * One hour in milliseconds (3,600,000), the unit in which the stored period is counted.
	 */
	private final int delaytime = 1 * 3600 * 1000; // 间隔1个小时,毫秒

	private static final String SERVICE_NAME = "com.elrato.notification.NotificationService";

	private static final Random random = new Random(System.currentTimeMillis());

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("notify", "notification start ....");
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		startTimer();
	}

	private void startTimer() {

		/* 定时启动通知 */
		timer = new Timer();
		// Runs at once and then every 15,000 ms on the timer's thread. Exceptions from fetching,
		// parsing or notifying are caught inside run, so the timer keeps going.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {

				long currentTime = System.currentTimeMillis();
				
				SharedPreferences mSharePf = MainApp.getInst().getSharedPreferences();
				// Both values default to 0 before the first fetch, so the first tick always
				// fetches. A stored period of 0 makes every tick fetch.
				long lastCurrenttime = mSharePf.getLong("lastcurrenttime", 0);
				int periodTime = mSharePf.getInt("periodtime", 0);
				Log.i("notify", "lastCurrenttime = " + lastCurrenttime + " ," + "periodTime = " + periodTime + " ," + "(currentTime - lastCurrenttime) / delaytime =" + (double) (currentTime - lastCurrenttime) / (double)delaytime + " ," + "(currentTime - lastCurrenttime) / delaytime >= periodTime = " + ((currentTime - lastCurrenttime) / delaytime >= periodTime));
				// Elapsed hours as a fraction: 90 minutes since the last fetch gives 1.5, which
				// passes a period of 1 but not 2.
				if ((double) (currentTime - lastCurrenttime) / (double)delaytime >= periodTime) {
					try {
						String str = HttpHelper.doGet("http://notify.example/tishi.asp", null);
						notifyNote(parseNotifyMsg(str));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}, 0, 1000 * 15);
	}

	/**
	 * Appends a line break after every line, so a title or text may hold ":". The first line is
	 * the period in hours, the second the title and the third the text.
	 */
	protected StringBuilder parseNotifyMsg(String str) throws Exception {
		BufferedReader br = new BufferedReader(new StringReader(str));
		StringBuilder builder = new StringBuilder();
		String line = null;
		while (true) {
			line = br.readLine();
			if (line == null) {
				break;
			}
			builder.append(line).append("\n");
		}

		return builder;
	}

	private void notifyNote(StringBuilder builder) {

		// Limit -1 keeps trailing empty strings, so "3\nTitle\nText\n" yields four elements, the
		// last one empty. str[0] must parse as an int, or the exception goes to the timer's catch.
		String[] str = builder.toString().split("\n", -1);
		SharedPreferences mSharePf = MainApp.getInst().getSharedPreferences();
		// The first fetch only stores the time and period and clears this flag, so no notification
		// is shown for it.
		boolean isfirstnotify = mSharePf.getBoolean("isfirstnotify", true);
		if (isfirstnotify) {
			SharedPreferences.Editor edit = mSharePf.edit();
			edit.putLong("lastcurrenttime", System.currentTimeMillis());
			edit.putBoolean("isfirstnotify", false);
			edit.putInt("periodtime", Integer.parseInt(str[0]));
			edit.commit();

			System.out.println("第一次通知。。。");

		} else {

			SharedPreferences.Editor edit = mSharePf.edit();
			edit.putLong("lastcurrenttime", System.currentTimeMillis());
			edit.putInt("periodtime", Integer.parseInt(str[0]));
			edit.commit();

			System.out.println("第二次通知。。。");
			// Both the title (line two) and the text (line three) must be non-empty and not the
			// literal "NULL". The time and period are already saved either way.
			if (!TextUtils.isEmpty(str[1]) && !"NULL".equals(str[1]) && !TextUtils.isEmpty(str[2]) && !"NULL".equals(str[2])) {

				// 创建一个Notification
				Notification notification = new Notification();
				// 设置notification的图标
				notification.icon = R.drawable.notification_logo;
				notification.defaults = Notification.DEFAULT_SOUND;
				notification.flags = Notification.FLAG_AUTO_CANCEL;

				notification.when = System.currentTimeMillis();
				notification.tickerText = new StringBuilder(str[2]);

				// 设置通知显示内容
				Intent intent = new Intent(NotificationService.this, ElraToMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// A random request code keeps each PendingIntent distinct.
				PendingIntent contentIntent = PendingIntent.getActivity(this, random.nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				System.out.println("str[1] = " + str[1] + ",str[2] = " + str[2]);
				notification = new Notification.Builder(this).setSmallIcon(notification.icon).setDefaults(notification.defaults).setAutoCancel(true).setWhen(notification.when).setTicker(notification.tickerText).setContentTitle(str[1]).setContentText(str[2]).setContentIntent(contentIntent).build();

				// Clears this app's earlier notifications before posting. The random id makes this
				// a new entry rather than an update.
				notificationManager.cancelAll();
				// 变更Notification id防止覆盖
				notificationManager.notify(random.nextInt(), notification);
			}
		}

	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Action-only Intent whose action is this class's full name.
	 */
	public static Intent getIntent() {
		return new Intent(SERVICE_NAME);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
		Log.i("notify", "notificationservice destroy ...");
	}

}
