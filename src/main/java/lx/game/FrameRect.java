package lx.game;

/**
 * One image module placed in an animation frame.
 */
public class FrameRect {
	/** index into ActData.rect */
	public int rectID;
	public float rectX, rectY;
	/** JalneTorGame.TRANS_* */
	public short flipID;
	/** added to the module's width and height */
	public float scalew, scaleh;
	/** degrees, clockwise */
	public float rotating;
	/** alpha in percent */
	public int alp;
	/** RGB tint, 0 = none */
	public int color;
	public float anchorX, anchorY;

	public FrameRect() {
	}

	public FrameRect(int rectID, int x, int y, int flip, int scalew, int scaleh, int rot, int alp, int color, int ax, int ay) {
		this.rectID = rectID;
		rectX = x;
		rectY = y;
		flipID = (short) flip;
		this.scalew = scalew;
		this.scaleh = scaleh;
		rotating = rot;
		this.alp = alp;
		this.color = color;
		anchorX = ax;
		anchorY = ay;
	}
}
