/*
 * Fetches a text message over HTTP and posts it as a notification that opens the main activity.
 * Both testStr and startTimer's task send the response through parseNotifyMsg, which joins its
 * lines with colons, and then notifyNote, which splits them back out. The task keeps its last-run
 * time in MainApp's SharedPreferences.
 */
package com.elrato.test;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.test.AndroidTestCase;

import com.elrato.framework.ElraToMainActivity;
import com.elrato.logic.MainApp;
import com.elrato.net.HttpHelper;
import com.jalsarex.activity.R;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MyTest extends AndroidTestCase {
	 private static final Random random=new Random(System.currentTimeMillis());
	 private NotificationManager notificationManager;
	 public void testStr() throws Throwable {
		 // notifyNote posts through this field, and only this method assigns it.
		 notificationManager=(NotificationManager) getContext().getSystemService(getContext().NOTIFICATION_SERVICE);
		 try {
				String url = "http://tm2.audiobooks.example/tishi.asp";
				String s=HttpHelper.doGet(url, null);
				s.split("\r\n");
				notifyNote(parseNotifyMsg(s));
			} catch (Exception e) {
				e.printStackTrace();
			}
	 }
	 private final int delaytime=60*60*1000;
	 private void startTimer(){
		 Timer mTimer=new Timer();
		 // Runs at once, then every two hours (2*60*60*1000 = 7,200,000 ms).
		 mTimer.schedule(new TimerTask(){
			 @Override
			 public void run() {
				 long currentTime=System.currentTimeMillis();
				 SharedPreferences mSharePf=MainApp.getInst().getSharedPreferences();
				 long lastCurrenttime=mSharePf.getLong("lastcurrenttime", 0);
				 Date mDate=new Date(currentTime);
				 // Integer division counts whole days, so 47 hours gives 1 and is skipped; the
				 // hour test passes only at 16. The default of 0 lets the first check pass.
				 if((currentTime - lastCurrenttime)/(24*60*60*1000l)>=2&&15<mDate.getHours()&&mDate.getHours()<17){
                	//隔日空闲推送
					 SharedPreferences.Editor editor=mSharePf.edit();
					 // Saved before the request, so a failed fetch still waits two more days.
					 editor.putLong("lastcurrenttime", System.currentTimeMillis());
					 editor.commit();
					 try {
							String url = "http://tm2.audiobooks.example/tishi.asp";
							String s=HttpHelper.doGet(url, null);
							notifyNote(parseNotifyMsg(s));
						} catch (Exception e) {
							e.printStackTrace();
						}
                 }   
			 }
		 }, 0, 2*60*60*1000);
	 }
		
	    protected StringBuilder parseNotifyMsg(String resText) throws Exception {
	    	BufferedReader br = new BufferedReader(new StringReader(resText));
	    	StringBuilder sb = new StringBuilder();
	    	String line;
	    	while ((line = br.readLine()) != null) {
	    		// The lines x, Title and Body become x:Title:Body:.
	    		sb.append(line).append(":");
	    	}
	    	return sb;
	    }
	    
	    public void notifyNote(StringBuilder content) {
	    	// split drops the trailing empty piece, giving index 1 as title and index 2 as text; a
	    	// colon inside a line shifts them.
	    	String[] contents = content.toString().split(":");
	    	Notification notification=new Notification();
			notification.icon = R.drawable.notification_logo;
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.when=System.currentTimeMillis();
			notification.tickerText=content;
			Intent intent=new Intent(getContext(),ElraToMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//必须设置这个属性，否则将会出现问题
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// A random request code gives each notification its own PendingIntent.
			PendingIntent contentIntent=PendingIntent.getActivity(getContext(), random.nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification = new Notification.Builder(getContext()).setSmallIcon(notification.icon).setDefaults(notification.defaults).setAutoCancel(true).setWhen(notification.when).setTicker(notification.tickerText).setContentTitle(contents[1]).setContentText(contents[2]).setContentIntent(contentIntent).build();
			// A random id adds a new notification instead of replacing the last.
			notificationManager.notify(random.nextInt(), notification);
	    }
}
