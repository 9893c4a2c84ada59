/*
 * Turns touch input into virtual key flags and role actions for an action game. touch() is the
 * entry point: touchMainCont hit-tests the buttons in frame 0 of touchAni and tracks which pointer
 * owns each one, then fires actions by button index, and touchPNpc handles touches on sprites.
 * Each frame, Draw draws the pad, advances the double-tap timers and calls runTouch, which moves
 * the role and repeats held buttons. The static touchNpcType blocks all control handling while a
 * sprite touch is active. initRole must run before any frame logic, because role is used without
 * null checks.
 */
package lx.game;

import com.badlogic.gdx.Input.Keys;

import lx.game.core.GameMain;
import lx.game.core.GraphicsJava;

/**
 * 触屏游戏控制基类
 *
 */
public class TouchGameController extends MCanvas
{
	/**
	 * 必杀技按钮数量
	 */
	public static int SKKEYNUM = SetKey.keyNum;
	/**
	 * 使用防御功能
	 */
	public static boolean isUseDEF = true;
	/**
	 * 使用跳跃功能
	 */
	public static boolean isUseJUP = true;
	/**
	 * 使用队友AA功能
	 */
	public static boolean isUseAAK = false;
	/**
	 * 使用必杀点功能
	 */
	public static boolean isUseSKL = true;
	/**
	 * 使用引爆点功能
	 */
	public static boolean isUseYBSKL = true;

	/**
	 * Screen centre of the virtual pad. Draw recomputes it every frame from the layout, so these
	 * starting values apply only until the first draw.
	 */
	public float touchCX = 130;
	public float touchCY = 375;
	/**
	 * Angle in degrees from the pad centre to the finger. Draw uses it to rotate the pad
	 * indicator, and RoleMove uses it as the walking direction.
	 */
	public float touchArc;
	/**
	 * Radius of the pad rim, used by setTouchWay to clamp the knob.
	 */
	public int touchSize = 50;
	public float mouseX, mouseY, mouseJX, mouseJY;
	/**
	 * One flag per special-skill button, sized from SetKey.keyNum when the class loads. A type 8
	 * button sets its flag, and any button release clears all of them.
	 */
	public boolean[] skKey = new boolean[SKKEYNUM];

	/**
	 * 对象 地图对象
	 */
	public MapData map;
	/**
	 * 对象 角色对象
	 */
	public Plays role;
	/**
	 * 对象 触屏精灵对象instance
	 */
	public Plays touchAni;
	/**
	 * boolean 触摸虚拟按键 上
	 */
	public boolean kUP;
	/**
	 * boolean 触摸虚拟按键 下
	 */
	public boolean kDOWN;
	/**
	 * boolean 触摸虚拟按键 左
	 */
	public boolean kLEFT;
	/**
	 * boolean 触摸虚拟按键 右
	 */
	public boolean kRIGHT;
	/**
	 * boolean 触摸虚拟按键 攻击
	 */
	public boolean kOK;
	/**
	 * boolean 触摸虚拟按键 跳跃
	 */
	public boolean kVKJ;
	/**
	 * boolean 触摸虚拟按键 防御
	 */
	public boolean kVKD;
	public boolean kVK0;
	/**
	 * True while a finger steers the pad. It switches RoleMove to angle-based movement and makes
	 * Draw place the knob at mouseX/mouseY.
	 */
	public boolean isDrawM;
	/**
	 * Last direction passed to ContentWay, compared with the next one to detect a double tap.
	 */
	public int oldKey;
	/**
	 * Number of Draw frames doubleActOff stays set after a dash starts. With 1, the next Draw
	 * clears it.
	 */
	public int isdoubleTimeA = 1;
	public boolean doubleActOff;
	/**
	 * True while a dash is active. ReleasedPWay clears it whenever any direction is released.
	 */
	public boolean doubleOK;
	public int doubleActTime2;
	/**
	 * Opens the double-tap window on a direction press. Draw clears it after isdoubleTimeB frames,
	 * counted from when it was first set.
	 */
	public boolean pattack;
	public int isdoubleTimeB = 20;
	public int doubleActTime;
	public int doubleWay;
	/**
	 * Pad octant 0-7 from setTouchWay. touchMove maps it as 0 right, 2 down, 4 left, 6 up, and odd
	 * values to the diagonals between them.
	 */
	public int touchWay;
	/**
	 * Set by drag events and cleared only by touchReleasedWay. While it is set, a repeated
	 * direction does not count as a double tap.
	 */
	public boolean Dragged;
	public static int autoFight;
	public static final int MSG_ATK = 0;
	public static final int MSG_JUMP = 1;
	public static final int MSG_DEF = 2;
	public static final int MSG_SK1 = 3;
	public static final int MSG_SK2 = 4;
	/**
	 * Set to 1 while a finger rests on a touched sprite, which makes Draw and touchMainCont return
	 * early. touchPNpc resets it to 0 on release.
	 */
	public static int touchNpcType;
	/**
	 * Drag position relative to the map origin, updated on drag events.
	 */
	public static float touchNpcX;
	public static float touchNpcY;
	public static int AUTOFIGHT_NO = 0;
	public static int AUTOFIGHT_YES = 1;
	/**
	 * Last pad item steered. It lets a finger-up by the same pointer release the pad even outside
	 * the pad's rect.
	 */
	public MenuItem miSaveMove;
	public static int touchNpcPPid = -1;

	/**
	 * constructor 类构造函数
	 */
	public TouchGameController()
	{
	}

	/**
	 * constructor 类构造函数
	 * 
	 * @param picName 图片不带属性的名字
	 * @param p 角色对象
	 */
	public TouchGameController( String picName, Plays p )
	{
		// Init must come first, so touchAni exists before the role is attached.
		Init( picName );
		initRole( p );
	}

