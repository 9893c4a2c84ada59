package lx.game;

import static lx.game.LevelTest.slayAll;
import static lx.game.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The special level kinds from the home screen's 挑战 hub: the boss trials, the tower, the mini
 * games, the server packs and the sweep, with the rules they rest on.
 */
public class LevelKindsTest {
	@BeforeClass
	public static void start() throws Exception {
		LevelTest.start();
	}

	@Before
	public void home() throws Exception {
		new LevelTest().home();
	}

	/** Home's 挑战, then a button of the hub. */
	static void hub(int x, int y, String tag) {
		tap(298, 268);
		assertTrue(menuOpen("fb"));
		tap(x, y);
		assertTrue(menuOpen(tag));
	}

	/** Clears the level on the field until its results show. */
	static void win() {
		waitFor(() -> {
			slayAll();
			return menuOpen("over");
		});
		frames(3);
	}

	@Test
	public void aBossTrialSpendsATryAndNoneLeftOffersTheRefill() throws Exception {
		GameLevels trial = GameLevels.listBOSS1.get(0);
		gl(() -> trial.openGameNum.SetValueTo(0));
		hub(210, 185, "fbb");
		tap(120, 200);
		assertEquals("进入次数不足!!", tapToast(590, 392));
		assertTrue(menuOpen("goto22"));
		gl(() -> Win.diamond.SetValueTo(30));
		tap(280, 292);
		assertEquals(Win.BossGameNumMax.GetValue(), trial.openGameNum.GetValue());
		assertEquals(0, Win.diamond.GetValue());
		int money = Win.money.GetValue();
		tap(120, 200);
		tap(590, 392);
		waitFor(() -> Win.state == 2 && GameLevels.currentGamelevel.typeDef == GameLevels.LEVEL_BOSS1);
		win();
		assertEquals(MapEvent.STATE_WIN, MapEvent.mapState);
		assertEquals(Win.BossGameNumMax.GetValue() - 1, trial.openGameNum.GetValue());
		assertTrue(trial.star > 0 && GameLevels.getStarNum(GameLevels.LEVEL_BOSS1) == trial.star);
		assertTrue(Win.money.GetValue() > money);
	}

	@Test
	public void aTowerFloorRaisesTheFloorAndTheRefreshStartsAgain() throws Exception {
		gl(() -> {
			GameLevels.levelStateNNN.SetValueTo(0);
			GameLevels.levelNNNCount.SetValueTo(1);
			for (GameLevels gl : GameLevels.listBOSS3) {
				gl.openGameNum.SetValueTo(0);
			}
		});
		int climbed = GameLevels.levelStateNNNSUMSAVEMAX.GetValue();
		hub(590, 185, "fbb");
		assertEquals("已到达最顶层! 请刷新!", tapToast(590, 392));
		// the day's refresh is free and opens every floor once
		tap(450, 392);
		assertEquals(0, GameLevels.levelNNNCount.GetValue());
		assertEquals(1, GameLevels.listBOSS3.get(9).openGameNum.GetValue());
		tap(590, 392);
		waitFor(() -> Win.state == 2 && GameLevels.currentGamelevel.typeDef == GameLevels.LEVEL_BOSS3);
		win();
		assertEquals(1, GameLevels.getLevelNNNState());
		assertEquals(climbed + 1, GameLevels.levelStateNNNSUMSAVEMAX.GetValue());
		assertEquals(0, GameLevels.listBOSS3.get(0).openGameNum.GetValue());
		// past the tower's top the floors are refused until a refresh
		gl(() -> {
			GameLevels.setLevelNNNMax(1);
			assertEquals(0, GameLevels.checkGameLevelOpen(GameLevels.LEVEL_BOSS3_WID, 1));
			assertEquals("已是最后一关!! 请刷新!", SoftMessage.msgList.get(SoftMessage.msgList.size() - 1).txt);
			GameLevels.setLevelNNNMax(10);
		});
	}

