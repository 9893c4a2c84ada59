/*
 * Resets the game's counters and limits, and reports badge counts and ready flags for numbered
 * menu entries. InitGameSYSCount runs the full set of free resets. resetType performs one reset
 * after charging Win.tmp2 diamonds, while resetType2 performs level and welfare resets without a
 * charge. Most resets copy a stored maximum into the matching counter; resetLevel also clears
 * level stars and the star reward claims kept by GameLevelsWorld. drawCount, getCount and getIsOK
 * turn the current values into red-dot numbers and yes/no hints.
 */
package lx.game;

import lx.game.core.GraphicsJava;

/**
 * 系统计数器
 */
public class GameSYSCount
{	
	public static final int	TYPE_RESET_ARENA				=20;
	public static final int	TYPE_RESET_MISSION				=21;
	public static final int	TYPE_RESET_LEVELBOSS			=22;
	public static final int	TYPE_RESET_LEVELMINIGAME		=23;
	public static final int	TYPE_RESET_POWER				=24;
	public static final int	TYPE_RESET_LEVELEX				=25;
	
	public static final int	TYPE_RESET_LEVELBOSS0			=26;
	public static final int	TYPE_RESET_LEVELBOSS1			=27;
	public static final int	TYPE_RESET_LEVELBOSS2			=28;
	public static final int	TYPE_RESET_LEVELBOSS3			=29;
	
	public static final int	TYPE_RESET_W1					=30;
	public static final int	TYPE_RESET_W2					=31;
	public static final int	TYPE_RESET_W3					=32;
	
	public static void InitGameSYSGet()
	{
	}
	
	
	/**
	 * Uses resetLevelEX, which sets levelNNNCount to 1, whereas the paid path in resetType uses
	 * resetLevelEX2, which clears levelStateNNN instead; both refill the listBOSS3 play counts.
	 */
	public static void InitGameSYSCount()
	{
		resetMission();
		resetGetYB1Num();
		resetArena();
		resetPower();
		resetLevelBoss();
		resetLevelEX();
		resetLevelMiniGame();
		resetRankingBounds();
		resetWelfare();
		resetHCYB();
	}
	
	public static void resetHCYB()
	{
		Win.getHCYBValueMax.SetValueTo(1);
	}
	
	public static void resetType(int type)
	{
		// Win.tmp2 is the price: a negative price does nothing, 0 resets for free, and a positive
		// price needs at least that many diamonds or shows message 11 and returns with nothing
		// changed.
		if(Win.tmp2>=0)
		{
			if(Win.tmp2>0)
			{
				if(Win.diamond.GetValue()<Win.tmp2)
				{
					Win.GameToMsg(11);
					return;
				}
				Win.diamond.SetValue(-Win.tmp2);
			}
			switch(type)
			{
			case TYPE_RESET_ARENA:			//竞技场
				resetArena();
				break;
			case TYPE_RESET_MISSION:		//每日副本
				resetMission();
				break;
			case TYPE_RESET_LEVELBOSS:		//世界BOSS
				resetLevelBoss();
				break;
			case TYPE_RESET_LEVELMINIGAME:	//小游戏
				resetLevelMiniGame();
				break;
			case TYPE_RESET_POWER:	//体力
				resetPower();
				break;
			case GameSYSCount.TYPE_RESET_LEVELEX:	//异界
				resetLevelEX2();
				break;
			}
			// The success message appears for any type, including one that matches no case.
			SoftMessage.AddMessage("操作成功!");
		}
	}
	
	
	public static void resetType2(int type)
	{
		switch(type)
		{
		// Each boss constant picks the resetLevel branch with the same final digit.
		case TYPE_RESET_LEVELBOSS0:		//1-1关卡
			resetLevel(0);
			break;
		case TYPE_RESET_LEVELBOSS1:		//2-1神
			resetLevel(1);
			break;
		case TYPE_RESET_LEVELBOSS2:		//2-2魔
			resetLevel(2);
			break;
		case TYPE_RESET_LEVELBOSS3:		//2-3异界
			resetLevel(3);
			break;
		case TYPE_RESET_W1:	
			Welfare.resetXDay();
			break;
		case TYPE_RESET_W2:	
			Welfare.resetWelfare();
			break;
		case TYPE_RESET_W3:	
			Welfare.reset7Day();
			break;
		}
		SoftMessage.AddMessage("操作成功!");
	}
	
	/**等级关卡级副本通关数据重置*/
	public static void resetLevel(int type)
	{
		// The branches differ. 0 only clears main-level stars. 1 and 3 also set each play count to
		// 1 and clear the world's reward claims, with 3 additionally clearing levelStateNNN. 2
		// clears stars and claims but leaves play counts alone.
		switch(type)
		{
		case 0:		//1-1
			for(GameLevels gl:GameLevels.list)
			{
				gl.star=0;
			}
			break;
		case 1:		//2-1神
			for(GameLevels gl:GameLevels.listBOSS1)
			{
				gl.star=0;
				gl.openGameNum.SetValueTo(1);
			}
			GameLevelsWorld.reset(GameLevelsWorld.BOSS1);
			break;
		case 2:		//2-2魔
			for(GameLevels gl:GameLevels.listBOSS2)
			{
				gl.star=0;
			}
			GameLevelsWorld.reset(GameLevelsWorld.BOSS2);
			break;
		case 3:		//2-3异界
			for(GameLevels gl:GameLevels.listBOSS3)
			{
				gl.star=0;
				gl.openGameNum.SetValueTo(1);
			}
			GameLevels.levelStateNNN.SetValueTo(0);
			GameLevelsWorld.reset(GameLevelsWorld.BOSS3);
			break;
		}
	}
	
	public static void resetWelfare()
	{
		Welfare.resetWelfare();
	}
	