	/**
	 * 初始化角色
	 * 
	 * @param p 对象 角色对象
	 */
	public void initRole( Plays p )
	{
		// The role is set only once, and later calls are ignored. The back-reference lets RoleMove
		// read this controller's isDrawM and touchArc.
		if( role == null )
		{
			role = p;
			role.touchGame = this;
		}
	}

	/**
	 * 初始化地图对象
	 * 
	 * @param m 对象 地图对象
	 */
	public void initMap( MapData m )
	{
		map = m;
	}

	/**
	 * 初始化函数
	 * 
	 * @param picName 图片不带属性的名字
	 */
	public void Init( String picName )
	{
		// Frame 0 of this animation holds the button list that every hit test and index switch in
		// this class uses.
		touchAni = new Plays( picName, null );
	}

	/**
	 * 直接调用某个按键（空实现）
	 * 
	 * @param uid 按键
	 * @param key 是否按下
	 */
	public static void setTouch( int uid, boolean key )
	{

	}

	/**
	 * 触屏控制绘图指令
	 * 
	 * @param g 对象 Graphics对象
	 */
	public void Draw( GraphicsJava g )
	{
		// Counts down by one per frame. setTouchTime sets it to 30, so isTouchCC stays true for 30
		// frames after the last touch.
		if ( touchTime > 0 )
		{
			touchTime--;
		}
		// This return comes before the timers and runTouch, so no input is processed while the key
		// bar is hidden or a sprite is being touched.
		if ( Win.isCountKeyBar == 0 || touchNpcType == 1 )
		{
			return;
		}
		// Releases every button so nothing stays held while the game is paused.
		if ( !Win.ins.isRunGame() )
		{
			ReleasedTouchAll();
			return;
		}
		if ( map == null )
		{
			initMap( Win.map );
		}
		if ( touchAni != null )
		{
			float ox = Win.GameWidth / 2;
			float oy = Win.GameHeight / 2;
			// The pad is drawn when Win.state is 2, or when exactly two menu commands are open.
			if ( ( Menu.menuCmdList.size() >= 0 && Win.state == 2 && Win.state != 1 ) ||
					Menu.menuCmdList.size() == 2 )
			{
				touchAni.DrawAnimation( g, ox, oy, 0, 0 );
				touchAni.DrawData( g, ox, oy, touchAni );

				// 画虚拟方向键
				{
					// The pad centre is the first rect of frame 0 plus half its size. Example: a
					// rect at (-300, 100), 120 by 120, with ox 400 and oy 240 gives a centre of
					// (160, 400).
					FrameRect rt = touchAni.frame[0].rectList.get( 0 );
					touchCX = ( rt.rectX + ox + touchAni.rect[ rt.rectID ].w / 2 );
					touchCY = ( rt.rectY + oy + touchAni.rect[ rt.rectID ].h / 2 );
					float tx = mouseX;
					float ty = mouseY;
					if ( !isDrawM )
					{
						tx = touchCX;
						ty = touchCY;
					}
					if ( isDrawM )
					{
						// Frame 18 is rotated to show the direction, then the knob (frame 4) is
						// drawn unrotated. frameRot is reset because touchAni's draw settings
						// carry over to later draws.
						touchAni.frameRot = touchArc;
						touchAni.DrawAnimation( g, tx, ty, 18, 0 );
						touchAni.frameRot = 0;
						touchAni.DrawAnimation( g, tx, ty, 4, 0 );
					}
					else
					{
						// The idle knob is drawn faded to 40 and shrunk by 20, and the defaults
						// are restored afterwards for the same reason.
						touchAni.frameAlp = 40;
						touchAni.frameSw = -20;
						touchAni.frameSh = -20;
						touchAni.DrawAnimation( g, tx, ty, 4, 0 );
						touchAni.frameSw = 0;
						touchAni.frameSh = 0;
						touchAni.frameAlp = 100;
					}
				}
			}
			touchAni.x = Win.GameWidth / 2;
			touchAni.y = Win.GameHeight / 2;
		}
		if ( doubleActOff )
		{
			doubleActTime2++;
			if ( doubleActTime2 >= isdoubleTimeA )
			{
				doubleActTime2 = 0;
				doubleActOff = false;
			}
		}
		// A second press of the same direction within isdoubleTimeB (20) frames of this flag being
		// set triggers a dash in ContentWay.
		if ( pattack )
		{
			doubleActTime++;
			if ( doubleActTime >= isdoubleTimeB )
			{
				doubleActTime = 0;
				pattack = false;
			}
		}
		// Held input is applied here once per frame, but only when Win.isDrawClient() is false.
		if ( !Win.isDrawClient() )
		{
			runTouch();
		}
	}

	/**
	 * 执行触屏控件事件
	 */
	public void runTouch()
	{
		// Movement comes first. The button flags then repeat every frame, with jump and defend
		// re-pressed only while their flySOff/defSOff states are 0, so holding does not restart
		// them.
		if ( Win.npcUpdataNum > 0 )
		{
			return;
		}
		RoleMove( role );
		if ( kOK )
		{
			RoleKeyPressed( K_OK );
		}
		if ( kVKJ )
		{
			if ( role.flySOff == 0 )
				RoleKeyPressed( K_V_JUMP );
		}
		if ( kVKD )
		{
			if ( role.defSOff == 0 )
				RoleKeyPressed( K_V_DEF );
		}
	}

