package var3d.net.freefont;

/**
 * Stand-in for the FreeListener of the var3d freefont library (not served by any registry): the
 * platform hook that FreeBitmapFont asks for its glyphs. Here it names the CJK font file that the
 * platform has; each launcher supplies one.
 */
public interface FreeListener {
	/** Absolute path of a TrueType font that holds the Chinese glyphs. */
	String getFontPath();
}
