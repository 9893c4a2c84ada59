/*
 * Billing back end for SMS_DL. It converts the point ID to an int and hands it to
 * AndroidLauncher.ins.sendGoogle, printing any exception instead of passing it on.
 */
package com.zenvalio.xxgamemain.ck;

import android.app.Activity;

import lx.game.Win;

public class SMSdl {
	Activity ins;
	public String[] codeList = { "2017_0_YVn8JTLU", "2017_0_3F4ywb1S",
			"2017_0_HDDzrljB", "2017_0_FgLJk1Hh", "2017_0_6v4KIYqo", "2017_0_LtgRqKvJ",
			"2017_0_c4uiQRUd" };
	/**
	 * Static, so it holds the most recent point ID across all instances.
	 */
	public static int aid = 0;

	public void initSMS(Activity cont) {
		ins = cont;
	}

	public void sendSMS(String pointId) {
		try {
			aid = Win.ToInt(pointId);
			AndroidLauncher.ins.sendGoogle(aid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empty lifecycle hooks, present so SMSSum can call them for this type.
	 */
	public void pause(Activity context) {
	}

	public void resume(Activity context) {
	}
}
