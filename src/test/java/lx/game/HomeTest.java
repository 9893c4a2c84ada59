/*
 * Runs the game once, headless, from bin/'s data, with a 1/60 step, and waits until it reaches the
 * home screen (Win.state 1) with the day counted before any test starts. The tests then check the
 * loaded tables, the profile's rename and avatar picker, a save and load round trip, and the exit
 * prompt, by touches and by blocks run on the game. Every test shares the one game and its static
 * Win state, so a value one test leaves stays for the next.
 */
package lx.game;

import static lx.game.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.jalnetor.game.JalneTorGame;

/** The game's data from bin/: start, home screen, profile, save and the exit prompt, headless. */
public class HomeTest {
	@BeforeClass
	public static void start() throws Exception {
		Play.start(1 / 60f);
		waitFor(() -> Win.state == 1 && GameTimes.gameDay != -1); // and the day counted, which refills a moment later
	}

	@Test
	public void startReachesHomeWithTablesLoaded() throws Exception {
		gl(() -> {
			assertEquals(1, Win.state);
			assertEquals(1, Menu.menuCmdList.size());
			assertEquals("home", Win.homeMenu.defMenuTag);
			assertEquals(11, RoleData.roleDataList.size());
			assertEquals("剑士", Win.role.npcName);
			assertEquals(16, GameLevels.list.size());
			// Lower bounds only: the tables may hold more rows than these.
			assertTrue(Attack.data.row >= 20 && ExcepState.data.row >= 13 && GameCreateName.data.row >= 122);
			assertFalse(LoadTxt.rankingTxtList.isEmpty());
			assertNotNull(Arm.GameArm.GetModule(240));
			assertEquals(13, Win.userID.length());
			// The ID has exactly 13 characters, and the avatar lies in 162 to 240, both ends
			// included.
			assertTrue(Win.userName.length() > 0 && Win.userIcon >= 162 && Win.userIcon <= 240);
		});
		// a tab of touchui frame 4 switches the home page, the current one opens its first screen
		tap(170, 448);
		// After the tap, the second home page has both its position and its frame set to 2.
		assertEquals(2, (int) Win.homeMenu.play.objx);
		assertEquals(2, Win.homeMenu.play.DrawID);
	}

	@Test
	public void renameFromTheProfile() throws Exception {
		Win.isPrint = true;
		tap(150, 18);
		assertEquals("user", top());
		String old = Win.userName;
		// An empty answer leaves the old name in place.
		answer = "";
		tap(200, 330);
		assertEquals(old, Win.userName);
		answer = "新的名字";
		tap(200, 330);
		assertEquals("新的名字", Win.userName);
		// 29 characters in. The expected name shows "GM" as "**" and the hyphen as "_", then stops
		// after 20 characters (3 plus a to q), with the 含敏感字 toast.
		answer = "GM-abcdefghijklmnopqrstuvwxyz";
		tap(200, 330);
		assertEquals("**_abcdefghijklmnopq", Win.userName);
		assertTrue(toast("含敏感字!"));
		// the avatar picker: the fourth cell of the second row
		tap(335, 332);
		tap(433, 200);
		assertEquals(174, Win.userIcon);
		tap(590, 332);
		assertEquals("home", top());
	}

	@Test
	public void saveThenLoadGivesTheSameValues() throws Exception {
		gl(() -> {
			Win.money.SetValueTo(1234);
			Win.diamond.SetValueTo(56);
			Win.userName = "存档者";
			Win.userIcon = 200;
			MissionDay.initMissionDay(0);
			MissionDay.missionDayList.get(1).state = 2;
			RoleData.roleDataList.get(3).isActivation = true;
			Mission.SetMissionState(1, Mission.MISSION_OK);
			Mission.SetMissionValue(1, 3);
			Ranking.getRankBounds.SetValueTo(1); // the day's ranking reward claimed
			Arm.AddGoods(24, 5); // one stack of five cards
			// Once saved, the fields are cleared so that Load has to bring the saved values back.
			Win.ins.Save();
			Win.money.SetValueTo(0);
			Win.userName = "";
			MissionDay.reset();
			RoleData.roleDataList.get(3).isActivation = false;
			Mission.SetMissionState(1, 0);
			Mission.SetMissionValue(1, 0);
			Ranking.getRankBounds.SetValueTo(0);
			assertTrue(Win.Load());
			assertEquals(1234, Win.money.GetValue());
			assertEquals(56, Win.diamond.GetValue());
			assertEquals("存档者", Win.userName);
			assertEquals(200, Win.userIcon);
			// The reloaded day missions fill the list to MISSION_MAX again.
			assertEquals(MissionDay.MISSION_MAX, MissionDay.missionDayList.size());
			assertEquals(2, MissionDay.missionDayList.get(1).state);
			assertTrue(RoleData.roleDataList.get(3).isActivation);
			assertEquals(Mission.MISSION_OK, Mission.GetMissionState(1));
			assertEquals(3, Mission.GetMissionValue(1));
			assertEquals(1, Ranking.getRankBounds.GetValue());
			assertEquals(5, Arm.GetArmIdNum(24));
		});
	}

	@Test
	public void exitPromptInALevel() throws Exception {
		// Outside a level, the exit call opens no prompt and home stays on top.
		gl(() -> JalneTorGame.exitGameMsg());
		frames(3);
		assertEquals("home", top());
		// BACK/Escape while a level runs (state 2)
		gl(() -> {
			// Win.state is 2 only for the call, so the prompt is the in-level one and the state is
			// 1 again afterwards.
			Win.state = 2;
			JalneTorGame.exitGameMsg();
			Win.state = 1;
		});
		frames(3);
		assertEquals("msg5", top());
		// Index 1 is the prompt above home, shown with frame 1.
		assertEquals(1, Menu.menuCmdList.get(1).play.DrawID);
		// cancel: the prompt goes
		tap(520, 292);
		assertEquals("home", top());
	}
}