	/**
	 * On the match host: the guest's hero follows the input its guest sent (MyServer.cpc), as the
	 * player's hero follows the pad; a new double tap starts the dash the guest's ContentWay left out.
	 */
	public void runClient( lx.game.net.ClientPlayCtrl pc )
	{
		if ( pc.k2m && !doubleOK && role.roleIsReAct( 14 ) )
		{
			role.ScriptReset( );
			role.ResetAttackParam( );
			role.StartScript( 14, true );
		}
		// Copying the remote flags into the local fields lets RoleMove and runTouch treat them
		// exactly like local pad input.
		isDrawM = pc.isMove;
		touchArc = pc.moveArc;
		doubleWay = pc.k2mw;
		doubleOK = pc.k2m;
		kUP = pc.kUP;
		kDOWN = pc.kDOWN;
		kLEFT = pc.kLEFT;
		kRIGHT = pc.kRIGHT;
		kOK = pc.kok;
		kVKJ = pc.kvkj;
		kVKD = pc.kvkd;
		// Bounded by both sizes, so extra skill flags are ignored.
		for ( int i = 0; i < pc.sk.length && i < role.skillList.size( ); i++ )
		{
			if ( pc.sk[ i ] )
				role.useSkill( i );
		}
		runTouch( );
	}

	/**
	 * 触屏操作剩余时间
	 */
	public static int touchTime;

	/**
	 * 获取触屏操作时间是否未归零
	 * 
	 * @return true = 触屏操作时间未归零
	 */
	public static boolean isTouchCC()
	{
		return touchTime != 0;
	}

	/**
	 * 设置按键控制操作时间
	 */
	public static void setTouchTime()
	{
		touchTime = 30;
	}

	/**
	 * Clamps the knob and finds the octant. The knob sits on the rim when the finger is outside
	 * it, snaps to the centre when the finger is more than 20 inside the rim, and otherwise
	 * follows the finger. The octants are 45-degree bands starting at 23. Example: 100 degrees
	 * fails [23,68], then matches [68,113] on i=2, giving touchWay 2. Angles of 337-360 and 0-23
	 * match no band and are forced to 0.
	 */
	public void setTouchWay( float px, float py, int pid )
	{
		isDrawM = true;
		int arc = ( int )MyUtil.getAngle( touchCX, touchCY, px, py );
		Point p = MyUtil.getNextP( touchCX, touchCY, touchSize, arc );
		int fingerDist = MyUtil.getPSize( touchCX, touchCY, px, py );
		int rimDist = MyUtil.getPSize( touchCX, touchCY, p.x, p.y );
		touchArc = arc;
		if ( fingerDist > rimDist )
		{
			mouseX = p.x;
			mouseY = p.y;
		}
		else if ( fingerDist < rimDist - 20 )
		{
			mouseX = touchCX;
			mouseY = touchCY;
		}
		else
		{
			mouseX = px;
			mouseY = py;
		}
		int offarc = 23;
		for ( int i = 1; i < 8; i++ )
		{
			if ( touchArc >= offarc && touchArc <= offarc + 45 )
			{
				offarc = i;
				break;
			}
			offarc += 45;
		}
		if ( ( touchArc >= 337 && touchArc <= 360 ) || ( touchArc >= 0 && touchArc <= 23 ) )
		{
			offarc = 0;
		}
		touchWay = offarc;
	}

	public void ReleaseSkKey()
	{
		for ( int i = 0; i < skKey.length; i++ )
		{
			skKey[ i ] = false;
		}
	}

	/**
	 * Marks every frame-0 button as released (button 2) with no owner and a re-armed key. The next
	 * touchMainCont pass then runs its release branch, which clears kOK, kVKJ and kVKD.
	 */
	public void ReleasedTouchAll()
	{
		isDrawM = false;
		ReleaseWay();
		ReleaseSkKey();
		for ( boolean b : skKey )
		{
		}
		if ( touchAni != null )
		{
			int frameID = 0;
			if ( touchAni.frame[ frameID ].menuList != null )
			{
				for ( int i = 0; i < touchAni.frame[ frameID ].menuList.size(); i++ )
				{
					MenuItem mi = touchAni.frame[ frameID ].menuList.get( i );
					mi.button = 2;
					mi.pid = -1;
					mi.key = true;
				}
			}
		}
	}

	/**
	 * Only the pad item ("touch") owned by this pointer steers. Each call replaces the direction
	 * flags with those of the current octant.
	 */
	public void touchMove( MenuItem mi, float px, float py, int pid )
	{
		if ( mi.paramValues == null || !mi.paramValues.equals( "touch" ) || mi.pid != pid )
		{
			return;
		}
		miSaveMove = mi;
		setTouchWay( px, py, pid );
		if ( isDrawM )
		{
			RelesedKey();
			switch ( touchWay )
			{
			case 0:
				kRIGHT = true;
				break;
			case 1:
				kDOWN = true;
				kRIGHT = true;
				break;
			case 2:
				kDOWN = true;
				break;
			case 3:
				kLEFT = true;
				kDOWN = true;
				break;
			case 4:
				kLEFT = true;
				break;
			case 5:
				kLEFT = true;
				kUP = true;
				break;
			case 6:
				kUP = true;
				break;
			case 7:
				kUP = true;
				kRIGHT = true;
				break;
			}
		}
	}

