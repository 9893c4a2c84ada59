/*
 * Loads level definitions from a table with one row per level, files them into static lists by
 * level kind, and keeps the player's progress, stars and entry counts for them. InitData must run
 * first, because nearly every static lookup reads the shared data table or the lists it fills. A
 * level is gated by checkGameLevelOpen, its stats are pushed into Win and MapEvent statics by
 * setLevelDataWord, and startLevel followed by repeated levelTimeUpdate calls runs the countdown
 * that decides the star rating. save and load write and read the progress counters and per-level
 * bytes in one fixed order tied to the list contents.
 */
package lx.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import lx.game.core.GameMain;
import lx.game.core.GraphicsJava;

public class GameLevels {
	public static final int LEVEL_NOR=0;
	public static final int LEVEL_TEST=1;
	public static final int LEVEL_MINIGAME=2;
	public static final int LEVEL_NETPK=3;
	public static final int LEVEL_WIFIPK=4;
	public static final int LEVEL_SERVERLV=5;
	public static final int LEVEL_BOSS1=10;
	public static final int LEVEL_BOSS2=11;
	public static final int LEVEL_BOSS3=12;
	public static final int LEVEL_BOSS4=13;
	
	/**
	 * Table read by InitData, indexed by row ID. Numeric column 29 holds the level kind, and
	 * string columns 0 to 2 hold the name, the reward text and the spawn text.
	 */
	public static FinalData data;
	/**
	 * Normal levels in table order. getGameLevels indexes this list by row ID and getSelectLevels
	 * by world*MLVNUM+level, so normal rows have to come first in the table and stay contiguous.
	 */
	public static ArrayList<GameLevels> list=new ArrayList<GameLevels>();
	public static ArrayList<GameLevels> listBOSS1=new ArrayList<GameLevels>();
	public static ArrayList<GameLevels> listBOSS2=new ArrayList<GameLevels>();
	public static ArrayList<GameLevels> listBOSS3=new ArrayList<GameLevels>();
	public static ArrayList<GameLevels> listMiniGame=new ArrayList<GameLevels>();

	public int levelCount;
	public int levelCurrent = 0;
	
	/**
	 * Normal-mode progress packed as world*MLVNUM+level; getWIDstate and getLIDstate split it, so
	 * 19 means world 2, level 3.
	 */
	public static IntValue levelStateNOR=new IntValue();
	public static IntValue levelStateBOSS=new IntValue();
	/**
	 * Current floor of the BOSS3 run. setLevelNNNState keeps it below levelStateNNNMAX, and
	 * checkGameLevelOpen refuses BOSS3 entry once it reaches that cap.
	 */
	public static IntValue levelStateNNN=new IntValue();
	public static IntValue levelStateNNNMAX=new IntValue(50);
	public static IntValue levelNNNCount=new IntValue(1);
	public static IntValue levelStateNNNSUMSAVEMAX=new IntValue(1);

	/**
	 * Star rating from 0 to 3, recomputed on each levelTimeUpdate tick from the main countdown.
	 */
	public static int starNum;

	/**
	 * Stars stored per level. They are summed by the star totals and written to the save as a
	 * single byte.
	 */
	public byte star;

	public String mapNpcInfo;

	/**
	 * Secondary countdown that runs alongside gameLevelTime and is restarted so it counts toward
	 * the next star threshold.
	 */
	public static GameTimes gameLevelTimeSSS = new GameTimes();
	public static GameTimes gameLevelTime = new GameTimes();



	public static final int TYPE_MAP_DEADALL=0;	//秒杀boss 秒过于攻打boss  有debuff
	public static final int TYPE_MAP_TIME=1;	//有计时器的 要在时间内打败boss
	public static final int TYPE_MAP_DEF=2;		//防守属性 无 防御力
	public static final int TYPE_MAP_ATK=3;		//攻击属性
	public static final int TYPE_MAP_SPEED=4;	//速度属性 
	public static final int TYPE_MAP_FLY=5;		//飞行属性 无防御力且
	/**
	 * Fixed stats that setLevelDataWord writes over a server level's own attack, defense and HP
	 * while mapLevelHpUP is positive.
	 */
	public static int mapLevelAtkUP=1;
	public static int mapLevelDefUP=30;
	public static int mapLevelHpUP=100;
	public static int mapLevelATKUN=30;

