package com.jalnetor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import lx.game.Win;
import var3d.net.freefont.FreeListener;

/**
 * The desktop start: an 800x480 window. Run it from the repository root, whose bin/ holds the
 * game's data.
 */
public class DesktopLauncher {
	/** The desktop's font: Chinese and Latin glyphs (Debian's fonts-wqy-microhei). */
	public static final String FONT = "/usr/share/fonts/truetype/wqy/wqy-microhei.ttc";

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
		cfg.setTitle("JalneTorGame");
		cfg.setWindowedMode(800, 480);
		cfg.setResizable(false);
		new Lwjgl3Application(new JalneTorGame(new FreeListener() {
			public String getFontPath() {
				return FONT;
			}
		}), cfg) {
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				return new DefaultLwjgl3Input(window) {
					/** LWJGL3's own only cancels: ask with a Swing dialog, answer on the game's thread. */
					@Override
					public void getTextInput(final TextInputListener listener, final String title, final String text, String hint) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								final String s = (String) JOptionPane.showInputDialog(null, title, title, JOptionPane.PLAIN_MESSAGE, null, null, text);
								Gdx.app.postRunnable(new Runnable() {
									public void run() {
										if (s == null) {
											listener.canceled();
										} else {
											listener.input(s);
										}
									}
								});
							}
						});
					}
				};
			}
		};
		// The window is closed: the game ends as its own exit does (the save, then its threads too).
		if (Win.ins != null) {
			JalneTorGame.exitGame();
		}
		System.exit(0);
	}
}