	/**
	 * 切换按键状态
	 */
	public void touchMainCont( float px, float py, int ptype, int pid )
	{
		if ( Win.isCountKeyBar == 0 || touchNpcType == 1 )
		{
			return;
		}
		int frameID = 0;
		if ( !Win.ins.isRunGame() )
		{
			ReleasedTouchAll();
			return;
		}
		if ( touchAni != null )
		{
			// First pass: buttons held by this pointer that the point has left are released, and
			// attack (7), jump (18) and defend (20) drop their flags. The pad is skipped so the
			// finger can leave its rect while steering.
			for ( int i = 0; i < touchAni.frame[ frameID ].menuList.size(); i++ )
			{
				MenuItem mi_up = touchAni.frame[ frameID ].menuList.get( i );
				if ( !mi_up.isTouch )
				{
					continue;
				}
				boolean isColl = false;
				int tsize = 2;
				// Type 8 buttons are round, hit-tested as a circle with a radius of half the rect
				// width.
				if ( mi_up.type == 8 )
				{
					isColl = MyUtil.CollisionArc( px - 1, py - 1, 1, ( mi_up.rect.x + touchAni.x ), ( mi_up.rect.y + touchAni.y ), ( ( mi_up.rect.w ) / 2 ) );
				}
				else
				{
					isColl = MyUtil.Collision( px - 1, py - 1, tsize, tsize, ( mi_up.rect.x + touchAni.x ), ( mi_up.rect.y + touchAni.y ), mi_up.rect.w, mi_up.rect.h );
				}
				if ( !isColl && mi_up.button != 0 && mi_up.pid == pid && !"touch".equals( mi_up.paramValues ) )
				{
					mi_up.button = 2;
					mi_up.pid = -1;
					int keyCode = i;
					switch ( keyCode )
					{
					case 7:
						kOK = false;
						break;
					case 18:
						kVKJ = false;
						break;
					case 20:
						kVKD = false;
						break;
					}
				}
			}

			// Second pass: a hit claims an unowned item for this pointer. Items owned by another
			// pointer are ignored, which keeps several fingers apart. ptype 0 (down) sets state 1,
			// 1 (up) sets 2, and 2 (drag) sets 3.
			for ( int i = 0; i < touchAni.frame[ frameID ].menuList.size(); i++ )
			{
				MenuItem mi_up = touchAni.frame[ frameID ].menuList.get( i );
				{
					boolean isColl = false;
					int tsize = 2;
					if ( mi_up.isTouch )
					{
						if ( mi_up.type == 8 )
						{
							isColl = MyUtil.CollisionArc( px - 1, py - 1, 1, ( mi_up.rect.x + touchAni.x ), ( mi_up.rect.y + touchAni.y ), ( ( mi_up.rect.w ) / 2 ) );
						}
						else
						{
							isColl = MyUtil.Collision( px - 1, py - 1, tsize, tsize, ( mi_up.rect.x + touchAni.x ), ( mi_up.rect.y + touchAni.y ), mi_up.rect.w, mi_up.rect.h );
						}
						if ( isColl )
						{
							if ( mi_up.pid == -1 )
								mi_up.pid = pid;
							if ( mi_up.pid == pid )
							{
								switch ( ptype )
								{
								case 0:
									mi_up.button = 1;
									break;
								case 1:
									if ( !mi_up.paramValues.equals( "touch" ) )
									{
										mi_up.button = 2;
										mi_up.pid = -1;
									}
									break;
								case 2:
									mi_up.button = 3;
									break;
								}
							}
						}
					}
				}
			}

			// On finger-up by the pointer that steered, the pad is released even if the finger
			// ended outside its rect.
			if ( ptype == 1 && miSaveMove != null )
			{
				if ( miSaveMove.pid == pid )
				{
					miSaveMove.key = true;
					miSaveMove.button = 0;
					miSaveMove.pid = -1;
					touchReleasedWay();
				}
			}
			// Third pass acts on the states. In state 1, the action fires once per press because
			// key is consumed. State 2 re-arms the button, and state 3 keeps steering.
			for ( int i = 0; i < touchAni.frame[ frameID ].menuList.size(); i++ )
			{
				MenuItem mi = touchAni.frame[ frameID ].menuList.get( i );
				if ( mi.isTouch )
				{
					switch ( mi.button )
					{
					case 1:
						SoftMessage.touchID( "touch" + i );
						touchMove( mi, px, py, pid );

						if ( mi.key )
						{
							mi.key = false;
							if ( mi.paramValues != null && mi.paramValues.equals( "touch" ) )
							{
								// Pad presses go through ContentWay, which is where double taps
								// are counted.
								switch ( touchWay )
								{
								case 0:
									ContentWay( K_RIGHT );
									break;
								case 1:
									ContentWay( K_RIGHT );
									ContentWay( K_DOWN );
									break;
								case 2:
									ContentWay( K_DOWN );
									break;
								case 3:
									ContentWay( K_LEFT );
									ContentWay( K_DOWN );
									break;
								case 4:
									ContentWay( K_LEFT );
									break;
								case 5:
									ContentWay( K_LEFT );
									ContentWay( K_UP );
									break;
								case 6:
									ContentWay( K_UP );
									break;
								case 7:
									ContentWay( K_RIGHT );
									ContentWay( K_UP );
									break;
								}
							}
							if ( mi.type == 8 )
							{

								// For round buttons, paramValues holds the skill index. In client
								// drawing mode the role field is replaced by Win.pkrole, and
								// nothing happens if that is null.
								int sidx = Win.ToInt( mi.paramValues );
								if ( Win.isDrawClient() )
								{
									role = Win.pkrole;
									if ( role == null )
									{
										return;
									}
								}
								Skill sk = role.skillList.get( sidx );
								if ( sk == null )
								{
									return;
								}
								// 设置必杀技图标
								skKey[ sidx ] = true;
								role.useSkillID = sidx;
								// Type 0 skills use UseSkill, and type 1 skills use UseSkillYB.
								switch ( sk.type )
								{
								case 0:
									sk.UseSkill( role );
									break;
								case 1:
									sk.UseSkillYB( role );
									break;
								}
							}
							int keyCode = i;
							// Index actions: 18 jumps and 20 defends (immediately, and via flags
							// for runTouch), 7 attacks, 11 opens message 6 when power is at least
							// 100 and powerState is 0, 21 calls TransRoleHot, 22 opens message 10,
							// and 19 toggles auto-fight.
							switch ( i )
							{
							case 18:
								RoleAttack( 1, keyCode, role );
								ContentWay( K_V_JUMP );
								break;
							case 20:
								RoleAttack( 2, keyCode, role );
								ContentWay( K_V_DEF );
								break;
							case 7:
								ContentWay( K_OK );
								break;
							case 11:
								if ( role.power >= 100 && role.powerState == 0 )
								{
									ReleasedTouchAll();
									Win.GameToMsg( 6 );
								}
								break;
							case 21:
								Win.TransRoleHot( );
								break;
							case 22:
								ReleasedTouchAll();
								Win.GameToMsg( 10 );
								break;
							case 19:
								// Toggles state 1 to 0 (manual, CTRL_SERVER) or 0 to 1 (AI
								// control). continue skips the rest of the loop for this item.
								if ( mi.state == 1 )
								{
									mi.state = 0;
									autoFight = AUTOFIGHT_NO;
									role.ctrlType = Plays.CTRL_SERVER;
									continue;
								}
								if ( mi.state == 0 )
								{
									mi.state = 1;
									autoFight = AUTOFIGHT_YES;
									role.ctrlType = Plays.CTRL_AI;
									Menu.runRoleAI = 1;
									continue;
								}
								break;
							}
						}
						break;
					case 2:
					{
						// Returns the button to idle, re-arms it for the next press, and clears
						// every skill flag.
						mi.key = true;
						mi.button = 0;
						ReleaseSkKey();
						switch ( i )
						{
						case 18:
							ReleasedPWay( K_V_JUMP );
							break;
						case 20:
							ReleasedPWay( K_V_DEF );
							break;
						case 7:
							ReleasedPWay( K_OK );
							break;
						}
						break;
					}
					case 3:
						touchMove( mi, px, py, pid );
						break;
					}
				}
			}
		}
	}

