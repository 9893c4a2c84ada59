/*
 * Menu objects drive the game's popup screens in three drawing styles, chosen by type: a plain
 * text list, a script-driven animation frame whose MenuItems act as buttons, and a grid of icon
 * cells filled from a shared game list picked by iconMenuType. A type 6 MenuItem can embed a child
 * grid Menu. Open menus live on the static menuCmdList stack. DrawMenuList first runs each menu's
 * script and opening zoom through MenuAI, then draws the menus; PointMenuList routes touches and
 * KeyPressedCmd sends keys to the top menu. A touch press marks a button, moves drag child grids
 * and set an inertia speed, and a release fires the button's script unless the grid scrolled;
 * Draw_1 then applies inertia and pull-back every frame. Many static fields, such as isDrag,
 * isTouch and menuTouchtag, are shared by all menus.
 */
package lx.game;

import java.util.ArrayList;

import lx.game.core.GraphicsJava;
import lx.game.core.Image;
import lx.game.net.BroadcastClient;
import lx.game.net.BroadcastServer;
import lx.game.net.ClientInfo;

public class Menu {

	/**
	 * Set on each click to defMenuTag followed by the clicked item index, then passed to
	 * SoftMessage.touchID; being static, it holds the last click from any menu.
	 */
	public static String ButtonFag;

	/**
	 * PointMenuList offers a touch to a menu below the top one only when its touchType is
	 * TOUCHTYPE_FINAL; the top menu always gets it. New instances start as TOUCHTYPE_FINAL.
	 */
	public static final int TOUCHTYPE_NORMAL = 1;
	public static final int TOUCHTYPE_FINAL = 2;
	/**
	 * Values of type, read by Draw: TYPE_0 draws the text list, TYPE_1 the script frame, TYPE_2
	 * the icon grid, TYPE_3 nothing. Draw_0 also compares menuType with TYPE_0.
	 */
	public static final int TYPE_0 = 0;
	public static final int TYPE_1 = 1;

	public static final int TYPE_2 = 2;

	public static final int TYPE_3 = 3;

	/**
	 * Values of dragWay, set from the drag direction relative to the press point; Draw_1 uses them
	 * for inertial scrolling and PointerPressed for paging on release.
	 */
	public static final int DRAG_UP = 0;
	public static final int DRAG_DOWN = 1;
	public static final int DRAG_LEFT = 2;
	public static final int DRAG_RIGHT = 3;

	/**
	 * Values of dmType, the axis a child grid scrolls on: UD changes dmy and LR changes dmx; no
	 * branch handles DMTYPE_NO, so such a grid does not scroll.
	 */
	public final static int DMTYPE_UD = 0;
	public final static int DMTYPE_LR = 1;
	public final static int DMTYPE_NO = 2;

	/**
	 * Each ICONMENUTYPE value keys both the list choice in getArmAllList and the cell drawing in
	 * DrawIconMenu, so the values must stay distinct.
	 */
	public static final int ICONMENUTYPE_ARM = 0;

	public static final int ICO_TYPE_0 = 0;
	public static final int ICO_TYPE_1 = 1;
	public static final int ICO_TYPE_2 = 2;

	public static final int ICONMENUTYPE_MAP = 27;
	public static final int ICONMENUTYPE_MAPW = 28;

	public static final int ICONMENUTYPE_ACHIEVE = 1;
	public static final int ICONMENUTYPE_MISSION = 2;
	public static final int ICONMENUTYPE_SKILL = 3;
	public static final int ICONMENUTYPE_EX = 4;
	public static final int ICONMENUTYPE_ARM_YB = 5;
	public static final int ICONMENUTYPE_ARM_BUY = 6;
	public static final int ICONMENUTYPE_ARM_ROLE = 7;
	public static final int ICONMENUTYPE_ARM_GOD = 8;
	public static final int ICONMENUTYPE_ROLEDATA_ROLELIST = 9;

	public static final int ICONMENUTYPE_MISSIONDAY = 10;
	public static final int ICONMENUTYPE_GAMELEVEL_MGAME = 11;
	public static final int ICONMENUTYPE_CLIENT = 12;

	public static final int ICONMENUTYPE_SERVER_CLIENT = 13;

	public static final int ICONMENUTYPE_ARENA = 14;

	public static final int ICONMENUTYPE_RANKING_LEVEL = 15;
	public static final int ICONMENUTYPE_RANKING_POWER = 16;

	public static final int ICONMENUTYPE_RANKING_ARENA = 17;
	public static final int ICONMENUTYPE_RANKING_YB = 18;
	public static final int ICONMENUTYPE_RANKING_MW = 19;

	public static final int ICONMENUTYPE_ARM_YBSKILL = 20;
	public static final int ICONMENUTYPE_WELFARE_7DAY = 21;

	public static final int ICONMENUTYPE_WELFARE_XDAY = 22;
	public static final int ICONMENUTYPE_WELFARE_LEVEL = 23;
	public static final int ICONMENUTYPE_WELFARE_ONLINE = 24;

	public static final int ICONMENUTYPE_WELFARE_ACTIVE = 25;

	public static final int ICONMENUTYPE_ROLEDATA_ROLELISTMAX = 26;

	public static final int ICONMENUTYPE_GAMELEVEL_BOSS1 = 29;

	public static final int ICONMENUTYPE_GAMELEVEL_BOSS2 = 30;
	public static final int ICONMENUTYPE_GAMELEVEL_BOSS3 = 31;
	public static final int ICONMENUTYPE_SELECT_USER_ICON = 32;
	public static final int ICONMENUTYPE_WELFARE_ACTIVES = 33;
	public static final int ICONMENUTYPE_SELECT_USER_PKSTR = 34;
	public static final int ICONMENUTYPE_GET_SERVER_PACK = 35;

	/**
	 * When true, ICONMENUTYPE_ARM cells draw a selection box and a mark on goods whose isDel is
	 * set; the '&L' text command toggles it.
	 */
	public static boolean showSelectTag = false;
	/**
	 * Sum of buy price times count over all goods marked isDel, recomputed in SetMenuTopTxt while
	 * select mode is on. Example: marked goods of 10×3 and 5×1 give 35.
	 */
	public static int menuArmOutMoney = 0;

	/**
	 * Screen position of the last type 6 item's grid and its cell size, written by
	 * PointLocalUpdata(int).
	 */
	public static int mtx;
	public static int mty;
	public static int mtw;
	public static int mth;
	/**
	 * Filter passed to Arm.GetFilterGoodsList for ICONMENUTYPE_ARM grids and '&A' texts;
	 * menuIconListTypeYB does the same for the YB list.
	 */
	public static int menuIconListType;
	public static int menuIconListTypeYB = 0;
	/**
	 * Grid cell index last chosen through PointLocalUpdata(int) or setMenuIndex.
	 */
	public int menuPointIDEx;

	/**
	 * Shared by every menu. isDrag turns true on the first move event over a type 6 item and false
	 * on the next press; Draw_1 reads it to decide whether to pull offsets back.
	 */
	public static boolean isTouch = false;
	public static boolean isDrag = false;

	/**
	 * SetPoint copies pointOX/pointOY into pointJX/pointJY and sets pointTime to 50 on each key or
	 * focus move.
	 */
	public static int pointJX;
	public static int pointJY;

	public static int pointOX;

	public static int pointOY;
	public static int pointTime;

	/**
	 * defMenuTag of the menu whose item last took a touch; DelMenuID with a null tag removes the
	 * menu carrying this tag.
	 */
	public static String menuTouchtag = null;

	public static int selectArmNum;

	public static int selectArmIndex = 0;
	public static Arm goods = null;

	/**
	 * Index into Win.role.skillList last shown by the '&S' text command.
	 */
	public static int selectSkillIndex = 0;

	public static int selectMissionIndex = 0;

	public static boolean menuListSet = false;
	public static int menuArmGLNum = 0;

	/**
	 * Cleared on every press in PointerPressed.
	 */
	public static int pauseDragNum = 0;
	public static int olddy2 = 0;
	public static int runRoleAI = 0;
	public static int runGame = 0;

	/**
	 * Frames counted by run(). While below 50, run() grows the opening scale; Draw_1 draws the
	 * data layer only once it is above 50. menuAniTimeMax is the current scale, starting at -50
	 * and gaining menuAniTimeSpd each frame.
	 */
	public float menuAniTime;
	public float menuAniTimeMax = -50;
	public float menuAniTimeSpd = 10;
	public float menuAniType;
	
	public static int showMenuWait = 0;
 

	/**
	 * Pointer event kinds for PointerPressed: P_DOWN press, P_UP release, P_DES move while held.
	 * P_NOR matches no case, so it only hit-tests and returns -1.
	 */
	public static final int P_NOR = 0;

	public static final int P_DOWN = 1;

	public static final int P_UP = 2;

	public static final int P_DES = 3;
	
	public String GameDataName;
	/**
	 * Action IDs for grid cell backgrounds; cell i uses bakID[i % bakID.length]. The entry of the
	 * selected cell also picks the template frame for sub-item hit tests.
	 */
	public int bakID[];
	/**
	 * Selects the data list and cell drawing of a TYPE_2 grid.
	 */
	public int iconMenuType;
	public int iconType;
	public int icoIdx;
	public Image icon;
	/**
	 * For lists, idx is the focused row inside the visible window and index the absolute item,
	 * kept equal to idx + startItem by ItemUP and ItemNext.
	 */
	public int idx;
	public int index;
	/**
	 * First visible list item or grid row; DrawIconMenu starts at entry startItem * menuIconCol.
	 */
	public int startItem;
	/**
	 * Number of visible list rows. Draw_0 clamps it to the item count, ranking grids overwrite it
	 * with the list size, and ARM cells are drawn only when it is not -1.
	 */
	public int showMax;
	public int menuSpaceW;
	public int menuSpaceH;
	/**
	 * Last pointer position; the long press counts frames only while pX,pY stay equal to it.
	 */
	public int timeX;
	public int timeY;
	/**
	 * Focus rectangle relative to menuDrawX/menuDrawY, copied from the focused MenuItem's rect.
	 */
	public int pointW;
	public int pointH;
	public int pointX;
	public int pointY;
	/**
	 * Index of the focused MenuItem in the current frame's menuList.
	 */
	public int pointID;
	public int pointAniID;
	/**
	 * play.frameID plus the pressed item index, recorded on press; a release fires a click only
	 * when the sum matches again.
	 */
	public int pointButtonID;
	/**
	 * Selected cell in a child grid. Its bakID entry chooses the action whose first frame holds
	 * the sub-item templates used in hit tests.
	 */
	public int menuPointID;
	/**
	 * Cell index under the last press; DrawIconMenu enlarges the matching sub-item in that cell
	 * only.
	 */
	public int menuPointIDPD;
	/**
	 * Sub-item index hit on the last press, or -1.
	 */
	public int menuPointIDZZ;
	public int menuPointType;
	public int menuIconRow;
	public int menuIconCol;
	public int menuIconCW;
	public int menuIconCH;
	/**
	 * Scroll offset added to every cell position: 0 shows the first cell at the top-left and
	 * negative values move content up or left. dmx2/dmy2 hold the offset at press time.
	 */
	public int dmx;
	public int dmy;
	public int dmx2;
	public int dmy2;
	/**
	 * dry is the y at which a type 10 item last stepped its list.
	 */
	public int drx;
	public int dry;
	public boolean isDrawPoint;
	public boolean show = true;
	public boolean showBack = false;
	public int backOffx;
	public int backType;
	public String showBakParam;
	public int showBakOffx = 0;
	public int showBakOffy = 0;
	public int showBakAniID = -1;
	public Plays play;
	public Animation pointAni;
	/**
	 * Script entry started when an item of this menu is clicked.
	 */
	public int touchFrameID = -1;
	public int touchFrameScriptID;
	public int touchType = TOUCHTYPE_FINAL;
	/**
	 * Long-press repeat flag, enabled on press only when touchDownOffMax is set; touchDownTime
	 * counts still frames and touchDownTimeAdd spaces the repeats.
	 */
	public boolean touchDownOff;
	public int touchDownTime;
	public int touchDownTimeAdd;
	public boolean touchDownOffMax;
	public int type;
	/**
	 * x of the slide-in hand image, starting at the right screen edge; DrawHane moves it left.
	 */
	public int sayimgX = Win.GameWidth;
	public int sayImgSpeed = -1;
	/**
	 * currentCTMenuID is the menuCmdList index of the menu last clicked and the target of the
	 * short SetMenuTopTxt; when showRect is 0, DrawMenuList dims the screen behind open menus.
	 */
	public static int currentCTMenuID, showRect;
	public int bgColor = 16510670;
	public int fgColor = 9159929;
	/**
	 * Pixel width of one wide character, measured once when the menu is made and stored as a byte.
	 */
	public byte fontW = (byte) Win.StringWidth("宽");
	public byte fontH = (byte) Win.fontH;
	public boolean showItemText = true;
	public boolean showFocusText = true;
	public boolean showBackRect = true;
	public boolean showImage = false;
	public boolean showLine = false;
	/**
	 * A held, still pointer starts repeating once touchDownTime passes timeTA, then fires every
	 * timeTB + 1 frames: with 20 and 3, the first repeat comes on the 24th still frame and then
	 * every 4 frames.
	 */
	int timeTA = 20;
	int timeTB = 3;
	/**
	 * Number of move events since the press; it divides the accumulated drag distance into a
	 * speed.
	 */
	public int desnum;
	/**
	 * Tag matched by SetMenus and DelMenuID, and the prefix of ButtonFag.
	 */
	public String defMenuTag = "";
	public int menuDrawW;
	public int menuDrawH;
	public String[] menuItem;
	public String menuName;
	public int menuID;
	/**
	 * Grid cell that gets the pointer animation in DrawIconMenu.
	 */
	public int selectMID;
	/**
	 * Visible size of the grid; DrawIconMenu clips to it widened by showBakOffx/showBakOffy on
	 * each side. getIconMenuWidth and getIconMenuHeight need it set.
	 */
	public Rection menuIconRect;
	public Menu oldMenu;
	/**
	 * Position in menuCmdList given by AddMenu.
	 */
	public int id;
	/**
	 * Cell the grid is scrolling to, or -1; selectMObjIDSizeW/H hold the remaining distance as a
	 * negative number that Draw_1 halves each frame.
	 */
	public int selectMObjID = -1;
	public int selectMObjIDSizeW;
	public int selectMObjIDSizeH;
	public int dragWay;
	public int dragSpeed;
	public int dragNum;
	/**
	 * Inertial scroll speed in pixels per frame, set from the drag average and reduced by one each
	 * Draw_1 frame.
	 */
	public int tmpDragSpeedX;
	public int tmpDragSpeedY;
	/**
	 * Frames the pointer stayed still during a drag; a release after more than 4 drops the
	 * inertia.
	 */
	public int pTime;
	public int pType;
	/**
	 * pX,pY is the latest pointer and pSX,pSY the press point; olddx,olddy hold the previous move
	 * point and advsizeX/Y the distance moved since the press.
	 */
	public int pX;
	public int pY;
	public int pSX;
	public int pSY;
	public int olddx;
	public int olddy;
	public int advsizeX;
	public int advsizeY;
	/**
	 * When 1, releasing a drag pages the grid by one cell instead of leaving inertia.
	 */
	public int dmTypeMove;
	public int menuDrawX;
	public int menuDrawY;
	public String menuGroup;
	public int groupIndex;
	/**
	 * Draw_0 draws item rows only when this equals TYPE_0.
	 */
	public int menuType;
	public int showIDX;
	public int oldState;
	public int showMyRect;
	/**
	 * Previous pointer position, used to count pTime.
	 */
	public int pOldX;
	public int pOldY;
	public int imgClipX;
	public int imgClipY;
	public int itemCount;
	/**
	 * Optional title ColorFont; Draw_0 centers it over the menu in place of menuName.
	 */
	public ColorFont cf;
	/**
	 * dmType is the scroll axis of this grid; dmOff = 1 stops it being dragged.
	 */
	public int dmType;
	public int dmOff;
	public String armType;

