/*
 * Plays frame-based sprite animations. InitAni loads action, frame and module data plus the
 * matching images through Win. SetAction picks an action and its frame, Update advances playTime
 * by the shared playSpeed, and Reset wraps or clamps it. Draw then blends between key frames for
 * that playTime, and DrawFrame renders each module with GraphicsJava.DrawRegion. The frame last
 * drawn is stored in currentKeyFrameToFrame, and the attack, body and menu-item queries read it
 * afterwards, so their results follow the latest Draw rather than their frame ID arguments.
 */
package lx.game;

import lx.game.core.GraphicsJava;
import lx.game.core.Image;

public class Animation extends ActData {

    public static final byte SPRITE_ACT0 = 0;				///动作数据常量
    public static final byte SPRITE_ACT1 = 1;				///动作数据常量
    public static final byte SPRITE_ACT2 = 2;				///动作数据常量
    public static final byte SPRITE_ACT3 = 3;				///动作数据常量
    public static final byte SPRITE_ACT4 = 4;				///动作数据常量
    public static final byte SPRITE_ACT5 = 5;				///动作数据常量
    public static final byte SPRITE_ACT6 = 6;				///动作数据常量
    public static final byte SPRITE_ACT7 = 7;				///动作数据常量
    public static final byte SPRITE_ACT8 = 8;				///动作数据常量

    public static final byte SPRITE_ACT9 = 9;				///动作数据常量
    public static final byte SPRITE_ACT10 = 10;
    public static final byte SPRITE_ACT11 = 11;
    public static final byte SPRITE_ACT12 = 12;
    public static final byte SPRITE_ACT13 = 13;
    public static final byte SPRITE_ACT14 = 14;
    public static final byte SPRITE_ACT15 = 15;
    public static final byte SPRITE_ACT16 = 16;
    public static final byte SPRITE_ACT17 = 17;
    public static final byte SPRITE_ACT18 = 18;
    public static final byte SPRITE_ACT19 = 19;
    public static final byte SPRITE_ACT100 = 100;

    public static final byte SPRITE_ACT101 = 101;

    public static final byte Script_WAIT = 0;					///脚本待命
    public static final byte Script_RUN = 1;					///脚本运行中

    /**
     * Read by GetFlipNum as FLIPNUM[frame flip][module flip], so each row is one frame-wide flip;
     * rows 0 and 8 hold only zeros.
     */
    public static final byte[][] FLIPNUM = {
        {0, 0, 0, 0, 0, 0, 0, 0},
        {1, 0, 3, 2, 6, 7, 4, 5},
        {2, 3, 0, 1, 5, 4, 7, 6},
        {3, 2, 1, 0, 7, 6, 5, 4},
        {4, 5, 6, 7, 0, 1, 2, 3},
        {5, 4, 7, 6, 2, 3, 0, 1},
        {6, 7, 4, 5, 1, 0, 3, 2},
        {7, 6, 5, 4, 3, 2, 1, 0},
        {0, 0, 0, 0, 0, 0, 0, 0},};
    /**
     * Shared by every instance: getArmNum writes it (0 when counting upward reaches the target
     * angle first, 1 when counting downward does) and getLineFrame reads it right after that call.
     */
    public static int arcDir = 0;
    /**
     * Static, so all animations advance together: Update adds it to playTime each call, and
     * DrawAnimation multiplies the tick by it.
     */
    public static float playSpeed = 3;	///帧动作播放速度

    public static final int DIR_R = 0;				///向右
    public static final int DIR_L = 1;				///向左

    public static final int LAY_1 = -1;		///人物图层
    public static final int LAY_0 = 0;		///人物图层
    public static final int LAY_2 = 1;		///人物图层
    public static final int LAY_2P = 2;		///人物图层

    public static final byte PK_RED = 2;
    public static final byte PK_BLUE = 1;
    public GDXEffect gdxeff;
    public String aniName;
    public int aaaa;
    // ___________________________________核心控制组件___________________________________
    ///动画状态ID
    public int spriteState;										///动画状态
    /**
     * RunUpdate copies this into DrawID on every allowed pass unless it is -1.
     */
    public int MAXDrawID = -1;									///最大动作ID = -1，逐个播放
    /**
     * When not -1, SetAction starts at this index and RunUpdate pins currentID to it.
     */
    public int actionStopFrameID = -1;							///当前动作的指定帧ID = -1
    public int actionStopTime;
    public int aniCurrentID;
    public int DrawID;            								///当前播放动作ID
    public int frameID;												///当前帧ID
    public int currentID;											///当前动作内的帧索引
    public float x, y;											///实时绘制坐标
    public float zx, zy;
    public float playTime;										///当前帧播放时间
    public float frameRot;										///设定帧播放的旋转角度
    public float frameRotX, frameRotY;							///设定旋转位移参照点
    public float frameRotSpeed;									///播放时旋转的速度
    public float frameRotArcSpeed;
    public int frameMX, frameMY;
    public int frameTimeWHAni;
    public int currentMAX; 										///当前动作帧ID最大值
    public int DrawSpeed = 1;									///绘图频率（逻辑）
    public int tmpSpeed = 2;
    public Image[] img, imgHY;                      			///图片
    public int frameAlp = 100;									///设定帧播放透明度
    public int frameColorNum;
    public int frameColor;										///设定帧播放色相
    public float frameSw;
    public float frameSh;
    public int frameFlipID;										///设定帧播放翻转方式
    public short actID;
    public byte exid = -1;
    public int npcType = -1;			///NPC类型
    public int npcType2;				///NPC类型2
    public int npcID;
    public int islocal;

    // ___________________________________常用控制常量___________________________________
    public float bodyWidth = 16;			///身体宽
    public float bodyHeight = 50;			///身体高

