package com.RalraVia;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context for code that runs outside an activity, such as receivers,
 * services, the widget and the models.
 */
public class RalraViaApplication extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		// This is null until onCreate has run. The application context outlives any activity.
		context = getApplicationContext();
	}

	public static Context getAppContext() {
		return context;
	}
}
