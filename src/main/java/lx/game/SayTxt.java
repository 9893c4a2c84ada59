package lx.game;

import lx.game.core.GraphicsJava;

/**
 * One line of dialogue that appears a character per frame, each character in its own colour.
 */
public class SayTxt {
	public String txt;
	public int[] colors;
	/** characters shown so far */
	public int showNum;
	/** true once the whole line is shown */
	public boolean DrawOver;

	public SayTxt(String txt, int[] colors) {
		this.txt = txt;
		this.colors = colors;
	}

	/** Draws the characters shown so far and shows one more. */
	public void Draw(GraphicsJava g, float x, float y) {
		float w = 0;
		for (int i = 0; i < showNum; i++) {
			char c = txt.charAt(i);
			g.SetColor(colors[i]);
			Win.DrawChar(g, c, x + w, y, Win.fontW);
			w += Win.CharWidth(c, Win.fontW);
		}
		if (showNum < txt.length()) {
			showNum++;
		} else {
			DrawOver = true;
		}
	}

	/** Shows the whole line at once. */
	public void SetMax() {
		showNum = txt.length();
		DrawOver = true;
	}
}