	/**
	 * IsCMenu holds when cmdMenuIndex is set and cmdMenuIndexID names the top menu; KeyPressed
	 * then sends keys to the child menu of item cmdMenuIndex.
	 */
	public static int cmdMenuIndex = -1;
	public static int cmdMenuIndexID = -1;

	/**
	 * Set by the grid and script constructors to the newest menu; IsFocus compares against it.
	 */
	public static Menu instance;

	public Menu() {
	}

	/**
	 * Builds a TYPE_2 grid of row × col cells, each rowW by colH pixels, with background actions
	 * bkID and showMax 3. It creates no Plays, so cell backgrounds and sub-items draw only once
	 * play is set, for example by InitAni.
	 */
	public Menu(int row, int col, int rowW, int colH, int bkID[]) {
		instance = this;
		this.menuIconRow = row;
		this.menuIconCol = col;
		this.menuIconCW = rowW;
		this.menuIconCH = colH;
		showMax = 3;
		type = TYPE_2;
		this.bakID = bkID;
	}

	/**
	 * Builds a TYPE_1 script menu at x,y. SetXY runs before any size is known, so a coordinate of
	 * 0 or less centers on a width of 0: x = 0 gives menuDrawX = Win.GameWidth / 2.
	 */
	public Menu(String scrName, String aniName, int x, int y) {
		instance = this;
		menuDrawX = x;
		menuDrawY = y;
		SetXY(x, y);
		InitScriptMenu(scrName, aniName);
		type = TYPE_1;
	}

	/**
	 * Loads the animation before the script, because InitScript starts script entry 0 at once. A
	 * script name that is null, empty or "-" falls back to the animation name.
	 */
	public final void InitScriptMenu(String scrName, String aniName) {
		play = new Plays();
		play.menu = this;
		play.npcType = Plays.TYPE_MENU;
		String s = scrName;
		if (s == null || s.equals("") || s.equals("-")) {
			s = aniName;
		}
		InitAni(aniName);
		InitScript(s);
	}

	/**
	 * Loads "/name.png" and "/name.act" into play, creating a menu-type Plays first if there is
	 * none.
	 */
	public final void InitAni(String aniName) {
		if (play == null) {
			play = new Plays();
			play.menu = this;
			play.npcType = Plays.TYPE_MENU;
		}
		String pngName = "/" + aniName + ".png";
		String acgName = "/" + aniName + ".act";
		play.InitAni(pngName, acgName, 0);
		play.npcName = aniName;
	}

	/**
	 * Loads the static script Win.Script_PATH + "/" + name + ".ms" and starts its entry 0.
	 */
	public final void InitScript(String sprName) {
		if (play == null) {
			play = new Plays();
			play.menu = this;
			play.npcType = Plays.TYPE_MENU;
		}
		play.scriptName = sprName;
		play.scriptList = Win.LoadStaticScript(Win.Script_PATH + "/" + sprName
				+ ".ms");
		play.StartScript(0);
	}

	/**
	 * Most branches return the live shared list itself, so grid cells show changes at once; ARM
	 * and ARM_YB return a filtered list. MISSION, EX, SELECT_USER_ICON, SELECT_USER_PKSTR and
	 * unknown types return a new empty list, so every cell counts as out of range.
	 */
	public final ArrayList getArmAllList(int iconMenuType) {
		ArrayList tv = new ArrayList();
		switch (iconMenuType) {
		case Menu.ICONMENUTYPE_MAP:
			tv = GameLevels.list;

			break;
		case Menu.ICONMENUTYPE_MAPW:
			tv = GameLevelsWorld.list;

			break;

		case Menu.ICONMENUTYPE_GAMELEVEL_MGAME:
			tv = GameLevels.listMiniGame;
			break;
		case Menu.ICONMENUTYPE_GAMELEVEL_BOSS1:
			tv = GameLevels.listBOSS1;

			break;
		case Menu.ICONMENUTYPE_GAMELEVEL_BOSS2:
			tv = GameLevels.listBOSS2;

			break;
		case Menu.ICONMENUTYPE_GAMELEVEL_BOSS3:
			tv = GameLevels.listBOSS3;

			break;
		case Menu.ICONMENUTYPE_ARM:

			tv = Arm.GetFilterGoodsList(Menu.menuIconListType,
					Win.vGoodsAllList);

			break;

		case Menu.ICONMENUTYPE_ARM_YB:

			// The YB list filters the role's bbList with menuIconListTypeYB and an extra flag of
			// 1.
			tv = Arm.GetFilterGoodsList(Menu.menuIconListTypeYB, Win.role.bbList, 1);

			break;

		case Menu.ICONMENUTYPE_ACHIEVE:
			tv = Achieve.achieveList;
			break;
		case Menu.ICONMENUTYPE_MISSION:
			break;
		case Menu.ICONMENUTYPE_SKILL:
			tv = Win.role.skillList;
			break;
		case Menu.ICONMENUTYPE_ARM_ROLE:
			tv = Win.role.armList;
			break;
		case Menu.ICONMENUTYPE_ARM_GOD:
			tv = Win.role.godList;
			break;
		case Menu.ICONMENUTYPE_ARM_YBSKILL:
			tv = Win.role.bbSkillList;
			break;
		case Menu.ICONMENUTYPE_ARM_BUY:
			tv = Win.vGoodsBuy;
			break;
		case Menu.ICONMENUTYPE_MISSIONDAY:
			tv = MissionDay.missionDayList;
			break;
		case Menu.ICONMENUTYPE_EX:
			break;
		case Menu.ICONMENUTYPE_ROLEDATA_ROLELIST:

			tv = RoleData.roleDataList;
			break;
			
		// Shares the role list with ROLELIST; the two differ only in how cells are drawn.
		case Menu.ICONMENUTYPE_ROLEDATA_ROLELISTMAX:

				tv = RoleData.roleDataList;
			break;
			

		case Menu.ICONMENUTYPE_CLIENT:
			tv = BroadcastServer.clientList;
			break;

		case Menu.ICONMENUTYPE_SERVER_CLIENT:
			tv = BroadcastClient.serverClientList;
			break;

		case Menu.ICONMENUTYPE_ARENA:
			tv = Arena.list;
			break;

		case Menu.ICONMENUTYPE_RANKING_LEVEL:
			tv = Ranking.listLevel;
			break;
		case Menu.ICONMENUTYPE_RANKING_POWER:
			tv = Ranking.listPower;

			break;
		case Menu.ICONMENUTYPE_RANKING_ARENA:
			tv = Ranking.listArena;

			break;
		case Menu.ICONMENUTYPE_RANKING_YB:
			tv = Ranking.listYB;

			break;
		case Menu.ICONMENUTYPE_RANKING_MW:
			tv = Ranking.listMW;

			break;

		case Menu.ICONMENUTYPE_WELFARE_7DAY:
			tv = Welfare.list7Day;
			break;
		case Menu.ICONMENUTYPE_WELFARE_XDAY:
			tv = Welfare.listXDay;
			break;
		case Menu.ICONMENUTYPE_WELFARE_LEVEL:
			tv = Welfare.listLevel;
			break;
		case Menu.ICONMENUTYPE_WELFARE_ONLINE:
			tv = Welfare.listOnline;
			break;
		case Menu.ICONMENUTYPE_WELFARE_ACTIVE:
			tv = Welfare.listActive;
			break;
		case Menu.ICONMENUTYPE_SELECT_USER_ICON:
			break;
		case Menu.ICONMENUTYPE_WELFARE_ACTIVES:
			tv = Welfare.listActiveList;
			break;
		case Menu.ICONMENUTYPE_SELECT_USER_PKSTR:

			break;
		case Menu.ICONMENUTYPE_GET_SERVER_PACK:
			tv = Welfare.listServerPackList; 
			break;
		}
		return tv;
	}

