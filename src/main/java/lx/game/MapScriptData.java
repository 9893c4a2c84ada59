/*
 * Keeps a map's trigger regions in one static list that is filled by AddScript and emptied by
 * Remove. Door and normal regions also place a door marker. ScriptChick tests the role against
 * regions of chosen types on each call, then loads their scripts or runs their attached Plays.
 * isCollScript tests whether a point falls in a blocking region, Draw shows progress bars over
 * door and normal regions, and GetInScriptXY finds the nearest region of a type in screen
 * coordinates.
 */
package lx.game;

import java.util.ArrayList;

import lx.game.core.GraphicsJava;

public class MapScriptData {
	public static final int TYPES_DOOR = 0;
    public static final int TYPES_NORMAL = 1;
    public static final int TYPES_MAPOK = 2;
    public static final int TYPES_MAPIN = 3;
    public static final int TYPES_COLL = 4;
    public static final int TYPES_PIC = 5;
    public static final int TYPES_RXY = 6;
    
	public static boolean mapIsPass = false;
	public int type;
	public int x;
	public int y;
	public int w;
	public int h;
	public Rection rect;
	public String scriptName;
	public int aniCurId;
	public int saveX;
	public int saveY;
	public boolean coll;
	public Plays scriptPlay;
	/**
	 * Tracks whether the role is inside a TYPES_PIC region, so StartScript(100) fires once per
	 * entry rather than on every call.
	 */
	public boolean isRun = false;
	/**
	 * When positive, Draw shows this value as a bar whose maximum is scriptRunTimeMax - 1.
	 */
	public int scriptRunTime;
	public int scriptRunTimeMax = 20;
	public static ArrayList<MapScriptData> scriptList = new ArrayList<MapScriptData>();
	public static String CF = "+";

	public MapScriptData() {
	}

	/**
	 * TYPES_PIC regions get their own Plays, centred in the region and started on script 0; a
	 * region named "coll" becomes a blocking region for isCollScript.
	 */
	public MapScriptData(int type, int x, int y, int w, int h, String scriptName) {
		this.type = type;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.scriptName = scriptName;
		rect = new Rection(x, y, w, h);
		switch (this.type) {
		case TYPES_PIC: {
			scriptPlay = new Plays(null,scriptName);
			scriptPlay.npcID = 9995;
			scriptPlay.npcType = 2;
			scriptPlay.x = scriptPlay.mapx = this.x + this.w / 2;
			scriptPlay.y = scriptPlay.mapy = this.y + this.h / 2;
			scriptPlay.StartScript(0);
		}
			break;
		default:
			break;
		}
		if ("coll".equals(scriptName)) {
			coll = true;
		}
	}

	public static void AddScript(MapScriptData scr) {
		switch (scr.type) {
		case TYPES_DOOR:
		case TYPES_NORMAL:
			// Door and normal regions place a door marker at their centre before being listed.
			Win.AddDoor(scr.x + scr.w / 2, scr.y + scr.h / 2, scr.type);
			break;
		default:
			break;
		}
		scriptList.add(scr);
	}

	public static void Remove() {
		scriptList.clear();
	}

