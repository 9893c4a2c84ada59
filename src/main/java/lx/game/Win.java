package lx.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;
import com.jalnetor.game.JalneTorGame;
import com.zenvalio.xxgamemain.ck.GameDataSum;

import lx.game.core.GameMain;
import lx.game.core.GraphicsJava;
import lx.game.core.Image;
import lx.game.net.MyClient;
import lx.game.net.MyServer;
import lx.game.net.gamedata.ServerMap;
import lx.game.net.gamedata.ServerSprite;
import lx.game.ui.GameTextArea;

/**
 * The hub of the game: screen state, frame loop, input routing, resources, player values and the
 * script interpreter. Almost every member is static; XMidlet.GameWin and ins are the one instance.
 */
public class Win extends MCanvas {
	public static Win ins;

	public static final String IMAGE_PATH_ROLE = "/sprite";
	public static final String DATA_PATH = "/data";
	public static final String Script_PATH = "/script";
	public static final String VIPSTR = "VIP";
	/** version written at the head of the save: raise it when the layout changes, a save of another version is not read */
	public static final int SAVE_VERSION = 5;

	// state: -1 locked, 1 home, 2 in a level, 3 loading
	public static int state = -1;
	static int oldState = -1;
	public static int gameTime, gameTimeALL, fps, lockTime, loadVersion, helpCurrent;
	public static int isCountKeyBar = 1, getServerDayOver, breakColorTime, breakColotType, breakColor;
	public static int GameLevel, achNum, killSkillNum;
	public static boolean aniKey, isPrint = Boolean.getBoolean("game.print"), isScore, keyLock, npcUpdata, mapIsPass;
	public static int npcUpdataNum, npcType1Num, oldNpcNum;
	public static String LoadCurrent;
	static boolean drawClient;
	/** set once Load has run: Save writes nothing before, so a save is never overwritten by blanks */
	static boolean loadOK;

	// player values
	public static IntValue level = new IntValue(0), exp = new IntValue(0), expMax = new IntValue(0),
			diamond = new IntValue(0), honor = new IntValue(0), arenaNum = new IntValue(5),
			arenaNumMax = new IntValue(5), getYB1Value = new IntValue(1), getYB1ValueMax = new IntValue(1),
			getHCYBValueMax = new IntValue(1), BossGameNumMax = new IntValue(5), ExGameNumMax = new IntValue(1),
			money = new IntValue(0), pow = new IntValue(100), powMax = new IntValue(100),
			prestige = new IntValue(0), skillExp = new IntValue(0), vip = new IntValue(0),
			miniGameMaxCount = new IntValue(0), miniGameNumMax = new IntValue(5), miniGameSD = new IntValue(0),
			miniGameScore = new IntValue(0);
	/** the values Save writes and Load reads, in that order */
	static IntValue[] saveValues = { level, exp, expMax, diamond, honor, arenaNum, arenaNumMax, getYB1Value,
			getYB1ValueMax, getHCYBValueMax, BossGameNumMax, ExGameNumMax, money, pow, powMax, prestige, skillExp,
			vip, miniGameMaxCount, miniGameNumMax, miniGameSD, miniGameScore, Ranking.getRankBounds };
	public static int miniGameMaxCountOld, soul, tmp2, pkWin, SDcount, moneyImgID, verisionCode = 1;
	public static int ServerDay = -1;
	public static GameTimes SDtime = new GameTimes();
	public static String userID = "", userID2 = "", userName = "", rankType = "0";
	public static int userIcon, userServer, userRankingTxtID = -1;
	public static int userLevelA = 1999, userLevelB = 1999, userLevelC = 1999, userLevelD = 1999, userLevelE = 1999;
	public static ArrayList<Arm> vGoodsAllList = new ArrayList<Arm>(), vGoodsBuy = new ArrayList<Arm>();
	public static Arm goods, getYB;

	// level values copied from GameLevels
	public static int mapLevel, mapLevelAtkDef, mapLevelAtkPLA, mapLevelAtkPLB, mapLevelAtkUN, mapLevelAtkUP,
			mapLevelDefUP, mapLevelHpUP, mapLevelAtkUPB, mapLevelDefUPB, mapLevelHpUPB, mapHPNum, mapHPBossNum;
	public static float mapLevelSpeed;
	public static int selectLevelWID = -1, selectLevelLID, selectLevelMapTag = -1, roleArmPackID = -1;

	// sprites, map and shared animations
	public static MapData map = new MapData();
	public static ArrayList<Plays> vSprite = new ArrayList<Plays>();
	public static Plays role, pkrole, transPlays, hpNpc, hpBoss;
	public static TouchGameController touchGameP1 = new TouchGameController();
	public static Menu homeMenu;
	public static Animation dd, rbar, effectImg, GameMenuEff, backAni, gogogo;
	public static Animation[] spriteEffect;
	public static ArrayList<AttackNum> attackNumList = new ArrayList<AttackNum>();
	public static ArrayList<Say> sayList = new ArrayList<Say>();
	/** door marks {x, y, type} in map coordinates, drawn with gogogo */
	static ArrayList<int[]> doorList = new ArrayList<int[]>();
	public static int ShadowNumMax = 6;
	public static String printScriptTxt = "";
	public static int printx, printy, printw, printh;
	/** the dialog of the head of Message.msgList */
	static Message message = new Message();

	static PicLoad picLoad = new PicLoad();
	static HashMap<String, Script> scriptCache = new HashMap<String, Script>();
	/** the host's map pictures as a guest draws them (DrawClient), kept while their names stay */
	static ArrayList<Animation> clientMap = new ArrayList<Animation>();

	/** Starts in loading (state 3) and runs the start script. */
	public Win() {
		ins = this;
		state = 3;
		ScriptTxtBuffer.InitScriptTxtBuffer();
		Script_LoadScript("/start.ms");
	}

	/** Draws one frame: the level, the UI, menus and the messages on top. */
	public void Paint(GraphicsJava g) {
		if (state == 3 && Menu.menuCmdList.isEmpty()) {
			// loading before the loading menu is up
			g.SetColor(COLOR_WHITE);
			g.DrawString("正在拼命加载中..." + (LoadCurrent == null ? "" : LoadCurrent), GameWidth / 2, GameHeight - 50, 0, 1);
		}
		if (drawClient && JalneTorGame.mc != null) {
			// a guest shows the host's world from MyClient's last snapshot instead of its own
			DrawClient(g, JalneTorGame.mc);
		} else {
			for (int i = 0; i < 2; i++) {
				map.DrawMap(g, i, MapData.mapAni);
			}
			Plays.sort(vSprite);
			for (int i = 0; i < vSprite.size(); i++) {
				vSprite.get(i).Draw(g);
			}
			map.DrawMap(g, 2, MapData.mapAni);
			MapScriptData.Draw(g, map.x, map.y);
			if (gogogo != null) {
				for (int[] d : doorList) {
					if (d[2] != MapScriptData.TYPES_DOOR || npcType1Num <= 0) {
						gogogo.DrawAnimation(g, d[0] + map.x, d[1] + map.y, 0, 0);
					}
				}
			}
			for (int i = 0; i < vSprite.size(); i++) {
				vSprite.get(i).Say(g);
			}
			AttackNum.Draw(g);
		}
		if (breakColorTime != 0) {
			g.FillRect(0, 0, GameWidth, GameHeight, 1, (breakColor >> 16 & 0xff) / 255f,
					(breakColor >> 8 & 0xff) / 255f, (breakColor & 0xff) / 255f, 0.6f);
		}
		GameUI.Draw(g);
		GameUI.DrawMainUI(g);
		touchGameP1.Draw(g);
		Menu.DrawMenuList(g);
		MinMessage.Draw(g);
		SoftMessage.Draw(g);
		Info.Draw(g);
		if (!sayList.isEmpty()) {
			Say s = sayList.get(0);
			s.Draw(g);
			if (s.IsOver()) {
				Say.DrawPoint(g);
			}
		}
		if (!Message.msgList.isEmpty()) {
			if (message.dialogStr == null) {
				message.txt = (String) Message.msgList.get(0);
				message.dialogStr = GetStrings(message.txt, GameWidth - fontW * 4);
				message.dialogTimeMax = -1;
				message.diaSpeed = 2;
			}
			message.DrawMessage(g);
		}
		if (isPrint && state == 2) {
			GameLevels.drawLevelTime(g);
			GameTimes.drawTime(g);
		}
	}

	/** The host's world as a guest draws it: MyClient's map pictures, sprites and numbers, with the host's camera. */
	static void DrawClient(GraphicsJava g, MyClient mc) {
		map.x = map.serverX;
		map.y = map.serverY;
		ArrayList<ServerMap> sms = mc.getMap();
		for (int i = 0; sms != null && i < sms.size(); i++) {
			ServerMap sm = sms.get(i);
			if (i == clientMap.size() || !clientMap.get(i).aniName.equals(sm.aniName)) {
				clientMap.add(i, new Animation(sm.aniName, Pic.TYPE_TMP));
			}
			Animation a = clientMap.get(i);
			a.layer = sm.layer;
			if (a.DrawID != sm.drawId) {
				a.SetAction(sm.drawId);
			}
		}
		while (sms != null && clientMap.size() > sms.size()) {
			clientMap.remove(clientMap.size() - 1);
		}
		ArrayList<Plays> ps = new ArrayList<Plays>();
		ArrayList<ServerSprite> ss = mc.getSpriteList();
		for (int i = 0; ss != null && i < ss.size(); i++) {
			ServerSprite s = ss.get(i);
			ps.add(s.toPlays());
			// the guest's hero on the host: the guest's HUD shows its life
			if (role != null && s.ctrlType == Plays.CTRL_CLIENT_1 + JalneTorGame.playClientID) {
				role.hp = s.hp;
				role.warHpMax = s.warHpMax;
			}
		}
		Plays.sort(ps);
		for (int i = 0; i < 2; i++) {
			map.DrawMap(g, i, clientMap);
		}
		for (Plays p : ps) {
			p.Draw(g);
		}
		map.DrawMap(g, 2, clientMap);
		ArrayList<AttackNum> ns = mc.getNumList();
		for (int i = 0; ns != null && i < ns.size(); i++) {
			ns.get(i).Draw(g, map.x, map.y);
		}
	}

