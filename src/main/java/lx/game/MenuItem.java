/*
 * Builds and draws one element of a frame-based UI layout, choosing how to render it from the
 * integer type and configuring it through the paramValues string. Draw(g, x, y, npc, lay,
 * clipRect, index) is the real entry point: it filters by layer and by an optional script
 * condition held in name, applies the clip, and dispatches to a drawTypeN method. Those methods
 * parse paramValues lazily on first use, cache the result in fields (LoadStr, iconStr, menu, ani,
 * actStr, cf, gta), and then read game state from Win and other static classes on every frame. For
 * type 0, the first character of paramValues is a command letter that selects one of many status,
 * button or icon renderings. drawLoads draws progress bars by clipping a module in proportion to
 * LoadA/LoadB, and keeps its animation state in the Rection it is passed.
 */
package lx.game;

import com.zenvalio.en.EN;

import java.util.ArrayList;

import lx.game.core.GraphicsJava;
import lx.game.net.BroadcastClient;
import lx.game.net.BroadcastServer;
import lx.game.ui.GameTextArea;

public class MenuItem
{
	/**
	 * Type codes compared against the type field; Draw's switch handles 0–6, 8, 9 and 11–15, and
	 * any other value draws nothing.
	 */
	public static final int	TYPEITEM_0	= 0;

	public static final int	TYPEITEM_1	= 1;

	public static final int	TYPEITEM_2	= 2;

	public static final int	TYPEITEM_3	= 3;

	public static final int	TYPEITEM_4	= 4;

	public static final int	TYPEITEM_5	= 5;

	public static final int	TYPEITEM_6	= 6;

	public static final int	TYPEITEM_7	= 7;

	public static final int	TYPEITEM_8	= 8;

	public static final int	TYPEITEM_9	= 9;

	public static final int	TYPEITEM_10	= 10;

	public static final int	TYPEITEM_11	= 11;

	public static final int	TYPEITEM_12	= 12;

	public static final int	TYPEITEM_13	= 13;

	public static final int	TYPEITEM_14	= 14;

	public static final int	TYPEITEM_15	= 15;

	/**
	 * Button states read from sibling items through their button field; drawType0 enlarges a
	 * button sprite while its state is B_DOWN or B_DES.
	 */
	public static final int	B_NOR		= 0;

	public static final int	B_DOWN		= 1;

	public static final int	B_UP		= 2;

	public static final int	B_DES		= 3;

	/**
	 * Used by drawType13 as the default LoadType for named-source bars; being at most 1, it
	 * selects horizontal clipping in drawLoads.
	 */
	public static final int	LOAD_MAP	= 1;

	/**
	 * loadAID value for which drawLoads draws an extra layer that shrinks from full width toward
	 * the current fill.
	 */
	public static final int	LOAD_HP		= -2;

	/**
	 * loadAID value for which drawLoads prints "LoadA/LoadB" above the bar.
	 */
	public static final int	LOAD_SHOWAB	= -4;

	public static final int	B_INIT		= -1;

	/**
	 * Copied into the items nested in a type 5 animation's current frame, so they see the same
	 * list as their parent.
	 */
	public String			buyList;

	/**
	 * Selects the drawTypeN method in Draw; IsTouch and IsAutoIndex also test it.
	 */
	public int				type;

	public int				id;

	public int				x;

	public int				y;

	public String			name			= "";

	public String			paramValues		= "";

	/**
	 * Draw only renders this item when the caller's lay argument equals this value.
	 */
	public int				lay;

	/**
	 * Last script value computed by drawType2 or drawType13.
	 */
	public int				value;				// 数值

	public GameTextArea		gta;

	/**
	 * One-shot flag consumed by IsInits; once set it is never cleared here.
	 */
	public boolean			isInit;

	/**
	 * Frame counter for the end-of-cooldown flash in drawType8; it works together with flash.
	 */
	public int				time;				// 计时器

	public short[]			link			= new short[4];

	public int				index;

	/**
	 * Index into the comma list of animation IDs that the 'I' command draws; drawType0 recomputes
	 * it from game state on every call.
	 */
	public int				state;

	/**
	 * Built lazily by drawType3 when its text holds "{"; drawType14 draws it as well once it
	 * exists.
	 */
	public ColorFont		cf;					// 颜色字体

	/**
	 * Horizontal scroll offset for drawType11; it grows by one each frame and wraps around.
	 */
	public int				txtMove;			// 文字移动距离

	/**
	 * Extra offset added to the anchor point of a type 5 animation.
	 */
	public int				offx, offy;

	public int				oldOffx;

	public int				oldOffy;

	/**
	 * Added to the npc's frameSw/frameSh while a pressed button is drawn, and removed again
	 * afterwards.
	 */
	public static final int	BUTTON_WSIZE	= 6;

	public static final int	BUTTON_HSIZE	= 4;

	/**
	 * This item's current button state (one of the B_ constants), read by sibling items in
	 * drawType0.
	 */
	public int				button;

	public int				buttonOder		= -1;

	/**
	 * When false, pressed buttons are drawn at normal size.
	 */
	public boolean			buttonReSize	= true;				// 用于控制当前按钮是否变大

	public int				pid				= -1;

	/**
	 * Indexed by a Plays' npcID in drawHand to choose a module rect; npcIDs at or beyond its
	 * length (7) draw nothing.
	 */
	public final int[]		rids			= new int[] {	84,
			83, 85, 82, 81, 79, 80 };

	/**
	 * Created once by InitPic and reused on every later frame; never reloaded if paramValues
	 * changes.
	 */
	public Plays			ani;

	/**
	 * Current and maximum value of the type 13 bar; they are fields so that throttled script
	 * values persist between frames.
	 */
	int LoadA, LoadB;

	public int drx, dry;

	/**
	 * Passed to the number drawer as an extra argument; its meaning belongs to NumImg and
	 * GraphicsJava.
	 */
	public int numImgLocal;

	/**
	 * Number-image set used by drawType2; a negative value switches to plain DrawString.
	 */
	public int numImgIndex			= 2;

	/**
	 * Counts the frames in which a 'B' button animation was drawn.
	 */
	public int playTimeMenu;

	public boolean key				= true;

	/**
	 * Bounds relative to the draw origin; they are also handed to drawLoads and Menu, which store
	 * state in this same object.
	 */
	public Rection				rect;

	/**
	 * Icon menu built once by drawType6 from paramValues.
	 */
	public Menu menu;

	/**
	 * Cached split of paramValues, used by drawType4 and drawType2.
	 */
	public String[]				iconStr;

	public String[]				LoadStr;

	public int[]				iconArray;

	public String[]				iconArrayStr;

	public boolean				showTopTxt;

	/**
	 * Not referenced within this class.
	 */
	public static boolean[]		isWOK;

	/**
	 * Base visibility; Draw can still hide the item through the condition in name.
	 */
	public boolean				isShow			= true;			// 菜单是否有效

	/**
	 * Cleared by drawType0 and drawType8 when a controller flag or a game condition disables the
	 * control; those methods then return before drawing.
	 */
	public boolean				isTouch			= true;

	/**
	 * When set, the 'S' command draws its second animation over the first.
	 */
	public boolean				isSRectSelect;

	public Info					inf;

	public int buttonOderIdx;

	/**
	 * Countdown that makes drawType13 re-evaluate its scripts only once every 11 calls.
	 */
	public int valueRepaintTime;

	/**
	 * rect is always created here, so methods that read rect.w/rect.h rely on it being non-null.
	 */
	public MenuItem()
	{
		rect = new Rection ();
	}

	/**
	 * Copies only the rect (through rect.copy), name and paramValues; cached state such as ani,
	 * menu, LoadStr and cf starts empty, so the copy parses paramValues again on its first draw.
	 */
	public MenuItem copy()
	{
		MenuItem mi = new MenuItem ();
		mi.rect = rect.copy ();
		mi.name = name;
		mi.paramValues = paramValues;
		mi.eff = null;
		return mi;
	}

	/**
	 * 获取变量值
	 */
	public final int GetScriptValue(Plays npc)
	{
		// Evaluates paramValues itself as a script expression for the given npc.
		return GetScriptValue (paramValues, npc);
	}

	/**
	 * 获取变量值
	 */
	public static int GetScriptValue(String expr,Plays npc)
	{
		// A null expression yields 0 without calling the script engine.
		int i = 0;
		if (expr != null)
		{
			// Win.GetIntParam is given index 1, so the expression sits in the second slot and
			// "000" fills the first.
			String[] cmd = { "000", expr };
			i = Win.GetIntParam (cmd, 1, npc);
		}

		return i;
	}

	public final void Draw(GraphicsJava g, int x, int y,Plays npc)
	{
		// Draws on layer 0.
		Draw (g, x, y,npc, 0);
	}

	public final void Draw(GraphicsJava g, int x, int y,Plays npc, int lay)
	{
		// Draws without a clip rectangle.
		Draw (g, x, y,npc, lay, null);
	}

	public final void Draw(GraphicsJava g, float x, float y,Plays npc,int lay,
			Rection clipRect)
	{
		// Passes index -1, which the 'B' command's sibling scan never matches.
		Draw (g, x, y,npc, lay, clipRect, -1);
	}

	public final void drawType15(GraphicsJava g,Plays npc, float x, float y, float dx,
			float dy, float tx, float ty, float tw, float th)
	{

	}

	public final void drawType14(GraphicsJava g, Plays npc,float x, float y, float dx,
			float dy, float tx, float ty, float tw, float th)
	{

		// Text is drawn only while showTopTxt is set, and only through cf.
		if (showTopTxt)
		{
			float lx = x + tx;
			float ly = y + ty;
			float lw = tw;
			float lh = th;

			// Keeps the text box at least 8 pixels inside the screen. For example, lx = -3 becomes
			// 8; with GameWidth 800 and lw 100, lx = 750 becomes 800 - 100 - 8 = 692.
			int max = 8;
			if (lx < 0)
				lx = max;
			if (ly < 0)
				ly = max;
			if (lw + lx > Win.GameWidth - max)
				lx = Win.GameWidth - lw - max;
			if (lh + ly > Win.GameHeight - max)
				ly = Win.GameHeight - lh - max;

			// When name is "1", a frame is drawn around the text, extended by the 8-pixel margin
			// on every side.
			if (name != null && name.equals ("1"))
			{
				Win.DrawRect (g, lx - max, ly - max, max * 2 + lw, max * 2 + lh);
			}

			if (cf != null)
				cf.Draw (g, lx, ly);
		}
	}

