/*
 * Back end for SMS_DX that stores its activity. Sending, pausing, resuming and exiting do nothing,
 * and exUI posts an empty task to the UI thread.
 */
package com.zenvalio.xxgamemain.ck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import java.util.HashMap;

public class SMSdx {

	Activity thisActivity;

	/**
	 * Twelve purchase item display names, held in a shared static array.
	 */
	public static String[] smsname = { "购买行者", "购买刀客", "战斗宝宝", "新手礼包", "角色礼包", "VIP礼包", "技能急速冷却",
			"升级角色", "金钱包微", "金钱包小", "金钱包大", "金钱包超大" };

	public void initSMS(Activity cont) {
		this.thisActivity = cont;
	}

	public void sendSMS(String pointId) {
	}

	private void Pay(HashMap<String, String> payParams) {
		new AlertDialog.Builder(thisActivity).setTitle("提示");
	}

	public void pause(Context context) {
	}

	public void resume(Context context) {
	}

	public void exitGame() {
	}

	public void exUI(Activity cont) {
		// runOnUiThread runs the task at once if already on the UI thread and otherwise queues it.
		cont.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
}
