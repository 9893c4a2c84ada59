package lx.game;

import java.util.ArrayList;

/**
 * A list that a menu grid shows, its kind, and the cell count (0 = the grid's own).
 */
public class GameTList {
	public ArrayList list;
	public int type, shownum;

	public GameTList(ArrayList list, int type, int shownum) {
		this.list = list;
		this.type = type;
		this.shownum = shownum;
	}
}