	/**
	 * Levels per world in the packed progress values; changing it changes how saved levelStateNOR
	 * values decode.
	 */
	public static final int MLVNUM=8;
	/**
	 * Picks the icon table for type 0, 1 or 2 and wraps idx by that table's length, so idx 25 in
	 * the 20-entry first table reads slot 5 and gives 13; any other type gives 0.
	 */
	public static int getBossIcon(int type,int idx) {
		int[] ta=null;
		switch (type) {
		case 0:
			ta=bossIconList1;
			break;
		case 1:
			ta=bossIconList2;
			break;
		case 2:
			ta=bossIconList3;
			break;
		}
		return ta!=null?ta[idx%ta.length]:0;
	}
	public static int[] bossIconList1={52,50,47,35,25, 13,16,31, 21,42,30, 45,47,48, 49,11,51,10,45,27};
	public static int[] bossIconList2={45,47,51, 42,21,30, 13,16,48, 49,50,31, 52,45,47, 10,11,27,35, 25};
	public static int[] bossIconList3={34,37, 47,48,49,50,51,52,45,47,10,11,27,35,25, 13,16,31, 21,42,30, 45,47,10,11,27,35, 52,45,47, 30,45,47,48,49,50,51,52,45,47,10,11,27,35,25,  13,16,31, 21,42,30, 45,47,10,11,27,35, 30,45,47};

	/**
	 * Builds one GameLevels per table row and files it by typeDef. Rows of other kinds, such as
	 * test, PK, server or BOSS4, go into no list and are rebuilt from their row when needed.
	 * Mini-game, BOSS1 and BOSS3 levels get entry counters whose maximums come from Win; normal
	 * and BOSS2 levels keep openGameNum null, which checkGameLevelOpen and save depend on.
	 */
	public static void InitData(String dataFile) {
		data=new FinalData(dataFile);
		for (int i = 0; i < data.row; i++) {
			GameLevels gl=new GameLevels(i);
			switch (gl.typeDef) {
			case LEVEL_NOR:
				list.add(gl);
				break;
			case LEVEL_MINIGAME:
				gl.openGameNum=new IntValue();
				gl.openGameNumMax=new IntValue(Win.miniGameNumMax.GetValue());
				listMiniGame.add(gl);
				break;
			case LEVEL_BOSS1:
				gl.openGameNum=new IntValue();
				gl.openGameNumMax=new IntValue(Win.BossGameNumMax.GetValue());
				listBOSS1.add(gl);
				break;
			case LEVEL_BOSS2:
				listBOSS2.add(gl);
				break;
			case LEVEL_BOSS3:
				listBOSS3.add(gl);
				gl.openGameNum=new IntValue();
				gl.openGameNumMax=new IntValue(Win.ExGameNumMax.GetValue());
				break;
			}
		}
	}

	public int getBoundsCentStar() {
		return getBoundsCentStar(star);
	}
	
	/**
	 * Maps a star count to a reward percentage: 1 star gives 50, 2 give 80, 3 give 100, and
	 * anything else, including 0, gives 0.
	 */
	public int getBoundsCentStar(int star) {
		int cent;
		switch (star) {
		case 1:
			cent=50;
			break;
		case 2: 
			cent=80;
			break;
		case 3:
			cent=100;
			break;
		default:
			cent=0; 
			break;
		}
		return cent;
	}

	public void getBounds(int cent) {
		getBounds(cent, true);
	}
	
	/**
	 * Turns the level's reward text into a GameBounds scaled by cent and credits it to the player;
	 * a level without reward text grants nothing.
	 */
	public void getBounds(int cent, boolean isShowMsg) {
		if (boundTxt!=null) {
			GameBounds gb=new GameBounds(boundTxt, cent);
			gb.addToPlayBounds(isShowMsg);
		}
	}

	public void drawBounds(GraphicsJava g, float x, float y) {
		drawBounds(g, x, y, 80, 0);
	}
	
	/**
	 * Draws the rewards at the percentage the level's stored stars earn, so a 2-star level shows
	 * them at 80.
	 */
	public void drawBounds(GraphicsJava g, float x, float y, int fw, int size) {
		if (boundTxt!=null) {
			GameBounds gb=new GameBounds(boundTxt, getBoundsCentStar());
			
			gb.draw(g,x,y,fw,size);
		}
	}
	
	/**
	 * Shows the full 100 percent rewards, whatever the stars.
	 */
	public void drawBounds100(GraphicsJava g, float x, float y, int fw, int size) {
		if (boundTxt!=null) {
			GameBounds gb=new GameBounds(boundTxt, 100);
			
			gb.draw(g,x,y,fw,size);
		}
	}
	
	int ID;
	int wordID;
	int levelID;
	float speed;
	int attackDBZ;
	int attackBJZ;
	int attackMZZ;
	int attackDef;
	public int atkUN;
	int attackJMZ;
	int timeMax;
	int time2S;	//星级: 2星的时间
	int time3S;	//星级: 3星时间 小于2倍时间#time3S
	int usePower;	//体力
	int boundMoney;	//关卡结束时
	int boundExp;	//关卡结束时奖励 经验
	public String boundTxt;	//关卡奖励 道具和碎片
	public static String winTimeStr; 
	int useRoleLevel;	//进入关卡时 等级需求
	int useRoleAttack;	//进入关卡时 *战力需求
	int type; 			//关卡通关条件
	int mapTag;			//地图编号
	int mapAttackBFB;	//攻击百分比 攻击力提升
	int mapAttackPLA;	//元素攻击 力量
	int mapAttackPLB;	//元素攻击 智力
	
