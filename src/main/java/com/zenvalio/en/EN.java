package com.zenvalio.en;

import java.util.HashMap;

/** The English translation table of the game's Chinese texts. */
public class EN {
	/** Chinese text to English; a text without an entry is shown as it is. */
	public static HashMap<String, String> list = new HashMap<String, String>();

	public static String get(String txt) {
		String s = list.get(txt);
		return s == null ? txt : s;
	}
}
