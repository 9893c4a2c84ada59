package lx.game;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.jalnetor.game.DesktopLauncher;
import com.jalnetor.game.JalneTorGame;

/**
 * What the headless game tests share: the game started with a new save, work on the game's thread,
 * taps, and waits for a condition (asked on the game's thread, a minute at most, so a loaded machine
 * only makes them slower).
 */
public class Play {
	/** what the next text prompt answers, as a player who types it */
	public static String answer;
	/** the frames a tap lets the game draw after the finger lifts (each test class sets its own) */
	public static int tapFrames = 10;

	/** Starts the game as the launcher does, with the desktop's font and a new save, and waits for Win's loading. */
	public static void start(float renderInterval) throws Exception {
		File save = File.createTempFile("save", ".dat");
		save.delete();
		System.setProperty("game.save", save.getPath());
		// a GL that does nothing, but whose shaders compile
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] { GL20.class }, (p, m, a) -> {
			if (m.getName().equals("glGetShaderiv") || m.getName().equals("glGetProgramiv")) {
				((IntBuffer) a[2]).put(0, 1);
			}
			Class<?> r = m.getReturnType();
			return r == int.class ? 1 : r == boolean.class ? false : r == String.class ? "" : null;
		});
		HeadlessApplicationConfiguration cfg = new HeadlessApplicationConfiguration();
		cfg.renderInterval = renderInterval;
		new HeadlessApplication(new JalneTorGame(() -> DesktopLauncher.FONT), cfg);
		// the prompt answers at once
		Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class[] { Input.class }, (p, m, a) -> {
			if (m.getName().equals("getTextInput")) {
				((Input.TextInputListener) a[0]).input(answer);
			}
			Class<?> r = m.getReturnType();
			return r == int.class || r == long.class || r == float.class ? 0 : r == boolean.class ? false : null;
		});
		waitFor(() -> JalneTorGame.loadState == 2);
	}

	/** Runs r on the game's thread between two frames (at once if already there, or if no game runs) and gives its result; what it throws fails the test. */
	public static <T> T game(Callable<T> r) {
		Object[] out = new Object[2];
		CountDownLatch done = new CountDownLatch(1);
		Runnable run = () -> {
			try {
				out[0] = r.call();
			} catch (Throwable t) {
				out[1] = t;
			}
			done.countDown();
		};
		if (Gdx.app == null || Thread.currentThread().getName().equals("HeadlessApplication")) {
			run.run();
		} else {
			Gdx.app.postRunnable(run);
		}
		try {
			assertTrue("the game's thread answers", done.await(60, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (out[1] != null) {
			throw out[1] instanceof AssertionError ? (AssertionError) out[1] : new AssertionError(out[1]);
		}
		@SuppressWarnings("unchecked")
		T t = (T) out[0];
		return t;
	}

	public static void gl(Runnable r) {
		game(() -> {
			r.run();
			return null;
		});
	}

	public static void on(Runnable r) {
		gl(r);
	}

	/** Whether ok holds, asked on the game's thread (for what walks the sprites or the menus). */
	public static boolean onGL(BooleanSupplier ok) {
		return game(ok::getAsBoolean);
	}

	/** Waits until ok holds on the game's thread, a minute at most. */
	public static void waitFor(BooleanSupplier ok) {
		long end = System.currentTimeMillis() + 60000;
		while (!onGL(ok)) {
			assertTrue("waited a minute", System.currentTimeMillis() < end);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets the game run n more frames (logic ticks). */
	public static void frames(int n) {
		int t = game(() -> Win.gameTime) + n;
		waitFor(() -> Win.gameTime >= t);
	}

	/** A finger taps (x, y) of the 800x480 screen; the game draws tapFrames frames, so that what opens unfolds. */
	public static void tap(int x, int y) {
		gl(() -> {
			Win.ins.PointerPressed(x, y, 0, 0);
			Win.ins.PointerReleased(x, y, 1, 0);
		});
		frames(tapFrames);
	}

	/** A tap, and the toast it raised at once (the newest), before a fast loop lets it expire. */
	public static String tapToast(int x, int y) {
		String t = game(() -> {
			SoftMessage.msgList.clear();
			Win.ins.PointerPressed(x, y, 0, 0);
			Win.ins.PointerReleased(x, y, 1, 0);
			return SoftMessage.msgList.isEmpty() ? null : SoftMessage.msgList.get(SoftMessage.msgList.size() - 1).txt;
		});
		frames(tapFrames);
		return t;
	}

	/** Waits for a toast of that text. */
	public static boolean toast(String s) {
		waitFor(() -> SoftMessage.msgList.stream().anyMatch(m -> s.equals(m.txt)));
		return true;
	}

	/** The open menu of that tag, or null. */
	public static Menu menu(String tag) {
		return game(() -> Menu.menuCmdList.stream().filter(m -> m.defMenuTag.equals(tag)).findFirst().orElse(null));
	}

	public static boolean menuOpen(String tag) {
		return menu(tag) != null;
	}

	/** The tag of the top menu. */
	public static String top() {
		return game(() -> Menu.menuCmdList.get(Menu.menuCmdList.size() - 1).defMenuTag);
	}
}
