package lx.game;

import static lx.game.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

/**
 * The levels as a player meets them, on the game's own loop (headless, as fast as it runs): the
 * world map, a level's fights and waves, its results, and the rules they rest on.
 */
public class LevelTest {
	@BeforeClass
	public static void start() throws Exception {
		Play.start(0);
		waitFor(() -> Win.state == 1 && Win.homeMenu != null && GameTimes.gameDay != -1); // and the day counted, which refills a moment later
		tapFrames = 60;
	}

	/** Each test starts on the home screen with stamina and no diamonds. */
	@Before
	public void home() throws Exception {
		gl(() -> Win.Script_LoadScript("/tohome.ms"));
		waitFor(() -> Win.state == 1 && Menu.menuCmdList.size() == 1);
		gl(() -> {
			Win.pow.SetValueTo(100);
			Win.diamond.SetValueTo(0);
			Win.exp.SetValueTo(0);
			SoftMessage.msgList.clear();
		});
	}

	/** Home's 地图 button: the world map. */
	static void openMap() {
		tap(298, 158);
		assertTrue(menuOpen("mapw"));
	}

	/** The world map, then 开始: the selected (frontier) level starts. */
	static void enterFirstLevel() {
		gl(() -> GameLevels.levelStateNOR.SetValueTo(0));
		openMap();
		assertEquals(0, Win.selectLevelLID);
		tap(710, 392);
		waitFor(() -> Win.state == 2 && Win.role != null && MapEvent.mapRoundNpcNum > 0);
	}

	/** Every living enemy takes a blow it cannot survive from the hero, out of the hero's reach: no coin it drops is picked up. */
	static void slayAll() {
		gl(() -> {
			for (Plays p : new java.util.ArrayList<Plays>(Win.vSprite)) {
				if (p.npcType == Plays.TYPE_1 && !p.isDead) {
					p.mapx = Win.role.mapx + 300;
					Attack a = new Attack(0, Win.role);
					a.attackP = 100000;
					p.InitSuffer(a, new Point(p.mapx, p.mapy - 30), Win.role);
				}
			}
		});
	}

	/** Whether the sprite neither runs a script (an attack) nor is held by a blow. */
	static boolean free(Plays p) {
		return p.scriptState != Animation.Script_RUN && p.actState <= Plays.STATE_WALK;
	}

	static Plays enemy() {
		for (Plays p : Win.vSprite) {
			if (p.npcType == Plays.TYPE_1 && !p.isDead) {
				return p;
			}
		}
		return null;
	}

	@Test
	public void enterALevelFromTheWorldMap() throws Exception {
		enterFirstLevel();
		assertEquals(0, GameLevels.currentGamelevel.ID);
		assertEquals(0, Win.role.npcID);
		assertTrue(Win.touchGameP1.role == Win.role);
		assertTrue(Win.vSprite.contains(Win.role));
		assertEquals(2400, Win.map.mapWidthPx);
		assertEquals(1, MapData.mapAni.size());
		assertTrue(GameTimes.isRNpcStart);
		assertFalse(menuOpen("mapw"));
	}

	@Test
	public void theWorldMapOpensLevelsByProgressAndPaysStarRewards() throws Exception {
		gl(() -> {
			GameLevels.levelStateNOR.SetValueTo(1);
			for (int i = 0; i < 8; i++) {
				GameLevels.list.get(i).star = (byte) (i < 3 ? 3 : 0);
			}
			GameLevelsWorld.list.get(0).starGetState[0] = GameLevelsWorld.STATE_NO;
		});
		openMap();
		assertEquals(1, Win.selectLevelLID); // the frontier level
		assertEquals("关卡尚未开启!", tapToast(380, 205)); // 1-3
		assertEquals(1, Win.selectLevelLID);
		tap(240, 205); // 1-1
		assertEquals(0, Win.selectLevelLID);
		int money = Win.money.GetValue();
		tap(710, 446); // claim: 9 stars reach the first tier (8), M500
		assertEquals(money + 500, Win.money.GetValue());
		assertEquals(GameLevelsWorld.STATE_OK, GameLevelsWorld.list.get(0).starGetState[0]);
		tap(90, 150); // chapter 2: locked, no level of it is open
		assertEquals(1, Win.selectLevelWID);
		tap(710, 392);
		assertEquals(1, Win.state);
	}

