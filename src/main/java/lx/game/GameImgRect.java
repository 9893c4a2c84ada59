/*
 * Draws frames from animation modules. Type 0 stretches one module of a lazily loaded "/rect.act".
 * Higher types draw a nine-part border from the animation named by picName[type - 1]. drawURect
 * covers the screen around a rectangle before framing it.
 */
package lx.game;

import com.jalnetor.game.JalneTorGame;

import java.util.ArrayList;

import lx.game.core.GraphicsJava;

/**
 * 图片边框 渲染
 * 
 */
public class GameImgRect {
	public static Animation GameRect;
	public static String[] picName;
	public static ArrayList<Animation> rectList = new ArrayList<Animation>();

	public static void init(String[] name) {
		picName = name;
	}

	public static void draw(GraphicsJava g, float x, float y, float w, float h,
			int type) {
		if (type == 0) {
			if (GameRect == null) {
				GameRect = new Animation("/rect.act", 1);
			}
			if (GameRect != null) {
				int rid = 11;
				int rw = GameRect.rect[rid].w;
				int rh = GameRect.rect[rid].h;
				GameRect.DrawModule(g, x - rw / 2, y - rh / 6, rid, w, 0);
			}
		} else {
			// The border animations load on the first call with a nonzero type, and that call
			// draws nothing; later calls with a type above the loaded count also draw nothing.
			if (rectList.isEmpty()) {
				if (picName != null) {
					for (String pic : picName) {
						Animation ani = new Animation(pic, 1);
						rectList.add(ani);
					}
				}
			} else {
				// type 从 1 开始对应 rectList 中的下标 type - 1
				if (type <= rectList.size()) {
					Animation border = rectList.get(type - 1);
					// W H
					if (w < 0) {
						w = 0;
					}
					if (h < 0) {
						h = 0;
					}
					Rection r0 = border.rect[0];
					Rection r1 = border.rect[1];
					Rection r2 = border.rect[2];
					Rection r3 = border.rect[3];
					Rection r4 = border.rect[4];
					Rection r6 = border.rect[6];
					Rection r7 = border.rect[7];
					// 上下左右
					border.DrawModule(g, x, y - r1.h, 1, w - r4.w, 0);
					border.DrawModule(g, x, y + h, 7, w - r4.w, 0);
					border.DrawModule(g, x - r3.w, y, 3, 0, h - r3.h);
					border.DrawModule(g, x + w, y, 5, 0, h - r3.h);
					border.DrawModule(g, x, y, 4, w - r4.w, h - r4.h);
					// 四角
					border.DrawModule(g, x - r0.w, y - r0.h, 0, 0);
					border.DrawModule(g, x + w, y - r2.h, 2, 0);
					border.DrawModule(g, x - r6.w, y + h, 6, 0);
					border.DrawModule(g, x + w, y + h, 8, 0);
				}
			}
		}
	}

	/** 绘制矩形外的遮罩层和边框 */
	public static void drawURect(GraphicsJava g, float x, float y, float w,
			float h) {

		// Four fills cover everything outside the rectangle: full-height strips to its left and
		// right, then strips above and below it within its width.
		JalneTorGame.fillRect(0, 0, x, Win.GameHeight);
		JalneTorGame.fillRect(x + w, 0, Win.GameWidth - x - w, Win.GameHeight);
		JalneTorGame.fillRect(x, 0, w, y);
		JalneTorGame.fillRect(x, y + h, w, Win.GameHeight - y - h);
		// The border is inset by 14 on each side, so w 200 gives a frame 172 wide starting at x +
		// 14.
		int offs = 14;
		draw(g, x + offs, y + offs, w - offs * 2, h - offs * 2, 4);
	}
}
