/*
 * Starts the push and backend SDKs, creates the location service and vibrator, and keeps the
 * application context in a static field that getContext exposes.
 */
package com.lorrelio.base.application;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import cn.bmob.v3.Bmob;
import cn.jpush.android.api.JPushInterface;

import com.lorrelio.base.BDLocationUtils;
import com.lorrelio.base.LocationService;

public class MyApplication extends Application {

	private static Context context;
	private BDLocationUtils bdLocationUtils;
	public LocationService locationService;
	public Vibrator mVibrator;

	@Override
	public void onCreate(){
		super.onCreate();

		//推送
		JPushInterface.init(getApplicationContext());
		//后端云
		Bmob.initialize(this, "YOUR_BMOB_APP_ID");
		JPushInterface.getRegistrationID(getApplicationContext());

		locationService = new LocationService(getApplicationContext());
		mVibrator =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

		context = getApplicationContext();



	}

	/**
	 * Returns null if called before onCreate has assigned the field.
	 */
	public static Context getContext() {
		return context;
	}

}
