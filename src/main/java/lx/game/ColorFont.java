/*
 * Turns text with inline color markup into rows of per-character colors, measures them and draws
 * them, optionally as a clipped block that scrolls upward. A '{' followed by a character from '0'
 * upward picks an entry of keyColorIndex, '}' closes the span, and '|' (or a backslash, converted
 * first) splits rows. SetString computes colors from the raw text with GetStringColor, strips the
 * markup, wraps the result into infoStr and copies the colors row by row into keyColor. Draw reads
 * that state on each call and advances the scroll offset when scrolling is on.
 */
package lx.game;

import com.zenvalio.en.EN;

import java.util.ArrayList;

import lx.game.core.GraphicsJava;

public class ColorFont {
	public static String keyString = "";
	/**
	 * Index 0 opens a span and index 1 closes it; index 2 is the tab that ResetString writes over
	 * a valid color digit so it is stripped along with the braces.
	 */
	public static char[] keywordTag = new char[]{'{','}','\t'};
	// RGB colors picked by the character after '{' (offset from '0')
	public static int[] keyColorIndex = new int[]{
		MCanvas.COLOR_N0,
		MCanvas.COLOR_N1,
		MCanvas.COLOR_N2,
		MCanvas.COLOR_N3,
		MCanvas.COLOR_RED,
		MCanvas.COLOR_0,
		MCanvas.COLOR_1,
		MCanvas.COLOR_2,
		MCanvas.COLOR_3,
		MCanvas.COLOR_4,
		MCanvas.COLOR_5,
		MCanvas.COLOR_6,
		MCanvas.COLOR_7,
		MCanvas.COLOR_8,
		MCanvas.COLOR_9,
		MCanvas.COLOR_10,
		MCanvas.COLOR_11,
		MCanvas.COLOR_12,
		MCanvas.COLOR_A0,
		MCanvas.COLOR_A1,
		MCanvas.COLOR_A2,
		MCanvas.COLOR_A3,
		MCanvas.COLOR_A4,
	};

	/**
	 * Valid color digits become tabs first, then the string goes through Win.SayReset once for
	 * each of '{', '}' and tab, in that order.
	 */
	public static String GetStringColorTxt(String txt) {
		String s = ColorFont.ResetString(txt);
		for (int i = 0; i < keywordTag.length; i++) {
			s = Win.SayReset(s, keywordTag[i]);
		}
		return s;
	}