	/**
	 * 处理触摸NPC事件
	 */
	public void touchPNpc( float px, float py, int ptype, int pid )
	{
		// ptype 0 tries a sprite touch, 1 ends a sprite touch, and 2 records the drag in map
		// coordinates.
		switch ( ptype )
		{
		case 0:
			TouchSpriteAttack( px, py, pid );
			break;
		case 1:
			touchNpcType = 0;
			touchNpcPPid = -1;
			break;
		case 2:
			if ( map != null )
			{
				touchNpcX = ( px - map.x );
				touchNpcY = ( py - map.y );
			}
			break;
		}
	}

	/**
	 * The timer is refreshed on every event. Controls are handled before sprites, so a touch on a
	 * sprite can still press a button under it.
	 */
	public void touch( float px, float py, int ptype, int pid )
	{
		setTouchTime();
		if ( ptype == 2 )
		{
			Dragged = true;
		}
		touchMainCont( px, py, ptype, pid );
		touchPNpc( px, py, ptype, pid );
	}

	/**
	 * Ends pad steering. ReleasedPWay also clears doubleOK and may reset the role's effect, which
	 * RelesedKey alone does not.
	 */
	public void touchReleasedWay()
	{
		isDrawM = false;
		Dragged = false;
		RelesedKey();
		switch ( touchWay )
		{
		case 0:
			ReleasedPWay( K_RIGHT );
			break;
		case 1:
			ReleasedPWay( K_RIGHT );
			ReleasedPWay( K_DOWN );
			break;
		case 2:
			ReleasedPWay( K_DOWN );
			break;
		case 3:
			ReleasedPWay( K_LEFT );
			ReleasedPWay( K_DOWN );
			break;
		case 4:
			ReleasedPWay( K_LEFT );
			break;
		case 5:
			ReleasedPWay( K_LEFT );
			ReleasedPWay( K_UP );
			break;
		case 6:
			ReleasedPWay( K_UP );
			break;
		case 7:
			ReleasedPWay( K_RIGHT );
			ReleasedPWay( K_UP );
			break;
		}
	}

	public void ReleaseWay()
	{
		kRIGHT = false;
		kLEFT = false;
		kDOWN = false;
		kUP = false;
	}

	/**
	 * 在游戏中不是进入，游戏中才能点击触屏控制的某个地方
	 * 
	 * @param x
	 * @param y
	 */
	public void TouchGameState( int x, int y )
	{
		// Works only outside normal play (state -1, aniKey false, or info showing). A 10-pixel box
		// around the point is tested against 100-pixel squares in the bottom corners, giving the
		// left and right soft keys.
		if ( Win.state == -1 || Win.aniKey == false || Info.infoList.size() > 0 )
		{
			int tsize = 10;
			int sw = 100;
			if ( MyUtil.Collision( x - ( tsize / 2 ), y - ( tsize / 2 ), tsize, tsize, 0, Win.GameHeight - sw, sw, sw ) )
			{
				Win.ins.KeyPressed( K_LEFTSOFT );
			}
			else if ( MyUtil.Collision( x - ( tsize / 2 ), y - ( tsize / 2 ), tsize, tsize, Win.GameWidth - sw, Win.GameHeight - sw, sw, sw ) )
			{
				Win.ins.KeyPressed( K_RIGHTSOFT );
			}
		}
	}

	/**
	 * 点击可触摸的精灵时启动其脚本
	 */
	public void TouchSpriteAttack( float px, float py, int pid )
	{
		if ( map == null )
		{
			return;
		}
		// Sprite touches work only in state 2, with no dialogue or queued script.
		if ( Win.sayList.isEmpty() && Win.vScript.isEmpty() && Win.state == 2 )
		{
			for ( Animation an : Win.vSprite )
			{
				// Only type 0 entries are Plays, so the cast below depends on this check.
				if ( an.tp != 0 )
				{
					continue;
				}
				Plays spr = ( Plays )an;
				if ( spr.isTouch != 0 && Win.IsSpriteAtScreen( spr ) )
				{
					Rection body = spr.GetBodyRect();
					if ( body != null )
					{
						int tsize = 20;
						// The body rect is moved to screen space by the map offset, with fy added
						// vertically, and tested against a 20-pixel box around the finger. The
						// loop does not stop on a hit, so overlapping sprites all start script 10.
						if ( MyUtil.Collision( spr.mapx + body.x + map.x, spr.mapy + body.y + spr.fy + map.y, body.w, body.h, px - 10, py - 10, tsize, tsize ) )
						{
							touchReleasedWay();
							touchNpcType = 1;
							touchNpcPPid = pid;
							spr.StartScript( 10, true );
						}
					}
				}
			}
		}
	}

