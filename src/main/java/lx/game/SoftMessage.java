package lx.game;

import java.util.ArrayList;

import lx.game.core.GraphicsJava;

/**
 * Toasts, shown one at a time in the upper middle of the screen, in the order they are added.
 * Text may hold ColorFont markup. type picks the look: TYPE_TXT text; MSG_ATKUP, MSG_ACTUP and
 * MSG_STAR a large banner; TYPE_GUIDE a hint that stays until a button is touched (touchID) or
 * delMsg(TYPE_GUIDE); TYPE_BOUNDS the icons of a reward; TYPE_LV a level-up banner, shown only
 * when the player's level has risen since the last one. Other types show as text.
 */
public class SoftMessage {
	public static final int TYPE_TXT = 0, MSG_ATKUP = 1, MSG_ACTUP = 2, MSG_STAR = 3, TYPE_GUIDE = 4,
			TYPE_BOUNDS = 5, TYPE_LV = 6;
	static final String[] BANNER = { null, "战力提升!", "属性提升!", "星级提升!" };
	/** frames a message stays when no time is given */
	public static final int TIME = 60;
	public static ArrayList<SoftMessage> msgList = new ArrayList<SoftMessage>();
	/** the player's level when TYPE_LV last looked, -1 before */
	static int lastLv = -1;

	public String txt;
	public int type;
	/** frames left */
	public int time;
	public GameBounds bounds;
	ColorFont cf;

	public SoftMessage(GameBounds bounds) {
		this(null, TYPE_BOUNDS, -1);
		this.bounds = bounds;
	}

	public SoftMessage(String txt, int type) {
		this(txt, type, -1);
	}

	/** time in frames; 0 or less gives TIME */
	public SoftMessage(String txt, int type, int time) {
		this.txt = txt;
		this.type = type;
		this.time = time > 0 ? time : TIME;
	}

	public static void AddMessage(String txt) {
		AddMessage(new SoftMessage(txt, TYPE_TXT));
	}

	/** A text toast that stays time frames. */
	public static void AddMessage(String txt, int time) {
		AddMessage(new SoftMessage(txt, TYPE_TXT, time));
	}

	/** A banner: MSG_ATKUP, MSG_ACTUP or MSG_STAR. */
	public static void AddMessage(int msgType) {
		AddMessage(new SoftMessage(BANNER[msgType], msgType));
	}

	public static void AddMessage(SoftMessage m) {
		if (m.type == TYPE_LV) {
			int lv = Win.level.GetValue();
			boolean up = lastLv >= 0 && lv > lastLv;
			lastLv = lv;
			if (!up) {
				return;
			}
			m.txt = "LV " + lv + "!";
		}
		msgList.add(m);
	}

	/** Drops the messages of a type. */
	public static void delMsg(int type) {
		for (int i = msgList.size() - 1; i >= 0; i--) {
			if (msgList.get(i).type == type) {
				msgList.remove(i);
			}
		}
	}

	/** A button was touched: guide hints are done. */
	public static void touchID(String id) {
		delMsg(TYPE_GUIDE);
	}

	/** Counts down the message shown; call once a frame. */
	public static void Run() {
		if (!msgList.isEmpty()) {
			SoftMessage m = msgList.get(0);
			if (m.type != TYPE_GUIDE && --m.time <= 0) {
				msgList.remove(0);
			}
		}
	}

	/** Draws the message shown; call once a frame, over the game. */
	public static void Draw(GraphicsJava g) {
		if (!msgList.isEmpty()) {
			msgList.get(0).DrawMsg(g);
		}
	}

	public void DrawMsg(GraphicsJava g) {
		float cx = Win.GameWidth / 2, cy = Win.GameHeight / 3;
		switch (type) {
		case MSG_ATKUP:
		case MSG_ACTUP:
		case MSG_STAR:
		case TYPE_LV:
			// rises while it shows
			g.SetColor(0xfff000);
			g.DrawString(txt, cx, cy - 20 - (TIME - time) / 2, 36, 1, 1);
			break;
		case TYPE_BOUNDS:
			float w = bounds.getWidth(), h = bounds.getHeight();
			g.FillRect(cx - w / 2 - 10, cy - h / 2 - 10, w + 20, h + 20, 1, 0, 0, 0, 0.6f);
			bounds.draw(g, cx - w / 2, cy - h / 2);
			break;
		default:
			if (cf == null) {
				cf = new ColorFont(txt);
			}
			g.FillRect(cx - cf.width / 2 - 16, cy - 8, cf.width + 32, cf.height + 16, 1, 0, 0, 0, 0.6f);
			cf.Draw(g, cx - cf.width / 2, cy);
			break;
		}
	}
}
