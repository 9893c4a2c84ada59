/*
 * Builds UI widgets as Plays objects and keeps them in two static lists: entries added with
 * showType UI_TYPE_M go to MainUIList for DrawMainUI, and all others go to UIList. UIList entries
 * are found by npcID (the menuID) or by the group name in skills, shown or hidden through
 * SetGameUI and SetMenuShow, and drawn each frame by Draw according to npcType. They also receive
 * touches from PointMenuUI, where a press and a release are paired through pointButtonID and a
 * matching release runs script entry 100.
 */
package lx.game;

import java.util.ArrayList;

import lx.game.core.GraphicsJava;

public class GameUI
{
	/**
	 * showType codes compared with npcType. Draw has cases for 0, 1, 2, 3, 4 and 6, so a UIList
	 * entry of any other type is not drawn, yet PointMenuUI still hit-tests it while shown.
	 */
	public static final byte UI_TYPE_1 = 1;
	public static final byte UI_TYPE_2 = 2;
	public static final byte UI_TYPE_3 = 3;
	public static final byte UI_TYPE_4 = 4;
	public static final byte UI_TYPE_5 = 5;
	public static final byte UI_TYPE_6 = 6;
	public static final int UI_TYPE_A = -1;//ANIMATION
	public static final int UI_TYPE_M = -2;//ANIMATION
	public static final byte UI_TYPE_0 = 0;
	/**
	 * Raw lists holding only Plays; readers cast each element.
	 */
	public static ArrayList UIList = new ArrayList();
	public static ArrayList MainUIList = new ArrayList();

	/**
	 * exID is stored in baseAttackPow, which types 2 and 6 use as their action ID in Draw. A
	 * script is loaded only when script is non-empty.
	 */
	public static void AddGameUI(String aniName, int actID,	int x, int y, int showType, int menuID,
			String script, int exID, int exID2, int exID3, String name, String skills)
	{
		Plays tPlay = new Plays();
		tPlay.menu = new Menu();
		// npcID is the key SetGameUI and GetUIMenu search for, and skills is the group name
		// SetMenuShow matches.
		tPlay.npcID = menuID;
		tPlay.npcType = showType;
		tPlay.npcName = name;
		tPlay.skills=skills;
		tPlay.InitAni(aniName, 1);
		tPlay.objx = x;
		tPlay.objy = y;
		tPlay.baseAttackPow =exID;
		tPlay.baseDodged = exID2;
		tPlay.actID =(short) actID;
		tPlay.SetAction(actID);
		if(script!=null&&script.length()>0)
		tPlay.initScript(Win.Script_PATH+script);
		if(showType==UI_TYPE_M)
		MainUIList.add(tPlay);
		else
		UIList.add(tPlay);
	}
	
	/**
	 * A numeric idOrGroup targets each UIList entry with that npcID: cmd 0 shows, 1 hides and any
	 * other cmd does nothing. A non-numeric one is a group name and uses show instead.
	 */
	public static void SetGameUI(String idOrGroup, boolean show,int y, int cmd,int actID)//show
	{
		boolean isnum = Win.isInter((idOrGroup));
		if (!isnum) {
			SetMenuShow(idOrGroup, show);
		}else {
			int mid = Win.ToInt(idOrGroup);
			for (int i = 0; i < UIList.size(); i++) {
				Plays game = (Plays) UIList.get(i);
				if (game.npcID == mid) {
					switch (cmd) {
					case s_show:
						game.show = true;
						break;
					case s_noshow:
						game.show = false;
						break;
					}
				}
			}
		}

	}
	
	/**
	 * 显示GROUP
	 * @param group
	 * @param isShow
	 */
	public static void SetMenuShow(String group, boolean isShow) 
	{
		for (int i = 0; i < UIList.size(); i++) 
		{
			Plays m = (Plays) UIList.get(i);
			// group must not be null; entries whose skills is null never match.
			if (group.equals(m.skills)) {
				m.show = isShow;
			}
		}
	}
	
	public static void SetMenuNoShow( )
	{
		// Hides UIList entries only; MainUIList is untouched.
		for(int i=0;i<UIList.size();i++)
		{
			Plays temp = (Plays)UIList.get(i);
			temp.show = false;
		}
	}