	@Test
	public void aClearedLevelIsSweptFromTheWorldMap() throws Exception {
		gl(() -> {
			GameLevels.levelStateNOR.SetValueTo(1);
			GameLevels.list.get(0).star = 0;
			Win.vip.SetValueTo(1); // a second a round
		});
		openMap();
		tap(240, 205); // 1-1
		tap(710, 342); // 扫荡
		assertTrue(menuOpen("sd"));
		assertEquals("未通关无法扫荡", tapToast(570, 352));
		gl(() -> GameLevels.list.get(0).star = 3);
		int money = Win.money.GetValue();
		tap(380, 352); // two rounds
		tap(570, 352);
		waitFor(() -> Win.SDcount == 0 && Win.SDtime.timeTK == 0);
		gl(() -> Win.vip.SetValueTo(0));
		assertEquals(money + 2 * 100, Win.money.GetValue()); // M100 at three stars, twice
		assertEquals(90, Win.pow.GetValue());
	}

	@Test
	public void hitsTakeHP() throws Exception {
		enterFirstLevel();
		Plays npc = game(() -> {
			// the enemies stand still: none walks up and strikes the hero between the steps
			for (Plays p : Win.vSprite) {
				p.aiSleepTime = 1 << 30;
			}
			Plays p = enemy();
			p.mapx = Win.role.mapx + 40;
			p.mapy = Win.role.mapy;
			Win.role.dir_lr = 0;
			Win.role.SetDir(2);
			return p;
		});
		// the attack key, pressed whenever the hero stands free (a blow that landed before may hold him)
		waitFor(() -> {
			if (free(Win.role)) {
				Win.ins.KeyPressed(MCanvas.K_OK);
				Win.ins.KeyReleased(MCanvas.K_OK);
			}
			return npc.hp < npc.hpMax;
		});
		// the enemy strikes back through its script's section 15, once both stand free again
		int hp = game(() -> Win.role.hp);
		waitFor(() -> {
			if (free(Win.role) && free(npc)) {
				npc.hp = npc.hpMax;
				npc.mapx = Win.role.mapx + 40;
				npc.mapy = Win.role.mapy;
				npc.dir_lr = 1;
				npc.StartScript(15, true);
			}
			return Win.role.hp < hp;
		});
		// a mercenary skill (key 1, slot 4) sends a helper that strikes as well
		int npcHp = game(() -> npc.hp);
		gl(() -> {
			npc.mapx = Win.role.mapx + 150;
			npc.mapy = Win.role.mapy;
			Win.role.dir_lr = 0;
			Win.role.skillList.set(4, new Skill(4));
			Win.ins.KeyPressed(Keys.NUM_1);
			assertNotNull(Win.GetSprite(Skill.YBID));
		});
		waitFor(() -> npc.hp < npcHp);
		// a slain enemy drops a coin; walking onto it picks the money up
		int money = game(() -> Win.money.GetValue());
		slayAll();
		Praticle[] coin = new Praticle[1];
		waitFor(() -> {
			for (Plays p : Win.vSprite) {
				if (p instanceof Praticle && ((Praticle) p).type == 6 && ((Praticle) p).vAct) {
					coin[0] = (Praticle) p;
				}
			}
			return coin[0] != null;
		});
		gl(() -> {
			Win.role.mapx = coin[0].x;
			Win.role.mapy = coin[0].y + 10;
		});
		waitFor(() -> Win.money.GetValue() > money);
	}

