package lx.game.core;

import java.nio.charset.StandardCharsets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.jalnetor.game.JalneTorGame;

/**
 * Platform helpers: resource files, images, text and the debug log.
 */
public class GameMain {
	/**
	 * The file of a game path such as "/sprite/fm.jpg": under JalneTorGame's data root on PC, the
	 * asset of that name on Android.
	 */
	public static FileHandle getFile(String path) {
		if (JalneTorGame.isAndroid()) {
			return Gdx.files.internal(path.startsWith("/") ? path.substring(1) : path);
		}
		return Gdx.files.absolute(JalneTorGame.getPCPath() + path);
	}

	/** The image at a game path, or null when there is no such file. */
	public static Image LoadImage(String path) {
		FileHandle f = getFile(path);
		return f.exists() ? new Image(new Texture(f)) : null;
	}

	public static String byteToString(byte[] b) {
		return new String(b, StandardCharsets.UTF_8);
	}

	/** Debug print. */
	public static void dy(String msg) {
		System.out.println(msg);
	}

	public static boolean isPC() {
		return JalneTorGame.isPC();
	}
}
