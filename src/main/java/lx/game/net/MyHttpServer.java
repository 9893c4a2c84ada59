package lx.game.net;

import com.jalnetor.game.JalneTorGame;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentLinkedQueue;

import lx.game.core.GameMain;
import lx.game.ui.GameTextArea;

/**
 * The game's HTTP client. Requests are queued by any thread and sent one at a time by run(), which
 * JalneTorGame's poll thread calls. Request types: 0 user data, 1 chat post, 2 chat fetch,
 * 3 ranking, 5 online, 6 set ranking, 7 activation code.
 */
public class MyHttpServer {
	/** The game server's base URL; the setting game.server points it elsewhere. */
	public static String url = System.getProperty("game.server", "http://127.0.0.1:18080/");
	/** The chat box that the next chat reply fills. */
	public static GameTextArea sendGta;

	static ConcurrentLinkedQueue<Object[]> queue = new ConcurrentLinkedQueue<Object[]>();

	public static void sendPostStart(int type, int id, String params) {
		sendPostStart(type, id, params, true);
	}

	/** flag is false only for the user data upload. */
	public static void sendPostStart(int type, int id, String params, boolean flag) {
		queue.add(new Object[] { type, id, params, flag });
	}

	/** Sends the oldest queued request, if any; a failure is logged and the request dropped. */
	public static void run() {
		Object[] req = queue.poll();
		if (req == null) {
			return;
		}
		try {
			String reply = post((Integer) req[0], (Integer) req[1], (String) req[2]);
			GameMain.dy("HTTP " + req[0] + " <- " + reply);
		} catch (Throwable e) {
			GameMain.dy("HTTP " + req[0] + " failed: " + e);
		}
	}

	/** POSTs the params as the body to url?type=&id= and returns the reply as text. */
	static String post(int type, int id, String params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url + "?type=" + type + "&id=" + id).openConnection();
		conn.setConnectTimeout(3000);
		conn.setReadTimeout(5000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try {
			OutputStream out = conn.getOutputStream();
			out.write(params.getBytes("UTF-8"));
			out.close();
			return new String(JalneTorGame.readInputStream(conn.getInputStream()), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
