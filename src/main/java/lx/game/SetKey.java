package lx.game;

/**
 * Key settings. keyNum is the number of skill buttons; the LAN protocol sends exactly 12.
 */
public class SetKey {
	public static final int keyNum = 12;
}
