/*
 * Holds the star reward tiers for each world, read from a FinalData table, with one instance per
 * table row kept in the static list at that row's index. Lookups take a world id from column 1,
 * find its row with getDID and return the instance at that index, so list order must match row
 * order. Each instance has three star thresholds and a claim state per tier. Star totals come from
 * GameLevels for Win.selectLevelWID, reached tiers are claimed through getStarBounds, and the
 * claim states go through save and load.
 */
package lx.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import lx.game.core.GraphicsJava;

public class GameLevelsWorld
{
	public static final int STATE_NO									=0;
	public static final int STATE_OK									=1;
	
	public static FinalData 					data;
	public static final int						BOSS1=100;
	public static final int						BOSS2=101;
	public static final int						BOSS3=102;
	public static ArrayList<GameLevelsWorld>	list=new ArrayList<GameLevelsWorld>();
	public int			id;
	public int			woidID;
	public String		name;
	public int[] starGet=new int[3];	//星级
	public int[] starGetState=new int[3];
	public String 			boundTxt;
	public String[] 			boundTxtList;

	/**
	 * Must run before any other static method, since they all read data or list; list is appended
	 * to here, not cleared.
	 */
	public static void InitData(String theDat)
	{
		data=new FinalData( theDat);
		for(int i=0;i<data.row;i++)
		{
			list.add(new GameLevelsWorld(i));		
		}		
	}			

	/**
	 * Column 0 of row id gives the row that every other field is read from, so the instance at
	 * list index id may describe a different row.
	 */
	public GameLevelsWorld(int id)
	{
		int				row;
		int col=0;

		row=data.GetValue(id, col++);
		woidID	=data.GetValue(row, col++);
		starGet[0]=data.GetValue(row, col++);
		starGet[1]=data.GetValue(row, col++);
		starGet[2]=data.GetValue(row, col++);
		boundTxt=data.GetString(0, row);
		name=data.GetString(1, row);
	}
	
	public void drawBounds(GraphicsJava g,float x,float y,int fw,int size)
	{
		if(boundTxt!=null)
		{
			GameBounds gb=new GameBounds(boundTxt,100);
			gb.draw(g, x, y, fw,size);
		}
	}

	public void drawBoundsState(GraphicsJava g,float x,float y,int fw)
	{
		int sumStar=GameLevels.getWIDStarNum(Win.selectLevelWID);
		// For each tier, an unclaimed tier whose threshold the world total reaches gets the
		// claimable label and a claimed tier gets the claimed label; every tier's threshold is
		// drawn below, with tiers spaced fw apart.
		for(int i=0;i<this.starGetState.length;i++)
		{
			if(this.starGetState[i]==STATE_NO)
			{
				if(sumStar>=this.starGet[i])
				{
					g.DrawString("可领取", x+i*fw+7, y-30, 16);
				}
			}
			else if(this.starGetState[i]==STATE_OK)
			{
				g.DrawString("已领取", x+i*fw+7, y-30, 16);
			}
			g.DrawString(""+this.starGet[i], x+i*fw+30, y+75);
		}
	}
	
	/**
	 * Linear scan of column 1; the row index found doubles as the index into list, and -1 means no
	 * row holds wid.
	 */
	public static int getDID(int wid)
	{
		for(int i=0;i<data.row;i++)
		{
			int woidID=data.GetValue(i, 1);
			if(woidID==wid)
			{
				return i;
			}
		}
		return -1;
	}
	
	public static GameLevelsWorld getSelectGameLevelsWorld()
	{
		return getSelectGameLevelsWorld(Win.selectLevelWID);
	}
	
	public static GameLevelsWorld getSelectGameLevelsWorld(int wid)
	{
		int did=getDID(wid);
		if(did<0)return null;
		return list.get(did);
	}
	
	public static int getWordStarNum()
	{
		GameLevelsWorld glw=getSelectGameLevelsWorld();
		return glw==null?0:glw.getStarNum();
	}
	
	/**
	 * Counts tiers that are reached but still unclaimed; e.g. thresholds {10,20,30}, a total of 25
	 * and states {OK,NO,NO} give 1.
	 */
	public int getStarNum()
	{
		int sumStar=GameLevels.getWIDStarNum(Win.selectLevelWID);
		GameLevels.getWIDStarMax(Win.selectLevelWID);
		int num=0;
		for(int i=0;i<this.starGet.length;i++)
		{
			if(sumStar>=this.starGet[i]&&this.starGetState[i]==STATE_NO)
			{
				num++;
			}
		}
		return num;
	}
	
	public static void CtrlStarBounds()
	{
		GameLevelsWorld glw=getSelectGameLevelsWorld();
		if(glw!=null)
		{
			glw.getStarBounds();
		}
	}
	
	/**
	 * The reward text is split on commas once and cached; tier i's reward is entry i, so the text
	 * needs at least three entries.
	 */
	public void getStarBounds()
	{
		int sumStar=GameLevels.getWIDStarNum(Win.selectLevelWID);
		GameLevels.getWIDStarMax(Win.selectLevelWID);
		if(boundTxtList==null)
		{
			boundTxtList=Win.GetStrings(this.boundTxt,',');
		}
		String ts="";
		for(int i=0;i<this.starGet.length;i++)
		{
			if(sumStar>=this.starGet[i])
			{
				if(this.starGetState[i]==STATE_NO)
				{
					this.starGetState[i]=STATE_OK;
					// Joins the rewards of newly claimed tiers with commas; e.g. with tier 0
					// claimed earlier and tiers 1 and 2 now reached, ts becomes entry1+","+entry2.
					if(i!=0&&ts.length()>0)ts+=",";
					ts+=boundTxtList[i];
				}
			}
		}
		// States are already set to OK at this point, and nothing is granted when no tier was
		// newly claimed.
		if(ts.length()>0)
		{
			GameBounds gb=new GameBounds(ts);
			gb.addToPlayBounds(true);
		}
	}
	
	/**
	 * wid must match a row, since the instance looked up is used without a null check.
	 */
	public static void reset(int wid)
	{
		GameLevelsWorld glw=getSelectGameLevelsWorld(wid);
		System.out.println(glw.id+"  "+glw.woidID+"  wid======"+wid);
		for(int i=0;i<glw.starGetState.length;i++)
		{
			glw.starGetState[i]=STATE_NO;
		}
	}
	
	/**
	 * Layout is the row count as an int, then three state bytes per instance in list order.
	 */
	public static void save(DataOutputStream dos)
	{
		try {
			dos.writeInt(data.row);
			for(GameLevelsWorld glw:GameLevelsWorld.list)
			{
				dos.writeByte(glw.starGetState[0]);
				dos.writeByte(glw.starGetState[1]);
				dos.writeByte(glw.starGetState[2]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}
	
	public static void load(DataInputStream dis)
	{
		try {
			// The stored count is read and dropped; the loop follows the current list, so InitData
			// must have run with the same table that was in use when saving.
			dis.readInt();		
			for(GameLevelsWorld glw:GameLevelsWorld.list)
			{
				glw.starGetState[0]=dis.readByte();
				glw.starGetState[1]=dis.readByte();
				glw.starGetState[2]=dis.readByte();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}
	
}