	/** One logic tick: the scripts, the timers, the sprites and the level. */
	public void Run() {
		gameTime++;
		gameTimeALL++;
		if (lockTime > 0) lockTime--;
		if (npcUpdataNum > 0) npcUpdataNum--;
		if (breakColorTime > 0) breakColorTime--;
		if (state != oldState) {
			// a level starts: it can be lost once and is not passed yet
			if (state == 2) {
				isScore = true;
				mapIsPass = false;
				oldNpcNum = 0;
			}
			oldState = state;
		}
		aniKey = state == 1 || state == 2;
		Script_Run();
		GameUI.RunScript();
		GameTimes.run();
		GameBounds.run();
		Welfare.run();
		SMS.run();
		GameTextArea.run();
		if (gameTime % 3600 == 0) {
			JalneTorGame.ctrlNet(JalneTorGame.SEND_ONLINE); // the online heartbeat, once a minute
		}
		GameLinkServer.run();
		Achieve.UpdataAchieveDate();
		SoftMessage.Run();
		MinMessage.Run();
		AttackNum.Run();
		if (state == 1 || state == 2) {
			GameTimes.runTimePow();
			GameTimes.getTimeOverPow();
			if (expMax.GetValue() > 0 && exp.GetValue() >= expMax.GetValue()) {
				exp.SetValue(-expMax.GetValue());
				level.SetValue(1);
				expMax.SetValueTo(GetNextLevelExp(level.GetValue()));
				RoleData.setLevel(level.GetValue() + 1);
				GameDataSum.setDATASDK();
			}
		}
		map.run();
		RunSprite();
		RunSweep();
		if (state == 2) {
			// the camera and the heroes may go as far right as the screen of the current round
			if (!map.mapLockMove && !isDrawClient()) {
				map.moveMapEyeEndX((MapEvent.mapRound + 1) * GameWidth + 100);
			}
			MapEvent.run();
			if (isDrawClient()) {
				// a LAN guest's match ends with the host's (MapEvent.run leaves a draw client out)
				MapEvent.runWIFIPK_C(false);
			}
			GameLevels.levelTimeUpdate();
			// a mini game (typePlay 0-5) lasts its time; then its score is the result (and its stars,
			// which the clock no longer rates)
			GameLevels gl = GameLevels.currentGamelevel;
			if (gl != null && gl.typePlay != -1 && GameLevels.gameLevelTime.isOK && !MapEvent.mapIsOK) {
				MapEvent.mapIsOK = true;
				GameTimes.isRNpcStart = false;
				MapEvent.toOver(MapEvent.STATE_MGAME);
			}
			if (role != null) {
				MapScriptData.ScriptChick(MapScriptData.TYPES_DOOR, MapScriptData.TYPES_NORMAL,
						MapScriptData.TYPES_PIC);
				touchGameP1.RoleControl();
			}
			// the last enemy of a map is down: its map-OK scripts run once
			if (!mapIsPass && oldNpcNum > 0 && npcType1Num <= 0) {
				mapIsPass = true;
				MapScriptData.ScriptChick(MapScriptData.TYPES_MAPOK);
			}
		}
	}

	/** Runs the scripts and updates of the sprites, counts the living enemies, drops the finished. */
	static void RunSprite() {
		int n = 0, r = 0;
		for (int i = 0; i < vSprite.size(); i++) {
			Plays p = vSprite.get(i);
			if (p instanceof Praticle) {
				Praticle pt = (Praticle) p;
				// a particle without its own end goes when its action has played once
				if ((pt.type < 2 || pt.type == 5) && pt.playTime + Animation.playSpeed > pt.playTimeMax) {
					pt.dead = true;
				}
				pt.PraticleUpdate();
				pt.Update();
			} else {
				if (p.scriptList != null && p.IsUpdata()) {
					ins.NpcScriptRun(p);
				}
				RunAI(p);
				// on the match host a guest's hero (ctrlType 2, 3 ...) follows the input its guest sent
				int c = p.ctrlType - Plays.CTRL_CLIENT_1;
				if (p.touchGame != null && c >= 0 && c < MyServer.cpc.length && MyServer.cpc[c] != null) {
					p.touchGame.runClient(MyServer.cpc[c]);
				}
				p.Updata();
				p.UpData2();
				if (p.npcType == Plays.TYPE_1 && !p.isDead) {
					n++;
				}
				if (p.npcType == Plays.TYPE_0 && !p.isDead) {
					r++;
				}
			}
		}
		npcType1Num = n;
		// the heroes standing: a PK ends when one is left (MapEvent.runPK)
		MapEvent.mapRoleNum = r;
		for (int i = vSprite.size() - 1; i >= 0; i--) {
			Plays p = vSprite.get(i);
			if (p.isDell || p instanceof Praticle && ((Praticle) p).dead) {
				vSprite.remove(i);
			}
		}
	}

	// ---- input; the launcher's touch types 0 press, 1 release, 2 drag are Menu's and GameUI's 1, 2, 3

	public void PointerPressed(int x, int y, int type, int pid) {
		Pointer(x, y, type, pid);
	}

	public void PointerReleased(int x, int y, int type, int pid) {
		Pointer(x, y, type, pid);
	}

	public void PointerDragged(int x, int y, int type, int pid) {
		Pointer(x, y, type, pid);
	}

	/** A press closes an open message or advances the dialogue; else menus, UI and the pad get it. */
	void Pointer(int x, int y, int type, int pid) {
		if (!Message.msgList.isEmpty() || !sayList.isEmpty()) {
			if (type == 0) {
				KeyPressed(K_OK);
			}
			return;
		}
		if (type == 0) {
			touchGameP1.TouchGameState(x, y);
			touchGameP1.TruchMain(x, y);
		}
		// an open info panel takes no touch but its corner soft keys
		if (!Info.infoList.isEmpty()) {
			return;
		}
		if (Menu.PointMenuList(x, y, type + 1) == -1) {
			GameUI.PointMenuUI(x, y, type + 1);
		}
		if (isRunGame()) {
			touchGameP1.touch(x, y, type, pid);
		}
	}

	/**
	 * Keys 1-4 directions, 5 OK, 6/7 soft keys, 100 jump, 101 defend, and on PC every raw libGDX key
	 * code as well (Escape asks to leave a level).
	 */
	public void KeyPressed(int keyCode) {
		if (keyLock || lockTime > 0) {
			return;
		}
		boolean ok = keyCode == K_OK || keyCode == K_LEFTSOFT || keyCode == K_RIGHTSOFT;
		if (!Message.msgList.isEmpty()) {
			if (ok) {
				message.HideDialog();
			}
			return;
		}
		if (!sayList.isEmpty()) {
			if (ok) {
				Say s = sayList.get(0);
				if (s.IsOver()) {
					sayList.remove(0);
				} else {
					s.KeyPressed(keyCode);
				}
			}
			return;
		}
		if (JalneTorGame.isPC() && keyCode == Keys.ESCAPE) {
			JalneTorGame.exitGameMsg();
			return;
		}
		if (Info.KeyPressed(keyCode)) {
			return;
		}
		if (!Menu.menuCmdList.isEmpty()) {
			Menu.KeyPressedCmd(keyCode);
		} else if (state == 2) {
			touchGameP1.ContentWay(keyCode);
			touchGameP1.RoleKeyPressed(keyCode);
		}
	}

	public void KeyReleased(int keyCode) {
		touchGameP1.ReleasedPWay(keyCode);
	}

	/** In a level with a hero. */
	public boolean isRunGame() {
		return state == 2 && role != null;
	}

	/** The player may steer the hero: in a level, no dialogue, message or lock. */
	public boolean istouch() {
		return isRunGame() && Script_State == 0 && sayList.isEmpty() && !keyLock;
	}

	// ---- save and load

	/** The save file: the property game.save, else save.dat in the working directory (app storage on Android). */
	static FileHandle SaveFile() {
		String p = System.getProperty("game.save");
		return p != null ? Gdx.files.absolute(p) : Gdx.files.local("save.dat");
	}

	/** Writes the whole player state; Load reads it in the same order. */
	public void Save() {
		if (!loadOK) {
			return;
		}
		DataOutputStream dos = new DataOutputStream(SaveFile().write(false));
		try {
			dos.writeInt(SAVE_VERSION);
			for (IntValue v : saveValues) {
				dos.writeInt(v.GetValue());
			}
			dos.writeInt(gameTimeALL);
			dos.writeInt(achNum);
			dos.writeInt(helpCurrent);
			dos.writeInt(soul);
			dos.writeUTF(userID);
			dos.writeUTF(userName);
			dos.writeInt(userIcon);
			dos.writeInt(userRankingTxtID);
			dos.writeInt(userServer);
			GameLevels.save(dos);
			GameLevelsWorld.save(dos);
			// MissionDay.load reads as many missions as the list holds: the count goes first
			dos.writeInt(MissionDay.missionDayList.size());
			MissionDay.save(dos);
			Welfare.save(dos);
			GameTimes.save(dos);
			Ranking.save(dos);
			dos.writeInt(RoleData.roleDataList.size());
			for (RoleData rd : RoleData.roleDataList) {
				RoleData.writeRoleData(rd, dos, RoleData.WR_ALL);
			}
			dos.writeInt(vGoodsAllList.size());
			for (Arm a : vGoodsAllList) {
				dos.writeInt(a.ID);
				dos.writeInt(a.level);
				dos.writeInt(a.num.GetValue());
			}
			// achievements and their counters, the script variables (story missions M<id>), the taken missions
			dos.writeInt(Achieve.achieveList.size());
			for (Object a : Achieve.achieveList) {
				dos.writeInt(((Achieve) a).state);
			}
			for (int c : new int[] { Achieve.KillNpc, Achieve.killBoss, Achieve.killRole, Achieve.skillCount,
					Achieve.hpCount, Achieve.missionOKCount, Achieve.miniGameCount }) {
				dos.writeInt(c);
			}
			dos.writeInt(scriptValues.size());
			for (String k : scriptValues.keySet()) {
				dos.writeUTF(k);
				dos.writeInt(scriptValues.get(k)[0]);
				dos.writeInt(scriptValues.get(k)[1]);
			}
			dos.writeInt(Mission.vMission.size());
			for (Object m : Mission.vMission) {
				dos.writeInt(((int[]) m)[0]);
			}
		} catch (IOException e) {
			GameMain.dy("存档失败 " + e);
		} finally {
			StreamUtils.closeQuietly(dos);
		}
	}

	/**
	 * Reads the save, if there is one, over the loaded tables and roles (RoleData.InitRoleData must
	 * have run). Returns whether a save was read; from now on Save writes.
	 */
	public static boolean Load() {
		loadOK = true;
		FileHandle f = SaveFile();
		if (!f.exists()) {
			return false;
		}
		DataInputStream dis = new DataInputStream(f.read());
		try {
			loadVersion = dis.readInt();
			if (loadVersion != SAVE_VERSION) {
				return false;
			}
			for (IntValue v : saveValues) {
				v.SetValueTo(dis.readInt());
			}
			gameTimeALL = dis.readInt();
			achNum = dis.readInt();
			helpCurrent = dis.readInt();
			soul = dis.readInt();
			UserData.userID = userID = dis.readUTF();
			userName = dis.readUTF();
			userIcon = dis.readInt();
			userRankingTxtID = dis.readInt();
			userServer = dis.readInt();
			GameLevels.load(dis);
			GameLevelsWorld.load(dis);
			MissionDay.reset();
			for (int i = dis.readInt(); i > 0; i--) {
				MissionDay.addMissionDay(new MissionDay());
			}
			MissionDay.load(dis);
			Welfare.load(dis);
			GameTimes.load(dis);
			Ranking.load(dis);
			int n = dis.readInt();
			for (int i = 0; i < n; i++) {
				RoleData.readRoleData(RoleData.roleDataList.get(i), dis, RoleData.WR_ALL);
			}
			n = dis.readInt();
			vGoodsAllList.clear();
			for (int i = 0; i < n; i++) {
				Arm a = new Arm(dis.readInt());
				a.level = dis.readInt();
				a.num.SetValueTo(dis.readInt());
				vGoodsAllList.add(a);
			}
			n = dis.readInt();
			for (int i = 0; i < n; i++) {
				((Achieve) Achieve.achieveList.get(i)).state = dis.readInt();
			}
			Achieve.KillNpc = dis.readInt();
			Achieve.killBoss = dis.readInt();
			Achieve.killRole = dis.readInt();
			Achieve.skillCount = dis.readInt();
			Achieve.hpCount = dis.readInt();
			Achieve.missionOKCount = dis.readInt();
			Achieve.miniGameCount = dis.readInt();
			for (int i = dis.readInt(); i > 0; i--) {
				int[] v = ScriptValue(dis.readUTF());
				v[0] = dis.readInt();
				v[1] = dis.readInt();
			}
			Mission.vMission.clear();
			for (int i = dis.readInt(); i > 0; i--) {
				Mission.vMission.add(new int[] { dis.readInt() });
			}
		} catch (IOException e) {
			GameMain.dy("读档失败 " + e);
		} finally {
			StreamUtils.closeQuietly(dis);
		}
		return true;
	}

