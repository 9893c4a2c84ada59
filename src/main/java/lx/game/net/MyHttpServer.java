package lx.game.net;

import com.badlogic.gdx.Gdx;
import com.jalnetor.game.JalneTorGame;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import lx.game.Arena;
import lx.game.ArenaSave;
import lx.game.GameBounds;
import lx.game.Ranking;
import lx.game.ServerValue;
import lx.game.SoftMessage;
import lx.game.UserData;
import lx.game.Welfare;
import lx.game.Win;
import lx.game.core.GameMain;
import lx.game.ui.GameTextArea;

/**
 * The game's HTTP client. Requests are queued by any thread and sent one at a time by run(), which
 * JalneTorGame's poll thread calls; each reply is applied on the GL thread. Request types: 0 user
 * data, 1 chat post, 2 chat fetch, 3 ranking, 5 online, 6 set ranking, 7 activation code.
 * <p>
 * Protocol: POST {game.server}?type=N&id=N with the params ("k=v&k=v", UTF-8, not URL-encoded) as
 * the body. The reply (UTF-8 text) is "ok" or "err why" on its first line, then a head record, then
 * (types 3 and 6) more records, one a line; a record is "k=v&k=v". Heads: 0, 5: day=server's day of
 * month&serverValueXxx=n..., then the server's packs (Welfare field names); 1, 2: txt=chat text ('|' breaks lines); 3: me=own 0-based rank (the
 * list's length when unranked), then one record per player (UserData field names); 6: rank=new
 * 0-based arena rank or -1, then the battle report (ArenaSave field names); 7: bounds=reward
 * (GameBounds text).
 */
public class MyHttpServer {
	/** The chat box that the next chat reply fills. */
	public static GameTextArea sendGta;

	static ConcurrentLinkedQueue<Object[]> queue = new ConcurrentLinkedQueue<Object[]>();

	public static void sendPostStart(int type, int id, String params) {
		sendPostStart(type, id, params, true);
	}

	/** flag is false only for the user data upload (no use for it is known). */
	public static void sendPostStart(int type, int id, String params, boolean flag) {
		queue.add(new Object[] { type, id, params });
	}

	/** Sends the oldest queued request, if any, and hands its reply (null on failure) to the GL thread. */
	public static void run() {
		final Object[] req = queue.poll();
		if (req == null) {
			return;
		}
		String reply = null;
		try {
			reply = post((Integer) req[0], (Integer) req[1], (String) req[2]);
		} catch (Throwable e) {
			GameMain.dy("HTTP " + req[0] + " failed: " + e);
		}
		final String r = reply;
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				try {
					answer((Integer) req[0], (String) req[2], r);
				} catch (RuntimeException e) {
					GameMain.dy("HTTP " + req[0] + " bad reply (" + e + "): " + r);
				}
			}
		});
	}

	/** POSTs the params as the body to the game.server URL and returns the reply as text. */
	static String post(int type, int id, String params) throws Exception {
		String url = System.getProperty("game.server", "http://127.0.0.1:18080/");
		HttpURLConnection conn = (HttpURLConnection) new URL(url + "?type=" + type + "&id=" + id).openConnection();
		conn.setConnectTimeout(3000);
		conn.setReadTimeout(5000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
		try {
			OutputStream out = conn.getOutputStream();
			out.write(params.getBytes("UTF-8"));
			out.close();
			return new String(JalneTorGame.readInputStream(conn.getInputStream()), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Applies a reply; a null reply means the server could not be reached. A reply without the
	 * number its type needs throws before it changes anything.
	 */
	static void answer(int type, String params, String reply) {
		if (reply == null || !reply.startsWith("ok")) {
			GameMain.dy("HTTP " + type + " <- " + reply);
			if (type == 0 || type == 5) {
				// no server day: Welfare tells the player there is no network
				Win.ServerDay = -1;
				Win.getServerDayOver = 1;
			} else if (type == 7 && reply != null && reply.startsWith("err")) {
				SoftMessage.AddMessage("号码错误请新输入!");
			}
			return;
		}
		String[] lines = reply.split("\n");
		HashMap<String, String> head = kv(lines.length > 1 ? lines[1] : "");
		switch (type) {
		case 0:
		case 5:
			Win.ServerDay = Integer.parseInt(head.get("day"));
			Win.getServerDayOver = 1;
			fill(ServerValue.class, head);
			// then the server's packs, one a line (Welfare field names); a claimed one stays claimed
			Welfare.listServerPackList.clear();
			for (int i = 2; i < lines.length; i++) {
				Welfare w = fill(new Welfare(), kv(lines[i]));
				w.bouns = new GameBounds(w.boundsStr);
				w.state = Welfare.isGetServerID(w.id) ? Welfare.WELFARE_FINAL : Welfare.WELFARE_OK;
				Welfare.listServerPackList.add(w);
			}
			break;
		case 1:
		case 2:
			if (sendGta != null) {
				sendGta.setText(head.get("txt"));
			}
			break;
		case 3:
			String rankType = kv(params).get("rankType");
			int me = Integer.parseInt(head.get("me"));
			switch (Win.ToInt(rankType)) {
			case 0:
				Win.userLevelA = me;
				break;
			case 1:
			case 4:
				Win.userLevelB = me;
				break;
			case 2:
				Win.userLevelC = me;
				break;
			case 3:
				Win.userLevelD = me;
				break;
			case 5:
				Win.userLevelE = me;
				break;
			}
			// the ranking screen shows listLevel whatever the type; "4" is the arena's opponents
			ArrayList<UserData> list = "4".equals(rankType) ? Arena.list : Ranking.listLevel;
			list.clear();
			for (int i = 2; i < lines.length; i++) {
				list.add(fill(new UserData(), kv(lines[i])));
			}
			break;
		case 6:
			int rank = Integer.parseInt(head.get("rank"));
			if (rank >= 0) {
				Win.userLevelB = rank;
				Arena.showSetRanking(0, rank + 1);
			} else {
				Arena.showSetRanking(1);
			}
			if (lines.length > 2) {
				Arena.listPkSave.add(fill(new ArenaSave(), kv(lines[2])));
			}
			break;
		case 7:
			new GameBounds(head.get("bounds")).addToPlayBounds(true);
			break;
		}
	}

	/** The pairs of "k=v&k=v"; a leading '&' and the quotes around a value are dropped. */
	static HashMap<String, String> kv(String s) {
		HashMap<String, String> m = new HashMap<String, String>();
		for (String pair : s.split("&")) {
			int e = pair.indexOf('=');
			if (e > 0) {
				m.put(pair.substring(0, e), pair.substring(e + 1).replace("'", ""));
			}
		}
		return m;
	}

	/** Sets the public fields (int or String) of obj, or the statics of a class, that the record names. */
	static <T> T fill(T obj, HashMap<String, String> rec) {
		Class<?> c = obj instanceof Class ? (Class<?>) obj : obj.getClass();
		for (String k : rec.keySet()) {
			try {
				Field f = c.getField(k);
				f.set(obj instanceof Class ? null : obj, f.getType() == int.class ? (Object) Win.ToInt(rec.get(k)) : rec.get(k));
			} catch (NoSuchFieldException e) {
				// a key the game does not keep
			} catch (IllegalAccessException e) {
			}
		}
		return obj;
	}
}