	public static boolean IsOK()
	{
		return Info.infoList.isEmpty() && Menu.menuCmdList.isEmpty() && Win.state == 2;
	}

	/**
	 * 获取触屏屏幕点击menu的id
	 * 
	 * @param x
	 * @param y
	 * @param frameID
	 * @return 当前点击的menu的id
	 * 
	 */
	public int GetTouchUIID( int x, int y, int frameID )
	{
		// Returns the index of the last matching item, because later items overwrite earlier hits,
		// or -1 when nothing matches. Frame 0 is tested only while IsOK holds, while other frames
		// are always tested.
		int tid = -1;
		if ( frameID == 0 )
		{
			if ( IsOK( ) && touchAni != null )
			{
				int tsize = 10;
				for ( int i = 0; i < touchAni.frame[ frameID ].menuList.size(); i++ )
				{
					MenuItem mi = touchAni.frame[ frameID ].menuList.get( i );
					{
						if ( MyUtil.Collision( x - ( tsize / 2 ), y - ( tsize / 2 ), tsize, tsize, ( mi.rect.x + touchAni.x ), ( mi.rect.y + touchAni.y ), mi.rect.w, mi.rect.h ) )
						{
							switch ( i )
							{
							case 5:
								if ( Menu.menuCmdList.isEmpty( ) )
								{
									tid = i;
								}
								break;
							default:
								tid = i;
								break;
							}
						}
					}
				}
			}
		}
		else
		{
			if ( touchAni != null )
			{
				int tsize = 10;
				for ( int i = 0; i < touchAni.frame[ frameID ].menuList.size(); i++ )
				{
					MenuItem mi = touchAni.frame[ frameID ].menuList.get( i );
					{
						if ( MyUtil.Collision( x - ( tsize / 2 ), y - ( tsize / 2 ), tsize, tsize, ( mi.rect.x + touchAni.x ), ( mi.rect.y + touchAni.y ), mi.rect.w, mi.rect.h ) )
						{
							tid = i;
						}
					}
				}
			}
		}
		return tid;
	}

	/** 切换模式 */
	public void TruchMain( int x, int y )
	{
		// Uses the buttons in frame 4, with indices shifted to start at 1. Example: touching item
		// 2 gives 3. Touching the selected id runs script 5, and any other id from 1 to 7 becomes
		// the new selection.
		int muid = GetTouchUIID( x, y, 4 );
		if ( Win.state == 1 && Win.homeMenu != null && Win.homeMenu.play != null && Menu.menuCmdList.size() <= 1 )
		{
			if ( muid != -1 )
			{
				muid += 1;
				if ( Menu.menuCmdList.size() > 0 )
				{
					Menu tm = Menu.menuCmdList.get( 0 );
					if ( muid == tm.play.objx )
					{
						tm.play.StartScript( 5 );
					}
					else if ( muid >= 1 && muid <= 7 )
					{
						tm.play.SetAction( muid );
						tm.play.objx = muid;
					}
				}
			}
		}
	}

	/**
	 * Releasing any direction ends the dash flag. Once no direction is held, the role's effect is
	 * reset.
	 */
	public void ReleasedPWay( int keyCode )
	{
		switch ( keyCode )
		{
		case K_UP:
			kUP = false;
			doubleOK = false;
			break;
		case K_DOWN:
			kDOWN = false;
			doubleOK = false;
			break;
		case K_LEFT:
			kLEFT = false;
			doubleOK = false;
			break;
		case K_RIGHT:
			kRIGHT = false;
			doubleOK = false;
			break;
		case K_OK:
			kOK = false;
			break;
		case K_V_JUMP:
			kVKJ = false;
			break;
		case K_V_DEF:
			kVKD = false;
			break;
		}
		if ( !IsKeyWay( ) && role != null )
		{
			if ( role.gdxeff != null )
				role.gdxeff.effect.reset( );
		}
	}

	public boolean IsKeyWay()
	{
		return kUP || kDOWN || kLEFT || kRIGHT;
	}

	/** 方向回复 初始值 */
	public void RelesedKey()
	{
		kLEFT = false;
		kRIGHT = false;
		kDOWN = false;
		kUP = false;
	}

	public boolean istouch()
	{
		return Win.ins.istouch();
	}

	/**
	 * Press handler, ignored when istouch() is false. A repeated direction inside the pattack
	 * window, with no drag, the role on the ground (fy == fyMax) and stopped, walking or
	 * attacking, starts the dash (script 14). Example: right at frame 0, right again at frame 5
	 * dashes, but at frame 25 the window is closed. This path returns early, skipping the window
	 * restart and ScriptStop.
	 */
	public final void ContentWay( int keyCode )
	{
		if ( !istouch( ) )
		{
			return;
		}
		switch ( keyCode )
		{
		case K_UP:
			kUP = true;
			break;
		case K_DOWN:
			kDOWN = true;
			break;
		case K_LEFT:
			kLEFT = true;
			break;
		case K_RIGHT:
			kRIGHT = true;
			break;
		case K_OK:
			kOK = true;
			break;
		case K_V_JUMP:
			kVKJ = true;
			break;
		case K_V_DEF:
			kVKD = true;
			break;
		}

		if ( role != null )
		{
			switch ( keyCode )
			{
			case K_UP:
			case K_DOWN:
			case K_LEFT:
			case K_RIGHT:
				if ( role.gdxeff != null )
				{
					role.gdxeff.effect.reset( );
				}

				// 同一方向快速按两次触发冲刺
				if ( pattack && oldKey == keyCode && !Dragged && role.fy == role.fyMax && ( role.actState == Plays.STATE_STOP || role.actState == Plays.STATE_WALK || role.actState == Plays.STATE_ATTACK ) )
				{
					if ( role.roleIsReAct( 14 ) )
					{
						role.ScriptReset( );
						role.ResetAttackParam( );
						doubleActOff = true;
						doubleOK = true;
						doubleWay = keyCode;

						// Script 14 is started locally only outside client drawing mode, but the
						// dash flags are set either way.
						if ( !Win.isDrawClient( ) )
						{
							role.StartScript( 14, true );
						}
					}
					return;
				}
				else
				{
					pattack = true;
					oldKey = keyCode;
				}
				break;
			}

			// A direction press interrupts an attack script marked isAtkStop.
			if ( IsWay( keyCode ) && role.isAtkStop == true )
			{
				role.ScriptStop( );
			}
		}
	}

