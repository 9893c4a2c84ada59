/*
 * Static constants and shared values for game code that refers to them as MCanvas fields: RGB
 * colors, direction and key codes, key-held flags, screen size and font metrics. Nothing is
 * computed per instance; the screen and font fields are set when the class is first loaded.
 */
package lx.game;

import com.zenvalio.main.GameView;
import com.zenvalio.xxgamemain.ck.GdxFont;

import java.util.Random;

public class MCanvas{
	/**
	 * Colors are 24-bit 0xRRGGBB ints with no alpha byte.
	 */
	public static final int COLOR_BREAK = 0x000000;
	public static final int COLOR_RED = 0xff0000;
	public static final int COLOR_YELLOW = 0xffff00;
	public static final int COLOR_GREEN = 0x00ff00;
	public static final int COLOR_BLUE = 0x0050ff;
	public static final int COLOR_WHITE = 0xffffff;
	public static final int COLOR_MENUSEL = 0x063E73;
	public static final int COLOR_MENUSELR = 0x1089FD;
	public static final int COLOR_MENURECT = 0x2376C4;
	public static final int COLOR_MENUBACK = 0xFBEECE;
	public static final int COLOR_MENUFONT = 0x8BC4F9;
	public static final int COLOR_FONTBG = 0x1A1A39;
	public static final int COLOR_FONTFG = 0xffffff;
	public static final int COLOR_FONTINDEX = 0x4AEFFF;

	public static final int COLOR_N0 = 0xFF6C00;
	public static final int COLOR_N1 = 0x0CFF00;
	public static final int COLOR_N2 = 0xFFF000;
	public static final int COLOR_N3 = 0xFFF000;

	public static final int COLOR_A0 = 0xEAEAE7;
	public static final int COLOR_A1 = 0x91BFC9;

	public static final int COLOR_A2 = 0x907CBC;
	public static final int COLOR_A3 = 0xFEB000;
	public static final int COLOR_A4 = 0xFF00D2;
	
	public static final int COLOR_0 = 0xEAEAE7;
	public static final int COLOR_1 = 0x91BFC9;

	public static final int COLOR_2 = 0x907CBC;
	public static final int COLOR_3 = 0xFE00EF;
	public static final int COLOR_4 = 0xFEB000;
	public static final int COLOR_5 = 0x77FE1E;

	public static final int COLOR_6 = 0xB26BFE;
	public static final int COLOR_7 = 0x67D5ED;
	public static final int COLOR_8 = 0xAE8EAB;
	public static final int COLOR_9 = 0xD3B9A1;

	public static final int COLOR_10 = 0x65CFF0;
	public static final int COLOR_11 = 0xF7EC00;
	public static final int COLOR_12 = 0x959595;
	public static Random rnd = new Random();
	public static final byte UP = 0;
	public static final byte DOWN = 1;
	public static final byte LEFT = 2;
	public static final byte RIGHT = 3;
	/**
	 * 35 and 42 are the character codes of '#' and '*'.
	 */
	public static final byte K_SARP = 35;
	public static final byte K_STAR = 42;
	public static final byte K_OK = 5;
	public static final byte K_UP = 1;
	public static final byte K_DOWN = 2;
	public static final byte K_LEFT = 3;
	public static final byte K_RIGHT = 4;
	/**
	 * A leading zero makes these octal literals, so they equal 6 and 7; a digit 8 or 9 after the
	 * zero would not compile.
	 */
	public static final byte K_LEFTSOFT = 06;
	public static final byte K_RIGHTSOFT = 07;
	public static final byte K_V_JUMP = 100;
	public static final byte K_V_DEF = 101;


	/**
	 * Shared across all code as static flags: they stay true until something writes false back.
	 */
	public static boolean kUP_K = false;
	public static boolean kDOWN_K = false;
	public static boolean kLEFT_K = false;
	public static boolean kRIGHT_K = false;
	public static boolean kOK_K = false;
	public static boolean motoDevice = false;

	/**
	 * Copied once when the class initializes, so later changes to GameView's sizes do not reach
	 * these fields unless they are reassigned.
	 */
	public static int GameWidth = GameView.gameWidth;
	public static int GameHeight = GameView.gameHeight;
	
	/**
	 * The cast truncates the float font size; with fontW 20, fontH is 20, line spacing fontC is 20
	 * + 5 = 25 and fontWC is 22.
	 */
	public static int fontW = (int) GdxFont.fontSize;
	public static int fontH = fontW;
	public static int fontC = fontW + fontW / 4;
	public static int fontWC = fontW + 2;

    public MCanvas(){

    }


}