	/** The player's name and settings changed: saved at once. */
	public static void SaveSeting() {
		ins.Save();
	}

	/** Death bookkeeping, once per sprite: achievement counters and the enemies left in the round. */
	public void KillNpc(Plays p) {
		if (p.isDead) {
			return;
		}
		p.isDead = true;
		// a taken story mission on this NPC counts the kill; enough kills complete it
		for (Object o : Mission.vMission) {
			int id = ((int[]) o)[0];
			if (Mission.GetMissionState(id) == Mission.MISSION_NO && Mission.data.GetValue(id, 2) == p.npcID) {
				Mission.SetMissionValue(id, Mission.GetMissionValue(id) + 1);
				if (Mission.GetMissionValue(id) >= Mission.data.GetValue(id, 3)) {
					Mission.SetMissionState(id, Mission.MISSION_OK);
				}
			}
		}
		switch (p.npcType) {
		case Plays.TYPE_0:
			Achieve.killRole++;
			// a hero falls whatever hit it: lying, it dies (Plays.Dead) and the level is lost
			p.actState = Plays.STATE_FALL;
			break;
		case Plays.TYPE_1:
			Achieve.KillNpc++;
			if (p.npcType2 == 1) {
				Achieve.killBoss++;
			}
			// only the enemies of level events are counted in the round
			if (MapEvent.mapRoundNpcNum > 0) {
				MapEvent.mapRoundNpcNum--;
			}
			// a coin of some of the level's money drops (Praticle type 6, picked up by walking
			// over it); the hero's power for the burst fills
			Praticle pt = new Praticle("/sji", 0);
			pt.type = 6;
			pt.x = p.mapx;
			pt.y = p.mapy;
			pt.Init(-1);
			pt.armID = -GetRandom(1, 2 + (GameLevels.currentGamelevel == null ? 0 : GameLevels.currentGamelevel.boundMoney / 10));
			SpriteAdd(pt);
			if (role != null) {
				role.power = Math.min(100, role.power + 20);
			}
			break;
		}
	}

	// ---- resources: bin/ under the working directory on PC, the assets on Android

	/** The resource at a game path such as "/data/role.dat", or null when it is missing. */
	public static InputStream LoadRes(String path) {
		FileHandle f = GameMain.getFile(path);
		return f.exists() ? f.read() : null;
	}

	/** The whole stream, or null for none. */
	public static byte[] toByteArray(InputStream in) {
		if (in == null) {
			return null;
		}
		try {
			return StreamUtils.copyStreamToByteArray(in);
		} catch (IOException e) {
			GameMain.dy(e.toString());
			return null;
		}
	}

	public static byte[] getInToByte(InputStream in) {
		return toByteArray(in);
	}

	/** An image, not cached; null when the file is missing. */
	public static Image LoadImage(String path) {
		return GameMain.LoadImage(path);
	}

	/** A digit strip or other picture of the sprite folder, kept for good. */
	public static Image LoadImageRes(String name) {
		return LoadStaticImage(IMAGE_PATH_ROLE + name, Pic.TYPE_PER);
	}

	/** A cached image; type is Pic.TYPE_TMP, TYPE_PER or TYPE_ONE. */
	public static Image LoadStaticImage(String path, int type) {
		return picLoad.LoadImagePic(path, type);
	}

	/** A cached .act animation, or null when it is missing. */
	public static ActData LoadStaticData(String path, int type) {
		return picLoad.LoadActDataPic(path, type);
	}

	/**
	 * The .ms script at a full path, cached; blank lines are left out. null when the file is missing
	 * (and then nothing is cached).
	 */
	public static Script LoadStaticScript(String path) {
		Script s = scriptCache.get(path);
		if (s == null) {
			byte[] b = toByteArray(LoadRes(path));
			if (b == null) {
				GameMain.dy("没有脚本 " + path);
				return null;
			}
			ArrayList<String> lines = new ArrayList<String>();
			for (String line : new String(b, StandardCharsets.UTF_8).split("\r?\n")) {
				if (line.trim().length() > 0) {
					lines.add(line);
				}
			}
			s = new Script(lines.toArray(new String[lines.size()]));
			scriptCache.put(path, s);
		}
		return s;
	}

	/** Preloads a script: a name without '/' is Script_PATH/name.ms. */
	public static void InitStaticScript(String name) {
		LoadStaticScript(name.indexOf('/') == -1 ? Script_PATH + "/" + name + ".ms" : name);
	}

	/** Preloads a sprite picture: its .act and images go into the cache. */
	public static void InitPic(String name, int type, int unused) {
		new Animation("/" + name + ".act", type);
	}

	/** A new day: the daily counters are refilled. */
	public static void ResetDailyCounts() {
		GameSYSCount.InitGameSYSCount();
	}

	/**
	 * The text block of a table: cells separated by sep, row by row, each row holding one cell for
	 * each non-null column.
	 */
	public static void LoadIniInfo(String txt, String[] c0, String[] c1, String[] c2, String[] c3, char sep) {
		String[][] cols = { c0, c1, c2, c3 };
		int n = 0;
		while (n < 4 && cols[n] != null) {
			n++;
		}
		String[] cells = GetStrings(txt, sep);
		for (int k = 0; cells != null && k < cells.length && k / n < c0.length; k++) {
			cols[k % n][k / n] = cells[k];
		}
	}

	// ---- text and numbers

	/** The integer in s; 0 for null or text that is no integer. */
	public static int ToInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public static boolean isInter(String s) {
		return s != null && s.matches("-?\\d+");
	}

	/** s split at each sep, empty fields kept; null for null or empty s. */
	public static String[] GetStrings(String s, char sep) {
		return s == null || s.length() == 0 ? null : s.split(Pattern.quote(String.valueOf(sep)), -1);
	}

	/** Lines of at most width pixels at the default size; '|' breaks a line. */
	public static String[] GetStrings(String s, int width) {
		return GetStrings(s, width, '|', 0);
	}

	/** Parts of s between seps (which are dropped), each wrapped to lines of at most width pixels. */
	public static String[] GetStrings(String s, int width, char sep, int size) {
		ArrayList<String> list = new ArrayList<String>();
		for (String part : s.split(Pattern.quote(String.valueOf(sep)), -1)) {
			int start = 0, w = 0;
			for (int i = 0; i < part.length(); i++) {
				int cw = CharWidth(part.charAt(i), size);
				if (w + cw > width && i > start) {
					list.add(part.substring(start, i));
					start = i;
					w = 0;
				}
				w += cw;
			}
			list.add(part.substring(start));
		}
		return list.toArray(new String[list.size()]);
	}

	/** s without any c. */
	public static String SayReset(String s, char c) {
		return s.replace(String.valueOf(c), "");
	}

	public static int StringWidth(String s) {
		return StringWidth(s, 0);
	}

	/** Width in pixels at size (0 = the default size). */
	public static int StringWidth(String s, int size) {
		return (int) GraphicsJava.StringWidth(s, size);
	}

	public static int CharWidth(char c, int size) {
		return (int) GraphicsJava.StringWidth(String.valueOf(c), size);
	}

	public static int Abs(int v) {
		return Math.abs(v);
	}

	public static float Abs(float v) {
		return Math.abs(v);
	}

	public static float GetMax(float a, float b) {
		return Math.max(a, b);
	}

	public static float GetMin(float a, float b) {
		return Math.min(a, b);
	}

	/** A random int in [min, max); min when the range is empty, the bounds swapped when reversed. */
	public static int GetRandom(int min, int max) {
		if (min > max) {
			int t = min;
			min = max;
			max = t;
		}
		return min == max ? min : min + rnd.nextInt(max - min);
	}

	public static float GetRandomF(float min, float max) {
		return min + rnd.nextFloat() * (max - min);
	}

	/** pct percent of v. */
	public static int GetNumCent(int v, int pct) {
		return (int) ((long) v * pct / 100);
	}

	public static float GetNumCent(float v, float pct) {
		return v * pct / 100;
	}

	/** v of max scaled to scale (e.g. 360 degrees), within 0..scale; 0 when max is not positive. */
	public static int GetLoadIndex(int v, int max, int scale) {
		if (max <= 0) {
			return 0;
		}
		return (int) Math.max(0, Math.min(scale, (long) v * scale / max));
	}

	/** Damage of an attack against a defence: at least 1. */
	public static int GetAttack(int attack, int defense) {
		return Math.max(1, attack - defense);
	}

	public static int GetNextLevelExp(int lv) {
		return Exp.GetNextExp(lv);
	}

	/** The whole play time in hours (unit 0), minutes (1) or seconds (2). */
	public static int GetGamePlayTime(int unit) {
		return GameTimes.getGameAllTime(unit == 0 ? 'h' : unit == 1 ? 'm' : 's');
	}

