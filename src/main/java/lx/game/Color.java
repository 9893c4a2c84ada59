/*
 * Packs an ARGB colour into one int and reads its red, green and blue channels back by shifting
 * and masking.
 */
package lx.game;

/**
 * An ARGB colour with java.awt.Color's members, which Android lacks.
 */
public class Color {
	int value;

	public Color(int rgb) {
		// The alpha byte is forced to 0xff, so 0x123456 gives 0xff123456, an opaque colour.
		value = 0xff000000 | (rgb & 0xffffff);
	}

	public Color(int r, int g, int b, int a) {
		value = ((a & 0xff) << 24) | ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff);
	}

	public int getRed() {
		return (value >> 16) & 0xff;
	}

	public int getGreen() {
		return (value >> 8) & 0xff;
	}

	public int getBlue() {
		return value & 0xff;
	}

	public int getRGB() {
		return value;
	}
}