	public static void DrawMainUI(GraphicsJava g) {
		for(int i=0;i<MainUIList.size();i++)
		{
			Plays temp = (Plays)MainUIList.get(i);
			switch(temp.npcType)
			{
			case UI_TYPE_M:
				// Main UI animations advance only while drawn, so they pause whenever Win.state is
				// not 1 or aniKey is off.
				if(Win.state==1&&Win.aniKey)
				{
					temp.DrawAnimation(g, temp.objx, temp.objy, temp.actID, 0);
					temp.DrawData(g, temp.objx, temp.objy, temp);
					temp.Updata();
				}
				break;
			case UI_TYPE_A:
					temp.DrawAnimation(g, temp.objx, temp.objy, temp.actID, 0);
					temp.DrawData(g, temp.objx, temp.objy, temp);
					temp.Updata();
				break;
			}
		}
	}

	public static void RemoveMainUI()
	{
		MainUIList.clear();
	}
	
	private final static int s_show = 0;
	private final static int s_noshow = 1;
	/**
	 * frameID plus item index of the last pressed item; a release triggers only on the same value.
	 */
	public static int pointButtonID;
	public static void Draw(GraphicsJava g)
	{
		for(int i=0;i<UIList.size();i++)
		{
			Plays temp = (Plays)UIList.get(i);
			// Hidden entries are neither drawn here nor touched in PointMenuUI.
			if(!temp.show) continue;
			switch (temp.npcType) 
			{
			case UI_TYPE_0:
				temp.SetAction(temp.actID);
				temp.Draw(g, temp.objx, temp.objy);
				temp.DrawData(g, temp.objx, temp.objy, temp);
				break;
			case UI_TYPE_1:
				temp.Draw(g, temp.objx, temp.objy);
				temp.DrawData(g, temp.objx, temp.objy, temp);
				break;
			case UI_TYPE_2:
				if(Win.hpNpc!=null&&Win.hpNpc.hp>0)
				{
					float hpx = temp.objx;
					float hpy = temp.objy;
					// The action comes from baseAttackPow, the exID given to AddGameUI, and the
					// widget shows only while the target's hp is above 0.
					temp.SetAction(temp.baseAttackPow);
					temp.Draw(g, hpx,hpy);
					temp.DrawData(g, hpx,hpy, temp);
				}
				break;
			case UI_TYPE_3:
				temp.Draw(g, temp.objx, temp.objy);
				temp.DrawData(g, temp.objx, temp.objy, temp);
				temp.Updata();
				// Type 3 widgets run their NPC script on every drawn frame.
				XMidlet.GameWin.NpcScriptRun(temp);
				break;
			case UI_TYPE_4:
				if(Win.role.batterTime>0)
				{
					// batterTime falls by one per drawn frame. When it reaches 0, the widget's
					// currentID and the role's batterNum reset, and the widget stays hidden until
					// batterTime is set again.
					Win.role.batterTime--;
					temp.SetAction(temp.actID);
					temp.Draw(g, temp.objx, temp.objy);
					temp.DrawData(g, temp.objx, temp.objy, temp);
					temp.Update();
					temp.playStartPoint=-1;
					if(Win.role.batterTime<=0)
					{
						temp.currentID=0;
						Win.role.batterNum=0;
					}
					
				}
				break;
			case UI_TYPE_6:
				if(Win.hpBoss!=null&&Win.hpBoss.hp>0)
				{
					float hpx = temp.objx;
					float hpy = temp.objy;
					temp.SetAction(temp.baseAttackPow);
					temp.Draw(g, hpx,hpy);
					temp.DrawData(g, hpx,hpy, temp);
				}
				break;
			}
		}
	}
	/**
	 * Runs scripts for every UIList entry, shown or not.
	 */
	public static void RunScript()
	{
		for(int i=0;i<UIList.size();i++)
		{
			Plays temp = (Plays)UIList.get(i);
			XMidlet.GameWin.NpcScriptRun(temp);
		}
	}
	/**
	 * type is Menu.P_DOWN, P_UP or P_DES. Items on each shown widget's current key frame are
	 * tested with a 10 by 10 box centred on the touch, against item rectangles offset by the
	 * widget position, and every overlapping item receives the event.
	 */
	public static void PointMenuUI(int x, int y, int type)
	{
		for(int p=0;p<UIList.size();p++)
		{
			Plays temp = (Plays)UIList.get(p);
			if(!temp.show) continue;
			
			int ptFrameID = temp.frameID;
			
			float offX = temp.objx;
			float offY = temp.objy;
			Frame currentKeyFrameToFrame = temp.currentKeyFrameToFrame;
			if(currentKeyFrameToFrame!=null){
				ArrayList<MenuItem> menuList = currentKeyFrameToFrame.menuList;
				if(menuList!=null)
				{
					for(int i=0;i<menuList.size();i++)
					{
						MenuItem aniMenu = menuList.get(i);
						int size = 10;
						if(MyUtil.Collision(aniMenu.rect.x+offX, aniMenu.rect.y+offY, aniMenu.rect.w, aniMenu.rect.h, x-5, y-5, size, size))
						{
							switch(type)
							{
							case Menu.P_DOWN://按下
								pointButtonID=ptFrameID+i;
								aniMenu.button=MenuItem.B_DOWN;
								if(aniMenu.inf!=null)
								{
									aniMenu.inf.drx=x;
									aniMenu.inf.dry=y;
								}
								aniMenu.oldOffx=aniMenu.offx;
								aniMenu.oldOffy=aniMenu.offy;
								break;
							case Menu.P_UP://松开
								if(ptFrameID+i==pointButtonID&&aniMenu.button==MenuItem.B_DOWN)
								{
									// pointID tells the script which item was released.
									temp.menu.pointID=i;
									temp.StartScript(100, true);
									Sound.PlaySound("按钮");
									SoftMessage.touchID("主要"+i);
								}
								break;
							case Menu.P_DES://拖动
								if(aniMenu.inf!=null)
								{
									// Dragging more than one font height up from the last anchor
									// raises index, and dragging down lowers it; the anchor
									// follows. E.g. fontH 20, dry 300, y 275: index goes up by 1
									// and dry becomes 275.
									int dsize = Win.fontH;
									if(y<aniMenu.inf.dry-dsize)
									{
										aniMenu.inf.dry=y;
										aniMenu.inf.index++;
									}
									if(y>aniMenu.inf.dry+dsize)
									{
										aniMenu.inf.dry=y;
										aniMenu.inf.index--;
									}
								}
								if(aniMenu.menu!=null)
								{
									if(aniMenu.type==6)
									{
										int dsize = Win.fontH;
										if(y<aniMenu.menu.dry-dsize)
										{
											aniMenu.menu.dry=y;
											aniMenu.menu.IndexMove(1);
										}
										if(y>aniMenu.menu.dry+dsize)
										{
											aniMenu.menu.dry=y;
											aniMenu.menu.IndexMove(0);
										}
									}
									if(aniMenu.type==10&&aniMenu.menu!=null)
									{
										// Type 10 menus step at half an item height instead.
										int dsize = aniMenu.menu.menuSpaceH/2;
										if(y<aniMenu.menu.dry-dsize)
										{
											aniMenu.menu.dry=y;
											aniMenu.menu.index++;
											aniMenu.menu.SetIndex( aniMenu.menu.index);
										}
										if(y>aniMenu.menu.dry+dsize)
										{
											aniMenu.menu.dry=y;
											aniMenu.menu.index--;
											aniMenu.menu.SetIndex( aniMenu.menu.index);
										}
									}
								}
								break;
							}
						}
					}
					// After any release every item of the frame returns to B_NOR, so a press
					// released elsewhere is dropped.
					if(type==Menu.P_UP)
					{
						for(int j=0;j<menuList.size();j++)
						{
							MenuItem aniMenu = menuList.get(j);
							aniMenu.button=MenuItem.B_NOR;
						}
					}
				}
			}			
		}
	}



	/**
	 * Returns the first UIList entry with that npcID, or null; MainUIList is not searched.
	 */
	public static Plays GetUIMenu(int aid)
	{
		for(int i=0;i<UIList.size();i++)
		{
			Plays temp = (Plays)UIList.get(i);
			if(temp.npcID==aid) return temp;
		}
		return null;
	}
}
