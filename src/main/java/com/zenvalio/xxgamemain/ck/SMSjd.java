/*
 * Back end for SMS_JD that turns a point ID into a three-digit code string and keeps an activity
 * for UI calls.
 */
package com.zenvalio.xxgamemain.ck;

import android.app.Activity;

import lx.game.Win;

public class SMSjd {

	Activity ins;

	public void initSMS(Activity cont) {
		ins = cont;
	}

	public void sendSMS(String pointId) {

		// IDs above 4 shift down by one, so 5 becomes "004", 12 becomes "011" and 3 stays "003".
		int iid = Win.ToInt(pointId);
		if (iid > 4)
			iid -= 1;

		String codeStr = "";
		if (iid < 10)
			codeStr = "00" + iid;
		else
			codeStr = "0" + iid;

	}

	public void exUI(Activity cont) {
	}

	public void exitGame() {
	}
}