    public int round;
    public float bodyX, bodyY;
    // ___________________________________攻击判定组件___________________________________
    public float atkObjX, atkObjY;			///出招当前产生攻击产物坐标
    public float atkObjArc, atkObjArcType;

    public float atkObjFY, atkObjArcFY, atkObjArcFYArc;

    public int dir_lrSet;
    /**
     * Only the value 1 mirrors the attack and body rectangles and reverses frameRot; any other
     * value counts as facing right.
     */
    public int dir_lr;					///朝向0--向右，1--向左
    public int pkType;					///PK 类型
    public int tmpSA;
    public int tmpSB;
    public int tmpSC;

    public int sk1;
    public int sk2;
    public int sk3;
    public int flyCat;

    public int tp;
    public boolean linePath;
    public LinePath lp;

    // ___________________________________移动控制因子___________________________________
    public boolean updata;
    public int isMoveRole;		   ///是否允许人物碰撞后移动
    public int isMoveControl;      ///是否允许控制人物碰撞移动
    public int isMapDel;           ///是否允许地图消除后任之掉落

    /**
     * Set by SetAction from the first frame's key size, overwritten by Draw with the last key
     * frame's time, and used by Reset as the wrap limit.
     */
    public float playTimeMax;
    /**
     * SetLoop stores 0 for looping and -1 for holding on the last pose; Reset checks it against
     * -1.
     */
    public float playStartPoint;

    public int layer;                   ///图层> 主要用于遮盖关系(LAY_1,LAY_0,LAY_2)
    public float mapx, mapy;				///实时绘制坐标
    public float objx, objy;
    public float objx2, objy2;
    public float oldx, oldy;
    public int scriptState;
    public Script scriptList;

    public Script scriptListAI;
    public int scriptPoint;
    public int oldScriptPoint;
    public int scriptWait;            ///脚本执行顺序等待时间
    public int speedUP;
    public int ifProcessNum;           ///记录脚本中循环数据索引
    public int readIndex = 0;
    public int endProcessNum, startPoint, stopPoint;
    public int scriptWhileNum;
    /**
     * Uses the same name for the image and the action data, with load type 0.
     */
    public Animation(String actFile) {
        InitAni(actFile, actFile, 0);
    }

    public Animation(String actFile, int type) {
        InitAni(actFile, actFile, type);
    }

    public Animation(String imgFile, String actFile, int type) {
        InitAni(imgFile, actFile, type);
    }

    ;

	public Animation() {
    }

    /**
     * Resets readIndex, then loads both images and data from the same name.
     */
    public final void InitAni(String actFile, int type) {
        readIndex = 0;
        InitAni(actFile, actFile, type);
    }

    /**
     * Loads the action data first, because the image paths depend on the imgList it supplies.
     * Later, GetBodyRect reads the first frame that SetAction(ActData) selected.
     */
    public final void InitAni(String imgFile, String actFile, int type) {
        aniName = actFile;
        readIndex = 0;
        // Each initialization takes the next value of the static counter, so instances are
        // numbered in creation order.
        hash = (hashCount++);
        String tmpPNG = imgFile;
        tmpPNG = Win.IMAGE_PATH_ROLE + tmpPNG;

        {
            // When no data loads, the previous action and frame arrays stay in place.
            ActData ad = Win.LoadStaticData(Win.IMAGE_PATH_ROLE + actFile, type);
            if (ad != null) {
                SetAction(ad);
            }
        }

        // Without an image list there is a single sheet whose path is the data path with its last
        // three characters changed to png, e.g. role path + hero.xyz becomes role path + hero.png.
        if (imgList == null) {
            img = new Image[1];
            String pp = tmpPNG.substring(0, tmpPNG.length() - 3) + "png";

            img[0] = Win.LoadStaticImage(pp, type);
        } else {
            img = new Image[imgList.length];
            for (int i = 0; i < imgList.length; i++) {

                String pp = Win.IMAGE_PATH_ROLE + "/" + imgList[i];
                img[i] = Win.LoadStaticImage(pp, type);
            }
        }

        SetDrawSpeed(1);

        // The argument is ignored; the rectangle comes from currentKeyFrameToFrame, which
        // SetAction(ActData) set to frame 0, and it is mirrored when dir_lr is 1. When no body box
        // exists, the defaults of 16 by 50 stay.
        Rection body = GetBodyRect(0);
        if (body != null) {
            bodyX = body.x;
            bodyY = body.y;
            bodyWidth = body.w;
            bodyHeight = body.h;
        }
    }

    /**
     * Incremented by every InitAni call and never reset.
     */
    public static int hashCount = 0;

    public int hash;

    public void initGdxEff(String name, int dir) {

        gdxeff = new GDXEffect(name, dir);
    }

    public final void SetDrawSpeed(int speed) {    ///设置播放速度
        DrawSpeed = speed;
    }

    /**
     * The flip is stored after SetAction, and DrawFrame then uses it in place of any flip passed
     * to Draw.
     */
    public final void SetAction(int ID, int flipID) {    ///设置当前 动作ID
        SetAction(ID);
        frameFlipID = flipID;
    }

    /**
     * Only switches the mode; where Reset restarts a looping animation comes from startPoint, not
     * from playStartPoint.
     */
    public final void SetLoop(boolean lop) {
        if (lop) {
            playStartPoint = 0;
        } else {
            playStartPoint = -1;
        }
    }

