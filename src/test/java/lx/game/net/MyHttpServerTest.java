package lx.game.net;

import static lx.game.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnetor.game.JalneTorGame;
import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import lx.game.GameTimes;
import lx.game.Arena;
import lx.game.Attack;
import lx.game.ColorFont;
import lx.game.MapEvent;
import lx.game.Menu;
import lx.game.Play;
import lx.game.Point;
import lx.game.Ranking;
import lx.game.RoleData;
import lx.game.SMS;
import lx.game.Script;
import lx.game.ServerValue;
import lx.game.SoftMessage;
import lx.game.Welfare;
import lx.game.Win;
import lx.game.ui.GameTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The game's HTTP jobs as a player reaches them: the whole game runs headless and its screens are
 * tapped; its own client and poll thread talk to the stand-in server, started for each test on a
 * free port.
 */
public class MyHttpServerTest {
	HttpServer server;

	@BeforeClass
	public static void startGame() throws Exception {
		Play.start(1 / 60f); // the game's pace: toasts stay a second
		waitFor(() -> Win.state == 1 && Win.homeMenu != null && GameTimes.gameDay != -1); // and the day counted, which refills a moment later
		tapFrames = 40;
	}

	/** Each test starts on the home screen, against a new server. */
	@Before
	public void startServer() throws Exception {
		server = GameServer.start(0);
		pointAt(server);
		gl(() -> {
			Win.Script_LoadScript("/tohome.ms");
			Ranking.listLevel.clear();
			Arena.list.clear();
			Arena.listPkSave.clear();
		});
		waitFor(() -> Win.state == 1 && Menu.menuCmdList.size() == 1);
		gl(() -> SoftMessage.msgList.clear());
	}

