package lx.game;

/**
 * Integer rectangle (x, y, w, h). addNum, arg1..arg3 and loadTag are scratch values that
 * MenuItem.drawLoads keeps per bar.
 */
public class Rection {
	public int x, y, w, h;
	/** index of the image in Animation.img */
	public int imgID;
	public int addNum, arg1, arg2, arg3, loadTag;

	public Rection() {
	}

	public Rection(float x, float y, float w, float h) {
		SetRect(x, y, w, h);
	}

	public void SetRect(float x, float y, float w, float h) {
		this.x = (int) x;
		this.y = (int) y;
		this.w = (int) w;
		this.h = (int) h;
	}

	public Rection copy() {
		Rection r = new Rection(x, y, w, h);
		r.imgID = imgID;
		return r;
	}

	public float getMinX() {
		return x;
	}

	public float getMinY() {
		return y;
	}

	public float getMaxX() {
		return x + w;
	}

	public float getMaxY() {
		return y + h;
	}
}
