/*
 * Holds one player's input state: movement angle and flag, direction keys, button flags, twelve
 * skill buttons and the client ID.
 */
package lx.game.net;

/**
 * 地图上的(玩家)控制信息(网平)
 */
public class ClientPlayCtrl {
	/** 是否移动过 */
	public boolean isMove;
	/** 人物移动角度 */
	public float moveArc;
	public boolean k2m;
	public byte k2mw;
	public boolean kDOWN, kUP, kLEFT, kRIGHT;// 上下左右触发
	public boolean kok;
	public boolean kvkd, kvkj, kvkjTmp;
	public boolean sk[] = new boolean[12];// 技能按钮

	/**
	 * 客户端ID
	 */
	public byte clientID;//玩家ID

}
