/*
 * Draws number strings with bitmap glyph strips registered in the static numList, where wz picks
 * the strip. A negative wz draws plain text instead. The public overloads fill in defaults and
 * reach the eight-argument method, which measures the string for alignment and then passes it to
 * the glyph loop at the end of the class. With isZD, values of 10000 or more lose their last four
 * digits and gain a 'w' glyph, or the 万 character in text mode.
 */
package lx.game;

import java.util.ArrayList;

import lx.game.core.GraphicsJava;
import lx.game.core.Image;

public class NumImg {
    
    /**
     * Each strip's index in this list is the wz value callers pass, so strips must be added in a
     * fixed order.
     */
    public static ArrayList<NumImg> numList = new ArrayList<NumImg>();
    public Image img;
    public int width;  //数字宽度	
    /**
     * Gap added after each glyph, so one character advances width + offw.
     */
    public int offw;
    
    public static final int IMGNUM_L = 0;
    public static final int IMGNUM_C = 1;
    public static final int IMGNUM_R = 2;
    
    public NumImg(Image img, int width, int offw) {
        this.img = img;
        this.width = width;
        this.offw = offw;
    }
    
    public static void addNumImg(NumImg ni) {
        numList.add(ni);
    }
    
    public static void DrawImageNum(GraphicsJava g, String s, float x, float y, int wz) {
        DrawImageNum(g, s, x, y, wz, 0, 100, false);
    }
    
    public static void DrawImageNum(GraphicsJava g, String s, float x, float y, int wz, int alp) {
        DrawImageNum(g, s, x, y, wz, 0, alp, false);
    }
    
    public static void DrawImageNum(GraphicsJava g, String s, float x, float y, int wz, int local, int alp) {
        DrawImageNum(g, s, x, y, wz, local, alp, false);
    }
    
    public static void DrawImageNum(GraphicsJava g, String s, float x, float y, int wz, int local, int alp, boolean isZD) {
        
        // In text mode with isZD, "123456" gives 123456 / 10000 = 12 and draws "12万". Values under
        // 10000 draw unchanged.
        if (wz < 0) {
            if (isZD) {
                int gold = Win.ToInt(s);
                gold /= 10000;
                if (gold > 0) {
                    g.DrawString(gold + "万", x, y);
                } else {
                    g.DrawString(s, x, y);
                }
            } else {
                g.DrawString(s, x, y);
            }
            return;
        }
        // Each character advances by glyph width plus gap. The alignment shift is computed from the
        // length drawn, after the isZD shortening. For example, width 10, offw 2 and "123" give
        // strW 36, so IMGNUM_C moves x left by 18.
        float strW = getImageNumW(wz) * (isZD && Win.ToInt(s) / 10000 > 0 ? s.length() - 3 : s.length());
        switch (local) {
            case IMGNUM_C:
                x -= strW / 2;
                break;
            case IMGNUM_R:
                x -= strW;
                break;
            default:
                break;
        }
        // Looked up only after the negative check, and wz must be below numList.size().
        NumImg ni = numList.get(wz);
        if (isZD) {
            int gold = Win.ToInt(s);
            gold /= 10000;
            if (gold > 0) {
                // Cutting four characters divides by 10000 as text: "123456" becomes "12w". That
                // is 3 characters, which matches the length - 3 used for strW above.
                String ts = s.substring(0, s.length() - 4);
                DrawImageNum(g, ni.img, ts + "w", x, y, ni.width, ni.offw, alp, false);
            } else {
                DrawImageNum(g, ni.img, s, x, y, ni.width, ni.offw, alp, false);
            }
        } else {
            DrawImageNum(g, ni.img, s, x, y, ni.width, ni.offw, alp, false);
        }
    }
    
    /**
     * Per-character advance used for alignment. It must match the step the glyph loop uses.
     */
    public static int getImageNumW(int wz) {
        NumImg ni = numList.get(wz);
        return ni.width + ni.offw;
    }
    
    /**
     * Each character selects a column of the strip, at source x offSet * width with the full image
     * height. Character i is placed at x + (width + offW) * i.
     */
    public static void DrawImageNum(GraphicsJava g, Image img, String num, float x, float y, int width, int offW, int alp, boolean isZD) {
        int asciiCode;// 转换成字符的ASCII码
        for (int i = 0; i < num.length(); i++) {
            // Subtracting 48, the code of '0', maps '0'..'9' to columns 0..9. The switch below
            // moves the listed symbols to columns 10..15. Any other character keeps its code minus
            // 48.
            asciiCode = ((int) num.charAt(i)) - 48;
            int offSet = asciiCode;
            switch (num.charAt(i)) {
                case '/':
                    offSet = 13;
                    break;
                case '*':
                    offSet = 12;
                    break;
                case '-':
                    offSet = 11;
                    break;
                case '+':
                    offSet = 10;
                    break;
                case 'w':
                    offSet = 14;
                    break;
                case 'y':
                    offSet = 15;
                    break;
            }
            
            // With width 10 and offW 2, the third character (i = 2) lands at x + 24. A '7' reads
            // source x 70.
            g.DrawRegion(img, offSet * width, 0, width, img.GetHeight(), (width + offW) * i + x, y, 0, 0, 0, 0, alp, 0, 0, 0);
        }
    }

}
