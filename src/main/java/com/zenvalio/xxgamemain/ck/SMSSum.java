/*
 * Routes in-game purchase requests to one of several billing back ends, chosen by smsType, and
 * tracks the outcome. initSMS creates only the back end that matches smsType. The lifecycle and
 * send methods dispatch on the same value and expect that object to exist. Requests pass through a
 * Handler, so sendSMS2 runs on the handler's thread. Results arrive through sendOK or sendERR,
 * which start a countdown. When sendRun brings that countdown to zero, it finishes the send by
 * updating the SMS flags and clearing SoftMessage.msgList.
 */
package com.zenvalio.xxgamemain.ck;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import lx.game.SMS;
import lx.game.SoftMessage;
import lx.game.Win;

public class SMSSum {
	/**
	 * Dispatch value for which sendSMS2 reports an immediate failure; it equals the -2 that
	 * getSimSType returns for a null operator string.
	 */
	public static final int SMS_ERR = -2;

	/** 计费类型,取值见下面的SMS_*常量 */
	public static int smsType = 4;
	
	/** 移动计费 */
	public static final int SMS_MM = 0;
	/** 联通计费 */
	public static final int SMS_LT = 1;
	/** 电信计费 */
	public static final int SMS_DX = 2;
	/** JD计费 */
	public static final int SMS_JD = 3;
	/** 通过AndroidLauncher计费 */
	public static final int SMS_DL = 4;
	/** 免费 */
	public static final int SMS_FREE = -1;

	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that first loads
	 * SMSSum.
	 */
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String pointId = (String) msg.obj;
			sendSMS2(pointId);
		}
	};

	public static Activity ins;
	public static SMSmm smsmm;
	public static SMSlt smslt;
	public static SMSdx smsdx;
	public static SMSjd smsjd;
	public static SMSdl smsdl;

	public static void initSMS(Activity cont) {
		ins = cont;
		getSimOperatorInfo(cont);

		// Only the back end for the current smsType is created; the others stay null.
		switch (smsType) {
		case SMS_MM:
			smsmm = new SMSmm();
			smsmm.initSMS(cont);
			break;
		case SMS_LT:
			smslt = new SMSlt();
			// SMSlt keeps its context in a static field, so its initSMS is called on the class
			// itself.
			SMSlt.initSMS(cont);
			break;

		case SMS_DX:
			smsdx = new SMSdx();
			smsdx.initSMS(cont);
			break;
		case SMS_JD:
			smsjd = new SMSjd();
			smsjd.initSMS(cont);
			break;
		case SMS_DL:
			smsdl = new SMSdl();
			smsdl.initSMS(cont);
			break;
		default:
			break;
		}
	}

	public static String getSimString(Context ins) {
		TelephonyManager telephonyManager = (TelephonyManager) ins
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSimOperator();
	}

	public static String getSimString(Activity ins) {
		TelephonyManager telephonyManager = (TelephonyManager) ins
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSimOperator();
	}

	public static int getSimOperatorInfo(Context ins) {
		String operatorString = getSimString(ins);
		return getSimSType(operatorString);
	}

	public static int getSimOperatorInfo(Activity ins) {
		String operatorString = getSimString(ins);
		return getSimSType(operatorString);
	}

	/**
	 * Maps a SIM operator code to a dispatch type. Null gives -2, the first group of codes gives 3
	 * (SMS_JD), the second group gives SMS_LT and the third gives SMS_DX. Any other string falls
	 * back to 3.
	 */
	public static int getSimSType(String operatorString) {
		int ct = 3;
		if (operatorString == null) {
			ct = -2;
		} else if (operatorString.equals("46000")
				|| operatorString.equals("46002")
				|| operatorString.equals("46007")) {
			ct = 3;
		} else if (operatorString.equals("46001")
				|| operatorString.equals("46006")) {
			ct = SMS_LT;
		} else if (operatorString.equals("46003")
				|| operatorString.equals("46005")) {
			ct = SMS_DX;
		}
		return ct;
	}

	public static String getMODEL() {
		return Build.MODEL;
	}

	public static int getSmsType() {
		return smsType;
	}

	/**
	 * Posts the point ID instead of sending directly, so the back-end call runs later on the
	 * handler's thread and not inside the caller.
	 */
	public static void addSMSmsg(String pointId) {
		Message msg = new Message();
		msg.obj = pointId;
		mHandler.sendMessage(msg);
	}

	public static void sendSMS(String pointId) {
		addSMSmsg(pointId);
	}

	public static void onPause(Activity context) {
		switch (smsType) {
		case SMS_LT:
			smslt.pause(context);
			break;
		case SMS_DX:
			smsdx.pause(context);
			break;
		case SMS_DL:
			smsdl.pause(context);
			break;
		default:
			break;
		}
	}

	public static void onResume(Activity context) {
		switch (smsType) {
		case SMS_LT:
			smslt.resume(context);
			break;
		case SMS_DX:
			smsdx.resume(context);
			break;
		case SMS_DL:
			smsdl.resume(context);
			break;
		default:
			break;
		}
	}

	public static String sendID = "";

	public static void sendSMS2(String pointId) {
		
		// The ID is kept so sendRun can append it to Win.printScriptTxt after a successful send.
		sendID = ""+pointId;
		sendOff = false;//发送状态
		int id = Win.ToInt(pointId);
		switch (smsType) {
		
		case SMS_ERR:
			sendERR(id);
			break;
		case SMS_MM:
			smsmm.sendSMS(pointId);
			break;
		case SMS_LT:
			// The SMS_LT back end receives the point ID with a leading 0, so "5" becomes "05".
			smslt.sendSMS("0" + pointId);
			break;
		case SMS_DX:
			smsdx.sendSMS(pointId);
			break;
		case SMS_JD:
			smsjd.sendSMS(pointId);
			break;
		case SMS_DL:
			smsdl.sendSMS(pointId);
			break;
		default:
			break;
		}
	}
	
	public static boolean sendOff = false;//发送状态
	public static int sendTime = 0;
	/**
	 * Success keeps the result pending for 10 sendRun calls before the SMS lock is released;
	 * failure uses 2.
	 */
	public static void sendOK(int id) {
		sendOff = true;//发送完成
		sendTime = 10;
		SMS.sendOver(sendOff);
	}
	
	/**
	 * Failure also reports event 6 through GameDataSum.backSMS.
	 */
	public static void sendERR(int id) {
		sendOff = false;
		sendTime = 2;
		SMS.sendOver(sendOff);
		GameDataSum.backSMS();
	}
	
	/**
	 * Call repeatedly. Each call counts sendTime down; the call that reaches zero publishes
	 * sendOff to SMS.isSendOK, releases SMS.startSend and empties the message queue. While
	 * sendTime is 0 it does nothing.
	 */
	public static void sendRun() {
		if(sendTime>0){
			sendTime--;
			if(sendTime<=0){
				if(sendOff){
					Win.printScriptTxt += sendID;
				}
				System.out.println("发短信结束!!!!!!!!!!!!!!");
				SMS.startSend = false;	//直接关闭短信锁定
				SMS.isSendOK = sendOff;
				SoftMessage.msgList.clear();	//清空消息队列
			}
		}
	}

	/**
	 * Only the SMS_DX and SMS_JD back ends have exit hooks; every other type does nothing here.
	 */
	public static void exitGame() {
		switch (smsType) {
		case SMS_DX:
			smsdx.exitGame();
			break;
		case SMS_JD:
			smsjd.exitGame();
			break;
		default:
			break;
		}
	}

	/**
	 * Passes the activity stored by initSMS, so initSMS must run before this is called.
	 */
	public static void exUI() {
		switch (smsType) {
		case SMS_DX:
			smsdx.exUI(ins);
			break;
		case SMS_JD:
			smsjd.exUI(ins);
			break;
		default:
			break;
		}
	}

}
