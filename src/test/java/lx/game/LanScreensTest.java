/*
 * Plays LAN rooms through the game's own screens, on ports that start picks free before the game
 * starts. In the host tests, the game opens the room, and BroadcastClients made here join it and
 * are stopped once they are counted. The match then starts, and the guests' heroes are killed to
 * reach pkover. In the join test, the game is the guest: this test opens the broadcast and match
 * servers with ctrlNet in the same JVM and sends the start with /40.ms. Each test ends by tapping
 * pkover's button back to home and checks that the servers and clients are gone.
 */
package lx.game;

import static lx.game.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.jalnetor.game.JalneTorGame;

import lx.game.net.BroadcastClient;
import lx.game.net.BroadcastServer;
import lx.game.net.MyClient;
import lx.game.net.NetConfig;

/**
 * The LAN rooms through their screens and scripts (wifipk, wifipk2, /40.ms, pkover), the game headless
 * with bin/'s data; the other side is this test, on loopback in the same JVM.
 */
public class LanScreensTest {
	@BeforeClass
	public static void start() throws Exception {
		// Both ports are set before the game starts, so its room and match servers use these
		// ports.
		BroadcastServer.PROT = LanTest.freePort();
		NetConfig.PROT[0] = LanTest.freePort();
		HomeTest.start();
	}

	/** Home's 竞技 tab, then 联机: the room screen. */
	static void openRoom() {
		tap(623, 448);
		tap(558, 158);
		assertEquals("wifipk", top());
	}

	static Menu topMenu() {
		return Menu.menuCmdList.get(Menu.menuCmdList.size() - 1);
	}

	@Test
	public void hostARoomStartAndWin() throws Exception {
		openRoom();
		// Start before any room exists: only a toast.
		tap(320, 382);
		assertTrue(toast("请先创建房间!"));
		tap(180, 382);
		// Once the room exists it lists the host's own entry; a guest makes it 2.
		waitFor(() -> BroadcastServer.clientList.size() == 1);
		BroadcastClient guest = new BroadcastClient("g1", "guest", "link", true, 0);
		waitFor(() -> BroadcastServer.clientList.size() == 2);
		guest.stop();
		assertEquals("玩家加入!可以开始游戏了!", GameLinkServer.gameWifiState);
		tap(320, 382);
		waitFor(() -> Win.state == 2 && Win.pkrole != null);
		frames(5);
		assertEquals(GameLevels.LEVEL_WIFIPK, MapEvent.mapTypeDef);
		assertNotNull(JalneTorGame.ms[0]);
		assertEquals(Plays.CTRL_CLIENT_1, Win.pkrole.ctrlType);
		assertEquals(2, MapEvent.mapRoleNum);
		// a hero's fall ends no PK by itself (Plays.Dead): runWIFIPK_C does
		assertFalse(Win.isScore);
		// The guest hero is killed directly, then frames run until the result screen shows.
		gl(() -> Win.ins.KillNpc(Win.pkrole));
		frames(10);
		assertEquals("pkover", top());
		// Frame 0 here, when the game as host wins; frame 1 when it loses as a guest.
		assertEquals(0, topMenu().play.DrawID);
		// the host's snapshot shows the guest its own result: the loss
		gl(() -> {
			// This client is stopped at once and serves only to parse the host's snapshot bytes,
			// which set the guest's map state to a loss.
			MyClient mc = new MyClient(0);
			mc.stopClient();
			mc.getGameDataToObj(JalneTorGame.ms[0].getGameSendBytes());
		});
		assertEquals(MapEvent.STATE_PKLOS, MapEvent.tmapState);
		tap(400, 318);
		assertEquals("home", top());
		// Returning home drops the room server, the match server and the room's client list.
		assertNull(JalneTorGame.bs);
		assertNull(JalneTorGame.ms[0]);
		assertTrue(BroadcastServer.clientList.isEmpty());
	}

	@Test
	public void twoGuestsEachMeetTenTimesTheHostsLife() throws Exception {
		openRoom();
		// The life is read before the room opens, so the tenfold is measured against the plain
		// value.
		int hp = game(() -> Win.role.warHpMax);
		tap(180, 382);
		waitFor(() -> BroadcastServer.clientList.size() == 1);
		BroadcastClient g1 = new BroadcastClient("g1", "guest", "link", true, 0);
		BroadcastClient g2 = new BroadcastClient("g2", "guest2", "link", true, 0);
		waitFor(() -> BroadcastServer.clientList.size() == 3);
		g1.stop();
		g2.stop();
		tap(320, 382);
		waitFor(() -> Win.state == 2 && Win.pkrole != null);
		// Only heroes steered by a client, one for each guest.
		Plays[] guests = game(() -> Win.vSprite.stream().filter(p -> p.ctrlType == Plays.CTRL_CLIENT_1 || p.ctrlType == Plays.CTRL_CLIENT_2).toArray(Plays[]::new));
		assertEquals(2, guests.length);
		assertEquals(10 * hp, (int) game(() -> Win.role.warHpMax));
		assertEquals(10 * hp, guests[0].warHpMax);
		assertEquals(10 * hp, guests[1].warHpMax);
		for (Plays g : guests) {
			gl(() -> Win.ins.KillNpc(g));
		}
		frames(10);
		assertEquals("pkover", top());
		tap(400, 318);
		assertEquals("home", top());
	}

	@Test
	public void joinARoomAndLose() throws Exception {
		openRoom();
		tap(480, 382);
		assertEquals("wifipk2", top());
		BroadcastClient bc = JalneTorGame.bc;
		// The room screen's client polls with "getinfo" until a room is chosen.
		assertEquals("getinfo", bc.message);
		// a room on this machine: in one JVM its host is this same player, so it lists one entry
		JalneTorGame.ctrlNet(JalneTorGame.NET_BROADCAST_SERVER, 0, "", 0, false, true);
		waitFor(() -> BroadcastClient.serverClientList.size() == 1);
		// Choosing the listed room switches the poll to "link" and marks it as linked.
		tap(250, 382);
		assertEquals("link", bc.message);
		assertTrue(bc.isLink);
		// the host's match server, then its start
		JalneTorGame.ctrlNet(JalneTorGame.NET_SERVER, 0, "", 0, false, true);
		JalneTorGame.ctrlNet(JalneTorGame.GET_STARTGAME, 0, "/40.ms", 0, false, false);
		// The game, as guest, is in a level and draws from the host's snapshots.
		waitFor(() -> Win.state == 2 && Win.isDrawClient());
		MyClient mc = JalneTorGame.mc;
		frames(3);
		// The start ends the room poll.
		assertNull(JalneTorGame.bc);
		assertSame(Win.role, Win.pkrole);
		waitFor(() -> mc.getMap() != null);
		// The host's state is set to a PK win, which ends the guest's client drawing.
		gl(() -> MapEvent.mapState = MapEvent.STATE_PKWIN);
		waitFor(() -> !Win.isDrawClient());
		frames(10);
		assertEquals("pkover", top());
		assertEquals(1, topMenu().play.DrawID);
		tap(400, 318);
		assertEquals("home", top());
		assertNull(JalneTorGame.bs);
		assertNull(JalneTorGame.ms[0]);
		assertNull(JalneTorGame.mc);
	}
}
