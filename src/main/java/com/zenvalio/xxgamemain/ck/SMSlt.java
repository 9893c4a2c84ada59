/*
 * Back end for SMS_LT that keeps its context in a static field shared by all instances; its send
 * and lifecycle calls do nothing.
 */
package com.zenvalio.xxgamemain.ck;

import android.content.Context;

public class SMSlt {
	public static Context ins;
	
	public static void initSMS(Context cont) {
		ins = cont;
	}
	
	public void sendSMS(String pointId) {
	}
	
	public void pause(Context context) {
	}
	public void resume(Context context) {
	}
}
