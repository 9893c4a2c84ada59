/*
 * Queues scripted NPC spawns for a map and, on each call to run(), releases them round by round,
 * then settles the outcome once. reset() clears the shared static state before a map's events are
 * added with addEvent. run() dispatches on mapType to runLevel or runPK. runLevel spawns the
 * current round's events when their delay and remaining-NPC conditions hold, advances the round
 * and screen, and ends with levelWin or levelLost. The PK paths pick a win or a loss, and every
 * ending goes through toOver, which stores mapState and loads the over script. levelComplete then
 * charges stamina and play counters, and grants rewards.
 */
package lx.game;

import com.jalnetor.game.JalneTorGame;

import java.util.ArrayList;

import lx.game.core.GameMain;
import lx.game.net.BroadcastServer;

public class MapEvent {
	public int mapNpcInitSleepTime = 120;

	/**
	 * Selects the runner used by run(): TYPE_LEVEL and TYPE_TIME use runLevel, and TYPE_PK uses
	 * runPK.
	 */
	public static int mapType;

	public static final int TYPE_LEVEL = 0;

	public static final int TYPE_PK = 1;

	public static final int TYPE_TIME = 2;

	/**
	 * Only read by setNetRanking, which requests a network ranking only when this equals
	 * GameLevels.LEVEL_NETPK.
	 */
	public static int mapTypeDef;

	/** 数量等于0是进行下回合 */
	public static int mapRoundNpcNum;

	/** 地图当前第几回合 */
	public static int mapRound;

	/** 地图当前第几屏 */
	public static int mapScreen;

	/**
	 * In PK modes the fight ends as soon as this drops to 1 or below.
	 */
	public static int mapRoleNum;

	/**
	 * Latch that lets the map end only once; it is set by the win path, the PK endings and
	 * levelLost, and it also suppresses the timeout check.
	 */
	public static boolean mapIsOK = false;

	/**
	 * Separate latch so the timeout ending (levelLost or pkTimeOver) fires at most once.
	 */
	public static boolean mapIsOKTime = false;

	/**
	 * Latch for runWIFIPK_C so a pending tmapState is handed to toOver only once.
	 */
	public static boolean tmapIsOK = false;

	/** 0;正常,1;败,2;赢,3:PK败,4:PK赢,5:小游戏结束 */
	public static final int STATE_NOR = 0;

	public static final int STATE_LOS = 1;

	public static final int STATE_WIN = 2;

	public static final int STATE_PKLOS = 3;

	public static final int STATE_PKWIN = 4;

	public static final int STATE_MGAME = 5;

	public static int mapState = STATE_NOR;

	/**
	 * Outcome waiting to be handled by runWIFIPK_C; any value other than STATE_NOR triggers the
	 * ending there.
	 */
	public static int tmapState = STATE_NOR;

	/** 1;败,2;赢,3:竞技场败,4:竞技场赢,5:小游戏结束 */
	public static final int LEVELCOMPLETE_NOR_LOS = 1;

	public static final int LEVELCOMPLETE_NOR_WIN = 2;

	public static final int LEVELCOMPLETE_ANREA_LOS = 3;

	public static final int LEVELCOMPLETE_ANREA_WIN = 4;
	
	public static final int LEVELCOMPLETE_MINIGAME_OVER = 5;
	
	/**
	 * Records the type passed to the last levelComplete call that did not take the server-level
	 * branch.
	 */
	public static int levelCompleteType;

	/**
	 * Pending spawn events; each is removed once spawned, so an empty list with no live NPCs means
	 * the level is won.
	 */
	public static ArrayList<MapEvent> list = new ArrayList<MapEvent>();

	/**
	 * Becomes SCREEN_MOVE when any current-round event has a nonzero way, so the next round
	 * advance scrolls one screen onward.
	 */
	public static int mapScreenOff = 0;

	public static final int SCREEN_NO = 0;

	public static final int SCREEN_MOVE = 1;

	int npcid;

	public static int ttimeOver;

	/**
	 * Spawn position, taken from addEvent's tx and ty.
	 */
	float nx, ny;

	int way;

	int round;

	/**
	 * Remaining delay, counted down by one on each runLevel call; timeMax keeps the starting
	 * value.
	 */
	int time;

	int timeMax;

	/**
	 * The event waits until mapRoundNpcNum is at most this value; 0 with no delay spawns at once.
	 */
	int dead;