	/**
	 * 显示血条
	 */
	public final void drawType13(GraphicsJava g, Plays npc,float x, float y, float dx,
			float dy, float tx, float ty, float tw, float th)
	{
		// Splits paramValues only on the first call; later changes to paramValues are ignored.
		if (IsInits ())
		{
			LoadStr = Win.GetStrings (paramValues, ',');
		}

		if (LoadStr == null || LoadStr.length < 3)
		{
			// Short form "index,letter": the first letter of the second entry picks the data
			// source — E experience, T power, N the targeted npc, D the opponent, R the player
			// role, B the boss.
			int LoadIndex = Win.ToInt(LoadStr[0]);
			int LoadType = LOAD_MAP;
			int LoadAniID = LOAD_HP;
			int isMap=0;
			Plays snpc;
			char cc = LoadStr[1].charAt(0);
			switch (cc)
			{
			case 'E':
				LoadType = 0;
				LoadA = Win.exp.GetValue();
				LoadB = Win.expMax.GetValue();				
				drawLoads (g, x + tx, y + ty, LoadA, LoadB, npc,
						LoadIndex, LoadType, rect, LoadAniID, isMap);
				g.DrawString(LoadA + "/" + LoadB, x + tx + 14, y + ty - 5, 10);
				break;
			case 'T':
				LoadA = Win.pow.GetValue();
				LoadB = Win.powMax.GetValue();
				// The bar is clamped to full, but the printed text shows the real, possibly
				// larger, power value.
				int tloada = LoadA;
				if (tloada>LoadB) tloada = LoadB;
				LoadType = 0;
				drawLoads (g, x + tx, y + ty, tloada, LoadB, npc,
						LoadIndex, LoadType, rect, LoadAniID, isMap);
				g.DrawString(LoadA + "/" + LoadB, x + tx + 12, y + ty - 3, 14);
				// While power is below its maximum, the restore interval and the time until the
				// next restore are printed beside the bar.
				if (LoadA<LoadB)
				{
					g.DrawString((ServerValue.serverValueAutoAddPowerTime)+"second restore 1 strength", x + tx+60, y + ty - 23, 10);
					g.DrawString(""+GameTimes.getTimePowAddTime(), x + tx+60+70 , y + ty - 3, 14);
				}
				break;
			case 'N':
				snpc = Win.hpNpc;
				if (snpc != null)
				{
					LoadA = snpc.hp;
					LoadB = snpc.hpMax;
					// The npc's hp is shown as mapHPNum stacked bars, each tinted by a module ID
					// from ccid, which repeats every 7 bars.
					int[] ccid = { 49, 91, 90, 89, 88, 93, 92 };
					int size = Win.mapHPNum;
					// A count of zero or below is treated as one bar, to avoid dividing by zero.
					if (Win.mapHPNum <= 0)
						size = 1;

					// Example: hpMax 1000 split into 4 gives max 250; hp 600 gives cur 100 and num
					// 3, so the partial bar is 100/250 drawn over a full bar of the previous tint,
					// labelled "X3".
					int max = LoadB / size;
					int cur = LoadA % max;
					int num = LoadA / max + 1;
					// At full hp the quotient overshoots by one (1000/250 + 1 = 5), so the top bar
					// is drawn full and num drops to 4.
					if (LoadA == LoadB)
					{
						LoadA = max;
						LoadB = max;
						num--;
					}
					else
					{
						LoadA = cur;
						LoadB = max;
					}

					int cid = (num - 1) % ccid.length;
					LoadIndex = ccid[cid];

					// With more than one bar left, the next lower bar's tint is drawn full
					// underneath the partial bar.
					if (num > 1)
					{
						int cid2 = (num - 2) % ccid.length;
						int loadBase = ccid[cid2];
						npc.DrawModule (g, x + tx, y + ty, loadBase, 0, null, 0, 0, 40, 0);
					}

					drawLoads (g, x + tx, y + ty, LoadA, LoadB, npc,
							LoadIndex, LoadType, rect, LoadAniID, isMap);

					if (num > 1)
						g.DrawString ("X" + num, x + tx + 100, y + ty - 9, 10);

					Arm.DrawIcon (g, snpc.icon, 122 + x + tx, y + ty - 18, 100, 0,
							-22);
				}

				break;
			case 'D':
				snpc = Win.pkrole;
				if (snpc != null)
				{
					LoadA = snpc.hp ;
					LoadB = snpc.hpMax;
					drawLoads (g, x + tx, y + ty, LoadA, LoadB,
							npc, LoadIndex, LoadType, rect, LoadAniID, isMap);
					g.DrawString (LoadA + "/" + LoadB, x + tx + 20, y + ty - 5,
							10);
				}
				break;
			case 'R':
				snpc = Win.role;
				if (snpc != null)
				{
					LoadA = snpc.hp;
					// The role's bar uses warHpMax instead of hpMax.
					LoadB = snpc.warHpMax;
					LoadType = 0;
					drawLoads (g, x + tx, y + ty, LoadA, LoadB, npc, LoadIndex, LoadType, rect, LoadAniID, isMap);
					g.DrawString (LoadA + "/" + LoadB, x + tx + 20, y + ty - 5, 10);
				}
				break;
			case 'B':
				snpc = Win.hpBoss;
				if (snpc != null)
				{
					LoadA = snpc.hp;
					LoadB = snpc.hpMax;
					// Same stacking as the npc bar, using mapHPBossNum and a separate set of
					// tints.
					int[] ccid = { 57, 53, 52, 51, 50, 58,54};
					int size = Win.mapHPBossNum;
					if (Win.mapHPBossNum <= 0)
						size = 1;

					int max = LoadB / size;
					int cur = LoadA % max;
					int num = LoadA / max + 1;
					if (LoadA == LoadB)
					{
						LoadA = max;
						LoadB = max;
						num--;
					}
					else
					{
						LoadA = cur;
						LoadB = max;
					}

					int cid = (num - 1) % ccid.length;
					LoadIndex = ccid[cid];

					if (num > 1)
					{
						int cid2 = (num - 2) % ccid.length;
						int loadBase = ccid[cid2];
						npc.DrawModule (g, x + tx, y + ty, loadBase, 0, null, 0, 0, 60, 0);
					}

					drawLoads (g, x + tx, y + ty, LoadA, LoadB, npc,
							LoadIndex, LoadType, rect, LoadAniID, isMap);

					if (num > 1)
						g.DrawString ("X" + num, x + tx + 208, y + ty - 7);

					Arm.DrawIcon (g, snpc.icon, 250 + x + tx, y + ty - 18, 100, 0,
							-18);
				}
				break;
			default:
				break;
			}
		}
		else
		{
			// Script form "index,currentExpr,maxExpr[,LoadType[,aniID[,isMap]]]", where every
			// entry after the first is evaluated as a script.
			int LoadIndex = Win.ToInt (LoadStr[0]);
			// Script values are re-evaluated only when the countdown reaches 0, and the countdown
			// then restarts at 10.
			if (valueRepaintTime > 0)
				valueRepaintTime--;
			else
			{
				valueRepaintTime =  10;
				value = GetScriptValue (npc);
				LoadA = GetScriptValue (LoadStr[1],npc);
				LoadB = GetScriptValue (LoadStr[2],npc);
				// Negative current values are shown as an empty bar.
				if (LoadA < 0)
					LoadA = 0;
			}

			int LoadType = 0;
			int LoadAniID = -1;
			int isMap=0;
			if (LoadStr.length > 3) {
				LoadType = GetScriptValue (LoadStr[3],npc);
			}
			if (LoadStr.length > 4) {
				LoadAniID = GetScriptValue (LoadStr[4],npc);
			}
			if (LoadStr.length > 5) {
				isMap = GetScriptValue (LoadStr[5],npc);
			}

			// An empty value resets the fill-in animation, so with isMap set the bar grows from
			// zero again the next time it has a value.
			if (LoadA == 0)
				rect.addNum = 0;
			drawLoads (g, x + tx, y + ty, LoadA, LoadB, npc, LoadIndex, LoadType, rect, LoadAniID, isMap);
		}
	}

	/**
	 * 特殊文字显示
	 */
	public final void drawType12(GraphicsJava g,Plays npc, float x, float y, float dx,
			float dy, float tx, float ty, float tw, float th)
	{
		// Centres paramValues horizontally at the rect's vertical middle; the text is drawn as it
		// is, without script evaluation.
		int txtvaluew = Win.StringWidth (paramValues);
		Win.DrawString (g, paramValues, dx + rect.w / 2 - txtvaluew / 2, dy
				+ rect.h / 2, 0);

	}

	/**
	 * 居中文本移动
	 */
	public final void drawType11(GraphicsJava g,Plays npc, float x, float y, float dx,
			float dy, float tx, float ty, float tw, float th)
	{

		// Clips to the item and scrolls the centred text left by one pixel per frame.
		int txtmovew = Win.StringWidth (paramValues);
		g.SetClip (x + tx, y + ty, tw, th);
		Win.DrawString (g, paramValues, dx + (rect.w - txtmovew) / 2 - txtMove,
				dy + rect.h / 2, 0);
		txtMove++;
		// Once the text is fully past the left edge, it restarts just beyond the right edge.
		// Example: w 100, text 40 wide — wrap after 70, reset to -70, so the next x is dx + 30 +
		// 70 = dx + 100.
		if (txtMove > ((rect.w - txtmovew) / 2) + txtmovew)
			txtMove = -rect.w + (rect.w - txtmovew) / 2;
	}

	public final void drawType10(GraphicsJava g,Plays npc, float x, float y, float dx,
			float dy, float tx, float ty, float tw, float th)
	{

	}

	public final void drawType9(GraphicsJava g,Plays npc, float x, float y, float dx,
			float dy, float tx, float ty, float tw, float th)
	{

	}

	/**
	 * 技能栏
	 */
	public final void drawType8(GraphicsJava g,Plays npc, float x, float y, float dx,
			float dy, float tx, float ty, float tw, float th)
	{
		{

			// paramValues is a skill-list index; a negative value selects the alternative layout
			// and uses the absolute index.
			int skillIndex = Win.ToInt (paramValues);
			boolean uisk=false;
			{
				if (skillIndex<0 ){
					uisk=true;
					skillIndex = Win.Abs (skillIndex);
				}
			}
			Plays role;
			// When Win.isDrawClient is true the opponent's skills are shown, otherwise the
			// player's.
			if (Win.isDrawClient ())
			{
				role = Win.pkrole;
			}
			else
			{
				role = Win.role;
			}

			if (role != null && role.skillList != null)
			{

				// An index past the end of the list falls back to the first skill.
				if (skillIndex >= role.skillList.size ())
					skillIndex = 0;
				Skill sk = role.skillList.get (skillIndex);
				// In the alternative layout, slots from 5 upward map to entries of ulv/uvip; a
				// lock icon appears while both level+1 and VIP are below that entry.
				if (skillIndex>4 && uisk){
					int rlv=Win.level.GetValue () + 1;
					int rvip=Win.vip.GetValue ();
					int[]ulv=new int[]{10,35,50};
					int[]uvip=new int[]{1,2,3};
					int idx=skillIndex-5;
					if (rlv<ulv[idx]&&rvip<uvip[idx])
						Arm.DrawIconNOBK (g, 148, x + tx+5, y + ty+6, 0);
				}

				if (sk != null)
				{

					// Type 1 skills are gated by isUseYBSKL and all other skills by isUseSKL; an
					// early return skips the counter and the flash below.
					if (sk.type == 1)
					{
						isTouch=TouchGameController.isUseYBSKL;
						if (!isTouch){
							return ;
						}
						if (uisk)
						{
							Arm.DrawBK (g, 136, x + tx, y + ty, 100, 0, 0);
							Arm.DrawIcon (g, sk.imgID, x + tx, y + ty);
							sk.drawBuffUI (g, x + tx + 6, y + ty + 50);
						}
						else
						{
							int rsize = -15;
							Arm.DrawBK (g, 136, x + tx, y + ty, 100, 0,
									rsize);
							Arm.DrawIcon (g, sk.imgID, x + tx, y + ty, 100, 0,
									rsize);

							if (sk.skillTime > 0)
							{
								int rw = Arm.getArmRW (sk.imgID) + rsize;
								int offx = rw / 2-6;
								int offy = 16;

								int A = sk.skillTime;
								int B = sk.skillTimeMax;
								// The cooldown fraction scaled by 360 sets the arc sweep and, as
								// 360 - value, the rotation of a second sweep animation.
								int value = Win.GetLoadIndex (A, B, 360);
								float arcW = 40f;
								g.clipGroup (x + tx , y + ty, rw+2, rw);
								int offxy=15;
								g.DrawArc (x + tx + arcW-offxy, y + ty + arcW-offxy, arcW, 90,
										value, 1f, 1f, 0f, 0.5f);
								Skill.GameSkill.DrawAnimation (g, x + tx + arcW-offxy, y + ty + arcW-offxy, 2, 0,
										Win.gameTime);
								// GameSkill is a shared static animation, so its frameRot is saved
								// and restored to keep the rotation from leaking into other draws.
								float oldArc = Skill.GameSkill.frameRot;
								Skill.GameSkill.frameRot = 360 - value;
								Skill.GameSkill.DrawAnimation (g, x + tx + arcW-offxy, y + ty + arcW-offxy, 2, 0,
										Win.gameTime);
								Skill.GameSkill.frameRot = oldArc;

								g.clipGroupEnd ();

								// Remaining cooldown shown as skillTime / 80 + 1, for example 200
								// gives 3; any positive remainder rounds up, and a remainder of 0
								// is never shown because this only runs while skillTime > 0.
								int fA = (sk.skillTime / 80) + 1;
								NumImg.DrawImageNum (g, fA + "", x + tx + offx+3,
										y + ty + offy-2, 4, 1, 100);
							}

							sk.drawBuffUI (g, x + tx , y + ty + 55);

						}

					}
					else
					{
						{
							isTouch=TouchGameController.isUseSKL;
							if (!isTouch){
								return ;
							}

							int rsize =-20;
							Skill.DrawIcon (g, sk.imgID, x + tx, y + ty, rsize);
							if (sk.skillTime > 0)
							{
								int rw = 52;
								int offx = (26-5);
								int offy = 15;
								Skill.GameSkill.DrawModule (g, x + tx, y + ty, sk.imgID, 0, null, 0, 0, 80, 0xff000000, 0, 0, rsize, rsize);

								int A = sk.skillTime;
								int B = sk.skillTimeMax;
								int value = Win.GetLoadIndex (A, B, 360);
								float arcW = rw / 2f+2;
								g.DrawArc (x + tx + arcW-1, y + ty + arcW-1, arcW, 90, (value), 1f, 1f, 0f, 0.5f);
								


								Skill.GameSkill.DrawAnimation (g, x + tx + arcW , y + ty + arcW , 2, 0,
										Win.gameTime);
								float oldArc = Skill.GameSkill.frameRot;
								Skill.GameSkill.frameRot = 360 - value;
								Skill.GameSkill.DrawAnimation (g, x + tx + arcW , y + ty + arcW , 2, 0,
										Win.gameTime);
								Skill.GameSkill.frameRot = oldArc;
								
								int fA = (sk.skillTime / 80) + 1;
								NumImg.DrawImageNum (g, fA + "", x + tx + offx+3,
										y + ty + offy-2, 4, 1, 100);
							}
							Skill.DrawIcon (g, 21, x + tx-5, y + ty-5, 0);
						}
					}

					// A positive skTmp is drawn as a count badge over the slot.
					if (sk.skTmp > 0)
					{
						GameSYSCount.drawCount (g, x + tx-10, y + ty-10, sk.skTmp);
					}

					// Near the end of the cooldown a 21-frame flash starts. It runs on `time` and
					// `flash` until finished, even after skillTime reaches 0.
					if (sk.skillTime >= 1 && sk.skillTime <= 5)
						flash = true;

					if (flash)
					{
						Skill.GameSkill.DrawAnimation (g, x + tx, y + ty, 1, 0, time);
						time++;
						if (time > 20)
						{
							time = 0;
							flash = false;
						}
					}

				}
			}

		}

	}
	/**
	 * Set near the end of a cooldown and cleared by drawType8 after 21 frames; it is shared with
	 * the time counter.
	 */
	public boolean flash;