	int mapHPNum;		//血量百分比+血量
	int mapHPBossNum;	//BOSS血量百分比+血量
	public int typeDef;	//0=普通关卡 2=小游戏 10/11/12=BOSS关卡
	int bossID;
	public String name;
	
	public int typePlay;
	public int typePlayCount;
	
	public static String serverLevelBounds="";
	public int currentTime;
	public static int winTime;
	public int attack;
	public int define;
	public int hpMax;
	
	public int attackBoss;
	public int defineBoss;
	public int hpMaxBoss;
	
	public int expBoss;
	public IntValue openGameNum;	//可用 进入次数
	public IntValue openGameNumMax;	//最大 进入次数
	public int vipS1;
	public int vipS2;
	public int vipS3;
    public int vip2Exp,vip5Exp,vip7Exp;
	public static Plays ani;
	public int exp;
	
	public static GameLevels currentGamelevel;

	/**
	 * Only contType 0 does anything: if the level passes the entry checks, it goes straight to
	 * MapEvent.levelComplete with levelType. Other contType values are ignored.
	 */
	public static void contGameLevels(int wid,int lid ,int contType, int levelType) {
		switch (contType) {
		case 0:
			if (checkGameLevelOpen(wid, lid)!=0) {
				GameLevels gl=getGameLevels(wid,lid);
				MapEvent.levelComplete(levelType, gl,true);
			}
			break;

		default:
			break;
		}
	}

	//检查开启
	public static int checkGameLevelOpen(int wid,int lid) {
		// Returns 1 when the level may be entered and 0 otherwise. The checks run in a fixed
		// order, and only the first failing one shows its message. Power and entry counts are only
		// compared here, never deducted.
		int open=0;
		GameLevels gl=getGameLevels(wid, lid);
		if (gl==null) {
			SoftMessage.AddMessage("无此关卡!");
			
		}else {
			if (Win.pow.GetValue()<gl.usePower) {
				SoftMessage.AddMessage("体力不足!!");
				Win.GameToMsgGoto(24);
			}else if(gl.openGameNum!=null&&gl.openGameNum.GetValue()<=0){
				switch (gl.typeDef) {
				case LEVEL_MINIGAME:
					SoftMessage.AddMessage("进入次数不足!!");
					Win.GameToMsgGoto(23);
					break;
				case LEVEL_BOSS1:
					SoftMessage.AddMessage("进入次数不足!!");
					Win.GameToMsgGoto(22);
					break;
				case LEVEL_BOSS3:
					SoftMessage.AddMessage("已到达最顶层! 请刷新!");
					break;
				default:
					break;
				}
			}else if(gl.useRoleLevel>0&&Win.level.GetValue()+1<gl.useRoleLevel){
				SoftMessage.AddMessage("未达到进入等级!!");
			}else if(gl.useRoleAttack>0&&Win.role.warAttackSum<gl.useRoleAttack){
				SoftMessage.AddMessage("战力未达到!!");
			}else {
				switch (gl.typeDef) {
				case LEVEL_BOSS3:
					// A BOSS3 run is blocked once the floor counter reaches its cap, even when
					// every other check passes.
					if (levelStateNNN.GetValue()>=levelStateNNNMAX.GetValue()) {
						SoftMessage.AddMessage("已是最后一关!! 请刷新!");
						break;
					}
					
					open=1;
					break;
				default:
					open=1;
					break;
				}
			}
		}
		return open;
	}

	public int getWordStarNum() {
		return 0;
	}
	
	/**
	 * Uses the boss lists for the special world IDs 100 to 102 and the normal list otherwise. It
	 * then sums the stars of levels whose wordID equals wid, so boss rows need those world IDs in
	 * column 1.
	 */
	public static int getWIDStarNum(int wid) {
		int num=0;
		ArrayList<GameLevels> ls=list;
		switch (wid) {
		case LEVEL_BOSS1_WID:
			ls=listBOSS1;
			break;
		case LEVEL_BOSS2_WID:
			ls=listBOSS2;
			break;
		case LEVEL_BOSS3_WID:
			ls=listBOSS3;
			break;
		default:
			break;
		}
		for (GameLevels gl : ls) {
			if (gl.wordID==wid) {	
				num+=gl.star;
			}
		}
		return num;
	}
	
