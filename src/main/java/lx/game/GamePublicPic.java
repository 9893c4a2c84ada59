/*
 * Collects (type, resource string) pairs and later turns them into loaded animations, images and
 * data tables. AddPublicPic queues an entry, clears the queue for PUBLICPIC_TYPE_DEL, or runs
 * InitAllPic for PUBLICPIC_TYPE_INIT. InitAllPic walks the queue in insertion order, splits each
 * string on '+' and dispatches by type, assigning results to static fields of other classes.
 * Entries stay queued after initialisation, so a second INIT loads them all again.
 */
package lx.game;

import com.zenvalio.xxgamemain.ck.GameDataSum;

import java.util.ArrayList;

import lx.game.core.Image;
import lx.game.data.PB;

public class GamePublicPic 
{
	
	public static final byte PUBLICPIC_TYPE_1					 				=1;//角色，血条 //角色 显示图片
	public static final byte PUBLICPIC_TYPE_2					 				=2;
	public static final byte PUBLICPIC_TYPE_5					 				=5;//加载 表
	public static final byte PUBLICPIC_TYPE_10					 				=10;//加载 物品图标表
	public static final byte PUBLICPIC_TYPE_4					 				=4;//加载 光效 表
	public static final byte PUBLICPIC_TYPE_9					 				=9;//加载 短信
	
	
	public static final byte PUBLICPIC_TYPE_8					 				=8;//加载 人物攻击 光效
	public static final byte PUBLICPIC_TYPE_3					 				=3;//加载 人物血条
	public static final byte PUBLICPIC_TYPE_6					 				=6;//加载 菜单 光效
	public static final byte PUBLICPIC_TYPE_7					 				=7;//加载音效
	
	
	
	public static final int PUBLICPIC_TYPE_INIT					 			=-2;
	public static final int PUBLICPIC_TYPE_DEL					 				=-1;
	
	/**
	 * Each element is a two-element String array: the type as text and the unsplit resource
	 * string.
	 */
	public static ArrayList list									 			=new ArrayList();
	
	
	public static void AddPublicPic(int type,String name)
	{
		if(type==PUBLICPIC_TYPE_DEL)
		{
			list.clear();
		}
		else if(type==PUBLICPIC_TYPE_INIT)
		{
			{
				InitAllPic();
			}
		}
		else
		{
			String ts[]=new String[]{type+"",name};
			list.add(ts);
		}			
	}
	
	public static void InitAllPic()
	{
		for(int i=0;i<list.size();i++)
		{
			String ts[]	 		=(String[])list.get(i);
			Image 		 		img;
			int type	 		=Win.ToInt(ts[0]);
			// The parts are positional, so what each one means depends on the type; a null split
			// skips the entry.
			String		 		value[]=Win.GetStrings(ts[1],'+');			
			if(value!=null)
			{
				int				w=0,ow=0;
				NumImg 			ni;
				switch(type)
				{
					case PUBLICPIC_TYPE_1:		//角色 显示图片
								Win.dd=new Animation(value[0],1);
								Win.rbar=new Animation(value[1],1);
								Win.effectImg=new Animation(value[2],1);
					break;
					case PUBLICPIC_TYPE_2:	
					break;
					case PUBLICPIC_TYPE_4:		//加载 光效 表
								Plays.spriteEffect=new Animation(value[0],1);
					break;
					case PUBLICPIC_TYPE_5:		//加载 表	
							// Tables are optional from the end: a string with eleven parts loads
							// everything up to GameLevels and skips the world, name, welfare, PB
							// and ranking tables.
							if(value.length>0){Plays.InitData(value[0]);}//角色
							if(value.length>1){ExcepState.InitData(value[1]);}//异常状态数据表
							if(value.length>2){Arm.InitData(value[2]);}//装备
							if(value.length>3){Skill.InitData(value[3]);}//技能
							if(value.length>4){Mission.InitData(value[4]);}//每日副本
							if(value.length>5){Attack.InitData(value[5]);}//攻击
							if(value.length>6){Achieve.InitData(value[6]);}//成就表
							if(value.length>7){Arm.dataEx1=new FinalData(value[7]);}//附加属性表
							if(value.length>8){Arm.dataEx2=new FinalData(value[8]);}//神器附加属性表
							if(value.length>9){Exp.InitData(value[9]);}//升级表
							if(value.length>10){GameLevels.InitData(value[10]);}//关卡
							if(value.length>11){GameLevelsWorld.InitData(value[11]);}//地图关卡
							if(value.length>12)
							{
								GameCreateName.InitData(value[12]);
								// An empty user id leads to UserData.init, and an empty user name
								// is replaced by a generated one, which needs the name table just
								// loaded.
								if(Win.userID==null||Win.userID.length()==0)
								{
									UserData.init();
								}
								if(Win.userName==null||Win.userName.length()==0)
								{
									Win.userName=GameCreateName.createName();
								}
							}
							if(value.length>13){//福利表
								Welfare.InitData(value[13]);
							}
							if(value.length>14){
								PB.InitData(value[14]);
							}
							if(value.length>15){//排行榜表
								Ranking.InitData(value[15]);
							}
							
							// Runs for every type-5 entry, however many tables it listed.
							GameDataSum.initGameLog();//添加数据收集
					break;
					case PUBLICPIC_TYPE_6:		//加载 菜单 光效
								// This type reads parts 0 to 6, so its string needs seven parts.
								Win.GameMenuEff=new Animation(value[0],1);//主界面等级光效
								Skill.GameSkill=new Animation(value[2],1);//技能升级
								Win.backAni=new Animation(value[3],1);//返回光效
								Win.gogogo=new Animation(value[4],1);//点击光效
								
								Arm.GameArm			=new Plays();
								Arm.GameArm.InitAni(value[1],1);
								Arm.GameGod			=new Plays();
								Arm.GameGod.InitAni(value[5],1);
								GameLevels.ani=new Plays();
								GameLevels.ani.InitAni(value[6],1);
								
					break;
					case PUBLICPIC_TYPE_7:	
								
					break;
					case PUBLICPIC_TYPE_3:		//加载 人物血条
								img=Win.LoadImageRes(value[0]);
								w=0;
								ow=0;
								if(value.length>1)w=Win.ToInt(value[1]);
								if(value.length>2)ow=Win.ToInt(value[2]);
								// A width of 0 or a missing part falls back to the image height,
								// and a missing offset falls back to minus a quarter of the width;
								// e.g. height 20 gives w 20 and ow -5.
								if(w==0)w=img.GetHeight();
								if(ow==0)ow=-w/4;
								
								ni=new NumImg(img, w, ow);
								NumImg.addNumImg(ni);
					break;
					case PUBLICPIC_TYPE_8:		//加载人物攻击 光效
								// Creates one attack effect animation per part, indexed in the
								// order listed.
								Win.spriteEffect=new Animation[value.length];
								for(int j=0;j<value.length;j++)
								{
									Win.spriteEffect[j]=new Animation(value[j],1);
								}
					break;
					case PUBLICPIC_TYPE_9:	
								SMS.InitSMS();
					break;
					case PUBLICPIC_TYPE_10:	
								// Item icons are set up from all parts before SMS.InitSMS runs.
								GameImgRect.init(value);//物品图标
								SMS.InitSMS();
								
					break;
				}
			}					
		}
	}
}
