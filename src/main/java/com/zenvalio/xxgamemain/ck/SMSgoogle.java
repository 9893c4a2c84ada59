/*
 * Holds an activity and a list of seven code strings; its send and lifecycle methods do nothing.
 */
package com.zenvalio.xxgamemain.ck;

import android.app.Activity;

public class SMSgoogle {
	Activity ins;
	public String[] codeList = { "2017_0_YVn8JTLU", "2017_0_3F4ywb1S",
			"2017_0_HDDzrljB", "2017_0_FgLJk1Hh", "2017_0_6v4KIYqo", "2017_0_LtgRqKvJ",
			"2017_0_c4uiQRUd" };
	public static int aid = 0;

	public void initSMS(Activity cont) {
		ins = cont;
	}

	public void sendSMS(String pointId) {
	}

	public void pause(Activity context) {
	}

	public void resume(Activity context) {
	}
}
