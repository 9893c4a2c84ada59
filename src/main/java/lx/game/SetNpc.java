/*
 * Holds wave spawn settings: per-instance fields with defaults, plus static fields for map
 * position, zoom, the map picture and four eight-entry lists that every instance shares. TYPE
 * constants name the setting kinds. There is no behaviour here.
 */
package lx.game;

public class SetNpc {
	int round = 0;
	int local = 0;
	int num = 3;
	int npcid = 38;

	int way = 0;
	int time = 0;
	int over = 10;
	int timeDT = 0;
	int type = 0;
	int localOder = 0;
	int screen = 0;
	public static int x ;
	public static int y ;
	public static int zoom = 0;
	public static String mappic;
	public static int[] npcList = { 0, 3, 4, 6, 2, 4, 1, 7 };
	public static int[] bossList = { 0, 3, 4, 6, 2, 4, 1, 7 };
	public static int[] npcListNum = { 0, 3, 4, 6, 2, 4, 1, 7 };
	public static int[] localList = { 0, 3, 4, 6, 2, 4, 1, 7 };// 波数点
	public static int roundIdx;
    public static final int TYPE_BOSS=1;
    public static final int TYPE_DATA=2;
    public static final int TYPE_NOR=0;
    public static final int TYPE_PIC=3;
}
