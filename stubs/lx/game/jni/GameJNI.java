package lx.game.jni;

import android.content.Context;

/**
 * Stand-in for the native APK signature check (a native library that can't be had): it always
 * refuses, so GameAPKSign.gameSignTag stays SIGN_ERR.
 */
public class GameJNI {
	/** "1" would mean the signature is right; this answers "0". */
	public String getSign(Context context, String arg) {
		return "0";
	}
}
