import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import java.util.regex.*;
import javax.imageio.ImageIO;

/**
 * The project's data generator. Run from the repository root: {@code java tools/MakeData.java}
 * (Java 17, headless AWT). It reads every file in tools/data/ and writes bin/: each
 * {@code <name>.tsv} becomes the table bin/data/<name>.dat; each {@code .txt} is a sprite source
 * that writes the acts bin/sprite/<act>.act and the placeholder images it declares. Words on
 * images use the logical font SansSerif, which finds Chinese glyphs in Debian's
 * fonts-droid-fallback (apt-get install it where they are missing). Scripts (.ms) are plain text
 * written by hand in bin/script/. An error stops the run and names file:line.
 *
 * TABLES (.tsv, read by lx.game.FinalData). Cells are separated by one or more TABs; blank lines
 * and lines starting with '#' are skipped. The first other line is the header naming the columns:
 * the numeric columns first, then 0 to 4 text columns whose names start with '$'. Every other
 * line is a row with one cell per column: numeric cells are decimal ints (stored as 4 bytes, read
 * by GetValue(row, col)); text cells (GetString(textCol, row)) may not be empty or hold ';' '^'
 * or a TAB, so write "-" for "none". One line starting with '^' gives the captions read by
 * GetItemName(i), TAB-separated; it needs a text column. Column 0 is by convention the row id;
 * a row whose id is a range A-B stands for the rows A..B, alike but for their id.
 * Bytes: s16 col, s16 row, s8 nNum, nNum x u8 4, the int cells row-major, u16 text length, then
 * the UTF-8 text: every text cell of row 0, then of row 1, ..., each followed by ';' (the order
 * Win.LoadIniInfo reads), then '^' and the captions joined by ';'.
 *     id	hp	atk	$name	$pic
 *     ^编号	生命	攻击
 *     0	100	5	勇者	hero
 *     1	40	3	史莱姆	slime
 *
 * SPRITES (.txt). One statement a line; tokens are separated by spaces, "double quotes" make one
 * token of text with spaces ("" is empty); a line whose first token starts with '#' is a comment;
 * unquoted key=value tokens are options and may stand anywhere after the keyword (quote a word
 * that holds '='). IDS lists ids and ranges: 3 | 0-8 | 0,2,6,8 | 1-3,7. A file may hold several
 * acts; images declared before the first act are written on their own (e.g. fm.jpg).
 *   act NAME         starts bin/sprite/NAME.act (stamp LXA5); what follows belongs to it.
 *   img FILE [WxH] [#BG]   starts the image bin/sprite/FILE (.png, or .jpg without alpha) and
 *                    adds it to the act's image list. Without WxH it is sized to its modules
 *                    (rows at most 1024 wide). BG fills it (default transparent; black in jpg).
 *   m IDS WxH[@X,Y] [SHAPE] [#COLOUR] [WORD]   modules IDS of the act, each a WxH cell of the
 *                    current image filled with one SHAPE: round (default; corner radius a quarter of
 *                    the shorter side, 24 px at most), rect, oval or none.
 *                    COLOUR is #rrggbb or #aarrggbb; omitted, each id gets a colour of its own.
 *                    With @X,Y the cells stand at X,Y, X+W,Y, X+2W,Y...; without it they are
 *                    packed left to right in rows, with no gap, below the placed ones. WORD (one
 *                    token) is drawn centred in black or white, whichever reads on the fill; on
 *                    shape none it is drawn in COLOUR (default white), outlined in black. For
 *                    several ids a WORD with spaces gives one part to each; % stands for the id.
 *                    So "m 0-299 40x40 %" is a sheet of 300 numbered modules. Module ids of an
 *                    act must cover 0..max, in any order.
 *   f [t=T] [body=X,Y,W,H] [atk=X,Y,W,H]   a new frame (numbered 0.. in order): keyTime T
 *                    (default 0), body and attack boxes (default 0,0,0,0 = none).
 *   k T [body=..] [atk=..]   a key frame of the last frame, keyTime T (the frame lasts lastT*10
 *                    ticks); the r and i lines after it belong to the key frame.
 *   r MOD DX DY [flip=0] [aw=0] [ah=0] [rot=0] [alpha=100] [tint=RRGGBB|0] [ax=0] [ay=0]
 *                    draws module MOD at DX,DY from the anchor (y down; the feet of a character,
 *                    the top left of a screen), aw/ah added to its size, flip code and clockwise
 *                    rot as in Animation, alpha in %, ax/ay shifting the rotation pivot.
 *   i TYPE X Y W H [PARAMS [NAME]] [link=U,D,L,R]   a MenuItem of the frame or key frame:
 *                    type, rect, paramValues and name (default ""), links (default -1).
 *                    A frame used as a menu needs at least one item.
 *   a FRAMES         an action (numbered 0.. in order) playing FRAMES, e.g. "a 0-3,5"; each
 *                    action needs a frame.
 *   frames ACT       the frames and actions of the earlier act ACT, shared as they are (its
 *                    module ids then name this act's modules: one body, many colours).
 * Example, a character (actions 0 stop, 1 walk) and a screen (a Menu: frame 0 is the page, its
 * items B1 and B2 are buttons that show actions 1 and 2 of the same act):
 *     act hero
 *     img hero.png
 *     m 0 40x80 #3070d0 勇
 *     m 1 24x24 oval
 *     f body=-20,-80,40,80
 *     r 0 -20 -80
 *     k 3
 *     r 0 -20 -84
 *     a 0
 *     a 0
 *     act title
 *     img title.png
 *     m 0 400x300 rect #203050
 *     m 1-2 160x48 "开始 退出"
 *     f
 *     r 0 200 90
 *     i 0 320 200 160 48 B1
 *     i 0 320 260 160 48 B2 quit
 *     f
 *     r 1 -80 -24
 *     f
 *     r 2 -80 -24
 *     a 0
 *     a 1
 *     a 2
 */
