/*
 * Sets up process-wide state once, before any activity runs. It publishes this instance as a
 * static singleton, writes default preferences on the first launch and reads the device ID. It
 * then builds the shared Global object and creates the local storage directory if it is missing.
 * Other code reaches this state through getInst() and the getters, so getInst() returns null until
 * onCreate has run.
 */
package com.elrato.logic;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.elrato.model.Global;
import com.elrato.utils.Utils;

import java.io.File;

public class MainApp extends Application {

    private static MainApp sInst;
    private Global mGlobal;
    private String IMEI;
    private SharedPreferences mPrefs;

    public static MainApp getInst() {
        return sInst;
    }

    public Global getGlobal() {
        return mGlobal;
    }

    public String getIMEI() {
        return IMEI;
    }
    
    /**
     * This is an overload with no arguments that returns the default preferences stored in
     * onCreate, or null before then.
     */
    public SharedPreferences getSharedPreferences(){
    	return mPrefs;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("MainApp.....oncreate()");

        // Assigned first so that any later caller of getInst() sees this instance instead of null.
        MainApp.sInst = this;

        int n = Build.VERSION.SDK_INT;
        
            //第一次进入应用要先进配置
        	mPrefs = PreferenceManager.getDefaultSharedPreferences(MainApp.this.getApplicationContext());
        	SharedPreferences.Editor editor = mPrefs.edit();
			// The key defaults to true when absent, so the defaults below are written only when no
			// preferences exist yet; after that the stored false skips the block.
			boolean isfirst  = mPrefs.getBoolean("isfirst", true);
			if(isfirst){
				System.out.println("MainApp.....oncreate()......isfirst");
				editor.putBoolean("isfirst", false);
				editor.putBoolean("reservenext", true);
				editor.putBoolean("autocleanup", true);
				editor.putBoolean("autodownloadunfinished",true);
				// commit() writes synchronously, so the flags are on disk before onCreate goes on.
				editor.commit();
			}
			
			 /* 使用getSystemService获得TelephonyManager对象 */
	         TelephonyManager tm = (TelephonyManager) MainApp.this.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

	         /* 取出IMEI */
	         IMEI = tm.getDeviceId();
	        
        mGlobal = new Global(getApplicationContext());

        //创建关键目录
        File file = new File(Utils.local_path);
        if (!file.exists()) {
            // mkdirs also creates any missing parent directories of the path.
            file.mkdirs();
        }

    }


}
