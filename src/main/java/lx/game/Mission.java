/*
 * Describes missions held in a FinalData table and tracks each one's progress in script variables.
 * Each mission uses the variable named "M" plus its ID. Win.GetValue/SetValues on that key hold
 * the MISSION_* state, and Win.GetState/SetState on the same key hold the kill progress. InitData
 * must run before any other call, because every lookup goes through the static data. vMission
 * lists the accepted missions, each stored as a one-element int array holding its ID.
 */
package lx.game;

import java.util.ArrayList;

public class Mission {
	public static final int MISSION_NULL = 0;// 没有任务状态
	public static final int MISSION_NO = 1;// 没完成任务状态
	public static final int MISSION_OK = 2;// 完成任务状态
	public static final int MISSION_END = 3;// 任务结束状态
	
	public static final int TYPE_0 = 0;
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static FinalData data;

	public static final byte FORMAT_1 = 0;
	public static final byte FORMAT_2 = 1;
	public static final byte FORMAT_3 = 2;
	public static final byte FORMAT_4 = 3;

	public static ArrayList vMission = new ArrayList();
	public int missionID;
	public int missionGroup;
	public int npcObjID;
	public int npcNum;
	public int GameLevel;
	public int armNum;
	public int format;
	public int type;

	public String name;
	public String description;
	public String bound;
	
	public int price;
	public int exp;
	public int skillp;
	public int state;
	

	public Mission(int id) {
		missionID = id;

		// Numeric columns 1 to 10 of row id. Column 1 is the group that GetMissionGroup scans, and
		// column 6 is the format that DelMission checks.
		missionGroup = data.GetValue(id, 1);
		npcObjID = data.GetValue(id, 2);
		npcNum = data.GetValue(id, 3);
		GameLevel = data.GetValue(id, 4);
		armNum = data.GetValue(id, 5);
		format = data.GetValue(id, 6);
		type = data.GetValue(id, 7);
		
		price = data.GetValue(id, 8);
		exp = data.GetValue(id, 9);
		skillp = data.GetValue(id, 10);
		
		// GetString takes the string column first and the mission ID second, the opposite order to
		// GetValue.
		name = data.GetString(0, id);
		description = data.GetString(1, id);
		bound = data.GetString(2, id);
	}

	/**
	 * 获得任务描述，包括击杀目标、描述、进度和完成状态。
	 * 
	 * @return 任务描述
	 */
	public final String GetDescription() {

		String des = "";
		String objName = Plays.data.GetString(0, npcObjID);
		
		// Example: with npcNum 5, progress 2 and a state other than MISSION_OK, the text ends
		// "进度:2/5} {4未完成}".
		des += "杀死{0"+npcNum+"}个{" + objName + "}|";
		des += description+"|";
		
		int missionValue = GetMissionValue(missionID);
		des +="{2进度:"+missionValue+"/"+npcNum+"}";
		
		if(GetMissionState(missionID) == Mission.MISSION_OK)
			des +=" {4完成任务}";
		else
			des +=" {4未完成}";

		return des;
	}

	public static void InitData(String dataFile) {
		data = new FinalData(dataFile);
		
		// Each table row gets its variable created as 0, which equals MISSION_NULL.
		for(int i=0;i<data.row;i++)
			Win.Script_AddValue("M"+i, 0);
	}

	/**
	 * 取得任务名字列表。
	 * 
	 * @result 名字String数组
	 */
	public static String[] GetMissionName() {
		String[] ts = new String[vMission.size()];
		int[] tmID;
		for (int i = 0; i < vMission.size(); i++) {
			tmID = (int[]) vMission.get(i);
			ts[i] = data.GetString(0, tmID[0]);
		}
		return ts;
	}

	/**
	 * 增加任务
	 * @param mID
	 */
	public static void AddMission(int mID) {
		data.GetString(0, mID);
		Win.SetValues("M"+mID,MISSION_NO);
		// Adding the same ID twice leaves two entries in the list, and DelMission removes both.
		vMission.add(new int[] { mID });
	}

	/**
	 * 删除任务
	 * @param mID
	 */
	public static void DelMission(int mID) {
		for (int i = 0; i < vMission.size(); i++) {
			int[] tmID = (int[]) vMission.get(i);
			if (tmID[0] == mID) {
				// FORMAT_3 has the value 2. Missions of this format go back to MISSION_NULL, so
				// GetNextMissionID can still return them. All other formats become MISSION_END.
				if(data.GetValue(mID, 6) == FORMAT_3)//格式为2的任务删除后重置为无任务状态
					Win.SetValues("M"+mID, MISSION_NULL);
				else
					Win.SetValues("M"+mID, MISSION_END);
				
				// Stepping i back keeps the scan on the element that shifted into slot i, so every
				// copy of mID is removed.
				vMission.remove(i--);
			}
		}
	}

