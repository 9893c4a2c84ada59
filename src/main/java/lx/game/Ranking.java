/*
 * Keeps five static player ranking lists and a reward table read from a data file, and turns the
 * player's position in ranking type "1" into money and diamond rewards. InitData must run before
 * any reward lookup, because getRankingTypeBound reads data. Rewards are granted only while
 * getRankBounds holds 0, and resetGetRankBounds sets it back to 0. save and load write and read
 * the five lists and then Arena.list, always in the same order, with each list stored as a count
 * followed by its records.
 */
package lx.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Ranking
{
	public static FinalData data;
	public static IntValue getRankBounds=new IntValue();
	/** 等级排行列表 */
	public static ArrayList<UserData> listLevel=new ArrayList<UserData>();
	/** 战斗力排行列表 */
	public static ArrayList<UserData> listPower=new ArrayList<UserData>();
	/** 竞技场排行列表 */
	public static ArrayList<UserData> listArena=new ArrayList<UserData>();
	/** 引爆排行列表 */
	public static ArrayList<UserData> listYB=new ArrayList<UserData>();
	/** 魔王排行列表 */
	public static ArrayList<UserData> listMW=new ArrayList<UserData>();
	/** 可查看玩家信息 */
	public static UserData seeUserData;
	
	public static void InitData(String dataFile)
	{
		data=new FinalData(dataFile);
	}
	
	public static void resetGetRankBounds()
	{
		getRankBounds.SetValueTo(0);
	}
	
	public static void getRankingBoundsToRole()
	{
		// Rewards are granted only when the flag is 0, and this method does not change the flag
		// itself.
		if(getRankBounds.GetValue()==0)
		{
			int moneyBound=getRankingBoundsMoney();
			int diamondBound=getRankingBoundsDiamond();
			// Builds a reward string from the parts above 0. For example, money 1200 and diamond
			// 30 give "M1200,Z30", money 0 and diamond 30 give "Z30", and if both are 0 nothing is
			// granted.
			String ts="";
			if(moneyBound>0)
				ts+="M"+moneyBound;
			if(diamondBound>0)
			{
				if(ts.length()>0)
					ts+=",";
				ts+="Z"+diamondBound;
			}
			if(ts.length()>0)
			{
				GameBounds gb=new GameBounds(ts);
				boolean isShowMsg=true;
				gb.addToPlayBounds(isShowMsg);
			}
		}
	}
	
	/** 返回排行榜奖励 */
	public static int getRankingTypeBound(int ranking,int type)
	{
		int bound=1;
		// Columns 1 and 2 are an inclusive rank range, columns 3 and 4 are the money base and
		// step, and columns 5 and 6 are the diamond base and step. The reward grows with the
		// distance below the row's max. For example, with min 11, max 20, base 100, step 10 and
		// ranking 15, bb is 5 and the money is 150.
		for (int row = 0; row < data.row; row++) 
		{
			int min=data.GetValue(row, 1);
			int max=data.GetValue(row, 2);
			if(ranking>=min&&ranking<=max)
			{
				int bb=max-ranking;
		        int moneyBase = data.GetValue(row, 3);// 基础钱
		        int moneyStep = data.GetValue(row, 4);// 跨级钱
		        bound = moneyBase + moneyStep * bb;
		        
		        int diamondBase = data.GetValue(row, 5);// 基础钻石
		        int diamondStep = data.GetValue(row, 6);// 跨级钻石
		        int diamond = diamondBase + diamondStep * bb;
		        
		        String ss=data.GetString(0, row);
		        if(ss!=null&&ss.length()<2)
		        {
		        	
		        }
		        if(type!=0)
			        bound=diamond;
		        return bound;
			}
		}
		// A rank matched by no row gives 5000 for money and 1 for diamonds.
		if(type==0)
			bound=5000;
		return bound;
	}
	
	/** 返回排行榜钱的奖励 */
	public static int getRankingBoundsMoney()
	{
		return getRankingTypeBound(getRoleRanking("1"),0);
	}
	
	/** 返回排行榜钻石的奖励 */
	public static int getRankingBoundsDiamond()
	{
		return getRankingTypeBound(getRoleRanking("1"),1);
	}
	
	/** 显示排名，默认2000 */
	public static int getRoleRanking(String rankType)
	{
		// Stored positions are 0-based, so 1 is added. Types "1" and "4" share userLevelB, and any
		// other type gives 2000.
		int value=2000;
		if("0".equals(rankType))
			value=Win.userLevelA+1;
		else if("1".equals(rankType)||"4".equals(rankType))
			value=Win.userLevelB+1;
		else if("2".equals(rankType))
			value=Win.userLevelC+1;
		else if("3".equals(rankType))
			value=Win.userLevelD+1;
		else if("5".equals(rankType))
			value=Win.userLevelE+1;		
		return value;
	}
	
	public static void saveList(ArrayList<UserData> tv,DataOutputStream dos)
	{
		try {
			// An IOException is printed and swallowed, so the stream can be left partly written
			// with no signal to the caller.
			dos.writeInt(tv.size());
			for(UserData ud:tv)
			{
				UserData.save(ud, dos);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void loadList(ArrayList<UserData> tv,DataInputStream dis)
	{
		try {
			// The list is cleared first, so after a read error it holds only the records read
			// before the failure.
			tv.clear();
			final int size=dis.readInt();
			for(int i=0;i<size;i++)
			{
				UserData ud=new UserData();
				UserData.load(ud, dis);
				tv.add(ud);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void save(DataOutputStream dos)
	{
		// This order must match load exactly, because no list is tagged in the stream.
		saveList(listLevel,dos);
		saveList(listPower,dos);
		saveList(listArena,dos);
		saveList(listYB,dos);
		saveList(listMW,dos);
		saveList(Arena.list,dos);
	}
	
	public static void load(DataInputStream dis)
	{
		loadList(listLevel,dis);
		loadList(listPower,dis);
		loadList(listArena,dis);
		loadList(listYB,dis);
		loadList(listMW,dis);
		loadList(Arena.list,dis);
	}
	
	public static void setSeeUserData(int idx)
	{
		if(listLevel.size()>0)
		{
			// An index at or past the end leaves seeUserData unchanged.
			if(idx<listLevel.size())
				seeUserData=listLevel.get(idx);
		}
	}
}
