package lx.game.core;

import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.jalnetor.game.JalneTorGame;
import com.zenvalio.en.EN;
import com.zenvalio.xxgamemain.ck.GdxFont;

/**
 * J2ME-style drawing on the game's batch. Coordinates are game coordinates with a top-left
 * origin; each call goes to JalneTorGame's draw helpers, which turn them for libGDX. Alpha values
 * are percents (100 = opaque).
 */
public class GraphicsJava {
	/** current colour (RGB) of text and FillRect */
	static int color = 0xffffff;
	/** whether SetClip has a clip on */
	boolean clip;
	/** the open clipGroups, the innermost first */
	public java.util.ArrayDeque<float[]> groups = new java.util.ArrayDeque<float[]>();
	PolygonSpriteBatch batch;

	public GraphicsJava(PolygonSpriteBatch batch) {
		this.batch = batch;
	}

	public static int GetColor() {
		return color;
	}

	public void SetColor(int rgb) {
		color = rgb;
	}

	public PolygonSpriteBatch getCanvas() {
		return batch;
	}

	/** Width of s drawn at pixel size size (0 = the default), as GdxFont draws it. */
	public static float StringWidth(String s, int size) {
		if (s == null) {
			return 0;
		}
		String t = EN.get(EN.get(s));
		JalneTorGame.gdxfont.initString(t);
		float w = 0;
		for (int i = 0; i < t.length(); i++) {
			Glyph gl = GdxFont.font.data.getGlyph(t.charAt(i));
			if (gl != null) {
				w += gl.xadvance;
			}
		}
		// GdxFont scales the glyphs, made at fontImgSize, to the size drawn
		return w * (size <= 0 ? GdxFont.fontSize : size) / GdxFont.fontImgSize;
	}

	/** x moved so that align 0 (left), 1 (centre) or 2 (right) lines the text up at x. */
	float alignX(String s, float x, int size, int align) {
		return align == GdxFont.LOCAL_L ? x : x - StringWidth(s, size) * align / 2;
	}

	public void DrawString(String s, float x, float y) {
		JalneTorGame.drawImgString(batch, s, x, y);
	}

	public void DrawString(String s, float x, float y, int size) {
		JalneTorGame.drawImgString(batch, s, x, y, size);
	}

	public void DrawString(String s, float x, float y, int size, int align) {
		JalneTorGame.drawImgString(batch, s, alignX(s, x, size, align), y, size);
	}

	/** Text with a black shadow. */
	public void DrawString(String s, float x, float y, int size, int align, int stroke) {
		JalneTorGame.drawImgString(batch, s, alignX(s, x, size, align), y, size, stroke);
	}

	/** The whole image, top-left at (x, y); flip 2 mirrors it. A missing image draws nothing. */
	public void DrawImage(Image img, float x, float y, int flip) {
		if (img != null) {
			JalneTorGame.drawImage(batch, img.img, x, y, flip);
		}
	}

	/**
	 * A part of the image; addW and addH are added to its size, flip is JalneTorGame.TRANS_*, rot
	 * degrees clockwise about the centre moved by (ax, ay), color an RGB tint (0 = none). A missing
	 * image draws nothing.
	 */
	public void DrawRegion(Image img, int srcX, int srcY, int srcW, int srcH, float x, float y, float addW, float addH,
			int flip, float rot, int alp, int color, float ax, float ay) {
		if (img != null) {
			JalneTorGame.drawRegion(batch, img.img, srcX, srcY, srcW, srcH, x, y, addW, addH, flip, rot, alp, color, ax, ay);
		}
	}

	/** A filled pie about (x, y); colour components 0..1. */
	public void DrawArc(float x, float y, float radius, float start, float degrees, float r, float g, float b, float a) {
		JalneTorGame.drawArc(x, y, radius, start, degrees, r, g, b, a);
	}

	/** A filled rectangle in the current colour. */
	public void FillRect(float x, float y, float w, float h) {
		JalneTorGame.drawRect(x, y, w, h, 1, (color >> 16 & 0xff) / 255f, (color >> 8 & 0xff) / 255f, (color & 0xff) / 255f, 1f);
	}

	/** type 0 outline, 1 filled; colour components 0..1. */
	public void FillRect(float x, float y, float w, float h, int type, float r, float g, float b, float a) {
		JalneTorGame.drawRect(x, y, w, h, type, r, g, b, a);
	}

	/** Replaces the clip; the whole screen takes it off, back to the open clipGroup if any. */
	public void SetClip(float x, float y, float w, float h) {
		if (x <= 0 && y <= 0 && x + w >= JalneTorGame.gameWidth && y + h >= JalneTorGame.gameHeight) {
			if (clip) {
				clipBack();
			}
		} else {
			JalneTorGame.clipGroup(x, y, w, h);
			clip = true;
		}
	}

	/** A clip that SetClip's reset returns to (a grid's cells: their items reset the clip) until clipGroupEnd. */
	public void clipGroup(float x, float y, float w, float h) {
		groups.push(new float[] { x, y, w, h });
		JalneTorGame.clipGroup(x, y, w, h);
	}

	public void clipGroupEnd() {
		groups.poll();
		clipBack();
	}

	/** the clip of the clipGroup open below, else none */
	void clipBack() {
		float[] r = groups.peek();
		if (r == null) {
			JalneTorGame.clipGroupEnd();
		} else {
			JalneTorGame.clipGroup(r[0], r[1], r[2], r[3]);
		}
		clip = false;
	}
}