	/**
	 * Chooses the list the same way as getWIDStarNum and counts 3 possible stars per matching
	 * level.
	 */
	public static int getWIDStarMax(int wid) {
		int num=0;
		ArrayList<GameLevels> ls=list;
		switch (wid) {
		case LEVEL_BOSS1_WID:
			ls=listBOSS1;
			break;
		case LEVEL_BOSS2_WID:
			ls=listBOSS2;
			break;
		case LEVEL_BOSS3_WID:
			ls=listBOSS3;
			break;
		default:
			break;
		}
		for (GameLevels gl : ls) {
			if (gl.wordID==wid) {
				num+=3;
			}
		}
		return num;
	}
	
	public static final int LEVEL_BOSS1_WID=100;
	public static final int LEVEL_BOSS2_WID=101;
	public static final int LEVEL_BOSS3_WID=102;
	
	/**
	 * Returns the live static list itself, so a caller that changes it changes shared state; an
	 * unknown type yields a fresh empty list.
	 */
	public static ArrayList getList(int type) {
		ArrayList<GameLevels> tv=new ArrayList<GameLevels>();
		switch (type) {
		case LEVEL_NOR:
			tv=list;
			break;
		case LEVEL_MINIGAME:
			tv=listMiniGame;
			break;
		case LEVEL_BOSS1:
			tv=listBOSS1;
			break;
		case LEVEL_BOSS2:
			tv=listBOSS2;
			break;
		case LEVEL_BOSS3:
			tv=listBOSS3;
			break;
		default:
			break;
		}
		return tv;
	}
	
	public static int getStarNum(int type){
		ArrayList<GameLevels> tv=getList(type);
		int num=0;
		for (GameLevels gl: tv) {
			num+=gl.star;
		}
		
		return num;
	}
	
	/**
	 * The maximum is three stars per listed level, e.g. 16 levels give 48.
	 */
	public static int getStarNumMax(int type){
		return getList(type).size()*3;
	}
	
	public static int getWIDstate() {
		return levelStateNOR.GetValue()/MLVNUM;
	}
	
	public static int getLIDstate() {
		return levelStateNOR.GetValue()%MLVNUM;
	}
	
	public static int getWIDstate(int levelID) {
		return levelID/MLVNUM;
	}
	
	public static int getLIDstate(int levelID) {
		return levelID%MLVNUM;
	}
	
	/**
	 * Sums the remaining entries across all mini-games; InitData gave each one a counter.
	 */
	public static int getMiniGameCount() {
		int count=0;
		for (GameLevels gl : listMiniGame) {
			count+=gl.openGameNum.GetValue();
		}
		return count;
	}
	
	/**
	 * Indexes the normal list by world*MLVNUM+level, e.g. world 2, level 3 gives 19, which assumes
	 * eight normal rows per world in order.
	 */
	public static GameLevels getSelectLevels() {
		int sid=Win.selectLevelWID*GameLevels.MLVNUM+Win.selectLevelLID;
		return list.get(sid);
	}
	
	public static GameLevels getMiniGame(int lid) {
		for (GameLevels gl : listMiniGame) {
			if(gl.ID==lid){
				return gl;
			}
		}
		return null;
	}
	public static GameLevels getBOSSGame(int lid) {
		for (GameLevels gl : listBOSS1) {
			if(gl.ID==lid){
				return gl;
			}
		}
		return null;
	}
	public static GameLevels getBOSS3Game(int lid) {
		for (GameLevels gl : listBOSS3) {
			if(gl.ID==lid){
				return gl;
			}
		}
		return null;
	}
	public static GameLevels getGameLevels(int wid,int lid) {
		int id=getID(wid,lid);
		return getGameLevels(id);
	}
	
	/**
	 * Linear scan by ID; returns null when no level has that ID.
	 */
	public static GameLevels getListGameLevels(ArrayList<GameLevels> list,int id) {
		for (GameLevels gl: list) {
			if (gl.ID==id) {
				return gl;
			}
		}
		return null;
	}
	// 按数据表中的关卡类型从对应列表中查找
	public static GameLevels getGameLevels(int id) {
		GameLevels gl=null;
		// The row's own column 29 picks the list. A normal level is fetched by position, so its
		// row ID must equal its list index. A kind with no case, such as test or BOSS4, yields
		// null, as does a normal id past the end of the list.
		int typeDef=data.GetValue(id, 29);
		switch (typeDef) {
		case LEVEL_NOR:
			if (id<list.size()) {
				gl=list.get(id);
			}
			break;
		case LEVEL_MINIGAME:
			gl=getListGameLevels(listMiniGame,id);
			break;
		case LEVEL_BOSS1:
			gl=getListGameLevels(listBOSS1,id);
			break;
		case LEVEL_BOSS2:
			gl=getListGameLevels(listBOSS2,id);
			break;
		case LEVEL_BOSS3:
			gl=getListGameLevels(listBOSS3,id);
			break;
		// a server level is in no list: contGameLevels completes it from its row
		case LEVEL_SERVERLV:
			gl=new GameLevels(id);
			break;
		}
		return gl;
	}
	
