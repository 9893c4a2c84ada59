/*
 * Reports game events to AndroidLauncher.dataSUM with one numeric event code per method, and only
 * when JalneTorGame.isAndroid is true. It also remembers the last reported level, so a level event
 * is sent only when Win.level changes. It builds a per-send identifier for SMS purchases as well.
 */
package com.zenvalio.xxgamemain.ck;

import com.jalnetor.game.JalneTorGame;

import lx.game.SMS;
import lx.game.Win;

public class GameDataSum {
	public static String SMSSendID = "";
	
	public static int oldLevel = 0;
	/**
	 * Call before play to seed oldLevel, so the first setDATASDK does not report a level that has
	 * not changed.
	 */
	public static void SetOldLevel() {
		if (JalneTorGame.isAndroid()) {
			oldLevel=Win.level.GetValue();
		}
	}
	public static void setDATASDK() {
		if (JalneTorGame.isAndroid()) {
			// Sends event 1 only on a change, then records the new level, so repeated calls at the
			// same level send nothing.
			if (oldLevel!=Win.level.GetValue()) {
				AndroidLauncher.dataSUM(1);
				oldLevel=Win.level.GetValue();
			}
		}
	}

	public static void setSMSSendID() {
		// Joins the user ID, the current milliseconds and a value from Win.GetRandom(0, 1000) with
		// dashes; user 42 gives "42-<millis>-<random>".
		SMSSendID = Win.userID + "-" + System.currentTimeMillis() + "-"
				+ Win.GetRandom(0, 1000);
	}

	public static void setSMSSendStart(int id) {
		if (JalneTorGame.isAndroid())
			AndroidLauncher.dataSUM(4, id);

	}

	public static void setSMSSendEnd(int id) {

		if (JalneTorGame.isAndroid())
			AndroidLauncher.dataSUM(5, id);

	}

	public static void initName() {
		if (JalneTorGame.isAndroid()) {

			AndroidLauncher.dataSUM(0);
		}

	}
	
	public static void initGameLog() {
		if (JalneTorGame.isAndroid()) {

			AndroidLauncher.dataSUM(9);
		}

	}

	public static void resetName() {
		if (JalneTorGame.isAndroid()) {

			AndroidLauncher.dataSUM(2);
		}

	}

	public static void exitGameTJ() {
		if (JalneTorGame.isAndroid()) {

			AndroidLauncher.dataSUM(3);
		}

	}

	public static void backSMS() {
		if (JalneTorGame.isAndroid()) {

			// SMS.actionId is converted with Win.ToInt before it is sent as event 6.
			AndroidLauncher.dataSUM(6, Win.ToInt(SMS.actionId));
		}

	}

}