    /**
     * Does nothing when no actions are loaded. An out-of-range ID falls back to action 0, and an
     * out-of-range currentID falls back to index 0, so frameID always comes from a valid slot of a
     * non-empty action.
     */
    public final void SetAction(int ID) {    ///设置当前 动作ID

        if (action == null || action.length == 0) {
            return;
        }
        DrawID = (ID < 0 || ID >= action.length) ? 0 : ID;
        // A pinned stop frame overrides the index kept from the previous action.
        if (actionStopFrameID != -1) {
            currentID = actionStopFrameID;
        }
        ///////////////////////////////////////////////////
        if (currentID < 0 || currentID >= action[DrawID].frameID.length) {
            currentID = 0;
        }

        if (action[DrawID].frameID.length > 0) {
            frameID = action[DrawID].frameID[currentID];
        }

        ///////////////////////////////////////////////////
        currentMAX = action[DrawID].frameID.length;
        // An action with no frames falls back to frame 0 when computing the play length.
        int fid = 0;
        if (currentMAX > 0) {
            fid = action[DrawID].frameID[0];
        }
        playTimeMax = frame[fid].getKeySize();
    }

    /**
     * Takes over the arrays of the loaded data and makes frame 0 the current drawn frame, so the
     * rectangle queries work before the first Draw.
     */
    public final void SetAction(ActData ad) {    ///设置动作数据
        imgList = ad.imgList;
        rect = ad.rect;
        frame = ad.frame;
        action = ad.action;
        if (frame != null && frame.length > 0) {
            if (frame[0] != null) {
                currentKeyFrameToFrame = frame[0];
            }
        }
    }

    /**
     * ID is only range-checked; the count comes from the current playTimeMax. For example,
     * playTimeMax 60 with playSpeed 3 gives (int)(20 - 3) = 17, and 0 is returned when playTimeMax
     * is 0 or less.
     */
    public final int GetActionFrameNum(int ID) {    ///获取当前动作的 FRAME 数量
        if (action != null && ID < action.length) {
            if (playTimeMax > 0) {
                return (int) (playTimeMax / playSpeed - playSpeed);
            }
        }
        return 0;
    }

    /**
     * Returns the first frame of the action, or 0 when the action is out of range or has no
     * frames.
     */
    public final int GetActionFrameID(int ID) {    	///获取当前动作的 FrameID
        return (action != null && ID < action.length
                && action[ID].frameID != null
                && action[ID].frameID.length != 0) ? action[ID].frameID[0] : 0;
    }

    /**
     * Needs at least one frame in the action. It returns the key-frame timeline length of that
     * first frame, or, when the frame has no key frames, the number of frames in the action.
     */
    public final float GetActionSize(int ID) {    	///获取动作的播放长度
        float f = 0;
        if ((action != null) && ID < action.length) {
            int fid = action[ID].frameID[0];
            int size = frame[fid].getKeySize();
            if (size > 0) {
                f = size;
            } else {
                f = action[ID].frameID.length;
            }
        }
        return f;
    }

    /**
     * Falls back to frame 0 for an invalid action or a position past the end.
     */
    public final int GetActionFrameID(int actionID, int actionLocID) {    	///获取当前动作的 FrameID
        return (action != null && actionID >= 0 && actionID < action.length
                && actionLocID < action[actionID].frameID.length) ? action[actionID].frameID[actionLocID] : 0;
    }

    /**
     * Uses the global game time as the tick.
     */
    public final Frame DrawAnimation(GraphicsJava g, float x, float y, int actionID, int flipID) {    	///按动作播放绘制
        return DrawAnimation(g, x, y, actionID, flipID, Win.gameTime);
    }

    /**
     * The frame most recently drawn, whether a stored key frame or an interpolated copy.
     * GetActRect, GetBodyRect and DrawData read it.
     */
    public Frame currentKeyFrameToFrame;

    /**
     * 动作播放控制
     *
     * @param g
     * @param x
     * @param y
     * @param actionID
     * @param flipID
     * @param tick
     * @return 当前绘制的帧
     */
    public final Frame DrawAnimation(GraphicsJava g, float x, float y, int actionID, int flipID, int tick) {
        // Draws the frame chosen by the tick and then restores playTime, playTimeMax and
        // currentKeyFrameToFrame, so a preview or icon draw leaves the instance's own playback
        // untouched.
        int fID;
        fID = 0;
        float oldMax = playTimeMax;
        float oldpt = playTime;
        Frame oldFrame = currentKeyFrameToFrame;
        {
            if ((action != null) && action.length > 0) {
                actionID = (actionID < action.length && actionID >= 0) ? actionID : 0;
                // The tick cycles through the action's frames; e.g. a 4-frame action at tick 10
                // uses position 10 % 4 = 2.
                fID = GetActionFrameID(actionID, tick % action[actionID].frameID.length);
                float tmax = frame[fID].getKeySize();
                playTime = 0;
                if (tmax != 0) {
                    // The tick is turned into a time inside the key-frame timeline; e.g. tick 10,
                    // playSpeed 3 and a size of 20 give 30 % 20 = 10. A frame with no key frames
                    // keeps playTime 0 and is drawn as it stands.
                    float tt = (tick * playSpeed)%tmax;
                    playTimeMax = tmax;
                    playTime = tt;
                }
            }
        }
        // Draw picks the key pose or the blend for the temporary playTime set above.
        Frame tframe = Draw(g, x, y, fID, img, flipID);

        //还原
        playTime = oldpt;
        // Draw overwrites playTimeMax and currentKeyFrameToFrame, so both are put back along with
        // playTime.
        playTimeMax = oldMax;
        currentKeyFrameToFrame = oldFrame;
        return tframe;
    }

    public final Frame Draw(GraphicsJava g, int x, int y, int frameID, Image[] img) {
        return Draw(g, x, y, frameID, img, 0);
    }