	public GameLevels() {
	
	}

	public GameLevels(int wid, int lid) {
		int id=getID(wid, lid);
		initGameLevels(id);
	}
	public GameLevels(int id) {
		initGameLevels(id);
	}
	
	public static int getLevelNorState() {
		return levelStateNOR.GetValue();
	}
	
	/**
	 * SetValue(1) is applied only while progress is below 431. At or past that value, the "new
	 * levels coming" message is shown instead.
	 */
	public static void setLevelNorState() {
		final int MAX=432-1;
		if (levelStateNOR.GetValue()<MAX) {
			levelStateNOR.SetValue(1);
		}
		if (levelStateNOR.GetValue()>=MAX) {
			SoftMessage.AddMessage("敬请期待新关卡!");
		}
	}

	/**
	 * The floor gets SetValue(1) only while it is below the cap minus 1, which is 49 with the
	 * default cap of 50. The companion counter only moves while it is under 30000.
	 */
	public static void setLevelNNNState() {
		if (levelStateNNN.GetValue()<levelStateNNNMAX.GetValue()-1) {
			levelStateNNN.SetValue(1);
			if (levelStateNNNSUMSAVEMAX.GetValue()<30000) {
				levelStateNNNSUMSAVEMAX.SetValue(1);
			}
		}	
	}
	
	public static int getLevelNNNState() {
		return levelStateNNN.GetValue();
	}
	
	public static int getLevelNNNMax() {
		return levelStateNNNMAX.GetValue();
	}
	
	public static void setLevelNNNMax(int max) {
		levelStateNNNMAX.SetValueTo(max);
	}
	
	/**
	 * Setting the floor to 0 starts a fresh run: every BOSS3 level's entry counter is refilled to
	 * its maximum before the floor is stored.
	 */
	public static void setLevelNNNState(int state) {
		if (state==0) {
			for (GameLevels gl : listBOSS3) {
				gl.openGameNum.SetValueTo(gl.openGameNumMax.GetValue());
			}
		}
		levelStateNNN.SetValueTo(state);
	}
	
	
	/**
	 * Copies numeric columns 1 to 32 of row id into fields and string columns 0 to 2 into name,
	 * reward text and spawn text. GetString takes the column first, while GetValue takes the row
	 * first. attackBJZ and attackJMZ get no column here.
	 */
	public void initGameLevels(int id) {
		ID=id;
		wordID=data.GetValue(id,1);
		levelID=data.GetValue(id,2);
		attack=data.GetValue(id,3);
		define=data.GetValue(id,4);
		hpMax=data.GetValue(id,5);
		attackBoss=data.GetValue(id,6);
		defineBoss=data.GetValue(id,7);
		hpMaxBoss=data.GetValue(id,8);
		speed=data.GetValue(id,9);
		attackDef=data.GetValue(id, 10);
		atkUN=data.GetValue(id, 11);
		attackMZZ=data.GetValue(id, 12);
		attackDBZ=data.GetValue(id, 13);
		timeMax=data.GetValue(id,14);
		time2S=data.GetValue(id,15);
		time3S=data.GetValue(id,16);
		usePower=data.GetValue(id,17);
		boundMoney=data.GetValue(id,18);
		boundExp=data.GetValue(id,19);
		useRoleLevel=data.GetValue(id,20);
		useRoleAttack=data.GetValue(id,21);
		type=data.GetValue(id,22);
		mapTag=data.GetValue(id,23);
		mapAttackBFB=data.GetValue(id,24);
		mapAttackPLA=data.GetValue(id,25);
		mapAttackPLB=data.GetValue(id,26);
		mapHPNum=data.GetValue(id,27);
		mapHPBossNum=data.GetValue(id,28);
		typeDef=data.GetValue(id,29);
		bossID=data.GetValue(id,30);
		typePlay=data.GetValue(id,31);
		typePlayCount=data.GetValue(id,32);
		
		name=data.GetString(0, id);
		boundTxt=data.GetString(1, id);
		mapNpcInfo=data.GetString(2, id);
	}
	
