/*
 * Models one fighting actor in a 2D side-scrolling brawler. It holds stats read from the static
 * FinalData table, moves over the map, tests its attack frame rectangles against the other sprites
 * in Win.vSprite and applies hits to them through InitSuffer. Each frame Updata runs the movement
 * and reaction state machine (actState), and UpData2 counts down timers such as hit-stop,
 * invulnerability and projectile lifetime. Draw renders the ground marker, the afterimage trail,
 * the sprite, the hp bar and any status effects. The static InitData(String) must run before the
 * Plays(int) constructor, because that constructor reads the shared data table. The exception list
 * of ExcepState entries gates updating, attacking, moving, speed and damage.
 */
package lx.game;

import java.util.ArrayList;
import java.util.Collections;

import lx.game.core.GameNewSound;
import lx.game.core.GraphicsJava;
import lx.game.core.Image;
import lx.game.sort.SortPlays;

/**
 * Every instance lives in Win.vSprite, and npcType selects its behaviour. TYPE_0 actors take
 * skills and gear. TYPE_1 actors take stats from the current map level. TYPE_10 actors move by
 * their own velocity or angle and remove themselves once their left counter runs out. Position is
 * mapx/mapy in map space plus fy, a height offset that is negative while airborne and clamped to 0
 * on landing.
 */
public class Plays extends Animation {
	/**
	 * Values for ctrlType. CTRL_SERVER makes MovePath move through Win.MoveMapAndRole instead of
	 * the local Move. A nonzero ctrlType also lets Updata switch between walking and standing.
	 */
	public static final byte CTRL_NULL = 0;
	public static final byte CTRL_SERVER = 1;
	public static final byte CTRL_CLIENT_1 = 2;
	public static final byte CTRL_CLIENT_2 = 3;
	public static final byte CTRL_CLIENT_3 = 4;
	public static final byte CTRL_AI = 5;

	/**
	 * Values for actState, the case selector of the big switch in Updata for TYPE_0, TYPE_1 and
	 * TYPE_3. Attacks copy their actState/sufferState into these in InitSuffer.
	 */
	public static final byte STATE_STOP = 0;
	public static final byte STATE_WALK = 1;
	public static final byte STATE_SUFFER = 2;
	public static final byte STATE_BACK = 3;
	public static final byte STATE_FLY = 4;
	public static final byte STATE_STRETCH = 5;
	public static final byte STATE_FALL = 6;
	public static final byte STATE_ATTACK = 7;
	public static final byte STATE_DOUBLEACT = 8;
	public static final byte STATE_FDD = 9;
	public static final byte STATE_JD = 10;
	public static final byte STATE_JUMP = 15;

	public static final byte STATE_DDC = 22;
	public static final byte STATE_KXP = 23;
	public static final byte STATE_SPXZ = 24;
	public static final byte STATE_QJXZ = 25;
	public static final byte STATE_FT = 26;
	public static final byte STATE_DOWNFLY = 27;
	public static final byte STATE_UP = 28;
	public static final byte STATE_DEAD = 29;

	/**
	 * Action indices passed to SetAction. ANI_FLYUP and ANI_FLYDOWN share index 4, so rising and
	 * falling play the same animation.
	 */
	public static final byte ANI_STOP = 0;
	public static final byte ANI_WALK = 1;
	public static final byte ANI_SUFFER = 2;
	public static final byte ANI_SUFFER2 = 3;
	public static final byte ANI_FLYUP = 4;
	public static final byte ANI_FLYDOWN = 4;
	public static final byte ANI_DOWNATK = 5;
	public static final byte ANI_FALL = 6;
	public static final byte ANI_UP = 7;
	public static final byte ANI_CONTROL = 8;
	public static final byte ANI_DEAD = 9;

	/**
	 * Values for npcType. InitSuffer and setInNpcBuff rely on the ordering, since npcType <=
	 * TYPE_1 selects exactly TYPE_0 and TYPE_1.
	 */
	public static final byte TYPE_0 = 0;
	public static final byte TYPE_1 = 1;
	public static final byte TYPE_2 = 2;
	public static final byte TYPE_3 = 3;
	public static final byte TYPE_4 = 4;
	public static final byte TYPE_5 = 5;
	public static final byte TYPE_10 = 10;
	public static final byte TYPE_MENU = 12;

	/**
	 * Target groups for setInNpcBuff: same-side TYPE_0 actors, TYPE_1 actors, or both.
	 */
	public static final int ETYPE_ATK_ROLE = 0;
	public static final int ETYPE_ATK_NPC = 1;
	public static final int ETYPE_ATK_ROLE_NPC = 2;

	public static final int SNT_DEAD = 0;
	public static final int SNT_DOWN = 1;
	public static final int SNT_COLL = 2;
	public static final int SNT_COLL_DEAD = 3;

	/**
	 * Values for sufferUD, chosen in InitSuffer from the hit height. They select ANI_SUFFER or
	 * ANI_SUFFER2 for the hit reaction.
	 */
	public static final int SUFFER_U = 0;
	public static final int SUFFER_D = 1;

	public String skills;
	public int aiTime;
	/**
	 * AI timing values. The constructor overrides them: TYPE_0 gets 10/20, and TYPE_1 takes them
	 * from the Win map-level fields.
	 */
	public int aiTimeMax = 20;
	public int aiTimeMaxA = 5;
	public int aiTimeMaxB = 40;
	public int playDrawID;
	public int footX = 8;
	public int footY = 10;
	public int footWidth = 10;
	public int footHeight = 6;
	public int oldnpcType = -1;
	public int dir;

	/**
	 * fyMax is the resting height that idle actors drift back to in Updata. fyUp and fyDown are
	 * constant per-frame lift and pull applied near the end of Updata.
	 */
	public int fyMax, fyUp, fyDown;
	/**
	 * fx is a horizontal draw offset used for the shake while being hit. It is added to the drawn
	 * x in Draw but never to mapx.
	 */
	public int fx, ax, fy, ay;
	public boolean npcContel;
	public boolean npcContelWait;
	/**
	 * npcfid is the action forced onto the held actor (objnpc) every frame. npcofid is the id of
	 * the frame rect that setObjnpcState uses to place it.
	 */
	public int npcfid, npcofid, npcofy, npcoy;
	public Plays objnpc;
	public Plays outnpc;
	public boolean show = true;
	public int bodyCollisionID = -1;
	public String scriptName = "";
	/**
	 * Hit-stop counter. UpData2 decrements it, and STATE_SUFFER in Updata waits for it to reach 0
	 * before switching to the reaction state.
	 */
	public int numbBTime = 1;
	public int sufferMoveTime = 50;
	public int sufferMoveTimeNum;
	/**
	 * Horizontal knockback per frame. It decays each frame by sufferCY/sufferEx using integer
	 * math, and a negative value reverses the push direction for roles in UpdateMove.
	 */
	public int sufferMoveLen;
	public int sufferMoveLenY;
	public int sufferMoveLenOld;
	public boolean sufferMoveLenOff;
	public boolean sufferMoveJmpOff;
	public boolean sufferMoveColl;

	public int roleWayKeyID = -1;
	public int roleStartKeyID = -1;
	public int isTouch;

	public String npcName;
	public int left;
	public byte ctrlType;
	public int actType;
	public int actNpcType;
	public int actNpcState;
	public int actNpcFrame;

	/**
	 * Number of Updata frames an actor lies in STATE_FALL before UpdateFall moves it to STATE_UP
	 * or STATE_DEAD.
	 */
	public int fallTime = 6;
	public int fallTimeNum;
	public int fallTimeSNum;

	public int hp;
	public int hpMax;
	public int mp;
	public int mpMax;
	public int mpUPSpeed;
	public int hpUPSpeed;

	/**
	 * Number of frames UpdateFly keeps rising before it starts to fall.
	 */
	public int flyTime = 2;
	public TouchGameController touchGame;
	public int actState;
	public int actSpace;

	public int soundtype;
	public int fxTimeNum;
	public int baseAttackPow;
	public int defSOffTime;
	public int defSOffTimeMaxTime = 100;
	public int defSOffTimeCurTime;
	public int defSNum;
	public boolean defOff;
	public boolean isdd = true;
	public int defSOff;

	public int cotOff;
	public int cotOffAct;

	public int level;
	public float jumpPower;
	public int jumpTime;
	public int jumpTimeNum;
	public int flyObjX;
	public int flyObjY;
	public boolean flyOff;

	public int baseDefense;

	public float oldSpeed;
	public boolean isSL4;
	public boolean isSL3;
	public boolean isSL9;
	public boolean see;
	public boolean isSL11;
	public boolean isActivation;
	public boolean isWar;
	public int flySOff, flySOffNum;
	public int few;

	public int rnd;

	public String imgName;
	public float speed;
	public int pauSetime;
	public int pauSetimeNum;
	/**
	 * Half-size of the square used for the script 9 proximity trigger, ControlEffect grabbing and
	 * setInNpcBuff targeting.
	 */
	public int collSpace = 20;
	public boolean isDead;
	public int oldHp;
	public int oldMp;
	public int oldAtk;
	public int oldDef;
	public int oldExp;
	public static FinalData data;

	public boolean isShadow2;
	public int isShadow2Num;
	/**
	 * Afterimage trail filled by DrawShadow. Each entry is {mapx, mapy, fy, frame id, flip mode}.
	 */
	public ArrayList<int[]> shadow;
	public int batterNum;
	public int batterNumUpdate;
	public int batterTime;
	public int batterNormal;

	public static int YBNUM = 5;
	/**
	 * Once sufferNum (consecutive hits) exceeds this value, InitSuffer replaces the incoming
	 * attack so that the combo can no longer hold the target.
	 */
	public static int SUFFERNUMMAX = 20;
	/**
	 * Knockback decay ratio, applied as len * sufferCY / sufferEx. With 90/100, a knockback of 10
	 * becomes 9, 8, 7, 6, 5, 4, 3, 2, 1, 0 over ten frames, because integer division truncates.
	 */
	public static int sufferEx = 100;
	public static int sufferCY = 90;
	public static boolean useHYImg = true;
	public Rection hpbarRect;
	public int icon;
	public int iconMax;
	public int power;
	public int sufferState;
	public static Animation spriteEffect;

	public boolean IsScriptColl;
	public boolean IsScriptImmediate;
	public boolean IsScriptOut;

	boolean isNoAttack;

	public int windOffNum;
	public boolean windOff;
	public int windAttackPlayType;
	public int windX;
	public int windY;
	public int windMax;
	public int windMaxW;
	public int windMaxH;
	public int seeMaxW = 1000;
	public int seeMaxH = 800;
	public int mapyFightH = MAPYFIGHTHDEF;
	public boolean isFight = true;
	/**
	 * Recent attackers. Each entry is {frames remaining, attacker npcID}; InitSuffer adds one per
	 * hit and UpData2 counts them down. While an entry exists, IsFights refuses further hits from
	 * that npcID.
	 */
	public ArrayList<int[]> atkList = new ArrayList<int[]>();

	/**
	 * Derived combat values that UpdateWARValue rebuilds from base stats plus equipment, pets and
	 * skills. Damage and hp caps use these rather than the base fields.
	 */
	public int warAttack;
	public int warAttackPow;
	public int warDodge;
	public int warDefense;
	public int warAttackFree;
	public int warAttackSum;
	public int warHpMax;
	public int warGodAttackPowBFB;
	public int warGodAttackPow;
	public int warGodAttackAttackUN;
	public ArrayList<Arm> armList;
	public ArrayList<Arm> bbList;
	public ArrayList<Arm> bbSkillList;
	public ArrayList<Arm> godList;
	public ArrayList<ExcepState> exception;

	public int aiSleepTime;
	public boolean isAbody;

	public boolean moveAnimationPlay;
	public static Rection fightFrame;
	public Image handImg;
	public int effX;
	public int effY;
	public boolean IsAttackS1;
	public boolean IsAttackS2;
	public boolean IsAttackS3;
	public boolean IsAttackS4;
	public int baseDodged;
	public int baseAttackFree;
	public boolean isAtkLR;
	public int attackUP;

	/**
	 * Queue of waypoints that MoveAuto walks through in order, with moveXYPoint as the index of
	 * the current one.
	 */
	public ArrayList<MovePoint> moveXYList;
	public int moveXYPoint;
	public int autoMoveOldX;
	public int autoMoveOldY;
	public int autoMoveTime;

	public boolean isAtkMove;
	public boolean isAtkStop;
	public String sayTxt;
	public int sayTime;
	public ColorFont cf;

	public boolean DrawEffect;
	public int DrawEffectType;

	/**
	 * Invulnerability frames. While this is positive, IsFights rejects the actor as a target;
	 * UpData2 counts it down and restores full alpha at 0.
	 */
	public int attackMaxTime;

	public int boxID;

	public boolean isDell;

	public int identity;
	public static final int IDENTITY_MEMBERS_AI = 0;
	public static final int IDENTITY_MEMBERS_NP = 1;
	public static final int IDENTITY_CAPTAIN = 2;
	public static final int IDENTITY_RIVAL = 3;

	public int useSkillID;

	/**
	 * Default maximum vertical map distance between attacker and target for a hit to count
	 * (mapyFightH).
	 */
	public static int MAPYFIGHTHDEF = 70;

	public int buffID = -1;
	public int buffTime;
	public int buffPower;
	public int buffRect;

	/**
	 * Damage trail for the hp bar. DecHp grows it, AddHp shrinks it, and Updata drains it in
	 * growing steps.
	 */
	public int showHp;
	public int showHpTime;
	public int showHpTimes = 1;
	public int showHpLine = 0;

	public int baseAttackDef;
	public int baseAttackUN;

	public int spriteNpcType = -1;

	public int moveCool;
	public float vx, vy;
	public int moveDir;
	public int moveNum;
	public int windXType;

	public Plays spriteNpc;

	public int armOpenID = -1;
	public int markId = -1;

	/**
	 * Single ExcepState shared by all instances for drawException. It is replaced whenever a
	 * different id is requested.
	 */
	public static ExcepState es;
	public Attack attack;
	public int atkNorNpc;
	public int attackPro;
	public int attackProTime;
	public int baseAttack;
	public int baseAttackPowBFB;
	public Plays chuckPlay;
	public boolean chuckPlayOff;
	public int collOldSpaceTime;
	public short collSpaceH;
	public int collSpaceTime;
	public short collSpaceW;
	public short collSpaceX;
	public short collSpaceY;
	public int controlOff;
	public short defID;
	public int defActType = -1;
	public int exp;
	public int flyDownLevel;
	public int flyDownPower;
	public float flyPower;
	public int flyTimeNum;
	public boolean isAtkOver;
	public boolean isContel;
	public boolean isContelColl;
	public boolean isStopShadow;
	public Menu menu;
	/**
	 * Indices of break-apart pieces that boomDead must skip. For TYPE_1 actors addNpcData fills it
	 * from the skills column.
	 */
	public ArrayList<int[]> notRIDList;
	public int numbATime;
	public int numbBTimeNum;
	public int oldDir;
	public ArrayList<Skill> skillList;
	public ArrayList<Skill> oldSkillList;
	public String picName;
	public int powerState;
	public int roletime;
	public Plays srcnpc;
	public int stretchNum;
	public int sufferDir;
	public int sufferNum;
	public int sufferType;
	public int sufferUD;
	public Plays sufnpc;
	public int windMaxType;
	public boolean speedOp = true;

	/**
	 * Bare actor with no table data: id 9990, npcType 2.
	 */
	public Plays() {
		npcID = 9990;
		npcType = 2;
	}

	/**
	 * Builds an actor from table row nID. Stats come first; then the .act/.png names are derived
	 * from picName, TYPE_1 stats are replaced by map-level values, the script is loaded, the
	 * animation is loaded (flag 1 for TYPE_0/TYPE_3) and the war values are computed. hpMax is
	 * reset to hp after the TYPE_1 override, so the map-level hp becomes both current and max.
	 */
	public Plays(int nID) {
		InitData(nID);
		StringBuilder sb2 = new StringBuilder();
		sb2.append("/");
		sb2.append(picName);
		sb2.append(".act");
		imgName = "/" + picName + ".png";
		aniName = sb2.toString();
		if (npcType == TYPE_0) {
			attackPro = 100;
			aiTimeMaxA = 10;
			aiTimeMaxB = 20;
		}
		// Enemies take attack chance, AI timing, attack, defense, hp and extra speed from Win
		// map-level fields. They also raise the level's enemy count and mark the map as not yet
		// passed.
		if (npcType == TYPE_1) {
			attackPro = Win.mapLevel;
			aiTimeMaxA = Win.mapLevelAtkPLA;
			aiTimeMaxB = Win.mapLevelAtkPLB;
			baseAttack = Win.mapLevelAtkUP;
			baseDefense = Win.mapLevelDefUP;
			hp = hpMax = Win.mapLevelHpUP;
			// Speed was already divided by 10 in InitData, so a table speed of 30 becomes 3.0
			// before mapLevelSpeed/10 and GameLevel are added.
			speed += Win.mapLevelSpeed / 10f;
			baseAttackDef = Win.mapLevelAtkDef;
			baseAttackUN = Win.mapLevelAtkUN;
			Win.oldNpcNum++;
			Win.mapIsPass = false;
			speed += Win.GameLevel;

			aiSleepTime = Win.GetRandom(60, 180);
			pkType = 99;
		}
		// oldSpeed keeps the final speed so that ScriptReset and the end of walking can restore it
		// after temporary changes.
		oldSpeed = speed;
		mpMax = mp;
		hpMax = hp;
		// A length greater than 1 skips the one-character placeholder such as "-" that marks a row
		// with no script.
		if (scriptName != null && scriptName.length() > 1) {
			initScript(scriptName);
			StartScript(0);
		}

		switch (npcType) {
		case TYPE_0:
		case TYPE_3:
			InitAni(imgName, aniName, 1);
			break;
		default:
			InitAni(imgName, aniName, 0);
			break;
		}
		InitScriptPic();
		UpdateWARValue();
	}

