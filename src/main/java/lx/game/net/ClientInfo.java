package lx.game.net;

import lx.game.RoleData;

/** One player in a LAN room list. */
public class ClientInfo {
	public static int loadMapState;
	public String userId;
	public String userName;
	public String ip;
	public boolean isLink;
	/** 0 the host's own entry, 1 a joined client. */
	public int tag;
	public boolean startGame;
	/** The map script loaded when the game starts. */
	public String mapName = "";
	public RoleData roleClient;

	public ClientInfo(String userId, String userName, String ip, boolean isLink, int tag, RoleData roleClient) {
		this.userId = userId;
		this.userName = userName;
		this.ip = ip;
		this.isLink = isLink;
		this.tag = tag;
		this.roleClient = roleClient;
	}

	public int getRoleID() {
		return roleClient.npcID;
	}
}