	/**
	 * Draws a TYPE_2 grid row by row inside one clip group. Each visible cell gets its background
	 * action and sub-items from play, then the data of list entry iconIndex drawn according to
	 * iconMenuType. Some types return at the first cell past the data, leaving the clip group for
	 * Draw to close.
	 */
	public final void DrawIconMenu(GraphicsJava g) {
		ArrayList tv;
		tv = getArmAllList(iconMenuType);

		tv = getArmAllList(iconMenuType);
		// List size cached in a static field for other code to read.
		menuArmGLNum = tv.size();
		// startItem skips whole rows: with 4 columns and startItem 2, drawing starts at entry 8.
		int iconIndex = startItem * menuIconCol;

		int cw = 0;
		int ch = 0;
		if (menuIconRect != null) {
			cw = menuIconRect.w;
			ch = menuIconRect.h;
		}

		// The clip area extends the visible rect by the background margins on each side.
		int clipX = menuDrawX - showBakOffx;
		int clipY = menuDrawY - showBakOffy;
		int clipW = cw + showBakOffx * 2;
		int clipH = ch + showBakOffy * 2;

		g.clipGroup(clipX, clipY, clipW, clipH);

		int num = 0;
		for (int i = 0; i < menuIconRow; i++) {

			for (int j = 0; j < menuIconCol; j++) {
				// Cell origin: column offset, margin, scroll offset and clip origin. With
				// menuIconCW 100, showBakOffx 5, dmx -30 and j 2, tx = menuDrawX + 170.
				int tx = (menuIconCW * j) + showBakOffx + dmx + clipX;
				int ty = (menuIconCH * i) + showBakOffy + dmy + clipY;

				// cells outside the clip area are skipped
				if (!((ty + menuIconCH) > 0 && ty < (clipY + clipH))) {
					// Skipped cells still advance iconIndex so each index stays tied to its grid
					// position.
					iconIndex++;
					continue;
				}

				// True when the cell has no list entry; the background still draws but most data
				// branches skip.
				boolean isout = MyUtil.IsVectorOut(iconIndex, tv);

				num++;
				if (play != null) {

					// Cells cycle through bakID: with two IDs, even and odd cells alternate
					// backgrounds.
					play.SetAction(bakID[iconIndex % bakID.length]);
					play.Draw(g, tx, ty);

					if (play.IsDrawData()) {
						for (int m = 0; m < play.frame[play.frameID].menuList
								.size(); m++) {
							MenuItem mu = play.frame[play.frameID].menuList
									.get(m);

							// Sub-item state is rebuilt every frame; only the sub-item whose
							// buttonOder equals its position, in the cell pressed last
							// (menuPointIDPD), is enlarged.
							mu.buttonReSize = false;
							mu.state = 0;
							if (mu.buttonOder == m && iconIndex == menuPointIDPD) {
								mu.buttonReSize = true;
							}
							switch (this.iconMenuType) {
							case Menu.ICONMENUTYPE_MISSIONDAY:
								if (!isout) {
									MissionDay misd = (MissionDay) tv
											.get(iconIndex);
									mu.state = misd.state;
								}
								break;
							case Menu.ICONMENUTYPE_WELFARE_7DAY:
							case Menu.ICONMENUTYPE_WELFARE_LEVEL:
							case Menu.ICONMENUTYPE_WELFARE_ONLINE:
							case Menu.ICONMENUTYPE_WELFARE_ACTIVE:
								if (!isout) {
									Welfare wf = (Welfare) tv.get(iconIndex);
									mu.state = wf.state;
								}
								break;

							// "select" gets state 0 when not activated, 1 when activated and 2
							// when also at war; "main" gets 1 when identity is 2.
							case Menu.ICONMENUTYPE_ROLEDATA_ROLELISTMAX:
								if (!isout) {

									RoleData rd = (RoleData) tv.get(iconIndex);
									if ("select".equals(mu.name)) {
										if (rd.isActivation == false) {
											mu.state = 0;
										} else {
											mu.state = 1;
											if (rd.isWar) {
												mu.state = 2;
											}
										}
									}
									if ("main".equals(mu.name)) {
										mu.state = 0;
										if (rd.identity == 2) {
											mu.state = 1;
										}
									}
								}
								break;

								
								
							// An entry for which Welfare.isGetServerID returns false is drawn as
							// state 1 and also has its own state set to 1; otherwise it draws as
							// state 2.
							case Menu.ICONMENUTYPE_GET_SERVER_PACK:
								if (!isout && tv.size() > 0) {

									Welfare wf = (Welfare) tv.get(iconIndex);
									if (Welfare.isGetServerID(wf.id) == false) {
										mu.state = 1;
										wf.state = 1;
									} else {
										mu.state = 2;
									}

								}
								break;
							case Menu.ICONMENUTYPE_MAP:
							case Menu.ICONMENUTYPE_MAPW:

							default:
								break;
							}

							mu.Draw(g, tx, ty, this.play, 0, null, m);
						}
					}
				}
				// Second pass: draws the list entry's data over the background.
				switch (this.iconMenuType) {
				case Menu.ICONMENUTYPE_MAP:

					break;

				case Menu.ICONMENUTYPE_WELFARE_ACTIVE:
				case Menu.ICONMENUTYPE_WELFARE_7DAY:
				case Menu.ICONMENUTYPE_WELFARE_LEVEL:
				case Menu.ICONMENUTYPE_WELFARE_ONLINE:
				case Menu.ICONMENUTYPE_WELFARE_ACTIVES: {
					// Returns from the whole grid draw at the first empty welfare cell.
					if (isout) {
						return;
					}
					Welfare wf = (Welfare) tv.get(iconIndex);

					switch (this.iconMenuType) {
					case Menu.ICONMENUTYPE_WELFARE_ACTIVES: {
						g.DrawString(wf.name + "+" + wf.active, tx + 75, ty + 2,
								16);
					}

						break;
					case Menu.ICONMENUTYPE_WELFARE_ACTIVE: {

						wf.setWSize(75);

						wf.draw(g, tx + 170, ty + 9);
						g.DrawString("" + wf.active, tx + 75, ty + 2);
					}

						break;
					case Menu.ICONMENUTYPE_WELFARE_7DAY: {
						NumImg.DrawImageNum(g, "" + (iconIndex + 1), tx + 40,
								ty + 15, 8);
						wf.draw(g, tx + 16, ty + 64);

						// The shown value is price divided by 6 with one decimal, so a price of 30
						// shows 5.
						float pri = wf.price;
						float usj = 6;
						float ok = pri / usj;
						g.DrawString("value $" + Win.getFloatN1(ok), tx + 45,
								ty + 140, 16, 1);
					}

						break;
					case Menu.ICONMENUTYPE_WELFARE_LEVEL: {

						wf.setWSize(75);
						wf.draw(g, tx + 135, ty + 9);
						g.DrawString("" + wf.level, tx + 55, ty + 2, 20,
								1);
					}

						break;
					case Menu.ICONMENUTYPE_WELFARE_ONLINE: {
						wf.setWSize(75);

						wf.draw(g, tx + 170, ty + 9);

						// Shows wf.time divided by 60, 1800 as 30, and while wf.time minus
						// GameTimes.gamePlayCurrTime is positive, that remainder as a formatted
						// countdown.
						g.DrawString("" + wf.time / 60, tx + 59, ty + 2, 20,
								1);

						int time = wf.time - GameTimes.gamePlayCurrTime;
						if (time > 0) {
							String ts = GameTimes.getTimeFormat(time);

							g.DrawString("剩余:" + ts, tx + 474, ty + 30, 14);
						}

					}

						break;

					}

				}

					break;

				case Menu.ICONMENUTYPE_GET_SERVER_PACK: {
					if (isout || tv.size() <= 0) {
						break;
					}
					Welfare w = (Welfare) tv.get(iconIndex);
					w.draw(g, tx + 170, ty + 8);
					g.DrawString(w.name, tx + 10, ty + 2, 16);
					g.DrawString(w.text, tx + 10, ty + 30, 14);
					g.DrawString(w.date, tx + 10, ty + 50, 14);
				}
					break;

				case Menu.ICONMENUTYPE_WELFARE_XDAY:
				{

					if (isout) {
						return;
					}

					Welfare wf = (Welfare) tv.get(iconIndex);
					wf.draw(g, tx + 10, ty + 10);
					g.DrawString(wf.name, tx + 50, ty + 72, 14, 1);

					// States 1 and 2 overlay different animations; other states draw none.
					switch (wf.state) {
					case 1: {
						play.DrawAnimation(g, tx, ty, 118, 0);
					}
						break;
					case 2: {
						play.DrawAnimation(g, tx, ty, 117, 0);
					}
						break;
					}

				}
					break;

				case Menu.ICONMENUTYPE_ROLEDATA_ROLELIST:

				{

					if (isout) {
						break;
					}

					RoleData rd = (RoleData) tv.get(iconIndex);

					play.DrawModule(g, tx + 70, ty + 1, 1377, 0);
					NumImg.DrawImageNum(g, "" + rd.warAttackSum.GetValue(),
							showBakOffx + tx + 104, showBakOffy + ty + 1, 0);

					// Role data that is not activated gets an overlay, and role data at war an
					// extra module.
					if (rd.isActivation == false) {
						play.DrawAnimation(g, tx, ty, 283, 0);
					}

					if (rd.isWar) {
						play.DrawModule(g, tx + 145, ty + 33, 540, 0);
					}
				}

					break;
					
					
				case Menu.ICONMENUTYPE_ROLEDATA_ROLELISTMAX:

				{

					if (isout) {
						break;
					}

					RoleData rd = (RoleData) tv.get(iconIndex);

					g.SetColor(Arm.ARM_COLOR_0);

					int rx = 10;
					int ry = 155;
					g.DrawString("攻击:" + rd.warAttack.GetValue(), tx + rx, ty
							+ ry, 14);

					g.DrawString("生命:" + rd.warHpMax.GetValue(), tx + rx, ty
							+ ry + 20, 14);

					g.DrawString("防御:" + rd.warDefense.GetValue(), tx + rx, ty
							+ ry + 40, 14);

					int rx2 = 80;
					g.DrawString("暴击:" + rd.warCrit.GetValue(), tx + rx + rx2,
							ty + ry, 14);

					g.DrawString("格档:" + rd.warDodge.GetValue(),
							tx + rx + rx2, ty + ry + 20, 14);

					g.DrawString("减免:" + rd.warAttackFree.GetValue(), tx + rx
							+ rx2, ty + ry + 40, 14);
					if (rd.ani != null && rd.isWar) {
						play.DrawAnimation(g, tx + 74, ty + 100, 299, 0);
						rd.ani.DrawAnimation(g, tx + 70, ty + 160, 0, 0);
					}
					 

					play.DrawModule(g, tx + 12, ty + 240, 1377, 0);
					NumImg.DrawImageNum(g, rd.warAttackSum.GetValue() + "",
							tx + 58, ty + 250, 0);

					if (rd.identity == 2) {
						play.DrawAnimation(g, tx, ty, 148, 0);
					}

					if (rd.isActivation == false) {
						play.DrawAnimation(g, tx, ty, 253, 0);
						// Reads two columns of Plays.data for this row. When the first is 2 the
						// second is drawn as a number at itx and the icon sits left of it by the
						// digits' width: 3 digits of 12 px put it at itx - 66.
						int gtype = Plays.data.GetValue(iconIndex, 13);
						int useMoney = Plays.data.GetValue(iconIndex, 14);
						int itx = tx + 75;
						int ity = ty + 292;
						switch (gtype) {
						case 2:
							String nums = useMoney + "";
							int nsize = nums.length()
									* NumImg.getImageNumW(0);
							NumImg.DrawImageNum(g, nums, itx, ity + 10,
									0, 2,
									100);
							Arm.DrawIconEX(g, itx - nsize - 30, ity, -30,
									1, false);
							break;
						case 1:
							break;
						}

					}

				}

					break;

				case Menu.ICONMENUTYPE_EX:

					break;
				case Menu.ICONMENUTYPE_MISSIONDAY: {

					if (isout) {
						break;
					}
					MissionDay misd = (MissionDay) tv.get(iconIndex);
					Arm.DrawIcon(g, misd.star - 1 + 98, tx + 6, ty + 4, 100, 0,
							0);

					// Stars are 15 px apart and centered on tx + 35: for 3 stars ssw is 45 and
					// they start at tx + 13.
					int ssw = misd.star * 15;
					for (int k = 0; k < misd.star; k++) {
						Arm.DrawIconEX(g, k * 15 + tx + 35 - ssw / 2, ty + 55,
								0, 4, false);
					}

					for (int k = 0; k < bakID.length; k++) {

					}
					// The name is rebuilt before drawing.
					misd.setName();
					g.DrawString(misd.name, tx + 100, ty + 5);

					if (misd.state == 1) {
						g.DrawString("前往", tx + 300, ty + 5);
					}
					// Three reward icons 70 px apart, each followed by its value: boundsExp,
					// boundsMoney and boundsPow, in that order.
					int ico[] = new int[3];

					ico[0] = 127;
					ico[1] = 116;
					ico[2] = 118;

					int icox = 147;
					int icoy = 40;
					int icow = 70;

					for (int k = 0; k < ico.length; k++) {
						Arm.DrawIcon(g, ico[k], tx + 130 + k * 70, ty + 46, 100, 0,
								-45);
						switch (k) {
						case 0:
							g.DrawString("" + misd.boundsExp.GetValue(), tx
									+ icox + k * icow, ty + icoy, 12);
							break;
						case 1:
							g.DrawString("" + misd.boundsMoney.GetValue(), tx
									+ icox + k * icow, ty + icoy, 12);
							break;
						case 2:
							g.DrawString("" + misd.boundsPow.GetValue(), tx
									+ icox + k * icow, ty + icoy, 12);
							break;
						default:
							break;
						}

					}
				}

					break;
				case Menu.ICONMENUTYPE_GAMELEVEL_MGAME: {

					if (isout) {
						break;
					}
					GameLevels gl = (GameLevels) tv.get(iconIndex);
					g.SetColor(Arm.ARM_COLOR_0);
					g.DrawString(gl.openGameNum.GetValue() + "次", tx + 75, ty
							+ 51, 12);

					g.DrawString(gl.name, tx + 285, ty + 22, 20);

					if (MissionDay.isMissionLevel(gl)) {
						GameLevels.ani.DrawAnimation(g, tx + 30, ty + 18, 34, 0);
					}

					if (gl != null) {
						String bounds = gl.boundTxt;
						if (bounds != null) {
							// The reward text is parsed into a new GameBounds on every frame.
							GameBounds gb = new GameBounds(bounds);

							gb.draw(g, tx + 459, ty + 7, 83);
						}

					}

					// The requirement text appears when Win.level + 1 is below useRoleLevel: level
					// 9 against 12 shows it, level 11 does not.
					if (Win.level.GetValue() + 1 < gl.useRoleLevel) {
						g.SetColor(Arm.ARM_COLOR_5);
						g.DrawString(gl.useRoleLevel + "级进入", tx + 15, ty, 12);
					}
				}

					break;

				case Menu.ICONMENUTYPE_MAPW: {
					if (iconIndex == GameLevels.getWIDstate()) {
					}
					if (isout) {
						break;
					}
					GameLevelsWorld glw = (GameLevelsWorld) tv.get(iconIndex);
					g.SetColor(Arm.ARM_COLOR_0);
					g.DrawString("第" + (iconIndex + 1) + "章", tx + 15, ty + 10, 14);

					// chapters beyond the unlocked world state are shown locked
					if (glw.woidID > GameLevels.getWIDstate()) {
						play.DrawModule(g, tx + 2, ty, 202, 0);
						break;
					}
					// The chapter's requirement comes from its first level, woidID * 8: chapter 2
					// uses level 16.
					GameLevels gl = GameLevels.getGameLevels(glw.woidID * 8);
					if (Win.level.GetValue() + 1 < gl.useRoleLevel) {
						g.SetColor(Arm.ARM_COLOR_5);
						g.DrawString(gl.useRoleLevel + "级进入", tx + 15, ty + 26, 12);
					}
				}

					break;

				case Menu.ICONMENUTYPE_SELECT_USER_ICON:

					// Drawn for every grid cell whether or not a list entry exists; the icon
					// follows the cell index.
					Arm.DrawIcon(g, iconIndex + 162, tx + 9, ty + 9);

					break;
				case Menu.ICONMENUTYPE_SELECT_USER_PKSTR: {

					// The text follows the cell index; the list for this type is always empty.
					g.DrawString(LoadTxt.GetRankingTxt(iconIndex), tx + 9, ty + 9);
				}

					break;
				case Menu.ICONMENUTYPE_GAMELEVEL_BOSS1:
				case Menu.ICONMENUTYPE_GAMELEVEL_BOSS2:
				case Menu.ICONMENUTYPE_GAMELEVEL_BOSS3:

					if (isout) {
						break;
					}

					if (iconIndex < tv.size()) {
						GameLevels glExt = (GameLevels) tv.get(iconIndex);

						int bossIconType = 0;

						switch (this.iconMenuType) {
						case Menu.ICONMENUTYPE_GAMELEVEL_BOSS1:

							if (glExt.openGameNum != null) {
								g.DrawString("可挑战" + glExt.openGameNum.GetValue(),
										tx + 85, ty + 25, 16, 1);
							}

							bossIconType = 0;

							break;
						case Menu.ICONMENUTYPE_GAMELEVEL_BOSS2:

							bossIconType = 1;
							break;
						case Menu.ICONMENUTYPE_GAMELEVEL_BOSS3:

							bossIconType = 2;
							g.DrawString("第" + (glExt.levelID + 1) + " L", tx
									+ 85, ty + 25, 16, 1);

							if (glExt.levelID == GameLevels
									.getLevelNNNState()) {
								play.DrawAnimation(g, tx, ty, 64, 0);
							}

							break;

						}
						// The color depends on whether Win.level + 1 reaches useRoleLevel; when it
						// does not, the required level is drawn too.
						if (Win.level.GetValue() + 1 >= glExt.useRoleLevel) {
							g.SetColor(-16711936);
						} else {
							g.SetColor(-65536);
							g.DrawString("所需等级" + glExt.useRoleLevel, tx + 85,
									ty + 45, 16, 1);
						}
						// Stars 17 px apart centered on tx + 84: for 3 stars sw is 51 and the
						// first sits at tx + 58.5.
						float ix = tx + 88;
						float iy = ty + 126;
						int snum = glExt.star;
						int srw = 17;
						float sw = snum * srw;
						for (int m = 0; m < snum; m++) {
							float sx = m * srw + ix - 4;
							float sy = iy + 9;
							Arm.DrawIconNOBK(g, 135, sx - sw / 2, sy,
									0);
						}
						Arm.DrawBK(g, 145, tx + 61, ty + 78, 100,
								0, -12);
						// The boss icon is looked up by boss kind and cell index, then reduced by
						// one.
						int bossico = GameLevels.getBossIcon(bossIconType,
								iconIndex) - 1;
						Arm.DrawIconNOBK(g, bossico, tx + 60, ty + 78, -12);
						glExt.drawBounds100(g, tx + 22, ty + 178, 48, -30);
					} else {
						return;
					}

					break;
				case Menu.ICONMENUTYPE_CLIENT:

				case Menu.ICONMENUTYPE_SERVER_CLIENT: {
					if (isout) {
						break;
					}
					if (tv.isEmpty()) {
						return;
					}
					ClientInfo ci = (ClientInfo) tv.get(iconIndex);

					String read = "";

					if (ci.startGame == true) {

					}
					g.DrawString(ci.userName + " " + read, tx + 70, ty, 14,
							1);

					RoleData rd;

					// The role animation comes from the client's role ID.
					rd = RoleData.GetRoleData(ci.getRoleID());
					rd.ani.DrawAnimation(g, tx + 66, ty + 176, 0, 0);
				}

					break;

				case Menu.ICONMENUTYPE_ARM_GOD: {

					Arm goodsGod = null;
					if (!isout) {
						goodsGod = (Arm) tv.get(iconIndex);
					}

					if (iconIndex == selectMID) {
						DrawPoint(g, tx, ty);
					}

					if (goodsGod != null) {
						int cor = 0;
						int alp = 100;
						// Goods with activation 1 draw at alpha 20 with color -1 and, once
						// godIsActivation holds, get an extra animation.
						if (goodsGod.activation == 1) {
							cor = -1;
							alp = 20;
						}
						Arm.DrawIcon(g, goodsGod, tx + 13, ty + 12, alp, cor, 0);
						int color = goodsGod.getArmYBColor();

						int yblv = goodsGod.getArmLV();

						int atkGOD = goodsGod.GetAttackSum();

						g.SetColor(color);
						g.DrawString(goodsGod.name + " " + yblv + " ATK+"
								+ atkGOD, tx + 91, ty - 2, 14);

						if (goodsGod.activation == 1
								&& goodsGod.godIsActivation() == true) {
							play.DrawAnimation(g, tx + 45, ty + 40, 305, 0);
						}

						ColorFont cf = new ColorFont(goodsGod.getStringGod(),
								180);
						cf.SetFontSize(14);
						cf.Draw(g, tx + 100, ty + 25);

					}
				}

					break;
				case Menu.ICONMENUTYPE_ARM_YBSKILL: {

					if (isout) {
						break;
					}
					Arm bbsk = (Arm) tv.get(iconIndex);

					Arm.DrawBK(g, 136, tx + 10, ty + 10, 100, 0, 0);
					Arm.DrawIcon(g, bbsk.imgID, tx + 10, ty + 10, 100, 0, 0);

					Skill ybsk = bbsk.getSkill();

					float skatkcent = ybsk.GetLevelAttack();

					// The shown attack is Win.GetNumCent applied to the role's attack and the
					// skill's level attack.
					int atk = (int) Win.GetNumCent(Win.role.warAttack, skatkcent);

					g.SetColor(Arm.ARM_COLOR_0);

					g.DrawString("Lv" + (bbsk.levelsk + 1), tx + 10, ty + 2,
							12, 0, 1);

					g.DrawString("" + atk, tx + 10, ty + 20, 12, 0, 1);

					ybsk.drawBuffUI(g, tx + 17, ty + 60);
				}

					break;
				case Menu.ICONMENUTYPE_ARM: {

					Arm goods = null;
					if (!isout) {
						goods = (Arm) tv.get(iconIndex);
					}
				
					
					// The inner break ends the cell once it is drawn; showMax -1 hides every goods
					// cell.
					if (showMax != -1) {
						if (iconIndex == selectMID) {
							DrawPoint(g, tx, ty);
						}

						if (goods != null) {
							Arm.DrawIcon(g, goods, tx + 10, ty + 10, 100, 0, 0);
							// A count appears only for stacks above 1, as "*" followed by the
							// number.
							if (goods.num.GetValue() > 1) {
								StringBuilder sb = new StringBuilder();
								sb.append(goods.num.GetValue());

								NumImg.DrawImageNum(g, "*" + sb.toString(), tx + 5,
										ty + 63, 0, 0, 100);

							}

							if (Menu.showSelectTag == true) {
								Arm.GameArm.DrawModule(g, tx + 56, ty + 4, 134, 0);
								if (goods.isDel == true) {
									Arm.GameArm.DrawModule(g, tx + 59, ty + 7, 133, 0);
								}
							}
						}
						break;

					}
				}

					break;
				case Menu.ICONMENUTYPE_ARM_YB: {

					Arm goodsYB = null;
					if (!isout) {
						goodsYB = (Arm) tv.get(iconIndex);
					}

					if (iconIndex == selectMID) {
						DrawPoint(g, tx, ty);
					}

					if (goodsYB != null) {

						int cor = 0;
						int alp = 100;
						if (goodsYB.activation == 1) {
							cor = -1;
							alp = 20;
						}
						Arm.DrawIcon(g, goodsYB, tx + 10, ty + 10, alp, cor, 0);
						int color = goodsYB.getArmYBColor();
						g.SetColor(color);

						// For goods with activation 1, an animation shows when
						// Arm.GetArmIdIsActivation holds and a module when it does not; other
						// goods show their level and max level instead.
						boolean isact = false;
						if (goodsYB.activation == 1) {
							isact = Arm.GetArmIdIsActivation(goodsYB.ID);
						}

						if (goodsYB.activation == 1) {
							if (!isact) {
								play.DrawModule(g, tx + 25, ty + 25, 707, 0);
							}
						} else {
							int yblvmax = goodsYB.getArmSSMAX();
							int yblv = goodsYB.getArmLV();

							play.DrawModule(g, tx + 4, ty, 683, 0);

							g.DrawString("Lv" + yblv + "/" + yblvmax, tx + 15, ty,
									12);

							// At max level a hint animation appears once the owned count of
							// getUseCCID goods reaches getArmSS() + 1: with SS 2 it needs 3.
							if (yblv > 0) {
								if (yblv == yblvmax) {
									int num1 = goodsYB.getArmSS() + 1;

									int num2 = Arm.GetArmIdNum(goodsYB.getUseCCID());
									if (num2 >= num1) {
										play.DrawAnimation(g, tx + 40, ty + 40,
												306, 0);
									}
								}
							}
						}
						int atkYB = goodsYB.GetAttackSum();

						g.DrawString("" + atkYB, tx + 33, ty + 74, 12);

						if (isact == true) {
							play.DrawAnimation(g, tx + 40, ty + 40, 305, 0);
						}

						int ybss = goodsYB.getArmSS();
						// Stars 10 px apart centered on tx + 40.
						int ssw = ybss * 10;
						for (int k = 0; k < ybss; k++) {
							Arm.DrawIconEX(g, k * 10 + tx + 40 - ssw / 2,
									ty + 65, 0, 4, false);
						}

					}
				}

					break;

				case Menu.ICONMENUTYPE_ARM_BUY: {

					if (isout) {
						break;
					}
					Arm goodsBuy = (Arm) tv.get(iconIndex);
					if (goodsBuy != null) {
						Arm.DrawIcon(g, goodsBuy, tx + 10, ty + 7, 100, 0, 0);
						Arm.DrawIconEX(g, tx + 6, ty + 80, -30, 1);
						g.DrawString("" + goodsBuy.priceGet.GetValue(), tx + 54,
								ty + 80, 20, 1);
					}
				}
					break;

				case Menu.ICONMENUTYPE_ARM_ROLE: {

					if (isout) {
						break;
					}
					Arm rolearm = (Arm) tv.get(iconIndex);
					Arm.DrawIcon(g, rolearm, tx + 16, ty + 16);
					int armcolor = Arm.getArmColor(rolearm.getArmSS());
					Arm.getArmColorString(rolearm.getArmSS());
					g.SetColor(armcolor);
					String levelstr = " LV." + rolearm.getArmLV();
					String name = rolearm.name + levelstr;
					g.DrawString(name, tx + 100, ty + 4, 18);
					ColorFont cf = new ColorFont(rolearm.GetArmInfo());
					cf.SetFontSize(14);
					cf.SetColor(armcolor);
					cf.Draw(g, tx + 100, ty + 30);
					// Level-up cost drawn at the right of the row.
					int money = rolearm.getLevelUpMoney();

					g.SetColor(Arm.ARM_COLOR_1);
					g.DrawString("" + money, tx + 411, ty + 6, 12);
				}
					break;

				case Menu.ICONMENUTYPE_ACHIEVE: {

					if (isout) {
						break;
					}
					Achieve ach = (Achieve) tv.get(iconIndex);

					String achName = Achieve.GetAchieveName(ach.id);
					String achState = Achieve.GetAchieveStates(ach.id);

					g.DrawString(achName + achState, showBakOffx + tx, showBakOffy + ty);
				}
					break;
				case Menu.ICONMENUTYPE_MISSION:

					break;
				case Menu.ICONMENUTYPE_SKILL: {

					if (isout) {
						break;
					}
					Skill sk = (Skill) tv.get(iconIndex);

					Skill.GameSkill.DrawModule(g, tx + 6, ty + 5, sk.imgID, 0.0f, 0.0f);

					int skcolor = sk.getSkillColor();
					g.SetColor(skcolor);
					int ss = sk.getSkillSS();
					int lv = sk.getSkillLV();
					g.DrawString(sk.name + " " + ss + "+" + lv, tx + 98, ty + 2,
							18);
					float atk = sk.GetLevelAttackLv(sk.level);

					float atkNext = sk.GetLevelAttackLv(sk.level + 1);

					RoleData rd;
					// Role data is chosen by integer division of the skill ID by 3: IDs 0 to 2 use
					// entry 0, 3 to 5 entry 1.
					rd = RoleData.GetRoleData(sk.id / 3);
					String atkStr = Win.getFloatN1(atk);
					String atkNextStr = Win.getFloatN1(atkNext);

					// Damage is role attack times the percentage over 100: 500 attack at 120 gives
					// 600.
					int atkout = (int) (rd.warAttack.GetValue() * atk / 100);

					g.DrawString("攻击: " + atkStr + "%下一级" + atkNextStr + "%",
							tx + 98, ty + 32, 16);

					g.DrawString("造成伤害(" + atkout + ")", tx + 98, ty + 52, 16);

					g.SetColor(Arm.ARM_COLOR_1);
					g.DrawString("" + sk.getPrice(), tx + 423, ty + 10, 12);
				}

					break;
				case Menu.ICONMENUTYPE_ARENA:

					if (isout) {
						break;
					}
					if (iconIndex < tv.size()) {

						UserData ud = (UserData) tv.get(iconIndex);

						int px = tx;
						int py = ty;
						UserData.drawArena(g, ud, px, py);
						g.SetColor(Arm.ARM_COLOR_0);
						g.DrawString("查看", px + 105, py + 105, 12);

					} else {
						return;
					}

					break;
				case Menu.ICONMENUTYPE_RANKING_LEVEL:
				case Menu.ICONMENUTYPE_RANKING_POWER:
				case Menu.ICONMENUTYPE_RANKING_ARENA:
				case Menu.ICONMENUTYPE_RANKING_YB:
				case Menu.ICONMENUTYPE_RANKING_MW:

					if (isout) {
						break;
					}

					if (iconIndex < tv.size()) {
						UserData ud = (UserData) tv.get(iconIndex);

						int px = tx;
						int py = ty;
						UserData.drawRanking(g, ud, px, py);
						g.SetColor(Arm.ARM_COLOR_0);
						g.DrawString("查看", px + 400, py + 35, 12);
						// Each drawn ranking cell sets showMax to the list size.
						showMax = tv.size();
					} else {
						return;
					}

					break;

			
				}
				// Drawn after the data so it stays on top; ARM, ARM_GOD and ARM_YB cells also draw
				// it earlier in their own branch.
				if (iconIndex == selectMID) {
					DrawPoint(g, tx, ty);
				}

				iconIndex++;

			}
		}

		// Closes the group opened at the start when no branch returned early.
		g.clipGroupEnd();

	}


