package lx.game.core;

import java.util.HashMap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.jalnetor.game.JalneTorGame;

/**
 * Sound effects by name: /sound/<name>.ogg, .wav or .mp3 under the data root. Sounds are
 * optional; a name without a file plays nothing.
 */
public class GameNewSound {
	static final String[] EXT = { ".ogg", ".wav", ".mp3" };
	/** loaded sounds; null for a name without a file */
	static HashMap<String, Sound> sounds = new HashMap<String, Sound>();
	static HashMap<String, Long> playTime = new HashMap<String, Long>();

	public static void PlaySound(String name) {
		if (!sounds.containsKey(name)) {
			Sound s = null;
			for (String e : EXT) {
				FileHandle f = GameMain.getFile("/sound/" + name + e);
				if (f.exists()) {
					s = Gdx.audio.newSound(f);
					break;
				}
			}
			sounds.put(name, s);
		}
		Sound s = sounds.get(name);
		if (s != null) {
			s.play();
		}
	}

	/** Plays the sound unless it was started less than time frames ago. */
	public static void PlaySoundTime(String name, int time) {
		long now = System.currentTimeMillis();
		Long last = playTime.get(name);
		if (last != null && now - last < time * JalneTorGame.GAME_FPS) {
			return;
		}
		playTime.put(name, now);
		PlaySound(name);
	}
}
