/*
 * Draws the front message of the shared msgList queue as a dialog box that grows open over a set
 * number of frames, stays drawn, then shrinks and closes. DrawMessage runs once per frame, and
 * dialogTime counts those frames. HideDialog drops the front entry and resets the animation
 * fields. When the queue empties, it releases the script lock.
 */
package lx.game;

import java.util.ArrayList;

import lx.game.core.GraphicsJava;

public class Message {
	public static ArrayList msgList = new ArrayList();
	public int dlogX, dlogY, dlogW, dlogH, dlogHT; // 方框长宽高
	public int dialogTime, dialogTimeMax;
	public int maxW;
	public int diaSpeed;
	public String[] dialogStr;
	public String txt;

	public final void DrawMessage(GraphicsJava g) {
		if (msgList.size() > 0) {

			// openTime is how many frames the box spends opening, and timeMax decides whether it
			// ever closes.
			int openTime = dialogTimeMax, timeMax = dialogTimeMax;
			if (openTime == -1) {
				// A dialogTimeMax of -1 still uses 40 frames for growth, but timeMax stays -1, so the
				// shrink branch never runs and the dialog stays open.
				openTime = 40;
			}
			// With a non-negative fontW, the clamp below always brings this back to GameWidth, so
			// dlogX works out to 0.
			dlogW = Win.GameWidth + Win.fontW * 3;
			// 方框高度为(行数+1)*行高
			dlogH = (dialogStr.length + 1) * Win.fontC;

			// 防止方框超过屏幕边缘
			if (dlogW > Win.GameWidth)
				dlogW = Win.GameWidth;
			if (dlogH > Win.GameHeight)
				dlogH = Win.GameHeight;

			// 对话框位置
			dlogX = (Win.GameWidth - dlogW) / 2;
			dlogY = Win.GameHeight / 2;

			if (dialogTime < openTime) // 调整框的大小
			{
				// diaSpeed must be non-zero here. It starts at 2 and doubles each frame up to 32,
				// so the increments run dlogH/2, dlogH/4, and so on, and the height is capped at
				// dlogH.
				dlogHT = dlogHT + dlogH / diaSpeed;
			} else if (timeMax != -1) {
				// The shrink starts over at speed 2, so the first closing frame takes half the
				// height.
				if (dialogTime == openTime)
					diaSpeed = 2;
				dlogHT = dlogHT - dlogH / diaSpeed;
				if (dialogTime > openTime && dlogHT <= 10) {
					HideDialog();
					return;
				}
			}

			diaSpeed = diaSpeed * 2;

			if (diaSpeed >= 32)
				diaSpeed = 32;
			if (dlogHT >= dlogH)
				dlogHT = dlogH;
			if (dlogHT <= 1)
				dlogHT = 1;

			// 画对话框底
			int tx, ty, tw, th;
			tx = dlogX;
			ty = dlogY - dlogHT / 2;
			tw = dlogW;
			// Rounding down to an even number keeps the box centred on dlogY. The 40-pixel floor
			// keeps the box visible while dlogHT is tiny.
			th = dlogHT / 2 * 2;

			if (th < 40)
				th = 40;

			Win.DrawRect(g, tx, ty, tw, th);
			
			int sw = Win.StringWidth(dialogStr[0]);
			int sh = dialogStr.length * Win.fontC;
			int sx = tx + (tw - sw) / 2;
			int sy = (th - sh) / 2 + ty - Win.fontH / 4;

			g.SetColor(0xffffff);
			// The clip trims 7 pixels from the top and bottom so text cannot spill over the border
			// while the box is small.
			g.SetClip(tx, ty + 7, tw, th - 14);
			for (int i = 0; i < dialogStr.length; i++) {
				Win.DrawString(g, dialogStr[i], sx, sy + 5 + Win.fontC * i, 0);
			}

			dialogTime++;
			// Restore the full-screen clip so later drawing is not cut off.
			g.SetClip(0.0F, 0.0F, Win.GameWidth, Win.GameHeight);

		}
	}

	/**
	 * 隐藏对话框，下一条或结束
	 */
	public final void HideDialog() {
		dialogTime = 0;
		diaSpeed = 2;
		dlogHT = 0;
		// DrawMessage reads dialogStr.length, so the next queued message's lines must be set
		// before the next draw.
		dialogStr = null;
		txt = null;

		msgList.remove(0);
		if (msgList.isEmpty()) { // 消息 解锁
			Win.Script_State = 0;
			Win.lockTime = 3;
		}
	}
}