	/**
	 * Screen position of the focused cell: column index % menuIconCol, row index / menuIconCol
	 * minus startItem. With 4 columns, 100 by 80 cells, index 6 and startItem 1: x = menuDrawX +
	 * 200, y = menuDrawY.
	 */
	public final Point GetPoint() {
		int ix = index % menuIconCol * menuIconCW + menuDrawX;
		int iy = index / menuIconCol * menuIconCH - startItem * menuIconCH
				+ menuDrawY;
		return new Point(ix, iy);
	}

	/**
	 * Draws pointAni near the lower right of the pointW by pointH box: for 100 by 80 at x + 80, y
	 * + 60. Does nothing without pointAni or with pointAniID -1.
	 */
	public final void DrawPoint(GraphicsJava g, int x, int y) {

		if (pointAni != null && pointAniID != -1) {
			int tx = x + pointW - pointW / 5;
			int ty = y + pointH - pointH / 4;
			pointAni.DrawAnimation(g, tx, ty, pointAniID, 0, Win.gameTime);
		}

	}

	/**
	 * Stores the frame and the script entry started on click; type is not stored.
	 */
	public final void SetTouchFrameID(int id, int type, int scriptID) {
		this.touchFrameID = id;
		this.touchFrameScriptID = scriptID;
	}

	/**
	 * Centers an axis only when its value is 0 or less, using the current menuDrawW/H; positive
	 * values are left to the caller.
	 */
	public final void SetXY(int x, int y) {
		if (x <= 0)
			menuDrawX = (Win.GameWidth - menuDrawW) / 2;
		if (y <= 0)
			menuDrawY = (Win.GameHeight - menuDrawH) / 2;
	}

	/**
	 * Keeps the array and measures only the first item's width, stored through a byte cast.
	 */
	public final void Updata(String[] Item) {
		if (Item != null && Item.length > 0) {
			menuSpaceW = (byte) Win.StringWidth(Item[0]);
		}
		menuItem = Item;

	}

	public final int GetWidth() {
		return menuDrawW;
	}

	public final int GetHeight() {
		return menuDrawH;
	}

	public final void SetX(int x) {
		menuDrawX = x;
	}

	public final void SetY(int y) {
		menuDrawY = y;
	}

	public final String GetString() {
		return menuItem[index];
	}

	public final void SetShowRect(boolean b) {
		this.showBackRect = b;
	}

	public final void SetShowText(boolean b) {
		this.showItemText = b;
	}

	public final void SetShowFocusText(boolean b) {
		this.showFocusText = b;
	}

