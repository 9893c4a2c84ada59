package lx.game;

import java.util.ArrayList;

import lx.game.core.GraphicsJava;

/**
 * Info panels: a title over a text (ColorFont markup, '|' breaks lines), in the middle of the
 * screen. The first panel of infoList shows; while one is open the game takes no touches, and a
 * key (the soft keys 6 and 7 of the bottom corners included) closes it.
 */
public class Info {
	public static ArrayList<Info> infoList = new ArrayList<Info>();
	/** last drag point, and the offset at the press */
	public int drx, dry, oldDrx, oldDry;
	/** first text line shown */
	public int index;
	/** 0 released, 1 pressed, 2 dragging */
	public int touchState;
	public String title;
	public int width;
	ColorFont cf;

	public Info(String title, String txt, int width) {
		this.title = title;
		this.width = width;
		cf = new ColorFont(txt, width);
	}

	public static void AddInfo(Info inf) {
		infoList.add(inf);
	}

	/** Closes the panel shown; returns false when none is open. */
	public static boolean KeyPressed(int keyCode) {
		if (infoList.isEmpty()) {
			return false;
		}
		infoList.remove(0);
		return true;
	}

	/** Draws the panel shown; call once a frame, over the game. */
	public static void Draw(GraphicsJava g) {
		if (!infoList.isEmpty()) {
			infoList.get(0).DrawInfo(g);
		}
	}

	public void DrawInfo(GraphicsJava g) {
		int rows = cf.infoStr.length;
		index = Math.max(0, Math.min(index, rows - 1));
		int th = Math.min(cf.height, Win.GameHeight - 160);
		int w = width + Win.fontW * 2, h = th + Win.fontC * 2 + Win.fontH;
		float x = (Win.GameWidth - w) / 2, y = (Win.GameHeight - h) / 2;
		g.FillRect(0, 0, Win.GameWidth, Win.GameHeight, 1, 0, 0, 0, 0.5f);
		g.FillRect(x, y, w, h, 1, 0.1f, 0.1f, 0.2f, 0.9f);
		g.FillRect(x, y, w, h, 0, 1, 1, 1, 1);
		g.SetColor(0xfff000);
		g.DrawString(title, x + w / 2, y + Win.fontH / 2, Win.fontW, 1, 1);
		float ty = y + Win.fontC + Win.fontH / 2;
		g.clipGroup(x, ty, w, th + 4);
		cf.Draw(g, x + Win.fontW, ty - index * cf.fontSizeH);
		g.clipGroupEnd();
		g.SetColor(0xffffff);
		g.DrawString("确定", 10, Win.GameHeight - Win.fontC, Win.fontW, 0, 1);
		g.DrawString("返回", Win.GameWidth - 10, Win.GameHeight - Win.fontC, Win.fontW, 2, 1);
	}
}