	static void pointAt(HttpServer s) {
		System.setProperty("game.server", "http://127.0.0.1:" + s.getAddress().getPort() + "/");
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Makes a player the current one, with the attack of the hero that the upload reads, and the level
	 * (as the top bar shows it) that a level up gives: the exp that the level before needs, which the
	 * day's count (Welfare.run, every 30 frames while a server answers) resets expMax to.
	 */
	static void player(String id, String name, int attack, int level) throws Exception {
		gl(() -> {
			Win.userID = id;
			Win.userName = name;
			RoleData.GetRoleData().baseAttack = attack;
			Win.level.SetValueTo(level - 2);
			Win.exp.SetValueTo(Win.GetNextLevelExp(level - 2));
			Win.expMax.SetValueTo(Win.GetNextLevelExp(level - 2));
		});
		waitFor(() -> Win.level.GetValue() == level - 1);
	}

	static final int ARENA = 298, RANKING = 428;

	@Test
	public void theRankingScreenListsTheUploadedPlayersInOrderAndPaysItsRewardOnce() throws Exception {
		System.setProperty("serverValueHCYBNUM", "7");
		player("1001", "甲", 100, 3);
		tap(623, 449); // home's 竞技 tab
		tap(RANKING, 156); // opened: uploads, then asks for the arena and the power rankings
		tap(659, 412); // 返回
		player("1002", "乙", 300, 9);
		tap(RANKING, 156);
		waitFor(() -> Ranking.listLevel.size() == 2 && "乙".equals(Ranking.listLevel.get(0).name));
		assertEquals(400 + 18, Ranking.listLevel.get(0).attackSum - Ranking.listLevel.get(1).attackSum); // 2 x attack, and a tenth of the HP of 6 more levels (30 a level)
		assertEquals("甲", Ranking.listLevel.get(1).name);
		assertEquals(1, Ranking.listLevel.get(1).oder);
		assertEquals(0, Win.userLevelA);
		assertEquals(1, Win.userLevelB); // second in the arena, joined second
		assertEquals(LocalDate.now().getDayOfMonth(), Win.ServerDay);
		assertEquals(7, ServerValue.serverValueHCYBNUM);
		System.clearProperty("serverValueHCYBNUM");
		ServerValue.serverValueHCYBNUM = 5;
		tap(270, 38); // the level tab
		waitFor(() -> "2".equals(Win.rankType) && "乙".equals(Ranking.listLevel.get(0).name) && Win.userLevelC == 0);
		// the reward of arena rank 2 (row 前三名: 8000 + 500, 80 + 5), once a day
		gl(() -> {
			Win.money.SetValueTo(0);
			Win.diamond.SetValueTo(0);
			Ranking.resetGetRankBounds();
		});
		tap(659, 301);
		tap(659, 301);
		assertEquals(8500, Win.money.GetValue());
		assertEquals(85, Win.diamond.GetValue());
	}

	@Test
	public void theStartUploadsTheSavedHero() throws Exception {
		player("1003", "丙", 100, 10);
		gl(() -> Win.ins.Save());
		player("1003", "丙", 100, 2); // the heroes' stats before the save is read
		// the start, from where it reads the save on
		List<String> start = Files.readAllLines(Paths.get("bin/script/start.ms"));
		gl(() -> Win.vScript.add(new Script(start.subList(start.indexOf("050"), start.size()).toArray(new String[0]))));
		waitFor(() -> Win.level.GetValue() == 9 && Win.vScript.isEmpty());
		frames(2); // the saved hero's stats, as the game computes them
		String hp = game(() -> "&hpMax=" + RoleData.GetRoleData().warHpMax.GetValue() + "&");
		String power = game(() -> "&attackSum=" + RoleData.GetRoleData().warAttackSum.GetValue() + "&");
		String sent = "";
		for (long end = System.currentTimeMillis() + 60000; !sent.contains(hp) || !sent.contains(power); Thread.sleep(50)) {
			assertTrue(hp + power + " in " + sent, System.currentTimeMillis() < end);
			sent = MyHttpServer.post(3, 0, "idx=1003&rankType=0");
		}
	}

	@Test
	public void aChatLinePostedByOneShowsInTheOthersChatBox() throws Exception {
		player("1001", "甲", 100, 2);
		tap(736, 449); // the 聊天 tab
		tap(298, 156);
		answer = "大家好";
		tap(160, 412); // 发送
		toast("信息已发送!");
		gl(() -> {
			SMS.actionId = "1";
			SMS.SMSdouble = 0;
			SMS.SMSdoubleGet = 50;
			SMS.SetSendStr(); // a purchase's announcement
		});
		// posted after its delay, before the other game's line: the reply to it fills the box
		waitFor(() -> chat().equals("甲:大家好Good news:甲Bought50Diamond!"));
		tap(640, 412); // 返回
		MyHttpServer.post(1, 1, "idx=1002&txt=你好&name=乙&dtype=1&server=" + Win.userServer); // another game's line
		tap(298, 156); // the chat again: its box, kept by the menu item, fetches at once
		int t = Win.gameTime + 300;
		waitFor(() -> chat().endsWith("乙:你好") || Win.gameTime > t);
		assertEquals("甲:大家好Good news:甲Bought50Diamond!乙:你好", game(() -> chat()));
	}

	/** The chat box's text, its lines joined. */
	@SuppressWarnings("unchecked")
	static String chat() {
		try {
			Field f = GameTextArea.class.getDeclaredField("list");
			f.setAccessible(true);
			List<ColorFont> l = (List<ColorFont>) f.get(GameTextArea.ins);
			return l.size() == 1 ? String.join("", l.get(0).infoStr) : l.toString();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void anArenaWinMovesThePlayerUpTheRanking() throws Exception {
		player("1001", "甲", 100, 2);
		tap(623, 449); // home's 竞技 tab
		tap(ARENA, 156); // opened: uploads, asks for the opponents
		tap(734, 400); // 返回
		player("1002", "乙", 50, 2);
		tap(ARENA, 156);
		waitFor(() -> Arena.list.size() == 1 && Win.userLevelB == 1);
		assertEquals("甲", Arena.list.get(0).name);
		assertEquals(0, Arena.list.get(0).ranking);
		gl(() -> {
			Win.money.SetValueTo(0);
			Win.arenaNum.SetValueTo(5);
		});
		tap(88, 156); // the opponent
		tap(260, 402); // 挑战
		waitFor(() -> Win.state == 2 && Win.pkrole != null && "甲".equals(Win.pkrole.npcName));
		gl(() -> { // a blow the opponent cannot survive
			Attack a = new Attack(0, Win.role);
			a.attackP = 100000;
			Win.pkrole.InitSuffer(a, new Point(Win.pkrole.mapx, Win.pkrole.mapy - 30), Win.role);
		});
		toast("挑战成功! 排行升至第1名");
		assertEquals(0, Win.userLevelB);
		waitFor(() -> Win.arenaNum.GetValue() == 4);
		assertEquals("乙 战胜 甲 排行升至第1名", Arena.listPkSave.get(Arena.listPkSave.size() - 1).okTxt);
		assertEquals(200, Win.money.GetValue()); // the arena level's M200 in full for a win
		gl(() -> Win.pkrole.Dead()); // the beaten opponent's fall ends
		assertEquals(MapEvent.STATE_PKWIN, MapEvent.mapState); // and left the win a win
	}

	@Test
	public void anActivationCodeIsRefusedByTheServer() throws Exception {
		answer = "AB12CD34";
		gl(() -> {
			Win.isPrint = true; // the prompt opens only then
			Win.vScript.add(new Script(new String[] { "0932" })); // the code button's command
		});
		toast("号码错误请新输入!");
		Win.isPrint = false;
	}

	@Test
	public void withoutTheServerTheGameGoesOnOffline() throws Exception {
		server.stop(0);
		gl(() -> Win.ServerDay = 9);
		JalneTorGame.sendOnline();
		waitFor(() -> Win.ServerDay == -1 && Win.getServerDayOver == 1);
		startServer();
		JalneTorGame.sendOnline();
		waitFor(() -> Win.ServerDay == LocalDate.now().getDayOfMonth());
	}

	@Test
	public void malformedRepliesChangeNothingAndTheClientGoesOn() throws Exception {
		HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		AtomicInteger asked = new AtomicInteger();
		bad.createContext("/", ex -> {
			asked.incrementAndGet();
			byte[] b = "ok\n<html>".getBytes();
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		bad.start();
		pointAt(bad);
		gl(() -> {
			Win.ServerDay = 9;
			Win.userLevelB = 5;
		});
		JalneTorGame.ctrlNet(JalneTorGame.SET_RANKING);
		JalneTorGame.getRanking("1");
		JalneTorGame.sendOnline();
		waitFor(() -> asked.get() == 3);
		pointAt(server);
		JalneTorGame.sendOnline();
		waitFor(() -> Win.ServerDay == LocalDate.now().getDayOfMonth());
		bad.stop(0);
		assertEquals(5, Win.userLevelB);
		assertEquals(0, Arena.listPkSave.size() + SoftMessage.msgList.size());
	}

	@Test
	public void theServersGiftPackShowsUnderItsEventsAndPaysOnce() throws Exception {
		System.setProperty("serverPack1", "id=77&name=开服礼包&boundsStr=M1000,Z50");
		JalneTorGame.sendOnline();
		waitFor(() -> Welfare.listServerPackList.size() == 1);
		Welfare first = Welfare.listServerPackList.get(0);
		gl(() -> {
			Win.money.SetValueTo(0);
			Win.diamond.SetValueTo(0);
		});
		tap(297, 268); // home's 挑战
		tap(400, 315); // 活动
		tap(450, 125); // the pack
		tap(660, 410); // 领取
		tap(660, 410);
		assertEquals(1000, Win.money.GetValue());
		assertEquals(50, Win.diamond.GetValue());
		JalneTorGame.sendOnline(); // listed again by the next heartbeat, it stays claimed
		waitFor(() -> Welfare.listServerPackList.get(0) != first);
		System.clearProperty("serverPack1");
		tap(660, 410);
		assertEquals(1000, Win.money.GetValue());
	}
}