	public final void SetShowImage(boolean b) {
		this.showImage = b;
	}

	public final void SetShow(boolean b) {
		this.show = b;
	}

	public final void SetShowBack(int offx, int type) {
		this.showBack = true;
		this.backOffx = offx;
		this.backType = type;
	}

	/**
	 * The hand image slides in from sayimgX; the speed starts at half the image width and halves
	 * after each step. A 200 px wide image moves 100, 50, 25, 12, 6, 3, 1, then stops 197 px in.
	 */
	public final void DrawHane(GraphicsJava g, Plays p) {
		if (p != null && p.handImg != null) {
			if (sayImgSpeed == -1) {
				sayImgSpeed = p.handImg.GetWidth() / 2;
			}

			int ix = sayimgX;

			int ih = Win.GameHeight - p.handImg.GetHeight() - 40;
			g.DrawImage(p.handImg, ix, ih, 0);
			sayimgX -= sayImgSpeed;
			if (sayImgSpeed > 0) {
				sayImgSpeed /= 2;
			}
		}

	}

	/**
	 * Clamped at 0.
	 */
	public final void PointUP() {
		pointID--;
		if (pointID < 0)
			pointID = 0;
	}

	/**
	 * Clamped to the last item of the current frame; an empty list leaves pointID at -1.
	 */
	public final void PointDown() {
		pointID++;
		if (pointID >= play.frame[play.frameID].menuList.size())
			pointID = play.frame[play.frameID].menuList.size() - 1;
	}

	/**
	 * Looks in the current key frame; a missing frame or menu list gives null, and an out-of-range
	 * index is caught, printed and gives null.
	 */
	public final MenuItem GetMenuItemIdx(int idx) {

		MenuItem item;
		Frame tFrame = this.play.currentKeyFrameToFrame;
		if (tFrame == null || tFrame.menuList == null) {
			return null;
		}
		try {
			item = tFrame.menuList
					.get(idx);
		} catch (Exception e) {
			e.printStackTrace();
			item = null;
		}

		return item;
	}

	/**
	 * Finds sub-item mu_idx in the first frame of the action used by the child grid's selected
	 * cell; null when any link is missing or either index is out of range.
	 */
	public static final MenuItem GetMenuItemIdx(MenuItem mu, int mu_idx) {

		if (mu.menu != null && mu.menu.play != null
				&& mu.menu.play.action != null && mu.menu.bakID != null) {
			if (mu.menu.bakID[mu.menu.menuPointID % mu.menu.bakID.length] < mu.menu.play.action.length) {

				int afid = mu.menu.play.action[mu.menu.bakID[mu.menu.menuPointID
						% mu.menu.bakID.length]].frameID[0];

				if (mu.menu.play.frame[afid].menuList != null
						&& mu_idx < mu.menu.play.frame[afid].menuList.size()) {

					return mu.menu.play.frame[afid].menuList.get(mu_idx);
				}

			}

		}

		return null;
	}