	/**
	 * Builds an actor directly from an .act name and a script name, without reading the data
	 * table.
	 */
	public Plays(String actName, String scrName) {
		initAct(actName);
		initScript(scrName);
	}

	/**
	 * Loads the shared stat table. It must run before any Plays(int) is built, because
	 * InitData(int) reads data.
	 */
	public static void InitData(String dataFile) {
		data = new FinalData(dataFile, 1);
	}

	/**
	 * Reads the columns of row nID in a fixed order through the running index i, so inserting or
	 * removing a column shifts every later field. The four text columns are indexed by npcID from
	 * column 0, not by nID.
	 */
	public final void InitData(int nID) {
		int i = 0;
		npcID = data.GetValue(nID, i++);
		npcType = data.GetValue(nID, i++);
		level = data.GetValue(nID, i++);
		hpMax = hp = data.GetValue(nID, i++);
		mpMax = mp = data.GetValue(nID, i++);
		baseAttack = data.GetValue(nID, i++);
		baseDefense = data.GetValue(nID, i++);
		speed = data.GetValue(nID, i++);
		baseAttackPow = data.GetValue(nID, i++);
		baseDodged = data.GetValue(nID, i++);
		baseAttackFree = data.GetValue(nID, i++);
		icon = data.GetValue(nID, i++);
		iconMax = data.GetValue(nID, i++);

		// A TYPE_0 row whose gtype column is 0 starts activated, in the war, and with identity 2
		// (IDENTITY_CAPTAIN).
		int gtype = data.GetValue(nID, i++);
		if (npcType == TYPE_0 && gtype == 0) {
			isActivation = true;
			isWar = true;
			identity = 2;
		}
		// this column is read but not used
		data.GetValue(nID, i++);
		soundtype = data.GetValue(nID, i++);

		npcName = data.ArmTxt[0][npcID];
		picName = data.ArmTxt[1][npcID];
		scriptName = data.ArmTxt[2][npcID];
		skills = data.ArmTxt[3][npcID];

		switch (npcType) {
		case TYPE_0:
			addRoleData();
			break;
		case TYPE_1:
			addNpcData();
			defActType = Attack.ATK_ROLE;
			break;
		default:
			break;
		}

		// Snapshot of the loaded stats before speed is scaled.
		oldHp = hp;
		oldMp = mp;
		oldAtk = baseAttack;
		oldDef = baseDefense;
		oldExp = exp;

		speed /= 10f;

		// Rows with npcID below 8 are flagged as movable roles, which Updata uses to switch
		// between walk and stop. All others can be grabbed by ControlEffect.
		if (npcID < 8) {
			isMoveRole = 1;
		} else {
			isMoveControl = 1;
		}
	}

	public void initAct(String actName) {
		if (actName != null && actName.length() > 0) {
			InitAni(("/" + actName + ".act"), 1);
		}
	}

	/**
	 * Steps value toward valueObj by at most speed and snaps when within speed. Example: value 3,
	 * target 10, speed 4 gives 7, then 10.
	 */
	public static int shadowValue(int value, int valueObj, int speed) {
		if (Win.Abs(value - valueObj) < speed) {
			value = valueObj;
		} else {
			if (value < valueObj) {
				value += speed;
			}
			if (value > valueObj) {
				value -= speed;
			}
		}
		return value;
	}

	public static float shadowValue(float value, float valueObj, float speed) {
		if (Win.Abs(value - valueObj) < speed) {
			value = valueObj;
		} else {
			if (value < valueObj) {
				value += speed;
			}
			if (value > valueObj) {
				value -= speed;
			}
		}
		return value;
	}

	/**
	 * A bare name is resolved under Win.Script_PATH with the .ms extension, so "boss" becomes
	 * Script_PATH + "/boss.ms". Any name containing "/" is used unchanged.
	 */
	public String getAllScrName(String scrName) {
		String okName;
		if (scrName.indexOf("/") == -1) {
			okName = Win.Script_PATH + "/" + scrName + ".ms";
		} else {
			okName = scrName;
		}
		return okName;
	}

	/**
	 * Sets scriptName to the resolved path as a side effect, then preloads every picture the
	 * script refers to.
	 */
	public void initScript(String scrName) {
		if (scrName != null && scrName.length() > 0) {
			scriptList = Win.LoadStaticScript(scriptName = getAllScrName(scrName));
			InitScriptPic(GetScriptUsePicList(scriptList));
		}
	}

	/**
	 * The skills column "-" means none; otherwise it is a '+' separated list of piece indices. For
	 * example "1+3" gives entries {1} and {3}.
	 */
	public void addNpcData() {
		if ("-".equals(skills) == false) {
			notRIDList = new ArrayList<int[]>();
			String[] nlist = Win.GetStrings(skills, '+');
			for (String notidts : nlist) {
				int notid = Win.ToInt(notidts);
				notRIDList.add(new int[] { notid });
			}
		}
	}

	/**
	 * The skills column for roles has the form "skill+skill,arm+arm". The text before the comma
	 * gives skill ids and the text after it gives equipment ids, so the comma must be present.
	 * Four null slots follow the skills for the extra skills that setUserData fills at index k+4.
	 * Pet (bb) and god arms are rebuilt per role from the static Arm lists by id, so this role
	 * gets its own Arm objects.
	 */
	public void addRoleData() {
		skillList = new ArrayList<Skill>();
		oldSkillList = new ArrayList<Skill>();
		String[] ss = Win.GetStrings(skills, ',');
		String[] sklist = Win.GetStrings(ss[0], '+');
		String[] arlist = Win.GetStrings(ss[1], '+');
		int i = 0;
		for (i = 0; i < sklist.length; i++) {
			int sID = Win.ToInt(sklist[i]);
			Skill s = new Skill(sID);
			skillList.add(s);
			oldSkillList.add(s);
		}
		for (i = 0; i < 4; i++) {
			skillList.add(null);
		}

		armList = new ArrayList<Arm>();
		for (i = 0; i < arlist.length; i++) {
			int aID = Win.ToInt(arlist[i]);
			armList.add(new Arm(aID));
		}

		bbList = new ArrayList<Arm>();
		int bbnum = Arm.bbList.size();
		for (i = 0; i < bbnum; i++) {
			Arm ta = (Arm) Arm.bbList.get(i);
			bbList.add(new Arm(ta.ID));
		}

		godList = new ArrayList<Arm>();
		int godnum = Arm.godList.size();
		for (i = 0; i < godnum; i++) {
			Arm ta = (Arm) Arm.godList.get(i);
			godList.add(new Arm(ta.ID));
		}
	}

	/**
	 * For each type 1 skill, the third comma-separated field of scriptCmd names both a picture and
	 * a script to preload.
	 */
	public final void initYBPic() {
		if (skillList != null && skillList.size() > 0) {
			for (Skill sk : skillList) {
				if (sk != null && sk.type == 1) {
					String ybAct = sk.scriptCmd.split(",")[2];
					String ybScript = ybAct;
					Win.InitPic(ybAct, 0, 0);
					Win.InitStaticScript(ybScript);
				}
			}
		}
	}

	public final void InitScriptPic() {
		InitScriptPic(GetScriptUsePicList(scriptList));
	}

	/**
	 * Preloading happens only while Win.state is 3; roles load with flag 1 and others with flag 0.
	 */
	public final void InitScriptPic(String[] usePicList) {
		if (Win.state == 3 && usePicList != null) {
			for (int i = 0; i < usePicList.length; i++) {
				if (npcType == TYPE_0) {
					Win.InitPic(usePicList[i], 1, 0);
				} else {
					Win.InitPic(usePicList[i], 0, 0);
				}
			}
		}
	}

	/**
	 * Returns the level attack of the pet skill with id sid, or 0 when no pet carries it.
	 */
	public float getSkillAttack(int sid) {
		for (Arm bb : bbList) {
			Skill sk = bb.getSkill();
			if (sk.id == sid) {
				return sk.GetLevelAttack();
			}
		}
		return 0;
	}

	/**
	 * Returns null when no skill list exists or when idx is past its end.
	 */
	public Skill getSkill(int idx) {
		return skillList != null && idx < skillList.size() ? skillList.get(idx) : null;
	}

	public final String[] GetScriptUsePicList() {
		return GetScriptUsePicList(scriptList);
	}

	/** Collects the picture names used by the script and preloads the scripts they refer to. */
	public final String[] GetScriptUsePicList(Script scriptList) {
		if (scriptList == null) {
			return null;
		}
		ArrayList<String> tv = new ArrayList<String>();
		int i = 0;
		for (i = 0; i < scriptList.size(); i++) {
			String[] command = scriptList.get(i);
			int commandID = scriptList.getCommandID(i);
			String picName = null;
			String scrName;
			// Command 3 names a table row whose picture and script are used. Command 57 carries
			// the picture and script as parameters 5 and 6, and command 117 carries only a picture
			// as parameter 1. Scripts are loaded here as a side effect.
			switch (commandID) {
			case 3:
				int npcID = Win.GetIntParam(command, 1, this);
				picName = data.ArmTxt[1][npcID];
				scrName = data.ArmTxt[2][npcID];
				if (scrName != null && scrName.length() > 0 && !scrName.equals("-")) {
					Win.InitStaticScript(scrName);
				}
				break;
			case 57:
				picName = Win.GetStringParam(command, 5);
				scrName = Win.GetStringParam(command, 6);
				if (scrName != null && scrName.length() > 0) {
					Win.InitStaticScript(scrName);
				}
				break;
			case 117:
				picName = Win.GetStringParam(command, 1);
				break;
			default:
				break;
			}
			// Duplicate picture names are dropped while first-seen order is kept.
			if (picName != null && picName.length() > 0) {
				boolean isLoad = true;
				for (int j = 0; j < tv.size(); j++) {
					if (tv.get(j).equals(picName)) {
						isLoad = false;
						break;
					}
				}
				if (isLoad) {
					tv.add(picName);
				}
			}
		}
		String[] ts = new String[tv.size()];
		for (i = 0; i < tv.size(); i++)
			ts[i] = tv.get(i);
		return ts;
	}

	/**
	 * Vertical-only move: direction 0 raises both y and mapy by sp, and 1 lowers them.
	 */
	public final void ObliqueMove(int dir, int sp) {
		switch (dir) {
		case 0:
			mapy -= sp;
			y -= sp;
			break;
		case 1:
			mapy += sp;
			y += sp;
			break;
		}
	}

	public final boolean IsCollMove() {
		return Win.CheckMoveNpc(this, GetCurrentDir(dir));
	}

	/**
	 * Directions: 0 is up (y decreases), 1 down, 2 left and 3 right. With coll set, the move
	 * happens only if Win.CheckNpcMove, given the reversed direction, allows it; screen y and map
	 * y stay in step.
	 */
	public final void Move(int d, float speed, boolean coll) {
		if (coll == false || Win.CheckNpcMove(this, GetCurrentDir(d), speed)) {
			switch (d) {
			case 0:
				mapy -= speed;
				y -= speed;
				break;
			case 1:
				mapy += speed;
				y += speed;
				break;
			case 2:
				mapx -= speed;
				x -= speed;
				break;
			case 3:
				mapx += speed;
				x += speed;
				break;
			}
		}
	}

	/**
	 * A nonzero moveCool disables the collision check.
	 */
	public final void Move(int d, float speed) {
		if (moveCool == 0) {
			Move(d, speed, true);
		} else {
			Move(d, speed, false);
		}
	}

	public final void Move(int d) {
		Move(d, GetSpeed());
	}

	public final void RoleMove(int moveDir) {
		ScreenMove(moveDir, GetSpeed(), 0, 0, Win.GameWidth, Win.GameHeight);
	}

	public final float GetSpeed() {
		return speed - GetDrawSpeedUP() + GetMoveSpeedUp();
	}

	/**
	 * Screen-relative move whose y direction is the reverse of Move: 0 adds speed to y. It does
	 * nothing while a script wait is active.
	 */
	public final void ScreenMove(int moveDir, float speed, int mx, int my, int mw, int mh) {
		if (Win.scriptWaitTime <= 0) {
			switch (moveDir) {
			case 0:
				y += speed;
				mapy += speed;
				break;
			case 1:
				y -= speed;
				mapy -= speed;
				break;
			case 2:
				x += speed;
				mapx += speed;
				break;
			case 3:
				x -= speed;
				mapx -= speed;
				break;
			}
		}
	}

	/** Returns true when moving sd pixels in the given direction stays inside the map. */
	public final boolean CheckMapBorder(int moveDir, int sd, int mx, int my, int mw, int mh) {
		// All tests are strict, so with mapy 5 and sd 5 an upward move is refused because 0 > 0 is
		// false.
		boolean IsMove = false;
		switch (moveDir) {
		case 0:
			if (mapy - sd > 0) {
				IsMove = true;
			}
			break;
		case 1:
			if (mapy + sd < Win.map.mapHeightPx) IsMove = true;
			break;
		case 2:
			if (mapx + sd < Win.map.mapWidthPx) IsMove = true;
			break;
		case 3:
			if (mapx - sd > 0) IsMove = true;
			break;
		}
		return IsMove;
	}

	/**
	 * Layer 2 sprites are drawn in screen space; all other layers are offset by the map scroll.
	 */
	public final float GetMapX() {
		return layer == 2 ? mapx : mapx + Win.map.getX();
	}

	public final float GetMapY() {
		return layer == 2 ? mapy : mapy + Win.map.getY();
	}

	/** Returns the opposite direction. */
	public static int GetCurrentDir(int dir) {
		switch (dir) {
		case 0:
			dir = 1;
			break;
		case 1:
			dir = 0;
			break;
		case 2:
			dir = 3;
			break;
		case 3:
			dir = 2;
			break;
		}
		return dir;
	}

	/**
	 * Besides returning the flipped direction, this sets dir_lr from horizontal directions (2
	 * gives 0, 3 gives 1). GetAttackCheck and Updata call it for that side effect. Projectiles,
	 * TYPE_2 actors and held actors keep dir and dir_lr untouched.
	 */
	public final int GetCurrentDir() {
		if (npcType == TYPE_10 || npcType == TYPE_2 || isContel) {
			return dir;
		}
		switch (dir) {
		case 0:
			return 1;
		case 1:
			return 0;
		case 2:
			dir_lr = 0;
			return 3;
		case 3:
			dir_lr = 1;
			return 2;
		default:
			break;
		}
		return dir;
	}

	/**
	 * Adding dir_lr picks the mirrored action, so actid 4 facing dir_lr 1 tests action 5. Frames
	 * whose attack rect has all four values summing to 0 count as having no hit box. Type 0
	 * returns at the first overlapping frame; other types scan every frame for the same answer.
	 */
	public final boolean GetAttackCheck(int actid, Plays rl, int type) {
		if (action == null) {
			return false;
		}
		GetCurrentDir();
		actid += dir_lr;
		if (actid < 0 || actid >= action.length) {
			actid = 0;
		}
		// Targets more than 10 map pixels away vertically can never be hit by this check.
		if (Math.abs(mapy - rl.mapy) > 10) {
			return false;
		}

		boolean hit = false;
		int len = action[actid].frameID.length;
		for (int i = 0; i < len; i++) {
			int id = action[actid].frameID[i];
			int max = frame[id].attack.x + frame[id].attack.y + frame[id].attack.w + frame[id].attack.h;
			if (max != 0) {
				float npcx = frame[id].attack.x + mapx + Win.map.x;
				float npcy = frame[id].attack.y + mapy + Win.map.y;
				int npcw = frame[id].attack.w;
				int npch = frame[id].attack.h;
				Rection actRect = rl.GetBodyRect();
				if (actRect != null) {
					float rlx = actRect.x + rl.mapx + Win.map.x;
					float rly = actRect.y + rl.mapy + Win.map.y + rl.fy;
					int rlw = actRect.w;
					int rlh = actRect.h;
					if (Win.Collision(rlx, rly, rlw, rlh, npcx, npcy, npcw, npch)) {
						if (type == 0) {
							return true;
						}
						hit = true;
					}
				}
			}
		}
		return hit;
	}

	/**
	 * Type 1 marks a boss-tier actor: its attack, defense and hp are replaced by the map level's
	 * boss values, and it is healed to full.
	 */
	public final void SetType2(int type) {
		npcType2 = type;
		if (npcType2 == 1) {
			baseAttack = Win.mapLevelAtkUPB;
			baseDefense = Win.mapLevelDefUPB;
			warHpMax = Win.mapLevelHpUPB;
			hpMax = warHpMax;
			hp = hpMax;
		}
	}

	public final void SetAction(int actionID, int sPoint, int attackID) {
		SetAction(actionID, sPoint, attackID, false, false, 0, 0, 0, 0, "", false);
	}

	/**
	 * Copies saved character data onto the actor and heals it to full. Nonzero extra-skill ids
	 * create new Skill objects in slots 4 and up, which addRoleData left as null.
	 */
	public final void setUserData(UserData ud) {
		npcID = ud.npcID;
		npcName = ud.name;
		warHpMax = ud.hpMax;
		hpMax = warHpMax;
		hp = hpMax;
		warAttack = ud.attackBase;
		warDefense = ud.defenseBase;
		baseAttackPow = ud.crit;
		baseDodged = ud.dodge;
		baseAttackFree = ud.attackFree;
		warAttackSum = ud.attackSum;
		level = ud.level;
		icon = ud.icon;

		skillList.get(0).level = ud.rsk1lv;
		skillList.get(1).level = ud.rsk2lv;
		skillList.get(2).level = ud.rsk3lv;
		skillList.get(2).level = ud.rsk3lv;
		int yb[] = { ud.ysk1, ud.ysk2, ud.ysk3, ud.ysk4 };
		int yblv[] = { ud.ysk1lv, ud.ysk2lv, ud.ysk3lv, ud.ysk4lv };
		int k = 0;
		for (int i : yb) {
			if (i != 0) {
				Skill ybsk = new Skill(i);
				ybsk.level = yblv[k];
				skillList.set(k + 4, ybsk);
			}
			k++;
		}
	}