	public static String GetMissionBoundTxt(int mID){
		Mission miss = new Mission(mID);
		
		String txt = "";
	
		// The mission name only appears when there is a money reward. Example: price 0 and exp 50
		// produce just "|经验值:50".
		if(miss.price > 0)
			txt += miss.name+"|金钱:"+miss.price;
		if(miss.exp > 0)
			txt += "|经验值:"+miss.exp;
		if(miss.skillp > 0)
			txt += "|获得技能点:"+miss.skillp;
		
		return txt;
	}
	
	/**
	 * Pays out when the state is OK or END and returns 0. Otherwise it shows a message and returns
	 * -1. The mission state is left unchanged either way.
	 */
	public static int GetMissionBound(int mID){
		int mState = GetMissionState(mID);
		if(mState == Mission.MISSION_OK || mState == Mission.MISSION_END){
			Mission miss = new Mission(mID);
			
			//金钱奖励
			if(miss.price > 0){
				Win.money.SetValue(miss.price);
				MinMessage.AddMessage("获得金钱 "+miss.price,0xffff00);
			}
			
			if(miss.exp > 0){
				Win.exp.SetValue(miss.exp);
				MinMessage.AddMessage("获得公共经验 "+miss.exp,0xffe100);
			}
			
			//技能点奖励
			if(miss.skillp > 0){
				Win.skillExp.SetValue(miss.skillp);
			}
			
			SoftMessage.AddMessage("得到任务奖励");
		}else{
			Win.ShowMessage("任务未完成!");
			return -1;
		}
		
		return 0;
	}

	/**
	 * 获得任务状态。
	 * 
	 * @param mID
	 *            任务ID
	 * @return 任务状态
	 */
	public static int GetMissionState(int mID) {
		return Win.GetValue("M"+mID);
	}

	public static int GetMissionValue(int mID) {
		// The progress count lives under the same "M" key as the state, but in the GetState store.
		return Win.GetState("M"+mID);
	}
	
	/**
	 * 设置任务状态
	 * @param mID 任务ID
	 * @param newState 新的状态
	 */
	public static void SetMissionState(int mID,int newState){
		Win.SetValues("M"+mID,newState);
	}
	
	public static void SetMissionValue(int mID,int value){
		Win.SetState("M"+mID,value);
	}
	
	/**
	 * 获得指定任务组当前任务的ID。
	 * 
	 * @param grpupID 任务组
	 * @return 第一个未结束的任务ID，没有则返回-1
	 */
	public static int GetNextMissionID(int grpupID) {
		// 取此组任务ID列表
		int[] gIDList = GetMissionGroup(grpupID);//gIDList记录所有任务ID

		// Returns the first mission in table row order that is not MISSION_END. An empty group
		// gives -1.
		return GetMissionUnOKID(gIDList);
	}

	/**
	 * 得到指定组的所有任务ID列表
	 * 
	 * @param groupID
	 *            任务组
	 * @return 指定组的所有任务ID列表
	 */
	public static int[] GetMissionGroup(int groupID) {
		int[] tb;
		ArrayList tv = new ArrayList();

		// Scans every row, so the IDs come out in ascending order.
		for (int i = 0; i < data.row; i++) {
			if (data.GetValue(i, 1) == groupID) {
				tb = new int[] { i };
				tv.add(tb);
			}

		}
		int[] ta;
		int[] tc = new int[tv.size()];
		
		for (int j = 0; j < tc.length; j++) {
			ta = (int[]) tv.get(j);
			tc[j] = ta[0];
		}

		return tc;
	}

	/**
	 * 得到ID列表中，第一个未结束的任务ID
	 * 
	 * @param groupList
	 *            任务组列表
	 * @return 如果未结束，返回 任务ID，都结束则返回-1
	 */
	public static int GetMissionUnOKID(int[] groupList) {
		// Both a null list and an empty list give -1.
		if (groupList != null) {
			for (int i = 0; i < groupList.length; i++) {
				int id = groupList[i];
				if (GetMissionState(id) != MISSION_END)
					return id;
			}
			return -1;
		} else
			return -1;
	}
}
