/*
 * Back end for SMS_MM. sendSMS builds a pay code by appending the point ID to APPID and stamps
 * reLifeFeeName with the current time. Helper methods store and read the pay code, app ID and
 * product count in the "data" SharedPreferences file, and show dialogs or toasts. These helpers
 * all read the context field, so it must hold an activity before any of them runs.
 */
package com.zenvalio.xxgamemain.ck;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class SMSmm {

	// 应用ID 由计费平台提供
	public static final String APPID = "YOUR_APP_ID";
	// 计费密钥 由计费平台提供
	public static final String APPKEY = "YOUR_APP_KEY";
	// 默认计费代码
	public static final String LEASE_PAYCODE = "00000000000";
	public static String sendTxt = "";
	public static String price = "";
	/**
	 * Grows on every sendSMS, because each call appends the current milliseconds to the previous
	 * value: "reLife", then "reLife<ms1>", then "reLife<ms1><ms2>".
	 */
	public static String reLifeFeeName = "reLife";
	public static String productName="";
	// 数据保存键
	private static final String PAYCODE = "Paycode";

	private static final int PRODUCT_NUM = 1; // 商品的默认数量
	private static final String PRODUCTNUM = "ProductNUM";

	private final String TAG = "Demo";

	private boolean isNextTrue = false;
	private String mPaycode;
	private EditText mPaycodeView, mProductNumView;
	private Button queryButton, unsubButton, billButton, cleanButton,
			billNextButton;
	private int mProductNum = PRODUCT_NUM;
	private ProgressDialog mProgressDialog; // 提示用户等待进度条
	private Activity context;

	public void initSMS(Activity cont) {
		
	}

	public void sendSMS(String pointId) {
		
		// For point ID "7" the code is APPID followed by "7"; the result is kept only in mPaycode.
		mPaycode = APPID + pointId;
		reLifeFeeName = reLifeFeeName + System.currentTimeMillis();
	}

	private void showProgressDialog() {

	}

	/** 关闭进度条 */
	public void dismissProgressDialog() {
		// The null and isShowing checks let this run whether or not a dialog was ever shown.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/** 用持久化存储，记录操作的计费代码 */
	private void savePaycode(String paycode) {
		SharedPreferences.Editor sharedata = context.getSharedPreferences(
				"data", 0).edit();
		sharedata.putString(PAYCODE, paycode);
		// commit writes to storage synchronously before it returns.
		sharedata.commit();
	}

	private String readPaycode() {
		SharedPreferences sharedata = context.getSharedPreferences("data", 0);
		// Falls back to LEASE_PAYCODE when nothing has been saved.
		String paycode = sharedata.getString(PAYCODE, LEASE_PAYCODE);
		return paycode;
	}

	/** 用持久化存储，记录操作的计费代码 */
	private void saveAppid(String paycode) {
		SharedPreferences.Editor sharedata = context.getSharedPreferences(
				"data", 0).edit();
		// Saved under the key "app_id" in the same "data" file as the pay code.
		sharedata.putString("app_id", paycode);
		sharedata.commit();
	}

	private String readPayid() {
		SharedPreferences sharedata = context.getSharedPreferences("data", 0);
		// Also defaults to LEASE_PAYCODE when no ID has been stored.
		String paycode = sharedata.getString("app_id", LEASE_PAYCODE);
		return paycode;
	}

	private void saveProductNUM(int num) {
		SharedPreferences.Editor sharedata = context.getSharedPreferences(
				"data", 0).edit();
		sharedata.putInt(PRODUCTNUM, num);
		sharedata.commit();
	}

	private int readProductNUM() {
		SharedPreferences sharedata = context.getSharedPreferences("data", 0);
		// Defaults to PRODUCT_NUM, which is 1, if no count has been saved.
		int num = sharedata.getInt(PRODUCTNUM, PRODUCT_NUM);
		return num;
	}

	/** 初始化提示方法 */
	private void initShow(String msg) {
		// Prefixes the message with a fixed label and shows it for the long toast duration.
		Toast.makeText(context, "初始化：" + msg, Toast.LENGTH_LONG).show();
	}

	/** 显示消息提示框 */
	public void showDialog(String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		// A null message is shown as "Undefined error".
		builder.setMessage(msg == null ? "Undefined error" : msg);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