	String event;

	/**
	 * 1 for events whose type letter is 'B'; used for the boss warning and by KillAllNpc.
	 */
	int npctype2;

	/**
	 * Script loaded by toOver to show the end of the map.
	 */
	public static final String OVER = "/over.ms";

	/**
	 * Must run before a map's events are added; it leaves mapType, mapRoundNpcNum and mapRoleNum
	 * unchanged.
	 */
	public static void reset() {
		GameTimes.isRNpcStart = false;
		mapRound = 0;
		list.clear();
		mapIsOK = false;
		mapIsOKTime = false;
		mapState = STATE_NOR;
		mapScreenOff = 0;
		mapScreen = 0;
		tmapIsOK = false;
		tmapState = STATE_NOR;
	}

	/**
	 * ntxt: 类型+npc编号, 方向, 回合, [延迟秒数], [剩余怪物数]
	 */
	public static void addEvent(int tx, int ty, String[] ntxt) {
		// The first field is a type letter followed by the NPC id, and missing optional fields
		// stay 0; for example {"B12","1","2","3","0"} gives id 12, way 1, round 2, time 180 and a
		// boss event.
		int npcid = Win.ToInt(ntxt[0].substring(1, ntxt[0].length()));
		int npcway = Win.ToInt(ntxt[1]);
		int npcround = Win.ToInt(ntxt[2]);
		int npctime = 0;
		int npcdead = 0;
		if (ntxt.length > 3) {
			// The delay is given in seconds and stored as 60 runLevel ticks per second.
			npctime = Win.ToInt(ntxt[3]) * 60;
		}
		if (ntxt.length > 4) {
			npcdead = Win.ToInt(ntxt[4]);
		}
		MapEvent ge = new MapEvent();
		ge.npcid = npcid;
		ge.nx = tx;
		ge.ny = ty;
		ge.way = npcway;
		ge.round = npcround;
		ge.time = npctime;
		ge.dead = npcdead;
		// timeMax keeps the original delay, so runLevel still treats the event as delayed after
		// time reaches 0.
		ge.timeMax = npctime;
		char type = ntxt[0].charAt(0);
		switch (type) {
		case 'B':
			ge.npctype2 = 1;
			break;

		default:
			break;
		}
		addEvent(ge);
	}

	public static void addEvent(MapEvent ge) {
		list.add(ge);
	}

	/**
	 * Does nothing on the drawing client or before GameTimes.isRNpcStart is set; TYPE_TIME levels
	 * run the level logic only for level IDs below 500.
	 */
	public static void run() {
		if (Win.isDrawClient()) {
			return;
		}
		if (!GameTimes.isRNpcStart) {
			return;
		}
		switch (mapType) {
		case TYPE_LEVEL:
			runLevel();
			break;
		case TYPE_PK:
			runPK();
			break;
		case TYPE_TIME:
			if (GameLevels.currentGamelevel.ID < 500) {
				runLevel();
			}
			break;
		default:
			break;
		}
		// While the map is locked for scrolling, the camera is confined to the current screen
		// padded by 100 on each side; for example, with mapScreen 1 and GameWidth 960 it spans 860
		// to 2020, with the eye 350 ahead of the role.
		if (Win.map.mapLockMove) {
			int offx = 100;
			int tx = mapScreen * Win.GameWidth - offx;
			int ex = (1 + mapScreen) * Win.GameWidth + offx;
			Win.map.moveMapEyeStartX(tx);
			Win.map.moveMapEyeEndX(ex);
			Win.map.setEye(Win.role.mapx + 350, Win.role.mapy,
					Win.role.speed);
			// Non-AI players (tp 0) that reach tx + 90 stop their automatic movement, so they
			// don't walk ahead of the scroll.
			for (Animation an : Win.vSprite) {
				if (an != null && an.tp == 0) {
					Plays p = (Plays) an;
					if (p.ctrlType != Plays.CTRL_AI) {
						if (p.mapx >= tx + 90) {
							p.AutoMoveStop();
						}
					}
				}
			}
			// Once the view has passed tx it snaps to exactly -tx and unlocks; in manual mode the
			// role's queued path is also dropped.
			if (Win.Abs(Win.map.x) > tx) {
				Win.map.x = -tx;
				Win.map.mapLockMove = false;
				if (TouchGameController.autoFight == TouchGameController.AUTOFIGHT_NO) {
					Plays p = Win.role;
					if (p.moveXYList != null) {
						p.moveXYList.clear();
					}
				}
			}
		}
	}