	public boolean IsWay( int keyCode )
	{
		boolean retv = true;
		switch ( keyCode )
		{
		case K_UP:
		case K_DOWN:
		case K_LEFT:
		case K_RIGHT:
			retv = true;
			break;
		default:
			retv = false;
			break;
		}
		return retv;
	}

	/**
	 * Expects role to be non-null. Directions attack only when roleWayKeyID is set, and consume
	 * it. U, I, O and H use skills 0-3, and NUM_1 to NUM_4 use skills 4-7. Attack, jump and defend
	 * also need istouch().
	 */
	public final void RoleKeyPressed( int keyCode )
	{
		switch ( keyCode )
		{
		case K_UP:
		case K_DOWN:
		case K_LEFT:
		case K_RIGHT:
			if ( role.roleWayKeyID != -1 )
			{
				role.roleWayKeyID = -1;
				RoleAttack( 0, keyCode, role );
			}
			break;
		case Keys.U:
			role.useSkill( 0 );
			break;
		case Keys.I:
			role.useSkill( 1 );
			break;
		case Keys.O:
			role.useSkill( 2 );
			break;
		case Keys.H:
			role.useSkill( 3 );
			break;
		case K_OK:
		case Keys.J:
			if ( istouch( ) )
			{
				RoleAttack( 0, keyCode, role );
			}
			break;
		case Keys.NUM_1:
			role.useSkill( 4 );
			break;
		case Keys.NUM_2:
			role.useSkill( 5 );
			break;
		case Keys.NUM_3:
			role.useSkill( 6 );
			break;
		case Keys.NUM_4:
			role.useSkill( 7 );
			break;
		case Keys.E:
			Win.TransRoleHot( );
			break;
		case K_V_JUMP:
			if ( istouch( ) )
			{
				RoleAttack( 1, keyCode, role );
			}
			break;
		case K_V_DEF:
			if ( istouch( ) )
			{
				RoleAttack( 2, keyCode, role );
			}
			break;
		}
	}

	public final void RoleAttack( int skid, int key )
	{
		RoleAttack( skid, key, role );
	}

	/**
	 * skid 0 attacks, 1 jumps, 2 defends and 3 is a combined attack. The guards run in this order,
	 * and an earlier side effect stays in place when a later guard rejects the action.
	 */
	public final void RoleAttack( int skid, int key, Plays _role )
	{
		if ( _role == null || skid == -1 )
		{
			return;
		}
		if ( !_role.IsAttack( ) )
		{
			return;
		}
		// 防御爆气操作
		if ( skid == 2 || skid == 1 )
		{
			// Jumping or defending while hurt, knocked back, airborne or falling adds exception 7
			// for 300 when the cooldown is 0, even if the action itself is refused later.
			switch ( _role.actState )
			{
			case Plays.STATE_SUFFER:
			case Plays.STATE_BACK:
			case Plays.STATE_FLY:
			case Plays.STATE_STRETCH:
			case Plays.STATE_FALL:
				if ( _role.defSOffTimeCurTime == 0 )
				{
					_role.AddException( 7, 300 );
					_role.resetDefTimeAtk( );
				}
				break;
			}
		}

		if ( _role.scriptState == 1 && Skill.isSkillUseType( _role ) )
		{
			return;
		}
		// Skill cooldown state is reset before the ready check, so it happens even when no action
		// follows.
		Skill.resetAllSCD( _role );

		if ( !IsRoleAttack( _role ) )
		{
			return;
		}
		boolean isss = false;
		switch ( skid )
		{
		case 0: // 攻击
			// An attack is allowed only after the current animation reaches stopPoint. On the
			// ground it also clears the jump and defend states.
			if ( _role.playTime / Plays.playSpeed >= _role.stopPoint )
			{
				if ( _role.fy == _role.fyMax )
				{
					_role.flySOff = 0;
					_role.defSOff = 0;
				}
				_role.roleStartKeyID = key;
				_role.playTime = 0;
				_role.currentID = 0;
				_role.ScriptReset( );
				_role.StartScript( 15 );
			}
			break;
		case 1: // 跳跃
			// flySOffNum allows at most two jumps. Jumping is also refused at spriteState 100 or
			// above, or while defending in the air.
			if ( _role.flySOffNum >= 2 || _role.spriteState >= 100 || ( _role.defSOff == 1 && _role.fy != 0 ) )
			{
				return;
			}
			_role.flySOffNum++;
			_role.flySOff = 1;
			_role.roleStartKeyID = key;
			_role.playTime = 0;
			_role.currentID = 0;
			_role.ScriptReset( );
			_role.tmpSB = 0;
			if ( isss )
			{
				_role.StartScript( 18 );
			}
			else
			{
				_role.StartScript( 16 );
			}

			break;
		case 2: // 防御

			// Defending is refused while already defending, during the defend cooldown, at
			// spriteState 100 or above, or when defOff is set.
			if ( _role.defSOff == 1 || _role.defSOffTimeCurTime > 0 || _role.spriteState >= 100 || _role.defOff )
			{
				return;
			}
			_role.defSOff = 1;
			_role.defSNum = 0;
			_role.roleStartKeyID = key;

			_role.playTime = 0;
			_role.currentID = 0;
			_role.ScriptReset( );
			_role.resetDefTime( );
			_role.StartScript( 17 );
			break;

		case 3: // 合击

			if ( _role.cotOff == 1 )
			{
				return;
			}
			_role.cotOff = 1;
			_role.roleStartKeyID = key;

			_role.playTime = 0;
			_role.currentID = 0;
			_role.ScriptReset( );
			_role.StartScript( 19 );

			break;
		}
	}