	public final void drawType7(GraphicsJava g,Plays npc, float x, float y, float dx,
			float dy, float tx, float ty, float tw, float th)
	{

	}

	/**
	 * 菜单显示
	 */
	public final void drawType6(GraphicsJava g,Plays npc, float x, float y, float dx,
			float dy, float tx, float ty, float tw, float th)
	{
		// row,col,w,h,lname,showMax,bid1+bid2+bid3,...
		if (menu == null)
		{

			// Built once; fewer than 6 entries means no menu, and the parse is tried again on
			// every frame.
			String[] ts = Win.GetStrings (paramValues, ',');
			if (ts == null || ts.length < 6)
				return;

			int row = Win.ToInt (ts[0]);
			int col = Win.ToInt (ts[1]);
			int cW = Win.ToInt (ts[2]);
			int cH = Win.ToInt (ts[3]);

			String GameDataName = ts[4];
			int showMax = Win.ToInt (ts[5]);

			int[] showBakID=new int[]{-1};
			int showBakOffx=0;
			int showBakOffy=0;
			String bakPic="";
			// Entries 6–9 must all be present: the '+'-separated background module IDs, a
			// background animation name, and its x/y offsets.
			if (ts.length >= 10)
			{
				String[] bkIDlist = Win.GetStrings (ts[6], '+');
				showBakID = new int[bkIDlist.length];
				for (int i = 0; i < bkIDlist.length; i++)
				{
					showBakID[i] = Win.ToInt (bkIDlist[i]);
				}
				bakPic=ts[7];
				showBakOffx=Win.ToInt (ts[8]);
				showBakOffy=Win.ToInt (ts[9]);
			}

			ArrayList list = new ArrayList ();
			GameTList gTList = getArmAllList (GameDataName);

			// The two role lists always replace any background IDs given in paramValues with their
			// own sets.
			switch (GameDataName)
			{
			case "rolelist":
				showBakID=new int[]{206,207,198,205,264,265,266};
				break;
			case "rolelist2":
				showBakID=new int[]{226,227,98,225,267,268,269};
				break;
			}

			list = gTList.list;
			int type = gTList.type;
			int shownum = gTList.shownum;

			// A positive shownum turns a single row or column into a strip of that length.
			// Example: row 1, col 1, shownum 5 gives col 5, and row stays 1 because col is no
			// longer 1.
			if (shownum > 0)
			{
				// 一竖一横的形态
				if (row == 1)
				{
					col = shownum;
				}
				if (col == 1)
					row = shownum;
			}

			menu = new Menu (row, col, cW, cH, showBakID);
			menu.showBakOffx=showBakOffx;
			menu.showBakOffy=showBakOffy;
			
			menu.play = new Plays ();
			// The background animation is loaded from "/" + name + ".act", and only when a name is
			// given.
			if (bakPic!=null && bakPic.length ()>0)
				menu.play.InitAni ("/"+bakPic+ ".act", 1);

			menu.iconMenuType = type;
			menu.GameDataName = GameDataName;

			if (shownum != 0)
				menu.menuIconRow = shownum;

			if (ts.length >= 12)
			{
				menu.showBakAniID = Win.ToInt (ts[10]);
				menu.showBakParam = ts[11];
			}

			if (ts.length >= 13)
			{
				// The pointer animation reuses the menu's own background Plays.
				menu.pointAni = menu.play;
				menu.pointAniID = Win.ToInt (ts[12]);
			}

			// 属性显示的配置
			if (ts.length >= 14)
			{
				menu.dmType = Win.ToInt (ts[13]);
			}

			if (ts.length >= 15)
			{
				menu.dmTypeMove = Win.ToInt (ts[14]);
			}

			if (ts.length >= 16)
			{
				menu.dmOff = Win.ToInt (ts[15]);
			}

			// 页数显示
			menu.showMax = showMax;
			

		}
		// Runs every frame: the menu follows this item's position and size, and shares rect with
		// it instead of copying it.
		if (menu != null)
		{
			menu.menuIconRect = rect;
			menu.menuDrawX = (int) (x + tx);
			menu.menuDrawY = (int) (y + ty);
			menu.menuDrawW = (int) tw;
			menu.menuDrawH = (int) th;
			menu.Draw (g);
		}
	}

	/**
	 * Action drawn by drawType5, parsed from the second entry of actStr.
	 */
	public int actID = 0;

	/**
	 * Facing taken from actStr; a value of 2 also makes InitPic load an effect instead of an .act
	 * file.
	 */
	public int actDir_lr = 0;

	public String[] actStr;

	/**
	 * Cleared in copy and not used elsewhere in this class.
	 */
	public GDXEffect eff;

