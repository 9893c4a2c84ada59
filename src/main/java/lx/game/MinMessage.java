package lx.game;

import java.util.ArrayList;

import lx.game.core.GraphicsJava;

/**
 * Small "you got ..." lines that float up on the right side of the screen and go after TIME
 * frames; the newest is the lowest.
 */
public class MinMessage {
	public static final int TIME = 90;
	public static ArrayList<MinMessage> msgList = new ArrayList<MinMessage>();
	public String txt;
	public int color;
	public int time;

	public MinMessage(String txt, int color) {
		this.txt = txt;
		this.color = color;
	}

	public static void AddMessage(String txt) {
		AddMessage(txt, 0xffffff);
	}

	/** color is RGB */
	public static void AddMessage(String txt, int color) {
		msgList.add(new MinMessage(txt, color));
	}

	/** Ages the lines; call once a frame. */
	public static void Run() {
		for (int i = msgList.size() - 1; i >= 0; i--) {
			if (++msgList.get(i).time >= TIME) {
				msgList.remove(i);
			}
		}
	}

	/** Draws the lines; call once a frame, over the game. */
	public static void Draw(GraphicsJava g) {
		int n = msgList.size();
		for (int i = 0; i < n; i++) {
			MinMessage m = msgList.get(i);
			g.SetColor(m.color);
			g.DrawString(m.txt, Win.GameWidth - 20, Win.GameHeight * 2 / 3 - (n - 1 - i) * 22 - m.time / 3, 16, 2, 1);
		}
	}
}
