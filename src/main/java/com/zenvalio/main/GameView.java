package com.zenvalio.main;

/** The screen size the game is laid out for. */
public class GameView {
	public static int gameWidth = 800;
	public static int gameHeight = 480;
}
