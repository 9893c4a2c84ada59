package var3d.net.freefont;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeBitmapFontData;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;

/**
 * Stand-in for FreeBitmapFont of the var3d freefont library (a dynamic-glyph font for libGDX that
 * no registry serves). The glyph work goes to libGDX's gdx-freetype with incremental glyphs, from
 * the font file that the FreeListener names, so any Chinese text renders. Size, bold and stroke
 * are fixed when glyphs are made, so changing one of them remakes the font.
 */
public class FreeBitmapFont {
	/** The data the font draws with; GdxFont sets its scaleX/scaleY before each draw. */
	public BitmapFontData data;
	BitmapFont font;
	FreeTypeFontGenerator generator;
	final FreeTypeFontParameter parameter = new FreeTypeFontParameter();
	final FreeListener listener;
	boolean bold;
	int strokeWidth;
	Color strokeColor = Color.BLACK;

	public FreeBitmapFont(FreeListener listener) {
		this.listener = listener;
		parameter.incremental = true;
		parameter.minFilter = TextureFilter.Linear;
		parameter.magFilter = TextureFilter.Linear;
	}

	public void setSize(int size) {
		if (size != parameter.size) {
			parameter.size = size;
			remake();
		}
	}

	/** Bold is a thin border in the glyph's own colour. */
	public void setBold(boolean bold) {
		if (bold != this.bold) {
			this.bold = bold;
			remake();
		}
	}

	public void setStrokeColor(Color color) {
		if (!color.equals(strokeColor)) {
			strokeColor = color;
			remake();
		}
	}

	public void setStrokeWidth(int width) {
		if (width != strokeWidth) {
			strokeWidth = width;
			remake();
		}
	}

	public void setColor(Color color) {
		font().setColor(color);
	}

	/** Makes the glyphs of the text's new characters. */
	public void appendText(String text) {
		BitmapFontData d = font().getData();
		// A new glyph's baseline is divided by scaleY, so glyphs are made unscaled.
		float sx = d.scaleX, sy = d.scaleY;
		d.scaleX = d.scaleY = 1;
		for (int i = 0; i < text.length(); i++) {
			d.getGlyph(text.charAt(i));
		}
		d.scaleX = sx;
		d.scaleY = sy;
	}

	/**
	 * y is the top of the line (the font's ascent, not the capitals' top). Scaled text keeps the
	 * bottom of its made-size line: GdxFont lifts it by the height it lost, so that its top too
	 * stays at the y it was given.
	 */
	public void draw(Batch batch, String text, float x, float y) {
		appendText(text);
		font.draw(batch, text, x, y - parameter.size * (1 - data.scaleY) - data.ascent * data.scaleY);
	}

	/** Frees the glyphs' pages and the font file, as BitmapFont.dispose does. */
	public void dispose() {
		if (font != null) {
			font.dispose();
			((FreeTypeBitmapFontData) data).dispose();
			generator.dispose();
		}
	}

	BitmapFont font() {
		if (font == null) {
			generator = new FreeTypeFontGenerator(Gdx.files.absolute(listener.getFontPath()));
			make();
		}
		return font;
	}

	void remake() {
		if (font != null) {
			font.dispose();
			((FreeTypeBitmapFontData) data).dispose();
			make();
		}
	}

	void make() {
		parameter.borderWidth = strokeWidth > 0 ? strokeWidth : bold ? 0.5f : 0;
		parameter.borderColor = strokeWidth > 0 ? strokeColor : Color.WHITE;
		font = generator.generateFont(parameter);
		data = font.getData();
	}
}
