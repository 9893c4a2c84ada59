/*
 * Wraps one libGDX texture so drawing code can use it and read its pixel size.
 */
package lx.game.core;

import com.badlogic.gdx.graphics.Texture;

/**
 * An image: a libGDX texture.
 */
public class Image {
	public Texture img;

	public Image(Texture img) {
		this.img = img;
	}

	public int GetWidth() {
		return img.getWidth();
	}

	public int GetHeight() {
		return img.getHeight();
	}
}
