package lx.game;

import java.util.List;

/**
 * Geometry and bounds helpers. Angles are degrees in screen space (y down), so a growing angle
 * turns clockwise: 0 right, 90 down, 180 left, 270 up.
 */
public class MyUtil {
	/** Overlap of two rectangles given as x, y, w, h. */
	public static boolean Collision(float x1, float y1, float w1, float h1, float x2, float y2, float w2, float h2) {
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/** Overlap of two circles, each given by the top-left of its bounding square and its radius. */
	public static boolean CollisionArc(float x1, float y1, float r1, float x2, float y2, float r2) {
		float dx = (x1 + r1) - (x2 + r2);
		float dy = (y1 + r1) - (y2 + r2);
		return dx * dx + dy * dy < (r1 + r2) * (r1 + r2);
	}

	public static float GetMax(float a, float b) {
		return a > b ? a : b;
	}

	public static float GetMin(float a, float b) {
		return a < b ? a : b;
	}

	/** True when i is no index of a. */
	public static boolean IsArrayOut(int i, int[] a) {
		return a == null || i < 0 || i >= a.length;
	}

	/** True when i is no index of v. */
	public static boolean IsVectorOut(int i, List<?> v) {
		return v == null || i < 0 || i >= v.size();
	}

	public static float getAngle(Point a, Point b) {
		return getAngle(a.x, a.y, b.x, b.y);
	}

	/** Angle from point 1 to point 2, in [0, 360). */
	public static float getAngle(float x1, float y1, float x2, float y2) {
		float arc = (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
		return arc < 0 ? arc + 360 : arc;
	}

	/**
	 * The shorter turn from fromArc to toArc: {degrees, 0 when turning by growing the angle,
	 * 1 when by shrinking it}.
	 */
	public static float[] getArmNum(float fromArc, float toArc) {
		float d = ((toArc - fromArc) % 360 + 360) % 360;
		return d <= 180 ? new float[] { d, 0 } : new float[] { 360 - d, 1 };
	}

	/** The point len away from (x, y) at angle arc. */
	public static Point getNextP(float x, float y, float len, float arc) {
		double r = Math.toRadians(arc);
		return new Point((float) (x + len * Math.cos(r)), (float) (y + len * Math.sin(r)));
	}

	public static int getPSize(float x1, float y1, float x2, float y2) {
		return (int) Math.hypot(x2 - x1, y2 - y1);
	}

	/** One step of length step from point 1 towards point 2; the target itself once it is that near. */
	public static Point getPToP(float x1, float y1, float x2, float y2, float step) {
		if (Math.hypot(x2 - x1, y2 - y1) <= step) {
			return new Point(x2, y2);
		}
		return getNextP(x1, y1, step, getAngle(x1, y1, x2, y2));
	}

	/** (x, y) turned about (ox, oy) to the angle arc, at the same distance. */
	public static Point rotation(float ox, float oy, float x, float y, float arc) {
		return getNextP(ox, oy, (float) Math.hypot(x - ox, y - oy), arc);
	}
}