    /**
     * Builds a new frame by blending A toward B by bfb percent. Body and attack boxes come from A.
     * A module is blended only when B has a module at the same index with the same rectID;
     * otherwise A's module is copied as it is.
     */
    public static Frame getLineFrame(Frame fDataA, Frame fDataB, float bfb) {
        Frame frameData = new Frame();
        frameData.body = fDataA.body;
        frameData.attack = fDataA.attack;
        for (int j = 0; j < fDataA.rectList.size(); j++) {   ///根据RECTLIST最大值循环绘制
            FrameRect rA = fDataA.rectList.get(j);
            if (j < fDataB.rectList.size()) {
                FrameRect rB = fDataB.rectList.get(j);
                if (rA.rectID != rB.rectID) {
                    frameData.rectList.add(rA);
                } else {
                    FrameRect r2 = new FrameRect();
                    r2.rectID = rA.rectID;
                    r2.rectX = getABN(rA.rectX, rB.rectX, bfb);
                    r2.rectY = getABN(rA.rectY, rB.rectY, bfb);
                    r2.flipID = rA.flipID;
                    r2.scalew = getABN(rA.scalew, rB.scalew, bfb);
                    r2.scaleh = getABN(rA.scaleh, rB.scaleh, bfb);
                    // The anchors are blended only when the two rotations differ. When the
                    // rotations match, the new module keeps its constructed anchors.
                    if (rA.rotating != rB.rotating) {
                        r2.anchorX = getABN(rA.anchorX, rB.anchorX, bfb);
                        r2.anchorY = getABN(rA.anchorY, rB.anchorY, bfb);
                        // Turns along the shorter way round. For example, A 350 and B 10 give 20
                        // steps with arcDir 0, so bfb 50 yields (350 + 10) % 360 = 0.
                        float arcT = getArmNum(rA.rotating, rB.rotating);
                        float sumArc = getABN(0, arcT, bfb);
                        if (arcDir == 0) {
                            r2.rotating = (rA.rotating + sumArc) % 360;
                        } else {
                            r2.rotating = (rA.rotating - sumArc) % 360;
                            // Java's % keeps the sign of a negative value, so 360 is added to
                            // bring the angle back into 0 to 359.
                            if (r2.rotating < 0) {
                                r2.rotating = 360 + r2.rotating;
                            }
                        }
                    } else {
                        r2.rotating = rA.rotating;
                    }
                    // The percent is truncated for the integer channels, so bfb 49.9 blends alpha
                    // at 49.
                    r2.alp = getABN(rA.alp, rB.alp, (int) bfb);
                    // When both colours are 0 the result stays 0. Otherwise each channel is
                    // blended separately and rebuilt with full alpha 255.
                    if (rA.color + rB.color != 0) {
                        Color c1 = new Color(rA.color);
                        Color c2 = new Color(rB.color);
                        int cr = getABN(c1.getRed(), c2.getRed(), (int) bfb);
                        int cg = getABN(c1.getGreen(), c2.getGreen(), (int) bfb);
                        int cb = getABN(c1.getBlue(), c2.getBlue(), (int) bfb);

                        r2.color = new Color(cr, cg, cb, 255).getRGB();
                    } else {
                        r2.color = rA.color;
                    }
                    frameData.rectList.add(r2);
                }
            } else {
                frameData.rectList.add(rA);
            }
        }
        return frameData;
    }

    /**
     * Steps one degree at a time in both directions from arcA until one of them equals arcB. The
     * first direction to reach it sets arcDir, and the step count is returned. Only whole-degree
     * targets from 0 to 359 can be matched.
     */
    public static float getArmNum(float arcA, float arcB) {
        float nn1 = arcA;
        float nn2 = arcA;
        int num1 = 0;
        int num2 = 0;
        boolean ismin = false;
        while (true) {
            nn1++;
            nn2--;
            if (nn2 < 0 && !ismin) {
                nn2 = 359;
                ismin = true;
            }
            nn1 %= 360;
            num1++;
            num2++;
            if (nn1 == arcB) {
                arcDir = 0;
                break;
            } else if (nn2 == arcB) {
                arcDir = 1;
                break;
            }
        }
        return num1 < num2 ? num1 : num2;
    }

    /**
     * @param A 帧属性A
     * @param B 帧属性B
     * @param bfb 百分比
     */
    public static float getABN(float A, float B, float bfb) {
        // Moves from A toward B by bfb percent of their distance; e.g. A 10, B 30 and bfb 25 give
        // 15, and equal values return A.
        float ta = Math.abs(A - B);
        float tb = ta * bfb / 100;
        float value = A;
        if (A < B) {
            value = A + tb;
        }
        if (A > B) {
            value = A - tb;
        }
        return value;
    }

    /**
     * @param A 帧属性A
     * @param B 帧属性B
     * @param bfb 百分比
     */
    public static int getABN(int A, int B, int bfb) {
        // Integer version of the same rule, truncated at the end; e.g. A 100, B 0 and bfb 33 give
        // 67.
        int ta = Math.abs(A - B);
        float tb = ta * bfb / 100f;
        float value = A;
        if (A < B) {
            value = A + tb;
        }
        if (A > B) {
            value = A - tb;
        }
        return (int) value;
    }

    /**
     * Returns the position correction that keeps a rotated or flipped frame in place. Flips 1 and
     * 3 shift up by the full height plus the height change, flips 4 and 6 and flips 5 and 7 shift
     * half that height diagonally, and any other flip leaves the Point as constructed.
     */
    public final Point GetFlipOff(Rection rect, FrameRect fr, int flipID) {
        Point p = new Point();
        switch (flipID) {
            case 1:
            case 3:
                p.y = -(rect.h + fr.scaleh);//1,3
                break;
            case 4:
            case 6:
                p.x = (rect.h + fr.scaleh) / 2;//4,6
                p.y = -((rect.h + fr.scaleh) / 2);
                break;
            case 5:
            case 7:
                p.x = -((rect.h + fr.scaleh) / 2);//5,7
                p.y = -((rect.h + fr.scaleh) / 2);
                break;
        }
        return p;
    }

