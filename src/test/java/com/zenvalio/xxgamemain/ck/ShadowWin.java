package com.zenvalio.xxgamemain.ck;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import lx.game.Win;

/** Test-only: notes each popup that Win is asked for ("msg5", "goto32"), then shows it as Win does. */
@Implements(value = Win.class, isInAndroidSdk = false)
public class ShadowWin {
	static ArrayList<String> popups = new ArrayList<String>();

	@Implementation
	protected static void GameToMsg(int id) {
		popups.add("msg" + id);
		Shadow.directlyOn(Win.class, "GameToMsg", ClassParameter.from(int.class, id));
	}

	@Implementation
	protected static void GameToMsgGoto(int id) {
		popups.add("goto" + id);
		Shadow.directlyOn(Win.class, "GameToMsgGoto", ClassParameter.from(int.class, id));
	}
}