	/**
	 * Type -1 switches the wind off. A time of 0 or less makes it last until switched off;
	 * otherwise WindEffect counts windOffNum down. A width of 0 or less defaults to 100, and a
	 * height of 0 copies the width so the area is square.
	 */
	public final void SetWind(int type, int cx, int cy, int cmax, int cMaxType, int cmaxW, int xtype, int cmaxH, int time) {
		if (type == -1) {
			windOff = false;
			windOffNum = 0;
			return;
		}
		windAttackPlayType = type;
		windX = cx;
		windY = cy;
		windMax = cmax;
		windMaxType = cMaxType;
		if (time <= 0) {
			windOff = true;
		}
		windOffNum = time;
		windMaxW = cmaxW;
		if (windMaxW <= 0) {
			windMaxW = 100;
		}
		if (cmaxH == 0) {
			windMaxH = windMaxW;
		} else {
			windMaxH = cmaxH;
		}
		windXType = xtype;
	}

	/**
	 * Starts an attack action and builds a fresh Attack for it. A negative sPoint starts on the
	 * last frame while playStartPoint keeps the negative value. A pending buff is attached to the
	 * attack, and playTime/currentID are reset so the action restarts from its start point.
	 */
	public final void SetAction(int actionID, int sPoint, int attackID, boolean isStop, boolean IsMove, int dType, int outTime, int outTime2, int attackOut, String soundUseName, boolean isLR) {
		SetAction(actionID);
		chuckPlayOff = true;
		if (sPoint < 0) {
			startPoint = currentMAX - 1;
			playStartPoint = sPoint;
		} else {
			startPoint = sPoint;
			playStartPoint = sPoint;
		}
		attack = new Attack(attackID, this, dType);
		attack.soundUseName = soundUseName;
		attack.typeType = 1;
		if (buffID != -1) {
			attack.SetExcetp(buffID, buffTime, 100);
		}
		// outTime > 0 sets the attacker's hit-stop and, when outTime2 is 0, the target's hit-stop
		// to outTime + 2 (for example 6 gives 8); -1 clears it. attackOut > 0 rescales the attack
		// power through Win.GetNumCent, and a negative attackOut sets it to 0.
		if (outTime > 0) {
			attack.numbATime = outTime;
			if (outTime2 == 0) {
				attack.numbBTime = outTime + 2;
			}
		} else if (outTime == -1) {
			attack.numbATime = 0;
		}

		if (outTime2 > 0) {
			attack.numbBTime = outTime2;
		} else if (outTime2 == -1) {
			attack.numbBTime = 0;
		}

		if (attackOut > 0) {
			attack.attackP = Win.GetNumCent(attack.attackP, attackOut);
		}
		if (attackOut < 0) {
			attack.attackP = 0;
		}
		playTime = 0;
		currentID = 0;
		isAtkMove = IsMove;
		isAtkStop = isStop;
		isAtkLR = isLR;
	}

	public final void setSpeed(int spd) {
		speed = spd;
	}