    /**
     * Bounding box of all modules in the frame, offset by x and y. The ±9999 start values mean an
     * empty frame yields an origin of x + 9999 and a size of -19998.
     */
    public final Rection GetMaxRection(float x, float y, int frameID) {
        int frameMax = frame[frameID].rectList.size();
        float minx = 9999;
        float miny = 9999;
        float maxw = -9999;
        float maxh = -9999;
        for (int j = 0; j < frameMax; j++) {   ///根据RECTLIST最大值循环
            FrameRect fr = frame[frameID].GetRect(j);
            int ID = fr.rectID;
            float ox = fr.rectX;
            float oy = fr.rectY;
            minx = Win.GetMin(ox, minx);
            miny = Win.GetMin(oy, miny);
            maxw = Win.GetMax(rect[ID].w + ox, maxw);
            maxh = Win.GetMax(rect[ID].h + oy, maxh);
        }
        return new Rection(x + minx, y + miny, maxw - minx, maxh - miny);
    }

    /**
     * Only flip 2 changes anything: tx is negated and then shifted by the module width plus its
     * width change, so e.g. tx 10 with width 20 becomes -30 and the module's far edge lands on the
     * mirrored near edge.
     */
    public final Point GetPointFlip(float tx, float ty, Rection rect, FrameRect fr, int FL, int frameFlip) {
        switch (frameFlip) {
            case 2:
                ///---水平翻转
                if (tx < 0) {
                    tx = Math.abs(tx);
                } else {
                    tx = -tx;
                }
                tx -= (rect.w + fr.scalew);
                break;
        }
        return new Point(tx, ty);
    }

    /**
     * Draws each module of the given frame in list order, so later modules cover earlier ones.
     * Per-instance overrides for flip, colour, alpha, stretch and rotation are applied to each
     * module on the way.
     */
    public void DrawFrame(GraphicsJava g, float x, float y, Frame frame, Image[] img, int frameFlip) {
        ///---赋值后，旋转坐标到此执行
        this.x = x;
        this.y = y;

        int frameMax = frame.rectList.size();
        for (int j = 0; j < frameMax; j++) {   ///根据RECTLIST最大值循环绘制
            FrameRect fr = frame.GetRect(j);  ///取当前模块
            int ID = fr.rectID;
            float tx = fr.rectX;
            float ty = fr.rectY;
            int FL = fr.flipID;
            float w_dest = fr.scalew;
            float h_dest = fr.scaleh;
            float rot = fr.rotating;
            int alp = fr.alp;
            int cor = fr.color;
            float ax = fr.anchorX;
            float ay = fr.anchorY;
            // The anchor's vertical sign is always reversed before drawing.
            if (ay < 0) {
                ay = Math.abs(ay);
            } else if (ay > 0) {
                ay = -ay;
            }
            float tw = 0, th = 0;

            try {
                tw = rect[ID].w;
                th = rect[ID].h;
            } catch (Exception e) {
                System.out.println("aniName==" + aniName + "   " + ID);
            }

            ///---帧属性影响
            if (frameFlipID != 0) {
                // A flip set through SetAction(ID, flipID) wins over the flip passed in by the
                // caller.
                frameFlip = frameFlipID;
            }
            if (frameFlip > 0) {
                Point p = GetPointFlip(tx, ty, rect[ID], fr, FL, frameFlip);
                tx = p.x;
                ty = p.y;
                if (ax < 0) {
                    ax = Math.abs(ax);
                } else if (ax > 0) {
                    ax = -ax;
                }

                // For flips other than 2, the offset comes from the bounding box of frame[frameID]
                // (the field) and is chosen by frameFlipID, not by frameFlip.
                if (frameFlip > 0 && frameFlip != 2) {
                    Point flipOff = GetFlipOff(GetMaxRection(x, y, frameID), fr, frameFlipID);
                    tx = p.x + flipOff.x;
                    ty = p.y + flipOff.y;
                }
                // Combines the module's own flip with the frame-wide flip through FLIPNUM.
                FL = GetFlipNum(FL, frameFlip);
                if (frameFlip == 2) {
                    rot = 360 - rot;
                }
            }
            // Modules with alpha 0 keep their own colour and alpha, so hidden parts stay hidden
            // when a tint or fade is set.
            if (frameColor != 0 && alp != 0) {
                cor = frameColor;
            }
            if (frameAlp != 100 && alp != 0) {
                alp = frameAlp;
            }

            // Grows the size and the offset by the same percent; e.g. frameSw 50 with width 20 and
            // tx 10 adds 10 to the width and moves tx to 15.
            if (frameSw != 0) {
                w_dest += frameSw * tw / 100f;
                tx += frameSw * tx / 100f;
            }
            if (frameSh != 0) {
                h_dest += frameSh * th / 100f;
                ty += frameSh * ty / 100f;
            }

            // Swings the module's centre around (frameRotX, frameRotY) by frameRot, reversed when
            // facing left, and turns the module by the same angle. The centre is measured with the
            // source size plus the extra size.
            if (frameRot != 0) {
                float trot = frameRot;
                if (dir_lr == 1) {
                    trot = 360 - trot;
                }
                float ow = w_dest + tw;
                float oh = h_dest + th;
                float rtx = tx + ow / 2;
                float rty = ty + oh / 2;
                float ox = frameRotX;
                float oy = frameRotY;
                float tar = MyUtil.getAngle(ox, oy, rtx, rty);
                Point pp = MyUtil.rotation(ox, oy, rtx, rty, tar + trot);
                tx = pp.x - ow / 2;
                ty = pp.y - oh / 2;
                rot += trot;
            }
            // Source area from the module table; the destination is the frame origin plus the
            // adjusted offset.
            g.DrawRegion(img[rect[ID].imgID],
                    rect[ID].x, rect[ID].y, rect[ID].w, rect[ID].h,
                    x + tx, y + ty,
                    w_dest, h_dest, FL, rot,
                    alp, cor, ax, ay);
        }
        
        
            // Keeps the accumulated rotation, which Update increases by frameRotSpeed, within one
            // turn; a negative value keeps its sign.
            frameRot %= 360;
    }