	@Test
	public void anItemOnTheGroundWaitsForRoomInTheBag() throws Exception {
		enterFirstLevel();
		Praticle item = game(() -> {
			MapEvent.list.clear();
			Win.vSprite.removeIf(p -> p.npcType == Plays.TYPE_1); // no enemy moves the hero
			Win.vGoodsAllList.clear();
			for (int i = 0; i < Arm.ArmSizeMax; i++) {
				Arm.AddGoods(0);
			}
			// a dropped item: the coin's particle (as KillNpc drops it) with an item id, 钻石袋
			Praticle p = new Praticle("/sji", 0);
			p.type = 6;
			p.x = Win.role.mapx + 200;
			p.y = Win.role.mapy;
			p.Init(-1);
			p.armID = 5;
			Win.SpriteAdd(p);
			return p;
		});
		waitFor(() -> item.vAct);
		gl(() -> {
			Win.role.mapx = item.x;
			Win.role.mapy = item.y + 10;
		});
		frames(10);
		// the bag is full: the hero stands on it, it stays on the ground
		assertEquals(6, item.type);
		assertEquals(0, Arm.GetArmIdNum(5));
		gl(() -> Win.vGoodsAllList.remove(0));
		waitFor(() -> Arm.GetArmIdNum(5) == 1);
		gl(() -> Win.vGoodsAllList.clear());
	}

	@Test
	public void pauseFreezesAndTheBurstPromptSpendsPower() throws Exception {
		enterFirstLevel();
		tap(768, 28); // pause
		assertTrue(menuOpen("msg10"));
		float x = Win.role.mapx;
		gl(() -> Win.role.touchGame.kRIGHT = true);
		frames(5);
		assertEquals(x, Win.role.mapx, 0);
		gl(() -> Win.role.touchGame.kRIGHT = false);
		tap(280, 292); // resume
		assertFalse(menuOpen("msg10"));
		gl(() -> {
			Win.role.power = 100;
			MapEvent.list.clear();
			Win.vSprite.removeIf(p -> p.npcType == Plays.TYPE_1); // no enemy whose death fills the power again
		});
		tap(644, 344); // burst
		assertTrue(menuOpen("msg6"));
		tap(280, 292);
		assertEquals(0, Win.role.power);
		assertTrue(Win.role.IisPower());
	}

	@Test
	public void aSecondHeroInBattleFightsBesideAndSwitches() throws Exception {
		gl(() -> {
			RoleData rd = RoleData.roleDataList.get(1);
			rd.isActivation = rd.isWar = true;
		});
		enterFirstLevel();
		Plays hero0 = Win.role, hero1 = Win.transPlays;
		assertEquals(1, hero1.npcID);
		assertEquals(Plays.CTRL_AI, hero1.ctrlType);
		gl(() -> Win.ins.KeyPressed(Keys.E));
		assertTrue(Win.role == hero1 && Win.transPlays == hero0);
		assertEquals(Plays.CTRL_AI, hero0.ctrlType);
		assertTrue(Win.touchGameP1.role == hero1);
		gl(() -> RoleData.roleDataList.get(1).isWar = false);
	}

	@Test
	public void autoFightWalksUpAndAttacks() throws Exception {
		enterFirstLevel();
		Plays[] npc = new Plays[1];
		gl(() -> {
			npc[0] = enemy();
			npc[0].aiSleepTime = 10000;
			npc[0].mapx = Win.role.mapx + 300;
			npc[0].mapy = Win.role.mapy + 20;
			TouchGameController.autoFight = TouchGameController.AUTOFIGHT_YES;
			Win.role.ctrlType = Plays.CTRL_AI;
		});
		waitFor(() -> npc[0].hp < npc[0].hpMax);
		gl(() -> TouchGameController.autoFight = TouchGameController.AUTOFIGHT_NO);
	}

	@Test
	public void wavesEndWhenTheirEnemiesDieThenTheLevelIsWon() throws Exception {
		enterFirstLevel();
		assertEquals(0, MapEvent.mapRound);
		slayAll();
		waitFor(() -> MapEvent.mapRound == 1 && MapEvent.mapRoundNpcNum == 3 && enemy() != null);
		assertTrue(Win.map.mapLockXB >= 1700);
		slayAll();
		waitFor(() -> menuOpen("over"));
		assertEquals(MapEvent.STATE_WIN, MapEvent.mapState);
		assertEquals(1, GameLevels.getLevelNorState());
		assertTrue(Achieve.KillNpc >= 5);
	}