	public int getSDUtime() {
		// The base is 60 for normal and mini-game levels and 300 for BOSS1 to BOSS3; BOSS4 and
		// other kinds keep 60. The second switch drops it to 1 for a high enough Win.vip, or at
		// level 40 and up for normal levels. For example, a BOSS2 level gives 1 at VIP 2 but 300
		// at VIP 1.
		int time=60;
		switch (typeDef) {
		case LEVEL_NOR:
			time=60;
			break;
		case LEVEL_MINIGAME:
			time=60;
			break;
		case LEVEL_BOSS1:
			time=300;
			break;
		case LEVEL_BOSS2:
			time=300;
			break;
		case LEVEL_BOSS3:
			time=300;
			break;
		case LEVEL_BOSS4:
			
			break;
		}
		
		switch (typeDef) {
			case LEVEL_NOR:
					if (Win.vip.GetValue()>0||Win.level.GetValue()>=40) {
						time=1;
					}
				break;
			case LEVEL_MINIGAME:
				if (Win.vip.GetValue()>0) {
					time=1;
				}
				break;
			case LEVEL_BOSS1:
				if (Win.vip.GetValue()>2) {
					time=1;
				}
				break;
			case LEVEL_BOSS2:
				if (Win.vip.GetValue()>1) {
					time=1;
				}
				break;
			case LEVEL_BOSS3:
				if (Win.vip.GetValue()>2) {
					time=1;
				}
				break;
			case LEVEL_BOSS4:
				
				break;
			}
		
		return time; 
	}
	
	/**
	 * Records gl as the current level, starts the main countdown at timeMax and starts the star
	 * countdown at timeMax minus time3S.
	 */
	public static void startLevelTime(GameLevels gl) {
		currentGamelevel=gl;
		startLevelTime(gl.timeMax);
		gameLevelTimeSSS.setTime(gl.timeMax-gl.time3S);
	}
	public static void startLevelTime(int seconds) {
		gameLevelTime.setTime(seconds);
	}

	//开始关卡时设置关卡时间
	public static void startLevel(int wid,int lid) {
		int id=getID(wid,lid);
		startLevel(id);
	}
	/**
	 * Builds a fresh level object from the row instead of using the listed instance, so this run's
	 * timing data lives in currentGamelevel.
	 */
	public static void startLevel(int id) {
		startGameTimeRun();
		GameLevels gl=new GameLevels(id);
		startLevelTime(gl);
	}
	public static void startGameTimeRun() {
		GameTimes.isRNpcStart=true;
	}
	/**
	 * Restarts the countdown for the level already current; currentGamelevel must be set first by
	 * startLevelTime or setLevelDataWord.
	 */
	public static void startPK() {
		startGameTimeRun();
		startLevelTime(currentGamelevel.timeMax);
	}
	/**
	 * Ticks both timers unless the map is finished, then rates stars from the main timer's
	 * overTime: 0 once it has run out, 3 above time3S, 2 above time2S, else 1. With time3S 80 and
	 * time2S 40, an overTime of 100 gives 3, 60 gives 2 and 30 gives 1.
	 */
	public static void levelTimeUpdate() {
		if(GameTimes.isRNpcStart){
			if (!MapEvent.mapIsOK) {
				gameLevelTime.update();
				gameLevelTimeSSS.update();
			}
			
			int overTime=gameLevelTime.getOverTime();
			
			int starN;
			if (gameLevelTime.isOK) {
				starN=0;
			}else if(overTime>currentGamelevel.time3S){
				starN=3;
			}else if(overTime>currentGamelevel.time2S){
				starN=2;
			}else{
				starN=1;
			}
			starNum=starN;
			// When the star countdown ends, it restarts with the length of the next band: time3S
			// minus time2S at 2 stars, or time2S at 1 star. At 3 or 0 stars it is left as is.
			if (gameLevelTimeSSS.isOK) {
				switch (starN) {
				case 1:
					gameLevelTimeSSS.setTime(currentGamelevel.time2S);
					break;
				case 2:
					gameLevelTimeSSS.setTime(currentGamelevel.time3S-currentGamelevel.time2S);
					break;
				default:
					break;
				}
			}
		}

	}
	
