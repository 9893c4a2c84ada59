package lx.game.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.jalnetor.game.DesktopLauncher;
import com.jalnetor.game.JalneTorGame;
import com.sun.net.httpserver.HttpServer;
import com.zenvalio.xxgamemain.ck.GdxFont;

import gameserver.GameServer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import lx.game.Arena;
import lx.game.ColorFont;
import lx.game.Menu;
import lx.game.Plays;
import lx.game.Ranking;
import lx.game.RoleData;
import lx.game.SMS;
import lx.game.Script;
import lx.game.ServerValue;
import lx.game.Skill;
import lx.game.SoftMessage;
import lx.game.Win;
import lx.game.ui.GameTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The game's HTTP jobs, through its screens' scripts (run as their buttons run them), its own client
 * and poll thread, against the stand-in server.
 */
public class MyHttpServerTest {
	static RoleData hero = new RoleData();
	/** what the next text prompt answers */
	static String typed;
	HttpServer server;

	@BeforeClass
	public static void startGame() throws Exception {
		new HeadlessApplication(new ApplicationAdapter() {
		});
		// a GL that does nothing, for the chat box's font textures
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] { GL20.class },
				(p, m, a) -> m.getReturnType() == int.class ? (Object) 0 : m.getReturnType() == boolean.class ? (Object) false : null);
		// the player's answer to a text prompt
		Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class[] { Input.class }, (p, m, a) -> {
			if (m.getName().equals("getTextInput")) {
				((Input.TextInputListener) a[0]).input(typed);
			}
			Class<?> r = m.getReturnType();
			return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : r == float.class ? (Object) 0f : r == long.class ? (Object) 0L : null;
		});
		Thread poll = new Thread(new JalneTorGame(null));
		poll.setDaemon(true);
		poll.start();
		JalneTorGame.runPCPath = System.getProperty("user.dir") + "/bin/";
		JalneTorGame.inputGet();
		JalneTorGame.gdxfont = new GdxFont(() -> DesktopLauncher.FONT);
		new Win();
		Ranking.InitData("/ranking.dat");
		// a hero with three skills and no mercenaries: skills are made without their table
		Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		for (int i = 0; i < 8; i++) {
			hero.skillList.add(i < 3 ? (Skill) ((sun.misc.Unsafe) f.get(null)).allocateInstance(Skill.class) : null);
		}
		RoleData.roleDataList.add(hero);
	}

	@Before
	public void startServer() throws Exception {
		Ranking.listLevel.clear();
		Arena.list.clear();
		Arena.listPkSave.clear();
		SoftMessage.msgList.clear();
		server = GameServer.start(0);
		pointAt(server);
	}

	static void pointAt(HttpServer s) {
		System.setProperty("game.server", "http://127.0.0.1:" + s.getAddress().getPort() + "/");
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Makes a player the current one. */
	static void player(String id, String name, int attackSum, int level) {
		Win.userID = id;
		Win.userName = name;
		hero.warAttackSum.SetValueTo(attackSum);
		hero.level = level;
	}

	/** Runs section n of the screen script name as its menu does when its item pointID is released. */
	static void press(String name, int n, int pointID) {
		Plays p = new Plays();
		p.npcType = 12;
		p.menu = new Menu();
		p.menu.play = p;
		p.menu.pointID = pointID;
		p.initScript(name);
		p.StartScript(n, true);
		Win.ins.NpcScriptRun(p);
	}

	/** Waits until cond holds on the GL thread. */
	static void waitFor(final BooleanSupplier cond) throws Exception {
		final boolean[] ok = new boolean[1];
		for (int i = 0; i < 250 && !ok[0]; i++) {
			final CountDownLatch done = new CountDownLatch(1);
			Gdx.app.postRunnable(() -> {
				ok[0] = cond.getAsBoolean();
				done.countDown();
			});
			assertTrue("the GL thread lives", done.await(1, TimeUnit.SECONDS));
			Thread.sleep(20);
		}
		assertTrue(ok[0]);
	}

	@Test
	public void theRankingScreenListsTheUploadedPlayersInOrderAndPaysItsRewardOnce() throws Exception {
		System.setProperty("serverValueHCYBNUM", "7");
		Win.ServerDay = -1;
		player("1001", "甲", 100, 9);
		press("ranking", 0, 0); // opened: uploads, then asks for the arena and the power rankings
		player("1002", "乙", 300, 3);
		press("ranking", 0, 0);
		waitFor(() -> Ranking.listLevel.size() == 2 && "乙".equals(Ranking.listLevel.get(0).name));
		assertEquals(0, Win.userLevelA);
		assertEquals(300, Ranking.listLevel.get(0).attackSum);
		assertEquals("甲", Ranking.listLevel.get(1).name);
		assertEquals(1, Ranking.listLevel.get(1).oder);
		assertEquals(1, Win.userLevelB); // second in the arena, joined second
		assertEquals(LocalDate.now().getDayOfMonth(), Win.ServerDay);
		assertEquals(7, ServerValue.serverValueHCYBNUM);
		System.clearProperty("serverValueHCYBNUM");
		ServerValue.serverValueHCYBNUM = 5;
		press("ranking", 6, 2); // the level tab
		waitFor(() -> "2".equals(Win.rankType) && "甲".equals(Ranking.listLevel.get(0).name) && Win.userLevelC == 1);
		// the reward of arena rank 2 (row 前三名: 8000 + 500, 80 + 5), once a day
		Win.money.SetValueTo(0);
		Win.diamond.SetValueTo(0);
		Ranking.resetGetRankBounds();
		press("ranking", 6, 6);
		press("ranking", 6, 6);
		assertEquals(8500, Win.money.GetValue());
		assertEquals(85, Win.diamond.GetValue());
	}

	@Test
	public void aChatLinePostedByOneShowsInTheOthersChatBox() throws Exception {
		player("1001", "甲", 100, 0);
		new GameTextArea(0, 0, 300, 200);
		typed = "大家好";
		press("chat", 6, 1); // 发送
		assertEquals("信息已发送!", SoftMessage.msgList.get(0).txt);
		SMS.actionId = "1";
		SMS.SMSdouble = 0;
		SMS.SMSdoubleGet = 50;
		SMS.SetSendStr(); // a purchase's announcement
		player("1002", "乙", 50, 0);
		final GameTextArea box = new GameTextArea(0, 0, 300, 200);
		final Field f = GameTextArea.class.getDeclaredField("list");
		f.setAccessible(true);
		waitFor(() -> {
			try {
				List<ColorFont> l = (List<ColorFont>) f.get(box);
				return l.size() == 1 && String.join("", l.get(0).infoStr).equals("甲:大家好Good news:甲Bought50Diamond!");
			} catch (IllegalAccessException e) {
				return false;
			}
		});
	}

	@Test
	public void anArenaWinMovesThePlayerUpTheRanking() throws Exception {
		player("1001", "甲", 100, 0);
		press("arena", 0, 0); // opened: uploads, asks for the opponents
		player("1002", "乙", 50, 0);
		press("arena", 0, 0);
		waitFor(() -> Arena.list.size() == 1 && Win.userLevelB == 1);
		assertEquals("甲", Arena.list.get(0).name);
		assertEquals(0, Arena.list.get(0).ranking);
		Win.userID2 = Arena.list.get(0).idx;
		Win.pkWin = 0;
		JalneTorGame.ctrlNet(JalneTorGame.SET_RANKING);
		waitFor(() -> Win.userLevelB == 0);
		assertEquals("挑战成功! 排行升至第1名", SoftMessage.msgList.get(0).txt);
		assertEquals("乙 战胜 甲 排行升至第1名", Arena.listPkSave.get(Arena.listPkSave.size() - 1).okTxt);
		JalneTorGame.getRanking("1");
		waitFor(() -> Ranking.listLevel.size() == 2 && "乙".equals(Ranking.listLevel.get(0).name));
	}

	@Test
	public void anActivationCodeIsRefusedByTheServer() throws Exception {
		Win.isPrint = true; // the prompt opens only then
		typed = "AB12CD34";
		Win.vScript.clear();
		Win.vScript.add(new Script(new String[] { "0932" }));
		Win.Script_Run();
		waitFor(() -> SoftMessage.msgList.size() == 1);
		assertEquals("号码错误请新输入!", SoftMessage.msgList.get(0).txt);
	}

	@Test
	public void withoutTheServerTheGameGoesOnOffline() throws Exception {
		server.stop(0);
		Win.ServerDay = 9;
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
		Win.ServerDay = 9;
		Win.userLevelB = 5;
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
}
