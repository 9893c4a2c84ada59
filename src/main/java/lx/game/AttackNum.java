package lx.game;

import lx.game.core.GraphicsJava;

/**
 * A floating number or a short effect of a fight, kept in Win.attackNumList (x, y on screen).
 * type 0 damage and 2 healing: num rises and fades, in the digit strip NumImg.numList[aniIDX]
 * (plain text when there is no such strip). type 1 hit effect and 4 ground effect at (x, y),
 * type 3 effect at the middle of the screen: action aniID of Win.spriteEffect[aniIDX], turned
 * by arc, played once.
 */
public class AttackNum {
	/** frames a number shows */
	public static final int TIME = 40;
	public int type;
	public float x, y;
	public int num;
	public int aniID, aniIDX;
	public float arc, offy;
	/** percent */
	public int alp = 100;
	/** id of the sprite it belongs to */
	public int hash;
	/** frames shown so far */
	public int time;

	public AttackNum() {
	}

	public AttackNum(int type, float x, float y, int num, int aniID, int aniIDX, float arc) {
		this.type = type;
		this.x = x;
		this.y = y;
		this.num = num;
		this.aniID = aniID;
		this.aniIDX = aniIDX;
		this.arc = arc;
	}

	/** the effect animation, or null for numbers and missing effects */
	Animation getAni() {
		return type != 0 && type != 2 && Win.spriteEffect != null && aniIDX < Win.spriteEffect.length
				&& Win.spriteEffect[aniIDX].action != null && aniID < Win.spriteEffect[aniIDX].action.length
				? Win.spriteEffect[aniIDX] : null;
	}

	/** frames it shows: an effect plays each frame twice, at least 20 frames */
	int life() {
		Animation a = getAni();
		return a == null ? TIME : Math.max(2 * a.action[aniID].frameID.length, 20);
	}

	/** Moves and ages Win.attackNumList and drops the finished; call once a frame. */
	public static void Run() {
		for (int i = Win.attackNumList.size() - 1; i >= 0; i--) {
			AttackNum an = Win.attackNumList.get(i);
			an.time++;
			an.offy += an.time < 10 ? 3 : 0.5f;
			an.alp = Math.min(100, (an.life() - an.time) * 10);
			if (an.time >= an.life()) {
				Win.attackNumList.remove(i);
			}
		}
	}

	/** Draws Win.attackNumList; call once a frame, over the sprites. */
	public static void Draw(GraphicsJava g) {
		for (int i = 0; i < Win.attackNumList.size(); i++) {
			Win.attackNumList.get(i).Draw(g, 0, 0);
		}
	}

	/** Draws it moved by (ox, oy). */
	public void Draw(GraphicsJava g, float ox, float oy) {
		if (type == 0 || type == 2) {
			int wz = aniIDX < NumImg.numList.size() ? aniIDX : -1;
			g.SetColor(type == 0 ? 0xff3000 : 0x00ff00);
			NumImg.DrawImageNum(g, (type == 0 ? "" : "+") + num, x + ox, y + oy - offy, wz, NumImg.IMGNUM_C, alp);
			return;
		}
		Animation a = getAni();
		if (a != null) {
			if (type == 3) {
				ox += Win.GameWidth / 2;
				oy += Win.GameHeight / 2;
			}
			float oldArc = a.frameRot;
			a.frameRot = arc;
			a.DrawAnimation(g, x + ox, y + oy, aniID, 0, time / 2);
			a.frameRot = oldArc;
		}
	}
}
