/*
 * Runs the daily missions, a static list of MISSION_MAX randomly generated entries. Each entry
 * picks a type and a star tier, then derives money, experience and stamina rewards from them and
 * the role level. Level-type entries also pick a target level ID. An entry moves from STATE_READ
 * to STATE_GET when accepted, which costs one missionNum. It reaches STATE_OK either through
 * chick, when the matching play finishes, or by spending an item. contMissionDay then grants the
 * rewards and rerolls the entry. save and load serialize the counters and every entry in list
 * order.
 */
package lx.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MissionDay {
	public static final int STATE_READ = 0;
	public static final int STATE_GET = 1;
	public static final int STATE_OK = 2;
	
	public static final int TYPE_MINIGAME = 0;
	public static final int TYPE_NORMALLEVEL = 1;
	public static final int TYPE_POWERSKILL = 2;
	public static final int TYPE_POWERARM = 3;
	public static final int TYPE_BBLEVEL = 4;
	public static final int TYPE_RANKING = 5;
	
	public static IntValue missionNum = new IntValue();// 任务数量
	public static IntValue missionNumMax = new IntValue(10);// 任务数量上限

	public static int MISSION_MAX = 3;// 每次最多刷新 任务数
	/**
	 * There are seven names, so getMName accepts types 0 to 6.
	 */
	public static String[] typeName = { " ", "Game level", "Upgrade skills", "Upgrade Equipment", "Upgrade Mercenary"
			,"Arena","God"};
	
	public static ArrayList<MissionDay> missionDayList = new ArrayList<MissionDay>();
	
	public String name;// 任务名称
	public int state;
	public int type;
	public int star;
	public IntValue boundsMoney = new IntValue();
	public IntValue boundsExp = new IntValue();
	public IntValue boundsPow = new IntValue();
	public int missionLevelID = -1;
	
	public MissionDay(){
		init();
	}

	public void init(){
		// Draws below 40 force a normal level. Otherwise GetRandom(0, 5) picks the type, and that
		// can also land on a normal level.
		if(Win.GetRandom(0,100) < 40){
			type = TYPE_NORMALLEVEL;
		}else{
			type = Win.GetRandom(0, 5);
		}
		
		// The type must be set before setBounds, which picks the star range from it.
		setBounds();
		name = getMName(type);
		state = STATE_READ;
		
		int lvA = 0;
		int lvB = 0;
		switch(type){
		case TYPE_MINIGAME:
			lvA = 503;
			lvB = 505;
			int rlv = Win.level.GetValue();
			// Higher role levels raise the upper minigame level ID: 505 below level 5, 506 at level
			// 5, up to 509 at level 20.
			if(rlv >= 5)
				lvB = 506;
			if(rlv >= 10)
				lvB = 507;
			if(rlv >= 15)
				lvB = 508;
			if(rlv >= 20)
				lvB = 509;
			missionLevelID = Win.GetRandom(lvA, lvB);
			break;
		case TYPE_NORMALLEVEL:
			// Targets one of the last five levels up to getLevelNorState, clamped at 0. Example: a
			// state of 3 gives a range of 0 to 3.
			lvA = GameLevels.getLevelNorState()-5;
			lvB = GameLevels.getLevelNorState();
			if(lvA < 0)
				lvA = 0;
			missionLevelID = Win.GetRandom(lvA, lvB);
			break;
		case TYPE_RANKING:
			missionLevelID = 508;
			// Other types leave missionLevelID as it was, which is -1 for a new instance. A
			// rerolled instance keeps its previous ID.
			break;
		}
	}
	//设置任务奖励
	public void setBounds(){
		int lv = Win.level.GetValue();
		// Levels below 10 are treated as 10 for every reward formula.
		if(lv < 10)lv = 10;
		int exp = Exp.GetNextExp(lv);
		star = Win.GetRandom(1, 5);
		
		switch(type){
		case TYPE_MINIGAME:
		case TYPE_POWERSKILL:
		case TYPE_POWERARM:
		case TYPE_BBLEVEL:
		case TYPE_RANKING:
			star = Win.GetRandom(1, 3);
			break;
		case TYPE_NORMALLEVEL:
			star = Win.GetRandom(3, 5);
			break;
		}
		
		// Each row is a level tier. Columns 0 to 3 give the value passed to Win.GetNumCent for
		// stars 1 to 4.
		int [][]fbfAll = {
					{5,8,12,20},
					{4,6,10,18},
					{4,5,8,16},
					{3,5,7,12},
					{3,5,7,12},
					{3,4,6,11},
					{3,4,6,10},
					{2,4,5,8},
					{2,3,4,6},
					{1,2,3,5},
					{1,1,2,3},
					{1,1,1,2},
				};
		// Row 1 is never chosen by these branches. Above level 34 the row index comes from
		// ServerValue, and out-of-range indexes fall back to the last row. Example: lv 20 and star
		// 3 give fbfAll[2][2] = 8.
		int idx = 0;
		if(lv < 15){
			idx = 0;
		}
		else if(lv < 25){
			idx = 2;
		}
		else if(lv < 35){
			idx = 3;
		}
		else if(lv < 80){
			idx = ServerValue.serverValueLVEXID80;
		}
		else if(lv < 150){
			idx = ServerValue.serverValueLVEXID150;
		}
		else if(lv >= 150){
			idx = ServerValue.serverValueLVEXID200;
		}
		
		int []fbf;
		if(idx < fbfAll.length)
			 fbf = fbfAll[idx];
		else
			 fbf = fbfAll[fbfAll.length - 1];
		int cent = 1;
		boundsPow.SetValueTo(5);
		// A star outside 1 to 4 matches no case, so it keeps cent 1 and boundsPow 5.
		switch(star){
		case 1:
			cent = fbf[0];
			break;
		case 2:
			cent = fbf[1];
			break;
		case 3:
			cent = fbf[2];
			break;
		case 4:
			cent = fbf[3];
			boundsPow.SetValueTo(10);
			break;
		}
		
		boundsExp.SetValueTo(Win.GetNumCent(exp, cent));
		
		//金钱数量
		int addmoney = lv * 2000;
		if(lv < 15){
			addmoney = lv * 1800;
		}
		else if(lv < 25){
			addmoney = lv * 1600;
		}
		else if(lv < 35){
			addmoney = lv * 1400;
		}
		else if(lv < 80){
			addmoney = lv * 1320;
		}
		else if(lv < 150){
			addmoney = lv * 1200;
		}
		else if(lv >= 150){
			addmoney = lv * 1000;
		}
		switch(star){
		case 1:
			addmoney = Win.GetNumCent(addmoney, 30);
			break;
		case 2:
			addmoney = Win.GetNumCent(addmoney, 50);
			break;
		case 3:
			addmoney = Win.GetNumCent(addmoney, 60);
			break;
		case 4:
			addmoney = Win.GetNumCent(addmoney, 95);
			break;
		}
		boundsMoney.SetValueTo(addmoney);
	}

	/**
	 * 获得任务类型名称
	 * @return
	 */
	public static String getMName(int type){
		return typeName[type];
	}
	/**
	 * 获得当前任务信息
	 * @return
	 */
	public String getString(){
		StringBuffer sb = new StringBuffer();
		sb.append(name+"|");
		sb.append("金钱"+boundsMoney.GetValue()+"|");
		sb.append("经验"+boundsExp.GetValue()+"|");
		sb.append("体力"+boundsPow.GetValue()+"|");
		return sb.toString();
	}
	
	
	public static void chick(int type){
		// Used for types that do not check a level, so the world and level IDs are 0.
		chick(type,0,0);
	}
	
	/**
	 * 检测是否完成任务
	 * @param type
	 * @param wid
	 * @param lid
	 */
	public static void chick(int type,int wid,int lid){
		// Only the first accepted mission of the matching type (and matching level, for level
		// types) is completed on each call.
		for(int i = 0 ; i < missionDayList.size() ;i++){
			MissionDay md = missionDayList.get(i);
			if(md.state == STATE_GET){
				if(md.type == type){
					switch(md.type){
					case TYPE_MINIGAME:
					case TYPE_NORMALLEVEL:
					case TYPE_RANKING:
					{
						GameLevels objgl = new GameLevels(md.missionLevelID);
						// If the level does not match, the scan moves on to the next accepted
						// mission.
						if(objgl.wordID == wid && objgl.levelID == lid){
							md.state = STATE_OK;
							return;
						}
					}
					break;
					case TYPE_POWERSKILL:
					case TYPE_POWERARM:
					case TYPE_BBLEVEL:
						md.state = STATE_OK;
						return;
					}
				}
			}
		}
	}
	
	public static void resetMission(){
		// Refills the daily acceptance count, then replaces every entry.
		missionNum.SetValueTo(missionNumMax.GetValue());
		initMissionDay(Win.level.GetValue());
	}
	
	/**
	 * 初始化任务
	 */
	public static void initMissionDay(int roleLevel){
		// The list is emptied and refilled with exactly MISSION_MAX new entries.
		missionDayList.clear();
		while(missionDayList.size() < MISSION_MAX){
			MissionDay md = new MissionDay();
			addMissionDay(md);
		}
	}
	
	/**
	 * 获得任务奖励
	 */
	public void getBounds(){
		// Builds a spec such as "E120,M9000,T5", with commas only between parts. If all three
		// values are zero, nothing is granted.
		String ts = "";
		if(boundsExp.GetValue() > 0){
			if(ts.length() > 0)
				ts += ",";
			ts += "E"+boundsExp.GetValue();
		}
		if(boundsMoney.GetValue() > 0){
			if(ts.length() > 0)
				ts += ",";
			ts += "M"+boundsMoney.GetValue();
		}
		if(boundsPow.GetValue() > 0){
			if(ts.length() > 0)
				ts += ",";
			ts += "T"+boundsPow.GetValue();
		}
		if(ts.length() != 0){
			GameBounds gb = new GameBounds(ts);
			gb.addToPlayBounds(true);
		}
	}
	
	public static void contMissionDay(int msid,int type){
		MissionDay md ;
		// Negative types are commands. -3 jumps to the screen for an accepted mission's type and
		// closes the menu. -2 rerolls an accepted mission. -1 spends item 172 to rebuild the whole
		// list without touching missionNum. Any other type advances entry msid by one step.
		// Out-of-range msid values are ignored.
		switch(type){
		case -3:
			if(msid < missionDayList.size()){
				md = missionDayList.get(msid);
				if(md.state == STATE_GET){
					Win.GameToMsgGoto(md.type);
					Menu.DelMenuID(-1);
				}
			}
			break;
		case -2:
			if(msid < missionDayList.size()){
				md = missionDayList.get(msid);
				if(md.state == STATE_GET){
					if(missionNum.GetValue() > 0){
						if(msid < missionDayList.size())
							md.init();
					}
					else{
						if(msid < missionDayList.size())
							md.init();
					}
				}
			}
			break;
		case -1:{
			int useID = 172;
			int useNum = Arm.GetArmIdNum(useID);
			if(useNum > 0){
				Arm.UseArmIdNum(useID);
				MissionDay.initMissionDay(0);
				}
			else
			SoftMessage.AddMessage("缺少 任务刷新卷轴");
			}
			break;
		default:
			if(msid < missionDayList.size()){
				md = missionDayList.get(msid);
				switch(md.state){
				case STATE_READ:
					if(missionNum.GetValue() > 0){
						// Accepting a mission needs a positive missionNum, which is reduced here.
						// With none left, the player gets a message and is sent to screen 21.
						md.state = STATE_GET;
						missionNum.SetValue(-1);
					}
					else{
						SoftMessage.AddMessage("任务数量不足!");
						Win.GameToMsgGoto(21);
					}
					break;
				case STATE_GET:
					{
						int useID = 171;
						int useNum = Arm.GetArmIdNum(useID);
						if(useNum > 0){
							// Item 171 lets the player skip straight to STATE_OK.
							Arm.UseArmIdNum(useID);
							md.state = STATE_OK;
						}
						else{
							SoftMessage.AddMessage("缺少 任务完成卷轴");
						}
					}
					break;
				case STATE_OK:
					// Rewards are granted before init rerolls the entry, because init overwrites
					// the reward values.
					md.getBounds();
					md.init();
					Welfare.setActiveOK(Welfare.ACTIVE_MISSION);
					break;
				}
			}
			break;
		}
	}
	
	public static void reset(){
		missionDayList.clear();
	}
	
	public static void addMissionDay(MissionDay md){
		missionDayList.add(md);
	}

	public static boolean isMissionLevel(GameLevels gl){
		boolean isMission = false;
		if(gl != null){
			for(int i = 0 ; i < missionDayList.size() ;i++){
				MissionDay md = missionDayList.get(i);
				// Only accepted missions that have a target level count.
				if(md.state == STATE_GET && md.missionLevelID != -1){
					GameLevels objgl = new GameLevels(md.missionLevelID);
					if(objgl.wordID == gl.wordID && objgl.levelID == gl.levelID)
						return true;
				}
			}
		}
		return isMission;
	}
	
	public static boolean chickIsOK(){
		for(int i = 0 ; i < missionDayList.size() ;i++){
			MissionDay md = missionDayList.get(i);
			if(md.state == STATE_OK)
				return true;
		}
		return false;
	}
	
	public static void save(DataOutputStream dos) {
		try{
			// The layout is two ints, then seven ints and a UTF name for each entry. No entry
			// count is written.
			dos.writeInt(missionNum.GetValue());
			dos.writeInt(missionNumMax.GetValue());
			for(int i = 0 ; i < missionDayList.size() ;i++){
				MissionDay md = missionDayList.get(i);
				dos.writeInt(md.state);
				dos.writeInt(md.type);
				dos.writeInt(md.star);
				dos.writeInt(md.boundsMoney.GetValue());
				dos.writeInt(md.boundsExp.GetValue());
				dos.writeInt(md.boundsPow.GetValue());
				dos.writeInt(md.missionLevelID);
				dos.writeUTF(md.name);
			}
		}catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	public static void load(DataInputStream dis){
		try{
			missionNum.SetValueTo(dis.readInt());
			missionNumMax.SetValueTo(dis.readInt());
			// Reads as many entries as the list already holds, so the list must be populated to
			// the saved size first. An IOException leaves the entries partly loaded.
			for(int i = 0 ; i < missionDayList.size() ;i++){
				MissionDay md = missionDayList.get(i);
				md.state = dis.readInt();
				md.type = dis.readInt();
				md.star = dis.readInt();
				md.boundsMoney.SetValueTo(dis.readInt());
				md.boundsExp.SetValueTo(dis.readInt());
				md.boundsPow.SetValueTo(dis.readInt());
				md.missionLevelID = dis.readInt();
				md.name = dis.readUTF();
			}
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only level types get a name built from the target level. Other types keep their type name.
	 */
	public void setName(){
		switch(type){
		case TYPE_MINIGAME:
		case TYPE_NORMALLEVEL:
		case TYPE_RANKING:
		{
			GameLevels gl = new GameLevels(missionLevelID);
			name = "Complete "+gl.name;
		}
		break;
		}
	}
}