	@Test
	public void resultsPayTheRewardsTheStarsGive() throws Exception {
		enterFirstLevel();
		int money = Win.money.GetValue(), exp = Win.exp.GetValue();
		File save = new File(System.getProperty("game.save"));
		save.delete();
		gl(() -> {
			GameLevels.list.get(0).star = 0;
			// 100 of 180 seconds left: 2 stars
			GameLevels.gameLevelTime.setTime(100);
			MapEvent.list.clear();
		});
		// OK (J) comes right after the frame that opened the result: its first section still pays, once
		Runnable[] ok = new Runnable[1];
		ok[0] = () -> {
			if (!menuOpen("over")) {
				Gdx.app.postRunnable(ok[0]); // asked again after the next frame
				return;
			}
			Win.ins.KeyPressed(MCanvas.K_OK);
			Win.ins.KeyReleased(MCanvas.K_OK);
		};
		gl(() -> Gdx.app.postRunnable(ok[0])); // asked from before the level is won
		slayAll();
		waitFor(() -> menuOpen("over"));
		frames(3);
		assertEquals(2, GameLevels.starNum);
		assertEquals(money + 80, Win.money.GetValue()); // M100 at 80%
		assertEquals(exp + 40, Win.exp.GetValue());
		assertEquals(95, Win.pow.GetValue());
		tap(400, 374); // OK
		waitFor(() -> Win.state == 1 && menuOpen("home") && Win.vSprite.isEmpty());
		// the rewards are saved soon after (GameBounds.run)
		waitFor(() -> save.exists());
	}

	@Test
	public void theHerosDeathLosesTheLevel() throws Exception {
		enterFirstLevel();
		gl(() -> {
			Plays npc = enemy();
			Win.role.hp = 1;
			Win.role.InitSuffer(new Attack(0, npc), null, npc);
		});
		waitFor(() -> menuOpen("over"));
		assertEquals(MapEvent.STATE_LOS, MapEvent.mapState);
		assertEquals(100, Win.pow.GetValue());
		assertEquals(0, GameLevels.getLevelNorState());
	}

	@Test
	public void noStaminaIsRefusedWithARefill() throws Exception {
		gl(() -> Win.pow.SetValueTo(2));
		openMap();
		assertEquals("体力不足!!", tapToast(710, 392));
		assertEquals(1, Win.state);
		assertTrue(menuOpen("goto24"));
		// the refill costs 20 diamonds: without them the top-up offer (GameToMsg 11) comes
		tap(280, 292);
		assertTrue(menuOpen("msg11"));
		assertEquals(2, Win.pow.GetValue());
		gl(() -> {
			Win.diamond.SetValueTo(25);
			Win.Script_LoadScript("/goto24.ms");
		});
		frames(3);
		tap(280, 292);
		assertEquals(100, Win.pow.GetValue());
		assertEquals(5, Win.diamond.GetValue());
	}

	@Test
	public void entryChecksAndStarsByTime() throws Exception {
		gl(() -> {
			Win.level.SetValueTo(0);
			assertEquals(0, GameLevels.checkGameLevelOpen(1, 0)); // 2-1 needs level 3
			assertEquals("未达到进入等级!!", SoftMessage.msgList.get(SoftMessage.msgList.size() - 1).txt);
			Win.level.SetValueTo(2);
			assertEquals(1, GameLevels.checkGameLevelOpen(1, 0));
			GameLevels gl = GameLevels.getGameLevels(0, 1);
			gl.useRoleAttack = Win.role.warAttackSum + 1;
			assertEquals(0, GameLevels.checkGameLevelOpen(0, 1));
			gl.useRoleAttack = 0;
			Win.level.SetValueTo(0);

			// stars from the seconds left of 180: more than 120 three, more than 60 two, else one,
			// none once the time is out
			GameTimes.isRNpcStart = true;
			GameLevels.setLevelDataWord(0, 0);
			GameLevels.startLevelTime(GameLevels.currentGamelevel);
			int[][] leftStars = { { 150, 3 }, { 100, 2 }, { 30, 1 }, { 0, 0 } };
			for (int[] ls : leftStars) {
				GameLevels.gameLevelTime.setTime(ls[0]);
				GameLevels.levelTimeUpdate();
				assertEquals(ls[0] + "s", ls[1], GameLevels.starNum);
			}
			GameTimes.isRNpcStart = false;
		});
		assertNotNull(GameLevels.currentGamelevel);
	}
}
