package lx.game;

import lx.game.core.GameNewSound;

/**
 * Sounds of the game screens and of attacks.
 */
public class Sound {
	public static void PlaySound(String name) {
		GameNewSound.PlaySound(name);
	}

	/** The attack's own sound, else the default sound of its kind. */
	public static void PlaySound(Attack atk) {
		String s = atk.soundUseName;
		GameNewSound.PlaySound(s != null && s.length() > 0 ? s : atk.soundDefName);
	}
}