	/** v with at most one decimal, without trailing zeros: 5.0 gives "5". */
	public static String getFloatN1(float v) {
		return new BigDecimal(v).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	public static String getFloatN2(float v) {
		return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	// ---- drawing, in game coordinates with the top-left origin

	/** Text in the current colour; size 0 is the default size. */
	public static void DrawString(GraphicsJava g, String s, float x, float y, int size) {
		g.DrawString(s, x, y, size);
	}

	/** Text in color over a shadow in edgeColor. */
	public static void DrawStringRect(GraphicsJava g, String s, float x, float y, int color, int edgeColor) {
		g.SetColor(edgeColor);
		g.DrawString(s, x + 1, y + 1, 0);
		g.SetColor(color);
		g.DrawString(s, x, y, 0);
	}

	public static void DrawChar(GraphicsJava g, char c, float x, float y, int size) {
		g.DrawString(String.valueOf(c), x, y, size);
	}

	/** A dialog box: dark, with a blue border, so that white text reads on it. */
	public static void DrawRect(GraphicsJava g, float x, float y, float w, float h) {
		g.FillRect(x, y, w, h, 1, 0x1a / 255f, 0x1a / 255f, 0x39 / 255f, 0.85f);
		g.FillRect(x, y, w, h, 0, 0x23 / 255f, 0x76 / 255f, 0xc4 / 255f, 1);
	}

	/** A framed panel of style type (GameImgRect). */
	public static void DrawImageRect(GraphicsJava g, float x, float y, float w, float h, int type) {
		GameImgRect.draw(g, x, y, w, h, type);
	}

	/** The tail of a speech bubble whose box ends at y + h + 15, at x. */
	public static void DrawGameRectEx(GraphicsJava g, float x, float y, float w, float h, int flip) {
		g.FillRect(x, y + h, 12, 25, 1, 0x1a / 255f, 0x1a / 255f, 0x39 / 255f, 0.85f);
	}

	public static void ResetClip(GraphicsJava g) {
		g.SetClip(0, 0, GameWidth, GameHeight);
	}

	/** Shakes the map num times by amp pixels. */
	public static void ScreenShakes(int num, int amp) {
		map.shakeNum = num;
		map.shakeOffSet = amp;
		map.shakeTime = MapData.SHAKETIMEMAX;
	}

	/** Covers the screen in color (0xRRGGBB) for time frames (-1: until cancelled). */
	public static void SetScreenBreak(int type, int time, int color) {
		breakColotType = type;
		breakColorTime = time;
		breakColor = color;
	}

	// ---- flow and popups

	/** Popup id: the script /msg<id>.ms (e.g. a confirm menu) runs. */
	public static void GameToMsg(int id) {
		Script_LoadScript("/msg" + id + ".ms");
	}

	/** Offer to go to screen id: the script /goto<id>.ms runs. */
	public static void GameToMsgGoto(int id) {
		Script_LoadScript("/goto" + id + ".ms");
	}

	/** A message box that stays until a key or a touch; scripts wait for it. */
	public static void ShowMessage(String s) {
		Message.msgList.add(s);
		Script_State = 1;
	}

	public static boolean isDrawClient() {
		return drawClient;
	}

	public static void setDrawClient(boolean b) {
		drawClient = b;
	}

	// ---- sprites, map and combat

	public static void SpriteAdd(Plays p) {
		if (!vSprite.contains(p)) {
			vSprite.add(p);
		}
	}

	/** A piece (module rectId of the picture aniName) falls off a dying sprite and bounces. */
	public static void SpriteDown(int rectId, float x, float y, int fy, String aniName) {
		Praticle pt = new Praticle(aniName.substring(0, aniName.length() - 4), 0);
		pt.type = 7;
		pt.x = x;
		pt.y = y;
		pt.fy = fy;
		pt.Init(rectId);
		pt.layer = 1;
		SpriteAdd(pt);
	}

	public static Plays GetSprite(int npcId) {
		for (Plays p : vSprite) {
			if (p.tp == 0 && p.npcID == npcId) {
				return p;
			}
		}
		return null;
	}

	public static boolean IsSpriteAtScreen(Plays p) {
		float x = p.GetMapX(), y = p.GetMapY();
		return x >= 0 && x <= GameWidth && y >= 0 && y <= GameHeight;
	}

	public static boolean Collision(float x1, float y1, float w1, float h1, float x2, float y2, float w2, float h2) {
		return MyUtil.Collision(x1, y1, w1, h1, x2, y2, w2, h2);
	}

	/** The middle of the overlap of the two rectangles, or null when they do not overlap. */
	public static Point CollisionPoint(float x1, float y1, float w1, float h1, float x2, float y2, float w2, float h2) {
		if (!Collision(x1, y1, w1, h1, x2, y2, w2, h2)) {
			return null;
		}
		float l = Math.max(x1, x2), t = Math.max(y1, y2);
		return new Point((l + Math.min(x1 + w1, x2 + w2)) / 2, (t + Math.min(y1 + h1, y2 + h2)) / 2);
	}

	/** Whether p may move speed pixels in dir (0 +y, 1 -y, 2 +x, 3 -x) without entering a "coll" area. */
	public static boolean CheckNpcMove(Plays p, int dir, float speed) {
		return CheckNpcMove(p.mapx, p.mapy, speed, dir);
	}

	/** The same from the map point (x, y). */
	public static boolean CheckNpcMove(float x, float y, float speed, int dir) {
		x += dir == 2 ? speed : dir == 3 ? -speed : 0;
		y += dir == 0 ? speed : dir == 1 ? -speed : 0;
		return MapScriptData.isCollScript(x + map.x, y + map.y);
	}

	/** Whether p stands where it can move. */
	public static boolean CheckMoveNpc(Plays p, int dir) {
		return CheckNpcMove(p, dir, 0);
	}

	/** Moves p by its speed in dir (0 +y, 1 -y, 2 +x, 3 -x) inside the map, and unless !check out of "coll" areas. */
	public static void MoveMapAndRole(Plays p, int dir, boolean check) {
		// CheckMapBorder has 0 for -y and 1 for +y
		int bd = dir < 2 ? 1 - dir : dir;
		// nor out of the screens that the level has opened (MapData.mapLockXA/XB, once set): a body
		// stays in view
		boolean inside = map.mapLockXB <= 0 || dir != 2 && dir != 3
				|| (dir == 2 ? p.mapx + p.speed <= map.mapLockXB - 30 : p.mapx - p.speed >= map.mapLockXA + 30);
		if (inside && (!check || CheckNpcMove(p, dir, p.speed)) && p.CheckMapBorder(bd, (int) p.speed, 0, 0, GameWidth, GameHeight)) {
			p.ScreenMove(dir, p.speed, 0, 0, GameWidth, GameHeight);
		}
	}

	/** A door mark at the map point (x, y); type MapScriptData.TYPES_DOOR shows once the enemies are down. */
	public static void AddDoor(int x, int y, int type) {
		doorList.add(new int[] { x, y, type });
	}

	public static void AddAttackNum(int type, float x, float y, int num, int aniID, int aniIDX, float arc) {
		attackNumList.add(new AttackNum(type, x, y, num, aniID, aniIDX, arc));
	}

	/** p (the hero, null off a level) stops walking: its held directions are let go. */
	public static void ReleaseWay(Plays p) {
		if (p != null && p.touchGame != null) {
			p.touchGame.ReleaseWay();
		}
	}

	/** The AI companion and the hero change places; the pad steers the new hero. */
	public static void TransRoleHot() {
		Plays p = transPlays;
		if (p == null || p.isDead || role == null) {
			return;
		}
		transPlays = role;
		transPlays.ctrlType = Plays.CTRL_AI;
		role = p;
		role.ctrlType = TouchGameController.autoFight == TouchGameController.AUTOFIGHT_YES ? Plays.CTRL_AI : Plays.CTRL_SERVER;
		touchGameP1.ReleasedTouchAll();
		touchGameP1 = new TouchGameController("touchui", role);
	}

	/** Spawns the enemy of a level event at its map point; it counts in the round. */
	public static void Script_AddNpc(MapEvent ge) {
		Plays npc = new Plays(ge.npcid);
		npc.x = npc.mapx = ge.nx;
		npc.y = npc.mapy = ge.ny;
		npc.SetType2(ge.npctype2);
		if (ge.npctype2 == 1) {
			hpBoss = npc;
		}
		MapEvent.mapRoundNpcNum++;
		SpriteAdd(npc);
	}

	/** A sprite of picture act and script scr at the map point (x, y), facing right (dir 1) or left (-1); not added. */
	public static Plays Script_AddNpc2(String name, float x, float y, int dir, String act, String scr, int a7, int a8,
			int a9, int a10, Plays owner, int a12, boolean b13, int a14) {
		Plays npc = new Plays(act, scr);
		npc.x = npc.mapx = x;
		npc.y = npc.mapy = y;
		npc.dir_lr = dir < 0 ? 1 : 0;
		// a helper of owner: it strikes with its baseAttack (Plays.getAttack) and aims at owner's target
		npc.npcType = Plays.TYPE_2;
		npc.srcnpc = owner;
		return npc;
	}

	/**
	 * The plain AI of the enemies and of the heroes on auto fight (ctrlType 5). Every aiTime frames
	 * (between aiTimeMaxA and aiTimeMaxB) it takes the nearest living foe: within reach it turns to
	 * it and attacks (an enemy through its script section 15 if IsAttackBFB lets it, a hero now and
	 * then with a ready skill), else it walks up to it (Plays.AutoMovePath).
	 */
	static void RunAI(Plays p) {
		if (state != 2 || (p.npcType == Plays.TYPE_0 ? p.ctrlType != Plays.CTRL_AI : p.npcType != Plays.TYPE_1)
				|| !p.IsAIRun() || !p.IsUpdata() || p.scriptState == Animation.Script_RUN || p.actState > Plays.STATE_WALK) {
			return;
		}
		if (p.aiSleepTime > 0) {
			p.aiSleepTime--;
			return;
		}
		if (--p.aiTime > 0) {
			return;
		}
		p.aiTime = GetRandom(p.aiTimeMaxA, p.aiTimeMaxB + 1);
		Plays t = null;
		for (Plays o : vSprite) {
			if (o.tp == 0 && !o.isDead && o.pkType != p.pkType && (o.npcType == Plays.TYPE_0 || o.npcType == Plays.TYPE_1)
					&& (t == null || Math.abs(o.mapx - p.mapx) + Math.abs(o.mapy - p.mapy) < Math.abs(t.mapx - p.mapx)
							+ Math.abs(t.mapy - p.mapy))) {
				t = o;
			}
		}
		if (t == null) {
			return;
		}
		p.zx = t.mapx;
		p.zy = t.mapy;
		if (Math.abs(t.mapx - p.mapx) < 70 && Math.abs(t.mapy - p.mapy) < 12) {
			p.AutoMoveStop();
			p.SetDir(t.mapx < p.mapx ? 3 : 2);
			p.dir_lr = t.mapx < p.mapx ? 1 : 0;
			Skill sk = p.getSkill(GetRandom(0, 4));
			if (p.npcType == Plays.TYPE_1) {
				if (p.IsAttackBFB(100)) {
					p.StartScript(15, true);
				}
			} else if (sk != null && sk.type == Skill.TYPE_ROLE && sk.isReadOK() && GetRandom(0, 3) == 0) {
				sk.UseSkill(p);
			} else {
				touchGameP1.RoleAttack(0, K_OK, p);
			}
		} else {
			p.AutoMovePath(new int[] { 50, 0 });
		}
	}

	// ---- script interpreter ----
	/*
	 * Script commands (.ms). A line is the 3-digit id followed at once by parameter 1, further
	 * parameters after commas: "0301,mainui,0,0,main". No blank lines, no commas inside a parameter.
	 * Parameters marked e are expressions (see below); t is raw text, where S0-S9 stands for that
	 * ScriptTxtBuffer text; b is an expression used as a flag (0 false, else true). Trailing
	 * parameters may be left out: numbers and flags are then 0/false, texts empty.
	 *
	 * Sections. A sprite's or menu's script holds sections: "001N" starts section N, the entry of
	 * StartScript(N) (Animation.spriteState); it runs from the line after it to "002" or the end of
	 * the file. Other 001 lines met on the way are skipped, so several entries can share their code.
	 * A script without section N does nothing. A global script (Script_LoadScript: /start.ms,
	 * /over.ms, /<map>.ms, /msg<id>.ms, the PC prompt's) runs from its first line; the next one in
	 * vScript starts when it ends. Waits resume on a later frame at the next line.
	 *
	 * Expressions: integers, names, ( ), unary - and !, * / %, + -, < > <= >=, == (or =) !=,
	 * && ||; comparisons give 1 or 0. A name is, in this order: S0-S9 the number in that text;
	 * MI<n> the selected cell of the grid item n of the running menu (Menu.getMenuIndex);
	 * $<field> a public field of the running sprite, else of its menu ($hp, $spriteState, $pointID: the
	 * menu item last released, $touchFrameScriptID); a public static field of
	 * Win (money, diamond, level, vip, pow, exp, state, tmp2, selectLevelWID, selectLevelLID,
	 * userIcon, userRankingTxtID ...; IntValue gives its value, boolean 1/0); else the script
	 * variable of that name (SetValues/GetValue; M<id> holds mission <id>'s state), 0 if unset.
	 *
	 * id  parameters                          does
	 * --- flow and variables
	 * 000 e                                   (never in a file) wraps one expression: GetIntParam/GetIF
	 * 001 N                                   start of section N
	 * 002                                     end: the script stops (a sprite's ScriptStop())
	 * 004 e                                   if e is 0, go on after the matching 005 or 006
	 * 005                                     else (reached from the if part: go on after the 006)
	 * 006                                     end if
	 * 007 t name                              label
	 * 008 t name                              go on after label name
	 * 009 e n                                 wait n frames (global scripts: scriptWaitTime)
	 * 010                                     wait until the running sprite's action plays its last frame
	 * 011 t name, e v                         SetValues(name, v): script variable
	 * 012 t name, e v | t text                Win.<name> = v (int, float, boolean, IntValue), or text for a String
	 * 013 t /path.ms | e n                    Script_LoadScript(path), or of "/<n>.ms" (e.g. 013selectLevelMapTag)
	 * 014 e N                                 StartScript(N, true) on the running sprite: go to section N
	 * 015 e s                                 Win.state = s (-1 locked, 1 home, 2 level, 3 loading)
	 * 016 e id, t text                        ScriptTxtBuffer.AddValue(id, text)
	 * 017 e id, e v                           ScriptTxtBuffer.AddValue(id, v)
	 * 018 e id                                ScriptTxtBuffer.ClearString(id); -1: ClearString() (S0-S2)
	 * 019 t field, e v | t text               the running sprite's (or its menu's) public field = v (as 012): stopPoint, isSL9 ...
	 * --- messages and sound
	 * 020 t text                              ShowMessage(text); the script waits until it is closed
	 * 021 t name, t text, e mode, e handID    sayList gets new Say(name, text, mode, handID); waits until closed
	 * 022 t text                              SoftMessage.AddMessage(text): a toast
	 * 023 t name                              Sound.PlaySound(name)
	 * 024 e id                                GameToMsg(id)
	 * 025 e id                                GameToMsgGoto(id)
	 * --- screens
	 * 030 t scr, t ani, e x, e y, t tag, t group, e groupIndex
	 *                                         Menu.AddMenu(new Menu(scr, ani, x, y)) with defMenuTag tag;
	 *                                         x or y <= 0 centres it; its script starts at section 0
	 * 031 e mID, t tag                        Menu.DelMenuID(mID, 0, tag): -1 all, -2 the top one, else tag
	 * 032 t tag, b show, e aniID, e index, e scriptID   Menu.SetMenus
	 * 033 t group, e idx, b show              Menu.SetMenusGroup
	 * 034 e itemID, t txt, e ix, e iy, b show, e selectID, e type, t list   Menu.SetMenuTopTxt
	 * 035 e id, e type, e scriptID            running menu's SetTouchFrameID: a button's release starts section
	 *                                         scriptID (default 0); $pointID is the item released
	 * 036 e itemID, e index                   running menu's setMenuIndex
	 * 037 t ani, e actID, e x, e y, e showType, e menuID, t script, e exID, e exID2, e exID3, t name, t group
	 *                                         GameUI.AddGameUI (script "/x.ms")
	 * 038 t str, b show, e y, e cmd, e actID  GameUI.SetGameUI
	 * 039                                     GameUI.SetMenuNoShow
	 * 040                                     GameUI.RemoveMainUI
	 * 041 e type, t list                      GamePublicPic.AddPublicPic(type, list); -2 loads the queue
	 * 042 t file                              LoadTxt.InitData(file): the tips and the PK declarations
	 * 043 t text                              LoadTxt.LoadInfo = text (the loading menu's "loadtxt" line)
	 * 044 t tag                               Win.homeMenu = the open menu of that tag (the home screen)
	 * 045                                     Win.role = the main hero (RoleData), Win.touchGameP1 its touchui at the centre
	 * 046                                     Win.Load(): the save, over the loaded tables and heroes; the heroes take the player's level
	 * 047                                     Win.SaveSeting()
	 * --- heroes, levels, maps, spawns
	 * 003 e id, e x, e y, e boss              Script_AddNpc: role-table row id at map (x, y); boss 1 = boss
	 * 057 t name, e x, e y, e dir, t act, t script   Script_AddNpc2 (dir 1 right, -1 left; owner: the running
	 *                                         sprite), its section 0 started, SpriteAdd
	 * 050                                     RoleData.InitRoleData()
	 * 051 e type, e rID, b isWar, b isActivation   RoleData.contRoleData
	 * 052                                     RoleData.AddWarRole
	 * 053                                     RoleData.AddTestRole: the tried hero takes the main hero's place
	 * 054 e wid, e lid                        GameLevels.setLevelDataWord(wid, lid)
	 * 055 e wid, e lid                        GameLevels.startLevel(wid, lid)
	 * 056                                     GameLevels.startPK
	 * 058                                     GameLevels.addNpcInfo
	 * 059 e wid, e lid, e contType, e levelType   GameLevels.contGameLevels
	 * 060 e wid, e lid, t name                SetValues(name, GameLevels.checkGameLevelOpen(wid, lid))
	 * 061 e max                               GameLevels.setLevelNNNMax
	 * 062                                     map.reset(), and the level's sprites, numbers, HP-bar targets and enemy count go
	 * 063 e col, e row, e cellW, e cellH      map.initMapData(col, row) and its cell size
	 * 064 t pic, e layer, e action            a map picture /pic.act on layer 0-2 (MapData.mapAni)
	 * 065 e type, e x, e y, e w, e h, t name  MapScriptData.AddScript(new MapScriptData(...))
	 * 066                                     MapEvent.KillAllNpc
	 * 120 e x, e y                            MapData.spriteAddX/Y: where RoleData.AddWarRole puts the heroes
	 * 121 t name                              SetValues(name, the frontier level world*8+level, at most the last
	 *                                         normal level): the levels up to it are open
	 * 122 e x, e y, t event, e way, e round, e delay, e dead   MapEvent.addEvent at the map point (x, y):
	 *                                         event "N<id>" an enemy, "B<id>" a boss; a way other than 0
	 *                                         scrolls one screen when the round after it begins
	 * 123 e eid, e time                       the power burst: Win.role spends its power, gets state eid
	 * 124 t name                              SetValues(name, MapEvent.mapState): 1 lost, 2 won, 3/4 PK, 5 mini game
	 * 130 t name                              SetValues(name, GameLevels.levelStateNNN): the tower's floor
	 * 131                                     the tower's refresh (I SX): the day's free one (GameLevels.levelNNNCount),
	 *                                         else the offer GameToMsgGoto(25)
	 * 132 e n                                 the sweep (R10) of the selected level: n wins, one each getSDUtime()
	 *                                         seconds (Win.SDtime, SDcount); "未通关无法扫荡" at 0 stars
	 * 195 e n                                 Win.SDcount = n while no sweep or fusion runs: the chosen count that
	 *                                         the sweep panel (R10) shows with its time before the start
	 * 133 t name                              a mini game starts: Win.miniGameScore 0, miniGameMaxCount = the level's
	 *                                         typePlayCount; SetValues(name, its typePlay)
	 * 134 t name                              SetValues(name, 1 if the running sprite's body touches the hero's, else 0)
	 * --- items and progress
	 * 070 t cmd, e select, t tag              Arm.CtrlArm
	 * 071 e srcType, e num, e objType         Arm.UseHCArmIdNum
	 * 072 e type                              Arm.getYBCard
	 * 073 t cmd, e select, e keyID, e keyOff  Skill.ctrlSkill(cmd, select, keyID, role, keyOff)
	 * 140                                     Win.vGoodsBuy = the shop: every row of the item table with a price
	 * 141 t name                              SetValues(name, Arm.IsGoodsNullNum()): the free places of the bag
	 * 142 e n                                 n fusions of the fusion screen's cards (Arm.selectHCtypeSrc into
	 *                                         selectHCtypeObj), ServerValue.serverValueHCYBNUM cards each, one each
	 *                                         GameTimes.getHCtime seconds (Win.SDtime, SDcount as the sweep)
	 * 143 e id                                RoleData.testRoleID = id: the hero a level tries out (-1 none)
	 * 144                                     Win.goods = null: a screen opens with no item chosen
	 * 175                                     Win.role.getYBSkillList(): Win.role.bbSkillList, which the mercenary skills
	 *                                         grid (ybsk) shows, lists the cards active now
	 * 074                                     GameLevelsWorld.CtrlStarBounds
	 * 075 e msid, e type                      MissionDay.contMissionDay
	 * 076 e wtype, e idx                      Welfare.contWelfare
	 * 077 e id                                Achieve.GetAchieveBound
	 * 078 e id                                Mission.AddMission
	 * 079 e id                                Mission.DelMission
	 * 080 e id                                Mission.GetMissionBound
	 * 081 e id, e state                       Mission.SetMissionState
	 * 082 e id, e value                       Mission.SetMissionValue
	 * 083 e group, t name                     SetValues(name, Mission.GetNextMissionID(group))
	 * 084 e type                              GameSYSCount.resetType (price in tmp2)
	 * 085 e type                              GameSYSCount.resetType2
	 * 150                                     GameTimes.initCurrDay: the local day, which Welfare.run's day check (the daily
	 *                                         counters refill on a new day) compares only when the server can't be reached
	 * 151 e id, t name                        SetValues(name, Mission.GetMissionState(id))
	 * 152 e itemID, t txt, e ix, e iy, b show, e selectID, e type   Menu.SetMenuTopTxt on the running menu (034
	 *                                         aims at the menu touched last): &M, &C, &D tooltips when a screen opens
	 * 086                                     Ranking.getRankingBoundsToRole, then marks it claimed (getRankBounds 1)
	 * 087 e idx                               Ranking.setSeeUserData
	 * 088 e idx                               Arena.setPK
	 * --- purchase and network
	 * 090 t info                              SMS.SetSendInfo
	 * 091 e type                              SMS.SetScreen
	 * 092 e type, e clientNum, t msg, e port, b isLink, b set   JalneTorGame.ctrlNet
	 * 093 e type                              JalneTorGame.getText (TEXT_GET_NAME 1, TEXT_GET_ACT 2, ...)
	 * 094                                     JalneTorGame.exitGame
	 * 095                                     GameTextArea.ins.getText (chat post)
	 * 160 e x, e y                            the arena's opponent at (x, y): Win.pkrole, the hero of Arena.getPK()'s
	 *                                         player (Plays.setUserData), fought by the AI at the level's pace
	 *                                         (plA/plB); Win.userID2 its idx
	 * 161 e type                              MapEvent.levelComplete(type, the current level): the result of an
	 *                                         arena fight (3 lost, 4 won), whose level (typeDef 3) no list holds
	 * 162                                     GameTextArea.ins.updateText: a chat box shown again (its menu item
	 *                                         keeps it) fetches the chat now
	 * 096                                     GameLinkServer.AddClientRole
	 * 097                                     GameLinkServer.resetServerMap
	 * 170 t name, e side                      SetValues(name, the players in the LAN room list of side: 0 the
	 *                                         host's BroadcastServer.clientList, 1 a guest's serverClientList)
	 * 171 t name                              SetValues(name, MapEvent.mapTypeDef): 3 arena, 4 LAN PK
	 * 172                                     Win.pkrole = Win.role: a LAN guest's skill buttons and slots use it
	 * --- the running sprite
	 * 100 e action, e sPoint, e attackID, b isStop, b isMove, e dType, e outTime, e outTime2, e attackOut,
	 *     t sound, b isLR                     SetAction(...) with its attack; with action alone SetAction(action)
	 * 101 e vx, e vy, e frames, e action      glide: moves (vx, vy) a frame for frames frames playing action
	 * 102 e dir                               SetDir(dir)
	 * 103 e power, e time, e jx, e jy, b off  Jump
	 * 104 e eid, e time                       AddException(eid, time): a state or buff
	 * 105                                     dies: KillNpc and Dead()
	 * 106                                     removed: NpcDell()
	 * 117 t pic                               the sprite's picture becomes /pic.act (preloaded by InitScriptPic)
	 * Any other id is ignored and the script goes on.
	 */

	public static ArrayList<Script> vScript = new ArrayList<Script>();
	public static int Script_State, scriptWaitTime;
	/** script variables by name: {value, state} */
	static HashMap<String, int[]> scriptValues = new HashMap<String, int[]>();
	/** the fields that expressions have named, null for a name that is no field */
	static HashMap<String, java.lang.reflect.Field> scriptFields = new HashMap<String, java.lang.reflect.Field>();
	/** runs the head of vScript; its spriteState -1 means from the first line */
	static Plays scriptPlay;
	/** scriptWait values: waiting for a message or dialogue to close, for the action's last frame */
	static final int WAIT_MSG = -1, WAIT_ACT = -2;

	/** Runs the global scripts of vScript, one after the other; Run calls it once a frame. */
	public static void Script_Run() {
		if (scriptWaitTime > 0) {
			scriptWaitTime--;
			return;
		}
		if (scriptPlay == null) {
			scriptPlay = new Plays();
		}
		while (!vScript.isEmpty()) {
			if (scriptPlay.scriptList == null) {
				scriptPlay.scriptList = vScript.get(0);
				scriptPlay.StartScript(-1, true);
			}
			ins.NpcScriptRun(scriptPlay);
			if (scriptPlay.scriptState == Animation.Script_RUN) {
				return;
			}
			vScript.remove(0);
			scriptPlay.scriptList = null;
		}
	}

	/**
	 * Runs p's script from where it stands until a wait or the end of its section: at scriptPoint 0
	 * it looks for the section spriteState ("001N").
	 */
	public void NpcScriptRun(Plays p) {
		Script s = p.scriptList;
		if (s == null || p.scriptState != Animation.Script_RUN) {
			return;
		}
		if (p.scriptWait > 0) {
			p.scriptWait--;
			return;
		}
		if (p.scriptWait == WAIT_MSG && (!Message.msgList.isEmpty() || !sayList.isEmpty())
				|| p.scriptWait == WAIT_ACT && p.playTime + Animation.playSpeed <= p.playTimeMax) {
			return;
		}
		p.scriptWait = 0;
		while (p.scriptState == Animation.Script_RUN) {
			if (p.scriptPoint == 0 && p.spriteState != -1) {
				p.scriptPoint = FindLine(s, 1, String.valueOf(p.spriteState)) + 1;
				if (p.scriptPoint == 0) {
					p.scriptState = Animation.Script_WAIT;
					return;
				}
			}
			if (p.scriptPoint >= s.size()) {
				ScriptEnd(p);
				return;
			}
			int id = s.getCommandID(p.scriptPoint);
			String[] c = s.get(p.scriptPoint++);
			if (!RunCommand(id, c, p, s)) {
				return;
			}
		}
	}

	/** The script of p ends: a sprite stops its scripted action. */
	static void ScriptEnd(Plays p) {
		if (p == scriptPlay || p.npcType == 12 || p.menu != null) {
			p.scriptState = Animation.Script_WAIT;
		} else {
			p.ScriptStop();
		}
	}

	/** The line of command id whose parameter 1 is name, or -1. */
	static int FindLine(Script s, int id, String name) {
		for (int i = 0; i < s.size(); i++) {
			if (s.getCommandID(i) == id && name.equals(Str(s.get(i), 1).trim())) {
				return i;
			}
		}
		return -1;
	}

	/** The line after the 006 (or with orElse the 005) that closes the if block before from. */
	static int SkipIf(Script s, int from, boolean orElse) {
		int depth = 0;
		for (int i = from; i < s.size(); i++) {
			int id = s.getCommandID(i);
			if (id == 4) {
				depth++;
			} else if (id == 6 && depth-- == 0 || id == 5 && orElse && depth == 0) {
				return i + 1;
			}
		}
		return s.size();
	}

	/** Runs one command of the table; false when the script waits or has ended. */
	static boolean RunCommand(int id, String[] c, Plays npc, Script s) {
		switch (id) {
		case 2:
			ScriptEnd(npc);
			return false;
		case 4:
			if (!GetIF(c, npc)) {
				npc.scriptPoint = SkipIf(s, npc.scriptPoint, true);
			}
			break;
		case 5:
			npc.scriptPoint = SkipIf(s, npc.scriptPoint, false);
			break;
		case 8:
			int label = FindLine(s, 7, Str(c, 1).trim());
			if (label >= 0) {
				npc.scriptPoint = label + 1;
			}
			break;
		case 9:
			if (npc == scriptPlay) {
				scriptWaitTime = Int(c, 1, npc);
			} else {
				npc.scriptWait = Int(c, 1, npc);
			}
			return false;
		case 10:
			npc.scriptWait = WAIT_ACT;
			return false;
		case 11:
			SetValues(Str(c, 1), Int(c, 2, npc));
			break;
		case 12:
			SetField(Str(c, 1), c, npc);
			break;
		case 13:
			Script_LoadScript(Str(c, 1).startsWith("/") ? Str(c, 1) : "/" + Int(c, 1, npc) + ".ms");
			break;
		case 14:
			npc.StartScript(Int(c, 1, npc), true);
			break;
		case 15:
			state = Int(c, 1, npc);
			break;
		case 16:
			ScriptTxtBuffer.AddValue(Int(c, 1, npc), Str(c, 2));
			break;
		case 17:
			ScriptTxtBuffer.AddValue(Int(c, 1, npc), Int(c, 2, npc));
			break;
		case 18:
			if (Int(c, 1, npc) == -1) {
				ScriptTxtBuffer.ClearString();
			} else {
				ScriptTxtBuffer.ClearString(Int(c, 1, npc));
			}
			break;
		case 19:
			SetField("$" + Str(c, 1), c, npc);
			break;
		case 20:
			ShowMessage(Str(c, 1));
			npc.scriptWait = WAIT_MSG;
			return false;
		case 21:
			sayList.add(new Say(Str(c, 1), Str(c, 2), Int(c, 3, npc), Int(c, 4, npc)));
			npc.scriptWait = WAIT_MSG;
			return false;
		case 22:
			SoftMessage.AddMessage(Str(c, 1));
			break;
		case 23:
			Sound.PlaySound(Str(c, 1));
			break;
		case 24:
			GameToMsg(Int(c, 1, npc));
			break;
		case 25:
			GameToMsgGoto(Int(c, 1, npc));
			break;
		case 30:
			Menu m = new Menu(Str(c, 1), Str(c, 2), Int(c, 3, npc), Int(c, 4, npc));
			m.defMenuTag = Str(c, 5);
			m.menuGroup = GetStringParam(c, 6);
			m.groupIndex = Int(c, 7, npc);
			Menu.AddMenu(m);
			break;
		case 31:
			Menu.DelMenuID(Int(c, 1, npc), 0, GetStringParam(c, 2));
			break;
		case 32:
			Menu.SetMenus(Str(c, 1), Int(c, 2, npc) != 0, Int(c, 3, npc), Int(c, 4, npc), Int(c, 5, npc));
			break;
		case 33:
			Menu.SetMenusGroup(Str(c, 1), Int(c, 2, npc), Int(c, 3, npc) != 0);
			break;
		case 34:
			Menu.SetMenuTopTxt(Int(c, 1, npc), Str(c, 2), Int(c, 3, npc), Int(c, 4, npc), Int(c, 5, npc) != 0,
					Int(c, 6, npc), Int(c, 7, npc), Str(c, 8));
			break;
		case 35:
			npc.menu.SetTouchFrameID(Int(c, 1, npc), Int(c, 2, npc), Int(c, 3, npc));
			break;
		case 36:
			npc.menu.setMenuIndex(Int(c, 1, npc), Int(c, 2, npc));
			break;
		case 37:
			GameUI.AddGameUI(Str(c, 1), Int(c, 2, npc), Int(c, 3, npc), Int(c, 4, npc), Int(c, 5, npc),
					Int(c, 6, npc), Str(c, 7), Int(c, 8, npc), Int(c, 9, npc), Int(c, 10, npc), Str(c, 11), Str(c, 12));
			break;
		case 38:
			GameUI.SetGameUI(Str(c, 1), Int(c, 2, npc) != 0, Int(c, 3, npc), Int(c, 4, npc), Int(c, 5, npc));
			break;
		case 39:
			GameUI.SetMenuNoShow();
			break;
		case 40:
			GameUI.RemoveMainUI();
			break;
		case 41:
			GamePublicPic.AddPublicPic(Int(c, 1, npc), Str(c, 2));
			break;
		case 42:
			LoadTxt.InitData(Str(c, 1));
			break;
		case 43:
			LoadTxt.LoadInfo = Str(c, 1);
			break;
		case 44:
			for (Menu tm : Menu.menuCmdList) {
				if (tm.defMenuTag.equals(Str(c, 1))) {
					homeMenu = tm;
				}
			}
			break;
		case 45:
			RoleData rd = RoleData.GetRoleDataMain();
			role = new Plays(rd.npcID);
			RoleData.GetPlaysDataID(role, RoleData.roleDataList.indexOf(rd));
			touchGameP1 = new TouchGameController("touchui", role);
			touchGameP1.touchAni.x = GameWidth / 2;
			touchGameP1.touchAni.y = GameHeight / 2;
			break;
		case 46:
			Load();
			// the heroes' level is the player's, as the top bar shows it; the level event counts from here
			RoleData.setLevel(level.GetValue() + 1);
			GameDataSum.SetOldLevel();
			break;
		case 47:
			SaveSeting();
			break;
		case 3:
			MapEvent ge = new MapEvent();
			ge.npcid = Int(c, 1, npc);
			ge.nx = Int(c, 2, npc);
			ge.ny = Int(c, 3, npc);
			ge.npctype2 = Int(c, 4, npc);
			Script_AddNpc(ge);
			break;
		case 57:
			Plays p = Script_AddNpc2(Str(c, 1), Int(c, 2, npc), Int(c, 3, npc), Int(c, 4, npc), Str(c, 5), Str(c, 6),
					0, 0, 0, 0, npc, 0, false, 0);
			p.StartScript(0);
			SpriteAdd(p);
			break;
		case 50:
			RoleData.InitRoleData();
			break;
		case 51:
			RoleData.contRoleData(Int(c, 1, npc), Int(c, 2, npc), Int(c, 3, npc) != 0, Int(c, 4, npc) != 0);
			break;
		case 52:
			RoleData.AddWarRole();
			break;
		case 53:
			if (RoleData.testRoleID != -1) {
				vSprite.remove(role); // the main hero that 052 placed
			}
			RoleData.AddTestRole();
			break;
		case 54:
			GameLevels.setLevelDataWord(Int(c, 1, npc), Int(c, 2, npc));
			break;
		case 55:
			GameLevels.startLevel(Int(c, 1, npc), Int(c, 2, npc));
			break;
		case 56:
			GameLevels.startPK();
			break;
		case 58:
			GameLevels.addNpcInfo();
			break;
		case 59:
			GameLevels.contGameLevels(Int(c, 1, npc), Int(c, 2, npc), Int(c, 3, npc), Int(c, 4, npc));
			break;
		case 60:
			SetValues(Str(c, 3), GameLevels.checkGameLevelOpen(Int(c, 1, npc), Int(c, 2, npc)));
			break;
		case 61:
			GameLevels.setLevelNNNMax(Int(c, 1, npc));
			break;
		case 62:
			map.reset();
			vSprite.clear();
			attackNumList.clear();
			hpNpc = hpBoss = transPlays = null;
			MapEvent.mapRoundNpcNum = 0;
			break;
		case 63:
			map.mapCol = Int(c, 1, npc);
			map.mapRow = Int(c, 2, npc);
			map.initMapData(map.mapCol, map.mapRow);
			map.cellWidth = Int(c, 3, npc);
			map.cellHeight = Int(c, 4, npc);
			map.mapWidthPx = map.mapCol * map.cellWidth;
			map.mapHeightPx = map.mapRow * map.cellHeight;
			// the layers' parallax and drift (0: none), which DrawMap reads
			MapData.mapBackOffX = new float[MapData.mapLayNum];
			MapData.mapBackOffY = new float[MapData.mapLayNum];
			MapData.mapBackMoveMaxX = new float[MapData.mapLayNum];
			MapData.mapMoveX = new float[MapData.mapLayNum];
			MapData.mapMoveX2 = new float[MapData.mapLayNum];
			MapData.mapMoveY2 = new float[MapData.mapLayNum];
			break;
		case 64:
			Animation a = new Animation("/" + Str(c, 1) + ".act", Pic.TYPE_TMP);
			a.layer = Int(c, 2, npc);
			a.SetAction(Int(c, 3, npc));
			MapData.mapAni.add(a);
			break;
		case 65:
			MapScriptData.AddScript(new MapScriptData(Int(c, 1, npc), Int(c, 2, npc), Int(c, 3, npc), Int(c, 4, npc),
					Int(c, 5, npc), Str(c, 6)));
			break;
		case 66:
			MapEvent.KillAllNpc();
			break;
		case 120:
			MapData.spriteAddX = Int(c, 1, npc);
			MapData.spriteAddY = Int(c, 2, npc);
			break;
		case 121:
			SetValues(Str(c, 1), Math.min(GameLevels.getLevelNorState(), GameLevels.list.size() - 1));
			break;
		case 122:
			MapEvent.addEvent(Int(c, 1, npc), Int(c, 2, npc),
					new String[] { Str(c, 3), Str(c, 4), Str(c, 5), Str(c, 6), Str(c, 7) });
			break;
		case 123:
			role.power = 0;
			role.AddException(Int(c, 1, npc), Int(c, 2, npc));
			break;
		case 124:
			SetValues(Str(c, 1), MapEvent.mapState);
			break;
		case 130:
			SetValues(Str(c, 1), GameLevels.getLevelNNNState());
			break;
		case 131:
			if (GameLevels.levelNNNCount.GetValue() > 0) {
				GameLevels.levelNNNCount.SetValue(-1);
				tmp2 = 0;
				GameSYSCount.resetType(GameSYSCount.TYPE_RESET_LEVELEX);
			} else {
				GameToMsgGoto(GameSYSCount.TYPE_RESET_LEVELEX);
			}
			break;
		case 132:
			GameLevels sd = GameLevels.getGameLevels(selectLevelWID, selectLevelLID);
			if (sd == null || sd.star == 0) {
				SoftMessage.AddMessage("未通关无法扫荡");
			} else {
				StartSweep(selectLevelWID, selectLevelLID, Int(c, 1, npc));
			}
			break;
		case 195:
			if (SDtime.timeTK == 0) {
				SDcount = Int(c, 1, npc);
			}
			break;
		case 133:
			GameLevels mg = GameLevels.currentGamelevel;
			miniGameScore.SetValueTo(0);
			miniGameMaxCountOld = miniGameMaxCount.GetValue();
			miniGameMaxCount.SetValueTo(mg.typePlayCount);
			SetValues(Str(c, 1), mg.typePlay);
			break;
		case 134:
			Rection a1 = npc.GetBodyRect(), a2 = role.GetBodyRect();
			SetValues(Str(c, 1), a1 != null && a2 != null && Collision(npc.mapx + a1.x, npc.mapy + npc.fy + a1.y, a1.w, a1.h,
					role.mapx + a2.x, role.mapy + role.fy + a2.y, a2.w, a2.h) ? 1 : 0);
			break;
		case 70:
			Arm.CtrlArm(Str(c, 1), Int(c, 2, npc), Str(c, 3));
			break;
		case 71:
			Arm.UseHCArmIdNum(Int(c, 1, npc), Int(c, 2, npc), Int(c, 3, npc));
			break;
		case 72:
			Arm.getYBCard(Int(c, 1, npc));
			break;
		case 73:
			Skill.ctrlSkill(Str(c, 1), Int(c, 2, npc), Int(c, 3, npc), role, Int(c, 4, npc));
			break;
		case 140:
			vGoodsBuy.clear();
			for (int i = 0; i < Arm.data.row; i++) {
				if (Arm.data.GetValue(i, 21) > 0) {
					vGoodsBuy.add(new Arm(i));
				}
			}
			break;
		case 141:
			SetValues(Str(c, 1), Arm.IsGoodsNullNum());
			break;
		case 142:
			// the fusion shares the sweep's timer (R21): RunSweep fuses once each getHCtime seconds
			StartSweep(-1, 0, Int(c, 1, npc));
			break;
		case 143:
			RoleData.testRoleID = Int(c, 1, npc);
			break;
		case 144:
			goods = null;
			break;
		case 175:
			role.getYBSkillList();
			break;
		case 74:
			GameLevelsWorld.CtrlStarBounds();
			break;
		case 75:
			MissionDay.contMissionDay(Int(c, 1, npc), Int(c, 2, npc));
			break;
		case 76:
			Welfare.contWelfare(Int(c, 1, npc), Int(c, 2, npc));
			break;
		case 77:
			Achieve.GetAchieveBound(Int(c, 1, npc));
			break;
		case 78:
			Mission.AddMission(Int(c, 1, npc));
			break;
		case 79:
			Mission.DelMission(Int(c, 1, npc));
			break;
		case 80:
			Mission.GetMissionBound(Int(c, 1, npc));
			break;
		case 81:
			Mission.SetMissionState(Int(c, 1, npc), Int(c, 2, npc));
			break;
		case 82:
			Mission.SetMissionValue(Int(c, 1, npc), Int(c, 2, npc));
			break;
		case 83:
			SetValues(Str(c, 2), Mission.GetNextMissionID(Int(c, 1, npc)));
			break;
		case 84:
			GameSYSCount.resetType(Int(c, 1, npc));
			break;
		case 85:
			GameSYSCount.resetType2(Int(c, 1, npc));
			break;
		case 150:
			GameTimes.initCurrDay();
			break;
		case 151:
			SetValues(Str(c, 2), Mission.GetMissionState(Int(c, 1, npc)));
			break;
		case 152:
			Menu.SetMenuTopTxt(npc.menu, Int(c, 1, npc), Str(c, 2), Int(c, 3, npc), Int(c, 4, npc), Int(c, 5, npc) != 0,
					Int(c, 6, npc), Int(c, 7, npc), Str(c, 8));
			break;
		case 86:
			Ranking.getRankingBoundsToRole();
			Ranking.getRankBounds.SetValueTo(1);
			break;
		case 87:
			Ranking.setSeeUserData(Int(c, 1, npc));
			break;
		case 88:
			Arena.setPK(Int(c, 1, npc));
			break;
		case 90:
			SMS.SetSendInfo(Str(c, 1));
			break;
		case 91:
			SMS.SetScreen(Int(c, 1, npc));
			break;
		case 92:
			JalneTorGame.ctrlNet(Int(c, 1, npc), Int(c, 2, npc), Str(c, 3), Int(c, 4, npc), Int(c, 5, npc) != 0,
					Int(c, 6, npc) != 0);
			break;
		case 93:
			JalneTorGame.getText(Int(c, 1, npc));
			break;
		case 94:
			JalneTorGame.exitGame();
			break;
		case 95:
			GameTextArea.ins.getText();
			break;
		case 160:
			pkrole = new Plays(Arena.getPK().npcID);
			pkrole.setUserData(Arena.getPK());
			pkrole.ctrlType = Plays.CTRL_AI;
			pkrole.aiTimeMaxA = mapLevelAtkPLA; // it acts as often as the level's enemies
			pkrole.aiTimeMaxB = mapLevelAtkPLB;
			pkrole.x = pkrole.mapx = Int(c, 1, npc);
			pkrole.y = pkrole.mapy = Int(c, 2, npc);
			pkrole.dir_lr = 1;
			pkrole.initYBPic();
			SpriteAdd(pkrole);
			userID2 = Arena.getPK().idx;
			break;
		case 161:
			MapEvent.levelComplete(Int(c, 1, npc), GameLevels.currentGamelevel, true);
			break;
		case 162:
			if (GameTextArea.ins != null) {
				GameTextArea.ins.updateText();
			}
			break;
		case 96:
			GameLinkServer.AddClientRole();
			break;
		case 97:
			GameLinkServer.resetServerMap();
			break;
		case 170:
			SetValues(Str(c, 1), (Int(c, 2, npc) == 0 ? lx.game.net.BroadcastServer.clientList
					: lx.game.net.BroadcastClient.serverClientList).size());
			break;
		case 171:
			SetValues(Str(c, 1), MapEvent.mapTypeDef);
			break;
		case 172:
			pkrole = role;
			break;
		case 100:
			if (c.length <= 2) {
				npc.SetAction(Int(c, 1, npc));
			} else {
				npc.SetAction(Int(c, 1, npc), Int(c, 2, npc), Int(c, 3, npc), Int(c, 4, npc) != 0, Int(c, 5, npc) != 0,
						Int(c, 6, npc), Int(c, 7, npc), Int(c, 8, npc), Int(c, 9, npc), Str(c, 10), Int(c, 11, npc) != 0);
			}
			break;
		case 101:
			npc.vx = Int(c, 1, npc);
			npc.vy = Int(c, 2, npc);
			npc.moveNum = Int(c, 3, npc);
			npc.moveDir = Int(c, 4, npc);
			break;
		case 102:
			npc.SetDir(Int(c, 1, npc));
			break;
		case 103:
			npc.Jump(Int(c, 1, npc), Int(c, 2, npc), Int(c, 3, npc), Int(c, 4, npc), Int(c, 5, npc) != 0);
			break;
		case 104:
			npc.AddException(Int(c, 1, npc), Int(c, 2, npc));
			break;
		case 105:
			ins.KillNpc(npc);
			npc.Dead();
			break;
		case 106:
			npc.NpcDell();
			break;
		case 117:
			npc.initAct(Str(c, 1));
			break;
		default:
			// 001 and 007 mark places, 006 closes an if; unknown ids are ignored
			break;
		}
		return true;
	}

	/** the level the sweep clears */
	static int sdWID, sdLID;

	/** Starts n sweeps of level wid, lid (a fusion when wid < 0) unless one runs. */
	static void StartSweep(int wid, int lid, int n) {
		if (SDtime.timeTK == 0 && n > 0) {
			sdWID = wid;
			sdLID = lid;
			SDcount = n;
			SDtime.setTime(SweepTime());
		}
	}

	/** the time of one sweep, or of one fusion */
	static int SweepTime() {
		return sdWID < 0 ? GameTimes.getHCtime(Arm.selectHCtypeObj) : GameLevels.getGameLevels(sdWID, sdLID).getSDUtime();
	}

	/**
	 * The sweep (command 132): each time Win.SDtime ends, on the home screen, the swept level is
	 * cleared once as a win through GameLevels.contGameLevels, until SDcount is used up or the
	 * entry checks refuse (stamina, tries: their message shows). A fusion (command 142, sdWID -1)
	 * runs on the same timer.
	 */
	static void RunSweep() {
		if (SDtime.timeTK == 0) {
			return;
		}
		SDtime.update();
		if (SDtime.isOK && state == 1) {
			if (sdWID < 0) {
				// a fusion: one "数量不足!" at most, it stops where the cards run out
				Arm.UseHCArmIdNum(Arm.selectHCtypeSrc, ServerValue.serverValueHCYBNUM, Arm.selectHCtypeObj);
				SDcount = Arm.getHCTypeNum(Arm.selectHCtypeSrc) < ServerValue.serverValueHCYBNUM ? 0 : SDcount - 1;
			} else if (GameLevels.checkGameLevelOpen(sdWID, sdLID) == 0) {
				SDcount = 0;
			} else {
				GameLevels.contGameLevels(sdWID, sdLID, 0, MapEvent.LEVELCOMPLETE_NOR_WIN);
				SDcount--;
			}
			if (SDcount > 0) {
				SDtime.setTime(SweepTime());
			} else {
				SDtime.timeTK = 0;
			}
		}
	}

	/** The PC's glide of the hero: the camera follows it. */
	public void Script_SetNpcLocal(float x, float y) {
		map.setEye(x, y, 10);
	}

	/** Queues the global script Script_PATH + path (such as "/over.ms"). */
	public static void Script_LoadScript(String path) {
		LoadScript(Script_PATH + path);
	}

	/** Queues the global script at a full path; a missing script is left out. */
	public static void LoadScript(String path) {
		Script s = LoadStaticScript(path);
		if (s != null) {
			vScript.add(s);
		}
	}

	/** Parameter idx evaluated as an expression for npc; 0 when it is left out. */
	public static int GetIntParam(String[] cmd, int idx, Plays npc) {
		return idx < cmd.length ? Eval(cmd[idx], npc) : 0;
	}

	static int Int(String[] cmd, int idx, Plays npc) {
		return GetIntParam(cmd, idx, npc);
	}

	/** Parameter idx as text, S0-S9 giving that ScriptTxtBuffer text; null when it is left out. */
	public static String GetStringParam(String[] cmd, int idx) {
		if (idx >= cmd.length) {
			return null;
		}
		String v = cmd[idx];
		return ScriptTxtBuffer.IsScriptBuffer(v) && Character.isDigit(v.charAt(1))
				? ScriptTxtBuffer.GetString(v.charAt(1) - '0') : v;
	}

	static String Str(String[] cmd, int idx) {
		String s = GetStringParam(cmd, idx);
		return s == null ? "" : s;
	}

	/** Whether the expression cmd[1] holds (is not 0). */
	public static boolean GetIF(String[] cmd, Plays npc) {
		return GetIntParam(cmd, 1, npc) != 0;
	}

	/** The index of the first comparison operator (= < > !) in s, or -1 (also for null). */
	public static int GetOpIndex(String s) {
		for (int i = 0; s != null && i < s.length(); i++) {
			if ("=<>!".indexOf(s.charAt(i)) != -1) {
				return i;
			}
		}
		return -1;
	}

	// the expression being read: its text, position and sprite
	static String ex;
	static int exPos;
	static Plays exNpc;
	/** binary operators by precedence, lowest first; longer ones before their prefixes */
	static final String[][] OPS = { { "||" }, { "&&" }, { "==", "!=", "<=", ">=", "=", "<", ">" }, { "+", "-" },
			{ "*", "/", "%" } };

	static int Eval(String e, Plays npc) {
		ex = e;
		exPos = 0;
		exNpc = npc;
		return Binary(0);
	}

	static void SkipSpace() {
		while (exPos < ex.length() && ex.charAt(exPos) == ' ') {
			exPos++;
		}
	}

	static int Binary(int level) {
		if (level == OPS.length) {
			return Unary();
		}
		int v = Binary(level + 1);
		for (;;) {
			SkipSpace();
			String op = null;
			for (String o : OPS[level]) {
				if (ex.startsWith(o, exPos)) {
					op = o;
					break;
				}
			}
			if (op == null) {
				return v;
			}
			exPos += op.length();
			int r = Binary(level + 1);
			switch (op) {
			case "||": v = v != 0 || r != 0 ? 1 : 0; break;
			case "&&": v = v != 0 && r != 0 ? 1 : 0; break;
			case "==": case "=": v = v == r ? 1 : 0; break;
			case "!=": v = v != r ? 1 : 0; break;
			case "<=": v = v <= r ? 1 : 0; break;
			case ">=": v = v >= r ? 1 : 0; break;
			case "<": v = v < r ? 1 : 0; break;
			case ">": v = v > r ? 1 : 0; break;
			case "+": v += r; break;
			case "-": v -= r; break;
			case "*": v *= r; break;
			case "/": v = r == 0 ? 0 : v / r; break;
			default: v = r == 0 ? 0 : v % r; break;
			}
		}
	}

	static int Unary() {
		SkipSpace();
		if (exPos >= ex.length()) {
			return 0;
		}
		char ch = ex.charAt(exPos);
		if (ch == '-' || ch == '!' || ch == '(') {
			exPos++;
			if (ch == '(') {
				int v = Binary(0);
				SkipSpace();
				exPos++; // ')'
				return v;
			}
			int v = Unary();
			return ch == '-' ? -v : v == 0 ? 1 : 0;
		}
		int start = exPos;
		while (exPos < ex.length() && (Character.isLetterOrDigit(ex.charAt(exPos)) || "_$".indexOf(ex.charAt(exPos)) != -1)) {
			exPos++;
		}
		String n = ex.substring(start, exPos);
		return isInter(n) ? ToInt(n) : NameValue(n, exNpc);
	}

	/** The value of a name in an expression (see the table). */
	static int NameValue(String n, Plays npc) {
		if (n.length() == 0) {
			return 0;
		}
		if (ScriptTxtBuffer.IsScriptBuffer(n) && Character.isDigit(n.charAt(1))) {
			return ToInt(ScriptTxtBuffer.GetString(n.charAt(1) - '0'));
		}
		if (n.startsWith("MI") && isInter(n.substring(2)) && npc != null && npc.menu != null) {
			return npc.menu.getMenuIndex(ToInt(n.substring(2)));
		}
		java.lang.reflect.Field f = FieldOf(n);
		if (f == null) {
			return GetValue(n);
		}
		try {
			Object v = f.get(FieldOwner(f, npc));
			return v instanceof IntValue ? ((IntValue) v).GetValue()
					: v instanceof Boolean ? ((Boolean) v ? 1 : 0) : v instanceof Number ? ((Number) v).intValue() : 0;
		} catch (Exception e) {
			return 0;
		}
	}

	/** The public field of Win named n, or for "$name" of Plays, else of Menu; null when there is none. */
	static java.lang.reflect.Field FieldOf(String n) {
		if (!scriptFields.containsKey(n)) {
			java.lang.reflect.Field f = null;
			String m = n.substring(1);
			try {
				f = n.charAt(0) != '$' ? Win.class.getField(n) : Plays.class.getField(m);
			} catch (NoSuchFieldException e) {
				try {
					f = n.charAt(0) == '$' ? Menu.class.getField(m) : null;
				} catch (NoSuchFieldException e2) {
					// a script variable
				}
			}
			scriptFields.put(n, f);
		}
		return scriptFields.get(n);
	}

	/** Whose field f is: none for a static, else the running sprite or its menu. */
	static Object FieldOwner(java.lang.reflect.Field f, Plays npc) {
		return java.lang.reflect.Modifier.isStatic(f.getModifiers()) ? null
				: f.getDeclaringClass().isInstance(npc) ? npc : npc.menu;
	}

	/** Sets the field named cmd[1] (see FieldOf) to cmd[2]: an expression, text for a String. */
	static void SetField(String name, String[] cmd, Plays npc) {
		try {
			java.lang.reflect.Field f = FieldOf(name);
			Object o = FieldOwner(f, npc);
			Class<?> t = f.getType();
			int v = t == String.class ? 0 : Int(cmd, 2, npc);
			if (t == IntValue.class) {
				((IntValue) f.get(o)).SetValueTo(v);
			} else if (t == String.class) {
				f.set(o, Str(cmd, 2));
			} else if (t == boolean.class) {
				f.setBoolean(o, v != 0);
			} else if (t == float.class) {
				f.setFloat(o, v);
			} else {
				f.setInt(o, v);
			}
		} catch (Exception e) {
			GameMain.dy("脚本: 没有变量 " + Str(cmd, 1));
		}
	}

	/** Registers a script variable with its first value; one that exists keeps its value. */
	public static void Script_AddValue(String key, int v) {
		if (!scriptValues.containsKey(key)) {
			scriptValues.put(key, new int[] { v, 0 });
		}
	}

	static int[] ScriptValue(String key) {
		Script_AddValue(key, 0);
		return scriptValues.get(key);
	}

	public static void SetValues(String key, int v) {
		ScriptValue(key)[0] = v;
	}

	public static int GetValue(String key) {
		int[] v = scriptValues.get(key);
		return v == null ? 0 : v[0];
	}

	public static void SetState(String key, int v) {
		ScriptValue(key)[1] = v;
	}

	public static int GetState(String key) {
		int[] v = scriptValues.get(key);
		return v == null ? 0 : v[1];
	}
}