	public static void drawLevelTime(GraphicsJava g) {
		gameLevelTime.draw(g, 10, 280);
	}
	public static String getInfo() {
		return currentGamelevel!=null?currentGamelevel.mapNpcInfo:null;
	}
	public static String getCurrentGamelevelBounds() {
		return currentGamelevel!=null?currentGamelevel.boundTxt:null;
	}
	public static void reseetInfo() {
		
	}
	public static GameLevels getCurrentGamelevel() {
		return currentGamelevel;
	}
	/**
	 * Linear scan of columns 1 and 2 for the pair; when nothing matches it falls back to row 0.
	 */
	public static int getID(int wordID,int levelID) {
		for (int i = 0; i < data.row; i++) {
			int wid=data.GetValue(i, 1);
			int lid=data.GetValue(i, 2);
			if (wid==wordID&&lid==levelID) {
				return i;
			}
		}
		return 0;
	}
	//普通关卡设置关卡数据
	public static void setLevelData(int id) {
		setLevelDataWord(id);
	}
	//普通关卡设置关卡数据
	public static void setLevelDataWord(int id) {
		// -1 is the only id treated as having no data; it clears the selected map tag and prints a
		// debug note. Otherwise the level's stats are copied into Win and MapEvent statics,
		// overwriting what the previous level set.
		if (id!=-1) {
			currentGamelevel=new GameLevels(id);
			// For a server level, the table's attack, defense and HP for both enemies and boss are
			// replaced by the fixed mapLevel values while mapLevelHpUP is positive.
			if (currentGamelevel.typeDef==LEVEL_SERVERLV&&mapLevelHpUP>0) {	//跨服竞技场 数据处理
				currentGamelevel.hpMax
				=currentGamelevel.hpMaxBoss
				=mapLevelHpUP;
				currentGamelevel.attack
				=currentGamelevel.attackBoss
				=mapLevelAtkUP;
				currentGamelevel.define
				=currentGamelevel.defineBoss
				=mapLevelDefUP;
				currentGamelevel.atkUN=mapLevelATKUN;
			}
			int wordID=currentGamelevel.wordID;
			int levelID=currentGamelevel.levelID;
			Win.mapLevel=currentGamelevel.mapAttackBFB;
			Win.mapLevelAtkPLA=currentGamelevel.mapAttackPLA;
			Win.mapLevelAtkPLB=currentGamelevel.mapAttackPLB;
			Win.mapHPNum=currentGamelevel.mapHPNum;
			Win.mapHPBossNum=currentGamelevel.mapHPBossNum;
			MapEvent.mapType=currentGamelevel.type;
			MapEvent.mapTypeDef=currentGamelevel.typeDef;
			Win.selectLevelMapTag=currentGamelevel.mapTag;
			Win.mapLevelAtkUP=currentGamelevel.attack;
			Win.mapLevelDefUP=currentGamelevel.define;
			Win.mapLevelHpUP=currentGamelevel.hpMax;
			Win.mapLevelAtkUPB=currentGamelevel.attackBoss;
			Win.mapLevelDefUPB=currentGamelevel.defineBoss;
			Win.mapLevelHpUPB=currentGamelevel.hpMaxBoss;
			Win.mapLevelSpeed=currentGamelevel.speed;
			Win.mapLevelAtkDef=currentGamelevel.attackDef;
			Win.mapLevelAtkUN=currentGamelevel.atkUN;
		}else {
			Win.selectLevelMapTag=-1;
			GameMain.dy("无关卡数据! "+id);
		}
	}
	
	public static void setLevelDataWord(int wordID,int levelID) {
		int id=getID(wordID, levelID);
		setLevelDataWord(id);
	}
	
	
	/**
	 * Spawn text is split by ',' into screen-wide sections, each section by '&' into entries, and
	 * each entry by '+' into NPC id, count and up to three extra fields copied into the event.
	 * "3+2,5+1" spawns two N3 in section 0 and one N5 in section 1. With GameWidth 800, section 1
	 * centres on x 1350 (400+700+250), and each copy gets offsets from GetRandom(-220,150). Text
	 * of two characters or fewer is ignored.
	 */
	public static void addNpcInfo() {
		String mapInfo=getInfo();
		if (mapInfo!=null&&mapInfo.length()>2) {
			String[] ti=Win.GetStrings(mapInfo, ',');
			for (int i = 0; i < ti.length; i++) {
				String npcinfo[]=Win.GetStrings(ti[i],'&');
				for (int j = 0; j < npcinfo.length; j++) {
					String[] npctxt=Win.GetStrings(npcinfo[j], '+');
					int startX=Win.GameWidth*i-100;
					int endX=Win.GameWidth*(i+1)+100;
					int nid=Win.ToInt(npctxt[0]);
					int nnum=Win.ToInt(npctxt[1]);
					String[] nstr={"N"+nid,"0",""+i,"0","0","0"};
					if (npctxt.length>2) {
						nstr[3]=npctxt[2];
					}
					if (npctxt.length>3) {
						nstr[4]=npctxt[3];
					}
					if (npctxt.length>4) {
						nstr[5]=npctxt[4];
					}
					for (int k = 0; k < nnum; k++) {
						int nx=Win.GameWidth/2+startX+250;
						int ny=Win.GameHeight/2+120;
						int rndx = Win.GetRandom(-220,150);
						int rndy = Win.GetRandom(-220,150);
						MapEvent.addEvent(nx+rndx, ny+rndy, nstr);
					}
				}
			}
			reseetInfo();
		}
	}
	/**
	 * For normal and boss kinds, the goal text comes from typePlay -1 to 5; for mini-games it
	 * comes from IDs 503 to 508. Any other value falls back to the level name. currentGamelevel
	 * must be set.
	 */
	public static String getLevelObj() {
		String obj="";
		obj+=currentGamelevel.name;
		switch (currentGamelevel.typeDef) {
		case LEVEL_NOR:	//普通关卡
		case LEVEL_BOSS1:	//BOSS1
		case LEVEL_BOSS2:	//BOSS2
		case LEVEL_BOSS3:	//无限关卡
			switch (currentGamelevel.typePlay) {
			case -1:
				obj="消灭全部敌人!";	//(表示要消灭完所有敌人)
				break;
			case 0:
				obj="完成消除步数!";	//(表示只要消除一定步数强行通过关卡)
				break;
			case 1:
				obj="触摸屏幕射箭!";	//(要点击屏幕即可通过关卡)
				break;
			case 2:
				obj="消灭敌人!";	//(要消除固定数量的尖刺敌人)
				break;
			case 3:
				obj="触摸跳起的敌人!";	//(通过点击跳动的怪物从而达成通关条件)
				break;
			case 4:
				obj="左右移动接住金钱!";	//(移动士兵可以上下移动为了堵住从高处滚下来的金币)
				break;
			case 5:
				obj="触摸跳起,躲过障碍!";	//(点击屏幕让怪物跳起并躲过从各个位置射出的乱箭)
				break;
			}
			break;
		case LEVEL_MINIGAME:
			switch (currentGamelevel.ID) {

			case 503:
				obj="完成消除步数!";	//(表示只要消除一定步数强行通过关卡)
				break;
			case 504:
				obj="触摸屏幕射箭!";	//(要点击屏幕即可通过关卡)
				break;
			case 505:
				obj="消灭敌人!";	//(要消除固定数量的尖刺敌人)
				break;
			case 506:
				obj="触摸跳起的敌人!";	//(通过点击跳动的怪物从而达成通关条件)
				break;
			case 507:
				obj="左右移动接住金钱!";	//(移动士兵可以上下移动为了堵住从高处滚下来的金币)
				break;
			case 508:
				obj="触摸跳起,躲过障碍!";	//(点击屏幕让怪物跳起并躲过从各个位置射出的乱箭)
				break;
			default:
				break;
			}
			break;

		default:
			obj=currentGamelevel.name;
			break;
		}
		return obj;
	}

