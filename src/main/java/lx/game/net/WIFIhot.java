package lx.game.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.zenvalio.xxgamemain.ck.AndroidLauncher;

/**
 * The Wi-Fi hotspot that a LAN PK room runs on (Android only). The hotspot is switched through
 * WifiManager's hidden setWifiApEnabled; where Android refuses it, the hotspot never comes up and
 * the game shows its own message.
 */
public class WIFIhot {
	/** The hotspot's name, open, that clients join. */
	public static final String SSID = "JalneTorPK";
	/** 1 while the hotspot is up. */
	public static int wifiState;
	WifiManager wm = (WifiManager) AndroidLauncher.ins.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

	public WIFIhot() {
		AndroidLauncher.ins.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 13 is WifiManager.WIFI_AP_STATE_ENABLED (hidden)
				wifiState = intent.getIntExtra("wifi_state", 0) == 13 ? 1 : 0;
			}
		}, new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED"));
	}

	public void setWifiApEnabled(boolean on) {
		if (on) {
			wm.setWifiEnabled(false);
		}
		try {
			WifiConfiguration wc = new WifiConfiguration();
			wc.SSID = SSID;
			wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			wm.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class).invoke(wm, wc, on);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void closeWifiAp() {
		setWifiApEnabled(false);
	}

	public void openWifi() {
		wm.setWifiEnabled(true);
	}

	/** Joins the room's hotspot. */
	public void initClient() {
		openWifi();
		WifiConfiguration wc = new WifiConfiguration();
		wc.SSID = "\"" + SSID + "\"";
		wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		wm.enableNetwork(wm.addNetwork(wc), true);
	}
}