	/**
	 * 显示人物动画
	 */
	public final void drawType5(GraphicsJava g,Plays npc, float x, float y, float dx,
			float dy, float tx, float ty, Rection clipRect)
	{
		if (ani == null)
		{
			// Format "pic,action[,dir[,rotSpeed[,script[,path[,?,speed]]]]]"; fewer than 2 entries
			// draws nothing and is retried each frame.
			actStr = Win.GetStrings (paramValues, ',');
			if (actStr == null || actStr.length < 2)
				return;

			String actPicName = actStr[0];
			actID = Win.ToInt (actStr[1]);
			boolean isLoopAni = true;
			if (actStr.length >= 3)
			{
				actDir_lr = Win.ToInt (actStr[2]);
				// A direction of 3 is stored as 0.
				if (actDir_lr == 3)
					actDir_lr = 0;
			}

			InitPic (actPicName, actDir_lr);

			// isLoopAni is always true here, so playStartPoint keeps its default.
			if (!isLoopAni)
				ani.playStartPoint = -1;

			if (actStr.length >= 4 && actStr[3].length () > 0)
			{
				ani.frameRotSpeed = Win.ToInt (actStr[3]);
			}

			// 一些表现脚本
			if (actStr.length >= 5)
			{
				String script = actStr[4];
				if (script.length () > 0)
				{
					StringBuilder sbs = new StringBuilder ();
					// Loads Win.Script_PATH/<script>.ms and starts it at entry 0.
					sbs.append (Win.Script_PATH + "/");
					sbs.append (script);
					sbs.append (".ms");
					ani.scriptList = Win.LoadStaticScript (sbs.toString ());
					ani.StartScript (0);
					ani.currentID = 0;
				}
			}

			// 移动路径
			if (actStr.length >= 6)
			{
				String xylist = actStr[5];
				if (xylist != null && xylist.length () > 0)
				{
					// The path string is turned into a LinePath with parameter 10 and the item's
					// direction; the eighth entry can then override its speed.
					ani.lp = new LinePath (xylist, 10, actDir_lr);
				}
			}

			// 移动速度
			if (actStr.length >= 8)
			{
				int speed = Win.ToInt (actStr[7]);
				if (speed > 0 && ani.lp != null)
				{
					ani.lp.speed = speed;
				}
			}

		}

		// Each frame the path advances once and its offset is added to the anchor, which is the
		// bottom-centre of rect plus offx/offy.
		if (ani != null)
		{

			float ox = 0;
			float oy = 0;
			if (ani.lp != null)
			{
				ani.lp.run ();
				ox = ani.lp.getX ();
				oy = ani.lp.getY ();
			}

			float anix = x + tx + rect.w / 2 + offx + ox;
			float aniy = y + ty + rect.h + offy + oy;
			if (ani.action != null)
			{
				ani.npcID = actID;
				ani.SetAction (actID);
				ani.dir_lr = actDir_lr;
				ani.mapx = ani.x = anix;
				ani.mapy = ani.y = aniy;

				int fid = ani.GetActionFrameID (ani.DrawID, 0);
				ani.GetFrameRect (fid);
				// Passes buyList down to the items in the animation's current frame before they
				// are drawn.
				if (ani.frame[fid].menuList != null)
				{
					for (int m = 0; m < ani.frame[fid].menuList.size (); m++)
					{
						MenuItem mu = ani.frame[fid].menuList.get (m);
						mu.buyList = buyList;
					}
				}
			}
			int flipX = 0;
			if (npc != null)
			{
				// When the npc faces dir_lr 1 the animation is flipped and its x is mirrored; the
				// path offset is not applied in this case.
				if (npc.dir_lr == 1)
				{
					flipX = 2;
					anix = -tx + x - rect.w / 2 - offx;
				}
				// The nested animation copies the npc's alpha, colour and rotation so it fades and
				// tints with its owner.
				ani.frameAlp = npc.frameAlp;
				ani.frameColor = npc.frameColor;
				ani.frameColorNum =npc.frameColorNum;
				ani.frameRot = npc.frameRot;
			}
			if (ani.show)
			{
				Frame tFrame = ani.DrawAnimation (g, anix, aniy, actID, flipX, Win.gameTime);

				if (tFrame == null)
					return;
				else if (tFrame.menuList == null)
					return;
				else
				{
					// Items attached to the drawn frame are drawn with the same origin, layer and
					// clip; an exception from one of them is printed instead of stopping the
					// frame.
					try
					{
						for (int i = 0; i < tFrame.menuList.size (); i++)
						{
							MenuItem mu = tFrame.menuList.get (i);
							mu.Draw (g, x, y,npc, lay, clipRect);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace ();
					}
				}

			}
			// Advances the animation's script each frame.
			Win.ins.NpcScriptRun (ani);


		}
	}

	/**
	 * 显示图标
	 */
	public final void drawType4(GraphicsJava g,Plays npc, float x, float y, float dx,
			float dy, float tx, float ty)
	{

		if (iconStr == null)
		{
			// Format "drawType,id+id+...,indexExpr,pic"; fewer than 4 entries draws nothing.
			iconStr = Win.GetStrings (paramValues, ',');
		}

		if (iconStr == null || iconStr.length < 4)
			return;

		int iconType = Win.ToInt (iconStr[0]);

		if (iconArrayStr == null)
		{
			iconArrayStr = Win.GetStrings (iconStr[1], '+');
			iconArray = new int[iconArrayStr.length];

			for (int i = 0; i < iconArrayStr.length; i++)
			{
				iconArray[i] = Win.ToInt (iconArrayStr[i]);
			}
		}

		String iconValue = iconStr[2];
		String iconPicName = iconStr[3];

		// 获取动画编号
		int iconIndex = GetScriptValue (iconValue,npc);
		// The script result is mapped through the '+' list unless MyUtil.IsArrayOut flags it, in
		// which case the raw value is used. Example: list 5+7+9 and a result of 1 give 7.
		if (!MyUtil.IsArrayOut (iconIndex, iconArray))
		{
			iconIndex = iconArray[iconIndex];
		}

		// Loads the picture only on the first call; a later change to the picture name has no
		// effect.
		InitPic (iconPicName, 0);
		if (ani != null && ani.action != null)
		{

			// 0 draws a single module, 1 draws a frame using the animation's image, and 2 plays
			// that action and advances it one step.
			switch (iconType)
			{
				case 0:
					ani.DrawModule (g, x + tx, y + ty, iconIndex, 0);
					break;
				case 1:
					ani.Draw (g, x + tx, y + ty, iconIndex, ani.img, 0);
					break;
				case 2:
					ani.SetAction (iconIndex);
					ani.Draw (g, x + tx, y + ty);
					ani.Update ();
					break;
			}

		}

	}

	/**
	 * 显示字体
	 */
	public final void drawType3(GraphicsJava g,Plays npc, float x, float y, float dx, float dy)
	{
		String vname = paramValues;
		// rect.h is used as the font size.
		int size = rect.h;
		if (vname != null)
		{
			float strx = dx + (rect.w - Win.StringWidth (vname, size)) / 2;
			float stry = dy + (rect.h - Win.fontH);

			switch (paramValues)
			{
				default:
					// Text containing "{" is turned into a ColorFont once and then centred in both
					// directions; later changes to paramValues are not reflected.
					if (vname.indexOf ("{")!=-1){
						if (cf==null){
							cf = new ColorFont (vname);
							cf.SetFontSize (size);
						}
						
					}else{
						// Plain text is passed through EN.get and centred horizontally, with its
						// top at the rect's top.
						strx = dx;
						stry = dy;
						vname = EN.get (vname);
						strx += (rect.w - Win.StringWidth (vname, size)) / 2;
						Win.DrawString (g, vname, strx, stry, size);
					}
					if (cf != null)
						cf.Draw (g, (rect.w - cf.width) / 2 + dx, dy + rect.h / 2 - cf.fontSize / 2);
					break;
				// "load" shows name followed by Win.LoadCurrent, and "loadtxt" shows
				// LoadTxt.LoadInfo; each is skipped while its source is null.
				case "load":
					if (Win.LoadCurrent != null)
					{
						vname = name + Win.LoadCurrent;
						strx += (rect.w - Win.StringWidth (vname, size)) / 2;
						Win.DrawString (g, vname, strx, stry, size);
					}
					break;
				case "loadtxt":
					if (LoadTxt.LoadInfo != null)
					{
						vname = LoadTxt.LoadInfo;
						strx += (rect.w - Win.StringWidth (vname, size)) / 2;
						Win.DrawString (g, vname, strx, stry, size);
					}
					break;

			}

		}
	}

	/**
	 * Maps a data tag to the list an icon menu shows, its Menu icon type, and a forced strip
	 * length (shownum, where 0 means the row/column shape is left as configured). An unknown tag
	 * gives an empty list with type 0.
	 */
	public static GameTList getArmAllList(String tag)
	{
		int type = 0;
		ArrayList list = new ArrayList ();
		int shownum = 0;

		switch (tag)
		{
			case "ach":
				list = Achieve.achieveList;
				type = Menu.ICONMENUTYPE_ACHIEVE;
				shownum = list.size ();
				break;
			case "arena":
				list = Arena.list;
				type = Menu.ICONMENUTYPE_ARENA;
				break;
			case "arm":
				type = Menu.ICONMENUTYPE_ARM;
				list = Arm.GetFilterGoodsList (Menu.menuIconListType, Win.vGoodsAllList);
				break;
			case "god":
				list = Win.role.godList;
				type = Menu.ICONMENUTYPE_ARM_GOD;
				shownum = list.size ();
				break;
			case "w7d":
				list = Welfare.list7Day;
				type = Menu.ICONMENUTYPE_WELFARE_7DAY;
				shownum = list.size ();
				break;
			case "wxd":
				list = Welfare.listXDay;
				type = Menu.ICONMENUTYPE_WELFARE_XDAY;
				break;

			case "wlv":
				list = Welfare.listLevel;
				type = Menu.ICONMENUTYPE_WELFARE_LEVEL;
				shownum = list.size ();
				break;
			case "wol":
				list = Welfare.listOnline;
				type = Menu.ICONMENUTYPE_WELFARE_ONLINE;
				shownum = Welfare.listOnline.size ();
				break;
			case "wact":
				list = Welfare.listActive;
				type = Menu.ICONMENUTYPE_WELFARE_ACTIVE;
				shownum = Welfare.listActive.size ();
				break;
			case "wacts":
				list = Welfare.listActive;
				type = Menu.ICONMENUTYPE_WELFARE_ACTIVES;
				shownum = Welfare.listActiveList.size ();
				break;
			case "ser":
				list = Welfare.listServerPackList;
				type = Menu.ICONMENUTYPE_GET_SERVER_PACK;
				// An empty server-pack list still reserves 3 cells.
				if (list.size () <= 0)
					shownum = 3;
				else
					shownum = list.size ();
				break;
			case "mgame":
				list = GameLevels.listMiniGame;
				type = Menu.ICONMENUTYPE_GAMELEVEL_MGAME;
				break;
			case "missionday":
				list = MissionDay.missionDayList;
				type = Menu.ICONMENUTYPE_MISSIONDAY;
				shownum = MissionDay.missionDayList.size ();
				break;
			case "boss1":
				list = GameLevels.listBOSS1;
				type = Menu.ICONMENUTYPE_GAMELEVEL_BOSS1;
				shownum = list.size ();
				break;
			case "boss2":
				list = GameLevels.listBOSS2;
				type = Menu.ICONMENUTYPE_GAMELEVEL_BOSS2;
				shownum = list.size ();
				break;
			case "boss3":
				list = GameLevels.listBOSS3;
				type = Menu.ICONMENUTYPE_GAMELEVEL_BOSS3;
				shownum = list.size ();
				break;
			case "map":
				type = Menu.ICONMENUTYPE_MAP;
				break;
			case "mapw":
				type = Menu.ICONMENUTYPE_MAPW;
				break;
			case "ranking":
				list = Ranking.listLevel;
				type = Menu.ICONMENUTYPE_RANKING_LEVEL;
				// The ranking strip length is forced only when there are more than 8 entries.
				if (list.size ()>8)
					shownum = list.size ();
				break;
			case "rolearm":
				list = Win.role.armList;
				type = Menu.ICONMENUTYPE_ARM_ROLE;
				break;
			case "rolebb":
				type = Menu.ICONMENUTYPE_ARM_YB;
				list = Arm.GetFilterGoodsList (Menu.menuIconListTypeYB, Win.role.bbList, 1);
				break;
			case "rolebbsk":
				type = Menu.ICONMENUTYPE_ARM_YBSKILL;
				list = Arm.GetFilterGoodsList (-1, Win.role.bbSkillList, 1);
				break;
			case "rolelist":
				list = RoleData.roleDataList;
				type = Menu.ICONMENUTYPE_ROLEDATA_ROLELIST;
				break;
			case "rolelist2":
				list = RoleData.roleDataList;
				type = Menu.ICONMENUTYPE_ROLEDATA_ROLELISTMAX;
				break;
			case "rolesk":
				list = Win.role.skillList;
				type = Menu.ICONMENUTYPE_SKILL;
				break;
			case "uicon":
				list = GameLevels.listBOSS3;
				type = Menu.ICONMENUTYPE_SELECT_USER_ICON;
				break;
			case "uicon2":
				list = LoadTxt.rankingTxtList;
				type = Menu.ICONMENUTYPE_SELECT_USER_PKSTR;
				shownum=LoadTxt.rankingTxtList.size ();
				break;
			case "wifipk":
				list = BroadcastServer.clientList;
				type = Menu.ICONMENUTYPE_CLIENT;
				break;
			case "wifipk2":
				list = BroadcastClient.serverClientList;
				type = Menu.ICONMENUTYPE_SERVER_CLIENT;
				break;
			case "buy":
				list = Win.vGoodsBuy;
				type = Menu.ICONMENUTYPE_ARM_BUY;
				break;
			case "ybsk":
				// Also stores the freshly built list as the role's bbSkillList, so later
				// "rolebbsk" menus read the same data.
				list = Win.role.getYBSkillList ();
				Win.role.bbSkillList = list;
				type = Menu.ICONMENUTYPE_ARM_YBSKILL;
				break;
		}

		return new GameTList (list, type, shownum);
	}

	/**
	 * 显示数字
	 */
	public final void drawType2(GraphicsJava g,Plays npc, float x, float y, float dx, float dy)
	{
		// The first call parses "valueExpr[,numImgIndex[,numImgLocal]]"; later calls only
		// re-evaluate the expression.
		if (IsInits ( ))
		{
			if (iconStr == null)
			{
				iconStr = Win.GetStrings (paramValues, ',');
			}
			if (iconStr != null)
			{
				if (iconStr.length > 1)
				{
					numImgIndex = Win.ToInt (iconStr[1]);
				}
				if (iconStr.length > 2)
				{
					numImgLocal = Win.ToInt (iconStr[2]);
				}
			}
		}

		value = GetScriptValue (iconStr[0],npc);
		// A negative image index uses a plain string at size rect.h; otherwise the digits are
		// drawn with NumImg.
		if (numImgIndex < 0)
		{
			g.DrawString ("" + value, dx, dy, rect.h, numImgLocal);
		}
		else
			NumImg.DrawImageNum (g, value + "", dx, dy, numImgIndex,
					numImgLocal, 100);
	}

	/**
	 * 功能
	 */
	public final void drawType0(GraphicsJava g,Plays npc,  float x, float y,
			float tx, float ty, int tw, int th, int index)
	{
	// 功能性都是第一个字母为符号
	if (paramValues.length () < 1)
		return;
	// The first character is the command letter, and the rest of paramValues holds its arguments.
	char cmdStr = paramValues.charAt (0);

	int idx;
	String cmd;
	Arm arm;
	switch (cmdStr)
	{
	case 'B':
			{
				// 'B' is a button: "B<animID>" draws the button sprite, and a '-' anywhere skips
				// the sprite and leaves only the overlays.
				idx = paramValues.indexOf ("-");
				switch (name)
				{
				case "QH":
				{
					// The switch button is usable only with at least 2 war roles and outside
					// levels whose typeDef is 3.
					int rnum = RoleData.getWarRoleNum ();
					isTouch = true;
					if (rnum < 2 || GameLevels.currentGamelevel.typeDef == 3)
					{
						isTouch = false;
						return;
					}
				}
					break;
				case "DEF":
					isTouch = TouchGameController.isUseDEF;
					break;
				case "JUP":
					isTouch = TouchGameController.isUseJUP;
					break;
				}

				// For any other name, isTouch keeps whatever value it had before.
				if (!isTouch)
					break;

				if (idx == -1)
				{
					int aid = Win.ToInt (paramValues.substring (1, paramValues.length ()));
					if (npc == null)
						break;
					Frame frame = npc.currentKeyFrameToFrame;
					if (frame == null || frame.menuList == null)
						break;

					// 按键选中检测
					int i = 0;
					int bids = -1;
					// index is this item's position in the npc's current key-frame list, and the
					// sibling at that position supplies the button state.
					for (MenuItem mu : frame.menuList)
					{
						if (i == index)
						{
							bids = mu.button;
							break;
						}
						i++;
					}

					float oldW = npc.frameSw;
					float oldH = npc.frameSh;

					// Enlarges the sprite while it is pressed; frameSw/frameSh are restored right
					// after the draw so later draws keep the normal size.
					if (buttonReSize && (bids == B_DOWN || bids == B_DES))
					{
						npc.frameSw += BUTTON_WSIZE;
						npc.frameSh += BUTTON_HSIZE;
					}
					float ctx = tx + tw / 2;
					float cty = ty + th / 2;
					npc.DrawAnimation (g, x + ctx, y + cty, aid, 0);
					playTimeMenu++;
					npc.frameSw = oldW;
					npc.frameSh = oldH;
				}

				switch (name)
				{
				case "QH":
				{
					Plays r2 = Win.transPlays;
					if (r2 != null)
					{
						// The icon ID is derived from the switch target's npcID; the icon's
						// bottom-right corner is placed at a fixed offset inside the button.
						int ico = r2.npcID + 149;
						int rw = Arm.getArmRW (ico);
						int rh = Arm.getArmRH (ico);
						Arm.DrawIconNOBK (g, ico, x + tx + 61 - rw, y + ty + 50 - rh, 0);
						int hpUI = 95;
						int hpBackUI = 94;
						r2.drawMinHp (g, x + tx + 20, y + ty + 50, hpUI, r2.hp, r2.warHpMax, -2, r2.hpbarRect, hpBackUI);
					}
				}
					break;
				case "DEF":// 防御
					// While the defend cooldown is running, an arc sized to the rect shows the
					// remaining fraction scaled by 360.
					if (Win.role.defSOffTimeCurTime > 0)
					{
						int A = Win.role.defSOffTimeCurTime;
						int B = Win.role.defSOffTimeMaxTime;
						int value = Win.GetLoadIndex (A, B, 360);
						float arcW = rect.w / 2f - 6;
						g.DrawArc (x + tx + arcW + 6, y + ty + arcW + 7, arcW, 90, value, 1f, 1f, 0f, 0.5f);
					}
					break;
				case "V":
					// For "V" buttons, index selects a badge: indices 0–7 show a mark when
					// GameSYSCount reports them ready, and the listed others show a counter.
					if (GameSYSCount.getIsOK (index))
					{
						if (index == 10)
							GameLevels.ani.DrawAnimation (g, x + tx + 30, y + ty + 30, 54, 0);
					}
					switch (index)
					{
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
						if (GameSYSCount.getIsOK (index))
							Arm.DrawIconNOBK (g, 249, x + tx + 50, y + ty, 0);
						break;
					case 10:
					case 11:
					case 13:
					case 15:
					case 16:
					case 17:
					case 18:
					case 19:
					case 20:
					{
						int count = GameSYSCount.getCount (index);
						int offx = 40;
						GameSYSCount.drawCount (g, x + tx + offx, y + ty, count);
					}
						break;
					}
					break;
				}
			}
			break;
	// 'Z' prints a global value chosen by the second character: E experience/max, R honor, M
	// money, S prestige, T power, Z diamonds.
	case 'Z':
			{
				// 数字,区别字符
				char nid = paramValues.charAt (1);
				switch (nid)
				{
				case 'E':
					g.DrawString (Win.exp.GetValue() + "/" + Win.expMax.GetValue(), x + tx, y + ty, rect.h);
					break;
				case 'R':
					g.DrawString (Win.honor.GetValue()+"", x + tx, y + ty, rect.h);
					break;
				case 'M':
					g.DrawString (Win.money.GetValue()+"", x + tx, y + ty, rect.h);
					break;
				case 'S':
					g.DrawString (Win.prestige.GetValue()+"", x + tx, y + ty, rect.h);
					break;
				case 'T':
					g.DrawString (Win.pow.GetValue()+"", x + tx, y + ty, rect.h);
					break;
				case 'Z':
					g.DrawString (Win.diamond.GetValue()+"", x + tx, y + ty, rect.h);
					break;
				}
			}
			break;
	// 'V' shows a count badge: '0' and '2' read fixed GameSYSCount slots, and any other character
	// shows 0.
	case 'V':
			{
				// 数字,区别字符
				char nid = paramValues.charAt (1);
				int count = 0;
				switch (nid)
				{
				case '0':
					count = GameSYSCount.getCount (15);
					break;
				case '2':
					count = GameSYSCount.getCount (18);
					break;
				}

				GameSYSCount.drawCount (g, x + tx, y + ty, count);
			}

			break;
	case 'N':
			{
				// 'N' prints how many items with the given ID are owned.
				idx = Win.ToInt (paramValues.substring (1, paramValues.length ()));
				int aidNum = Arm.GetArmIdNum (idx);
				g.DrawString ("" + aidNum, x + tx, y + ty, rect.h);

			}
			break;
	case 'M':
			// 'M' draws a level node for the selected world, using this item's index as the level
			// ID; levels beyond GameLevels.getLevelNorState are not drawn.
			int widSelect = Win.selectLevelWID;
			int lidSelect = Win.selectLevelLID;
			int lid = index;

			if (widSelect < 0 || lid < 0)
			{

			}
			else
			{
				GameLevels gl = GameLevels.getGameLevels (widSelect, lid);
				if (gl != null && gl.ID <= GameLevels.getLevelNorState ())

					if (gl != null)
					{

						float ix = x + tx + rect.w / 2;
						float iy = y + ty + rect.h / 2;

						// 关卡动画
						int levelTypeIcon = 9;
						// Type 0 levels use icon 9, or 11 when mapTag is 8; type 1 uses 10; any
						// other type keeps 9.
						switch (gl.type)
						{
							case 0:
								if (gl.mapTag == 8)
									levelTypeIcon = 11;
								else
									levelTypeIcon = 9;
								break;
							case 1:
								levelTypeIcon = 10;
								break;
						}

						if (lid == lidSelect && gl.wordID == widSelect)
							GameLevels.ani.DrawAnimation (g, ix, iy, 36, 0);

						// 背景
						GameLevels.ani.DrawAnimation (g, ix, iy, levelTypeIcon, 0);

						NumImg.DrawImageNum (g, gl.name, ix - 3, iy - 3, 7, 1, 100);

						// 星级
						int snum = gl.star;
						int srw = 10;
						float sw = snum * srw;
						for (int i = 0; i < snum; i++)
						{
							float sx = i * srw + ix - 4;
							float sy = iy + 9;
							Arm.DrawIconNOBK (g, 135, sx - sw / 2, sy, 0);
						}

						// 当前
						if (widSelect == GameLevels.getWIDstate ( )
								&& lid == GameLevels.getLIDstate ( ))
						{
							GameLevels.ani.DrawAnimation (g, ix, iy, 12, 0);
						}
						if (MissionDay.isMissionLevel (gl))
						{
							GameLevels.ani.DrawAnimation (g, ix, iy - 25, 34, 0);
						}
						if (lid == lidSelect && gl.wordID == widSelect)
						{
							GameLevels.ani.DrawAnimation (g, ix, iy, 44, 0);
						}

					}
			}
			break;
		case 'W':
			// 'W' draws results: '1' earned stars, '2' rewards sized by the number after the third
			// character (default 80), '3' the win-time text.
			char wid = paramValues.charAt (1);

			switch (wid)
			{
			case '1':// Star
			{
				int snum = GameLevels.starNum;
				for (int i = 0; i < snum; i++)
					Arm.DrawIconNOBK (g, 117, x + tx + i * 50, y + ty, -10);
			}
				break;

			case '2':// bounds
			{

				int wsize = 80;
				if (paramValues.length () > 3)
				{
					wsize = Win.ToInt (paramValues.substring (3, paramValues.length ()));
				}

				if (GameLevels.currentGamelevel != null)
				{
					GameLevels currentGamelevel = GameLevels.currentGamelevel;
					String bounds = GameLevels.getCurrentGamelevelBounds ( );
					int cent = MapEvent.getLevelCent (MapEvent.levelCompleteType, GameLevels.currentGamelevel);
					if (bounds != null && cent > 0)
					{
						// Rewards are drawn only when the level has a bounds string and MapEvent
						// reports a positive score for it.
						GameBounds gb = new GameBounds (bounds, cent);
						gb.draw (g, x + tx, y + ty, wsize);
					}
				}
			}
				break;
			case '3':// Win Time Str
			{
				String gtime = GameLevels.winTimeStr;
				if (gtime != null)
					g.DrawString (gtime, x + tx, y + ty, rect.h);
			}
				break;
			}
			break;
		case 'L':
			// 'L' draws the level clock: '0' formatted time, replaced in client mode by
			// MapEvent.ttimeOver; '1' a bar of overtime against max time, followed by the star
			// icons.
			char lid2 = paramValues.charAt (1);
			switch (lid2)
			{
			case '0':
			{
				String gtime = GameLevels.gameLevelTime.getTimeFormat ( );
				if (Win.isDrawClient ( ))
				{
					gtime = GameTimes.getTimeFormat (MapEvent.ttimeOver);
				}
				g.DrawString (gtime, x + tx, y + ty, rect.h, 1);
			}
				break;
			case '1':// time bar
			{
				int bb = GameLevels.gameLevelTimeSSS.getMaxTime ( );
				int aa = GameLevels.gameLevelTimeSSS.getOverTime ( );
				GameLevels.gameLevelTimeSSS.getCurTime ( );
				int ofx = 0;
				int ofy = 0;
				int hpid = 66;
				drawLoads (g, x + tx + ofx, y + ty + ofy, aa, bb, npc, hpid, 0, null, 23);
				for (int i = 0; i < GameLevels.starNum; i++)
				{
					Arm.DrawIconNOBK (g, 117, x + tx + i * 15 + 55, y + ty - 20, -45);
				}
			}
				break;
			}
			break;
		case 'U':
			// 'U' shows user data selected by the number after the letter.
			int id = Win.ToInt (paramValues.substring (1, paramValues.length ()));
			switch (id)
			{
			case 0:
			case 7:

				Arm.DrawIcon (g, Win.userIcon, x + tx, y + ty - 1, 100, 0,
						-13);
				Arm.DrawIconVip (g, x + tx - 15, y + ty + 25);

				break;
			case 1:
				g.DrawString (Win.userName, x + tx, y + ty, rect.h);
				break;
			case 2:
				g.DrawString (Win.userID, x + tx, y + ty, rect.h);
				g.DrawString ("服务器" + (Win.userServer + 1), x + tx, y + ty
						- 20, rect.h);
				break;
			case 3:
				drawHand (g,x + tx, y + ty, Win.role, npc);
				break;
			case 4:
				g.DrawString ((Win.level.GetValue() + 1) + "", x + tx, y + ty, rect.h);
				break;
			case 5:
			case 6:
				if (Win.pkrole != null)
				{
					int size = Win.StringWidth (Win.pkrole.npcName, rect.h);
					g.DrawString (Win.pkrole.npcName, x + tx - size, y + ty, rect.h);
					// In a match, the opponent's name is right-aligned at x, and both portraits
					// are drawn at fixed offsets on either side.
					drawHand (g,x + tx - 560, y + ty + 40, Win.role, npc);
					drawHand (g,x + tx + 85, y + ty + 40, Win.pkrole, npc);
				}
				break;
			case 8:
				NumImg.DrawImageNum (g, "" + RoleData.GetAllAttack ( ), x + tx, y + ty, 9, 1, 100);
				break;
			case 9:
			{
				int mn1 = MissionDay.missionNum.GetValue ( );
				int mn2 = MissionDay.missionNumMax.GetValue ( );
				g.DrawString ("剩余次数：" + mn1 + "/" + mn2, x + tx, y + ty - 6, rect.h);
			}
				break;
			case 10:// 状态
			{
				Plays r = Win.role;
				if (r != null && r.exception != null)
				{
					for (int i = 0; i < r.exception.size ( ); i++)
					{
						ExcepState es = r.exception.get (i);
						// Buff time divided by 60 with 1 added is appended to the name; rows are
						// stacked upward 24 px apart.
						int m1 = es.time / 60 + 1;
						float ex = x + tx;
						float ey = y + ty - i * 24;
						int type = ExcepState.getBuffType (es.id);
						if (type == 1)
							g.SetColor (Arm.ARM_COLOR_5);
						else
							g.SetColor (Arm.ARM_COLOR_1);
						Arm.GameArm.DrawModule (g, ex - 30, ey, 146, 0, null, 0, 0, 100, 0, 0, 0, 50, 0);
						g.DrawString (es.name + m1, ex, ey, 10);
					}
				}
			}
				break;
			case 11:// 排行
				{
					UserData ud = new UserData ();
					ud.setUserData (RoleData.GetRoleDataMain ());
					ud.ranking = Ranking.getRoleRanking (Win.rankType) - 1;
					ud.name = Win.userName;
					ud.pkStrID = Win.userRankingTxtID;
					UserData.drawArena(g, ud, x + tx, y + ty);
					g.DrawString ("我", x + tx + 10, y + ty + 20, 16);
				}
				break;
			case 12:
				{
					UserData ud2 = new UserData ();
					ud2.setUserData (RoleData.GetRoleDataMain ());
					ud2.oder = Ranking.getRoleRanking (Win.rankType) - 1;
					ud2.name = Win.userName;
					ud2.pkStrID = Win.userRankingTxtID;
					ud2.NNNlevel = GameLevels.levelStateNNNSUMSAVEMAX.GetValue ( );
					ud2.gameTime = GameTimes.getGameAllTime ('s');
					UserData.drawRanking(g, ud2, x + tx, y + ty);
					g.DrawString ("我", x + tx + 3, y + ty - 3, 16);
				}
				break;
			case 13:
				{
					g.DrawString ("状态:"+GameLinkServer.gameWifiState+GameLinkServer.gameServerState, x + tx + 3, y + ty - 3, rect.h,1);
				}
				break;
			case 14:
			{
				g.DrawString ("状态:"+GameLinkServer.gameWifiLinkState+GameLinkServer.gameClientState, x + tx + 3, y + ty - 3, rect.h,1);
			}
				break;
			case 15:// 帮助
			{
				int utime = 300;
				// A new random tip is chosen whenever gameTime is a multiple of 300.
				if (Win.gameTime % utime == 0)
					LoadTxt.showIdx = Win.GetRandom (0, LoadTxt.LoadTxtList.size ());
				String help = LoadTxt.getText (LoadTxt.showIdx);
				g.DrawString ("友好提示: " + help, x + tx, y + ty, rect.h, 1);

			}
				break;
			}
			break;
		case 'G':
			// 'G' shows battle info: 1/2 the targeted npc's name and hp, 6/7 the boss's, 3 the
			// combo counter, 9 and 10 god animations.
			id = Win.ToInt (paramValues.substring (1, paramValues.length ()));
			switch (id)
			{
			case 1:
				if (Win.hpNpc != null)
					g.DrawString (Win.hpNpc.npcName, x + tx, y + ty, rect.h);
				break;
			case 2:
				if (Win.hpNpc != null)
					g.DrawString (Win.hpNpc.hp + "/" + Win.hpNpc.hpMax, x + tx, y + ty, rect.h);
				break;
				case 6:
					if (Win.hpBoss != null)
						g.DrawString (Win.hpBoss.npcName, x + tx, y + ty, rect.h);
					break;
				case 7:
					if (Win.hpBoss != null)
						g.DrawString (Win.hpBoss.hp + "/" + Win.hpBoss.hpMax, x + tx, y + ty, rect.h);
					break;
			case 3:
				npc.DrawAnimation (g, x + tx, y + ty, 1, 0, Win.role.batterNumUpdate);
				// The combo pop-in frame advances each draw and stops at 20.
				Win.role.batterNumUpdate++;
				if (Win.role.batterNumUpdate > 20)
					Win.role.batterNumUpdate = 20;
				NumImg.DrawImageNum (g, "" + Win.role.batterNum, x + tx, y + ty, 5, 2, 100);

				break;
			case 9:
				if (Win.goods != null)
				{
					int gid = Win.goods.ID - 144;
					Arm.GameGod.DrawAnimation (g, x + tx, y + ty, gid, 0);
				}
				break;
				case 10:
					if (Win.role != null && Win.role.godList!=null)
					{
						for (int i = 0; i < Win.role.godList.size (); i++) {
							Arm god=Win.role.godList.get (i);
							int nn = god.actTime;
							// Only the first god that is activated and has actTime above 10 is
							// shown; actTime × 60 seconds is compared with total play seconds, and
							// the absolute difference gives the countdown.
							if (god.activation==1 && nn > 10) {
								int num1 = nn * 60;
								int num2 = GameTimes.getGameAllTime ('s');
								if (num2 >= num1)
									g.SetColor (Arm.ARM_COLOR_1);
								else
									g.SetColor (Arm.ARM_COLOR_5);

								int okTime=num2 - num1;
								String timeS = GameTimes.getTimeFormat (Win.Abs(okTime));
								if (god.activation==1)
								{
									int strX =  2;
									int strY =  2;
									if (okTime>0)
										g.DrawString ("激活!", x + tx+strX-15, y + ty+strY, 12, 1, 1);
									else
										g.DrawString (timeS, x + tx + strX, y + ty + strY, 12, 1, 1);
								}
								int gid = god.ID - 144;
								float gx=-20;
								float gy=-20;

								Arm.GameGod.frameSw = gx;
								Arm.GameGod.frameSh = gy;
								Arm.GameGod.DrawAnimation (g, x + tx, y + ty, gid, 0);
								Arm.GameGod.frameSw = 0;
								Arm.GameGod.frameSh = 0;
								break;
							}
						}
					}
						
					break;
			}
			break;
		case 'A':
			// 'A' shows details of Win.goods chosen by the text after the letter; with no goods
			// selected nothing is drawn.
			String atype = paramValues.substring (1, paramValues.length ());
			arm = Win.goods;
			if (arm == null)
				return;
			switch (atype)
			{
				case "ybuse":
				{
					int num1 = 1;
					int strX = 45;
					int strY = 28;
					// The three states show different costs as "owned/needed" in the colour for
					// ready or not ready. In state 0 the need is 1; in state 1 it comes from the
					// level item; in state 2 it is getArmSS() + 1.
					switch (arm.getYBState ())
					{
					case 0:
					{
						Arm.DrawIcon (g, arm, x + tx, y + ty, 100, 0, -18);
						int num2 = Arm.GetArmIdNum (arm.getUseCCID ());
						if (num2 > 0)
							g.SetColor (Arm.ARM_COLOR_1);
						else
							g.SetColor (Arm.ARM_COLOR_5);
						g.DrawString (num2 + "/" + num1, x + tx + strX, y + ty + strY, 12, 2, 1);
					}
						break;
					case 1:
					{
						int lvaID = arm.getArmYBLevelID ( );
						Arm useArm = new Arm (lvaID);
						Arm.DrawIcon (g, useArm, x + tx, y + ty, 100, 0, -18);
						num1 = arm.getArmYBLevelUseNum ( );
						int num2 = Arm.GetArmIdNum (lvaID);
						if (num2 >= num1)
							g.SetColor (Arm.ARM_COLOR_1);
						else
							g.SetColor (Arm.ARM_COLOR_5);
						g.DrawString (num2 + "/" + num1, x + tx + strX, y + ty + strY, 12, 2, 1);
					}
						break;
					case 2:
					{
						num1 = arm.getArmSS ( ) + 1;
						int num2 = Arm.GetArmIdNum (arm.getUseCCID ());
						Arm.DrawIcon (g, arm, x + tx, y + ty, 100, 0, -18);
						if (num2 >= num1)
							g.SetColor (Arm.ARM_COLOR_1);
						else
							g.SetColor (Arm.ARM_COLOR_5);
						g.DrawString (num2 + "/" + num1, x + tx + strX, y + ty + strY, 12, 2, 1);
					}
						break;
					}
				}
					break;
				case "ybsk":
				{
					int lvaID = arm.getArmYBSKLevelID ( );
					Arm useArm = new Arm (lvaID);
					Arm.DrawIcon (g, useArm, x + tx, y + ty, 100, 0, -18);
					int num1 = arm.getArmYBSKLevelNum ( );
					int num2 = Arm.GetArmIdNum (lvaID);
					if (num2 >= num1)
						g.SetColor (Arm.ARM_COLOR_1);
					else
						g.SetColor (Arm.ARM_COLOR_5);

					int strX = 45;
					int strY = 28;
					g.DrawString (num2 + "/" + num1, x + tx + strX, y + ty + strY, 12, 2, 1);
				}
					break;
				case "squse":
				{
					int lvaID = arm.getArmGODLevelID ( );
					Arm useArm = new Arm (lvaID);
					Arm.DrawIcon (g, useArm, x + tx, y + ty, 100, 0, -18);
					int num1 = arm.getArmGODLevelNum ( );
					int num2 = Arm.GetArmIdNum (lvaID);
					if (num2 >= num1)
						g.SetColor (Arm.ARM_COLOR_1);
					else
						g.SetColor (Arm.ARM_COLOR_5);

					int strX = 45;
					int strY = 28;
					g.DrawString (num2 + "/" + num1, x + tx + strX, y + ty + strY, 12, 2, 1);
				}
					break;
				case "name":
					g.DrawString (arm.name, x + tx + rect.w / 2, y + ty, rect.h, 1);
					break;
				case "money":
					Arm.DrawIconEX (g, x + tx - 25, y + ty - 5, -35, 0);
					// Shows the menu's sell total while a selection is active, and otherwise this
					// item's own sell price.
					if (Menu.showSelectTag)
						NumImg.DrawImageNum (g, Menu.menuArmOutMoney + "", x + tx, y + ty, 0);
					else
						NumImg.DrawImageNum (g, arm.priceOut + "", x + tx, y + ty, 0);
					break;
				case "sqtim":
				{
					int nn = arm.actTime;
					// An actTime above 10 is a play-time threshold in minutes; 10 or less is the
					// VIP level that unlocks activation.
					if (nn > 10)
					{
						int num1 = nn * 60;
						int num2 = GameTimes.getGameAllTime ('s');
						if (num2 >= num1)
							g.SetColor (Arm.ARM_COLOR_1);
						else
							g.SetColor (Arm.ARM_COLOR_5);

						int okTime=num2 - num1;
						String timeS = GameTimes.getTimeFormat (Win.Abs(okTime));
						if (arm.activation==1)
						{
							int strX =  2;
							int strY =  2;
							if (okTime>0)
								g.DrawString ("激活!", x + tx+strX, y + ty+strY, 12, 1, 1);
							else
								g.DrawString (timeS + "激活", x + tx + strX, y + ty + strY, 12, 1, 1);
						}
					}
					else
					{
						int num1 = nn;
						int num2 = Win.vip.GetValue();
						int strX = 2;
						int strY = 2;
						if (arm.activation==1){
							strX= 2;
							strY = 2;
							if (num2 >= num1)
							{
								g.SetColor (Arm.ARM_COLOR_1);
								g.DrawString ("可以激活了!", x + tx + strX, y + ty + strY, 12, 1, 1);
								
							}
							else
							{
								g.SetColor (Arm.ARM_COLOR_5);
								g.DrawString (Win.VIPSTR+num1 + "可激活", x + tx + strX, y + ty + strY, 12, 1, 1);
							}
						}
					
					}
				}
					break;
				case "icon":
					Arm.DrawIcon (g, arm, x + tx, y + ty);
					break;
				default:
					break;
			}

			break;
		case 'R':
			// 'R' shows a panel chosen by the number after the letter.
			id = Win.ToInt (paramValues.substring (1, paramValues.length ()));
			switch (id)
			{
			case 0:// 激活状态
				if (Win.goods != null)
				{
					Arm arm1 = Win.goods;
					Plays role = Win.role;
					float sx = x + tx + 10;
					float sy = y + ty + 10;

					g.SetColor (Arm.ARM_COLOR_0);
					float gx = 10;
					float gy = 310;
					
					g.DrawString ("神器暴击:" + role.warGodAttackPow, sx - gx, sy - gy,
							14);
					g.DrawString ("神器暴击率:" + role.warGodAttackPowBFB, sx - gx,
							sy - gy + 20, 14);
					g.DrawString ("神器无视防御的攻击:" + role.warGodAttackAttackUN, sx - gx,
							sy - gy + 40, 14);

					g.SetColor (Arm.ARM_COLOR_1);
					if (arm1.activation==0)
						g.DrawString ("神器为主人增加属性:", sx , sy - 22, 14);
					else
						g.DrawString ("激活后神器可为主人增加永久属性:", sx - 10, sy - 22, 14);
					g.SetColor (Arm.ARM_COLOR_0);

					int a1 = arm1.GetAttackLevelValue ( );
					int a2 = arm1.GetHpMaxLevelValue ( );
					int a3 = arm1.GetDefenseLevelValue ( );
					int a4 = arm1.GetCritLevelValue ( );
					int a5 = arm1.GetDodgePowLevelValue ( );
					int a6 = arm1.GetAttackfreeLevelValue ( );
					// Attribute lines are stacked in two columns 120 px apart, and each column
					// moves down by 20 only for values that are drawn.
					int num = 0;
					
					int sh=20;
					if (a1 > 0)
					{
						g.DrawString ("攻击:" + a1, sx, sy, 14);
						num++;
					}
					if (a2 > 0)
					{
						g.DrawString ("生命:" + a2, sx, num * sh + sy, 14);
						num++;
					}
					if (a3 > 0)
					{
						g.DrawString ("防御:" + arm1.GetDefenseLevelValue ( ), sx, num * sh + sy, 14);
					}

					int sx2 = 120;
					num = 0;
					if (a4 > 0)
					{
						g.DrawString ("暴击:" + arm1.GetCritLevelValue ( ), sx2 + sx, sy, 14);
						num++;
					}
					if (a5 > 0)
					{
						g.DrawString ("格挡:" + arm1.GetDodgePowLevelValue ( ), sx2 + sx, num * sh + sy, 14);
						num++;
					}

					if (a6 > 0)
					{
						g.DrawString ("减免:" + arm1.GetAttackfreeLevelValue ( ), sx2 + sx, num * sh + sy, 14);
					}

				}
				break;
			case 1:
			{
				Arm ybArm = Win.getYB;
				if (ybArm != null)
				{
					g.SetColor (ybArm.getArmYBColor ());
					g.DrawString ("可激活佣兵", x + tx + 5, y + ty - 65, 16, 1);
					Arm.DrawIcon (g, ybArm, x + tx, y + ty);
				}
			}
				break;
			case 2:
			{
				String olTime = GameTimes.getTimeFormat (GameTimes.gamePlayCurrTime);
				g.DrawString ("今日游戏时间(含离线): " + olTime, x + tx + 50, y + ty, 16, 1);
			}
				break;
			case 3:
				g.DrawString ("当前等级: " + Win.level.GetValue () + "级", x + tx, y + ty, 16);
				break;
			case 4:
			{
				int da = Welfare.get30DokD ();
				int daM = GameTimes.getGameCurr30DMAX ();
				g.DrawString ("Total days for claim: " + da + "/" + daM + "Day", x + tx, y + ty, 16);
			}
				break;
			case 5:
			{
				int sumStar = GameLevels.getWIDStarNum (Win.selectLevelWID);
				int maxStar = GameLevels.getWIDStarMax (Win.selectLevelWID);
				g.DrawString (sumStar + "/" + maxStar, x + tx + 40, y + ty - 6, 16, 1);
				GameSYSCount.drawCount (g, x + tx + 70, y + ty - 6, GameLevelsWorld.getWordStarNum ());
			}
				break;
			case 6:
			{
				GameLevelsWorld glw = GameLevelsWorld.getSelectGameLevelsWorld ();
				if (glw != null)
				{
					glw.drawBounds (g, x + tx + 12, y + ty + 10, 119, 0);
					glw.drawBoundsState (g, x + tx + 12, y + ty + 10, 119);
				}
			}
				break;
			case 7:
			case 8:
			case 9:
			{
				int star = 0;
				int starMax = 0;
				switch (id)
				{
				case 7:
					star = GameLevels.getStarNum (10);
					starMax = GameLevels.getStarNumMax (10);
					break;
				case 8:
					star = GameLevels.getStarNum (11);
					starMax = GameLevels.getStarNumMax (11);
					break;
				case 9:
					star = GameLevels.getStarNum (12);
					starMax = GameLevels.getStarNumMax (12);
					break;
				}
				g.DrawString (star + "/" + starMax, x + tx + 40, y + ty - 6, 16, 1);
				GameSYSCount.drawCount (g, x + tx + 70, y + ty - 6, GameLevelsWorld.getWordStarNum ());
			}
				break;
			case 10:// 扫荡
			{
				GameLevels glSD = GameLevels.getGameLevels (Win.selectLevelWID, Win.selectLevelLID);
				g.DrawString (glSD.name, x + tx, y + ty, 16);
				// Remaining sweep time: v1 comes from the running timer, and v3 = utime × (count -
				// 1) + (utime - v1). Example: utime 60, count 3, v1 20 gives 160; with no timer
				// running (timeTK 0) the full 180 is shown.
				int v1 = Win.SDtime.timeTK - Win.SDtime.getCurrentTime ( );
				int v2 = glSD.getSDUtime ( ) * Win.SDcount;
				int v3 = 0;
				if (Win.SDcount > 0)
					v3 = glSD.getSDUtime ( ) * (Win.SDcount - 1) + (glSD.getSDUtime ( ) - v1);

				if (Win.SDtime.timeTK != 0)
					g.DrawString (GameTimes.getTimeFormat (v3), x + tx, y + ty + 43, 12);
				else
					g.DrawString (GameTimes.getTimeFormat (v2), x + tx, y + ty + 43, 12);

				// Levels with no stars cannot be swept, so only that message is shown and the rest
				// of the panel is skipped.
				if (glSD.star == 0)
				{
					g.DrawString ("未通关无法扫荡", x + tx + 10, y + ty + 83, 16);
					break;
				}
				glSD.drawBounds (g, x + tx + 10, y + ty + 83, 48, -30);
				int sx = 210;
				int sy = 80;
				// Levels below world 100 show the VIP 1 / level 40 hint; worlds 100–102 have their
				// own VIP thresholds.
				if (glSD.wordID < 100)
				{
					if (Win.vip.GetValue()<1)
					{
						g.DrawString (Win.VIPSTR+"1 or Lv40", x + tx + sx , y + ty + sy, 14,1);
						g.DrawString ("complete 1 sec", x + tx + sx , y + ty + sy+16, 14,1);
					}
					break;
				}
				switch (glSD.wordID)
				{
				case 100:
				case 102:
					if (Win.vip.GetValue()<3)
						g.DrawString (Win.VIPSTR+"3 complete 1 sec", x + tx + sx , y + ty + sy, 14,1);
					break;
				case 101:
					if (Win.vip.GetValue()<2)
						g.DrawString (Win.VIPSTR+"2 complete 1 sec", x + tx + sx , y + ty + sy, 14,1);
					break;
				}
			}
				break;
			case 11:
			{
				int wnum = Welfare.getActiveNum ();
				int wmaxnum = Welfare.getActiveMaxNum ();
				g.DrawString ("我今天的活跃值: " + wnum + "/" + wmaxnum, x + tx, y + ty, 16);
			}
				break;
			case 12:// 活动状态
			{
				// Entries are laid out left to right, each advancing by its own text width; state
				// 1 entries use the highlight colour.
				int len=0;
				for (int i = 0; i < Welfare.listActiveList.size (); i++)
				{
					// 进度
					Welfare w = Welfare.listActiveList.get (i);
					int color = Arm.ARM_COLOR_0;
					// 文字
					if (w.state == 1)
						color = Arm.ARM_COLOR_1;
					String ts=w.name + "+" + w.active+"  ";
					g.SetColor (color);
					g.DrawString (ts, x + tx+len, y + ty, rect.h);
					len+=Win.StringWidth (ts,rect.h);
				}
			}
				break;
			case 13:
				Arena.drawPkSave (g, x + tx, y + ty);
				break;
			case 14:
			{
				g.DrawString ("挑战宣言:" + LoadTxt.GetRankingTxt (Win.userRankingTxtID), x + tx, y + ty, rect.h);
			}
				break;
			case 15:
				g.DrawString (GameLevels.getLevelObj ( ), x + tx, y + ty, rect.h, 1);

				break;
			case 16:
				GameSYSCount.drawCount (g, x + tx + 70, y + ty+5 , Welfare.ServerUnNUM);
				break;
			case 17:// 挑战总数
				g.DrawString ("累计层数" + GameLevels.levelStateNNNSUMSAVEMAX.GetValue ( ), x + tx, y + ty, rect.h);
				break;
			case 18:// 排行
			{
				UserData ud1=new UserData ();
				ud1.setUserData (RoleData.GetRoleDataMain ());
				ud1.ranking = Ranking.getRoleRanking (Win.rankType) - 1;
				ud1.name = Win.userName;
				ud1.pkStrID = Win.userRankingTxtID;
				UserData.drawArenaShow(g, ud1, x + tx , y + ty);
				
				UserData ud2=Arena.getPK ();
				if (ud2!=null)
					UserData.drawArenaShow(g, ud2, x + tx + 292 , y + ty);
			}
				break;
			case 19:
				 {
					 g.DrawString ("正在进行以下活动:", x + tx, y + ty - 20, 20,1);
					
					for (int i = 0; i < Welfare.listServerPackList.size (); i++)
					{
						Welfare w = Welfare.listServerPackList.get (i);
						int hh=20;
						g.DrawString (w.name+ "  "+w.text+"  " +w.date , x + tx , y + ty+(i+1)*hh, 16,1);
					}
					
					g.DrawString ("请在公告中查看详情!" , x + tx , y + ty+160, 14,1);
					 }
				 
				break;
			case 20:
			{
				UserData uds1=new UserData ();
				uds1.setUserData (RoleData.GetRoleDataMain ());
				uds1.ranking = Ranking.getRoleRanking (Win.rankType) - 1;
				uds1.name = Win.userName;
				uds1.pkStrID = Win.userRankingTxtID;
				UserData.drawArenaShow(g, uds1, x + tx , y + ty);
				
				UserData uds2=Ranking.seeUserData;
				if (uds2!=null)
					UserData.drawArenaShow(g, uds2, x + tx + 292 , y + ty);
			}
				break;
				case 21:// 兵团合成
					{
						// Same timing formula as the sweep panel, but the per-run time comes from
						// GameTimes.getHCtime for the selected target type.
						int vv1 = Win.SDtime.timeTK - Win.SDtime.getCurrentTime ();
						int tim =GameTimes.getHCtime (Arm.selectHCtypeObj);
						int vv2 = tim * Win.SDcount;
						int vv3 = 0;
						if (Win.SDcount > 0)
							vv3 = (Win.SDcount - 1) * tim + (tim - vv1);
						if (Win.SDtime.timeTK != 0)
						{
							g.DrawString (GameTimes.getTimeFormat (vv3), x + tx, y + ty, 12);
						}
						else
						{
							g.DrawString (GameTimes.getTimeFormat (vv2), x + tx, y + ty, 12);
						}
	
						int sx = 210;
						int sy = 70;
						int num=Arm.getHCTypeNum (Arm.selectHCtypeSrc);
						String srcName="";
						String objName="";
						// Material needed is SDcount × serverValueHCYBNUM; the owned count turns
						// to the warning colour when it is below that.
						int unum=Win.SDcount * ServerValue.serverValueHCYBNUM;
						switch (Arm.selectHCtypeSrc)
						{
						case 13:
							srcName="green Mercenary Card";
							break;
						case 14:
							srcName="blue Mercenary";
							break;
						case 15:
							srcName="purple Mercenary";
							break;
							case 16:
							srcName="gold Mercenary";
								break;
							case 50:
							srcName="red Mercenary";
								break;

						}

						int color=Arm.ARM_COLOR_1;
						switch (Arm.selectHCtypeObj)
						{
						case 13:
							objName="green Mercenary Card";
							color=Arm.ARM_COLOR_1;
							break;
						case 14:
							objName="blue Mercenary";
							color=Arm.ARM_COLOR_2;
							if (Win.vip.GetValue()<1)
								g.DrawString (Win.VIPSTR+"1 Instant completion!", x + tx + sx, y + ty + sy, 14, 1);
							break;
						case 15:
							objName="purple Mercenary";
							color=Arm.ARM_COLOR_3;
							if (Win.vip.GetValue()<2)
								g.DrawString (Win.VIPSTR+"2 Instant completion!", x + tx + sx, y + ty + sy, 14, 1);
							break;
							case 16:
							objName="gold Mercenary";
							color=Arm.ARM_COLOR_4;
							if (Win.vip.GetValue()<3)
								g.DrawString (Win.VIPSTR+"3 Instant completion!", x + tx + sx, y + ty + sy, 14, 1);
								break;
							case 50:
							objName="red Mercenary";
							color=Arm.ARM_COLOR_5;
							if (Win.vip.GetValue()<3)
								g.DrawString (Win.VIPSTR+"3 Instant completion!", x + tx + sx, y + ty + sy, 14, 1);

								g.DrawString (ServerValue.serverValueHCYB5BFB+"% Success rate!", x + tx + sx, y + ty + sy-20, 14, 1);
								break;
						}
	
						if (Win.SDcount > 0)
						{
							g.DrawString (srcName + unum, x + tx-10, y + ty + sy-20, 16);
							if (num<unum)
								g.SetColor ( Arm.ARM_COLOR_5);
							g.DrawString ("Existing" + num, x + tx-10, y + ty + sy+10, 16);
							g.SetColor (color);							
							g.DrawString ("Synthesis" + objName + Win.SDcount+" Times", x + tx + 80, y + ty + sy - 128, 18, 1);
						}
						else
						{
							g.SetColor (color);							
							g.DrawString ("Synthesizer", x + tx + 80, y + ty + sy - 128, 18, 1);
	
						}
	
					}
					break;

		}
		break;

	case 'S':
			{

				// 'S' takes "S<animA>,<animB>" and finds its sibling by matching name rather than
				// by index to read the button state.
				String[] cmdList = paramValues.substring (1, paramValues.length ()).split (",");
				int drawAIDA = Win.ToInt (cmdList[0]);
				int drawAIDB = Win.ToInt (cmdList[1]);

				if (npc != null)
				{
					Frame frame = npc.currentKeyFrameToFrame;
					if (frame != null && frame.menuList != null)
					{
						// 按键选中检测
						int bids = -1;
						for (MenuItem mu : frame.menuList)
						{
							if (!mu.name.equals (name))
								continue;

							bids = mu.button;
							break;
						}

						float oldW = npc.frameSw;
						float oldH = npc.frameSh;

						if (buttonReSize && (bids == B_DOWN || bids == B_DES))
						{
							npc.frameSw += BUTTON_WSIZE;
							npc.frameSh += BUTTON_HSIZE;
						}

						float ctx = tx + tw / 2;
						float cty = ty + th / 2;
						npc.DrawAnimation (g, x + ctx, y + cty, drawAIDA, 0);
						if (isSRectSelect)
							npc.DrawAnimation (g, x + ctx, y + cty, drawAIDB, 0);
						npc.frameSw = oldW;
						npc.frameSh = oldH;
					}
				}
			}
			break;
	case 'T':
			// The text area is created once at the first draw position; later moves of the item do
			// not reposition it.
			if (gta == null)
				gta = new GameTextArea (x + tx, y + ty, tw, th);
			if (gta != null)
				gta.draw (g);
			break;
	case 'I':
			{

				// 'I' draws one of several state icons: "I<id0>,<id1>,..." lists animation IDs
				// indexed by state, which is derived from name.
				idx = paramValues.indexOf ("-");

				if (idx == -1)
				{
					cmd = paramValues.substring (1, paramValues.length ());
					String[] cmdState = cmd.split (",");
					float rw = tw / 2;
					float rh = th / 2;
					float ctx = tx + rw;
					float cty = ty + rh;
					switch (name)
					{
						case "YB":
						if (Win.goods != null)
						{
							state = Win.goods.getYBState ( );
						}

							break;
						case "ZD":
							// isTouch is read before isUseAAK is turned on above level 10, so the
							// change shows from the next frame.
							state = TouchGameController.autoFight;
							isTouch=TouchGameController.isUseAAK;
							if (Win.level.GetValue()>10)
								TouchGameController.isUseAAK = true;
							break;
						case "ZH":
							if (Win.getYB1Value.GetValue() == 0)
								state = 1;
							else
								state = 0;
							break;
						case "SX":
							state = GameLevels.levelNNNCount.GetValue();
							break;
						}

					if (!isTouch)
						break;

					// 获取当前激活状态图标
					int sid = -1;
					// A state outside the list leaves sid at -1, and no icon is drawn.
					if (state < cmdState.length)
					{
						sid = Win.ToInt (cmdState[state]);
					}

					// 按照button来确定当前显示的状态
					Frame frame = npc.currentKeyFrameToFrame;
					if (frame != null && frame.menuList != null)
					{

						// 按键选中检测
						int bids = -1;
						for (MenuItem mu : frame.menuList)
						{
							if (!mu.name.equals (name))
								continue;

							bids = mu.button;
							break;
						}

						float oldW = npc.frameSw;
						float oldH = npc.frameSh;

						if (buttonReSize && (bids == B_DOWN || bids == B_DES))
						{
							npc.frameSw += BUTTON_WSIZE;
							npc.frameSh += BUTTON_HSIZE;
						}

						ctx = tx + tw / 2;
						cty = ty + th / 2;
						if (sid != -1)
							npc.DrawAnimation (g, x + ctx, y + cty, sid, 0);

						npc.frameSw = oldW;
						npc.frameSh = oldH;

						switch (name)
						{
							case "ZH":
								int count = Win.getYB1Value.GetValue();
								if (count > 0)
								{
									GameSYSCount.drawCount (g, x + ctx + 55, y + cty - 30, count);
								}
								else
								{
									// With no stored uses, the badge shows how many times money
									// covers 80000, capped at 99. Example: 250000 gives 3.
									int count1 = Win.money.GetValue() / 80000;
									if (count1 > 99)
										count1 = 99;
									GameSYSCount.drawCount (g, x + ctx + 55, y + cty - 30, count1);
								}

								break;
						}
					}
				}
			}

			break;

	}
}

	public final void Draw(GraphicsJava g, float x, float y, Plays npc, int lay,
			Rection clipRect, int index)
	{
		// Items on other layers are skipped entirely, clip reset included.
		if (this.lay == lay)
		{
			boolean show = isShow;
			// When name is a script condition, Win.GetIF decides, and a true result hides the item
			// for this frame.
			if (Win.GetOpIndex (name) != -1)
			{
				String[] cmd = new String[2];
				cmd[0] = "000";
				cmd[1] = name;
				if (Win.GetIF (cmd, npc))
					show = false;
			}
			if (show)
			{
				float tx = rect.x;
				float ty = rect.y;
				int tw = rect.w;
				int th = rect.h;
				float dx = x + tx;
				float dy = y + ty;
				// The colour is reset to white before each item, so nothing carries over from the
				// previous item.
				g.SetColor (0xffffff);
				if (clipRect != null)
					g.SetClip (clipRect.x, clipRect.y, clipRect.w, clipRect.h);
				switch (type)
				{
					case 0:
						drawType0 (g, npc, x, y, tx, ty, tw, th, index);
						break;
					case 1:
						SetMenuColor (g);
						g.FillRect (x + tx, y + ty, tw, th);
						break;
					case 2:
						drawType2 (g, npc, x, y, dx, dy);
						break;
					case 3:
						drawType3 (g, npc, x, y, dx, dy);
						break;
					case 4:
						drawType4 (g, npc, x, y, dx, dy, tx, ty);
						break;
					case 5:
						drawType5 (g, npc, x, y, dx, dy, tx, ty, clipRect);
						break;
					case 6:
						drawType6 (g, npc, x, y, dx, dy, tx, ty, tw, th);
						break;
					case 8:
						drawType8 (g, npc, x, y, dx, dy, tx, ty, tw, th);
						break;
					case 9:
						drawType9 (g, npc, x, y, dx, dy, tx, ty, tw, th);
						break;
					case 11:
						drawType11 (g, npc, x, y, dx, dy, tx, ty, tw, th);
						break;
					case 12:
						drawType12 (g, npc, x, y, dx, dy, tx, ty, tw, th);
						break;
					case 13:
						drawType13 (g, npc, x, y, dx, dy, tx, ty, tw, th);
						break;
					case 14:
						drawType14 (g, npc, x, y, dx, dy, tx, ty, tw, th);
						break;
					case 15:
						drawType15 (g, npc, x, y, dx, dy, tx, ty, tw, th);
						break;
				}
			}
			// Clears any clip set by the caller or by drawType11, even when the item was hidden.
			Win.ResetClip (g);
		}
	}

	public static void drawLoads(GraphicsJava g, float x, float y,
			int LoadA, int LoadB, Animation ani, int LoadIndex, int LoadType,
			Rection rect, int loadAID)
		{
			// Uses isMap 0, which gives no fill-in animation.
			drawLoads (g, x, y, LoadA, LoadB, ani, LoadIndex, LoadType, rect, loadAID, 0);
		}

	public static void drawLoads(GraphicsJava g, float x, float y,
	 long LoadA, long LoadB, Animation ani, int LoadIndex, int LoadType, Rection rect, int loadAID, int isMap)
	{

		// Without a rect, a fresh copy of the module's rect is taken on every call, so state kept
		// in arg1–arg3 and addNum does not survive between frames.
		if (rect == null)
			rect = ani.rect[LoadIndex].copy ();

		// A zero maximum draws nothing, which also prevents the division below.
		if (ani == null || ani.action == null || LoadB == 0)
			return;

		float aniX, aniY;
		Rection clipR = new Rection ();
		// LoadType 0 or 1 fills horizontally and larger values fill vertically; the long
		// arithmetic keeps LoadA × size from overflowing. Example: w 200, A 30, B 120 gives 50.
		if (LoadType <= 1)
		{
			long ta=(LoadA * rect.w);
			long clipW = ta / LoadB;
			if (clipW > rect.w)
				clipW = rect.w;
			clipR = new Rection (x, y, clipW, rect.h);
		}
		else
		{
			long clipH = (LoadA * rect.h) / LoadB;
			if (clipH > rect.h)
				clipH = rect.h;
			clipR = new Rection (x, y, rect.w, clipH);
		}

		Rection clipR2 = clipR.copy ();
		int num = 0;
		switch (loadAID)
		{
                     case LOAD_HP:
                         // arg1 grows by arg2 each call and arg2 grows every 5th call, so the
                         // shrink speeds up; it stops at the empty width, where arg2/arg3 restart.
                         // The layer drawn at w - arg1 shrinks toward the real fill.
                         int offw=rect.w-clipR2.w;
                         rect.arg1+=rect.arg2;
                         if (rect.arg3 > 0 && rect.arg3 % 5 == 0)
                             rect.arg2++ ;
                         
                         rect.arg3++;
                         if (rect.arg1>offw) {
                             rect.arg1=offw;
                             rect.arg2=0;
                             rect.arg3=0;
                         }
                       Rection clipSrc = new Rection (x, y, rect.w-rect.arg1, rect.h);
                       ani.DrawModule (g, x, y, LoadIndex, 0, clipSrc, LoadType, 0, 30, num);
                       break;
		}
		
		// With isMap 1, addNum eases toward the fill width by the larger of a third of the
		// remaining gap and a twentieth of the width. Example: width 200 goes 66, 110, 140, 160,
		// 173, 183, 193, 203, so it can overshoot.
		if (isMap==1){
			if (rect.addNum<clipR.w)
			{
				int speedMax=clipR.w/20;
    			int loadspeed=(clipR.w-rect.addNum)/3;
    			if (loadspeed<speedMax)
    				loadspeed=speedMax;
    			rect.addNum+=loadspeed;
			}
			clipR2.w=rect.addNum;
		}

		ani.DrawModule (g, x, y, LoadIndex, 0, clipR2, LoadType);

		aniX = x;
		aniY = y;

		// Tip position: LoadType 0 at the right end of the fill at mid height, 2 at the top edge
		// of the fill, centred; 1 stays at the origin.
		switch (LoadType)
		{
		case 0:
			aniX = x + clipR2.w;
			aniY = y + rect.h / 2;
			break;
		case 2:
			aniX = x + rect.w / 2;
			aniY = rect.h + y - clipR2.h;
			break;
		}
		// The fill-in counts as finished once the bar is full and addNum has passed the fill
		// width; after that the isMap case no longer draws the tip.
		if (LoadA>=LoadB)
			if (rect.addNum>clipR.w)
				rect.loadTag=1;
                 
		// The tip animation appears only for positive animation IDs, either while the bar is
		// partly full or while the fill-in is still running.
		if (((LoadA!=LoadB && LoadA != 0 && LoadA<LoadB) || (isMap==1 && rect.loadTag==0))
				&& loadAID > 0)
		{
			ani.DrawAnimation (g, aniX, aniY, loadAID, 0, Win.gameTime);
		}

		switch (loadAID)
		{
		case LOAD_SHOWAB:
			// The text size is three quarters of the bar height (a height of 20 gives 15), and the
			// text is raised by half that size.
			int size = rect.h - rect.h / 4;
			g.DrawString (LoadA + "/" + LoadB, rect.w / 20 + x, y - size / 2, size);
			break;
		}
	}

	public final void SetMenuColor(GraphicsJava g)
	{
		// paramValues is read as a hex RGB colour; empty text, text that fails to parse, or a
		// parsed value of -1 all give white.
		if (paramValues.length ( ) > 0)
		{
			int color = -1;
			try
			{
				color = Integer.parseInt (paramValues, 16);
			}
			catch (RuntimeException e)
			{
			}

			if (color != -1)
				g.SetColor (color);
			else
				g.SetColor (0xffffff);
		}
		else
		{
			g.SetColor (0xffffff);
		}

	}

	public final boolean IsTouch()
	{
		// Type 14 items do not take touches; all other types do.
		return type != 14;
	}

	/**
	 * Returns true only on the first call for this item and false afterwards; drawType13 and
	 * drawType2 use it for one-time parsing.
	 */
	public final boolean IsInits()
	{
		boolean z = true;
		if (isInit == false)
			isInit = true;
		else
			z = false;

		return z;
	}

	public final boolean IsPoint()
	{
		// Items whose name is "-1" or "x" count as pointers.
		return name != null && (name.equals ("-1") || name.equals ("x"));
	}

	public final boolean IsAutoIndex()
	{
		// True for types 6 and 10.
		return type == TYPEITEM_6 || type == TYPEITEM_10;
	}

	public final void InitPic(String name, int dir)
	{

		// Loads only once; the field actDir_lr, not dir, chooses between an effect (value 2) and
		// "/" + name + ".act", and dir is used only for the effect.
		if (ani == null)
		{
			String actName =  "/" + name + ".act";

			ani = new Plays ();
			if (actDir_lr == 2)
			{
				ani.initGdxEff (name, dir);
			}
			else
				ani.InitAni (actName, 1);
		}
	}

	public final void drawHand(GraphicsJava g, float x, float y, Plays p,Plays npc)
		{
			// Draws the portrait module for p's npcID from the npc's module set, with its
			// bottom-right corner at (x, y).
			if (p!=null && p.npcID<rids.length){
				int hid=rids[p.npcID];
				int hw=npc.rect[hid].w;
				int hh=npc.rect[hid].h;
				npc.DrawModule (g, x-hw, y-hh, hid, 0);
			}

		}
}