	public static int GetTypeScriptNum(int type) {
		MapScriptData scr;
		int n = 0;
		for (int i = 0; i < scriptList.size(); i++) {
			scr = scriptList.get(i);
			if (scr.type == type) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Each region is widened by 10 on every side and shifted by the map offset into screen
	 * coordinates, then tested against a 20 by 20 box that starts 10 left of the role. Door and
	 * normal regions load their script only when no script is running, Win.state is 2 and role.fy
	 * is 0. TYPES_MAPOK and TYPES_MAPIN load on every call, wherever the role is.
	 */
	public static void ScriptChick(int type, int type2, int type3) {
		MapScriptData scr;
		float rx;
		float ry;
		int rw = 10;
		float sx;
		float sy;
		int sw;
		int sh;
		for (int i = 0; i < scriptList.size(); i++) {
			scr = scriptList.get(i);
			if (scr.type == type || scr.type == type2 || scr.type == type3) {
				rx = Win.role.GetMapX();
				ry = Win.role.GetMapY();
				sx = Win.map.x + scr.x - rw;
				sy = Win.map.y + scr.y - rw;
				sw = scr.w + rw * 2;
				sh = scr.h + rw * 2;
				switch (scr.type) {
				case TYPES_DOOR:
				case TYPES_NORMAL:
					if (Win.Collision(sx, sy, sw, sh, rx - rw, ry, 20, 20)) {
						if (Win.vScript != null && Win.vScript.isEmpty()) {
							if (Win.state == 2
									&& Win.role.fy == 0){
								Win.Script_LoadScript("/" + scr.scriptName
										+ ".ms");
							}
						}
					}
					break;
				case TYPES_MAPOK:
				case TYPES_MAPIN:
					Win.LoadScript(Win.Script_PATH + "/" + scr.scriptName
							+ ".ms");
					break;
				case TYPES_PIC: {
					if (!scr.isRun) {
						if (Win.Collision(sx, sy, sw, sh, rx - rw, ry, 20, 20)) {
							scr.isRun = true;
							scr.scriptPlay.StartScript(100);
						}
					} else {
						if (!Win.Collision(sx, sy, sw, sh, rx - rw, ry, 20, 20)) {
							scr.isRun = false;
						}
					}
					Win.ins.NpcScriptRun(scr.scriptPlay);
				}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Repeating a type makes this overload check only two types; the one-argument overload checks
	 * one.
	 */
	public static void ScriptChick(int type, int type2) {
		ScriptChick(type, type2, type);
	}

	public static void ScriptChick(int type) {
		ScriptChick(type, type);
	}

	/**
	 * Returns false when the point lies inside any blocking region, and true otherwise, including
	 * when the list is empty.
	 */
	public static boolean isCollScript(float mx, float my) {
		for (MapScriptData scr : scriptList) {
			if (scr.coll) {
				if (Win.Collision(Win.map.x + scr.x, Win.map.y + scr.y, scr.w,
						scr.h, mx, my, 1, 1)) {
					return false;
				}
			}
		}
		return true;
	}

	public static void Draw(GraphicsJava g, float cx, float cy) {
		MapScriptData scr;
		for (int i = 0; i < scriptList.size(); i++) {
			scr = scriptList.get(i);
			switch (scr.type) {
			case TYPES_DOOR:
			case TYPES_NORMAL:
				if (scr.type == TYPES_DOOR) {
					// A door's bar is drawn only once npcType1Num has fallen to 0 or below.
					if (!(Win.npcType1Num <= 0)) {
						break;
					}
				}
				if (scr.scriptRunTime > 0) {
					float mx = cx + scr.x + scr.w / 2;
					float my = cy + scr.y + scr.h / 2;
					scr.drawMinHp(g, mx, my - 180, 11,
							scr.scriptRunTime, scr.scriptRunTimeMax - 1, -1,
							null);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Draws nothing when rbar is absent; without a rection, the bar's size comes from rbar frame
	 * imgid, placed at offset (-38, -9).
	 */
	public final void drawMinHp(GraphicsJava g, float x, float y, int imgid, int num,
			int max, int id, Rection rection) {
		int rx = -38;
		int ry = -9;
		if (Win.rbar != null) {
			Win.rbar.DrawAnimation(g, x, y, 1, 0);
			if (rection == null) {
				rection = new Rection(rx, ry, Win.rbar.rect[imgid].w,
						Win.rbar.rect[imgid].h);
			}
			MenuItem.drawLoads(g, x + rx, y + ry, num, max, Win.rbar, imgid,
					0, rection, id);
		}
	}

	/**
	 * Distance is measured horizontally from the region's left edge to the role's mapx; the
	 * region's centre is returned in screen coordinates. Returns null when there is no region of
	 * that type or every one is 99999 or more away.
	 */
	public static Point GetInScriptXY(int type) {
		MapScriptData scr;
		int min = 99999;
		int n;
		float x = 0;
		float y = 0;
		for (int i = 0; i < scriptList.size(); i++) {
			scr = scriptList.get(i);
			n = (int) Win.Abs(scr.x - Win.role.mapx);
			if (n < min) {
				if (type == scr.type) {
					min = n;
					x = scr.x + scr.w / 2 + Win.map.x;
					y = scr.y + scr.h / 2 + Win.map.y;
				}
			}
		}
		if (min == 99999) {
			return null;
		}
		return new Point(x, y);
	}
}
