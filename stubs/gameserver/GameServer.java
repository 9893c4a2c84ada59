package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the game's server, which is not rebuilt: a small HTTP server on this machine that
 * answers lx.game.net.MyHttpServer (the protocol is described there). It keeps in memory what the
 * clients send (profiles, chat lines, the arena order) and answers from it; it knows no activation
 * code. Start: java -cp target/classes gameserver.GameServer [port] (default 18080). Server values
 * are its system properties named serverValueXxx; its packs (gifts and levels) serverPack1, 2...
 */
public class GameServer implements HttpHandler {
	/** profiles by idx, in upload order */
	final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
	/** idx by arena place, first place first; a new player joins at the end */
	final List<String> arena = new ArrayList<String>();
	/** chat lines by server number */
	final Map<String, List<String>> chat = new HashMap<String, List<String>>();

	public static HttpServer start(int port) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.createContext("/", new GameServer());
		s.start();
		return s;
	}

	public static void main(String[] args) throws IOException {
		HttpServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("game server stand-in at http://127.0.0.1:" + s.getAddress().getPort() + "/");
	}

	public synchronized void handle(HttpExchange ex) throws IOException {
		String type = kv(ex.getRequestURI().getRawQuery()).get("type");
		byte[] b = answer(type, kv(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)))
				.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(200, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	String answer(String type, Map<String, String> p) {
		String me = p.get("idx");
		switch (type) {
		case "0": // profile upload
			p.put("NNNlevel", p.remove("ld"));
			p.put("gameTime", p.remove("qd"));
			p.put("pkStrID", p.remove("rsk4lv"));
			users.put(me, p);
			if (!arena.contains(me)) {
				arena.add(me);
			}
			// falls through
		case "5": // online
			return "ok\n" + state();
		case "1": // chat post
			List<String> lines = lines(p.get("server"));
			lines.add("{2" + p.get("name") + "}:" + p.get("txt"));
			if (lines.size() > 30) {
				lines.remove(0);
			}
			// falls through: the reply is the chat
		case "2": // chat fetch
			return "ok\ntxt=" + String.join("|", lines(p.get("server")));
		case "3":
			return ranking(p.get("rankType"), me);
		case "6":
			return arenaResult(me, p.get("idx2"), p.get("win"));
		case "7":
			return "err unknown code";
		}
		return "err unknown type " + type;
	}

	/** today's day of month and the server values, then the server's packs */
	String state() {
		StringBuilder sb = new StringBuilder("day=" + LocalDate.now().getDayOfMonth());
		for (String k : System.getProperties().stringPropertyNames()) {
			if (k.startsWith("serverValue")) {
				sb.append('&').append(k).append('=').append(System.getProperty(k));
			}
		}
		// the packs: records in the properties serverPack1, serverPack2...
		for (int i = 1; System.getProperty("serverPack" + i) != null; i++) {
			sb.append('\n').append(System.getProperty("serverPack" + i));
		}
		return sb.toString();
	}

	List<String> lines(String server) {
		if (!chat.containsKey(server)) {
			chat.put(server, new ArrayList<String>());
		}
		return chat.get(server);
	}

	/** 0 power, 1 arena, 2 level, 3 illusion floors, 5 online time; 4 the arena opponents of me */
	String ranking(String rankType, String me) {
		List<String> order = new ArrayList<String>(arena);
		if (!"1".equals(rankType) && !"4".equals(rankType)) {
			final String key = new String[] { "attackSum", "", "level", "NNNlevel", "", "gameTime" }[Integer.parseInt(rankType)];
			order.sort((a, b) -> num(b, key) - num(a, key));
		}
		int mine = order.contains(me) ? order.indexOf(me) : order.size();
		if ("4".equals(rankType)) {
			// the five players nearest above me (below me when too few stand above)
			order.remove(me);
			int from = Math.min(Math.max(0, mine - 5), Math.max(0, order.size() - 5));
			order = order.subList(from, Math.min(from + 5, order.size()));
		}
		StringBuilder sb = new StringBuilder("ok\nme=" + mine);
		for (int i = 0; i < order.size() && i < 50; i++) {
			String idx = order.get(i);
			sb.append("\noder=").append(i).append("&ranking=").append(arena.indexOf(idx));
			for (Map.Entry<String, String> e : users.get(idx).entrySet()) {
				sb.append('&').append(e.getKey()).append('=').append(e.getValue());
			}
		}
		return sb.toString();
	}

	int num(String idx, String key) {
		String v = users.get(idx).get(key);
		return v == null ? 0 : Integer.parseInt(v);
	}

	/** win 0: me beat idx2 and takes its place when it stood higher */
	String arenaResult(String me, String idx2, String win) {
		int a = arena.indexOf(me), b = arena.indexOf(idx2);
		boolean up = "0".equals(win) && a > b && b >= 0;
		if (up) {
			arena.set(b, me);
			arena.set(a, idx2);
		}
		String name1 = users.get(me).get("name"), name2 = users.get(idx2).get("name");
		return "ok\nrank=" + (up ? b : -1) + "\nidx1=" + me + "&idx2=" + idx2 + "&win=" + win
				+ "&time=" + new SimpleDateFormat("MM-dd HH:mm").format(new Date()) + "&name1=" + name1 + "&name2=" + name2
				+ "&oder1=" + arena.indexOf(me) + "&oder2=" + arena.indexOf(idx2) + "&okTxt=" + name1
				+ ("0".equals(win) ? " 战胜 " : " 败给 ") + name2 + (up ? " 排行升至第" + (b + 1) + "名" : "");
	}

	static Map<String, String> kv(String s) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String pair : s.split("&")) {
			int e = pair.indexOf('=');
			if (e > 0) {
				m.put(pair.substring(0, e), pair.substring(e + 1).replace("'", ""));
			}
		}
		return m;
	}
}