	@Test
	public void aMiniGameScoreGivesStarsAndRewards() throws Exception {
		GameLevels game = GameLevels.listMiniGame.get(0);
		gl(() -> game.openGameNum.SetValueTo(0));
		hub(210, 315, "mgame");
		tap(300, 120);
		assertEquals("完成消除步数!", GameLevels.getLevelObj());
		tap(660, 412);
		assertTrue(menuOpen("goto23"));
		gl(() -> Win.diamond.SetValueTo(20));
		tap(280, 292);
		assertEquals(Win.miniGameNumMax.GetValue(), game.openGameNum.GetValue());
		int money = Win.money.GetValue();
		tap(660, 412);
		waitFor(() -> Win.state == 2 && piece() != null);
		// a tapped block is one point (the finger may cover two)
		gl(() -> {
			Plays b = piece();
			Win.ins.PointerPressed((int) (b.mapx + Win.map.x), (int) (b.mapy - 28 + Win.map.y), 0, 0);
			Win.ins.PointerReleased((int) (b.mapx + Win.map.x), (int) (b.mapy - 28 + Win.map.y), 1, 0);
		});
		waitFor(() -> Win.miniGameScore.GetValue() >= 1);
		// at the end of its time the score is the result: 10-49 two stars, the score the reward percent
		gl(() -> {
			Win.miniGameScore.SetValueTo(12);
			GameLevels.gameLevelTime.setTime(0);
		});
		waitFor(() -> menuOpen("over"));
		frames(3);
		assertEquals(MapEvent.STATE_MGAME, MapEvent.mapState);
		assertEquals(2, GameLevels.starNum);
		assertEquals(money + 36, Win.money.GetValue()); // M300 at 12%
		assertEquals(Win.miniGameNumMax.GetValue() - 1, game.openGameNum.GetValue());
		assertEquals(95, Win.pow.GetValue());
		// a mini game cleared as a win (the result's and the sweep's GameLevels.contGameLevels) takes its stamina once
		gl(() -> GameLevels.contGameLevels(104, 0, 0, MapEvent.LEVELCOMPLETE_NOR_WIN));
		assertEquals(90, Win.pow.GetValue());
	}

	/** A piece of the mini game the player may tap. */
	static Plays piece() {
		for (Plays p : Win.vSprite) {
			if (p.scriptName.endsWith("/mgo.ms") && p.isTouch != 0) {
				return p;
			}
		}
		return null;
	}

	@Test
	public void theSweepPaysItsWins() throws Exception {
		GameLevels trial = GameLevels.listBOSS1.get(0);
		gl(() -> {
			trial.star = 0;
			trial.openGameNum.SetValueTo(5);
		});
		hub(210, 185, "fbb");
		tap(120, 200);
		tap(450, 392);
		assertTrue(menuOpen("sd"));
		assertEquals("未通关无法扫荡", tapToast(570, 352));
		assertEquals(0, Win.SDtime.timeTK);
		int money = Win.money.GetValue();
		gl(() -> {
			trial.star = 2;
			Win.vip.SetValueTo(3); // a second a win
		});
		tap(380, 352); // two wins
		assertEquals(2, Win.SDcount); // the count the panel shows, with its time, before the start
		tap(570, 352);
		waitFor(() -> Win.SDcount == 0 && Win.SDtime.timeTK == 0);
		gl(() -> Win.vip.SetValueTo(0));
		assertEquals(money + 2 * 480, Win.money.GetValue()); // M600 at 80% twice
		assertEquals(3, trial.openGameNum.GetValue());
		assertEquals(80, Win.pow.GetValue());
	}

	@Test
	public void aServerPackLevelLoadsAndPaysByItsStars() throws Exception {
		Welfare pack = new Welfare(); // as the server's reply would list it
		pack.id = 900;
		pack.name = "活动关卡";
		pack.levelInfo = "1,500,20,5,10"; // on map 1, whose script plays the selected level
		pack.boundsStr = "M300";
		gl(() -> Welfare.listServerPackList.add(pack));
		int money = Win.money.GetValue();
		hub(400, 315, "ser");
		tap(300, 150);
		tap(660, 412);
		waitFor(() -> Win.state == 2 && GameLevels.currentGamelevel.typeDef == GameLevels.LEVEL_SERVERLV);
		assertEquals(500, Win.mapLevelHpUP);
		gl(() -> GameLevels.gameLevelTime.setTime(30)); // 30 of 180 seconds left: one star
		win();
		int got = Win.money.GetValue() - money; // the pack's M300 at 50%, and maybe a coin picked up
		assertTrue(got >= 150 && got < 160);
		assertTrue(Welfare.isGetServerID(900));
		tap(400, 374);
		waitFor(() -> Win.state == 1);
		// a pack's level is played once
		gl(() -> Welfare.contWelfare(Welfare.TYPE_SERVER, 0));
		frames(3);
		assertEquals(1, Win.state);
		gl(() -> Welfare.listServerPackList.clear());
	}
}