public class MakeData {
	static final Path SRC = Path.of("tools/data"), BIN = Path.of("bin");
	static final Set<String> SHAPES = Set.of("round", "rect", "oval", "none");
	static Font font;
	static String where;
	static List<Img> images = new ArrayList<>();
	static List<Act> acts = new ArrayList<>();

	static class Img { String file; int w, h; Color bg; List<Mod> mods = new ArrayList<>(); }
	static class Mod { int id, x, y, w, h; boolean placed; String shape = "round", word; Color c; Img img; }
	static class Fr { int time; int[] body = new int[4], atk = new int[4]; List<int[]> rects = new ArrayList<>(); List<Item> items = new ArrayList<>(); List<Fr> keys = new ArrayList<>(); }
	record Item(int type, int[] r, String params, String name, int[] link) {}
	static class Act { String name; List<Img> imgs = new ArrayList<>(); TreeMap<Integer, Mod> mods = new TreeMap<>(); List<Fr> frames = new ArrayList<>(); List<int[]> actions = new ArrayList<>(); }

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		font = new Font(Font.SANS_SERIF, Font.BOLD, 12);
		List<Path> files;
		try (var s = Files.list(SRC)) { files = s.sorted().toList(); }
		for (Path p : files) {
			String n = p.getFileName().toString();
			if (n.endsWith(".tsv")) table(p, n.substring(0, n.length() - 4));
			else if (n.endsWith(".txt")) sprites(p);
		}
		for (Img im : images) render(im);
		for (Act a : acts) writeAct(a);
	}

	static RuntimeException die(String msg) { return new IllegalArgumentException(where + ": " + msg); }

	static void write(Path p, byte[] b) throws IOException {
		Files.createDirectories(p.getParent());
		Files.write(p, b);
		System.out.println("wrote " + p + " (" + b.length + " bytes)");
	}

	// ---- tables
	static void table(Path p, String name) throws IOException {
		String[] head = null, caps = null;
		List<String[]> rows = new ArrayList<>();
		List<String> lines = Files.readAllLines(p, StandardCharsets.UTF_8);
		int nNum = 0;
		ByteArrayOutputStream nums = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(nums);
		for (int ln = 0; ln < lines.size(); ln++) {
			where = p + ":" + (ln + 1);
			String line = lines.get(ln).strip();
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] c = line.split("\t+");
			if (head == null) {
				head = c;
				while (nNum < c.length && !c[nNum].startsWith("$")) nNum++;
				for (int j = nNum; j < c.length; j++) if (!c[j].startsWith("$")) throw die("numeric column " + c[j] + " after a text column");
				if (c.length - nNum > 4 || nNum > 127) throw die("at most 127 numeric and 4 text columns");
			} else if (line.startsWith("^")) caps = line.substring(1).strip().split("\t+");
			else if (c.length != head.length) throw die(c.length + " cells, the header has " + head.length);
			else for (int id : nNum > 0 && c[0].matches("\\d+-\\d+") ? ids(c[0]) : List.of(-1)) {
				if (id >= 0) (c = c.clone())[0] = "" + id;
				for (int j = 0; j < nNum; j++) o.writeInt(num(c[j]));
				for (int j = nNum; j < c.length; j++) if (c[j].matches(".*[;^].*")) throw die("';' or '^' in a text cell");
				rows.add(c);
			}
		}
		if (caps != null && nNum == head.length) throw die("captions need a text column");
		StringBuilder t = new StringBuilder();
		for (String[] r : rows) for (int j = nNum; j < r.length; j++) t.append(r[j]).append(';');
		if (caps != null) t.append('^').append(String.join(";", caps));
		byte[] tb = t.toString().getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bo);
		d.writeShort(head.length);
		d.writeShort(rows.size());
		d.writeByte(nNum);
		for (int j = 0; j < nNum; j++) d.writeByte(4);
		d.write(nums.toByteArray());
		d.writeShort(tb.length);
		d.write(tb);
		write(BIN.resolve("data/" + name + ".dat"), bo.toByteArray());
	}

	static int num(String s) {
		try { return Integer.parseInt(s); } catch (NumberFormatException e) { throw die("not a number: " + s); }
	}

	static int[] nums(String s, int n) {
		String[] v = s.split(",");
		if (v.length != n) throw die("expected " + n + " numbers: " + s);
		int[] r = new int[n];
		for (int i = 0; i < n; i++) r[i] = num(v[i]);
		return r;
	}

	static List<Integer> ids(String s) {
		List<Integer> l = new ArrayList<>();
		for (String part : s.split(",")) {
			String[] ab = part.split("-");
			for (int i = num(ab[0]); i <= num(ab[ab.length - 1]); i++) l.add(i);
		}
		return l;
	}

	static Color colour(String s) {
		long v = Long.parseLong(s.substring(1), 16);
		return new Color((int) v, s.length() > 7);
	}

	// ---- sprite sources
	static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	static void sprites(Path p) throws IOException {
		List<String> lines = Files.readAllLines(p, StandardCharsets.UTF_8);
		Act act = null;
		Img img = null;
		Fr fr = null, cur = null;
		for (int ln = 0; ln < lines.size(); ln++) {
			where = p + ":" + (ln + 1);
			List<String> a = new ArrayList<>();
			Map<String, String> opt = new HashMap<>();
			Matcher mt = TOKEN.matcher(lines.get(ln));
			while (mt.find()) {
				if (mt.group(2) != null && mt.group(2).matches("[a-z]+=.*")) opt.put(mt.group(2).substring(0, mt.group(2).indexOf('=')), mt.group(2).substring(mt.group(2).indexOf('=') + 1));
				else a.add(mt.group(1) != null ? mt.group(1) : mt.group(2));
			}
			if (a.isEmpty() || a.get(0).startsWith("#")) continue;
			String k = a.get(0);
			if (!k.equals("act") && !k.equals("img") && !k.equals("m") && act == null) throw die(k + " outside an act");
			if ((k.equals("m") && img == null) || ((k.equals("r") || k.equals("i") || k.equals("k")) && fr == null)) throw die(k + " needs an img / f line first");
			switch (k) {
			case "act" -> { act = new Act(); act.name = a.get(1); acts.add(act); img = null; fr = cur = null; }
			case "img" -> {
				img = new Img();
				img.file = a.get(1);
				for (String s : a.subList(2, a.size())) {
					if (s.startsWith("#")) img.bg = colour(s);
					else { int[] wh = nums(s.replace('x', ','), 2); img.w = wh[0]; img.h = wh[1]; }
				}
				images.add(img);
				if (act != null) act.imgs.add(img);
			}
			case "m" -> {
				List<Integer> l = ids(a.get(1));
				String[] size = a.get(2).split("@");
				int[] wh = nums(size[0].replace('x', ','), 2), at = size.length > 1 ? nums(size[1], 2) : null;
				String shape = "round", word = null;
				Color c = null;
				for (String s : a.subList(3, a.size())) {
					if (SHAPES.contains(s)) shape = s;
					else if (s.matches("#[0-9a-fA-F]{6}([0-9a-fA-F]{2})?")) c = colour(s);
					else if (word == null) word = s;
					else throw die("quote a WORD with spaces");
				}
				String[] words = word != null && l.size() > 1 && word.contains(" ") ? word.split(" +") : null;
				if (words != null && words.length != l.size()) throw die(words.length + " words for " + l.size() + " modules");
				for (int i = 0; i < l.size(); i++) {
					Mod m = new Mod();
					m.id = l.get(i);
					m.w = wh[0];
					m.h = wh[1];
					m.shape = shape;
					m.c = c != null ? c : shape.equals("none") ? Color.WHITE : Color.getHSBColor(m.id * 0.618034f % 1, 0.55f, 0.85f);
					m.word = words != null ? words[i] : word == null ? null : word.replace("%", "" + m.id);
					if (at != null) { m.placed = true; m.x = at[0] + i * m.w; m.y = at[1]; }
					m.img = img;
					img.mods.add(m);
					if (act != null && act.mods.put(m.id, m) != null) throw die("module " + m.id + " defined twice");
				}
			}
			case "f", "k" -> {
				cur = new Fr();
				if (k.equals("f")) { fr = cur; act.frames.add(fr); } else { fr.keys.add(cur); cur.time = num(a.get(1)); }
				if (opt.containsKey("t")) cur.time = num(opt.get("t"));
				if (opt.containsKey("body")) cur.body = nums(opt.get("body"), 4);
				if (opt.containsKey("atk")) cur.atk = nums(opt.get("atk"), 4);
			}
			case "r" -> {
				int[] r = new int[11];
				for (int i = 0; i < 3; i++) r[i] = num(a.get(i + 1));
				String[] keys = { "flip", "aw", "ah", "rot", "alpha", "tint", "ax", "ay" };
				for (int i = 0; i < keys.length; i++) {
					String v = opt.getOrDefault(keys[i], i == 4 ? "100" : "0");
					r[i + 3] = i == 5 ? Integer.parseUnsignedInt(v, 16) : num(v);
				}
				cur.rects.add(r);
			}
			case "i" -> {
				int[] r = new int[4];
				for (int i = 0; i < 4; i++) r[i] = num(a.get(i + 2));
				int[] link = opt.containsKey("link") ? nums(opt.get("link"), 4) : new int[] { -1, -1, -1, -1 };
				cur.items.add(new Item(num(a.get(1)), r, a.size() > 6 ? a.get(6) : "", a.size() > 7 ? a.get(7) : "", link));
			}
			case "frames" -> {
				Act o = acts.stream().filter(x -> x.name.equals(a.get(1))).findFirst().orElseThrow(() -> die("no act " + a.get(1) + " before"));
				act.frames.addAll(o.frames);
				act.actions.addAll(o.actions);
			}
			case "a" -> {
				List<Integer> l = new ArrayList<>();
				for (String s : a.subList(1, a.size())) l.addAll(ids(s));
				if (l.isEmpty()) throw die("an action needs at least one frame");
				act.actions.add(l.stream().mapToInt(Integer::intValue).toArray());
			}
			default -> throw die("unknown statement " + k);
			}
		}
	}

	// ---- images: pack the unplaced cells, then draw one shape (and word) per module
	static void render(Img im) throws IOException {
		where = im.file;
		int y = 0, x = 0, rowH = 0, maxW = im.w > 0 ? im.w : 1024, w = 1, h = 1;
		for (Mod m : im.mods) if (m.placed) y = Math.max(y, m.y + m.h);
		for (Mod m : im.mods) {
			if (m.placed) continue;
			if (x > 0 && x + m.w > maxW) { x = 0; y += rowH; rowH = 0; }
			m.x = x;
			m.y = y;
			x += m.w;
			rowH = Math.max(rowH, m.h);
		}
		for (Mod m : im.mods) { w = Math.max(w, m.x + m.w); h = Math.max(h, m.y + m.h); }
		if (im.w > 0 && (w > im.w || h > im.h)) throw die("modules need " + w + "x" + h);
		if (im.w > 0) { w = im.w; h = im.h; }
		boolean jpg = im.file.endsWith(".jpg");
		BufferedImage bi = new BufferedImage(w, h, jpg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = bi.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		if (im.bg != null) { g.setColor(im.bg); g.fillRect(0, 0, w, h); }
		for (Mod m : im.mods) {
			g.setColor(m.c);
			int a = Math.min(Math.min(m.w, m.h) / 2, 48);
			switch (m.shape) {
			case "rect" -> g.fillRect(m.x, m.y, m.w, m.h);
			case "round" -> g.fill(new RoundRectangle2D.Float(m.x, m.y, m.w, m.h, a, a));
			case "oval" -> g.fill(new Ellipse2D.Float(m.x, m.y, m.w, m.h));
			}
			if (m.word != null && !m.word.isEmpty()) word(g, m);
		}
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ImageIO.write(bi, jpg ? "jpg" : "png", bo);
		write(BIN.resolve("sprite/" + im.file), bo.toByteArray());
	}

	static void word(Graphics2D g, Mod m) {
		if (font.canDisplayUpTo(m.word) >= 0) throw die("no font has a glyph of " + m.word + " (apt-get install fonts-droid-fallback)");
		float size = Math.min(m.h * 0.7f, 48);
		FontMetrics fm;
		do { g.setFont(font.deriveFont(size)); fm = g.getFontMetrics(); size--; }
		while (fm.stringWidth(m.word) > m.w * 0.92f && size > 6);
		float tx = m.x + (m.w - fm.stringWidth(m.word)) / 2f, ty = m.y + (m.h - fm.getAscent() - fm.getDescent()) / 2f + fm.getAscent();
		Color fill = m.c;
		if (m.shape.equals("none")) {
			g.setColor(Color.BLACK);
			for (int dx = -1; dx <= 1; dx++) for (int dy = -1; dy <= 1; dy++) g.drawString(m.word, tx + dx, ty + dy);
		} else {
			float lum = 0.299f * fill.getRed() + 0.587f * fill.getGreen() + 0.114f * fill.getBlue();
			fill = lum > 140 ? Color.BLACK : Color.WHITE;
		}
		g.setColor(fill);
		g.drawString(m.word, tx, ty);
	}

	// ---- .act writer (layout read by lx.game.ActData)
	static void writeAct(Act act) throws IOException {
		where = act.name + ".act";
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bo);
		o.writeBytes("LXA5");
		o.writeUTF(act.name);
		o.writeShort(act.imgs.size());
		for (Img im : act.imgs) o.writeUTF(im.file);
		if (!act.mods.isEmpty() && act.mods.lastKey() != act.mods.size() - 1) throw die("module ids must run 0.." + act.mods.lastKey() + " without holes");
		o.writeShort(act.mods.size());
		for (Mod m : act.mods.values()) {
			for (int v : new int[] { m.x, m.y, m.w, m.h }) o.writeShort(v);
			o.writeByte(act.imgs.indexOf(m.img));
		}
		o.writeShort(act.frames.size());
		for (Fr f : act.frames) {
			frame(o, f, act);
			o.writeShort(f.keys.size());
			for (Fr kf : f.keys) frame(o, kf, act);
		}
		o.writeShort(act.actions.size());
		for (int[] ids : act.actions) {
			o.writeShort(ids.length);
			for (int id : ids) {
				if (id >= act.frames.size()) throw die("action uses missing frame " + id);
				o.writeShort(id);
			}
		}
		for (Fr f : act.frames) items(o, f);
		for (Fr f : act.frames) for (Fr kf : f.keys) items(o, kf);
		write(BIN.resolve("sprite/" + act.name + ".act"), bo.toByteArray());
	}

	static void frame(DataOutputStream o, Fr f, Act act) throws IOException {
		o.writeShort(f.time);
		o.writeShort(f.rects.size());
		for (int v : f.body) o.writeShort(v);
		for (int v : f.atk) o.writeShort(v);
		for (int[] r : f.rects) {
			if (!act.mods.containsKey(r[0])) throw die("frame uses missing module " + r[0]);
			for (int i = 0; i < 7; i++) o.writeShort(r[i]);
			o.writeByte(r[7]);
			o.writeInt(r[8]);
			o.writeShort(r[9]);
			o.writeShort(r[10]);
		}
	}

	static void items(DataOutputStream o, Fr f) throws IOException {
		o.writeShort(f.items.size());
		for (Item it : f.items) {
			o.writeUTF(it.name());
			o.writeUTF(it.params());
			o.writeShort(it.type());
			for (int v : it.r()) o.writeShort(v);
			for (int v : it.link()) o.writeShort(v);
		}
	}
}
