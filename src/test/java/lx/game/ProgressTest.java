package lx.game;

import static lx.game.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Missions, daily missions, achievements, welfare and the daily refills, played headless from the home screen. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProgressTest {
	@BeforeClass
	public static void start() throws Exception {
		Play.start(1 / 60f);
		waitFor(() -> Win.state == 1 && GameTimes.gameDay != -1); // and the day counted, which refills a moment later
		tapFrames = 20;
		// every roll takes its lowest value: daily missions on level 1-1 (the mini-game ones need the
		// level rows 503-509), the same on every run
		gl(() -> {
			MCanvas.rnd = new Random() {
				public int nextInt(int bound) {
					return 0;
				}
			};
			MissionDay.initMissionDay(0);
		});
	}

	@Test
	public void dailyMissionsAcceptGoCompleteClaimAndRefill() throws Exception {
		// the first day of a new player filled the list and the accepts
		assertEquals(3, MissionDay.missionDayList.size());
		assertEquals(10, MissionDay.missionNum.GetValue());
		tap(428, 158);
		assertEquals("missionday", top());
		MissionDay md = MissionDay.missionDayList.get(0);
		tap(515, 127); // READ -> GET, one accept used
		assertEquals(MissionDay.STATE_GET, md.state);
		assertEquals(9, MissionDay.missionNum.GetValue());
		gl(() -> MissionDay.chick(MissionDay.TYPE_NORMALLEVEL, 0, 0)); // level 1-1 cleared
		assertEquals(MissionDay.STATE_OK, md.state);
		int money = Win.money.GetValue() + md.boundsMoney.GetValue();
		tap(515, 127); // claim: paid once, the slot re-rolled
		assertEquals(money, Win.money.GetValue());
		assertEquals(MissionDay.STATE_READ, md.state);
		assertTrue(Welfare.getActiveOK(Welfare.ACTIVE_MISSION));
		// a scroll (item 171, which does not stack: two are two bag entries, as a pack's A171+2 gives
		// them) completes an accepted mission: one of the two is used
		gl(() -> new GameBounds("A171+2").addToPlayBounds());
		tap(515, 127); // READ -> GET
		tap(515, 127); // GET -> OK with a scroll
		assertEquals(MissionDay.STATE_OK, md.state);
		assertEquals(1, Arm.GetArmIdNum(171));
		tap(515, 127); // claimed, the slot re-rolled
		// no accepts left: the refill offer, paid with diamonds
		gl(() -> MissionDay.missionNum.SetValueTo(0));
		Win.diamond.SetValueTo(25);
		tap(515, 127);
		assertTrue(toast("任务数量不足!"));
		assertEquals("goto21", top());
		tap(280, 292);
		assertEquals(5, Win.diamond.GetValue());
		assertEquals(10, MissionDay.missionNum.GetValue());
		// "前往" on an accepted mission opens its screen (the level select) over a new home screen
		tap(515, 127);
		tap(350, 92);
		assertEquals("home", Menu.menuCmdList.get(0).defMenuTag);
		assertTrue(Menu.menuCmdList.size() == 1 || top().equals("mapw"));
		frames(20);
		if (top().equals("mapw")) {
			tap(730, 28); // its back button
		}
	}

	@Test
	public void storyMissionTakenKilledClaimedAndSaved() throws Exception {
		tap(558, 158);
		assertEquals("mission", top());
		tap(210, 340); // accept mission 0
		assertEquals(Mission.MISSION_NO, Mission.GetMissionState(0));
		int target = Mission.data.GetValue(0, 2);
		tap(400, 340); // not done yet: nothing paid
		assertEquals(Mission.MISSION_NO, Mission.GetMissionState(0));
		gl(() -> {
			for (int i = 0; i < 5; i++) {
				Plays p = new Plays();
				p.npcID = target;
				p.npcType = Plays.TYPE_1;
				Win.ins.KillNpc(p);
				Win.ins.KillNpc(p); // a sprite dies once
			}
		});
		assertEquals(5, Mission.GetMissionValue(0));
		assertEquals(Mission.MISSION_OK, Mission.GetMissionState(0));
		assertTrue(Achieve.KillNpc >= 5);
		// the state and the taken mission survive a save and a load
		gl(() -> {
			Win.ins.Save();
			Win.SetValues("M0", 0);
			Mission.vMission.clear();
			Win.Load();
		});
		assertEquals(Mission.MISSION_OK, Mission.GetMissionState(0));
		assertEquals(1, Mission.vMission.size());
		int money = Win.money.GetValue() + Mission.data.GetValue(0, 8);
		gl(() -> Win.expMax.SetValueTo(10000)); // no level up takes the exp meanwhile
		int exp = Win.exp.GetValue() + 50, skill = Win.skillExp.GetValue() + 1; // its exp and skill point
		tap(400, 340); // claim: paid, the mission over, the next one of the group comes
		assertEquals(money, Win.money.GetValue());
		assertEquals(exp, Win.exp.GetValue());
		assertEquals(skill, Win.skillExp.GetValue());
		assertEquals(Mission.MISSION_END, Mission.GetMissionState(0));
		assertEquals(1, Mission.GetNextMissionID(0));
		tap(400, 340);
		assertEquals(money, Win.money.GetValue());
		tap(605, 110);
	}

	@Test
	public void achievementReachedOnceClaimedOnce() throws Exception {
		gl(() -> {
			((Achieve) Achieve.achieveList.get(1)).state = Achieve.ACHIEVE_WAIT;
			Achieve.KillNpc = 50;
			Win.money.SetValueTo(0);
			Win.expMax.SetValueTo(10000); // no level up takes the exp meanwhile
		});
		frames(2);
		assertEquals(Achieve.ACHIEVE_OK, Achieve.IsAchieveOK(1));
		assertTrue(toast("完成成就:{1" + Achieve.data.GetString(0, 1) + "}"));
		tap(688, 158);
		assertEquals("ach", top());
		int ach = Win.achNum, exp = Win.exp.GetValue();
		tap(545, 177); // the second row: 50 enemies slain pays M300, 100 exp and an achievement point
		assertEquals(Achieve.ACHIEVE_FINAL, Achieve.IsAchieveOK(1));
		assertEquals(300, Win.money.GetValue());
		assertEquals(exp + 100, Win.exp.GetValue());
		assertEquals(ach + 1, Win.achNum);
		tap(545, 177);
		assertEquals(300, Win.money.GetValue());
		tap(400, 240); // closes "已领取过了!"
		tap(645, 60);
	}

	@Test
	public void welfareClaimPaysOnceAndShowsClaimed() throws Exception {
		tap(510, 448); // the 福利 tab of the home screen
		tap(298, 158);
		assertEquals("welfare", top());
		Welfare day1 = Welfare.list7Day.get(0);
		assertEquals(Welfare.WELFARE_OK, day1.state);
		assertEquals(Welfare.WELFARE_WAIT, Welfare.list7Day.get(GameTimes.gameDayNum).state);
		int money = Win.money.GetValue();
		tap(80, 272);
		assertEquals(Welfare.WELFARE_FINAL, day1.state);
		assertEquals(money + 500, Win.money.GetValue());
		tap(80, 272);
		assertEquals(money + 500, Win.money.GetValue());
		// the 7-day grid (one row of 7 cells, 7 rows long) dragged up past its days, then held still:
		// the cells past the list draw empty, and the screen, drawn once a frame, counts one still frame a frame
		Menu w = menu("welfare");
		int[] t0 = game(() -> {
			Win.ins.PointerPressed(300, 250, 0, 0);
			for (int y = 230; y >= 10; y -= 20) {
				Win.ins.PointerDragged(300, y, 2, 0);
			}
			return new int[] { Win.gameTime, w.pTime };
		});
		frames(5);
		gl(() -> {
			assertEquals(Win.gameTime - t0[0] - 1, w.pTime);
			Win.ins.PointerReleased(300, 10, 1, 0);
		});
		frames(2);
		tap(175, 47); // the sign-in page
		assertEquals(2, Menu.menuCmdList.get(Menu.menuCmdList.size() - 1).play.DrawID);
		tap(80, 125);
		assertEquals(Welfare.WELFARE_FINAL, Welfare.listXDay.get(0).state);
		tap(725, 47);
		tap(58, 448);
	}

	@Test
	public void newDayRefillsAndStaminaComesBack() throws Exception {
		int day = GameTimes.gameDayNum, today = (int) GameTimes.getCurrDay() + 1; // the server is a day ahead
		gl(() -> {
			Win.arenaNum.SetValueTo(0);
			MissionDay.missionNum.SetValueTo(0);
			Win.pow.SetValueTo(10);
			Welfare.setActiveOK(Welfare.ACTIVE_SKILL);
			GameTimes.gameDay = today - 1; // the save was written yesterday
			Win.ServerDay = today;
		});
		frames(31); // Welfare.run follows the server's day
		gl(() -> {
			assertEquals(day + 1, GameTimes.gameDayNum);
			assertEquals(Win.arenaNumMax.GetValue(), Win.arenaNum.GetValue());
			assertEquals(10, MissionDay.missionNum.GetValue());
			assertEquals(Win.powMax.GetValue(), Win.pow.GetValue());
			assertTrue(!Welfare.getActiveOK(Welfare.ACTIVE_SKILL));
			// a restart on the same day refills nothing: the start (150, the local day), then the server's day
			Win.arenaNum.SetValueTo(0);
			Win.ServerDay = -1;
			Win.ins.NpcScriptRun(script("150"));
			Win.ServerDay = today;
		});
		frames(31);
		gl(() -> {
			assertEquals(day + 1, GameTimes.gameDayNum);
			assertEquals(0, Win.arenaNum.GetValue());
			// stamina: one point a serverValueAutoAddPowerTime of play, and for the time away
			int t = ServerValue.serverValueAutoAddPowerTime;
			Win.pow.SetValueTo(10);
			GameTimes.gamePlayCurrTime = 7 * t;
			GameTimes.runTimePow();
			GameTimes.runTimePow();
			assertEquals(11, Win.pow.GetValue());
			GameTimes.isAddOverPow = false;
			GameTimes.gamePlayOverTime = 3 * t + 1;
			GameTimes.getTimeOverPow();
			assertEquals(14, Win.pow.GetValue());
			Win.arenaNum.SetValueTo(5);
		});
		// a paid refill charges tmp2 diamonds; without them nothing changes
		gl(() -> {
			Win.pow.SetValueTo(0);
			Win.diamond.SetValueTo(3);
			Win.tmp2 = 5;
			GameSYSCount.resetType(GameSYSCount.TYPE_RESET_POWER);
			assertEquals(0, Win.pow.GetValue());
			Win.diamond.SetValueTo(5);
			GameSYSCount.resetType(GameSYSCount.TYPE_RESET_POWER);
			assertEquals(0, Win.diamond.GetValue());
			assertEquals(Win.powMax.GetValue(), Win.pow.GetValue());
		});
		frames(5);
		Menu.DelMenuID(-2);
	}

	/** A global script of the given lines, run as Win.Script_Run runs one. */
	static Plays script(String... lines) {
		Plays p = new Plays();
		p.scriptList = new Script(lines);
		p.StartScript(-1, true);
		return p;
	}
}