	/**
	 * Switching to STATE_FLY from the ground lifts fy to -10, so UpdateFly starts from an airborne
	 * height.
	 */
	public final void SetSufferState() {
		actState = sufferState;
		switch (actState) {
		case STATE_FLY:
			if (fy == 0) {
				fy = -10;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Exception id 16 adds its level power as a percent of baseDefense: defense 50 with power 20
	 * gives 10.
	 */
	public final int GetDefendUP() {
		ExcepState es = IsExceptions(16);
		return es != null ? baseDefense * es.getLevelPower() / 100 : 0;
	}

	/**
	 * While an exception of type 9 is active (IsDir), every requested direction is inverted.
	 */
	public final void SetDir(int tDir) {
		if (IsDir()) {
			switch (tDir) {
			case 0:
				tDir = 1;
				break;
			case 1:
				tDir = 0;
				break;
			case 2:
				tDir = 3;
				break;
			case 3:
				tDir = 2;
				break;
			}
		}
		dir = tDir;
	}

	public final void Say(String say) {
		Say(say, 20);
	}

	/**
	 * A time of 0 falls back to 20 frames; the ColorFont is sized from the string width.
	 */
	public final void Say(String say, int time) {
		if (time == 0) time = 20;
		this.sayTxt = say;
		this.sayTime = time;
		int width = Win.StringWidth(say);
		cf = new ColorFont(say, width);
	}

	/**
	 * The bubble is skipped while menu commands are queued. It is clamped to the left, top and
	 * right screen edges, and its pointer side follows dir_lr. Each call uses up one frame of
	 * sayTime.
	 */
	public final void Say(GraphicsJava g) {
		if (sayTime == 0 || cf == null || Menu.menuCmdList.size() > 0) {
			return;
		}
		float sx = mapx + Win.map.x - cf.width / 2;
		float sy = mapy + Win.map.y - cf.height - bodyHeight + fy - 30;
		float rx = sx;
		float ry = sy;
		int rw = cf.width + 10;
		int rh = cf.height;
		if (rx < 0) rx = 0;
		if (ry < 0) ry = 0;
		if (rw + rx > Win.GameWidth) rx = Win.GameWidth - rw;
		Win.DrawRect(g, rx, ry, rw, rh);
		float jx = rx + rw / 2;
		if (mapx < jx) {
			jx = mapx;
		}
		if (mapx > jx) {
			jx = mapx + Win.map.x;
		}
		int FL = 0;
		if (dir_lr == 1) {
			FL = 2;
			jx -= 30;
		} else {
			jx += 20;
		}
		Win.DrawGameRectEx(g, jx, ry, rw, rh - 15, FL);
		cf.Draw(g, 5 + rx, ry);
		if (sayTime > 0) sayTime--;
	}

	public final int GetDir() {
		return dir;
	}

	/**
	 * Hits roles and TYPE_3 actors of a different pkType whose body rect overlaps this actor's
	 * attack rect. It returns false on every path, so hits are reported only through InitSuffer on
	 * each target.
	 */
	public final boolean NpcFight() {
		if (Win.role == null || Win.role.hp <= 0) {
			return false;
		}
		if (Win.role.isDead) {
			return false;
		}
		// fightFrame is static and shared, so it must be refreshed before each scan.
		fightFrame = null;
		Rection rect = GetActRect();
		if (rect != null) {
			fightFrame = rect;
		}
		if (fightFrame == null) {
			return false;
		}
		for (Animation an : Win.vSprite) {
			if ((an == null || an.tp == 0)) {
				Plays pal = (Plays) an;
				if (pal != null) {
					if (pal.npcType == TYPE_0 || pal.npcType == TYPE_3) {
						if (an.pkType != pkType) {
							Plays role = pal;
							if (role != null) {
								Rection actRect = role.GetBodyRect();
								if (IsFights(role, attack) && !npcContelWait) {
									if (actRect != null) {
										float npx = fightFrame.x + mapx + Win.map.x;
										float npy = fightFrame.y + mapy + Win.map.y + fy;
										int npw = fightFrame.w;
										int nph = fightFrame.h;
										float rlx = actRect.x + role.mapx + Win.map.x;
										float rly = actRect.y + role.mapy + Win.map.y + role.fy;
										int rlw = actRect.w;
										int rlh = actRect.h;
										Point point = Win.CollisionPoint(rlx, rly, rlw, rlh, npx, npy, npw, nph);
										if (point != null) {
											if (isAtkOver == false) {
												left = 0;
												addSpriteNpc(2);
											}
											atkNorNpc = 1;
											role.InitSuffer(attack.copy(), point, this);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * For roles, values 100 and above encode a skill slot as value % 100: 102 uses slot 2, and
	 * values above 103 go through UseSkillYB. It returns false only for a missing or unready
	 * skill; any other value passes.
	 */
	public final boolean IsAttackSkill(int value) {
		if (npcType == Plays.TYPE_0 && value >= 100) {
			int skidx = value % 100;
			if (skidx >= skillList.size()) {
				return false;
			}
			Skill sk = skillList.get(skidx);
			useSkillID = skidx;
			if (sk == null || !sk.isReadOK()) {
				return false;
			}
			if (value > 103) {
				sk.UseSkillYB(this);
			} else if (sk.skillUseType == 0) {
				Skill.useSK(this, sk);
			}
		}
		return true;
	}

	/**
	 * An enemy attack value of 100 or more goes ahead only when a roll from Win.GetRandom(0, 100)
	 * does not exceed attackPro.
	 */
	public final boolean IsAttackBFB(int value) {
		if (npcType == Plays.TYPE_1 && value >= 100) {
			int atkBFB = Win.GetRandom(0, 100);
			if (atkBFB > attackPro) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Decides whether p can be hit. p must be vertically within mapyFightH, alive, not
	 * invulnerable, not hit recently by this npcID, not under exception type 12, visible,
	 * fightable, not held, not a body-only sprite and not getting up. Only npcTypes 0, 1, 2, 3 and
	 * 10 qualify, and only while Win.keyLock is off.
	 */
	public final boolean IsFights(Plays p, Attack atk) {
		if (Math.abs(p.mapy - mapy) >= mapyFightH) {
			return false;
		}
		if (p.isDead) {
			return false;
		}
		if (p.attackMaxTime > 0) {
			return false;
		}
		if (!p.atkList.isEmpty()) {
			for (int[] ak : p.atkList) {
				if (npcID == ak[1]) {
					return false;
				}
			}
		}
		if (!p.IsException(12)
				&& p.IsShow()
				&& p.isFight
				&& !Win.keyLock
				&& !p.npcContel
				&& !p.isAbody
				&& p.actState != Plays.STATE_UP
		) {
			switch (p.npcType) {
			case TYPE_0:
			case TYPE_1:
			case TYPE_2:
			case TYPE_3:
			case TYPE_10:
				return true;
			default:
				break;
			}
		}
		return false;
	}

	/**
	 * Hits every qualifying sprite overlapping the attack rect, skipping same-side roles and
	 * projectiles and all TYPE_3 actors. The hit enemy or boss is recorded for the hp display, and
	 * Arm.exAtkGet gives a percent chance to add an exception. A grabbing attack (chuckPlayOff)
	 * returns right after its first target, skipping the sound and combo count below.
	 */
	public final boolean RoleFight() {
		if (isNoAttack) {
			return false;
		}
		boolean fight = false;
		fightFrame = null;
		Rection rect = GetActRect();
		if (rect != null) {
			fightFrame = rect;
		}
		if (fightFrame == null) {
			return false;
		}
		for (int i = 0; i < Win.vSprite.size(); i++) {
			Animation an = Win.vSprite.get(i);
			if (an.tp == 0) {
				if ((an.npcType == TYPE_0 || an.npcType == TYPE_10) && an.pkType == pkType) {
					continue;
				}
				Plays p = (Plays) an;
				if (IsFights(p, attack)) {
					if (p.npcType == TYPE_3) {
						continue;
					}
					Rection actRect = p.GetBodyRect();
					if (actRect == null) {
						continue;
					}
					float rlx = fightFrame.x + mapx + Win.map.x;
					float rly = fightFrame.y + mapy + Win.map.y + fy;
					int rlw = fightFrame.w;
					int rlh = fightFrame.h;
					float npx = actRect.x + p.mapx + Win.map.x;
					float npy = actRect.y + p.mapy + Win.map.y + p.fy;
					int npw = actRect.w;
					int nph = actRect.h;
					Point point = Win.CollisionPoint(rlx, rly, rlw, rlh, npx, npy, npw, nph);
					if (point != null) {
						if (isAtkOver == false) {
							left = 0;
							if (p.npcType == Plays.TYPE_10) {
								Win.killSkillNum++;
							}
							addSpriteNpc(2);
						}
						if (p.npcType == TYPE_1 && p.npcType2 != 1) {
							Win.hpNpc = p;
						}
						if (p.npcType2 == 1) {
							Win.hpBoss = p;
						}
						fight = true;
						atkNorNpc = 1;
						p.InitSuffer(attack.copy(), point, this);
						if (Arm.exAtkGet > 0) {
							if (Win.GetRandom(0, 100) < Arm.exAtkGet) {
								p.AddException(Arm.exAtkIDGet);
							}
						}
						if (attack != null) {
							if (attack.chuckPlayOff) {
								return fight;
							}
						}
					}
				}
			}
		}
		// The sound and combo are counted once per frame, however many targets were hit. A set
		// outnpc receives the combo instead of this actor.
		if (fight) {
			Sound.PlaySound(attack);
			if (outnpc != null) {
				outnpc.setBatterNum();
			} else {
				setBatterNum();
			}
		}
		return fight;
	}

	/**
	 * Opens a 45-frame combo window and counts one more hit.
	 */
	public void setBatterNum() {
		this.batterTime = 45;
		this.batterNum++;
		batterNumUpdate = 0;
	}

	/**
	 * Dodge roll out of 200, so baseDodged 20 gives roughly a 10% chance.
	 */
	public final boolean IsPass() {
		return Win.GetRandom(0, 200) < baseDodged;
	}

	/**
	 * Drops up to the first 5 rect pieces of the animation as debris, except indices listed in
	 * notRIDList. There is a 30% chance of an extra burst effect at the actor's position.
	 */
	public final void boomDead() {
		if (rect == null || rect.length == 0) {
			return;
		}
		int pNum = 5;
		if (pNum >= rect.length) {
			pNum = rect.length;
		}
		for (int i = 0; i < pNum; i++) {
			boolean isadd = true;
			if (notRIDList != null) {
				for (int[] rid : notRIDList) {
					if (rid[0] == i) {
						isadd = false;
						break;
					}
				}
			}
			if (isadd) {
				Win.SpriteDown(i, mapx, mapy, fy, aniName);
			}
		}
		Point point = new Point(GetMapX(), GetMapY());
		if (Win.GetRandom(0, 100) < 30) {
			switch (Win.GetRandom(0, 4)) {
			case 0:
				Win.AddAttackNum(1, point.x, point.y, 0, 8, 7, 0);
				break;
			case 1:
				Win.AddAttackNum(1, point.x, point.y, 0, 10, 7, 0);
				break;
			case 2:
				Win.AddAttackNum(1, point.x, point.y, 0, 10, 7, 0);
				Win.AddAttackNum(1, point.x, point.y, 0, 8, 7, 0);
				break;
			case 3:
				Win.AddAttackNum(1, point.x, point.y, 0, 8, 7, 0);
				Win.AddAttackNum(1, point.x, point.y, 0, 10, 7, 0);
				break;
			}
		}
	}

	public final void Soul(int num) {
		for (int i = 0; i < num; i++) {
			Praticle.AddParaticles(5, mapx, mapy, 0);
		}
	}

	/**
	 * Every frame, a set defActType overrides the attack's target group; TYPE_1 actors get
	 * Attack.ATK_ROLE in InitData.
	 */
	public final void setAttackType() {
		if (defActType != -1) {
			if (attack != null) {
				attack.actType = defActType;
				actType = defActType;
			}
		}
	}

	public final void useSkill(int skidx) {
		Skill sk = skillList.get(skidx);
		if (sk != null) {
			switch (sk.type) {
			case 0:
				sk.UseSkill(this);
				break;
			case 1:
				sk.UseSkillYB(this);
				break;
			}
		}
	}

	/**
	 * Per-frame logic. While an attack or scripted action is playing (chuckPlayOff), it checks
	 * hits and applies knockback. Otherwise it runs the actState machine for fighters, steering
	 * for projectiles and the fixed action for TYPE_2. After that it runs jumps, animation,
	 * awareness and script triggers, regeneration, wind, grabbing and offset movement. Nothing
	 * happens while IsUpdata is false.
	 */
	public final void Updata() {
		setAttackType();

		if (IsUpdata()) {
			// Dead enemies and TYPE_3 actors skip the attack branch so that their death states
			// below can run.
			if (chuckPlayOff && !(isDead && (npcType == TYPE_1 || npcType == TYPE_3))) {
				SetAction(DrawID);
				if (npcType == TYPE_0) {
					if (attack != null) {
						if (attack.actType != Attack.ATK_NULL) {
							RoleFight();
						}
					}
					UpdateMove(dir_lr);
					if (sufferMoveLenOff) {
						// Knockback decays only when sufferMoveLenOff is set; for example 10
						// becomes 9.
						if (sufferMoveLen != 0) sufferMoveLen = sufferMoveLen * sufferCY / sufferEx;
						if (sufferMoveLenY != 0) sufferMoveLenY = sufferMoveLenY * sufferCY / sufferEx;
					}
				} else {
					if (attack != null) {
						switch (attack.actType) {
						case Attack.ATK_ROLE:
							NpcFight();
							break;
						case Attack.ATK_NPC:
							RoleFight();
							break;
						case Attack.ATK_ALL:
							NpcFight();
							RoleFight();
							break;
						}
					}
					// Enemies push themselves by sufferMoveLen in their facing direction, which
					// lets attacks carry them forward.
					NpcFightMove(dir_lr + 2, sufferMoveLen);
					if (sufferMoveLenOff) {
						if (sufferMoveLen != 0) sufferMoveLen = sufferMoveLen * sufferCY / sufferEx;
						if (sufferMoveLenY != 0) sufferMoveLenY = sufferMoveLenY * sufferCY / sufferEx;
					}
				}
				// A held actor is forced into npcfid and repositioned onto this actor's frame rect
				// every frame.
				if (npcContel && objnpc != null) {
					objnpc.SetAction(npcfid);
					setObjnpcState();
					if (objnpc.ctrlType == CTRL_SERVER) {
					}
				}
			} else {
				GetCurrentDir();
				if (isMoveRole != 0 || ctrlType != CTRL_NULL) {
					boolean isCtrType = (touchGame != null && touchGame.isDrawM) || (touchGame != null && touchGame.IsKeyWay())
							|| (moveNum > 0)
							|| (moveXYList != null && moveXYList.size() > 0);
					// Because of precedence, a map-level move lock forces walking even during a
					// hit reaction. Otherwise input, a scripted move or waypoints make the actor
					// walk only from STOP or WALK.
					if (isCtrType && actState < STATE_SUFFER || Win.map.mapLockMoveSetAID) {
						actState = STATE_WALK;
					} else {
						if (actState == STATE_WALK) {
							speed = oldSpeed;
							actState = STATE_STOP;
						}
					}
				}

				if ((actState == STATE_STOP) || (actState == STATE_WALK)) {
					if (scriptState == Script_WAIT) {
						flySOff = 0;
						defSOff = 0;
						flySOffNum = 0;
						cotOff = 0;
						cotOffAct = 0;
					}
					sufferNum = 0;
					// Idle actors drift to their resting height 12 pixels per frame. With fyMax
					// -40, fy goes 0, -12, -24, -36, -40; with fyMax 0, fy -30 goes -18, -6, 0.
					if (fyMax != 0) {
						if (fy > fyMax) {
							fy -= 12;
							if (fy < fyMax) {
								fy = fyMax;
							}
						}
					} else {
						switch (npcType) {
						case TYPE_0:
						case TYPE_1:
						case TYPE_3:
							if (fy != fyMax) {
								fy += 12;
								if (fy > 0) {
									fy = 0;
								}
							}
							break;
						}
					}
				}

				switch (npcType) {
				case TYPE_0:
				case TYPE_1:
				case TYPE_3:
					switch (actState) {
					case STATE_STOP:
						SetAction(ANI_STOP);
						if (npcType == TYPE_0) {
							UpdateMove(dir_lr);
							if (sufferMoveLen != 0) sufferMoveLen = sufferMoveLen * sufferCY / sufferEx;
							if (sufferMoveLenY != 0) sufferMoveLenY = sufferMoveLenY * sufferCY / sufferEx;
						} else {
							if (sufferMoveLen != 0) sufferMoveLen = sufferMoveLen * sufferCY / sufferEx;
							if (sufferMoveLenY != 0) sufferMoveLenY = sufferMoveLenY * sufferCY / sufferEx;
						}
						break;
					case STATE_WALK:
						SetAction(ANI_WALK);
						oldx = mapx;
						oldy = mapy;
						if (npcType == TYPE_0) {
							UpdateMove(dir_lr);
							if (sufferMoveLen != 0) sufferMoveLen = sufferMoveLen * sufferCY / sufferEx;
							if (sufferMoveLenY != 0) sufferMoveLenY = sufferMoveLenY * sufferCY / sufferEx;
						} else {
							if (sufferMoveLen != 0) sufferMoveLen = sufferMoveLen * sufferCY / sufferEx;
							if (sufferMoveLenY != 0) sufferMoveLenY = sufferMoveLenY * sufferCY / sufferEx;
						}
						break;
					// Hit-stop reaction. The actor shakes by fx and, once numbBTime is spent and
					// pauSetime frames have passed (or at once when airborne), it switches to the
					// attack's suffer state. It also gets 2 frames of invulnerability and, when
					// column 10 of the attack row is nonzero, the knockback from column 7.
					case STATE_SUFFER:
						numbBTimeNum++;
						if (numbBTimeNum > 1 && fy == 0) {
							switch (sufferUD) {
							case SUFFER_U:
								SetAction(ANI_SUFFER);
								break;
							case SUFFER_D:
								SetAction(ANI_SUFFER2);
								break;
							}
						}
						// shake sideways while being hit
						if (Win.gameTime % 4 < 2) {
							fx++;
						} else {
							fx--;
						}
						playStartPoint = -1;
						if ((numbBTime <= 0)) {
							if (pauSetimeNum >= pauSetime || fy != 0) {
								fx = 0;
								if (attackMaxTime == 0) {
									attackMaxTime = 2;
								}
								SetSufferState();
								startPoint = 0;
								playStartPoint = 0;
								int fmax = Attack.data.GetValue(sufferType, 10);
								if (fmax != 0) {
									sufferMoveLen = Attack.data.GetValue(sufferType, 7);
								}
							}
							pauSetimeNum++;
						}
						UpdateMove(sufferDir);
						if (sufferMoveLen != 0) sufferMoveLen = sufferMoveLen * sufferCY / sufferEx;
						if (sufferMoveLenY != 0) sufferMoveLenY = sufferMoveLenY * sufferCY / sufferEx;
						break;
					// Slides back for sufferMoveTime frames. After that an airborne actor falls
					// through STATE_DOWNFLY; a grounded one stops.
					case STATE_BACK:
						switch (sufferUD) {
						case SUFFER_U:
							SetAction(ANI_SUFFER);
							break;
						case SUFFER_D:
							SetAction(ANI_SUFFER2);
							break;
						}
						playStartPoint = -1;
						UpdateMove(sufferDir);
						if (sufferMoveLen > 0) sufferMoveLen = sufferMoveLen * sufferCY / sufferEx;
						sufferMoveTimeNum++;
						if (sufferMoveTimeNum >= sufferMoveTime) {
							playStartPoint = 0;
							if (fy != fyMax) {
								actState = STATE_DOWNFLY;
								flyDownPower = 1;
							} else {
								actState = STATE_STOP;
								sufferMoveTimeNum = 0;
							}
						}
						break;

					case STATE_FLY:
						UpdateFly();
						UpdateMove(sufferDir);
						break;
					case STATE_STRETCH:
						UpdateStretch();
						UpdateMove(sufferDir);
						break;
					case STATE_FALL:
						// InitSuffer sets fallTimeSNum to 20 when a lying actor is hit, so
						// ANI_DOWNATK shows until it counts down to 2.
						if (fallTimeSNum > 2) {
							SetAction(ANI_DOWNATK);
						} else {
							SetAction(ANI_FALL);
						}
						if (fallTimeSNum > 0) {
							fallTimeSNum -= 1;
						}
						UpdateFall();
						break;
					// Spins for the first 15 frames, then shows the fall pose on the ground. After
					// sufferMoveTime frames it lies down in STATE_FALL with rotation and knockback
					// cleared.
					case STATE_FDD:
						if (sufferMoveTimeNum < 15) {
							frameRotSpeed = -15f;
							frameRotY = -bodyHeight / 2;
							SetAction(ANI_FLYUP);
						} else {
							if (sufferMoveLen > 0) sufferMoveLen = sufferMoveLen * sufferCY / sufferEx;
							SetAction(ANI_FALL);
							frameRotY = 0;
							frameRot = 0;
							frameRotSpeed = 0;
							fy = 0;
						}
						UpdateFly(false, false);
						UpdateMove(sufferDir);
						sufferMoveTimeNum++;
						if (sufferMoveTimeNum >= sufferMoveTime) {
							actState = STATE_FALL;
							frameFlipID = 0;
							frameRot = 0;
							sufferMoveTimeNum = 0;
							sufferMoveLen = 0;
							fy = 0;
						}
						break;
					case STATE_JD:
						if (sufferMoveTimeNum == 0) {
							SetAction(ANI_FLYUP);
						} else {
							SetAction(ANI_FALL);
						}
						sufferMoveTimeNum++;
						if (sufferMoveTimeNum >= sufferMoveTime) {
							actState = STATE_FALL;
							frameFlipID = 0;
							sufferMoveTimeNum = 0;
							sufferMoveLen = 0;
							fy = 0;
						}
						break;
					case STATE_DDC:
						UpdateFly();
						UpdateMove(sufferDir);
						break;
					// Falls by flyPower until it reaches the ground, then bounces into STATE_FLY
					// with doubled knockback and a screen shake. The bounce power is
					// |flyDownLevel| / 5 with a minimum of 3, or 30 when flyDownLevel is 0, so 40
					// gives 8 and 10 gives 3.
					case STATE_KXP:
						SetAction(ANI_FLYDOWN);
						fy += flyPower;
						if (fy >= 0 || flyPower <= 0) {
							int fdp = Win.Abs(flyDownLevel) / 5;
							if (fdp < 3) {
								fdp = 3;
							}
							sufferMoveLen += sufferMoveLen;
							fy = 0;
							stretchNum = 0;
							flyPower = fdp;
							if (flyDownLevel == 0) {
								flyPower = 30;
							}
							actState = STATE_FLY;
							Win.ScreenShakes(1, 2);
						}
						UpdateMove(sufferDir);
						break;
					case STATE_SPXZ:
						frameRot = 180;
						frameRotY = -bodyHeight / 2;
						switch (sufferUD) {
						case SUFFER_U:
							SetAction(ANI_SUFFER);
							break;
						case SUFFER_D:
							SetAction(ANI_SUFFER2);
							break;
						}
						UpdateFly(false, true);
						UpdateMove(sufferDir);
						if (fy >= 0) {
							frameFlipID = 0;
							frameRot = 0;
							frameRotY = 0;
						}
						break;
					case STATE_QJXZ:
						frameRotSpeed = -10f;
						frameRotY = -bodyHeight / 2;
						SetAction(ANI_SUFFER);
						UpdateFly(false, true);
						UpdateMove(sufferDir);
						if (fy >= 0) {
							frameRotY = 0;
							frameRot = 0;
							frameRotSpeed = 0;
						}
						break;
					case STATE_FT:
						UpdateFly();
						UpdateMove(sufferDir);
						break;
					// The fall speed doubles each frame: from fy -20 it goes -19, -17, -13, -5 and
					// then lands at 0.
					case STATE_DOWNFLY:
						SetAction(ANI_STOP);
						fy += flyDownPower;
						flyDownPower *= 2;
						if (fy >= 0) {
							fy = 0;
							actState = STATE_STOP;
						}
						break;
					// Standing up and death both end 5 frames before the animation does; death
					// then calls Dead.
					case STATE_UP:
						SetAction(ANI_UP);
						if (playTime >= playTimeMax - 5) {
							actState = STATE_STOP;
							sufferMoveLen = 0;
							sufferMoveLenY = 0;
						}
						break;
					case STATE_DEAD:
						SetAction(ANI_DEAD);
						playStartPoint = -1;
						if (playTime >= playTimeMax - 5) {
							Dead();
						}
						break;
					}
					break;
				case TYPE_2:

					SetAction(DrawID);
					break;
				// Projectile steering. Type 5 turns toward atkObj at frameRotArcSpeed per frame
				// and moves along its angle while fy approaches atkObjFY. Type 4 moves on a fixed
				// angle while fy traces an arc. Any other type moves straight by vx/vy. Facing
				// left negates the step and mirrors the rotation.
				case TYPE_10:
					SetAction(dir);
					if (atkObjArcType == 5) {
						// turn towards the target point, then move along the current angle
						float ox = atkObjX;
						float oy = atkObjY;
						float ofy = atkObjFY;
						float arc = MyUtil.getAngle(mapx, mapy, ox, oy);
						float[] ta = MyUtil.getArmNum(atkObjArc, arc);
						float minArc = ta[0];
						int arcDir = (int) ta[1];
						if (minArc < frameRotArcSpeed) {
							atkObjArc = arc;
						} else {
							if (arcDir == 0) {
								atkObjArc += frameRotArcSpeed;
								if (atkObjArc < 0) atkObjArc = 360;
							} else {
								atkObjArc -= frameRotArcSpeed;
								if (atkObjArc < 0) atkObjArc = 360;
							}
						}

						Point p;
						if (dir_lr == 1) {
							p = MyUtil.getNextP(mapx, mapy, -vx, atkObjArc);
							frameRot = 180 - atkObjArc;
						} else {
							p = MyUtil.getNextP(mapx, mapy, vx, atkObjArc);
							frameRot = atkObjArc;
						}
						x = mapx = p.x;
						y = mapy = p.y;

						float fyArc = MyUtil.getAngle(mapx, mapy, ox, oy + ofy);
						p = MyUtil.getNextP(mapx, fy, vx, fyArc);
						if (fy != (int) ofy) {
							if (ofy > fy) {
								fy++;
							} else {
								fy--;
							}
						}
					} else if (atkObjArcType == 4) {
						Point pfy = MyUtil.getNextP(mapx, fy, vx, atkObjArcFYArc);
						atkObjArcFYArc += frameRotArcSpeed;
						Point p;
						if (dir_lr == 1) {
							p = MyUtil.getNextP(mapx, mapy, -vx, atkObjArc);
							frameRot = 180 + atkObjArcFYArc;
						} else {
							p = MyUtil.getNextP(mapx, mapy, vx, atkObjArc);
							frameRot = atkObjArcFYArc;
						}
						fy = (int) pfy.y;
						x = mapx = p.x;
						y = mapy = p.y;
					} else {
						x += vx;
						mapx += vx;
						y += vy;
						mapy += vy;
					}
					switch (attack.actType) {
					case Attack.ATK_ROLE:
						NpcFight();
						break;
					case Attack.ATK_NPC:
						RoleFight();
						break;
					case Attack.ATK_ALL:
						NpcFight();
						RoleFight();
						break;
					}
					break;
				default:
					break;
				}
			}
			// A held actor's jump is not advanced.
			if (!isContel) {
				JumpUpdata();
			}
			Update();
			// A non-role becomes aware of Win.role once the role's small foot box enters a box 2 *
			// seeMaxW by 2 * seeMaxH around it (2000 by 1600 by default). This happens only while
			// its script is idle, and then script 11 starts if isSL11 is set.
			if (!see) {
				if (npcType != TYPE_0 && Win.role != null) {
					if (Win.Collision(mapx - seeMaxW, mapy - seeMaxH, seeMaxW * 2, seeMaxH * 2, Win.role.mapx - 10, Win.role.mapy - 20, 20, 10)) {
						if (scriptState == Script_WAIT) {
							see = true;
							if (isSL11) {
								StartScript(11);
							}
						}
					}
				}
			} else {

				if (isSL9) {
					if (npcType != Plays.TYPE_0) {
						if (IsAction() && Win.role != null) {
							// Script 9 starts when the role touches either the square of half-size
							// collSpace (when no custom box is set) or the custom collSpace box.
							// collOldSpaceTime frames must pass before it can start again.
							if (collSpaceW + collSpaceH == 0) {
								if (Win.Collision(mapx - collSpace, mapy - collSpace, collSpace * 2, collSpace * 2, Win.role.mapx - 5, Win.role.mapy - 5, 10, 10)) {
									if (scriptState == Script_WAIT && collSpaceTime <= 0) {
										collSpaceTime = collOldSpaceTime;
										StartScript(9);
									}
								}
							} else {
								if (Win.Collision(mapx + collSpaceX, mapy + collSpaceY, collSpaceW, collSpaceH, Win.role.mapx - 5, Win.role.mapy - 5, 10, 10)) {
									if (scriptState == Script_WAIT && collSpaceTime <= 0) {
										collSpaceTime = collOldSpaceTime;
										StartScript(9);
									}
								}
							}
						}
						if (collSpaceTime > 0) {
							collSpaceTime--;
						}
					}
				}
			}
			MoveAuto();

			// After 6 frames the damage trail shrinks by growing steps of 11, 21, 31 and so on, so
			// a trail of 50 goes to 39, 18 and then below zero.
			if (hp > 0 && showHp > 0) {
				showHpTime += 1;
				byte timeMax = 6;
				if (showHpTime >= timeMax) {
					showHpTime = timeMax;
					showHpTimes += 10;
					showHp -= showHpTimes;
				}
			}
			// Non-roles regenerate hpUPSpeed and mpUPSpeed every 5 game frames, but only while the
			// value is still above 0.
			if (Win.state == 2 && !isDead && IsUpdata()) {
				if (Win.gameTime % 5 == 0) {
					if (npcType != TYPE_0) {
						if (hp > 0) {
							AddHp(hpUPSpeed);
						}
						if (mp > 0) {
							AddMp(mpUPSpeed);
						}
					}
				}
			}
			WindEffect();
			ControlEffect();
			if (fyDown > 0) {
				fy += fyDown;
				if (fy > 0) {
					fy = 0;
					if (npcType == TYPE_10) {
						left = 0;
					}
				}
			}
			if (fyUp > 0) {
				fy -= fyUp;
			}
			// A timed shake alternates fx between +2 and -2 and returns it to 0 when the count
			// ends.
			if (fxTimeNum > 0) {
				if (fxTimeNum % 2 == 0) {
					fx = 2;
				} else {
					fx = -2;
				}
				fxTimeNum--;
				if (fxTimeNum == 0) {
					fx = 0;
				}
			}
			// Scripted fixed-velocity move over moveNum frames; for roles the script's stored
			// position is kept in step. When it ends, the action is released and reset to 0.
			if (moveNum > 0) {
				moveNum--;
				x += vx;
				y += vy;
				mapx += vx;
				mapy += vy;
				SetAction(moveDir);
				if (npcType == TYPE_0) {
					XMidlet.GameWin.Script_SetNpcLocal(mapx, mapy);
				}
				if (moveNum == 0) {
					chuckPlayOff = false;
					SetAction(0);
				}
			}
			// An attached projectile follows objnpc's position and height and dies when objnpc has
			// no hp left. dir_lrSet 0 copies its facing and 1 takes the opposite facing.
			if (npcType == TYPE_10 && objnpc != null) {
				if (objnpc.hp <= 0) {
					left = 0;
				}
				x = mapx = objnpc.GetRLX(objx) + objnpc.mapx;
				y = mapy = objy + objnpc.mapy + objx2;
				fy = (int) (objy2 + objnpc.fy);
				if (dir_lrSet == 0) {
					dir_lr = objnpc.dir_lr;
				}
				if (dir_lrSet == 1) {
					if (objnpc.dir_lr == 1) {
						dir_lr = 0;
					} else {
						dir_lr = 1;
					}
				}

			}

			if (linePath && lp != null) {
				x = mapx = lp.getX();
				y = mapy = lp.getY();
				lp.run();
			}
		}
	}

	/**
	 * Per-frame timers that run apart from Updata. A projectile's left counter runs only after its
	 * action is released; setting left to 0 elsewhere makes it delete itself on the next call (0
	 * becomes -1).
	 */
	public final void UpData2() {
		if (npcType == TYPE_10 && !chuckPlayOff && left >= 0) {
			left--;
			if (left < 0) {
				isDell = true;
				addSpriteNpc(0);
			}
		}
		if (attackProTime > 0) {
			attackProTime--;
		}
		if (attackMaxTime > 0) {
			attackMaxTime--;
			if (frameAlp != 100) frameAlp = 50;
			if (attackMaxTime <= 0) {
				frameAlp = 100;
			}
		}
		// i-- after removal keeps the loop from skipping the entry that shifts into the freed
		// index.
		for (int i = 0; i < atkList.size(); i++) {
			int[] atk = atkList.get(i);
			atk[0]--;
			if (atk[0] <= 0) {
				atkList.remove(i--);
			}
		}
		if (actSpace > 0) {
			actSpace--;
		}

		if (defSOffTime > 0) {
			defSOffTime--;
		}
		if (defSOffTimeCurTime > 0) {
			defSOffTimeCurTime--;
		}
		if (frameColorNum > 0) {
			frameColorNum--;
			if (frameColorNum == 0) {
				frameColor = 0;
			}
		}
		if (numbATime > 0) {
			numbATime--;
		}
		// During hit-stop, knockback continues unless the actor is guarding (defSOff). When the
		// stop ends, sufferMoveLen is restored from sufferMoveLenOld.
		if (numbBTime > 0) {
			numbBTime--;
			if (defSOff == 0) {
				UpdateMove(sufferDir);
				if (sufferMoveLen != 0) sufferMoveLen = sufferMoveLen * sufferCY / sufferEx;
				if (sufferMoveLenY != 0) sufferMoveLenY = sufferMoveLenY * sufferCY / sufferEx;
				if (numbBTime == 0) {
					sufferMoveLen = sufferMoveLenOld;
				}
			}
		}
		if (skillList != null) {
			for (Skill sk : skillList) {
				if (sk != null) {
					if (sk.skillTime > 0) {
						sk.skillTime--;
					}
				}
			}
		}

		// The sprite with npcID 8888 is deleted, with an effect, once its spriteState returns to
		// 0.
		if (npcID == 8888) {
			if (spriteState == 0) {
				isDell = true;
				Win.AddAttackNum(1, GetMapX(), GetMapY(), 0, 1, 3, 0);
			}
		}
		// Size pulse: from 10 it grows on 4 frames and shrinks on 6, then both sizes reset to 0.
		if (frameTimeWHAni > 0) {
			frameTimeWHAni--;
			if (frameTimeWHAni > 5) {
				frameSw += 1;
				frameSh += 1;
			} else {
				frameSw -= 1;
				frameSh -= 1;
			}
			if (frameTimeWHAni <= 0) {
				frameSw = 0;
				frameSh = 0;
			}
		}

	}

	/**
	 * Spawns the companion sprite at this position and facing only when its trigger type matches:
	 * 2 on a hit, 0 on deletion.
	 */
	public void addSpriteNpc(int type) {
		if (spriteNpc != null && spriteNpcType == type) {
			spriteNpc.mapx = mapx;
			spriteNpc.mapy = mapy;
			spriteNpc.fy = fy;
			spriteNpc.dir_lr = dir_lr;
			Win.SpriteAdd(spriteNpc);
		}
	}

	/**
	 * Starts holding objnpc, which SetCountNpc must already have set. The held actor faces away
	 * from this one by default; objdirlr -1 copies this facing, 1 forces dir_lr 1 and larger
	 * values force dir_lr 0.
	 */
	public final void SetObjNpc(int fID, int ofid, int oy, int ofy, int fl, boolean isauto, int objdirlr, boolean coll) {
		objnpc.isContel = true;
		objnpc.dir_lr = GetWayBack();
		npcContel = true;
		isContelColl = coll;
		npcfid = fID;
		npcofid = ofid;
		if (objdirlr == -1) {
			objnpc.dir_lr = dir_lr;
		}
		if (objdirlr > 0) {
			if (objdirlr == 1) {
				objnpc.dir_lr = 1;
			} else {
				objnpc.dir_lr = 0;
			}
		}
	}

	/** Places the held NPC at the frame rect matching npcofid. */
	public final void setObjnpcState() {
		// The frame rect x is mirrored when facing left. The held actor's height and rotation
		// follow the rect, with the rotation pivot at half of this actor's body height.
		if (currentKeyFrameToFrame != null) {
			Frame tFrame = currentKeyFrameToFrame;
			for (FrameRect fr : tFrame.rectList) {
				if (fr.rectID == npcofid) {
					float ox = fr.rectX;
					if (dir_lr == 1) {
						ox = -ox;
					}
					objnpc.mapx = mapx + ox;
					objnpc.mapy = mapy;
					float offY = bodyHeight / 2;
					objnpc.fy = (int) (fy + fr.rectY);
					objnpc.frameRotY = -offY;
					objnpc.frameRot = -fr.rotating;
				}
			}
		}
	}

	public final void Defense(int power, int time) {
		defOff = true;
	}

	/**
	 * Starts a jump that rises for time frames. A nonzero target (both jx and jy) also steers it
	 * through MovePath.
	 */
	public final void Jump(int power, int time, int jx, int jy, boolean jmpoff) {
		jumpPower = power;
		jumpTime = time;
		flyObjX = jx;
		flyObjY = jy;
		jumpTimeNum = 0;
		flyOff = true;
		sufferMoveJmpOff = jmpoff;
	}

	/**
	 * Rising power decays by a factor of 1.2 while it is above 1, and falling power grows by 1.2:
	 * power 12 rises 12, 10, 8.3 and so on. The jump ends and clears the target once fy goes below
	 * the ground (fy > 0).
	 */
	public final void JumpUpdata() {
		if (flyOff) {
			if (jumpTimeNum < jumpTime) {
				fy -= jumpPower;
				if (jumpPower > 1) jumpPower /= 1.2f;
			} else {
				fy += jumpPower;
				jumpPower *= 1.2f;
			}
			jumpTimeNum++;
			if (flyObjX != 0 && flyObjY != 0) {
				MovePath(flyObjX, flyObjY, 0);
			}
			if (fy > 0) {
				flyOff = false;
				fy = 0;
				flyObjX = 0;
				flyObjY = 0;
			}
		}
	}

	/**
	 * Rebuilds the war values from base stats plus every equipped arm, active (activation 0) pets
	 * and gods, and skill attack. Roles get 30 extra max hp per level step, so level value 4 adds
	 * 150. God bonuses count only when level + 1 reaches godUseLevel.
	 */
	public final void UpdateWARValue() {
		int atk = baseAttack;
		int hpm = hpMax;
		int cri = baseAttackPow;
		int dod = baseDodged;
		int def = baseDefense;
		int atkf = baseAttackFree;
		int godPow = 0;
		int godPowBFB = 0;
		int godAun = 0;
		if (npcType == TYPE_0) {
			hpm += (Win.level.GetValue() + 1) * 30;
		}
		if (armList != null) {
			for (Arm arm : armList) {
				atk += arm.GetAttackLevelValue();
				hpm += arm.GetHpMaxLevelValue();
				cri += arm.GetCritLevelValue();
				dod += arm.GetDodgePowLevelValue();
				def += arm.GetDefenseLevelValue();
				atkf += arm.GetAttackfreeLevelValue();
			}
		}
		if (bbList != null) {
			for (Arm arm : bbList) {
				if (arm.activation == 0) {
					atk += arm.GetAttackLevelValue();
					hpm += arm.GetHpMaxLevelValue();
					cri += arm.GetCritLevelValue();
					dod += arm.GetDodgePowLevelValue();
					def += arm.GetDefenseLevelValue();
					atkf += arm.GetAttackfreeLevelValue();
				}
			}
		}
		if (godList != null) {
			for (Arm arm : godList) {
				if (arm.activation == 0) {
					atk += arm.GetAttackLevelValue();
					hpm += arm.GetHpMaxLevelValue();
					cri += arm.GetCritLevelValue();
					dod += arm.GetDodgePowLevelValue();
					def += arm.GetDefenseLevelValue();
					atkf += arm.GetAttackfreeLevelValue();
					if (arm.level + 1 >= arm.godUseLevel) {
						godPow += arm.GetGodAttackPowLevelValue();
						godPowBFB += arm.GetGodAttackPowBFBLevelValue();
						godAun += arm.GetGodAttackUNLevelValue();
					}
				}
			}
		}
		int skatk = 0;
		if (skillList != null) {
			for (Skill sk : skillList) {
				if (sk != null) {
					skatk += sk.GetAttackLevelValue();
				}
			}
		}
		warAttack = atk;
		warHpMax = hpm;
		warAttackPow = cri;
		warDodge = dod;
		warDefense = def;
		warAttackFree = atkf;
		warGodAttackPow = godPow;
		warGodAttackPowBFB = godPowBFB;
		warGodAttackAttackUN = godAun;
		// Weighted power score. For example attack 100, max hp 1000, crit 10, dodge 5, defense 20,
		// attack-free 2 and no skills give 200 + 100 + 20 + 5 + 20 + 20 = 365.
		warAttackSum = atk * 2 + (hpm / 10) + cri * 2 + dod * 1 + def * 1 + atkf * 10 + skatk;
	}

	/**
	 * Exception id 15, or else id 19, adds its power as a percent of baseAttack plus attackUP, so
	 * attack 80 with power 25 gives 20 + attackUP. Without either exception the bonus is 0,
	 * attackUP included.
	 */
	public final int getAttackUP() {
		ExcepState es = IsExceptions(15);
		if (es == null) {
			es = IsExceptions(19);
		}
		return es != null ? baseAttack * es.getLevelPower() / 100 + attackUP : 0;
	}

	public final int getValueBase() {
		return baseAttack;
	}

	public final int getMaxHp() {
		return 0;
	}

	/**
	 * Collects the pets that are active and at or above their use level, stores them in
	 * bbSkillList, and copies each pet's skill level onto the matching skill.
	 */
	public final ArrayList<Arm> getYBSkillList() {
		ArrayList<Arm> list = new ArrayList<Arm>();
		for (Arm bb : bbList) {
			if (bb.level + 1 >= bb.levelUse && bb.activation == 0) {
				list.add(bb);
			}
		}
		bbSkillList = list;

		for (Skill sk : skillList) {
			if (sk != null) {
				int id = sk.id;
				for (Arm bbskls : list) {
					if (bbskls.skillID == sk.id) {
						sk.level = bbskls.levelsk;
					}
				}
			}
		}

		return list;
	}

	/**
	 * Each call rescans the sprites for the nearest target before returning the coordinate.
	 */
	public final float getZX() {
		getZXY(this);
		return zx;
	}

	public final float getZY() {
		getZXY(this);
		return zy;
	}

	/**
	 * Roles target TYPE_1 actors and enemies target roles. TYPE_2 copies its source's target, or
	 * else scans using defActType.
	 */
	public static final void getZXY(Plays p) {
		switch (p.npcType) {
		case TYPE_0:
			atkPlayTypeChick(p, Plays.TYPE_1);
			break;
		case TYPE_1:
			atkPlayTypeChick(p, Plays.TYPE_0);
			break;
		case TYPE_2:
			if (p.srcnpc != null) {
				p.zx = p.srcnpc.zx;
				p.zy = p.srcnpc.zy;
			} else if (p.defActType != -1) {
				atkPlayTypeChick(p, p.defActType);
			}
			break;
		}
	}

	/** Stores in p.zx/p.zy the position of the nearest living target of the given type. */
	public static final void atkPlayTypeChick(Plays p, int atkPlayType) {
		// Nearness is measured by horizontal distance only. Local and dead sprites are skipped,
		// and roles of another pkType also count as targets for a role. When nothing qualifies,
		// zx/zy keep their old values.
		float size = 99999;
		for (Animation an : Win.vSprite) {
			if ((an == null || an.tp == 0)) {
				Plays pal = (Plays) an;
				if (pal != null) {
					if (pal.islocal > 0) continue;
					if (pal.isDead) continue;
					if (pal.npcType == atkPlayType || p.pkType != pal.pkType && p.npcType == Plays.TYPE_0 && pal.npcType == Plays.TYPE_0) {
						float ts = Win.Abs(p.mapx - pal.mapx);
						if (ts < size) {
							size = ts;
							p.zx = pal.mapx;
							p.zy = pal.mapy;
						}
					}
				}
			}
		}
	}

	/**
	 * Roles use their war attack and enemies and TYPE_2 their base attack, both plus any attack
	 * buff. Projectiles use their attack's power, or 4 without one; other types deal 0.
	 */
	public final float getAttack() {
		int attackValue = 0;
		switch (npcType) {
		case TYPE_0:
			attackValue = warAttack + getAttackUP();
			break;
		case TYPE_1:
		case TYPE_2:
			attackValue = baseAttack + getAttackUP();
			break;
		case TYPE_10:
			if (attack != null) {
				attackValue = attack.attackP;
			} else {
				attackValue = 4;
			}
			break;
		}
		return attackValue;
	}

	public final int getDefend() {
		return baseDefense + GetDefendUP();
	}

	/**
	 * AI is off while the actor is held or dead, or while any exception has isAI set.
	 */
	public final boolean IsAIRun() {
		if (isContel || isDead) {
			return false;
		}
		if (exception != null) {
			for (int i = 0; i < exception.size(); i++) {
				ExcepState es = exception.get(i);
				if (es.isAI == 1) {
					return false;
				}
			}
		}
		return true;
	}

	public final void ResetAction() {
		actState = STATE_STOP;
		frameFlipID = 0;
		isContel = false;
		playTime = 0;
		currentID = 0;
		isShadow2 = false;
		isShadow2Num = 0;
		fy = 0;
		frameRot = 0;
		frameRotSpeed = 0;
	}

	/**
	 * Full stop: returns the script to its waiting state, clears combo, trail, knockback, rotation
	 * and fly state, shows the actor and drops any held actor. For roles the break-color timer
	 * resets unless it is -1 or breakColotType is 1.
	 */
	public final void ScriptStop() {
		scriptWait = 0;
		scriptState = Script_WAIT;
		scriptPoint = 0;
		stopPoint = 0;
		chuckPlayOff = false;
		batterNormal = 0;
		isShadow2 = false;
		if (this.shadow != null) {
			this.shadow.clear();
		}
		sufferMoveLen = 0;
		sufferMoveLenY = 0;
		frameFlipID = 0;
		frameRot = 0;
		frameRotSpeed = 0;
		flyPower = 0;
		flyTime = 0;
		flyTimeNum = 0;
		startPoint = 0;
		playStartPoint = 0;
		isAtkMove = false;
		isAtkStop = false;
		show = true;
		npcContel = false;
		windOff = false;
		ReleaseObjNpc();
		if (npcType == TYPE_0) {
			if (Win.breakColotType != 1) {
				if (Win.breakColorTime != -1) {
					Win.breakColorTime = 0;
				}
			}
		}
	}

	/**
	 * Sets the guard timers to 100 frames; resetDefTimeAtk below uses 900.
	 */
	public final void resetDefTime() {
		defSOffTimeMaxTime = 100;
		defSOffTimeCurTime = 100;
	}

	public final void resetDefTimeAtk() {
		defSOffTimeMaxTime = 900;
		defSOffTimeCurTime = 900;
	}

	/**
	 * Lighter than ScriptStop: restores speed and timing and releases any held actor, but keeps
	 * knockback, rotation and fly values.
	 */
	public final void ScriptReset() {
		speed = oldSpeed;
		scriptWait = 0;
		stopPoint = 0;
		playTime = 0;
		playStartPoint = 0;
		isAtkMove = false;
		isAtkStop = false;
		scriptState = Script_WAIT;
		scriptPoint = 0;
		isShadow2 = false;
		if (this.shadow != null) {
			this.shadow.clear();
		}
		moveAnimationPlay = false;
		show = true;
		windOff = false;
		chuckPlayOff = false;
		npcContel = false;
		windOff = false;
		ReleaseObjNpc();
		if (npcType == TYPE_0) {

			if (Win.breakColotType != 1) {
				if (Win.breakColorTime != -1) {
					Win.breakColorTime = 0;
				}
			}
		}
	}

	/**
	 * Releases only when this actor's grab is the kind set by cotOffAct 1, and clears that mode
	 * first.
	 */
	public final void ReleaseObjNpcALL() {
		if (cotOffAct == 1) {
			cotOff = 0;
			cotOffAct = 0;
			ReleaseObjNpc();
		}
	}

	public final void ReleaseObjNpc() {
		ReleaseObjNpc(true);
	}

	/**
	 * A cotOffAct 1 grab keeps hold while the target still has hp. If the target cannot move from
	 * its current spot, it is snapped to this actor's position. With isRelease false the reference
	 * is kept.
	 */
	public final void ReleaseObjNpc(boolean isRelease) {
		if (objnpc != null) {
			if (cotOffAct == 1) {
				if (objnpc.hp > 0) {
					return;
				}
			}
			if (!objnpc.IsCollMove()) {
				float mapx = objnpc.mapx;
				float mapy = objnpc.mapy;
				objnpc.mapx = this.mapx;
				objnpc.mapy = this.mapy;
			}
			objnpc.chuckPlayOff = false;
			objnpc.isContel = false;
			objnpc.frameFlipID = 0;
			objnpc.frameRot = 0;
			objnpc.frameRotSpeed = 0;
			if (isRelease) {
				objnpc = null;
			}
		}
	}

	/**
	 * Applies knockback to an enemy: the Y part first, with positive sufferMoveLenY adding to
	 * mapy, then the X part in the facing direction taken from dir_lr, not dr. Each part moves
	 * only if both the collision check and the map border allow it.
	 */
	public final void NpcFightMove(int dr, int speed) {
		if (sufferMoveLenY != 0) {
			int i = 0;
			if (sufferMoveLenY > 0) {
				i = 0;
			} else {
				i = 1;
			}
			int tmpSpeedLenY = Win.Abs(sufferMoveLenY);
			if (Win.CheckNpcMove(this, i, tmpSpeedLenY) && CheckMapBorder(i, tmpSpeedLenY, 0, 0, Win.GameWidth, Win.GameHeight)) {
				switch (i) {
				case 0:
					mapy += tmpSpeedLenY;
					y += tmpSpeedLenY;
					break;
				case 1:
					mapy -= tmpSpeedLenY;
					y -= tmpSpeedLenY;
					break;
				}
			}
		}
		if (speed != 0) {
			int i = 0;
			if (dir_lr == 1) {
				i = 3;
			} else {
				i = 2;
			}
			int tspeed = Win.Abs(speed);

			if (Win.CheckNpcMove(this, i, tspeed) && CheckMapBorder(i, tspeed, 0, 0, Win.GameWidth, Win.GameHeight)) {
				switch (i) {
				case 2:
					mapx += speed;
					x += speed;
					break;
				case 3:
					mapx -= speed;
					x -= speed;
					break;
				}
			}
		}
	}

	/**
	 * Applies one hit. It records the attacker, plays a random sound set by the attacker's
	 * soundtype and spawns hit effects. It may replace the attack to cap combos or air juggles,
	 * picks the knockback side, computes and subtracts damage, then switches to the attack's
	 * reaction unless the actor has super armor. Finally it handles death and script 3 and picks
	 * the upper or lower hit pose.
	 */
	public final void InitSuffer(Attack atk, Point point, Plays atkNpc, boolean isSufferAct, boolean isReleased) {
		// On maps of type 3 a hit never starts a reaction animation or hit-stop.
		if (MapEvent.mapTypeDef == 3) {
			isSufferAct = false;
			if (atk != null) atk.numbBTime = 0;
		}
		if (Win.GetRandom(0, 100) < 15) {
			Win.ScreenShakes(1, 2);
		} else {
			Win.ScreenShakes(1, 1);
		}
		if (srcnpc != null) {
			baseAttack = 10;
		}

		if (atk == null) {
			atk = new Attack(19, atkNpc);
		}

		boolean isStopScript = true;
		// Blocks further hits from the same attacker for atk.actSpace frames (see IsFights and
		// UpData2).
		if (atkNpc != null) {
			atkList.add(new int[] { atk.actSpace, atkNpc.npcID });
		}

		if (atkNpc != null) {
			int time = 3;
			if (atkNpc.soundtype == 0) {
				switch (Win.GetRandom(0, 3)) {
				case 0:
					GameNewSound.PlaySoundTime("\u53d73", time);
					break;
				case 1:
					GameNewSound.PlaySoundTime("\u53d78", time);
					break;
				case 2:
					GameNewSound.PlaySoundTime("\u53d77", time);
					break;
				}
			} else {
				switch (Win.GetRandom(0, 4)) {
				case 0:
					GameNewSound.PlaySoundTime("\u53d74", time);
					break;
				case 1:
					GameNewSound.PlaySoundTime("\u53d75", time);
					break;
				case 2:
					GameNewSound.PlaySoundTime("\u53d76", time);
					break;
				case 3:
					GameNewSound.PlaySoundTime("\u53d77", time);
					break;
				}
			}
		}

		see = true;
		showHpLine = 1;
		if (point == null) {
			point = new Point(mapx, mapy - 30 + fy);
		}
		actSpace = atk.actSpace;
		playDrawID = atk.playDrawID;

		// Without listed glow effects one default hit spark is drawn; otherwise one effect is
		// drawn for each entry.
		if (atk.sufferGlow.isEmpty()) {
			Win.AddAttackNum(1, point.x, point.y, 0, Win.GetRandom(0, 0), 0, point.arc);
		} else {
			for (int[] sgl : atk.sufferGlow) {
				Win.AddAttackNum(1, point.x, point.y, 0, Win.GetRandom(sgl[0], sgl[0]), 0, point.arc);
			}
		}

		if (npcType <= TYPE_1) {
			Win.AddAttackNum(1, point.x, point.y, 0, 0, 7, point.arc);
			if (Win.GetRandom(0, 100) < 30) {
				if (Win.GetRandom(0, 100) < 50) Win.AddAttackNum(4, point.x, mapy, 0, 1, 7, 0);
				else
					Win.AddAttackNum(4, point.x, mapy, 0, 4, 7, 0);
			}
			if (Win.GetRandom(0, 100) < 5) {
				switch (Win.GetRandom(0, 4)) {
				case 0:
					Win.AddAttackNum(1, point.x, point.y, 0, 8, 7, 0);
					break;
				case 1:
					Win.AddAttackNum(1, point.x, point.y, 0, 10, 7, 0);
					break;
				case 2:
					Win.AddAttackNum(1, point.x, point.y, 0, 10, 7, 0);
					Win.AddAttackNum(1, point.x, point.y, 0, 8, 7, 0);
					break;
				case 3:
					Win.AddAttackNum(1, point.x, point.y, 0, 8, 7, 0);
					Win.AddAttackNum(1, point.x, point.y, 0, 10, 7, 0);
					break;
				}
			}
		}

		// after too many hits in a row the attack is replaced
		if (sufferNum > SUFFERNUMMAX) {
			if (fy != fyMax) {
				Attack.TransAttack(atk, 19, atkNpc);
				isSufferAct = false;
			} else {
				atk.SetAttack(1, atkNpc, atk.dirType);
			}
		} else {
			// An airborne target, or a role in spriteState 100 or more, gets attack 21 unless the
			// hit launches (flyPower), grabs or is type 15. Roles in those conditions also get no
			// reaction.
			if ((fy != fyMax || spriteState >= 100 && npcType == TYPE_0) && (atk.flyPower == 0 && !atk.chuckPlayOff && atk.type != 15 || spriteState >= 100 && npcType == TYPE_0)) {
				Attack.TransAttack(atk, 21, atkNpc);

				if (npcType == TYPE_0) {
					if (spriteState >= 100 || fy != fyMax) {
						isSufferAct = false;
					}
				}
			}
		}
		// dirType 0 pushes by the attack's own direction and 1 reverses it; 2 pushes away from the
		// impact point, falling back to atk.dir when it is level with mapx.
		switch (atk.dirType) {
		case 0:
			if (atk.dir == 0) {
				sufferDir = 2;
			} else {
				sufferDir = 3;
			}
			break;
		case 1:
			if (atk.dir == 0) {
				sufferDir = 3;
			} else {
				sufferDir = 2;
			}
			break;
		case 2:
			if (mapx < point.x) sufferDir = 3;
			if (mapx > point.x) sufferDir = 2;
			if (mapx == point.x) {
				if (atk.dir == 0) {
					sufferDir = 2;
				} else {
					sufferDir = 3;
				}
			}
			break;
		}

		sufferMoveTime = atk.sufferMoveTime;
		numbBTime = atk.numbBTime;
		pauSetime = atk.pauSetime;
		if (atkNpc != null) {
			atkNpc.numbATime = atk.numbATime;
			if (isReleased) {
				atkNpc.ReleaseObjNpc();
			}
			atkNpc.sufnpc = this;
		}
		// A projectile hit by another actor dies at once unless isAtkOver is set. In that case it
		// is reflected: it takes the attacker's target group and moves away from the attacker.
		if (npcType == TYPE_10 && atkNpc != null) {
			if (isAtkOver == false) {
				left = 0;
				addSpriteNpc(0);
			} else {
				attack.actType = atkNpc.attack.actType;
				vx = Win.Abs(vx);
				dir_lr = 0;
				if (atkNpc.mapx >= mapx) {
					vx = -vx;
					dir_lr = 1;
				}
			}
		}

		// Only TYPE_0, TYPE_1 and TYPE_3 take damage. Damage starts at Win.GetAttack(attack power,
		// warDefense) plus the attacker's god penetration. Lying targets take an extra
		// Win.GetNumCent share of it with a random 150 to 250, exception type 4 doubles it, an
		// attacker under IisPowerDown deals only 1 to 10, and type 15 attacks deal 0.
		int attackP = atk.attackP;
		switch (npcType) {
		case TYPE_0:
		case TYPE_1:
		case TYPE_3:
			int attackOut = Win.GetAttack(atk.attackP, warDefense);
			if (atkNpc != null) {
				attackOut += atkNpc.warGodAttackAttackUN;
			}

			if (actState == STATE_FALL) {
				int fallAttackOut = Win.GetNumCent(attackOut, Win.GetRandom(150, 250));
				attackOut += fallAttackOut;
			}
			if (GetExceptionAttack()) {
				attackOut *= 2;
			}
			if (atk.exceptID >= 0) {
				if (Win.GetRandom(0, 100) < atk.exceptOdds) {
					AddException(atk.exceptID, atk.exceptTime);
				}
			}
			if (atkNpc != null) {
				if (atkNpc.IisPowerDown()) {
					attackOut = Win.GetRandom(1, 10);
				}
			}
			if (atk.type == 15) {
				attackOut = 0;
			}

			// Critical roll: a random 0 to 100, or up to 130% of warGodAttackPowBFB when that
			// exceeds 100, is compared against warGodAttackPowBFB. A crit adds god power and crit
			// power, shakes harder, lengthens both hit-stops and uses damage image 4.
			int numImgID = 5;
			if (attackOut > 0) {
				if (atkNpc != null) {
					int rnd = Win.GetRandom(0, 100);
					if (atkNpc.warGodAttackPowBFB > 100) {
						rnd = Win.GetRandom(0, Win.GetNumCent(atkNpc.warGodAttackPowBFB, 130));
					}
					if (rnd < atkNpc.warGodAttackPowBFB) {
						Win.AddAttackNum(1, point.x, point.y, 0, 0, 1, 0);
						attackOut += atkNpc.warGodAttackPow + atkNpc.warAttackPow;
						Win.ScreenShakes(4, 4);
						numbBTime += 4;
						atkNpc.numbATime += 3;
						numImgID = 4;
					}
				}

				// Enemies with baseAttackUN take damage scaled by (100 - level atkUN), raised by
				// the server bonus when below the server threshold. Roles and others add the
				// level's attackDef instead.
				if (npcType == TYPE_1) {
					if (baseAttackUN > 0) {
						int JM = 100 - GameLevels.currentGamelevel.atkUN;
						if (JM < ServerValue.serverValueLVBFBA) {
							JM += ServerValue.serverValueLVBFB;
						}
						attackOut = Win.GetNumCent(attackOut, JM);
					}
				} else {
					attackOut += GameLevels.currentGamelevel.attackDef;
				}

				// A guarding target (defSOff 1) slides back 3 pixels over 3 frames and takes
				// Win.GetNumCent(damage, 10) minus its dodge, with a minimum of 1.
				if (defSOff == 1) {
					if (hp > 0) {
						defSOffTime = 20;
						sufferMoveLen = -3;
						sufferMoveTime = 3;
						sufferMoveLenOff = true;
						defSNum++;
						attackOut = Win.GetNumCent(attackOut, 10);
						attackOut -= warDodge;
						if (attackOut <= 0) {
							attackOut = 1;
						}
					}
				}
				if (npcType == TYPE_1) {
					Win.AddAttackNum(0, point.x, point.y - 30, attackOut, 0, numImgID, 0);
				} else {
					Win.AddAttackNum(0, point.x, point.y - 30, attackOut, 0, 0, 0);
				}
				DecHp(attackOut);
			}
			break;
		default:
			break;
		}

		ReleaseObjNpc();
		if (npcType == TYPE_2) {
			ScriptReset();
		}
		// Super armor (IisPower) skips every reaction below, though the damage above has already
		// been applied.
		if (!IisPower() && (npcType == TYPE_1 || (npcType == TYPE_0) || npcType == TYPE_3)) {
			if (isSufferAct && atk.type != 15 && atk.actState != -1 && isStopScript && defSOff != 1) {
				ScriptReset();
				ResetAttackParam();
				if (!IsAttackS3) {
					chuckPlayOff = atk.chuckPlayOff;
				}
				// A grabbing attack first frees this actor from any other holder, then makes the
				// attacker hold it.
				if (chuckPlayOff) {
					ReObjNpc(npcID);
					SetCountNpc(this, atkNpc);
				}
				if (atk.sufferMoveLen != 0) {
					sufferMoveLen = atk.sufferMoveLen;
				}
				if (atk.flyPower != 0) {
					flyPower = atk.flyPower;
					flyTime = atk.flyTime;
					fallTime = atk.fallTime;
				}
				tmpSC = 0;
				tmpSB = 0;
				tmpSA = 0;
				// A lying target only has its down-hit timer restarted. Grounded targets take the
				// attack's reaction, and airborne ones take it only when launched again. S4
				// cancels a knockback and S2 cancels a launch back to standing.
				if (atk.type != 15) {
					if (actState == STATE_FALL) {
						if (fallTimeSNum == 0) {
							fallTimeSNum = 20;
						}
					} else if (fy == fyMax) {
						if (atk.actState != 0) {
							actState = atk.actState;
							sufferState = atk.sufferState;
						}
					} else {
						if (flyPower != 0) {
							if (atk.actState != 0) {
								actState = atk.actState;
								sufferState = atk.sufferState;
							}
						}
					}
					if (sufferMoveLen > 0 && IsAttackS4) {
						actState = STATE_STOP;
						ResetAttackParam();
					} else if (flyPower > 0 && IsAttackS2) {
						actState = STATE_STOP;
						ResetAttackParam();
					}
				}
				if (isShadow2) {
					isShadow2 = false;
					shadow.clear();
				}
				if (fy == 0) {
					if (DrawID != ANI_FALL && DrawID != ANI_DOWNATK) {
						if (sufferUD == SUFFER_U) {
							SetAction(ANI_SUFFER);
						} else {
							SetAction(ANI_SUFFER2);
						}
					}
				}
				// Marks whether the current target point is left (1) or right (2) of the actor.
				if (DrawID != ANI_FALL && DrawID != ANI_DOWNATK) {
					if (zx < mapx) {
						dir_lrSet = 1;
					} else {
						dir_lrSet = 2;
					}
				}
			}
		}
		// An attack swapped by TransAttack is restored to its original id so the shared Attack
		// copy is not left altered.
		if (atk.transAttack) {
			atk.SetAttack(atk.oldAID, atkNpc, atk.dirType, false);
		}
		sufferNum++;
		// On death the attacker's cotOffAct grab is released, scripts and attack state stop and
		// the kill is reported; enemies are also deleted and broken into debris.
		if (hp <= 0) {
			if (atkNpc != null) atkNpc.ReleaseObjNpcALL();
			ScriptStop();
			ResetAttackParam();
			Win.ins.KillNpc(this);
			if (npcType == Plays.TYPE_1) {
				NpcDell();
				boomDead();
			}
		}
		// Script 3 is forced when the actor is dead or not a fighter type; a living fighter starts
		// it only when not grabbed or held.
		if ((npcType != TYPE_1 && npcType != TYPE_0 && npcType != TYPE_3) || isDead || hp <= 0) {
			if (isSL3) {
				StartScript(3, true);
			}
		} else if (!isDead && hp > 0 && !chuckPlayOff && !isContel && isSL3) {
			StartScript(3);
		}
		// hit in the upper or lower part of the body
		float pty = mapy - point.y;
		// The hit is lower when it lands less than three quarters of the body height above the
		// feet. With bodyHeight 80 the limit is 60, so a point 70 above mapy gives SUFFER_U and
		// one 30 above gives SUFFER_D.
		float rcy = bodyHeight - bodyHeight / 4;
		if (pty < rcy) {
			sufferUD = SUFFER_D;
		} else {
			sufferUD = SUFFER_U;
		}

		if (!isDead && hp > 0 && flyPower != 0 && !isContel) {
			if (!IisPower()) {
				if (npcType <= TYPE_1) {
					if (atk.type != 15) {
						if (DrawID != ANI_FALL && DrawID != ANI_DOWNATK && DrawID != ANI_FLYUP) {
							if (sufferUD == SUFFER_U) {
								SetAction(ANI_SUFFER);
							} else {
								SetAction(ANI_SUFFER2);
							}
						}
					}
				}
			}
		}
		// Stored so that STATE_SUFFER can read this attack's knockback columns from Attack.data.
		sufferType = atk.id;
	}

	/**
	 * Short forms fill in defaults: an Attack built from the id, an impact point 30 above the
	 * feet, no attacker, reaction allowed and no release of the attacker's grab.
	 */
	public final void InitSuffer(int attackID) {
		InitSuffer(new Attack(attackID), new Point(mapx, mapy - 30 + fy));
	}

	public final void InitSuffer(Attack atk, Point point) {
		InitSuffer(atk, point, null);
	}

	public final void InitSuffer(Attack atk, Point point, Plays atkNpc) {
		InitSuffer(atk, point, atkNpc, true);
	}

	public final void InitSuffer(Attack atk, Point point, Plays atkNpc, boolean isSufferAct) {
		InitSuffer(atk, point, atkNpc, isSufferAct, false);
	}

	/**
	 * Makes atkNpc hold npc and stops npc's script so the holder's action drives it.
	 */
	public void SetCountNpc(Plays npc, Plays atkNpc) {
		atkNpc.objnpc = npc;
		npc.npcContelWait = true;
		npc.startPoint = 0;
		npc.playStartPoint = 0;
		npc.ScriptReset();
		npc.chuckPlayOff = true;

	}

	/**
	 * Clears every holder of the actor with id nID, so an actor has at most one holder when a new
	 * grab starts.
	 */
	public final void ReObjNpc(int nID) {
		for (Animation an : Win.vSprite) {
			if (an != null && an.tp == 0) {
				Plays p = (Plays) an;
				if (p.objnpc != null) {
					if (p.objnpc.npcID == nID) {
						p.objnpc.isContel = false;
						p.npcContel = false;
						p.objnpc = null;
					}
				}
			}
		}
	}

	/**
	 * Clears everything an attack reaction leaves behind. Visual transforms are kept while the
	 * actor is held, because the holder drives them.
	 */
	public final void ResetAttackParam() {
		batterNormal = 0;
		if (!isContel) {
			frameFlipID = 0;
			frameAlp = 100;
			frameColor = 0;
			frameRotSpeed = 0;
			frameRot = 0;
			frameSh = 0;
			frameSw = 0;
		}
		chuckPlayOff = false;

		windOff = false;
		flyOff = false;
		flyObjX = 0;
		flyObjY = 0;
		sufferMoveLen = 0;
		sufferMoveLenY = 0;
		sufferMoveTimeNum = 0;
		numbBTimeNum = 0;
		pauSetimeNum = 0;
		flyTimeNum = 0;
		flySOffNum = 0;
		flySOff = 0;
		defSOff = 0;
		cotOff = 0;
		cotOffAct = 0;
	}

	/**
	 * Mirrors an x offset when facing left.
	 */
	public final float GetRLX(float value) {
		return dir_lr == 1 ? -value : value;
	}

	/**
	 * Rise then fall with the same 1.2 factor as a jump, truncated to int each frame. With
	 * flyPower 10 and flyTime 3, fy goes -10, -18, -24, then -18, -11, -2 and lands. On landing
	 * flyPower is set to 4 and, with isState, the actor moves to STATE_STRETCH for a small second
	 * bounce.
	 */
	public final void UpdateFly(boolean isAction, boolean isState) {
		playStartPoint = -1;
		if (flyTimeNum < flyTime) {
			if (isAction) {
				SetAction(ANI_FLYUP);
			}
			fy = (int) (fy - flyPower);
			if (flyPower > 1) {
				flyPower /= 1.2f;
			}
		} else {
			if (isAction) {
				SetAction(ANI_FLYDOWN);
			}
			fy = (int) (fy + flyPower);
			flyPower *= 1.2f;
		}
		flyTimeNum++;
		if (fy >= 0 || flyPower <= 0) {
			if (flyTimeNum >= flyTime) {
				flyOff = false;
				fy = 0;
				stretchNum = 0;
				flyPower = 4;
				playStartPoint = 0;
				if (isState) {
					actState = STATE_STRETCH;
				}
			}
		}
	}

	public final void UpdateFly(boolean isAction) {
		UpdateFly(isAction, isAction);
	}

	public final void UpdateFly() {
		UpdateFly(true);
	}

	/**
	 * Small bounce: rises for 6 frames and then falls, stepping 3 pixels when flyPower is not
	 * positive. On landing, S1 with hp left stands the actor up; otherwise it lies down in
	 * STATE_FALL.
	 */
	public final void UpdateStretch() {
		if (stretchNum < 6) {
			SetAction(ANI_FLYUP);
			if (flyPower <= 0) {
				fy -= 3;
			} else {
				fy = (int) (fy - flyPower);
			}
			if (flyPower > 1) {
				flyPower /= 1.2f;
			}
		} else {
			SetAction(ANI_FLYDOWN);
			if (flyPower <= 0) {
				fy += 3;
			} else {
				fy = (int) (fy + flyPower);
			}
			flyPower *= 1.2f;
		}
		if (fy >= 0) {
			fy = 0;
			if (IsAttackS1 && hp > 0) {
				actState = STATE_STOP;
				ResetAttackParam();
			} else {
				actState = STATE_FALL;
			}
		}
		stretchNum++;
	}

	public final void Dead() {
		if (npcType == TYPE_0) {
			// A role loses the level only once, because of the isScore flag, and only while the
			// level is undecided (a PK's loser or a won level's hero dies after the result); it
			// fades to alpha 40. Other types are deleted.
			if (Win.isScore && !MapEvent.mapIsOK) {
				MapEvent.levelLost();
				Win.isScore = false;
				sufferMoveLen = 0;
			}
			frameAlp = 40;
		} else {
			NpcDell();
		}
	}

	/**
	 * Runs once; the isDell flag makes later calls return at once.
	 */
	public final void NpcDell() {
		if (isDell) {
			return;
		}
		isDell = true;
		if (npcType == TYPE_1) {
		}
	}

	/**
	 * After fallTime frames on the ground a dead actor moves to STATE_DEAD and a living one stands
	 * up. Roles get 6 frames of invulnerability plus exception 12 for 80 frames, and bosses
	 * exception 7 for 80 frames.
	 */
	public final void UpdateFall() {
		fallTimeNum++;
		if (fallTimeNum >= fallTime) {
			fallTimeNum = 0;
			if (isDead) {
				actState = STATE_DEAD;
				playTime = 0;
				if (npcType == TYPE_0) {
					attackMaxTime = 6;
				}
				sufferMoveLen = 0;
				sufferMoveLenY = 0;
			} else {
				sufferNum = 0;
				actState = STATE_UP;
				playTime = 0;
				if (npcType == TYPE_0) {
					attackMaxTime = 6;
					AddException(12, 80);
				}
				if (npcType2 == 1) {
					attackMaxTime = 6;
					AddException(7, 80);
				}
				if (npcType2 == 1) {
					// boss picks a counter attack script after getting up
					int bkattack = Win.GetRandom(0, 100);
					// Rolls 0 to 4 pick script 200, 5 to 49 pick 101, and all others pick 100.
					if (bkattack < 5) {
						StartScript(200);
					} else if (bkattack > 4 && bkattack < 50) {
						StartScript(101);
					} else {
						StartScript(100);
					}
				}
				sufferMoveLen = 0;
				sufferMoveLenY = 0;
			}
			isContel = false;
		}
	}

	/**
	 * Applies knockback for one frame. For roles, vertical directions are replaced by the facing
	 * side and a negative length reverses it. speed is borrowed to pass |sufferMoveLen| to
	 * Win.MoveMapAndRole and then restored. Non-roles move only for a positive length that passes
	 * both the collision and border checks; direction 0 subtracts sufferMoveLenY from mapy and 1
	 * adds it.
	 */
	public final void UpdateMove(int dr) {
		if (npcType == TYPE_0) {
			if (dr == 0 || dr == 1) {
				if (dir_lr == 0) {
					dr = 2;
				}
			}
			if (dr == 0 || dr == 1) if (dir_lr == 1) {
				dr = 3;
			}
			if (sufferMoveLen < 0) {
				if (dr == 2) {
					dr = 3;
				} else if (dr == 3) {
					dr = 2;
				}
			}
			float olds = speed;
			speed = Win.Abs(sufferMoveLen);
			if (npcType == TYPE_0) {
				if (speed != 0) {
					Win.MoveMapAndRole(this, dr, true);
				}
				if (sufferMoveLenY != 0) {
					if (sufferMoveLenY < 0) {
						dr = 0;
					} else {
						dr = 1;
					}
					speed = Win.Abs(sufferMoveLenY);
					Win.MoveMapAndRole(this, dr, true);
				}
			}
			speed = olds;
		} else {
			if (sufferMoveLen > 0 && Win.CheckNpcMove(this, dr, sufferMoveLen) && CheckMapBorder(dr, sufferMoveLen, 0, 0, Win.GameWidth, Win.GameHeight)) {
				switch (dr) {
				case 2:
					mapx += sufferMoveLen;
					x += sufferMoveLen;
					break;
				case 3:
					mapx -= sufferMoveLen;
					x -= sufferMoveLen;
					break;
				}
			}

			if (sufferMoveLenY != 0) {
				if (sufferMoveLenY < 0) {
					dr = 0;
				} else {
					dr = 1;
				}
				if (Win.CheckNpcMove(this, dr, sufferMoveLenY) && CheckMapBorder(dr, sufferMoveLenY, 0, 0, Win.GameWidth, Win.GameHeight)) {
					switch (dr) {
					case 0:
						mapy -= sufferMoveLenY;
						y -= sufferMoveLenY;
						break;
					case 1:
						mapy += sufferMoveLenY;
						y += sufferMoveLenY;
						break;
					}
				}
			}
		}
	}

	public final void DownFly() {
		DownFly(true);
	}

	/**
	 * Starts falling back to the ground when airborne. With isAction this happens only from stop,
	 * walk or attack and not during a jump.
	 */
	public final void DownFly(boolean isAction) {
		if (fy != 0) {
			if (isAction) {
				if ((actState == STATE_STOP || actState == STATE_WALK || actState == STATE_ATTACK) && !flyOff) {
					actState = STATE_DOWNFLY;
					flyDownPower = 1;
				}
			} else {
				actState = STATE_DOWNFLY;
				flyDownPower = 1;
			}
		}
	}

	public final boolean IsShow() {
		return show;
	}

	public int isddSizeW;
	public int isddSizeH;

	/**
	 * Draw order matters: ground marker, afterimage trail, sprite (flip mode 2 when facing left),
	 * data overlay, then the hp bar on top. Exceptions run in state 2 even for hidden actors, and
	 * their damage and timers advance here, so they tick only when the actor is drawn.
	 */
	@Override
	public void Draw(GraphicsJava g) {
		float mx = GetMapX();
		float my = GetMapY();
		GetBodyRect();
		if (IsShow()) {
			DrawAdd(g, mx, my);
			DrawShadow(g, frameID);
			if (this.dir_lr == 0) {
				Draw(g, fx + mx, fy + my);
			} else {
				Draw(g, fx + mx, fy + my, frameID, img, 2);
			}
			DrawData(g, fx + mx, fy + my, this);
			if (hp > 0) {
				switch (npcType) {
				case TYPE_0:
				case TYPE_3:
					drawMinHp(g, mx, my, 97, hp, warHpMax, -2, this.hpbarRect);
					break;
				case TYPE_1:
					drawMinHp(g, mx, my, 98, hp, warHpMax, -2, this.hpbarRect);
					break;
				}
			}
		}
		if (Win.state == 2) {
			RunException(g, mx, my);
		}
	}

	/**
	 * The bar is drawn 38 pixels left and 10 pixels up from just above the body top. hpdr selects
	 * the rbar rect for the fill, and a null hpbarRect uses that rect's full size.
	 */
	public final void drawMinHp(GraphicsJava g, float mx, float my, int hpdr, int value, int max, int type, Rection hpbarRect) {
		int offx = -19 * 2;
		int offy = -5 * 2;
		float bh = bodyY - 3;
		if (Win.rbar != null) {
			Win.rbar.DrawAnimation(g, mx + fx, fy + my + bh, 1, 0);
			Rection rection;
			if (hpbarRect == null) {
				rection = new Rection(offx, offy, Win.rbar.rect[hpdr].w, Win.rbar.rect[hpdr].h);
			} else {
				rection = hpbarRect;
			}
			MenuItem.drawLoads(g, offx + (fx + mx), offy + (fy + my + bh), value, max, Win.rbar, hpdr, 0, rection, type);
		}
	}

	public void drawMinHp(GraphicsJava g, float mx, float my, int hpdr, int value, int max, int type, Rection hpbarRect, int backAniID) {
		if (Win.rbar != null) {
			Win.rbar.DrawModule(g, mx - 1, my - 1, backAniID, 0);
			Rection rection;
			if (hpbarRect == null) {
				rection = new Rection(0, 0, Win.rbar.rect[hpdr].w, Win.rbar.rect[hpdr].h);
			} else {
				rection = hpbarRect;
			}
			MenuItem.drawLoads(g, mx, my, value, max, Win.rbar, hpdr, 0, rection, type);
		}
	}

	/**
	 * While controlOff is set, grabs every grabbable actor of type defActType whose position lies
	 * in a box 2 * collSpace wide and collSpace tall around this actor.
	 */
	public final void ControlEffect() {
		if (controlOff != 0) {
			for (Animation an : Win.vSprite) {
				if (an != null && an.tp == 0) {
					Plays p = (Plays) an;
					if (p.npcType == defActType) {
						if (p.isMoveControl == 1) {
							if (Win.Collision(Win.map.x + p.mapx, Win.map.y + p.mapy, 1, 1, Win.map.x + mapx - collSpace, Win.map.y + mapy - collSpace / 2, collSpace * 2, collSpace)) {
								SetCountNpc(p, this);
							}
						}
					}
				}
			}
		}
	}

	/** Pushes or pulls nearby sprites of other sides towards or away from the wind center. */
	public final void WindEffect() {
		// windMaxType 0 moves sprites toward the center and any other value moves them outward.
		// windXType 0 acts on both axes, 1 on x only and 2 on y only. Sprites within windMax of
		// the center are left alone, so with windX 500 and windMax 10 a sprite at 480 moves 10
		// toward it.
		if (windOff || windOffNum > 0) {
			windOffNum--;
			for (Animation an : Win.vSprite) {
				if (an != null && an.tp == 0) {
					Plays p = (Plays) an;
					if (p.npcType != TYPE_2 && p.pkType != pkType) {
						if (Win.Collision(Win.map.x + p.mapx, Win.map.y + p.mapy, 1, 1, Win.map.x + windX - windMaxW, Win.map.y + windY - windMaxH, windMaxW * 2, windMaxH * 2)) {
							int offx = windMax;
							float mapx = p.mapx;
							float mapy = p.mapy;
							if (p.mapx < windX - offx && (windXType == 0 || windXType == 1)) {
								if (windMaxType == 0) {
									p.Move(3, windMax, true);
								} else {
									p.Move(2, windMax, true);
								}
							}
							if (p.mapx > windX + offx && (windXType == 0 || windXType == 1)) {
								if (windMaxType == 0) {
									p.Move(2, windMax, true);
								} else {
									p.Move(3, windMax, true);
								}
							}
							if (p.mapy < windY - offx && (windXType == 0 || windXType == 2)) {
								if (windMaxType == 0) {
									p.Move(1, windMax, true);
								} else {
									p.Move(0, windMax, true);
								}
							}
							if (p.mapy > windY + offx && (windXType == 0 || windXType == 2)) {
								if (windMaxType == 0) {
									p.Move(0, windMax, true);
								} else {
									p.Move(1, windMax, true);
								}
							}
						}
					}
				}
			}
		}
	}

	public final int GetWayBack() {
		return dir_lr == 1 ? 0 : 1;
	}

	/**
	 * The ground marker shrinks as the actor rises: width is isddSizeW + fy / 2, floored at -20,
	 * so fy -30 gives isddSizeW - 15. NP members use animation 1 and bosses animation 2.
	 */
	public void DrawAdd(GraphicsJava g, float mx, float my) {
		if (isdd) {

			if (Win.dd != null) {
				int minddw = -10 * 2;
				int minddh = -2 * 2;
				Win.dd.frameSw = isddSizeW + fy / 2;
				if (Win.dd.frameSw < minddw) {
					Win.dd.frameSw = minddw;
				}
				Win.dd.frameSh = isddSizeH + fy / 5;
				if (Win.dd.frameSh < minddh) {
					Win.dd.frameSh = minddh;
				}
				int ddaniID = 0;
				if (this.identity == IDENTITY_MEMBERS_NP) ddaniID = 1;
				if (this.npcType2 == 1) ddaniID = 2;
				Win.dd.DrawAnimation(g, mx, my, ddaniID, 0, Win.gameTime);
			}
		}
	}

	/**
	 * Records a trail point every other frame and draws older points fainter (alpha i * 10 + 10)
	 * in a fixed tint. It drops one old point per frame past Win.ShadowNumMax and keeps running
	 * for isShadow2Num frames after isShadow2 is cleared.
	 */
	public final void DrawShadow(GraphicsJava g, int fID) {
		if (isShadow2 || isShadow2Num > 0) {
			if (IsUpdata()) {
				if (isShadow2Num > 0) {
					isShadow2Num--;
				}
				int tdr = 0;
				if (dir_lr == 1) {
					tdr = 2;
				}
				int[] shadowXY = { (int) mapx, (int) mapy, fy, fID, tdr };
				if (shadow == null) {
					shadow = new ArrayList<int[]>();
				}

				if (Win.gameTime % 2 == 0) {
					shadow.add(shadowXY);
				}
				if (shadow.size() > 0) {
					for (int i = 0; i < shadow.size(); i++) {
						int[] td = shadow.get(i);
						int tx = td[0];
						int ty = td[1];
						int tfy = td[2];
						int tfid = td[3];
						int tDir_lr = td[4];
						int oldcor = frameColor;
						int oldalp = frameAlp;
						frameColor = 0x6872D5;
						frameAlp = i * 10 + 10;
						Draw(g, tx + Win.map.x, ty + tfy + Win.map.y, tfid, img, tDir_lr);
						frameColor = oldcor;
						frameAlp = oldalp;
					}
				}
				if (shadow.size() > Win.ShadowNumMax) {
					shadow.remove(0);
				}
			}
		}
	}

	/**
	 * For each active exception: draws its effect, switching to aniID2 once time reaches
	 * aniID2Time, and applies its tint. Types 2, 3 and 11 deal power damage every es.speed frames
	 * but never the last hit point. Types 8 and 10 force the hurt pose, and type 20 heals its
	 * power percent of warHpMax once. Expired entries reset color and alpha, type 15 also clears
	 * attackUP, and i-- keeps the scan from skipping the next entry.
	 */
	public final void RunException(GraphicsJava g, float ex, float ey) {
		if (exception == null) {
			return;
		}
		for (int i = 0; i < exception.size(); i++) {
			ExcepState es = exception.get(i);
			if (spriteEffect != null) {
				if (es.amimationID > 0) {
					if (es.time <= es.aniID2Time) {
						if (es.time == es.aniID2Time) {
							es.aniID2cur = 0;
						}
						if (es.aniID2 != 0) {
							es.amimationID = es.aniID2;
						}
					}
					int local = 0;
					switch (es.local) {
					case 1:
						local = (int) bodyHeight;
						break;
					case 2:
						local = (int) (bodyHeight / 2);
						break;
					}
					if (spriteEffect != null && spriteEffect.action != null) {
						spriteEffect.DrawAnimation(g, ex, fy + ey - local, es.amimationID, 0, es.aniID2cur++);
					}
				}

			}

			if (es.color != 0) {
				frameColor = es.color;
			}
			if (es.alp != 100) {
				frameAlp = es.alp;
			}
			switch (es.type) {
			// damage over time
			case 2:
			case 3:
			case 11:
				if (es.time % es.speed == 0) {
					int usehp = es.getLevelPower();
					if (hp > usehp) {
						hp -= usehp;
						Win.AddAttackNum(0, mapx + Win.map.x, mapy + Win.map.y - 30, usehp, 0, 0, 0);
					}
				}
				break;
			case 8:
			case 10:
				SetAction(ANI_SUFFER);
				break;
			// one-time heal
			case 20:
				if (!es.isGet) {
					es.isGet = true;
					int plushp = Win.GetNumCent(warHpMax, es.getLevelPower());
					AddHp(plushp);
					if (npcType == TYPE_0)
						Achieve.hpCount++;
					Win.AddAttackNum(2, Win.map.x + mapx, Win.map.y + mapy - 30, plushp, 0, 0, 0);
				}
				break;
			}
			es.time--;
			if (es.time <= 0) {
				switch (es.type) {
				case 15:
					attackUP = 0;
					break;
				}
				frameColor = 0;
				frameAlp = 100;
				exception.remove(i--);
			}

		}
	}

	public final void drawException(GraphicsJava g, int eid, float ex, float ey) {
		// The static es is created on the first call, and again when another eid is passed.
		if (es == null || es.id != eid) {
			es = new ExcepState(eid);
		}
		int local = 0;
		switch (es.local) {
		case 1:
			local = (int) bodyHeight;
			break;
		case 2:
			local = (int) (bodyHeight / 2);
			break;
		}
		if (spriteEffect != null && spriteEffect.action != null) {
			spriteEffect.DrawAnimation(g, ex, fy + ey - local, es.amimationID, 0, es.aniID2cur++);
		}
	}

	/**
	 * Frame menu items whose text starts with 'E' start a GDX effect, written as "E name, speed,
	 * path". The speed is divided by 10 and defaults to 100, so "Efire,25" gives effect fire at
	 * 2.5.
	 */
	public final void AddEff(int actionID, int dir) {
		int fid = GetActionFrameID(actionID);
		if (frame != null && frame[fid] != null && frame[fid].menuList != null) {
			for (MenuItem mi : frame[fid].menuList) {
				if (mi.type == 0) {
					if (mi.paramValues.length() > 0) {
						if (mi.paramValues.charAt(0) == 'E') {
							String[] evalue = Win.GetStrings(mi.paramValues.substring(1, mi.paramValues.length()), ',');
							String effName = evalue[0];
							float effSpeed = 100;
							String effPath = null;
							if (evalue.length > 1) {
								effSpeed = Win.ToInt(evalue[1]) / 10f;
							}
							if (evalue.length > 2) {
								effPath = evalue[2];
							}
							gdxeff = new GDXEffect(effName, effPath, dir, effSpeed);
							gdxeff.x = mi.rect.x;
							gdxeff.y = mi.rect.y;
						}
					}
				}
			}
		}
	}

	/**
	 * The short forms pass time 0, which keeps the ExcepState's own duration.
	 */
	public final void AddException(int eid) {
		AddException(new ExcepState(eid));
	}

	public final void AddException(int eid, int time) {
		AddException(new ExcepState(eid), time);
	}

	public final void AddException(ExcepState esadd) {
		AddException(esadd, 0, baseAttack);
	}

	public final void AddException(ExcepState esadd, int time) {
		AddException(esadd, time, baseAttack);
	}

	public final void AddException(ExcepState esadd, int time, int atk) {
		if (exception == null) {
			exception = new ArrayList<ExcepState>();
		}
		if (!IsException(esadd.id)) {
			if (time != 0) {
				esadd.time = time;
				esadd.timeMax = time;
			}
			exception.add(esadd);
		} else {
			// already present: only refresh its duration
			for (int i = 0; i < exception.size(); i++) {
				ExcepState es = exception.get(i);
				if (es.id == esadd.id) {
					if (time != 0) {
						es.time = time;
						es.timeMax = time;
					} else {
						es.timeMax = es.time = esadd.time;
					}
				}
			}
		}
	}

	/**
	 * Matches by ExcepState.type, while IsExceptions below matches by id and returns the entry.
	 */
	public final boolean IsException(int eID) {
		if (exception != null) {
			for (ExcepState es : exception) {
				if (es.type == eID) {
					return true;
				}
			}
		}
		return false;
	}

	public final ExcepState IsExceptions(int eID) {
		if (exception != null) {
			for (ExcepState es : exception) {
				if (es.id == eID) {
					return es;
				}
			}
		}
		return null;
	}

	/**
	 * An exception of type 13 adds 2 to movement speed while speedOp is on.
	 */
	public final float GetMoveSpeedUp() {
		if (speedOp) {
			if (IsException(13)) {
				return 2;
			}
		}
		return 0;
	}

	/**
	 * The first type 14 or 17 exception slows by its power. A power at or above speed instead
	 * removes four fifths, so speed 3 with power 5 leaves 0.6, and with power 1 leaves 2.
	 */
	public final float GetDrawSpeedUP() {
		float f = 0;
		if (speedOp) {
			if (exception != null) {
				for (int i = 0; i < exception.size(); i++) {
					ExcepState es = exception.get(i);
					if (es.type == 14 || es.type == 17) {
						if (es.getLevelPower() >= speed) {
							return (speed - (speed / 5));
						}
						return es.getLevelPower();
					}
				}
			}
		}
		return f;
	}

	/**
	 * Layer 2 sprites update in every case. In state 2 the global freeze flags stop everyone,
	 * queued menu commands stop everyone except TYPE_MENU while runGame is 0, and any exception
	 * with isUpdate freezes this actor.
	 */
	public final boolean IsUpdata() {
		if (layer != 2) {
			if (Win.state == 2) {
				if (Win.npcUpdata || Win.npcUpdataNum > 0 || this.updata) {
					return false;
				}
				if (npcType == TYPE_MENU) return true;
				if (Menu.menuCmdList.size() > 0 && Menu.runGame == 0) {
					return false;
				}
			}

			if (exception != null) {
				for (int i = 0; i < exception.size(); i++) {
					ExcepState es = exception.get(i);
					if (es.isUpdate == 1) {
						return false;
					}
				}
			}
			return true;
		} else {
			return true;
		}
	}

	public final boolean IsAttack() {
		if (exception != null) {
			for (int i = 0; i < exception.size(); i++) {
				ExcepState es = exception.get(i);
				if (es.IsAttack == 1) {
					return false;
				}
			}
			return true;
		}
		return true;
	}

	public final boolean IsMove() {
		if (exception != null) {
			for (int i = 0; i < exception.size(); i++) {
				ExcepState es = exception.get(i);
				if (es.IsMove == 1) {
					return false;
				}
			}
			return IsUpdata();
		}
		return true;
	}

	/**
	 * Exception type 4 doubles the damage taken in InitSuffer; type 7 (or S4) gives super armor,
	 * type 9 inverts SetDir, and type 6 reduces this actor's hits to 1 to 10 damage.
	 */
	public final boolean GetExceptionAttack() {
		return IsException(4);
	}

	public final boolean IisPower() {
		return IsAttackS4 || IsException(7);
	}

	public final boolean IsDir() {
		return IsException(9);
	}

	public final boolean IisPowerDown() {
		return IsException(6);
	}

	/**
	 * Only fighter types lose hp; the loss also lengthens the hp bar's damage trail, and a role
	 * resets the break-color timer unless it is -1.
	 */
	public final void DecHp(int decHp) {

		if (npcType == TYPE_1 || npcType == TYPE_0 || npcType == TYPE_3) {
			hp -= decHp;
			showHp += decHp;
			showHpTimes = 1;

			if (npcType == TYPE_0) {

				if (Win.breakColorTime != -1) {
					Win.breakColorTime = 0;
				}
			}
		}

		if (hp < 0) {
			hp = 0;
		}
	}

	public final void DecMp(int decMp) {
		mp -= decMp;
		if (mp < 0) {
			mp = 0;
		}
	}

	/**
	 * Negative amounts are ignored. Healing shortens the damage trail and is capped at warHpMax,
	 * not hpMax.
	 */
	public final void AddHp(int AddHp) {
		if (AddHp >= 0) {
			hp += AddHp;
			if (showHp > 0) {
				showHp -= AddHp;
			}
			if (showHp < 0) {
				showHp = 0;
			}
			if (hp > warHpMax) {
				hp = warHpMax;
			}
		}
	}

	public final void AddMp(int AddMp) {
		if (AddMp >= 0) {
			mp += AddMp;
			if (mp > mpMax) {
				mp = mpMax;
			}
		}
	}

	/**
	 * Walks to the current waypoint only while standing, walking or moveAnimationPlay is set, and
	 * while movement is allowed. A point is skipped after more than 5 frames without moving, and
	 * the list is cleared after its last point.
	 */
	public final void MoveAuto() {
		if (moveXYList != null && moveXYList.size() > 0) {
			if (DrawID == ANI_WALK || DrawID == ANI_STOP || moveAnimationPlay) {
				if (IsMove()) {
					MovePoint objXY = moveXYList.get(moveXYPoint);
					boolean moveover = this.MovePath(objXY.x, objXY.y, objXY.type);
					// skip the point when stuck in place for several frames
					if (autoMoveOldX == (int) mapx && autoMoveOldY == (int) mapy) {
						autoMoveTime++;
						if (autoMoveTime > 5) {
							autoMoveTime = 0;
							moveover = true;
						}
					}

					if (autoMoveOldX != mapx) {
						autoMoveOldX = (int) mapx;
					}
					if (autoMoveOldY != mapy) {
						autoMoveOldY = (int) mapy;
					}

					if (moveover) {
						moveXYPoint++;
						if (moveXYPoint >= moveXYList.size()) {
							moveXYPoint = 0;
							moveXYList.clear();
						}
					}
				}
			}
		}
	}

	/**
	 * Pairs in plist are offsets from the target (zx, zy), mirrored on x when the actor is left of
	 * it. With plist {50, 0}, zx 300 and mapx 100 the point is (250, zy). An odd last value is
	 * ignored. Enemies first add a 200 pixel detour in a random direction 30% of the time.
	 */
	public final void AutoMovePath(int[] plist) {
		AutoMoveStop();
		if (npcType == TYPE_1) {
			if (Win.GetRandom(0, 100) < 30) {
				float ax = mapx;
				float ay = mapy;
				int rnd = Win.GetRandom(0, 4);
				int offs = 200;
				switch (rnd) {
				case 0:
					ay -= offs;
					break;
				case 1:
					ay += offs;
					break;
				case 2:
					ax -= offs;
					break;
				case 3:
					ax += offs;
					break;
				}
				moveXYList.add(new MovePoint(ax, ay));
			}
		}
		for (int i = 0; i < plist.length; i += 2) {
			if (i + 1 >= plist.length) {
				break;
			}
			float px = zx + plist[i];
			float py = zy + plist[i + 1];
			if (mapx < zx) {
				px = zx - plist[i];
			}
			moveXYList.add(new MovePoint(px, py));
		}
	}

	public final void AutoMoveStop() {
		if (moveXYList == null) {
			moveXYList = new ArrayList<MovePoint>();
		}
		moveXYList.clear();
		moveXYPoint = 0;
	}

	/**
	 * Enemies can act only while standing or walking and not held; other types always can.
	 */
	public final boolean IsAction() {
		if (npcType == TYPE_1) {
			if ((DrawID == ANI_STOP || DrawID == ANI_WALK) && !isContel) {
			} else {
				return false;
			}
		}
		return true;
	}

	public final void setdirlr() {
		if (mapx < zx) {
			SetDir(2);
		} else {
			SetDir(3);
		}
	}

	/** Moves one step towards (ox, oy); returns true once the target is reached. */
	public final boolean MovePath(float ox, float oy, int type) {
		// getPToP gives one speed-sized step toward the target. Type 0 moves on both axes, 1 on x
		// only and 2 on y only. An axis counts as done once within one GetSpeed of the target.
		// speed is set to that axis's step for the move and then restored, and the result is true
		// once every axis the type handles is done.
		Point pN = MyUtil.getPToP(mapx, mapy, ox, oy, speed);
		float offx = pN.x - mapx;
		float offy = pN.y - mapy;
		boolean mU = true;
		boolean mD = true;
		boolean mL = true;
		boolean mR = true;
		actState = STATE_WALK;
		float oldSpeed = speed;
		float tspeed = GetSpeed();
		switch (type) {
		case 0:
		case 2:
			if (mapy + tspeed < oy) {
				speed = Win.Abs(offy);
				if (ctrlType == CTRL_SERVER) {
					Win.MoveMapAndRole(this, 0, false);
				} else {
					Move(1);
				}
			} else {
				mD = false;
			}
			if (mapy - tspeed > oy) {
				speed = Win.Abs(offy);
				if (ctrlType == CTRL_SERVER) {
					Win.MoveMapAndRole(this, 1, false);
				} else {
					Move(0);
				}
			} else {
				mU = false;
			}
			break;
		}
		switch (type) {
		case 0:
		case 1:
			if (mapx + tspeed < ox) {
				speed = Win.Abs(offx);
				if (npcType == TYPE_0) {
					this.SetDir(2);
				}
				if (ctrlType == CTRL_SERVER) {
					Win.MoveMapAndRole(this, 2, false);
					this.SetDir(2);
				} else {
					Move(3);
				}
			} else {
				mL = false;
			}
			if (mapx - tspeed > ox) {
				speed = Win.Abs(offx);
				if (npcType == TYPE_0) {
					this.SetDir(3);
				}
				if (ctrlType == CTRL_SERVER) {
					Win.MoveMapAndRole(this, 3, false);
					this.SetDir(3);
				} else {
					Move(2);
				}
			} else {
				mR = false;
			}
			break;
		}
		if (npcType != TYPE_0) {
			setdirlr();
		}
		speed = oldSpeed;
		switch (type) {
		case 0:
			if (!mL && !mR && !mU && !mD) {
				actState = STATE_STOP;
				return true;
			}
			break;
		case 1:
			if (!mL && !mR) {
				actState = STATE_STOP;
				return true;
			}
			break;
		case 2:
			if (!mU && !mD) {
				actState = STATE_STOP;
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * A role may react when its script is not running, or in spriteState 15 while tmpSA is 0.
	 */
	public boolean roleIsReAct(int reActID) {
		if (scriptState != Script_RUN) {
			return true;
		}
		if (spriteState == 15 && tmpSA == 0) {

			return true;
		}
		return false;
	}

	public static void sort(ArrayList<Plays> list) {
		Collections.sort(list, new SortPlays());
	}

	public static void setInNpcBuff(Plays npc, int eID, int etime, int etype) {
	}

	/**
	 * Adds es with time etime to each sprite of the target group whose foot box lies in the square
	 * of half-size collSpace around npc. ETYPE_ATK_ROLE only reaches roles on npc's side.
	 */
	public static void setInNpcBuff(Plays npc, ExcepState es, int etime, int etype) {
		for (Animation an : Win.vSprite) {
			if ((an == null || an.tp == 0)) {
				Plays p = (Plays) an;
				switch (etype) {
				case ETYPE_ATK_ROLE:
					if (p.npcType == TYPE_0 && p.pkType == npc.pkType) {
						if (Win.Collision(npc.mapx - npc.collSpace, npc.mapy - npc.collSpace, npc.collSpace * 2, npc.collSpace * 2, 
								p.mapx - 10,p.mapy - 20,20, 10)) {
							p.AddException(es,etime);
						}
					}
					break;
				case ETYPE_ATK_NPC:
					if (p.npcType == TYPE_1) {
						if (Win.Collision(npc.mapx - npc.collSpace, npc.mapy - npc.collSpace, npc.collSpace * 2, npc.collSpace * 2, 
								p.mapx - 10,p.mapy - 20,20, 10)) {
							p.AddException(es,etime);
						}
					}
					break;
				case ETYPE_ATK_ROLE_NPC:
					if (p.npcType <= TYPE_1) {
						if (Win.Collision(npc.mapx - npc.collSpace, npc.mapy - npc.collSpace, npc.collSpace * 2, npc.collSpace * 2, 
								p.mapx - 10,p.mapy - 20,20, 10)) {
							p.AddException(es,etime);
						}
					}
					break;
				}
			}
		}
	}
}