    /**
     * Draws nothing when frame data or images are missing or frameID is past the end. The gdx
     * effect is still drawn, and the previous current frame is returned.
     */
    public final Frame Draw(GraphicsJava g, float x, float y, int frameID, Image[] img, int frameFlip) {

        {
            boolean isdraw = true;
            if (frame == null || frameID >= frame.length || img == null) {
                isdraw = false;
            }
            {
                if (isdraw) {
                    Frame frameData = frame[frameID];
                    // At time 0 the stored frame is drawn directly without any blending.
                    if (playTime == 0) {
                        DrawFrame(g, x, y, frameData, img, frameFlip);
                        currentKeyFrameToFrame = frameData;
                    } else {
                        // When the frame has no last key frame, nothing is drawn and the current
                        // frame stays as it was.
                        Frame fkend = frameData.getFBend();
                        if (fkend != null) {
                            // The timeline length is taken from the last key frame, replacing the
                            // value SetAction stored.
                            playTimeMax = (fkend.keyTime * Frame.timeSize);
                            // At or past the end, the last key pose is held.
                            if (playTime >= playTimeMax) {
                                DrawFrame(g, x, y, fkend, img, frameFlip);
                                currentKeyFrameToFrame = fkend;
                            } else {
                                // When no later key frame is returned for this time, nothing is
                                // drawn for this call.
                                Frame fB = frameData.getFB(playTime);
                                if (fB != null) {
                                    Frame fA = frameData.getFA(playTime);
                                    float timeA = fA.keyTime * Frame.timeSize;
                                    float timeB = fB.keyTime * Frame.timeSize;

                                    float timeMax = timeB - timeA;
                                    float timeCur = playTime - timeA;
                                    // Percent of the way from A's time to B's; e.g. times 0 and 30
                                    // with playTime 12 give 40.
                                    float bfb = 100 * timeCur / timeMax;
                                    Frame fC = getLineFrame(fA, fB, bfb);
                                    // Whole 0 or 100 reuse the stored key frame, so the blended
                                    // copy is only drawn in between.
                                    switch ((int) bfb) {
                                        case 0:
                                            fC = fA;
                                            break;
                                        case 100:
                                            fC = fB;
                                            break;
                                        default:

                                            break;
                                    }
                                    DrawFrame(g, x, y, fC, img, frameFlip);
                                    currentKeyFrameToFrame = fC;

                                }
                            }
                        }

                    }

                }
            }

        }
        // The effect is drawn at the animation origin after the frame, so it appears on top.
        if (gdxeff != null) {
            gdxeff.draw(g, x, y);
        }
        return currentKeyFrameToFrame;
    }

    /**
     * Every DrawData overload ends in the last one. The frame ID it passes along is not used
     * there, because the items come from the current frame.
     */
    public final void DrawData(GraphicsJava g, float x, float y, Plays act) {	///带特效的绘图
        DrawData(g, frameID, x, y, act, 0, null);
    }

    public final void DrawData(GraphicsJava g, int frameID, float x, float y, Plays act) {	///带特效的绘图
        DrawData(g, frameID, x, y, act, 0, null);
    }

    public final void DrawData(GraphicsJava g, float x, float y, Plays act, int flip) {
        DrawData(g, frameID, x, y, act, flip, null);
    }

    public final void DrawData(GraphicsJava g, float x, float y, Plays act, int flip, Rection clipR) {	///带特效的绘图
        DrawData(g, frameID, x, y, act, flip, clipR);
    }

    /**
     * Checks the frame at the frameID field, while DrawData draws the items of
     * currentKeyFrameToFrame, so the two can refer to different frames.
     */
    public final boolean IsDrawData() {
        return (frame != null && frameID < frame.length && frameID >= 0)
                && frame[frameID].menuList != null;
    }

    /**
     * Draws the menu items attached to the last drawn frame in list order, passing each item its
     * index.
     */
    public final void DrawData(GraphicsJava g, int frameID, float x, float y, Plays act, int flip, Rection clipR) {	///带特效的绘图
        Frame tFrame = (currentKeyFrameToFrame);
        if (tFrame != null && tFrame.menuList != null) {
            for (int i = 0; i < tFrame.menuList.size(); i++) {
                MenuItem mu = tFrame.menuList.get(i);
                mu.Draw(g, x, y, act, flip, clipR, i);
            }
        }
    }

    public final Frame Draw(GraphicsJava g, float x, float y) {
        return Draw(g, x, y, frameID, img, 0);
    }

    /**
     * Returns null for an ID outside the module table.
     */
    public final Rection GetModule(int moduleID) {    ///获取图片模块
        return (moduleID >= 0 && moduleID < rect.length)
                ? (rect[moduleID]) : null;
    }

    //原大小绘制
    public final void DrawModule(GraphicsJava g, float x, float y, int moduleID, int flipID) {    ///绘制图片模块
        // Full size at the origin: 0 rotation, alpha 100, no colour, no anchor and no extra size.
        DrawModule(g, x, y, moduleID, flipID, null, 0, (float) 0, 100, 0);
    }

    public final void DrawModule(GraphicsJava g, float x, float y, int moduleID, float w_dest, float h_dest) {    ///绘制图片模块
        DrawModule(g, x, y, moduleID, 0, null, 0, (float) 0, 100, 0, 0, 0, w_dest, h_dest);
    }

    public final void DrawModule(GraphicsJava g, float x, float y, int moduleID, int flipID, Rection r) {    ///绘制图片模块
        DrawModule(g, x, y, moduleID, flipID, r, 0, (float) 0, 100, 0);
    }

