package lx.game;

/**
 * One action of an animation: the frames it plays, in order.
 */
public class Action {
	public int[] frameID;
}
