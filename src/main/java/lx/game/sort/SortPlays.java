package lx.game.sort;

import java.util.Comparator;

import lx.game.Plays;

/**
 * Draw order of sprites: by layer, then the smaller y first.
 */
public class SortPlays implements Comparator<Plays> {
	public int compare(Plays a, Plays b) {
		if (a.layer != b.layer) {
			return a.layer < b.layer ? -1 : 1;
		}
		return Float.compare(a.mapy, b.mapy);
	}
}
