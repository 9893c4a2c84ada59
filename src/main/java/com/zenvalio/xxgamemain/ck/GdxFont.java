/*
 * Draws text with one shared FreeBitmapFont whose glyphs are added on demand. Each drawString
 * converts the game's top-down y to the font's bottom-up y and looks the text up through EN twice.
 * It then appends any new characters to the font, scales the glyphs from the base image size to
 * the requested size, and draws.
 */
package com.zenvalio.xxgamemain.ck;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.zenvalio.en.EN;
import com.jalnetor.game.JalneTorGame;

import var3d.net.freefont.FreeBitmapFont;
import var3d.net.freefont.FreeListener;

/**
 * 
 * 批量绘制字体
 * 
 */

public class GdxFont {

	public static final int LOCAL_L = 0;
	public static final int LOCAL_C = 1;
	public static final int LOCAL_R = 2;
	/**
	 * Static, so each new GdxFont replaces the font that every instance draws with.
	 */
	public static FreeBitmapFont font;
	
	/**
	 * Fallback draw size, used when a caller passes a size of zero or less.
	 */
	public static float fontSize = 20;
	/**
	 * Pixel size at which glyphs are generated; draw sizes are turned into scales of this value.
	 */
	public static int fontImgSize = 20;
	/**
	 * Characters already handed to the font, so each glyph is appended only once per instance.
	 */
	String buf = new String();
	
	public GdxFont(FreeListener fl) {
		font = new FreeBitmapFont(fl);
		font.setSize(fontImgSize);
		font.setBold(true);
	}

	public FreeBitmapFont getFont() {
		return font;
	}

	public void setColor(Color c) {
		font.setColor(c);
	}

	/**
	 * Takes the red, green and blue bytes and divides each by 255; 0xFF8000 gives roughly (1.0,
	 * 0.5, 0.0). Alpha is always set to 1.
	 */
	public static Color ARGBtoRGBA(int argb) {
		float a = (argb >> 24) & 0xff;
		float cr = (argb >> 16) & 0xff;
		float cg = (argb >> 8) & 0xff;
		float cb = (argb) & 0xff;
		return new Color(cr/255, cg/255, cb/255, 1);
	}
	
	public void drawString(Batch g, String txt, float x, float y) {
		drawString(g, txt, x, y, fontImgSize);
	}
	
	public void initString(String txt) {
		if (txt == null)return;
		for (char tc : txt.toCharArray()) {
			if (buf.indexOf(tc)==-1) {
				String ts = ""+tc;
				font.appendText(ts);
				buf += ts;
			}
		}
	}
	
	public void setStroke(Color cc, int width) {
		font.setStrokeColor(cc);
		font.setStrokeWidth(width);
	}
	
	public void drawString(Batch g, String txt, float x, float y, float size) {
		
		if (txt == null)
			return;
		if(size<=0)size=fontSize;
		
		// Flips y because callers measure from the top of the screen and the font draws from the
		// bottom.
		float drawY = (JalneTorGame.gameHeight - y);
		String s = EN.get(EN.get(txt));
		if(s==null)return;
		initString(s);
		
		// Example: size 30 with fontImgSize 20 gives scale 1.5 and offset 20 - 30 = -10, which
		// shifts drawY by -10.
		float bl=size/fontImgSize;
		float offxy = fontImgSize - (fontImgSize*bl);
		
		// The scale stays on the shared font data, so any other draw with font uses the last size
		// set here.
		font.data.scaleX = bl;	//horizontal
		font.data.scaleY = bl;//vertical
		font.setBold(true);
		// A single space or an empty string is skipped only after its glyphs have been registered.
		if (s == null || " ".equals(s) || (s.length() == 0))
			return;
	try {
			font.draw(g, s, x, drawY+offxy);
	} catch (Exception e) {}
	}

	/**
	 * Converts a target size into a font scale; 40 gives 2.0 with the default base of 20.
	 */
	public static float getSize(float setSize) {
		return setSize/fontImgSize;
		
	}
	
}
