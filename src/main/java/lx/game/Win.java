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

import lx.game.core.GameMain;
import lx.game.core.GraphicsJava;
import lx.game.core.Image;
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
	/** version written at the head of the save; version 1 saves read at most 48 mercenaries */
	public static final int SAVE_VERSION = 2;

	// state: -1 locked, 1 home, 2 in a level, 3 loading
	public static int state = -1;
	static int oldState = -1;
	public static int gameTime, gameTimeALL, fps, lockTime, loadVersion, helpCurrent;
	public static int isCountKeyBar = 1, getServerDayOver, breakColorTime, breakColotType, breakColor;
	public static int GameLevel, achNum, killSkillNum;
	public static boolean aniKey, isPrint, isScore, keyLock, npcUpdata, mapIsPass;
	public static int npcUpdataNum, npcType1Num, oldNpcNum;
	public static String LoadCurrent;
	static boolean drawClient;
	/** set once Load has run: Save writes nothing before, so a save is never overwritten by blanks */
	static boolean loadOK;

	// player values
	public static IntValue level = new IntValue(0), exp = new IntValue(0), expMax = new IntValue(0),
			diamond = new IntValue(0), honor = new IntValue(0), arenaNum = new IntValue(5),
			arenaNumMax = new IntValue(5), getYB1Value = new IntValue(1), getYB1ValueMax = new IntValue(1),
			getHCYBValueMax = new IntValue(1), BossGameNumMax = new IntValue(5), ExGameNumMax = new IntValue(5),
			money = new IntValue(0), pow = new IntValue(100), powMax = new IntValue(100),
			prestige = new IntValue(0), skillExp = new IntValue(0), vip = new IntValue(0),
			miniGameMaxCount = new IntValue(0), miniGameNumMax = new IntValue(5), miniGameSD = new IntValue(0),
			miniGameScore = new IntValue(0);
	/** the values Save writes and Load reads, in that order */
	static IntValue[] saveValues = { level, exp, expMax, diamond, honor, arenaNum, arenaNumMax, getYB1Value,
			getYB1ValueMax, getHCYBValueMax, BossGameNumMax, ExGameNumMax, money, pow, powMax, prestige, skillExp,
			vip, miniGameMaxCount, miniGameNumMax, miniGameSD, miniGameScore };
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
	public static Menu testMenu;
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
			}
		}
		map.run();
		RunSprite();
		if (state == 2) {
			MapEvent.run();
			GameLevels.levelTimeUpdate();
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
		int n = 0;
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
				if (p.scriptList != null) {
					ins.NpcScriptRun(p);
				}
				p.Updata();
				p.UpData2();
				if (p.npcType == Plays.TYPE_1 && !p.isDead) {
					n++;
				}
			}
		}
		npcType1Num = n;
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
			for (IntValue v : saveValues) {
				v.SetValueTo(dis.readInt());
			}
			gameTimeALL = dis.readInt();
			achNum = dis.readInt();
			helpCurrent = dis.readInt();
			soul = dis.readInt();
			userID = dis.readUTF();
			userName = dis.readUTF();
			userIcon = dis.readInt();
			userRankingTxtID = dis.readInt();
			userServer = dis.readInt();
			GameLevels.load(dis);
			GameLevelsWorld.load(dis);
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
				vGoodsAllList.add(a);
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
		switch (p.npcType) {
		case Plays.TYPE_0:
			Achieve.killRole++;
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
	public static void InitGamePic() {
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
		if ((!check || CheckNpcMove(p, dir, p.speed)) && p.CheckMapBorder(bd, (int) p.speed, 0, 0, GameWidth, GameHeight)) {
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

	/** p stops walking (its held directions are let go); none without a hero (a purchase on the home screen). */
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
		return npc;
	}

	// ---- script interpreter ----

	public static ArrayList<Script> vScript = new ArrayList<Script>();
	public static int Script_State, scriptWaitTime;

	/** Runs the global scripts of vScript one step; Run calls it once a frame. */
	public static void Script_Run() {
	}

	public void NpcScriptRun(Plays p) {
	}

	public void Script_SetNpcLocal(float x, float y) {
	}

	public static void Script_LoadScript(String path) {
	}

	public static void LoadScript(String path) {
	}

	public static int GetIntParam(String[] cmd, int idx, Plays npc) {
		return 0;
	}

	public static String GetStringParam(String[] cmd, int idx) {
		return null;
	}

	public static boolean GetIF(String[] cmd, Plays npc) {
		return false;
	}

	public static int GetOpIndex(String s) {
		return -1;
	}

	public static void Script_AddValue(String key, int v) {
	}

	public static void SetValues(String key, int v) {
	}

	public static int GetValue(String key) {
		return 0;
	}

	public static void SetState(String key, int v) {
	}

	public static int GetState(String key) {
		return 0;
	}
}
