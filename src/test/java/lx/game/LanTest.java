package lx.game;

import static lx.game.Play.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.jalnetor.game.JalneTorGame;

import lx.game.net.BroadcastClient;
import lx.game.net.BroadcastServer;
import lx.game.net.ClientInfo;
import lx.game.net.ClientPlayCtrl;
import lx.game.net.MyClient;
import lx.game.net.MyServer;
import lx.game.net.NetConfig;
import lx.game.net.gamedata.ServerMap;
import lx.game.net.gamedata.ServerSprite;

/** LAN PK on loopback, host and guest in this one JVM: the room handshake and the match packets. */
public class LanTest {
	/** A free UDP port, so that two test runs on one machine don't meet. */
	static int freePort() throws Exception {
		try (DatagramSocket s = new DatagramSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** An earlier test class's game loop must not run Win over this test's world. */
	@BeforeClass
	public static void stopGameLoop() throws Exception {
		if (Gdx.app != null) {
			Gdx.app.exit();
			Thread.sleep(200);
		}
	}

	@Before
	public void setUp() throws Exception {
		BroadcastServer.PROT = freePort();
		NetConfig.PROT[0] = freePort();
		Win.userID = "h1";
		Win.userName = "host";
		Win.role = new Plays();
		Win.role.skillList = new ArrayList<Skill>();
		Win.role.skillList.add(null);
	}

	@After
	public void tearDown() {
		JalneTorGame.stopBroadcastServer();
		JalneTorGame.stopBroadcastClient();
		JalneTorGame.stopServer();
		JalneTorGame.stopClient();
		Win.role = null;
		Win.vSprite.clear();
		Win.attackNumList.clear();
		MapData.mapAni.clear();
		MapData.mapBackOffX = MapData.mapBackOffY = null;
		Win.map.mapWidthPx = 0;
		Win.touchGameP1 = new TouchGameController();
	}

	@Test
	public void roomHandshakeJoinStartAndLeave() throws Exception {
		JalneTorGame.ctrlNet(JalneTorGame.NET_BROADCAST_SERVER, 0, "", 0, false, true);
		BroadcastClient bc = new BroadcastClient("g1", "guest", "getinfo", false, 0);
		JalneTorGame.bc = bc;
		// the guest finds the room: the host's own entry
		waitFor(() -> BroadcastClient.serverClientList.size() == 1);
		assertEquals("host", BroadcastClient.serverClientList.get(0).userName);
		assertEquals(BroadcastServer.DATA_CLIENT_LINK, BroadcastClient.serverClientList.get(0).tag);

		bc.message = "link";
		bc.isLink = true;
		waitFor(() -> BroadcastServer.clientList.size() == 2);
		ClientInfo guest = BroadcastServer.clientList.get(1);
		assertEquals("g1", guest.userId);
		assertEquals(BroadcastServer.DATA_UPDATE, guest.tag);
		assertEquals("玩家加入!可以开始游戏了!", GameLinkServer.gameWifiState);
		// a received role has skills of its own: the player's are not overwritten
		assertNotSame(Win.role.skillList, guest.roleClient.skillList);

		// the host starts: the guest learns it with the map's script on its next poll
		JalneTorGame.ctrlNet(JalneTorGame.GET_STARTGAME, 0, "/pk1.ms", 0, false, false);
		waitFor(() -> BroadcastClient.serverClientList.size() == 2 && BroadcastClient.serverClientList.get(1).startGame);
		assertEquals("/pk1.ms", BroadcastClient.serverClientList.get(1).mapName);

		bc.isLink = false;
		waitFor(() -> BroadcastServer.clientList.size() == 1);
		// leaving the room screen stops the guest's poll
		JalneTorGame.ctrlNet(JalneTorGame.NET_BROADCAST_CLIENT, 0, "", 0, false, false);
		assertNull(JalneTorGame.bc);
		assertTrue(bc.stop);
	}

	@Test
	public void matchInputReachesHostAndSnapshotParsesWhole() throws Exception {
		// the host's world: a particle before a hero, a map picture on layer 2, a number
		Praticle pt = new Praticle();
		pt.tp = 1;
		pt.aniName = "/cz.act";
		pt.x = 40;
		Plays hero = new Plays();
		hero.aniName = "/r0.act";
		hero.mapx = 300;
		hero.hp = 50;
		hero.ctrlType = Plays.CTRL_CLIENT_1;
		Win.vSprite.add(pt);
		Win.vSprite.add(hero);
		Animation mp = new Animation();
		mp.aniName = "/mp1.act";
		mp.layer = 2;
		mp.DrawID = 3;
		MapData.mapAni.add(mp);
		MapData.mapBackOffX = new float[MapData.mapLayNum];
		MapData.mapBackOffY = new float[MapData.mapLayNum];
		Win.attackNumList.add(new AttackNum(0, 500, 60, 123, 0, 0, 0));

		JalneTorGame.ctrlNet(JalneTorGame.NET_SERVER, 0, "", 0, false, true);
		// the guest presses right and attack: while touched it sends them to the host
		Win.touchGameP1.kRIGHT = true;
		Win.touchGameP1.kOK = true;
		TouchGameController.setTouchTime();
		JalneTorGame.ctrlNet(JalneTorGame.NET_CLIENT, 0, "", 0, false, true);
		assertTrue(Win.isDrawClient());
		waitFor(() -> MyServer.cpc[0].kRIGHT && MyServer.cpc[0].kok);
		assertEquals(Plays.CTRL_CLIENT_1, MyServer.cpc[0].clientID);

		MyClient mc = JalneTorGame.mc;
		waitFor(() -> mc.getNumList() != null);
		ArrayList<ServerSprite> ss = mc.getSpriteList();
		assertEquals(2, ss.size());
		assertEquals("/cz.act", ss.get(0).aniName);
		assertEquals("/r0.act", ss.get(1).aniName);
		assertEquals(300, ss.get(1).mapx, 0);
		assertEquals(50, ss.get(1).hp);
		ServerMap sm = mc.getMap().get(0);
		assertEquals("/mp1.act", sm.aniName);
		assertEquals(3, sm.drawId);
		assertEquals(2, sm.layer);
		assertEquals(123, mc.getNumList().get(0).num);

		// the host goes away: the guest, a while without its world, drops the link and its view of it
		MyServer ms = JalneTorGame.ms[0];
		JalneTorGame.ctrlNet(JalneTorGame.NET_SERVER, 0, "", 0, false, false);
		waitFor(() -> JalneTorGame.mc == null);
		assertFalse(Win.isDrawClient());

		// parallax offsets go by layer (one snapshot, off the wire: both sides share MapData here)
		MapData.mapBackOffX[2] = 2;
		byte[] b = ms.getGameSendBytes();
		MapData.mapBackOffX = null;
		mc.getGameDataToObj(b);
		assertEquals(2, MapData.mapBackOffX[2], 0);
	}

	/** Whether a thread runs code of class c. */
	static boolean runs(Class<?> c) {
		return Thread.getAllStackTraces().values().stream()
				.anyMatch(st -> Arrays.stream(st).anyMatch(e -> e.getClassName().startsWith(c.getName())));
	}

	@Test
	public void aTakenPortEndsTheRoomAndTheMatchServer() throws Exception {
		try (DatagramSocket room = new DatagramSocket(BroadcastServer.PROT);
				DatagramSocket match = new DatagramSocket(NetConfig.PROT[0])) {
			JalneTorGame.ctrlNet(JalneTorGame.NET_BROADCAST_SERVER, 0, "", 0, false, true);
			JalneTorGame.ctrlNet(JalneTorGame.NET_SERVER, 0, "", 0, false, true);
			// their threads end (they went round and round before), and the room's screen says why
			waitFor(() -> !runs(BroadcastServer.class) && !runs(MyServer.class));
			assertEquals("房间端口被占用!", GameLinkServer.gameWifiState);
			// leaving the room's screen stops the room that never opened its port
			JalneTorGame.ctrlNet(JalneTorGame.NET_BROADCAST_SERVER, 0, "", 0, false, false);
			assertNull(JalneTorGame.bs);
		}
	}

	@Test
	public void hostDrivesGuestHeroFromItsInput() {
		Plays guest = new Plays();
		guest.ctrlType = Plays.CTRL_CLIENT_1;
		guest.skillList = new ArrayList<Skill>();
		guest.speed = 4;
		guest.mapx = 100;
		Win.map.mapWidthPx = 800;
		new TouchGameController().initRole(guest);
		Win.vSprite.add(guest);
		MyServer.cpc[0] = new ClientPlayCtrl();
		MyServer.cpc[0].kRIGHT = true;
		Win.RunSprite();
		assertTrue(guest.mapx > 100);
	}
}
