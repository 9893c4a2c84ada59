package com.zenvalio.xxgamemain.ck;

import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.GoogleBilling;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.jalnetor.game.JalneTorGame;

import java.io.File;

import var3d.net.freefont.FreeListener;

/** The Android start of the game. */
public class AndroidLauncher extends AndroidApplication {
	public static AndroidLauncher ins;
	/** Android's own CJK fonts, newer first: the game's glyphs come from the first the device has. */
	static final String[] FONTS = { "/system/fonts/NotoSansCJK-Regular.ttc", "/system/fonts/DroidSansFallback.ttf" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ins = this;
		JalneTorGame.androidIns = this;
		GameAPKSign.checkSign(this);
		// SMSSum's Handler must be made on this thread, before the game's first frame.
		SMSSum.initSMS(this);
		initialize(new JalneTorGame(new FreeListener() {
			public String getFontPath() {
				for (String f : FONTS) {
					if (new File(f).exists()) {
						return f;
					}
				}
				return FONTS[FONTS.length - 1];
			}
		}), new AndroidApplicationConfiguration());
	}

	@Override
	protected void onPause() {
		super.onPause();
		SMSSum.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SMSSum.onResume(this);
	}

	@Override
	public void onBackPressed() {
		postRunnable(new Runnable() {
			public void run() {
				JalneTorGame.exitGameMsg();
			}
		});
	}

	/** Buys the Google Play product of point aid (1..7); the answer goes to SMSSum on the game's thread. */
	public void sendGoogle(final int aid) {
		GoogleBilling.purchase(SMSSum.smsdl.codeList[aid - 1], new GoogleBilling.PurchaseListener() {
			public void onPurchase(String sku, final boolean paid) {
				postRunnable(new Runnable() {
					public void run() {
						if (paid) {
							SMSSum.sendOK(aid);
						} else {
							SMSSum.sendERR(aid);
						}
					}
				});
			}
		});
	}

	/** Analytics: the event is logged (0 name, 1 level, 2 rename, 3 exit, 4/5 purchase start/end, 6 purchase failed, 9 game log). */
	public static void dataSUM(int type) {
		Log.i("dataSUM", "" + type);
	}

	public static void dataSUM(int type, int id) {
		Log.i("dataSUM", type + " " + id);
	}
}