	/**
	 * Only a '{' whose next character is '0' through 'F' (offsets 0 to 22) has that character
	 * replaced; any other follower stays as text.
	 */
	public static String ResetString(String str) {
		char[] chars = str.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == keywordTag[0] || chars[i] == keywordTag[1]) {//如果是{或}
				if (chars[i] == keywordTag[0]) {
					int tin = chars[(i + 1)] - 48;
					if ((tin >= 0) && (tin < keyColorIndex.length)) {
						chars[(i + 1)] = keywordTag[2];
					}
				}
			}
		}

		return new String(chars);
	}

	public static String[] GetStringColorTxt(String txt, int width) {
		return Win.GetStrings(GetStringColorTxt(txt), width);
	}

	public static int[] GetStringColor(String ts) {
		return GetStringColor(ts, MCanvas.COLOR_FONTFG);
	}

	/**
	 * Colors are indexed by position in the text after markup and '|' are gone. Each '{' or '}' is
	 * recorded as (position minus the '|' count so far, color index or -1), and the markers are
	 * paired in order as open and close. If their count is odd, no span is colored and every entry
	 * stays baseC.
	 */
	public static int[] GetStringColor(String ts, int baseC) {
		ArrayList tv = new ArrayList();

		int[] colors = new int[ts.length()];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = baseC;
		}

		int num = 0;
		for (int pos = 0; pos < ts.length(); pos++) {
			if (ts.charAt(pos) == '|') {
				num++;
			}

			if ((ts.charAt(pos) == keywordTag[0]) || (ts.charAt(pos) == keywordTag[1])) {
				int i = -1;

				if (ts.charAt(pos) == keywordTag[0]) {
					int tin = ts.charAt(pos + 1) - 48;
					if ((tin >= 0) && (tin < keyColorIndex.length)) {
						i = tin;
					}

				}

				tv.add(new int[]{pos - num, i});
			}

		}

		if (tv.size() % 2 == 0) {
			int num2 = 0;
			for (int k = 0; k < tv.size(); k += 2) {
				int[] start = (int[])tv.get(k);
				int[] end = (int[])tv.get(k + 1);
				int dd = 0;
				if ((start[1] >= 0) && (start[1] < keyColorIndex.length)) {
					num2++;
					dd = 1;
				}
				// For "a{3bc}d", the markers are (1,3) and (5,-1), with num2 = 1 and dd = 1. That
				// gives kk = 1 - 1 - 0 + 1 = 1 and ee = 5 + 1 - 1 - 1 - 1 = 3, so entries 1 and 2
				// (the 'b' and 'c' of "abcd") get keyColorIndex[3].
				int kk = start[0] - num2 - k + dd;
				int ee = end[0] + kk - start[0] - 1 - dd;

				for (int j = kk; j < ee; j++) {
					if (start[1] >= 0) {
						if (start[1] >= keyColorIndex.length) {
							start[1] = 0;
						}
						colors[j] = keyColorIndex[start[1]];
					} else {
						colors[j] = keyColorIndex[0];
					}
				}
			}
		}

		return colors;
	}

	public int fontSize = Win.fontW;
	/**
	 * Row pitch adds a quarter of the font size, so 16 gives 20.
	 */
	public int fontSizeH = this.fontSize + this.fontSize / 4;
	public boolean isEN = true;
	public String[] infoStr;
	/**
	 * -1 selects the per-character colors in keyColor; any other value draws every character in
	 * that color.
	 */
	public int allColor = -1;
	public int[][] keyColor;
	public int countRow;
	public int width;
	public int height;
	private boolean Scroll = false;
	public int clipWidth;
	public int clipHeight;
	private Rection clipRect;
	private int ScrollNum;
	private int ScrollSpeed = 2;
	private int ScrollTime;
	private int baseColor = MCanvas.COLOR_FONTFG;
	public static char[] tc;

	public ColorFont(String txt) {
		ColorFont.tc = new String("0").toCharArray();
		SetString(txt, 9999, this.baseColor);
	}

	public ColorFont(String txt, int tw) {
		ColorFont.tc = new String("0").toCharArray();
		SetString(txt, tw, this.baseColor);
	}

	public ColorFont(String txt, int tw, int baseC) {
		ColorFont.tc = new String("0").toCharArray();
		SetString(txt, tw, baseC);
	}

	public ColorFont(String txt, int tw, int baseC,boolean isEN) {
		ColorFont.tc = new String("0").toCharArray();
		SetString(txt, tw, baseC,isEN);
	}

	public final void SetFontSize(int size) {
		this.fontSize = size;
		SetFontSizeH(this.fontSize + this.fontSize / 4);
	}

	public final void SetFontSizeH(int hsize) {
		this.fontSizeH = hsize;
	}

	public final void SetString(String txt, int tw) {
		SetString(txt, tw, this.baseColor);
	}

	public final void SetString(String txt, int tw, int baseC) {
		SetString(txt, tw, baseC,true);
	}
	
	/**
	 * Colors are computed before GetStringColorTxt strips the markup, because GetStringColor needs
	 * the markers to find the spans.
	 */
	public final void SetString(String txt, int tw, int baseC,boolean isEN) {
		if ((txt != null) && (txt.indexOf("\\") != -1)) {
			txt = txt.replace('\\', '|');
		}
		if(isEN)
			txt = EN.get(txt);
		
		int[] kColor = GetStringColor(txt, baseC);
		txt = ColorFont.GetStringColorTxt(txt);
		this.infoStr = Win.GetStrings(txt, tw, '|', this.fontSize);
		this.keyColor = new int[this.infoStr.length][];

		this.countRow = this.infoStr.length;
		this.width = 0;
		this.height = 0;
		int index = 0;
		int tabn = 0;
		boolean tabnok = true;
		for (int i = 0; i < this.infoStr.length; i++) {
			this.keyColor[i] = new int[this.infoStr[i].length()];
			for (int j = 0; j < this.infoStr[i].length(); j++) {
				this.keyColor[i][j] = kColor[index];
				index++;
			}
			if (this.width < Win.StringWidth(this.infoStr[i], this.fontSize)) {
				this.width = Win.StringWidth(this.infoStr[i], this.fontSize);
			}

			// Trailing empty rows, counted from the end, are left out of height, so 4 rows at
			// pitch 20 with the last one empty give 60. All-empty text still gets one row.
			if ((this.infoStr[(this.infoStr.length - 1 - i)].length() == 0) && (tabnok)) {
				tabn++;
			} else {
				tabnok = false;
			}
			this.height += this.fontSizeH;
		}

		this.height -= this.fontSizeH * tabn;
		if (this.height <= 0) {
			this.height = this.fontSizeH;
		}
		this.ScrollNum = 0;
		this.ScrollTime = 0;
	}

	public final void SetColor(int color) {
		this.allColor = color;
	}

	public final void Draw(GraphicsJava g, float x, float y) {
		int strWidth;
		if (this.Scroll) {

			g.clipGroup(x, y, this.clipWidth + this.fontSize * 2, this.clipHeight);
		}

		for (int i = 0; i < this.infoStr.length; i++) {
			if (i < this.infoStr.length) {
				strWidth = 0;
				for (int j = 0; j < this.infoStr[i].length(); j++) {
					char ch = this.infoStr[i].charAt(j);

					if (this.allColor != -1) {
						g.SetColor(this.allColor);
					} else if (this.keyColor != null) {
						g.SetColor(this.keyColor[i][j]);
					}

					Win.DrawChar(g, ch, strWidth + x, this.fontSizeH * i + y + this.ScrollNum + 4.0F, this.fontSize);

					strWidth += Win.CharWidth(ch, this.fontSize);
				}

			}

		}

		// Scrolling moves up ScrollSpeed per call once ScrollTime passes 10. When the offset falls
		// below -(height + fontSize), for example -76 for height 60 and size 16, it resets to 0
		// and another 10-call pause begins.
		if (this.Scroll) {
			this.ScrollTime += 1;
			if (this.ScrollTime > 10) {
				this.ScrollNum -= this.ScrollSpeed;
				if (this.ScrollNum < -(this.height + this.fontSize)) {
					this.ScrollNum = 0;
					this.ScrollTime = 0;
				}
			}
			g.clipGroupEnd();
		}
	}

	/**
	 * Returns true when the rows up to the last non-empty one need at least h pixels; row 0 always
	 * counts. For example, 5 rows with 2 empty at the end at pitch 20 need 60, so h = 60 scrolls.
	 * It returns false before SetString has run.
	 */
	public final boolean IsScroll(int h) {
		boolean scroll = false;
		if (this.infoStr != null) {
			int num = 0;
			for (int i = this.infoStr.length - 1; i > 0;) {
				if (this.infoStr[i].length() != 0) {
					break;
				}
				num++;
				i--;
			}

			num = this.infoStr.length - num;
			if (h <= this.fontSizeH * num) {
				scroll = true;
			}
		}
		return scroll;
	}

	/**
	 * When the text fits in h, nothing changes, so any earlier Scroll flag and clip size stay in
	 * effect.
	 */
	public final void SetScroll(boolean b, int w, int h) {
		if (IsScroll(h)) {
			this.Scroll = b;
			this.clipWidth = w;
			this.clipHeight = h;
		}
	}

	public final void SetScrollSpeed(int speed) {
		this.ScrollSpeed = speed;
	}
}