	public static void resetMission()
	{
		
		MissionDay.resetMission();
	}
	
	public static void resetGetYB1Num()
	{
		Win.getYB1Value.SetValueTo(Win.getYB1ValueMax.GetValue());
	}
	
	public static void resetArena()
	{
		Win.arenaNum.SetValueTo(Win.arenaNumMax.GetValue());
	}
	
	public static void resetRankingBounds()
	{
		Ranking.resetGetRankBounds();
	}

	
	//体力
	public static void resetPower()
	{
		// Only raises stamina: 30 of 100 becomes 100, while 120 of 100 stays at 120.
		if(Win.pow.GetValue()<Win.powMax.GetValue())
		{
			Win.pow.SetValueTo(Win.powMax.GetValue());
		}
	}

	//异界
	public static void resetLevelEX()
	{
		GameLevels.levelNNNCount.SetValueTo(1);
		for(GameLevels gl:GameLevels.listBOSS3)
		{
			gl.openGameNum.SetValueTo(gl.openGameNumMax.GetValue());
		}		
	}
	
	//异界
	public static void resetLevelEX2()
	{
		GameLevels.levelStateNNN.SetValueTo(0);
		for(GameLevels gl:GameLevels.listBOSS3)
		{
			gl.openGameNum.SetValueTo(gl.openGameNumMax.GetValue());
		}		
	}

	//BOSS
	public static void resetLevelBoss()
	{
		for(GameLevels gl:GameLevels.listBOSS1)
		{
			gl.openGameNum.SetValueTo(gl.openGameNumMax.GetValue());
		}
	}
	
	//小游戏
	public static void resetLevelMiniGame()
	{
		for(GameLevels gl:GameLevels.listMiniGame)
		{
			gl.openGameNum.SetValueTo(gl.openGameNumMax.GetValue());
		}
	}

	
	
	
	/******************************************************************************************************
	 *数量显示
	 ********************************************************************************************************/
	/**
	 * 画小红点数量显示
	 */
	public static void drawCount(GraphicsJava g,float x,float y,int count)
	{
		// Zero or negative counts draw nothing; the badge frame comes from Arm.GameArm, which the
		// type-6 entry in GamePublicPic creates, so that entry must have loaded first.
		if(count>0)
		{
			int size=-4;
			Arm.GameArm.DrawModule(g,x-2,y-2,246,0,null,0,0,100,0,0,0,size,0);
			NumImg.DrawImageNum(g,""+count, x+10, y, 0, 1, 100);
		}
	}	
	
	public static int getCount(int index)
	{
		// Indexes without a case, and those whose case is empty, give 0; index 20 gives 1 whenever
		// the VIP level is below 3.
		int count=0;
		switch(index)
		{
		case 2:
			
			break;
		case 3:
			break;
		case 4:
			break;
		case 5:
			break;
		case 6:
			break;
		case 7:
			
			break;
		case 10:
			count=MissionDay.missionNum.GetValue();
			break;
		case 11:
			count=Welfare.get7DayNum();
			break;
		case 15:
			count=GameLevels.getMiniGameCount();
			break;
		case 16:
			count=Win.getYB1Value.GetValue();
			break;
		case 18:
			count=Win.arenaNum.GetValue();
			break;
		case 19:
			count=Welfare.getServerUnNUM();
			break;
		case 20:
			if(Win.vip.GetValue()<3)
			{
				count=1;
			}
			break;
		default:
			break;
		}
		return count;
	}
	
	
	public static boolean getIsOK(int index)
	{
		Plays role=Win.role;
		switch(index)
		{
		case 2:
			// The hint is suppressed while the skill activity flag is on. Otherwise it is true if
			// any skill is below the player level and strictly cheaper than the skill experience
			// held, so a price of 50 with 50 experience does not count.
			if(Welfare.getActiveOK(Welfare.ACTIVE_SKILL))break;
			if(role==null||role.skillList==null)break;
			for(int i=0;i<role.skillList.size();i++)
			{
				Skill sk=role.skillList.get(i);
				if(sk!=null)
				{
					if(sk.level<Win.level.GetValue())
					{
						if(sk.getPrice()<Win.skillExp.GetValue())
						{
							return true;
						}
					}
				}
			}
			break;
		case 3:
			if(Welfare.getActiveOK(Welfare.ACTIVE_YB))break;
			// Cases 3 to 5 read the role's lists directly, so Win.role must be set when they are
			// queried.
			for(int i=0;i<role.bbList.size();i++)
			{
				Arm arm=role.bbList.get(i);
				if(arm.activation==1)
				{
					if(Arm.GetArmIdIsActivation(arm.ID))
					{
						return true;
					}
				}
			}
			break;
		case 4:
			if(Welfare.getActiveOK(Welfare.ACTIVE_ARM))break;
			for(int i=0;i<role.armList.size();i++)
			{
				Arm arm=role.armList.get(i);
				if(arm.level<Win.level.GetValue())
				{
					// The comparison is strict again: upgrade money equal to the money held gives
					// no hint.
					if(arm.getLevelUpMoney()<Win.money.GetValue())
					{
						return true;
					}
				}
			}
			break;
		case 5:
			for(int i=0;i<role.godList.size();i++)
			{
				Arm arm=role.godList.get(i);
				if(arm.activation==1)
				{
					if(arm.godIsActivation())
					{
						return true;
					}
				}
			}
			break;
		case 6:
			if(Welfare.isGet())
			{
				return true;
			}
			break;
		case 7:
			// True while the ranking reward counter is 0.
			if(Ranking.getRankBounds.GetValue()==0)
			{
				return true;
			}
			break;
		case 10:
			return MissionDay.chickIsOK();
		default:
			break;
		}
		return false;
	}
}
