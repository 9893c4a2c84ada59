/*
 * Holds one arena battle record as text and draws it in its colour as two lines. The first is the
 * time at size 12, twelve pixels above y, with a latest-report suffix when oder is 1. The second
 * is okTxt at y, at size 14.
 */
package lx.game;

import lx.game.core.GraphicsJava;

public class ArenaSave {

    public String idx1 = "";
    public String idx2 = "";
    public String win = "";
    public String time = "";
    public String name1 = "";
    public String name2 = "";
    public String oder1 = "";
    public String oder2 = "";
    public String okTxt = "";
    public int color = -1;

    public final void draw(GraphicsJava g, float x, float y, int oder) {
        String ts = time;
        if (oder == 1) {
            ts += "  最新战报";
        }
        g.SetColor(color);
        g.DrawString(ts, x, y - 12, 12);
        g.DrawString(okTxt, x, y, 14);
    }
}