	/**
	 * Only events of the current round are considered; read_gq_num counts them, including those
	 * spawned during this pass.
	 */
	public static void runLevel() {
		int read_gq_num = 0;
		// After each removal, i-- keeps the loop on the element that moved into slot i.
		for (int i = 0; i < list.size(); i++) {
			MapEvent ge = list.get(i);
			if (mapRound == ge.round) {
				read_gq_num++;
			} else {
				continue;
			}
			if (mapScreenOff == SCREEN_NO) {
				if (ge.way != 0) {
					mapScreenOff = SCREEN_MOVE;
				}
			}
			// Delayed events count down and spawn once the delay is over and at most dead NPCs
			// remain; undelayed events with a dead threshold wait only for that count; all others
			// spawn at once.
			if (ge.timeMax > 0) {
				if (ge.time > 0) {
					ge.time--;
				}
				if (ge.time <= 0
						&& mapRoundNpcNum <= ge.dead) {
					Win.Script_AddNpc(ge);
					list.remove(i);
					i--;
				}
			} else {
				if (ge.dead != 0) {
					if (mapRoundNpcNum <= ge.dead) {
						Win.Script_AddNpc(ge);
						list.remove(i);
						i--;
					}
				} else {
					Win.Script_AddNpc(ge);
					list.remove(i);
					i--;
				}
			}
		}
		// The round advances only when no NPCs are alive and no events of this round were seen, so
		// a round that spawns something can advance no earlier than the next call. A round with no
		// events of its own is passed over one per call.
		if (list.size() > 0) {
			if (mapRoundNpcNum == 0 && read_gq_num == 0) {
				mapRound++;
				if (mapScreenOff == SCREEN_MOVE) {
					mapScreenOff = SCREEN_NO;
					mapScreen++;
					int offx = 100;
					int tx = mapScreen * Win.GameWidth - offx;
					int ex = (1 + mapScreen) * Win.GameWidth + offx;
					Win.map.moveMapEye(tx, ex);
					// If any event of the new round is a boss, a warning is raised when the screen
					// moves.
					boolean isAddBOSS = false;
					for (int i = 0; i < list.size(); i++) {
						MapEvent me = list.get(i);
						if (me.round == mapRound) {
							if (me.npctype2 == 1) {
								isAddBOSS = true;
								break;
							}
						}
					}
					if (isAddBOSS) {
						Win.AddAttackNum(3, 0, 0, 0, 0, 4, 0);
					}
				}
			}
		} else {
			// The level is won when the queue is empty, no NPCs remain and none were spawned in
			// this pass; mapIsOK keeps levelWin to a single call.
			if (mapRoundNpcNum == 0 && read_gq_num == 0) {
				if (!mapIsOK) {
					mapIsOK = true;
					levelWin();
				}
			}
		}
		// A timeout loses the level only if it has not already ended.
		if (!mapIsOK) {
			if (GameLevels.gameLevelTime.isOK) {
				if (!mapIsOKTime) {
					mapIsOKTime = true;
					levelLost();
				}
			}
		}
	}

	public static void runPK() {
		switch (GameLevels.currentGamelevel.typeDef) {
		case GameLevels.LEVEL_NETPK: {
			// The network PK ends when at most one role is left; otherwise, when the timer runs
			// out, hit points decide.
			if (mapRoleNum <= 1&&!mapIsOK) {
				GameLevels.gameLevelTime.stop = true;
				mapIsOK = true;
				pkOver();
			}
			if (!mapIsOK) {
				if (GameLevels.gameLevelTime.isOK) {
					if (!mapIsOKTime) {
						mapIsOKTime = true;
						pkTimeOver();
					}
				}
			}
		}
			break;
		case GameLevels.LEVEL_WIFIPK: {
			//WIFI PK判定
			runWIFIPK_C(true);
		}
			break;
		default:
			break;
		}

	}
	
