package lx.game;

/**
 * Tuning values that the game server may override; these defaults hold offline.
 */
public class ServerValue {
	/** Seconds to restore 1 strength (never 0: it divides). */
	public static int serverValueAutoAddPowerTime = 300;
	/** Synthesis waiting times in minutes. */
	public static int serverValueHCTime1 = 10;
	public static int serverValueHCTime2 = 30;
	public static int serverValueHCTime3 = 60;
	/** Chance in percent that a god-tier card is kept. */
	public static int serverValueHCYB5BFB = 20;
	/** Cards used by one synthesis. */
	public static int serverValueHCYBNUM = 5;
	/** Below this damage share in percent, the bonus is added. */
	public static int serverValueLVBFBA = 20;
	public static int serverValueLVBFB = 10;
	/** Rows of MissionDay's reward table from level 35, 80 and 150 on (0..11). */
	public static int serverValueLVEXID80 = 4;
	public static int serverValueLVEXID150 = 6;
	public static int serverValueLVEXID200 = 8;
	/** 1 shows the VIP icons in the rankings. */
	public static int serverValueShowArenaIcon = 1;
}
