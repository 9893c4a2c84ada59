/*
 * Moves a point along a polyline of Points given as a list or as a "x+y+x+y" string, with x
 * mirrored when dir is 1. setList appends a copy of the first point to close the loop. Each run()
 * takes speed unit steps toward the next point and advances start on arrival, then either loops or
 * sets isEnd. getX and getY add the offset nx, ny.
 */
package lx.game;

import java.util.ArrayList;

public class LinePath {
	private ArrayList<Point> path;
	public float x, y;
	public int start;

	private boolean isEnd;
	public float speed;
	public float speedAdd;
	public int dir;
	private boolean isReplay = true;
	public LinePath(String xylist, float speed, int dir) {
		setLinePath(xylist, speed, dir, 0, 0);
	}

	public LinePath(String xylist, float speed, int dir, float offx, float offy) {
		setLinePath(xylist, speed, dir, offx, offy);
	}

	public float nx, ny;

	public void setLinePath(String xylist, float speed, int dir, float offx, float offy) {
		if (xylist == null)
			return;
		this.dir = dir;
		this.nx = offx;
		this.ny = offy;
		String[] s = Win.GetStrings(xylist, '+');
		int idx = 0;
		ArrayList plist = new ArrayList();
		// Values are read in x,y pairs; an unpaired last value is ignored.
		for (int i = 0; i < s.length - 1; i += 2) {
			int x = Win.ToInt(s[i]);
			int y = Win.ToInt(s[i + 1]);
			if (dir == 1)
				x = -x;
			plist.add(new Point(x, y));
			idx++;
		}
		setList(plist);
		setSpeed(speed);
		setStartPoint(0);
	}

	public LinePath(ArrayList plist) {
		setList(plist);
		setSpeed(5);
		setStartPoint(0);
	}

	public LinePath(ArrayList<Point> plist, int speed) {
		setList(plist);
		setSpeed(speed);
		setStartPoint(0);
	}

	public LinePath(ArrayList<Point> plist, int startPoint, float speed, boolean isReplay) {
		setList(plist);
		setSpeed(speed);
		setStartPoint(startPoint);
		setReplay(isReplay);
	}

	public LinePath(ArrayList<Point> plist, int startPoint, int speed) {
		setList(plist);
		setSpeed(speed);
		setStartPoint(startPoint);
	}

	/**
	 * Appends to the list passed in, not a copy, and an empty list throws on get(0).
	 */
	public void setList(ArrayList plist) {
		path = plist;
		isEnd = false;
		Point p2 = (Point) plist.get(0);
		path.add(new Point(p2.x, p2.y));
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/**
	 * startPoint must be a valid index into path.
	 */
	public void setStartPoint(int startPoint) {
		start = startPoint;
		if (path.size() > 0) {
			Point p = path.get(start);			
			p = p.copy();
			x = p.x;
			y = p.y;
		}
	}

	public void setReplay(boolean isReplay) {
		this.isReplay = isReplay;
	}

	/**
	 * speed is the number of 1-unit steps per call, so 2.5 gives 3. Arrival is judged from the
	 * distance before the step, and x, y are not snapped to the point.
	 */
	public void run() {
		if (path == null || path.size() < 2)
			return;
		for (int i = 0; i < speed; i++) {
			if (!isEnd) {
				Point p1 = path.get(start);
				Point p2 = path.get(start + 1);
				float arc = MyUtil.getAngle(p1, p2);
				Point nextP = MyUtil.getNextP(x, y, 1f, arc);
				int size = MyUtil.getPSize(x, y, p2.x, p2.y);
				x = nextP.x;
				y = nextP.y;
				if (size <= 1) {
					start++;
					// With points A, B, C plus the closing A (size 4), replay wraps start at 3 and
					// covers C to A. Otherwise the end test at 2 stops after B to C, with isEnd
					// true and start 0.
					if (isReplay) {
						if (start >= path.size() - 1) {
							start = 0;
						}
					} else {
						if (start >= path.size() - 2) {
							start = 0;
							isEnd = true;
						}
					}
				}
			}
		}
	}

	public boolean isEnd() {
		return isEnd;
	}

	public float getX() {
		return nx + x;
	}

	public float getY() {
		return ny + y;
	}

	/**
	 * dir 3 mirrors x, and coordinates are truncated to int. The new LinePath appends another
	 * closing point and keeps speed, but not the offset or replay setting.
	 */
	public LinePath copy(int dir) {
		ArrayList<Point> path2 = new ArrayList<Point>();
		for (Point p : path) {
			int x = (int) p.x;
			int y = (int) p.y;
			if (dir == 3) {
				x = -x;
			}
			path2.add(new Point(x, y));
		}
		LinePath lp = new LinePath(path2);
		lp.setSpeed(this.speed);
		lp.setStartPoint(0);
		return lp;
	}
	
}
