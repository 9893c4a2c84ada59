/*
 * On process start, activates app-event logging through the AppEventsLogger library and prints a
 * startup line to standard output.
 */
package com.zenvalio.xxgamemain.ck;

import android.app.Application;

import com.facebook.appevents.AppEventsLogger;

import lx.game.core.GameMain;

public class CmgameApplication extends Application {
	public static final String DCN_APP_ID = "YOUR_DCN_APP_ID";
	public static final String DCN_APP_KEY = "YOUR_DCN_APP_KEY";
	public static final String DCN_MERCHAT_ID = "YOUR_DCN_MERCHANT_ID";
	
	@Override
	public void onCreate() {
		super.onCreate();
		// A failure to activate event logging is caught and printed, so app startup continues
		// without it.
		try {
			AppEventsLogger.activateApp(this);
			GameMain.dy("facebook OKOKOK!!!");
		} catch (Exception e) {
			GameMain.dy("facebook ERR  ERR!!!");
			e.printStackTrace();
		}
		System.out.println("startApp!!!!!!!!!!");
	}

}