	public boolean IsRoleAttack( Plays role )
	{
		// flyOff alone makes this true. Otherwise the role must be alive, stopped or walking, not
		// under isContel, and on the ground or with flyCat set.
		return role.flyOff || ( role != null && !role.isDead && ( role.actState == Plays.STATE_STOP || role.actState == Plays.STATE_WALK ) ) && !role.isContel && ( role.fy == role.fyMax || role.flyCat != 0 );
	}

	/** 人物移动 */
	public void RoleMove( Plays p )
	{
		// Order: MP regeneration, then the camera follows the role, then an open menu cancels
		// movement, and only then does the role move.
		if ( p == null )
		{
			return;
		}
		autoHPMP( p );
		// 移动摄像机
		if ( map != null && !map.mapLockMove )
		{
			map.setEye( p.mapx, p.mapy, p.speed + p.sufferMoveLen );
		}
		// 有对话 菜单时移动取消
		if ( Menu.menuCmdList.size( ) > 0 )
		{
			ReleaseWay( );
			isDrawM = false;
			kOK = false;
			return;
		}

		// 可以移动的时间
		if ( p.DrawID < 2 || p.isAtkMove )// DrawID = 攻击移动组帧
		{
			if ( p.numbATime > 0 || p.isContel )
			{
				return; // 攻击连击硬直产生不能移动
			}
			if ( p.touchGame != null && p.touchGame.isDrawM )
			{
				Point objP = MyUtil.getNextP( p.mapx, p.mapy, p.GetSpeed( ), p.touchGame.touchArc );
				float offx = objP.x - p.mapx;
				float offy = objP.y - p.mapy;
				boolean tU = false;
				boolean tD = false;
				boolean tL = false;
				boolean tR = false;
				if ( offx > 0 )
				{
					tR = true;
				}
				if ( offx < 0 )
				{
					tL = true;
				}
				if ( offy > 0 )
				{
					tD = true;
				}
				if ( offy < 0 )
				{
					tU = true;
				}
				float tsp = p.speed;
				if ( tU )
				{
					p.SetDir( 1 );
					p.speed = Win.GetNumCent( Win.Abs( offy ), 70 );
					Win.MoveMapAndRole( p, 1, true );
				}
				if ( tD )
				{
					p.SetDir( 0 );
					p.speed = Win.GetNumCent( Win.Abs( offy ), 70 );
					Win.MoveMapAndRole( p, 0, true );
				}
				if ( tL )
				{
					p.SetDir( 3 );
					p.speed = Win.Abs( offx );
					Win.MoveMapAndRole( p, 3, true );
					if ( p.isAtkLR )
					{
						p.dir_lr = 1;
					}
				}
				if ( tR )
				{
					p.SetDir( 2 );
					p.speed = Win.Abs( offx );
					Win.MoveMapAndRole( p, 2, true );
					if ( p.isAtkLR )
					{
						p.dir_lr = 0;
					}
				}
				p.speed = tsp;
			}
			else if ( GameMain.isPC( ) )
			{
				if ( kUP )
				{
					p.SetDir( 1 );
					Win.MoveMapAndRole( p, 1, true );
				}
				if ( kDOWN )
				{
					p.SetDir( 0 );
					Win.MoveMapAndRole( p, 0, true );
				}
				if ( kLEFT )
				{
					p.SetDir( 3 );
					Win.MoveMapAndRole( p, 3, true );
					if ( p.isAtkLR )
					{
						p.dir_lr = 1;
					}
				}
				if ( kRIGHT )
				{
					p.SetDir( 2 );
					Win.MoveMapAndRole( p, 2, true );
					if ( p.isAtkLR )
					{
						p.dir_lr = 0;
					}
				}
			}
			if ( p.touchGame != null && !p.touchGame.isDrawM && !p.touchGame.IsKeyWay() )
			{
			}
		}
	}

	/**
	 * Only mp changes: it rises by one about every 51 calls, clamped to mpMax.
	 */
	public void autoHPMP( Plays p )
	{
		if ( p.roletime > 50 )
		{
			p.roletime = 0;
			p.mp += 1;
			if ( p.mp > p.mpMax )
			{
				p.mp = p.mpMax;
			}
		}
		p.roletime++;
	}

	/**
	 * 移动状态检测 系统控制
	 */
	public void RoleControl()
	{
		// Expects role to be non-null. A grounded sprite with isMoveControl 1 whose 20-pixel foot
		// box overlaps the role's triggers a combined attack and SetCountNpc, unless the role is
		// in spriteState 14.
		for ( Animation an : Win.vSprite ) // 主角攻击系统控制
		{
			if ( an.tp != 0 || an.npcID == role.npcID )
			{
				continue;
			}
			Plays npc = ( Plays )an;
			if ( npc.isMoveControl != 1 || role.spriteState == 14 || npc.DrawID > 1 || npc.fy != 0 )
			{
				continue;
			}
			int size = 20;
			if ( Win.Collision( role.mapx - ( size / 2 ), role.mapy - size, size, size, npc.mapx - ( size / 2 ), npc.mapy - size, size, size ) )
			{
				RoleAttack( 3, 0 );
				role.SetCountNpc( npc, role );
			}
		}
	}
}
