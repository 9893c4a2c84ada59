package lx.game;

/**
 * A waypoint of Plays.moveXYList. type: 0 moves on both axes, 1 horizontal only, 2 vertical only.
 */
public class MovePoint {
	public float x, y;
	public short type;

	public MovePoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public MovePoint(float x, float y, short type) {
		this(x, y);
		this.type = type;
	}
}
