package lx.game.net.gamedata;

import lx.game.Plays;

public class ServerSprite {
	
	public static final byte TP_SPRITE = 0;
	public static final byte TP_PRATICLE = 1;
	public byte tp;
	
	public Short npcid;  /* 怪物编号 */
	public String aniName; /* 动画文件包名 */
	/* 移动精灵 及 武器地图精灵 父级 */
	public float x, y; /* 精灵 x y */
	public float mapx, mapy; /* 精灵 地图坐标 xy */
	public short fy;
	public byte dir_lr; /* 精灵左右方向 */
	public short DrawID; /* 精灵动作编号 */
	public float playTime; /* 精灵 动画帧 精确播放 时间帧 */
	public float playStartPoint; /* 精灵 动画帧 精确播放 起始帧 */
	public float playTimeMax; /* 精灵 动画帧 精确播放 动作长度 */


	public float frameRot, frameRotY;/// 斜拋运动角度
	public int frameColor;
	public int frameAlp;

	
	/* 精灵 */
	public int npcType; /* 精灵类型 npc type */
	public int hp; /* 怪物血量 */
	public int  warHpMax ; /* 武器技能等级--伤害上升系数 */
	
	public byte ctrlType; /* 移动摇杆ID */
	public float speed; /* 精灵移动速度 */
	public boolean isShadow2; /* 精灵是否移动 */
	public int isShadow2Num;
	public int hash; /* 哈希标记 */
	public byte exid = -1;//异常状态ID
	
	public int mid;
	

	public ServerSprite() {
	}

	public ServerSprite(Plays spr) {
		x = spr.x;
		y = spr.y;

	}

	public Plays toPlays() {
		Plays p = new Plays();
		p.InitAni(aniName, 0);
		p.tp =  tp;
		
		p.x = x;
		p.y = y;
		p.mapx = mapx;
		p.mapy = mapy;
		p.fy = fy;
		p.dir_lr = dir_lr;
		p.SetAction(DrawID);
		p.playTime = playTime;
		p.hp = hp;
		p.warHpMax = warHpMax;
		p.npcType = npcType;
		p.ctrlType= ctrlType;
		p.frameRotY = frameRotY;
		p.frameRot = frameRot;
		p.frameColor = frameColor;
		p.frameAlp = frameAlp;
		p.speed = speed;
		p.isShadow2 = isShadow2;
		p.isShadow2Num = isShadow2Num;
		p.hash = hash;
		return p;
	}

	public String getAniName(){
		String picName = Plays.data.ArmTxt[1][npcid];
		return "/" + picName + ".act";
	}
}