    public final void DrawModule(GraphicsJava g, float x, float y, int moduleID, int flipID, Rection r, int d) {  //绘制图片模块
        DrawModule(g, x, y, moduleID, flipID, r, d, (float) 0, 100, 0);
    }

    public final void DrawModule(GraphicsJava g, float x, float y, int moduleID, int flipID, Rection r, int d, float rot, int ALP, int color) {  //绘制图片模块
        DrawModule(g, x, y, moduleID, flipID, r, d, rot, ALP, color, 0, 0, 0, 0);
    }

    /**
     * Draws one module, optionally cut to r's size. d selects which part is kept: 0 keeps the
     * top-left part, 1 keeps the right end and 2 keeps the bottom end, with the draw position
     * shifted so that end stays in place.
     */
    public final void DrawModule(GraphicsJava g, float x, float y, int moduleID, int flipID, Rection r, int d, float rot, int ALP, int color, int AX, int AY, float w_dest, float h_dest) {  //绘制图片模块

        if (moduleID >= 0 && moduleID < rect.length) {
            if (img == null) {  //丢失图片
                return;
            }
            int cw = rect[moduleID].w;
            int ch = rect[moduleID].h;
            // The cut never exceeds the module, so an r larger than the module draws it whole.
            if (r != null) {
                if (r.w < rect[moduleID].w) {
                    cw = r.w;
                } else {
                    cw = rect[moduleID].w;
                }
                if (r.h < rect[moduleID].h) {
                    ch = r.h;
                } else {
                    ch = rect[moduleID].h;
                }
            }
            int tx = rect[moduleID].x, ty = rect[moduleID].y, tw = cw, th = ch;
            float ox = x, oy = y;
            switch (d) {
                // Keeps the right end; e.g. width 40 cut to 10 reads from source x + 30 and draws
                // at x + 30, at full height.
                case 1:
                    tx = rect[moduleID].x + rect[moduleID].w - cw;
                    ty = rect[moduleID].y;
                    tw = cw;
                    th = rect[moduleID].h;
                    ox = rect[moduleID].w + x - cw;
                    oy = y;
                    break;
                // Keeps the bottom end the same way, at full width.
                case 2:
                    tx = rect[moduleID].x;
                    ty = rect[moduleID].y + rect[moduleID].h - ch;
                    tw = rect[moduleID].w;
                    th = ch;
                    ox = x;
                    oy = rect[moduleID].h + y - ch;
                    break;
            }
            g.DrawRegion(img[rect[moduleID].imgID],
                    tx, ty, tw, th,
                    ox, oy, w_dest, h_dest, flipID, rot, ALP, color, AX, AY);
        }
    }

    /**
     * Draws the whole module at integer coordinates with default rotation, alpha, colour and size.
     */
    public final void DrawModule(GraphicsJava g, int x, int y, int moduleID, int flipID, boolean mask) {    	///绘制图片模块
        if (moduleID >= 0 && moduleID < rect.length) {
            if (img == null) {  //丢失图片
                return;
            }
            g.DrawRegion(img[rect[moduleID].imgID],
                    rect[moduleID].x, rect[moduleID].y, rect[moduleID].w, rect[moduleID].h,
                    x, y, 0f, 0f, flipID, 0, 100, 0, 0, 0);
        }
    }

    public final Rection GetRectTrans(Rection rect) {
        return null;
    }

    /**
     * A module without its own flip takes the frame flip as it is; otherwise the pair is looked up
     * in FLIPNUM.
     */
    public final int GetFlipNum(int srcFlip, int flipType) {    ///获取当前模块翻转ID
        return (srcFlip != 0) ? FLIPNUM[flipType][srcFlip] : flipType;
    }

    /**
     * Does nothing while Win's npcUpdata is set or npcUpdataNum is above 0. Otherwise it needs
     * action data for DrawID.
     */
    public final void RunUpdate() {
        /////////////////同步属性/////////////////
        if (!Win.npcUpdata && Win.npcUpdataNum <= 0) {
            // Forces the action ID when one is set.
            if (MAXDrawID != -1) {
                DrawID = MAXDrawID;
            }
            currentMAX = (action[DrawID].frameID.length);
            if (currentID < currentMAX) {
                frameID = action[DrawID].frameID[currentID];
            }
            // Pinned after the frame lookup, so the stop frame takes effect on the next call.
            if (actionStopFrameID != -1) {
                currentID = actionStopFrameID;
            }
        }

    }

    /**
     * Advances one tick of rotation and play time, then wraps or clamps through Reset; Draw reads
     * the new playTime.
     */
    public final void Update() {

        {
            if (frameRotSpeed != 0) {
                frameRot += frameRotSpeed;
            }
            playTime += playSpeed;
            Reset();
        }
    }

    /**
     * Only acts once playTime has passed playTimeMax.
     */
    public void Reset() {
        //播放时间超出后的重置
        if (playTime > playTimeMax) {
            // Holding mode stops on the last pose.
            if (playStartPoint == -1) {
                playTime = playTimeMax;
            } else {
                // Looping restarts at startPoint times 10, e.g. 0 when startPoint is 0.
                playTime = startPoint * 10;
            }
        }
    }
    
    /**
     * Draws the current frame at the map position.
     */
    public void Draw(GraphicsJava g) {
        { //活动角色绘图
            Draw(g, mapx, mapy);
        }
    }

    /**
     * ---FRAMEID获取定位矩阵
     *
     * @param frameID
     * @param rID rid
     * @return
     */
    public final Rection GetLoact(int frameID, int rID) {
        // Returns the module's offset within the frame and its size, all cut to short. It returns
        // null for an invalid frame.
        if (frame != null && frameID >= 0 && frameID < frame.length) {
            FrameRect fr = frame[frameID].GetRect(rID);
            short x = (short) fr.rectX;
            short y = (short) fr.rectY;
            short trID = (short) fr.rectID;
            short w = (short) rect[trID].w;
            short h = (short) rect[trID].h;
            return new Rection(x, y, w, h);
        }
        return null;
    }