	/**
	 * With isrun true, this decides the WIFI PK once by whether the local role is dead. Every call
	 * then hands a non-normal tmapState to toOver once, stops the client, resets the broadcast
	 * server and records the ranking mission.
	 */
	public static void runWIFIPK_C(boolean isrun) {
		if (isrun) {
			if (mapRoleNum <= 1&&!mapIsOK) {
				GameLevels.gameLevelTime.stop = true;
				mapIsOK = true;
				if (Win.role != null) {
					if (isrun) {
						if (Win.role.isDead) {
							mapState = STATE_PKLOS;
							tmapState = STATE_PKLOS;
						} else {
							mapState = STATE_PKWIN;
							tmapState = STATE_PKWIN;
						}
					} else {
						if (Win.role.isDead) {
							mapState = STATE_PKWIN;
							tmapState = STATE_PKWIN;
						} else {
							mapState = STATE_PKLOS;
							tmapState = STATE_PKLOS;
						}
					}
				}
			}
		}
		if (tmapState != STATE_NOR && !tmapIsOK) {
			tmapIsOK = true;
			mapIsOK = true;
			switch (tmapState) {
			case STATE_PKLOS:
				toOver(STATE_PKLOS);
				break;
			case STATE_PKWIN:
				toOver(STATE_PKWIN);
				break;

			default:
				break;
			}
			JalneTorGame.stopClient();
			BroadcastServer.reset();
			MissionDay.chick(MissionDay.TYPE_RANKING);
		}
	}

	public static void levelLost() {
		// the level is over: a hero's death must not be followed by a second end at the timeout
		mapIsOK = true;
		toOver(STATE_LOS);
	}

	/**
	 * Does nothing unless both the local role and the PK opponent exist; a dead local role loses
	 * (pkWin 1), otherwise it wins (pkWin 0) and a network ranking is requested.
	 */
	public static void pkOver() {
		if (Win.role != null && Win.pkrole != null) {
			if (Win.role.isDead) {
				Arena.showSetRanking(2);
				mapState = STATE_PKLOS;
				Win.pkWin = 1;
				int nextLevelB = Win.userLevelB + 1;
			} else {
				mapState = STATE_PKWIN;
				Win.pkWin = 0;
				setNetRanking();// 设置网络排名
			}
			MissionDay.chick(MissionDay.TYPE_RANKING);
			toOver(mapState);
		}
	}

	public static void setNetRanking() {
		if (mapTypeDef == GameLevels.LEVEL_NETPK) {
			JalneTorGame.ctrlNet(12);
		}
	}

	/**
	 * The side with more hit points wins; equal hit points count as a loss for the local role.
	 */
	public static void pkTimeOver() {
		if (Win.role != null && Win.pkrole != null) {
			if (Win.role.hp > Win.pkrole.hp) {
				mapState = STATE_PKWIN;
				Win.pkWin = 0;
				setNetRanking();
			} else {
				mapState = STATE_PKLOS;
			}
			MissionDay.chick(MissionDay.TYPE_RANKING);
			toOver(mapState);
		}
	}

	/**
	 * Stores the finish time, advances progress when this level is the current progress point, and
	 * keeps the best star count both on the stored level and on the current one.
	 */
	public static void levelWinNor() {
		int starNum = GameLevels.starNum;
		GameLevels.winTime = GameLevels.gameLevelTime.getCurTime();
		GameLevels.winTimeStr = GameLevels.gameLevelTime.getCurTimeStr();
		int cwid = GameLevels.getWIDstate();
		int clid = GameLevels.getLIDstate();
		if (GameLevels.currentGamelevel != null) {
			if (cwid == GameLevels.currentGamelevel.wordID
					&& clid == GameLevels.currentGamelevel.levelID) {
				GameLevels.setLevelNorState();
			}
			GameLevels gl = GameLevels
					.getGameLevels(GameLevels.currentGamelevel.ID);
			if (gl != null) {
				if (GameLevels.starNum > gl.star) {
					gl.star = (byte) GameLevels.starNum;
				}
				GameLevels.currentGamelevel.star = gl.star;
			}
		}

	}

	public static void levelWin() {
		levelWinNor();
		toOver(STATE_WIN);
	}

	/**
	 * Every ending goes through here: mapState holds the result that the over script will see.
	 */
	public static void toOver(int type) {
		mapState = type;
		Win.Script_LoadScript(OVER);
	}