	public static int serverLevelID;	//服务器关卡数据

	/**
	 * Writes five progress ints and the table row count, then one byte per value in a fixed list
	 * order: normal stars; BOSS1 entries then stars; BOSS2 stars; BOSS3 entries then stars;
	 * mini-game entries. writeByte keeps only the low 8 bits. On an IOException the trace is
	 * printed and the rest is not written.
	 */
	public static void save(DataOutputStream dos) {
		try {
			dos.writeInt(levelStateNOR.GetValue());
			dos.writeInt(levelStateNNN.GetValue());
			dos.writeInt(levelStateBOSS.GetValue());
			dos.writeInt(levelNNNCount.GetValue());
			dos.writeInt(levelStateNNNSUMSAVEMAX.GetValue());
			dos.writeInt(GameLevels.data.row);
			for (GameLevels gl:GameLevels.list) {
				dos.writeByte(gl.star);
			}
			for (GameLevels gl:GameLevels.listBOSS1) {
				dos.writeByte(gl.openGameNum.GetValue());
				dos.writeByte(gl.star);
			}
			for (GameLevels gl:GameLevels.listBOSS2) {
				dos.writeByte(gl.star);
			}
			for (GameLevels gl:GameLevels.listBOSS3) {
				dos.writeByte(gl.openGameNum.GetValue());
				dos.writeByte(gl.star);
			}
			for (GameLevels gl:GameLevels.listMiniGame) {
				dos.writeByte(gl.openGameNum.GetValue());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads in exactly save's order, and the stored row count is read and discarded. The lists
	 * must therefore already be built by InitData from a table of the same layout, or each later
	 * byte lands on the wrong level. readByte is signed, so a stored value above 127 comes back
	 * negative, and after an IOException the remaining values keep what they had.
	 */
	public static void load(DataInputStream dis) {
		try {
			levelStateNOR.SetValueTo(dis.readInt());
			levelStateNNN.SetValueTo(dis.readInt());
			levelStateBOSS.SetValueTo(dis.readInt());
			levelNNNCount.SetValueTo(dis.readInt());
			levelStateNNNSUMSAVEMAX.SetValueTo(dis.readInt());
			dis.readInt();
			for (GameLevels gl:GameLevels.list) {
				gl.star=dis.readByte();
			}
			for (GameLevels gl:GameLevels.listBOSS1) {
				gl.openGameNum.SetValueTo(dis.readByte());
				gl.star=dis.readByte();
			}
			for (GameLevels gl:GameLevels.listBOSS2) {
				gl.star=dis.readByte();
			}
			for (GameLevels gl:GameLevels.listBOSS3) {
				gl.openGameNum.SetValueTo(dis.readByte());
				gl.star=dis.readByte();
			}
			for (GameLevels gl:GameLevels.listMiniGame) {
				gl.openGameNum.SetValueTo(dis.readByte());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