    public final Rection GetLoact(int rID) {   ///---FRAMEID获取定位矩阵
        return GetLoact(frameID, rID);
    }

    /**
     * Reused for every left-facing result, so a returned rectangle changes on the next call.
     */
    public Rection atkRect = new Rection();

    /**
     * 指定帧的攻击范围
     *
     * @param tmpFrame
     * @return
     */
    public final Rection GetActRect(Frame tmpFrame) {
        // Returns null when the frame is null or its attack box has zero combined size.
        Rection rection = null;
        if (tmpFrame != null) {
            int max = tmpFrame.attack.w + tmpFrame.attack.h;
            if (max > 0) {
                // Facing right returns the frame's own attack Rection object, not a copy.
                if (dir_lr == 0) {
                    rection = tmpFrame.attack;
                } else {
                    //向左时水平镜像
                    atkRect.SetRect(-(tmpFrame.attack.x) - tmpFrame.attack.w, tmpFrame.attack.y,
                            tmpFrame.attack.w, tmpFrame.attack.h);
                    // Facing left mirrors the box around x = 0; e.g. x 10 and width 20 become x
                    // -30.
                    rection = atkRect;
                }
            }
        }
        return rection;
    }

    /**
     * fID is ignored; the result comes from the last drawn frame, or null before any frame is set.
     */
    public final Rection GetActRect(int fID) {   ///获取动作攻击范围
        Frame tFrame = (currentKeyFrameToFrame);
        Rection rection = null;
        if (currentKeyFrameToFrame == null) {
            rection = null;
        } else {            rection = GetActRect(tFrame);
        }
        return rection;
    }
    /**
     * Reused for every left-facing body result, like atkRect.
     */
    public Rection bodyRect = new Rection();

    /**
     * Same rules as GetActRect(Frame), applied to the body box.
     */
    public final Rection GetBodyRect(Frame tmpFrame) {
        Rection rection = null;
        if (tmpFrame != null) {
            int max = tmpFrame.body.w + tmpFrame.body.h;
            if (max > 0) {
                if (dir_lr == 0) {
                    rection = tmpFrame.body;
                } else {
                    //向左时水平镜像
                    bodyRect.SetRect(-(tmpFrame.body.x) - tmpFrame.body.w, tmpFrame.body.y,
                            tmpFrame.body.w, tmpFrame.body.h);
                    rection = bodyRect;
                }
            }
        }
        return rection;
    }

    /**
     * fID is ignored; the result comes from currentKeyFrameToFrame.
     */
    public final Rection GetBodyRect(int fID) {   ///获取动作身体范围
        Rection body;
        if (currentKeyFrameToFrame == null) {
            body = null;
        } else {
            body = GetBodyRect(currentKeyFrameToFrame);
            if (body == null) {
                body = null;
            }
        }
        return body;
    }

    /**
     * Passes frameID, but the result still follows the last drawn frame.
     */
    public final Rection GetActRect() {    ///获取当前动作攻击范围
        return GetActRect(frameID); ///是当前ID不是用任意ID

    }

    /**
     * Passes frameID, but the result still follows the last drawn frame.
     */
    public final Rection GetBodyRect() {    ///获取当前动作身体范围
        return GetBodyRect(frameID); ///是当前ID不是用任意ID

    }

    ///获取帧内容的区域大小
    public final Rection GetFrameRect(int frameID) {
        // Measures around the position the last DrawFrame call stored.
        return GetFrameRect(frameID, x, y);
    }

    /**
     * Returns null for a frame index outside the array.
     */
    public final Rection GetFrameRect(int frameID, float anix, float aniy) {
        if ((frameID < 0 || frameID >= frame.length)) {
            return null;
        }
        int frameMax = frame[frameID].rectList.size();
        // With the ±99999 start values, an empty frame gives an origin of anix + 99999 and a size
        // of -199998.
        float minx = 99999;
        float miny = 99999;
        float maxw = -99999;
        float maxh = -99999;
        for (int i = 0; i < frameMax; i++) {
            FrameRect fr = frame[frameID].GetRect(i);
            int ID = fr.rectID;
            float tx = fr.rectX;
            float ty = fr.rectY;
            int tw = rect[ID].w;
            int th = rect[ID].h;
            short flipID = fr.flipID;
            //自己计算出帧的真是大小。
            minx = MyUtil.GetMin(tx, minx);
            miny = MyUtil.GetMin(ty, miny);
            maxw = MyUtil.GetMax(tw + tx, maxw);
            maxh = MyUtil.GetMax(th + ty, maxh);
        }
        return new Rection(anix + minx, aniy + miny, maxw - minx, maxh - miny);
    }

    /**
     * Advances to the next script line without any bounds check.
     */
    public final void ScriptPointToNext() {
        this.scriptPoint++;
    }

    public final void StartScript(int state) {
        StartScript(state, false);
    }

    public final void StartScript(int state, boolean isRun) {
        // a section that is started but has not run its first line yet is not switched for another
        if (scriptList != null && (isRun || scriptState != Script_RUN || scriptPoint != 0)) {
            // spriteState is set before StartScript(isRun). While a script is running and past its
            // first line with isRun false, the state changes but scriptPoint and ifProcessNum are
            // not reset.
            spriteState = state;
            StartScript(isRun);
        }
    }

    public final void StartScript() {
        StartScript(false);
    }

    public final void StartScript(boolean isRun) {
        if (isRun) {
            scriptState = Script_RUN;
            scriptPoint = 0;
            ifProcessNum = 0;
        } else {
            if (scriptState == Script_RUN) {
                return;
            } else {
                scriptState = Script_RUN;
                scriptPoint = 0;
                ifProcessNum = 0;
            }
        }
    }

}
