package lx.game.net.gamedata;

/** A map animation layer as the match host sends it to a client. */
public class ServerMap {
	/** "/mpN.act" */
	public String aniName;
	public int drawId;
	public int layer;
}
