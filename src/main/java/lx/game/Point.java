package lx.game;

/**
 * A point, with the angle (degrees) attached to it where one is needed.
 */
public class Point {
	public float x, y, arc;

	public Point() {
	}

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Point copy() {
		Point p = new Point(x, y);
		p.arc = arc;
		return p;
	}
}