	/**
	 * 通关结果
	 * 
	 * @param type
	 *            LEVELCOMPLETE_* 之一
	 * @param gl
	 * @param isShowMsg
	 */
	public static void levelComplete(int type, GameLevels gl, boolean isShowMsg) {
		// A server level won: the reward comes from its star-based amount, using the server's
		// bound text if one was sent, and the server level ID is recorded in both cases.
		if (gl.typeDef == GameLevels.LEVEL_SERVERLV&&type==LEVELCOMPLETE_NOR_WIN) {
			int cent = gl.getBoundsCentStar(GameLevels.starNum);
			if (cent > 0) {
				
				if (GameLevels.serverLevelBounds != null&&GameLevels.serverLevelBounds.length()>0) {
					gl.boundTxt = GameLevels.serverLevelBounds;
					if (GameLevels.currentGamelevel != null)
						GameLevels.currentGamelevel.boundTxt = GameLevels.serverLevelBounds;
				}
				gl.getBounds(cent, isShowMsg);
			} else {
				SoftMessage.AddMessage("未通关无奖励!");
			}
			Welfare.setGetServerLVID(GameLevels.serverLevelID);
		} else {
			GameMain.dy("通关=" + gl.ID);
			Menu.runRoleAI = 0;
			levelCompleteType = type;
			int usepow = 0;
			int usenum = 0;
			// For a playable mini game, stars come from its score: 0 gives 0, 1 to 9 gives 1, 10
			// to 49 gives 2, and 50 or more gives 3 (so 37 gives 2); a negative score leaves
			// starNum unchanged. Stamina is charged here, before any counter is touched.
			if (gl.typePlay!=-1) {
				int mgs = Win.miniGameScore.GetValue();
				if (mgs == 0) {
					GameLevels.starNum = 0;
				} else if (mgs> 0&&mgs < 10) {
					GameLevels.starNum = 1;
				} else if (mgs >= 10&&mgs <50) {
					GameLevels.starNum = 2;
				} else if (mgs >= 50) {
					GameLevels.starNum = 3;
				}
				levelWinNor();

				Win.miniGameMaxCount.SetValueTo(Win.miniGameMaxCountOld);
				usepow = gl.usePower;
				GameMain.dy("pow="+usepow);
				if (Win.pow.GetValue()<usepow) {
					SoftMessage.AddMessage("体力不足!");
					return;
				} 
				Win.pow.SetValue(-usepow);
			}
			
			// Activity marks are set before the cost checks, so they stay recorded even when a
			// later return skips the reward.
			switch (gl.typeDef) {
			case GameLevels.LEVEL_NOR:
				Welfare.setActiveOK(Welfare.ACTIVE_LEVEL_NOR);
				break;
			case GameLevels.LEVEL_MINIGAME:
				Welfare.setActiveOK(Welfare.ACTIVE_MINIGAME);
				break;
			case GameLevels.LEVEL_NETPK:
				Welfare.setActiveOK(Welfare.ACTIVE_ARENA);
				break;
			case GameLevels.LEVEL_BOSS1:
				Welfare.setActiveOK(Welfare.ACTIVE_LEVEL_BOSS);
				break;
			default:
				break;
			}

			switch (type) {
			case LEVELCOMPLETE_NOR_LOS:
				break;
			case LEVELCOMPLETE_NOR_WIN:
				// a mini game's (typePlay) stamina was taken above
				usepow = gl.typePlay == -1 ? gl.usePower : 0;
				if (Win.pow.GetValue()<usepow) {
					SoftMessage.AddMessage("体力不足!");
					return;
				} 
				
				// The boss, mini game and BOSS3 counters are checked in that order. Returning on
				// one leaves any counter before it already decremented; the stamina is taken after
				// them.
				GameLevels bossgl = GameLevels.getBOSSGame(gl.ID);
				if (bossgl != null) {
					usenum = bossgl.openGameNum.GetValue();
					if (usenum <= 0) {
						SoftMessage.AddMessage("次数不足!");
						return;
					} else {
						bossgl.openGameNum.SetValue(-1);
					}
				}
				GameLevels mgl = GameLevels.getMiniGame(gl.ID);
				if (mgl != null) {
					usenum = mgl.openGameNum.GetValue();
					if (usenum <= 0) {
						SoftMessage.AddMessage("次数不足!");
						return;
					} else {
						mgl.openGameNum.SetValue(-1);
					}
				}
				GameLevels hgl = GameLevels.getBOSS3Game(gl.ID);
				if (hgl != null) {
					usenum = hgl.openGameNum.GetValue();
					if (usenum <= 0) {
						SoftMessage.AddMessage("次数不足!");
						return;
					} else {
						hgl.openGameNum.SetValue(-1);
					}
					
					GameLevels.setLevelNNNState();
				}
				Win.pow.SetValue(-usepow);
				Achieve.missionOKCount++;
				break;
			// Both arena results use up one arena attempt; with none left it returns without any
			// reward.
			case LEVELCOMPLETE_ANREA_LOS:
			case LEVELCOMPLETE_ANREA_WIN:// 竞技场
				if (Win.arenaNum.GetValue() > 0) {
					Win.arenaNum.SetValue(-1);
				} else {
					return;
				}
				break;
			// A finished mini game uses up one of its play counts, or returns with a message when
			// none are left.
			case LEVELCOMPLETE_MINIGAME_OVER:
				GameLevels minigl = GameLevels.getMiniGame(gl.ID);
				if (minigl != null) {
					int num = minigl.openGameNum.GetValue();
					if (num > 0) {
						minigl.openGameNum.SetValue(-1);
					} else {
						SoftMessage.AddMessage("次数不足!");
						return;
					}
				}
				break;
			default:
				break;
			}
			// A normal loss gets nothing. Other results are rewarded when getLevelCent is
			// positive, and mini-game levels always count toward the normal-level daily mission.
			switch (type) {
			case LEVELCOMPLETE_NOR_LOS:
				break;
			case LEVELCOMPLETE_NOR_WIN:
			case LEVELCOMPLETE_ANREA_LOS:
			case LEVELCOMPLETE_ANREA_WIN:
			case LEVELCOMPLETE_MINIGAME_OVER:
				if (gl != null) {
					int cent = getLevelCent(type, gl);
					if (cent > 0) {
						gl.getBounds(cent, isShowMsg);
					} else {
						SoftMessage.AddMessage("未通关无奖励!");
					}
					if (gl.typePlay!=-1) {
						MissionDay.chick(MissionDay.TYPE_NORMALLEVEL, gl.wordID, gl.levelID);
					} else {
						switch (type) {
						case LEVELCOMPLETE_NOR_WIN:
							MissionDay.chick(MissionDay.TYPE_NORMALLEVEL, gl.wordID, gl.levelID);
							break;
						case LEVELCOMPLETE_ANREA_WIN:
							MissionDay.chick(MissionDay.TYPE_RANKING, gl.wordID, gl.levelID);
							break;
						case LEVELCOMPLETE_MINIGAME_OVER:
							MissionDay.chick(MissionDay.TYPE_MINIGAME, gl.wordID, gl.levelID);
							break;
						default:
							break;
						}
					}
				} else {
					GameMain.dy("无关卡数据!");
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Server levels always use the star-based amount, whatever the type. Otherwise: a win gives
	 * the level's star amount (fixed at 100 for ID 502), an arena loss gives 20 and an arena win
	 * 100. A mini game gives its score when miniGameSD is 0, 50 for 1, 200 for 2 and 0 for any
	 * other value.
	 */
	public static int getLevelCent(int type, GameLevels gl) {
		int cent = 0;
		if (gl.typeDef == GameLevels.LEVEL_SERVERLV) {
			cent = gl.getBoundsCentStar(GameLevels.starNum);
			return cent;
		}
		switch (type) {
		case LEVELCOMPLETE_NOR_WIN:
			if (gl.ID == 502) {
				cent = 100;
			} else {
				cent = gl.getBoundsCentStar();
			}
			break;
		case LEVELCOMPLETE_ANREA_LOS:
			cent = 20;
			break;
		case LEVELCOMPLETE_ANREA_WIN:// 竞技场
			cent = 100;
			break;
		case LEVELCOMPLETE_MINIGAME_OVER:
			switch (Win.miniGameSD.GetValue()) {
			case 0:
				cent = Win.miniGameScore.GetValue();
				break;
			case 1:
				cent = 50;
				break;
			case 2:
				cent = 200;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		return cent;
	}

	/**
	 * 没有BOSS事件时清空剩余事件
	 */
	public static void KillAllNpc() {
		// The loop stops at the first boss event, so bossnum is only ever 0 or 1; the queue is
		// cleared only when no boss event is left.
		int bossnum = 0;
		for (int i = 0; i < list.size(); i++) {
			MapEvent ge = list.get(i);
			if (ge.npctype2 == 1) {
				bossnum++;
				break;
			}
		}
		if (bossnum == 0) {
			list.clear();
		}
	}

}