	/**
	 * First item of the given type in play.frame[play.frameID], which is not necessarily
	 * currentKeyFrameToFrame.
	 */
	public final MenuItem GetMenuItem(int type) {
		for (int i = 0; i < play.frame[play.frameID].menuList.size(); i++) {
			MenuItem item = play.frame[play.frameID].menuList.get(i);
			if (item.type == type) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Returns 0 when pointID lies outside the list, otherwise the list size.
	 */
	public final int GetMenuItemNum() {
		return MyUtil.IsVectorOut(pointID, play.frame[play.frameID].menuList) ? 0
				: play.frame[play.frameID].menuList.size();
	}

	/**
	 * The frame argument is not read; the current frame is used.
	 */
	public final void PointLocalUpdata(int farmeid, int pointID) {
		if (!MyUtil.IsVectorOut(pointID, play.frame[play.frameID].menuList)) {
			MenuItem mu = play.frame[play.frameID].menuList
					.get(pointID);
			if (mu != null && mu.rect != null) {
				pointX = mu.rect.x;
				pointY = mu.rect.y;
				pointW = mu.rect.w;
				pointH = mu.rect.h;
			}

		}
	}

	public final void PointLocalUpdata() {
		PointLocalUpdata(this.play.frameID, this.pointID);
	}

	/**
	 * 0 when the frame has no menu list.
	 */
	public final int GetPointMax() {
		return (play.frame[play.frameID].menuList != null) ? play.frame[play.frameID].menuList
				.size()
				: 0;
	}

	/**
	 * @param pointID
	 *            指定菜单item的id
	 */
	public final void PointLocalUpdata(int pointID) {
		// pointID must index the key frame's list, since get is called without a bounds check.
		Frame frame = play.currentKeyFrameToFrame;
		if (frame == null || frame.menuList == null) {
			return;
		}
		MenuItem mu;

		mu = frame.menuList.get(pointID);

		switch (mu.type) {
		case 6: {
			if (mu.menu != null) {

				mtx = mu.rect.x + this.menuDrawX;
				mty = mu.rect.y + this.menuDrawY;
				mtw = mu.menu.menuIconCW;
				mth = mu.menu.menuIconCH;
				// With no pointer position yet (pY 0), a fixed default point is used.
				if (pY == 0) {
					pX = 253;
					pY = 196;
				}
				// Pointer relative to the grid content, later divided into cells. With menuDrawX
				// 0, rect.x 50, dmx -100, pX 253 and cell width 100: 253 - 50 + 100 = 303, column
				// 3.
				pointX = pX - menuDrawX - mu.rect.x - mu.menu.dmx;
				pointY = pY - menuDrawY - mu.rect.y - mu.menu.dmy;

				pointW = 20;
				pointH = 20;

				int upX = pointX / mu.menu.menuIconCW;
				int upY = pointY / mu.menu.menuIconCH;

				pointX = mtx + mu.menu.menuIconCW * upX - menuDrawX;
				pointY = mty + mu.menu.menuIconCH * upY - menuDrawY;

				// The cell index counts rows from startItem: row 1, column 3 in a 4-column grid at
				// startItem 0 gives 7.
				int selectID = ((mu.menu.startItem + upY) * mu.menu.menuIconCol + upX);

				menuPointIDEx = selectID;
				mu.menu.menuPointID = selectID;
				mu.menu.selectMID = selectID;
				this.pointID = pointID;
			}

			break;
		}
		default: {
			if (mu != null && mu.rect != null) {
				// SetPoint runs before the focus rect moves.
				SetPoint();

				pointX = mu.rect.x;
				pointY = mu.rect.y;
				pointW = mu.rect.w;
				pointH = mu.rect.h;
				this.pointID = pointID;
			}
			break;
		}
		}
	}

	/**
	 * Enables focus text on the item's child menu and starts its script entry 100; menuID must
	 * index the current frame's list.
	 */
	public final void SetMenuAndMenu(int menuID) {
		MenuItem mu = play.frame[play.frameID].menuList.get(menuID);
		if (mu.menu != null) {
			mu.menu.showFocusText = true;
			mu.menu.play.StartScript(100);
		}
	}

	/**
	 * Draws the text list: background frame, showMax rows from startItem, focus highlight and
	 * title.
	 */
	public final void Draw_0(GraphicsJava g) {
		if (menuItem == null)
			return;
		if (this.showMax > menuItem.length) {
			this.showMax = (byte) menuItem.length;
		}
		if (this.showBack == true) {
			// With a title, the background grows upward by Win.fontC to hold it.
			if (this.menuName != null) {
				Win.DrawImageRect(g, menuDrawX - backOffx, menuDrawY - backOffx
						- Win.fontC, menuDrawW + backOffx * 2, menuDrawH
						+ backOffx * 2 + Win.fontC, this.backType);
			} else {
				Win.DrawImageRect(g, menuDrawX - backOffx, menuDrawY - backOffx,
						menuDrawW + backOffx * 2, menuDrawH + backOffx * 2,
						this.backType);
			}
		}

		if (menuType == TYPE_0) {
			for (int i = startItem; i < startItem + showMax; i++) {
				int txtsX = (menuDrawW - Win.StringWidth(menuItem[i])) / 2;
				int itemX = menuDrawX + txtsX;
				// Row y in the window: 30 px rows, font 20, i 5 and startItem 3 give menuDrawY +
				// 60 + 5 + 2 = menuDrawY + 67.
				int itemY = menuDrawY + menuSpaceH * i
						+ (menuSpaceH - Win.fontH) / 2
						+ 2 - startItem
						* menuSpaceH;

				if (this.showBackRect) {
					int isFous = 0;
					// The background highlight follows index while the colored text follows idx +
					// startItem; ItemUP and ItemNext keep the two equal.
					if (i == index) {
						if (showFocusText) {
							Win.DrawImageRect(g, menuDrawX, menuDrawY + menuSpaceH
									* i - startItem * menuSpaceH, menuDrawW,
									menuSpaceH, isFous);
						}
					}
				}
				if (showItemText) {
					Win.DrawStringRect(g, menuItem[i], itemX, itemY, 0xffffff,
							0x1a1a39);
				}

				if (i == idx + startItem) {
					if (showFocusText) {
						Win.DrawStringRect(g, menuItem[i], itemX, itemY,

								0x4aefff, 0x1a1a39);

						// The pointer is drawn at the right quarter of the focused row.
						DrawPoint(g, menuDrawX + menuDrawW - menuDrawW / 4,
								menuDrawY + idx * menuSpaceH
										+ (menuSpaceH - menuSpaceH / 5));
					}
				}
			}

		}
		// The title sits Win.fontC above menuDrawY, centered.
		if (menuName != null) {
			if (cf != null) {
				cf.Draw(g, menuDrawX + (menuDrawW - cf.width) / 2, menuDrawY
						- Win.fontC);
			} else {
				Win.DrawString(g, menuName, menuDrawX
						+ (menuDrawW - Win.StringWidth(menuName)) / 2, menuDrawY
						- Win.fontC, 0);
			}
		}
	}

	/**
	 * Per-frame update and draw of a TYPE_1 menu: long-press repeat, frame drawing, then scroll
	 * physics for each type 6 child grid.
	 */
	public final void Draw_1(GraphicsJava g) {
		// pTime counts frames without pointer movement during a drag.
		if (isDrag) {
			if (pOldX == pX && pOldY == pY) {
				pTime++;
			} else {
				pTime = 0;
			}
			pOldX = pX;
			pOldY = pY;
		}
		if (touchDownOff) {
			if (pX == timeX && pY == timeY) {
				touchDownTime++;
			}

			// a long press repeats a press and release at the held point
			if (touchDownTime > timeTA) {

				// Each repeat sends a press and then a release at the held point with midx -1,
				// which keeps the long-press state alive.
				touchDownTimeAdd++;

				if (touchDownTimeAdd > timeTB) {
					touchDownTimeAdd = 0;
					PointerPressed(timeX, timeY, 1, -1);

					PointerPressed(timeX, timeY,
							2, -1);
				}
			}

		}

		Frame frame;
		if (play != null) {

			if (play.frame != null) {

				// The data layer waits until the opening animation has finished.
				play.Draw(g, menuDrawX, menuDrawY);
			}

			if (menuAniTime > 50) {
				play.DrawData(g, menuDrawX, menuDrawY,  play);
			}
			// play.Updata can change the key frame, so the frame is read after it.
			play.Updata();

			frame = this.play.currentKeyFrameToFrame;
			if (frame == null || frame.menuList == null) {

			}

			frame = this.play.currentKeyFrameToFrame;

			if (frame == null || frame.menuList == null) {
				return;
			}

			{
				for (int i = 0; i < frame.menuList.size(); i++) {
					MenuItem mu = frame.menuList.get(i);

					if (mu.menu != null) {

						if (mu.type == 6) {

							int menuItemX = mu.rect.x + mu.menu.menuDrawX
									+ mu.menu.showBakOffx;
							int menuItemY = mu.rect.y + mu.menu.menuDrawY
									+ mu.menu.showBakOffy;
							int menuScreenX = menuDrawX + mu.rect.x;
							int menuScreenY = menuDrawY + mu.rect.y;

							// tmw and tmh are the full content size; tw and visibleH are the
							// visible size rounded down to whole cells.
							int tmw = mu.menu.menuIconCol * mu.menu.menuIconCW;
							int tmh = mu.menu.menuIconRow * mu.menu.menuIconCH;

							int tw = mu.rect.w / mu.menu.menuIconCW * mu.menu.menuIconCW;

							int visibleH = mu.rect.h / mu.menu.menuIconCH * mu.menu.menuIconCH;

							// maxY is the lowest dmy upward inertia reaches: 10 rows of 80 px in a
							// 300 px rect with 10 px margins give -(800 - 320) = -480.
							int maxY = -(tmh - (mu.rect.h + mu.menu.showBakOffy * 2));

							int maxX = -(tmw - (mu.rect.w + mu.menu.showBakOffx * 2));

							// While the pointer is down or dragging, the finger alone sets the
							// offsets.
							if ((pType == P_DES || pType == P_DOWN)) {
								continue;
							}

							// inertial scrolling after a drag
							if (mu.menu.tmpDragSpeedY > 0) {
								// The speed drops by one per frame, so speed 5 moves 5 + 4 + 3 + 2
								// + 1 = 15 px in total.
								switch (mu.menu.dragWay) {
								case Menu.DRAG_UP: {
									if (mu.menu.dmy > maxY) {
										mu.menu.dmy -= mu.menu.tmpDragSpeedY;
									}
								}

									break;
								case Menu.DRAG_DOWN: {
									if (mu.menu.dmy < 0)
										mu.menu.dmy += mu.menu.tmpDragSpeedY;
								}

									break;

								}

								mu.menu.tmpDragSpeedY--;

							}
							if (mu.menu.tmpDragSpeedX > 0) {

								switch (mu.menu.dragWay) {
								case Menu.DRAG_LEFT: {

									if (mu.menu.dmx > -(tmw - tw))
										mu.menu.dmx -= mu.menu.tmpDragSpeedX;
								}

									break;
								case Menu.DRAG_RIGHT: {
									if (mu.menu.dmx < 0)
										mu.menu.dmx += mu.menu.tmpDragSpeedX;
								}

									break;

								}

								mu.menu.tmpDragSpeedX--;

							}

							// offmy is how far content overflows; beyond -offmy the offset is
							// pulled halfway back each frame. With offmy 500 and dmy -540, tdhmax
							// is -40 and dmy becomes -520; above 0 it halves, 40 to 20.
							int offmy = (tmh) - (mu.rect.h + mu.menu.showBakOffy);
							int tdhmax = mu.menu.dmy + offmy;

							int offmx = (tmw) - (tw);
							int tdwmax = mu.menu.dmx + offmx;

							// scroll towards the selected object
							if (mu.menu.selectMObjID != -1) {
								// The target offset is the negative cell position, using the same
								// index on both axes.
								int objx = -(mu.menu.selectMObjID *
								mu.menu.menuIconCW );
								int objy = -(mu.menu.selectMObjID *
								mu.menu.menuIconCH );

								// Halving the negative remaining distance moves the offset towards
								// the target from the side it started on: -300 goes to -150, -75
								// and so on to -1, then 0, since Java rounds -1 / 2 to 0.
								mu.menu.selectMObjIDSizeW = mu.menu.selectMObjIDSizeW / 2;
								mu.menu.selectMObjIDSizeH = mu.menu.selectMObjIDSizeH / 2;

								switch (mu.menu.dmType) {
								case DMTYPE_UD:
									if (mu.menu.dmy < objy) {

										mu.menu.dmy = objy + mu.menu.selectMObjIDSizeH;

									} else {

										mu.menu.dmy = objy - mu.menu.selectMObjIDSizeH;
									}

									break;
								case DMTYPE_LR:

									if (mu.menu.dmx < objx) {

										mu.menu.dmx = objx + mu.menu.selectMObjIDSizeW;

									} else {

										mu.menu.dmx = objx - mu.menu.selectMObjIDSizeW;
									}

									break;

								}

								// The scroll ends when the width distance reaches 0, whichever
								// axis the grid uses.
								if (mu.menu.selectMObjIDSizeW >= 0) {
									mu.menu.selectMObjID = -1;

								}

								switch (mu.menu.dmType) {
								case DMTYPE_UD:

									if (mu.menu.dmy > 0) {
										mu.menu.dmy = mu.menu.dmy / 2;
									}
									if (mu.menu.dmy < -offmy) {
										mu.menu.dmy = -offmy + tdhmax / 2;
									}

									break;
								case DMTYPE_LR:
									if (mu.menu.dmx > 0) {
										mu.menu.dmx = mu.menu.dmx / 2;
									}
									if (mu.menu.dmx < -offmx) {
										mu.menu.dmx = -offmx + tdwmax / 2;
									}

									break;

								}

							}

							// The same pull-back, applied while any drag is active.
							switch (mu.menu.dmType) {
							case DMTYPE_UD:

								if (isDrag) {
									if (mu.menu.dmy > 0) {
										mu.menu.dmy = mu.menu.dmy / 2;
									}
									if (mu.menu.dmy < -offmy) {
										mu.menu.dmy = -offmy + tdhmax / 2;
									}

								}

								break;
							case DMTYPE_LR:
								if (isDrag) {
									if (mu.menu.dmx > 0) {
										mu.menu.dmx = mu.menu.dmx / 2;
									}
									if (mu.menu.dmx < -offmx) {
										mu.menu.dmx = -offmx + tdwmax / 2;
									}

								}

								break;

							}

						}

					}

				}

			}
		}
	}

	/**
	 * Draws only shown menus; showMyRect 1 dims the whole screen first.
	 */
	public final void Draw(GraphicsJava g) {
		if (show) {

			if (showMyRect == 1) {
				g.FillRect(0.0f, 0.0f, Win.GameWidth, Win.GameHeight, 1,
						0.1f, 0.1f, 0.1f, 0.6f);
			}

			switch (type) {
			case TYPE_0:
				Draw_0(g);
				break;
			case TYPE_1:
				Draw_1(g);
				break;
			case TYPE_2:
				int clips = g.groups.size();
				DrawIconMenu(g);
				// a cell type that returns early leaves the grid's clip open
				while (g.groups.size() > clips) {
					g.clipGroupEnd();
				}
				break;
			case TYPE_3:
				break;
			}

		}
	}

	/**
	 * Edges are included, so a rect of width w spans w + 1 pixels.
	 */
	public static boolean PointRect(int px, int py, int x, int y, int w, int h) {
		return (px >= x && px <= x + w && py >= y && py <= y + h);

	}

	/**
	 * True for the menu constructed last.
	 */
	public final boolean IsFocus() {
		return instance.equals(this);
	}

	/**
	 * Moves the list focus to item id: an adjacent id takes one step; any other id of 0 or more
	 * resets to the start and steps down id times, and a negative id does nothing. Example: index
	 * 0 to 5 resets, then calls ItemNext five times, scrolling once idx reaches showMax - 1.
	 */
	public final void SetIndex(int id) {

		if (this.menuItem == null) {
			return;
		}

		if (Win.Abs(idx + startItem - id) == 1) {
			if (id < idx + startItem) {
				ItemUP(this.menuItem.length - showMax);
			} else {
				ItemNext(this.menuItem.length - showMax);
			}
		} else {

			if (id >= 0) {
				idx = 0;
				startItem = 0;
				index = 0;
			} else {
				return;
			}

			if (id < this.idx + startItem) {

				for (int i = 0; i < id; i++) {
					ItemUP(this.menuItem.length - showMax);
				}
			} else {

				for (int i = 0; i < id; i++) {
					ItemNext(this.menuItem.length - showMax);

				}
			}
		}

	}

	/**
	 * Runs every menu's script and animation before drawing, then draws from bottom to top so the
	 * last added menu is on top.
	 */
	public static void DrawMenuList(GraphicsJava g) {

		MenuAI();

		if (menuCmdList.size() > 0) {
			if (showRect == 0) {
				g.FillRect(0.0f, 0.0f, Win.GameWidth, Win.GameHeight, 1,
						0.1f, 0.1f, 0.1f, 0.6f);

			}

			for (int i = 0; i < menuCmdList.size(); i++) {
				Menu m = menuCmdList.get(i);
				m.Draw(g);
			}

		}
	}

	/**
	 * The last added menu, or null.
	 */
	public static Menu GetMenu() {
		Menu m = null;
		if (menuCmdList.size() > 0) {
			m = menuCmdList.get(menuCmdList.size() - 1);
		}

		return m;
	}

	/**
	 * Null when mID is outside the list.
	 */
	public static Menu GetMenu(int mID) {
		Menu m = null;
		if (menuCmdList.size() > 0) {
			if (MyUtil.IsVectorOut(mID, menuCmdList)) {
				m = null;
			} else {

				m = menuCmdList.get(mID);
			}
		}

		return m;
	}

	/**
	 * Targets the menu last clicked, given by currentCTMenuID.
	 */
	public static void SetMenuTopTxt(int itemID, String txt, int ix, int iy,
			boolean show, int selectID, int type, String armList) {
		if (menuCmdList.size() > 0 && currentCTMenuID < menuCmdList.size()) {
			Menu m = menuCmdList.get(currentCTMenuID);

			SetMenuTopTxt(m, itemID, txt, ix, iy, show, selectID, type,
					armList);
		}
	}

	/**
	 * Sets or hides the popup text of item itemID. Text starting with '&' is a command whose
	 * second character picks the source; some commands act and return without text. Other text
	 * becomes a ColorFont 50 px wider than the item, placed at ix,iy, near the pointer for 0,0, or
	 * scrolled inside the item for -1,-1.
	 */
	public static void SetMenuTopTxt(Menu m, int itemID, String txt, int ix,
			int iy, boolean show, int selectID, int type, String armList) {

		if (m.play == null || m.play.scriptList == null) {
			return;
		}

		Frame frame = m.play.currentKeyFrameToFrame;
		if (frame == null || frame.menuList == null) {
			return;
		}

		if (itemID >= frame.menuList.size()) {
			return;
		}

		MenuItem mu = frame.menuList.get(itemID);
		mu.showTopTxt = show;
		if (show) {
			// "&X" texts are commands that build the text from game data
			if (txt.length() > 0 && txt.charAt(0) == '&') {
				// A lone '&' has no second character, so such text must be at least two long.
				int cmd = txt.charAt(1);

				switch (cmd) {

				case 'A':
				case 'G':
				case 'K':
				case 'R':
				case 'Y': {
					ArrayList<Arm> tv = null;
					switch (cmd) {
					case 'A':
						tv = Arm.GetFilterGoodsList(menuIconListType, Win.vGoodsAllList);
						break;
					case 'G':
						tv = Win.role.godList;
						break;
					case 'K':
						tv = Win.role.bbSkillList;
						break;
					case 'R':
						tv = Win.role.armList;
						break;
					case 'Y':
						tv = Arm.GetFilterGoodsList(menuIconListTypeYB, Win.role.bbList, 1);
						break;
					}

					// Win.goods ends as the selected goods, or null when selectID is out of range,
					// which also hides the text.
					Win.goods = null;
					if (MyUtil.IsVectorOut(selectID, tv)) {
						mu.showTopTxt = false;
						return;
					}

					Arm goods = tv.get(selectID);
					Win.goods = goods;

					switch (cmd) {
					case 'A':
					case 'G':
					case 'R':
					case 'Y':
						txt = goods.GetUseString(1);
						break;
					case 'K':
						txt = goods.getYBSkillSetString();
						break;
					}

					// When item 4 of the frame has a child menu and select mode is on, a click
					// while item 4 is focused flips the goods' isDel mark, and the sale total is
					// recomputed over all goods.
					MenuItem muMenu = frame.menuList.get(4);
					if (muMenu.menu != null) {
						if (showSelectTag) {
							if (m.pointID == 4) {
								goods.isDel = !goods.isDel;
							}
							menuArmOutMoney = 0;
							for (int i = 0; i < Win.vGoodsAllList.size(); i++) {
								Arm ta = Win.vGoodsAllList.get(i);
								if (ta.isDel) {
									menuArmOutMoney += ta.GetBuyPrice() * ta.num.GetValue();
								}
							}
						}
					}
				}
					break;

				case 'Z': {
					// Takes text buffer entry 0 as parameter values and returns without building a
					// ColorFont.
					mu.paramValues = ScriptTxtBuffer.GetString(0);
				}
					return;

				case 'B':
				{
					if (MyUtil.IsVectorOut(selectID, Win.vGoodsBuy)) {
						mu.showTopTxt = false;
						return;
					}

					Arm buygoods = Win.vGoodsBuy.get(selectID);

					// Type 0 shows the name followed by levelUse when positive; other types show
					// GetUseString(0).
					if (type == 0) {
						txt = buygoods.name;

						if (buygoods.levelUse > 0) {
							txt = txt + buygoods.levelUse + "";
						}

					} else {
						txt = buygoods.GetUseString(0);

					}

				}
					break;
				case 'C': {
					txt = Achieve.GetAchieveName(selectID)
							+ Achieve.GetAchieveTxt(selectID);
				}
					break;
				case 'D': {// misd day

					if (!MyUtil.IsVectorOut(selectID,
							MissionDay.missionDayList)) {
						MissionDay misd = MissionDay.missionDayList
								.get(selectID);
						txt = misd.getString();
					} else {
						return;
					}
				}
					break;

				case 'J': {

					// Moves the item's child grid to selectID and starts its scroll.
					setMenuItemID(frame.menuList.get(itemID), selectID, true);

				}
					return;

				case 'L': {
					if (mu.menu != null) {
						if (ix == 0) {
							// With ix 0, flips select mode and removes every marked goods, adding
							// price times count to the total; remove(i--) keeps the loop on the
							// item that slid into the freed slot. Any other ix leaves select mode
							// and clears all marks.
							showSelectTag = !showSelectTag;
							int money = 0;
							int num = 0;
							for (int i = 0; i < Win.vGoodsAllList.size(); i++) {
								Arm ta = Win.vGoodsAllList.get(i);
								if (ta.isDel == true) {
									Win.vGoodsAllList.remove(i--);
									num++;
									money += ta.GetBuyPrice()
											* ta.num.GetValue();
								}

							}
							if (num > 0) {
								// Example: goods of 10×3 and 5×1 pass 35.
								Win.money.SetValue(money);

								SoftMessage.AddMessage("获得金钱" + money);
							}
						} else {
							showSelectTag = false;
							menuArmOutMoney = 0;
							for (int i = 0; i < Win.vGoodsAllList.size(); i++) {
								Arm ta = Win.vGoodsAllList.get(i);

								ta.isDel = false;
							}
						}
					}
				}
					return;

				case 'S': {
					if (MyUtil.IsVectorOut(selectID, Win.role.skillList)) {
						mu.showTopTxt = false;
						return;
					}
					Skill selectSk = Win.role.skillList
							.get(selectID);
					selectSkillIndex = selectID;
					txt = selectSk.GetString();

				}
					break;
				case 'M': {
					if (MyUtil.IsVectorOut(selectID, Mission.vMission)) {
						return;
					}

					int[] tmID = (int[]) Mission.vMission.get(selectID);
					Mission miss = new Mission(tmID[0]);
					// Type 1 shows the reward text in an Info popup instead.
					if (type == 1) {
						txt = Mission.GetMissionBoundTxt(miss.missionID);
						Info inf = new Info(miss.name, txt, 160);
						Info.AddInfo(inf);
						return;
					} else {
						txt = miss.GetDescription();
					}

				}
					break;

				case 'a': {
					// Switches the item's animation to action selectID from its first frame and
					// hands armList to the item and to every sub-item in that action's frames.
					mu.actID = (short) selectID;
					mu.ani.currentID = 0;
					mu.ani.startPoint = type;
					mu.buyList = armList;
					for (int i = 0; i < mu.ani.action[selectID].frameID.length; i++) {
						int fid = mu.ani.action[selectID].frameID[i];
						if (mu.ani.frame[fid].menuList != null) {
							for (int mm = 0; mm < mu.ani.frame[fid].menuList.size(); mm++) {
								MenuItem mmu = mu.ani.frame[fid].menuList.get(mm);
								mmu.buyList = armList;
							}
						}
					}
				}
					return;
				}
				int clipW = mu.rect.w + 50;
				mu.cf = new ColorFont(txt, clipW);
				mu.cf.fontSize = 14;

			} else {

				int clipW = mu.rect.w + 50;
				mu.cf = new ColorFont(txt, clipW);
				mu.cf.fontSize = 14;
			}
			// Placement example: screen 800 wide, menuDrawX 100, pointX 350: 100 + 350 - 20 = 430
			// is past 400, so the text moves left by the item width plus 50.
			if (ix != -1 && iy != -1) {
				if (ix == 0 && iy == 0) {
					ix = m.pointX;
					iy = m.pointY;
					if (m.menuDrawX + ix - 20 > Win.GameWidth / 2) {
						ix -= mu.rect.w + 50;
					}
				}
				mu.rect.x = (short) ix;
				mu.rect.y = (short) iy;

			} else {
				mu.cf.SetScroll(true, mu.rect.w, mu.rect.h);
			}
		}
	}

	/**
	 * Selects a cell on the item's child grid and arms the animated scroll. With isIDtoID, an item
	 * without a child grid or already on selectID is left alone; without it, mu.menu must exist.
	 * The distance is minus the gap between cell position and current offset: 100 px cells, cell 3
	 * and dmx -150 give -150.
	 */
	public static void setMenuItemID(MenuItem mu, int selectID,
			boolean isIDtoID) {
		{

			if (isIDtoID) {
				if (mu.menu == null || mu.menu.menuPointID == selectID) {
					return;
				}
			}
			mu.menu.menuPointID = selectID;
			mu.menu.selectMID = selectID;
			mu.menu.selectMObjID = selectID;

			int tdmx = Win.Abs(Win.Abs(mu.menu.dmx));

			int tdmy = Win.Abs(Win.Abs(mu.menu.dmy));
			int objx = selectID * mu.menu.menuIconCW;
			int objy = selectID * mu.menu.menuIconCH;
			mu.menu.selectMObjIDSizeW = -Win.Abs(objx - tdmx);
			mu.menu.selectMObjIDSizeH = -Win.Abs(objy - tdmy);

		}

	}

	/**
	 * Stack of open menus: the last is on top, takes keys and always gets touches.
	 */
	public static ArrayList<Menu> menuCmdList = new ArrayList<>();

	/**
	 * Runs each menu's script through the game's NPC script runner, then its opening animation;
	 * role data refreshes only while a menu is open.
	 */
	public static void MenuAI() {

		for (int i = 0; i < menuCmdList.size(); i++) {
			Menu m = menuCmdList.get(i);
			if (m.play != null && m.play.scriptList != null) {
				XMidlet.GameWin.NpcScriptRun(m.play);
			}
			m.run();
		}
		if (!menuCmdList.isEmpty()) {
			RoleData.updateRoleDataAll();
		}
	}

	/**
	 * Clears long-press state on every menu and the shared isTouch flag.
	 */
	public static void resetTouchLA() {
		for (int i = 0; i < menuCmdList.size(); i++) {
			Menu m = menuCmdList.get(i);
			isTouch = false;
			m.touchDownOff = false;
			m.touchDownTimeAdd = 0;
			m.touchDownTime = 0;
		}
	}

	/**
	 * Empties the stack but leaves tmpMu, unlike DelMenu.
	 */
	public static void reset() {
		menuCmdList.clear();

	}

	/**
	 * Clears held long-press state first so the new menu does not start with a repeat; id is its
	 * stack index.
	 */
	public static void AddMenu(Menu m) {
		resetTouchLA();
		menuCmdList.add(m);
		m.id = menuCmdList.size() - 1;

	}

	/**
	 * Tab-style switching within a group: the menu whose groupIndex is idx gets show and the
	 * others the opposite. Menus outside the group are untouched.
	 */
	public static void SetMenusGroup(String menuTagGroup, int idx, boolean show) {
		for (int i = 0; i < menuCmdList.size(); i++) {
			Menu m = menuCmdList.get(i);
			if (menuTagGroup.equals(m.menuGroup)) {
				if (m.groupIndex == idx) {
					m.show = show;
				} else {
					m.show = !show;
				}

			}

		}
	}

	/**
	 * For each menu with the tag, an aniID, RunScriptID or index of 0 leaves that part unchanged.
	 */
	public static void SetMenus(String menuTag, boolean show, int aniID,
			int index, int RunScriptID) {
		for (int i = 0; i < menuCmdList.size(); i++) {
			Menu m = menuCmdList.get(i);
			if (m.defMenuTag.equals(menuTag)) {
				m.show = show;
				if (aniID != 0 && m.play != null) {
					m.play.SetAction(aniID);
				}
				if (RunScriptID != 0) {
					m.play.StartScript(RunScriptID);
				}
				if (index != 0) {
					m.PointLocalUpdata(index);
				}

			}

		}
	}

	public static void DelMenu() {
		menuCmdList.clear();

		tmpMu = null;

	}

	public static void DelMenuID(int mID) {
		DelMenuID(mID, 0, null);
	}

	public static MenuItem tmpMu;

	/**
	 * mID -1 clears the stack and -2 pops the top. Any other mID then removes the first menu whose
	 * defMenuTag equals tag, or menuTouchtag when tag is null, and deletes soft message 4; after
	 * -1 the search finds nothing. type is not read.
	 */
	public static void DelMenuID(int mID, int type, String tag) {
		if (mID == -1) {
			menuCmdList.clear();
			tmpMu = null;

		}

		if (mID == -2) {

			if (menuCmdList.size() > 0) {
				menuCmdList.remove(menuCmdList.size() - 1);
			}
			tmpMu = null;
		} else {

			int i = 0;
			boolean isok = false;
			for (Menu m : menuCmdList) {
				if (tag != null) {
					if (tag.equals(m.defMenuTag)) {
						isok = true;
						break;
					}
				} else {
					if (menuTouchtag != null
							&& menuTouchtag.equals(m.defMenuTag)) {
						isok = true;
						break;
					}
				}
				i++;
			}

			if (isok) {
				menuCmdList.remove(i);
				SoftMessage.delMsg(4);
			}

		}
	}

	/**
	 * Moves the focus up one row; at the window top it scrolls startItem back, down to 0. showMax
	 * 3, idx 0 and startItem 2 give startItem 1 and index 1. max is not read.
	 */
	public final void ItemUP(int max) {
		idx--;
		if (idx < 0) {
			idx = 0;
			startItem--;
			if (startItem < 0)
				startItem = 0;
		}
		index = idx + startItem;
	}

	/**
	 * Moves the focus down; at the window bottom it scrolls startItem up to max. With 10 items and
	 * showMax 3, callers pass max 7, so the last window starts at item 7.
	 */
	public final void ItemNext(int max) {
		idx++;
		if (idx > showMax - 1) {
			idx = showMax - 1;
			startItem++;
			if (startItem > max)
				startItem = max;
		}
		index = idx + startItem;
	}

	public final void SetPoint() {
		pointTime = 50;

		pointJX = pointOX;
		pointJY = pointOY;
	}

	/**
	 * Content width beyond the visible rect and margins: 5 columns of 100 px in a 300 px rect with
	 * 10 px margins give 180.
	 */
	public int getIconMenuWidth() {
		return menuIconCol * menuIconCW - (menuIconRect.w + showBakOffx * 2);
	}

	public int getIconMenuHeight() {
		return menuIconRow * menuIconCH - (menuIconRect.h + showBakOffy * 2);
	}

	/**
	 * Moves the grid focus: 0 up a row, 1 down, 2 left, 3 right. index stays within the grid; idx
	 * and startItem scroll by rows, always on up and down and on left and right only when crossing
	 * a row edge. With 4 columns, right from index 7 crosses the edge and lands on 8.
	 */
	public final void IndexMove(int way) {
		SetPoint();
		switch (way) {
		case 0:
			idx--;
			if (idx < 0) {
				idx = 0;
				if (startItem > 0)
					startItem--;
			}
			if (index - menuIconCol >= 0) {
				index -= menuIconCol;
			}

			break;
		case 1:
			idx++;
			if (idx > showMax - 1) {
				idx = showMax - 1;
				if (startItem < menuIconRow - showMax) {
					startItem++;
				}
			}
			if (index + menuIconCol < (menuIconCol * menuIconRow)) {
				index += menuIconCol;
			}
			break;
		case 2:
			if (index % menuIconCol == 0) {
				idx--;
				if (idx < 0) {
					idx = 0;
					if (startItem > 0)
						startItem--;
				}
			}

			if (index > 0) {
				index--;
			}

			break;
		case 3:

			if ((index + 1) % menuIconCol == 0) {
				idx++;
				if (idx > showMax - 1) {
					idx = showMax - 1;
					if (startItem < menuIconRow - showMax) {
						startItem++;
					}
				}
			}

			if (index < ((menuIconCol * menuIconRow) - 1)) {
				index++;
			}
			break;
		}
	}

	/**
	 * Opening zoom: the scale starts at -50 and gains 10, 9, 8 and so on, passing 1 on the eighth
	 * frame, where it is capped at 1 and menuAniTime jumps to 100. From the next frame the scale
	 * fields are set to 0.
	 */
	public void run() {
		menuAniTime++;

		if (menuAniTime > 50) {
			play.frameSw = 0;
			play.frameSh = 0;
		}

		// opening animation: scale grows until it settles at 1
		if (menuAniTime < 50) {
			menuAniTimeMax += menuAniTimeSpd;
			menuAniTimeSpd--;
			if (menuAniTimeSpd < 1) {
				menuAniTimeSpd = 1;
			}
			if (menuAniTimeMax > 1) {
				menuAniTimeMax = 1;
				menuAniTime = 100;

			}

			play.frameSw = menuAniTimeMax;
			play.frameSh = menuAniTimeMax;
		}

	}

	/**
	 * Sends a key to script entries: 1 to 4 run their own entry, 5 and 6 both run 5, 7 runs 7 and
	 * returns false; other keys run nothing and return true.
	 */
	public final boolean RunScriptKey(int key) {
		boolean z = true;
		if (play == null)
			return true;
		SetPoint();
		switch (key) {
		case 1:
			play.StartScript(1);
			break;
		case 2:
			play.StartScript(2);
			break;
		case 3:
			play.StartScript(3);
			break;
		case 4:
			play.StartScript(4);
			break;
		case 5:
		case 6:
			play.StartScript(5);
			break;

		case 7:
			play.StartScript(7);
			z = false;
			break;
		}
		return z;
	}

	/**
	 * True only when cmdMenuIndexID names the top of the stack.
	 */
	public static boolean IsCMenu() {
		if (cmdMenuIndex != -1) {
			if (cmdMenuIndexID == menuCmdList.size() - 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Selected cell of the child grid in item miid, or -1.
	 */
	public final int getMenuIndex(int miid) {

		Frame frame = play.currentKeyFrameToFrame;

		if (frame != null && frame.menuList != null) {

			if (miid < frame.menuList.size()) {
				MenuItem mu = frame.menuList
						.get(miid);

				if (mu.menu != null) {
					return mu.menu.selectMID;
				}

			}
		}
		return -1;

	}

	/**
	 * Sets both this menu's pointID and the child grid's selection to miidIndex.
	 */
	public final void setMenuIndex(int miid, int miidIndex) {
		Frame frame = play.currentKeyFrameToFrame;

		if (frame != null && frame.menuList != null) {
			if (miid < frame.menuList.size()) {
				MenuItem mu = frame.menuList
						.get(miid);
				if (mu.menu != null) {
					pointID = miidIndex;
					mu.menu.menuPointID = miidIndex;

					menuPointIDEx = miidIndex;
					mu.menu.menuPointID = miidIndex;
					mu.menu.selectMID = miidIndex;
				}

			}

		}
	}

	/**
	 * Handles one pointer event. Returns the index of the item released over on P_UP, 0 when a
	 * release ends a scroll instead of a click, and -1 otherwise, including every press.
	 * PointMenuList passes the stack index as midx; long-press repeats pass -1.
	 */
	public final int PointerPressed(int x, int y, int type, int midx) {

		// timeX/timeY let Draw_1 tell whether the pointer stays still.
		pX = x;
		timeX = x;
		pY = y;
		timeY = y;
		pType = type;
		switch (type) {
		case P_DOWN:

			pSX = x;
			pSY = y;

			// A press restarts drag measurement.
			desnum = 0;
			olddx = x;
			olddy = y;
			advsizeX = 0;
			advsizeY = 0;

			isDrag = false;

			isTouch = true;
			dragSpeed = 0;
			pauseDragNum = 0;
			if (touchDownOffMax) {
				touchDownOff = true;

			}
			break;

		case P_UP:

			// Only real events, with midx not -1, end the long press, so a move cancels it but the
			// repeats themselves do not.
			if (midx != -1) {
				isTouch = false;
				touchDownOff = false;
				touchDownTimeAdd = 0;
				touchDownTime = 0;
			}
			break;
		case P_DES:

			if (midx != -1) {
				isTouch = false; 
				touchDownOff = false;
				touchDownTimeAdd = 0;
				touchDownTime = 0;
			}

			break;
		}

		int ptFrameID = play.frameID;

		Frame frame = this.play.currentKeyFrameToFrame;
		if (frame == null || frame.menuList == null) {
			return -1;
		}

		int i = -1;
		// The first matching item takes the event; point-only, layer -1 and non-touch items are
		// skipped, and items with a gta handler receive the raw event but never match.
		touchLoop: for (int m = 0; m < frame.menuList.size(); m++) {

			MenuItem mu = frame.menuList
					.get(m);
			if (mu.IsPoint()) {
				continue;
			}

			if (mu.lay == -1) {
				continue;
			}

			if (mu.IsTouch() == false) {
				continue;
			}
			if (mu.gta != null) {
				mu.gta.touch(x, y, type, midx);
				continue;
			}

			// A 10 by 10 square around the pointer is tested against the item's rect. An item
			// already pressed matches even off its rect, so the release still reaches it.
			int size = 10;
			int cmx = mu.rect.x + menuDrawX;
			int cmy = mu.rect.y + menuDrawY;
			int cmw = mu.rect.w;
			int cmh = mu.rect.h;

			boolean isRect = MyUtil.Collision(cmx, cmy, cmw, cmh, x - 5, y - 5,
					size, size);

			if (isRect == true) {
			} else if (mu.button == MenuItem.B_DOWN) {

			} else {
				continue;
			}

			menuTouchtag = defMenuTag;
			menuPointType = mu.type;

			switch (type) {

			case P_DOWN:

				// Frame plus item index, compared again on release.
				pointButtonID = ptFrameID + m;

				mu.button = MenuItem.B_DOWN;

				Sound.PlaySound("按下");

				menuPointIDZZ = -1;

				// Finds which sub-item of which child cell is under the press: the template frame
				// comes from the selected cell's action, and the cell from the pointer offset
				// divided by cell size. With the sub-item at 40 after offsets and x 275 in 100 px
				// cells, idxX is 2.
				if (mu.menu != null && mu.menu.play != null
						&& mu.menu.play.action != null && mu.menu.bakID != null) {
					if (mu.menu.bakID[mu.menu.menuPointID % mu.menu.bakID.length] < mu.menu.play.action.length) {

						int afid = mu.menu.play.action[mu.menu.bakID[mu.menu.menuPointID
								% mu.menu.bakID.length]].frameID[0];

						if (mu.menu.play.frame[afid].menuList != null) {
							for (int mm = 0; mm < mu.menu.play.frame[afid].menuList
									.size(); mm++) {

								MenuItem mu_min = mu.menu.play.frame[afid].menuList
										.get(mm);
								int cmx2 = mu_min.rect.x + mu.menu.menuDrawX
										+ mu.menu.dmx;
								int cmy2 = mu_min.rect.y + mu.menu.menuDrawY
										+ mu.menu.dmy;
								int cmw2 = mu_min.rect.w;
								int cmh2 = mu_min.rect.h;

								int th = mu.menu.menuIconCH;
								int tw = mu.menu.menuIconCW;

								int idxY = 0;
								int idxX = 0;
								if (th > 0) {
									idxY = (y - cmy2) / th;
								}
								if (tw > 0) {
									idxX = (x - cmx2) / tw;
								}

								int gapY = (mu.menu.menuIconRow
										* mu.menu.menuIconCH - (mu.menu.menuIconRect.h + mu.menu.showBakOffy * 2));
								int gapX = (mu.menu.menuIconCol
										* mu.menu.menuIconCW - (mu.menu.menuIconRect.w + mu.menu.showBakOffx * 2));

								// The template rect is moved into that cell before testing; the
								// cell index, row times columns plus column, goes to
								// menuPointIDPD.
								if (MyUtil.Collision(idxX * tw + cmx2, idxY
										* th + cmy2, cmw2, cmh2, x - 5, y - 5,
										size, size)) {

									mu_min.button = MenuItem.B_DOWN;
									mu_min.buttonOder = mm;
									mu_min.buttonOderIdx = mu.menu.menuIconCol
											* idxY + idxX;
									mu.menu.menuPointIDPD = mu.menu.menuIconCol
											* idxY + idxX;

									menuPointIDZZ = mm;

								}
							}
						}

					}

				}

				if (mu.inf != null) {

					// Keeps the pointer offset from the item's drag position for later moves.
					mu.inf.oldDrx = (x - mu.inf.drx);
					mu.inf.oldDry = (y - mu.inf.dry);

					mu.inf.touchState = 1;

				}

				mu.oldOffx = mu.offx;
				mu.oldOffy = mu.offy;

				// Offset at press; the release compares against it to tell a drag from a click.
				if (mu.menu != null) {
					mu.menu.dmx2 = mu.menu.dmx;
					mu.menu.dmy2 = mu.menu.dmy;
				}
				break touchLoop;

			case P_UP:

				i = m;

				// Drag release on a grid. A finger that rested for more than 4 frames drops the
				// inertia. With dmTypeMove 1 a drag over 50 px on either axis moves the selection
				// one cell, forward for up or left and back for down or right; a shorter one
				// re-aims at the current cell.
				if (isDrag == true && mu.type == 6) {

					int offx = Win.Abs(pSX - x);
					int offy = Win.Abs(pSY - y);

					if (pTime > 4) {
						mu.menu.tmpDragSpeedX = 0;
						mu.menu.tmpDragSpeedY = 0;
					}

					if (mu.menu.dmTypeMove == 1) {

						mu.menu.tmpDragSpeedX = 0;
						mu.menu.tmpDragSpeedY = 0;

						switch (mu.menu.dragWay) {
						case Menu.DRAG_UP:

						case Menu.DRAG_LEFT:
							if (offx > 50 || offy > 50) {
								if (mu.menu.menuPointID < mu.menu.menuIconRow
										* mu.menu.menuIconCol - 1) {
									setMenuItemID(mu, mu.menu.menuPointID + 1,
											true);
								} else {
									mu.menu.menuPointID = mu.menu.menuIconRow
											* mu.menu.menuIconCol - 1;
								}
							} else {
								setMenuItemID(mu, mu.menu.menuPointID, false);
							}
							break;
						case Menu.DRAG_DOWN:

						case Menu.DRAG_RIGHT:

							if (offx > 50 || offy > 50) {
								if (mu.menu.menuPointID > 0) {
									setMenuItemID(mu, mu.menu.menuPointID - 1,
											true);

								} else {
									mu.menu.menuPointID = 0;
								}
							} else {
								setMenuItemID(mu, mu.menu.menuPointID, false);
							}

							break;

						}
					}

					break;

				}
				// A click needs the same press, a still-pressed item and the pointer still inside
				// the rect.
				if (ptFrameID + m == pointButtonID && mu.button == MenuItem.B_DOWN && isRect) {
					play.menu.pointID = m;

					// a scrolled list is a drag, not a click
					if (mu.menu != null) {
						if (mu.menu.dmx != mu.menu.dmx2
								|| mu.menu.dmy != mu.menu.dmy2) {
							ReleasedAllMenuButton(frame);
							return 0;
						}
					}

					// Flips the item's select flag on each click.
					mu.isSRectSelect = mu.isSRectSelect == true ? false : true;

					ButtonFag = defMenuTag + play.menu.pointID;

					SoftMessage.touchID(ButtonFag);

					play.StartScript(touchFrameScriptID, true);

					Sound.PlaySound("按钮");

					// Later SetMenuTopTxt calls target this menu; MenuAI runs right away so the
					// script takes effect before the next draw.
					currentCTMenuID = midx;
					Menu.MenuAI();
				}
				break touchLoop;

			default:
				break touchLoop;
			}

		}

		// Moves act on whichever items are pressed.
		for (int m = 0; m < frame.menuList.size(); m++) {

			MenuItem mu = frame.menuList
					.get(m);
			if (mu.button != MenuItem.B_DOWN) {
				continue;
			}
			switch (type) {
			case P_DES:

				if (mu.inf != null) {
					mu.inf.dry = -(mu.inf.oldDry - y);

					mu.inf.touchState = 2;
				}

				if (mu.menu == null || mu.menu.dmOff == 1) {
					break;
				}

				if (mu.type == 6) {

					switch (mu.menu.dmType) {
					case DMTYPE_UD:
						// The grid follows the finger from the press: press at y 300, now 260,
						// with dmy2 -100 gives dmy -140.
						mu.menu.dmy = (y - pSY) + mu.menu.dmy2;
						break;

					case DMTYPE_LR:
						mu.menu.dmx = (x - pSX) + mu.menu.dmx2;
						break;
					}

					isDrag = true;

					desnum++;

					switch (mu.menu.dmType) {
					case DMTYPE_UD:

						advsizeY += Win.Abs(olddy - y);
						// The direction is judged against the press point, not the last move.
						mu.menu.dragWay = DRAG_UP;
						if (pSY < y) {
							mu.menu.dragWay = Menu.DRAG_DOWN;
						}

						break;

					case DMTYPE_LR:

						advsizeX += Win.Abs(olddx - x);
						mu.menu.dragWay = Menu.DRAG_LEFT;
						if (pSX < x) {
							mu.menu.dragWay = Menu.DRAG_RIGHT;
						}

						break;
					}

					// average distance per drag step becomes the scroll speed
					int spdX = (advsizeX / desnum);
					// Example: 4 moves totalling 60 px give a speed of 15.
					int spdY = (advsizeY / desnum);

					mu.menu.tmpDragSpeedX = spdX;
					mu.menu.tmpDragSpeedY = spdY;

					olddx = x;
					olddy = y;
				}

				// Type 10 items step their list when the pointer moves more than half a row from
				// the last step point; moving up raises index. With 40 px rows the step comes
				// after 20 px.
				if (mu.type == 10) {
					if (mu.menu != null) {
						int dsize = mu.menu.menuSpaceH / 2;

						if (y < mu.menu.dry - dsize) {
							mu.menu.dry = y;
							mu.menu.index++;
							mu.menu.SetIndex(mu.menu.index);
						}
						if (y > mu.menu.dry + dsize) {
							mu.menu.dry = y;
							mu.menu.index--;
							mu.menu.SetIndex(mu.menu.index);
						}

					}
				}

				break;

			default:
				break;
			}

		}

		if (type == P_UP) {

			// Every release clears all pressed states, including child grid sub-items.
			ReleasedAllMenuButton(frame);

		}

		return i;
	}

	/**
	 * Like the sub-item search on press, but finds only the row: the pointer square of the given
	 * size is tested against each template rect moved down by whole rows, and the row goes to
	 * menuPointIDPD.
	 */
	public void setZZItem(MenuItem mu, int x, int y, int size) {

		menuPointIDZZ = -1;

		if (mu.menu != null && mu.menu.play != null
				&& mu.menu.play.action != null && mu.menu.bakID != null) {
			if (mu.menu.bakID[mu.menu.menuPointID % mu.menu.bakID.length] < mu.menu.play.action.length) {

				int afid = mu.menu.play.action[mu.menu.bakID[mu.menu.menuPointID
						% mu.menu.bakID.length]].frameID[0];

				if (mu.menu.play.frame[afid].menuList != null) {
					for (int m = 0; m < mu.menu.play.frame[afid].menuList
							.size(); m++) {

						MenuItem mu_min = mu.menu.play.frame[afid].menuList
								.get(m);
						int cmx2 = mu_min.rect.x + mu.menu.menuDrawX
								+ mu.menu.dmx;
						int cmy2 = mu_min.rect.y + mu.menu.menuDrawY
								+ mu.menu.dmy;
						int cmw2 = mu_min.rect.w;
						int cmh2 = mu_min.rect.h;

						int th = mu.menu.menuIconCH;

						int idx = 0;
						if (th > 0) {
							idx = (y - cmy2) / th;
						}

						int extraH = mu.menu.getIconMenuHeight();
						int extraW = mu.menu.getIconMenuWidth();

						if (MyUtil.Collision(cmx2, idx * th + cmy2, cmw2, cmh2,
								x - size / 2, y - size / 2, size, size)) {

							mu_min.buttonOder = m;
							mu_min.buttonOderIdx = idx;
							mu.menu.menuPointIDPD = idx;
							menuPointIDZZ = m;

						}

					}

				}

			}

		}
	}

	/**
	 * Resets every item and the sub-items of the first frame of each bakID action, setting
	 * buttonOder to -1 so no cell stays enlarged.
	 */
	public void ReleasedAllMenuButton(Frame frame) {
		for (int i = 0; i < frame.menuList.size(); i++) {
			MenuItem mu = frame.menuList.get(i);
			mu.button = MenuItem.B_NOR;
			if (mu.inf != null) {
				mu.inf.touchState = 0;
			}

			if (mu.menu != null) {

				if (mu.menu.play != null && mu.menu.play.action != null
						&& mu.menu.bakID != null) {
					if (mu.menu.bakID[menuPointID % mu.menu.bakID.length] < mu.menu.play.action.length) {

						for (int j = 0; j < mu.menu.bakID.length; j++) {

							int afid = mu.menu.play.action[mu.menu.bakID[j]].frameID[0];

							if (mu.menu.play.frame[afid].menuList != null) {
								for (int m = 0; m < mu.menu.play.frame[afid].menuList
										.size(); m++) {

									MenuItem mu_min = mu.menu.play.frame[afid].menuList
											.get(m);

									mu_min.button = MenuItem.B_NOR;
									mu_min.buttonOder = -1;

								}
							}

						}

					}

				}
			}

		}
	}

	/**
	 * Offers a touch to menus from the bottom of the stack up. The top menu always gets it, lower
	 * menus only with TOUCHTYPE_FINAL and hidden ones never; the first result other than -1 ends
	 * the search.
	 */
	public static int PointMenuList(int x, int y, int type) {
		int pid = -1;
		for (int i = 0; i < menuCmdList.size(); i++) {
			Menu m = menuCmdList.get(i);
			boolean istouch = false;

			if (i == menuCmdList.size() - 1) {
				istouch = true;
			} else {
				if (m.touchType == Menu.TOUCHTYPE_FINAL) {
					istouch = true;
				}
			}

			if (m.show == false) {
				istouch = false;
			}

			if (istouch == true) {
				pid = m.PointerPressed(x, y, type, i);
				if (pid != -1) {
					return pid;
				}
			}

		}

		return pid;
	}

	/**
	 * Handles a key by type; a locked keyboard swallows it. TYPE_0 menus with a script pass keys
	 * to it, others move the list with keys 1 and 3 up and 2 and 4 down. TYPE_1 menus pass keys to
	 * a child menu when IsCMenu holds and its item has one, else to the script. false is returned
	 * for key 7 and for keys handed to a child.
	 */
	public final boolean KeyPressed(int key) {
		boolean z = true;
		if (Win.keyLock)
			return true;

		SetPoint();
		switch (this.type) {
		case Menu.TYPE_0:

			if (IsCMenu() == true) {
				if (play != null && play.scriptList != null) {
					z = RunScriptKey(key);
					break;
				}
			} else {
				if (play != null && play.scriptList != null) {
					z = RunScriptKey(key);
					break;
				}
			}

			switch (key) {
			case 1:
			case 3:
				ItemUP(this.menuItem.length - showMax);
				break;
			case 2:
			case 4:
				ItemNext(this.menuItem.length - showMax);
				break;
			case 7:
				z = false;
				break;
			}

			break;

		case Menu.TYPE_1:

			if (IsCMenu() == true) {
				if (play != null && play.scriptList != null) {
					MenuItem mu = play.frame[play.frameID].menuList
							.get(cmdMenuIndex);
					if (mu.menu != null) {
						mu.menu.KeyPressed(key);
						z = false;
					} else {
						z = RunScriptKey(key);
					}
				}
			} else {

				if (play != null && play.scriptList != null) {
					z = RunScriptKey(key);
				}
			}

			break;
		}
		return z;
	}

	/**
	 * Only the top menu receives keys.
	 */
	public static void KeyPressedCmd(int keyCode) {
		if (menuCmdList.size() > 0) {
			Menu m = menuCmdList.get(menuCmdList.size() - 1);
			m.KeyPressed(keyCode);

		}
	}

}
