/*
 * Drives AndroidLauncher through Robolectric's activity lifecycle with a GL that draws nothing,
 * then checks that the game starts, that a purchase ends unpaid, the signature check, logged
 * analytics events, the back key and joining the hotspot. The before hook resets the game statics
 * that Robolectric keeps between tests. start() builds the activity, sizes the surface at 800x480
 * and draws frames by calling the renderer itself. The last tests call SMSSum's rules directly,
 * some without an activity.
 */
package com.zenvalio.xxgamemain.ck;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.Signature;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.facebook.appevents.AppEventsLogger;
import com.jalnetor.game.DesktopLauncher;
import com.jalnetor.game.JalneTorGame;

import lx.game.Message;
import lx.game.SMS;
import lx.game.Win;
import lx.game.XMidlet;

/**
 * The Android jobs, from AndroidLauncher through the real lifecycle. Robolectric gives no GL
 * surface: the test hands AndroidGraphics a GL that draws nothing and calls its renderer callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
	/** GL that draws nothing: shaders compile, objects get handle 1, queries answer 0. */
	static final Object gl = Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class, GL10.class }, (p, m, a) -> {
		String n = m.getName();
		// Shader and program status queries get 1 written at index 0 of their buffer, so compile
		// and link checks see success.
		if (n.equals("glGetShaderiv") || n.equals("glGetProgramiv")) {
			((IntBuffer) a[2]).put(0, 1);
		}
		Class<?> r = m.getReturnType();
		// glGetString reports an OpenGL ES 2.0 version; every other String-returning call gets an
		// empty string.
		if (r == String.class) return n.equals("glGetString") ? "OpenGL ES 2.0" : "";
		// Create and gen calls hand out handle 1, so new GL objects look valid; other int calls
		// return 0.
		if (r == int.class) return n.startsWith("glCreate") || n.startsWith("glGen") ? 1 : 0;
		if (r == boolean.class) return false;
		if (r == float.class) return 0f;
		// Void and object-returning calls end here with null.
		return null;
	});
	/**
	 * The controller built by the latest start(); tests use it to pause and resume the same
	 * activity.
	 */
	ActivityController<AndroidLauncher> c;

	@Before
	public void device() {
		// the device's CJK font is this machine's; the app is signed, as on a device
		AndroidLauncher.FONTS[1] = DesktopLauncher.FONT;
		Context app = RuntimeEnvironment.getApplication();
		// Puts a signature on the app's package info so GameAPKSign has one to read;
		// signatureCheckFails expects it to be judged an error.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { new Signature("30820001abcd") };
		// the game's statics outlive a test in Robolectric
		XMidlet.GameWin = null;
		JalneTorGame.offg = null;
		JalneTorGame.loadState = 0;
		GameAPKSign.apkSign = null;
		// each launcher runs its own start script, not also the one an earlier test left running
		Win.vScript.clear();
		ReflectionHelpers.setStaticField(Win.class, "scriptPlay", null);
	}

	@After
	public void end() {
		// Some tests switch smsType; this puts SMS_DL back so the next test starts on that
		// provider.
		SMSSum.smsType = SMSSum.SMS_DL;
	}

	/** Starts the launcher and draws n frames; what they popped up or logged is then forgotten. */
	AndroidLauncher start(int n) {
		// setup() runs the activity through create, start and resume, which brings up
		// Gdx.graphics.
		c = Robolectric.buildActivity(AndroidLauncher.class).setup();
		// The fake GL can only be set once Gdx.graphics exists, and it must be set before the
		// surface and frame callbacks use it.
		Gdx.graphics.setGL20((GL20) gl);
		((AndroidGraphics) Gdx.graphics).onSurfaceChanged((GL10) gl, 800, 480);
		frames(n);
		// Popups and log lines from the start-up frames are cleared so that assertions see only
		// what the test itself causes.
		ShadowWin.popups.clear();
		ShadowLog.clear();
		return c.get();
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			((AndroidGraphics) Gdx.graphics).onDrawFrame((GL10) gl);
		}
	}

	static List<String> events() {
		List<String> l = new ArrayList<String>();
		// Only lines logged under the "dataSUM" tag count as analytics events, in the order they
		// were logged.
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("dataSUM")) {
			l.add(i.msg);
		}
		return l;
	}

	@Test
	public void launcherStartsTheGame() {
		AndroidLauncher a = start(3);
		assertSame(a, AndroidLauncher.ins);
		assertSame(a, JalneTorGame.androidIns);
		assertTrue(JalneTorGame.isAndroid());
		// the loading picture came from the assets, so the first frames started the game's Win
		assertNotNull(XMidlet.GameWin);
		assertNotNull(Win.LoadRes("/sprite/rect.act"));
		assertSame(a, SMSSum.ins);
	}

	@Test
	public void purchaseEndsUnpaid() {
		start(3);
		// Kept so the test can check that the failed purchase adds no diamonds.
		int diamonds = Win.diamond.GetValue();
		SMS.SetSendInfo("3");
		SMS.SetScreen(SMSSum.smsType);
		assertTrue(SMS.startSend);
		ShadowLooper.idleMainLooper(); // SMSSum's Handler hands the send to SMSdl: Google Play
		assertEquals(3, SMSdl.aid);
		frames(1); // the billing answer reaches the game
		// The first frame after the billing answer shows the goto32 popup while the send is still
		// marked as running.
		assertEquals("[goto32]", ShadowWin.popups.toString());
		assertTrue(SMS.startSend);
		frames(1);
		assertFalse(SMS.startSend);
		assertFalse(SMS.isSendOK);
		assertEquals(diamonds, Win.diamond.GetValue());
		// Waits at most 1000 frames for the failure message, so a message that never comes fails
		// the assertion instead of hanging.
		for (int i = 0; i < 1000 && Message.msgList.isEmpty(); i++) {
			frames(1); // the box's script runs after the start's
		}
		assertEquals("[购买失败，请稍后再试!]", Message.msgList.toString());
	}

	@Test
	public void signatureCheckFails() {
		start(1);
		assertEquals("30820001abcd", GameAPKSign.apkSign);
		assertEquals(GameAPKSign.SIGN_ERR, GameAPKSign.gameSignTag);
		c.pause().resume();
		GameAPKSign.checkSign(c.get());
		assertFalse(GameAPKSign.isOK());
	}

	@Test
	public void analyticsEventsAreLogged() {
		start(3);
		// Setting exp to exactly the next level's need, in state 1, makes the coming frames raise
		// the level.
		Win.state = 1;
		Win.exp.SetValueTo(Win.GetNextLevelExp(Win.level.GetValue())); // the exp the level needs
		Win.expMax.SetValueTo(Win.GetNextLevelExp(Win.level.GetValue()));
		frames(2); // the game's level up, reported once
		SMS.SetSendInfo("5");
		SMS.SetScreen(SMSSum.smsType);
		ShadowLooper.idleMainLooper();
		frames(1);
		// The level-up gives the single entry "1", and the purchase of id 5 gives the two entries
		// that end in 5.
		assertEquals("[1, 4 5, 6 5]", events().toString());
	}

	@Test
	public void applicationActivatesAppEvents() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		assertSame(RuntimeEnvironment.getApplication(), AppEventsLogger.activated);
	}

	@Test
	public void backInALevelAsksBeforeLeaving() {
		AndroidLauncher a = start(3);
		// In state 1 the back key opens no popup; in state 2 it asks first with msg5, and the
		// activity stays open.
		Win.Script_State = 0;
		Win.state = 1;
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(1);
		assertTrue(ShadowWin.popups.isEmpty());
		Win.state = 2;
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(1);
		assertEquals("[msg5]", ShadowWin.popups.toString());
		assertFalse(a.isFinishing());
	}

	@Test
	public void joiningARoomJoinsTheHotspot() {
		start(0);
		JalneTorGame.initWifiClient();
		WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		assertTrue(wm.isWifiEnabled());
		// initClient wraps the SSID in quotes, as WifiConfiguration expects, so the stored network
		// reads "JalneTorPK" with the quotes.
		assertEquals("\"JalneTorPK\"", wm.getConfiguredNetworks().get(0).SSID);
	}

	// ---- the rules under them

	@Test
	public void simOperatorGroups() {
		// These four operator codes all map to group 3; a null code gives SMS_ERR.
		for (String s : new String[] { "46000", "46002", "46007", "31026" }) {
			assertEquals(3, SMSSum.getSimSType(s));
		}
		assertEquals(SMSSum.SMS_LT, SMSSum.getSimSType("46001"));
		assertEquals(SMSSum.SMS_LT, SMSSum.getSimSType("46006"));
		assertEquals(SMSSum.SMS_DX, SMSSum.getSimSType("46003"));
		assertEquals(SMSSum.SMS_DX, SMSSum.getSimSType("46005"));
		assertEquals(SMSSum.SMS_ERR, SMSSum.getSimSType(null));
	}

	@Test
	public void sendRunCountsDownThenReleases() {
		SMS.actionId = "1";
		SMSSum.sendID = "7";
		Win.printScriptTxt = "";
		SMS.startSend = true;
		// After sendERR(1), the first sendRun keeps the send running and the second ends it,
		// without writing the send ID to printScriptTxt.
		SMSSum.sendERR(1);
		SMSSum.sendRun();
		assertTrue(SMS.startSend);
		SMSSum.sendRun();
		assertFalse(SMS.startSend);
		assertEquals("", Win.printScriptTxt);

		SMS.startSend = true;
		// After sendOK(1), nine runs keep the send open and the tenth ends it, marks it paid and
		// writes sendID "7" to printScriptTxt.
		SMSSum.sendOK(1);
		for (int i = 0; i < 9; i++) {
			SMSSum.sendRun();
		}
		assertTrue(SMS.startSend);
		SMSSum.sendRun();
		assertFalse(SMS.startSend);
		assertTrue(SMS.isSendOK);
		assertEquals("7", Win.printScriptTxt);
		// A run after the send has ended leaves printScriptTxt unchanged.
		SMSSum.sendRun();
		assertEquals("7", Win.printScriptTxt);
	}

	@Test
	public void pauseAndResumeGoToTheBillingProvider() {
		final List<String> calls = new ArrayList<String>();
		start(1);
		// Recording subclasses stand in for the providers, so the test sees which hooks onPause
		// and onResume reach.
		SMSSum.smsdl = new SMSdl() {
			public void pause(Activity a) {
				calls.add("dl pause");
			}

			public void resume(Activity a) {
				calls.add("dl resume");
			}
		};
		SMSSum.smslt = new SMSlt() {
			public void pause(Context a) {
				calls.add("lt pause");
			}
		};
		// With smsType still SMS_DL, the activity's pause and resume reach the smsdl hooks.
		c.pause().resume();
		SMSSum.smsType = SMSSum.SMS_LT;
		SMSSum.onPause(c.get());
		// the providers without hooks are not called
		SMSSum.smsType = SMSSum.SMS_MM;
		// SMS_MM and SMS_JD have no hooks, so these calls must add nothing to the list.
		SMSSum.onPause(c.get());
		SMSSum.onResume(c.get());
		SMSSum.smsType = SMSSum.SMS_JD;
		SMSSum.onPause(c.get());
		assertEquals("[dl pause, dl resume, lt pause]", calls.toString());
	}
}
