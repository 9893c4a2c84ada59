package com.facebook.appevents;

import android.app.Application;

/**
 * Stand-in for the Facebook Android SDK's AppEventsLogger (an AAR outside this build): it records
 * that the app was activated and sends nothing.
 */
public class AppEventsLogger {
	/** The application last activated, null before. */
	public static Application activated;

	public static void activateApp(Application application) {
		activated = application;
	}
}
