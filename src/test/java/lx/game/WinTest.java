package lx.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.jalnetor.game.DesktopLauncher;
import com.jalnetor.game.JalneTorGame;

import var3d.net.freefont.FreeListener;

/** The game starts headless into Win, and the rules Win's core rests on. */
public class WinTest {
	/** A GL that does nothing, but whose shaders compile. */
	public static GL20 mockGL() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] { GL20.class }, (p, m, a) -> {
			if (m.getName().equals("glGetShaderiv") || m.getName().equals("glGetProgramiv")) {
				((IntBuffer) a[2]).put(0, 1);
			}
			Class<?> r = m.getReturnType();
			return r == int.class ? 1 : r == boolean.class ? false : r == String.class ? "" : null;
		});
	}

	/** Starts the game as the launcher does, with the desktop's font, and waits for Win's loading. */
	@BeforeClass
	public static void start() throws Exception {
		if (System.getProperty("game.save") == null) {
			File save = File.createTempFile("win", ".dat");
			save.delete();
			System.setProperty("game.save", save.getPath());
		}
		Gdx.gl = Gdx.gl20 = mockGL();
		new HeadlessApplication(new JalneTorGame(new FreeListener() {
			public String getFontPath() {
				return DesktopLauncher.FONT;
			}
		}));
		for (int i = 0; i < 200 && JalneTorGame.loadState != 2; i++) {
			Thread.sleep(50);
		}
	}

	@Test
	public void gameStartsIntoWinLoading() {
		assertEquals(2, JalneTorGame.loadState);
		assertTrue(XMidlet.GameWin == Win.ins);
		assertEquals(3, Win.state);
		assertTrue(Win.gameTime > 0);
	}

	@Test
	public void missingResourceGivesNull() {
		assertNull(Win.LoadRes("/data/none.dat"));
		assertNull(Win.LoadStaticScript(Win.Script_PATH + "/none.ms"));
		assertNull(Win.LoadStaticData(Win.IMAGE_PATH_ROLE + "/none.act", Pic.TYPE_PER));
		assertEquals(-1, Win.picLoad.GetPicIndex(Win.IMAGE_PATH_ROLE + "/none.act"));
	}

	@Test
	public void badTextAndRangesDoNotThrow() {
		assertEquals(0, Win.ToInt("abc"));
		assertEquals(0, Win.ToInt(null));
		assertEquals(12, Win.ToInt(" 12 "));
		assertEquals(5, Win.GetRandom(5, 5));
		int r = Win.GetRandom(-7, -14);
		assertTrue(r >= -14 && r < -7);
	}

	@Test
	public void textSplitsKeepEmptyFields() {
		assertArrayEquals(new String[] { "a", "", "b", "" }, Win.GetStrings("a,,b,", ','));
		assertNull(Win.GetStrings("", ','));
		// table text: row by row, one cell per column
		String[] c0 = new String[2], c1 = new String[2];
		Win.LoadIniInfo("a;;c;d;", c0, c1, null, null, ';');
		assertArrayEquals(new String[] { "a", "c" }, c0);
		assertArrayEquals(new String[] { "", "d" }, c1);
	}

	@Test
	public void collisionAndMoveChecks() {
		assertTrue(Win.Collision(0, 0, 10, 10, 9, 9, 5, 5));
		assertFalse(Win.Collision(0, 0, 10, 10, 10, 0, 5, 5));
		Point p = Win.CollisionPoint(0, 0, 10, 10, 6, 2, 10, 4);
		assertEquals(8, p.x, 0);
		assertEquals(4, p.y, 0);
		assertNull(Win.CollisionPoint(0, 0, 10, 10, 20, 0, 5, 5));
		// a "coll" area blocks a move into it, in the direction codes 0 +y, 1 -y, 2 +x, 3 -x
		MapScriptData.AddScript(new MapScriptData(MapScriptData.TYPES_COLL, 100, 0, 50, 50, "coll"));
		assertFalse(Win.CheckNpcMove(90, 10, 20, 2));
		assertTrue(Win.CheckNpcMove(90, 10, 20, 3));
		assertTrue(Win.CheckNpcMove(90, 10, 5, 2));
		MapScriptData.Remove();
	}
}
