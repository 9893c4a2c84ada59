/*
 * Keeps the game's reward entries, builds them from a data table and tracks whether each can be
 * claimed and whether it has been. InitData turns each table row into a Welfare and files it into
 * one static list per type. run, when the server-day flag is set, refreshes GameTimes and calls
 * update on ticks where Win.gameTime is a multiple of 30; update moves entries from WAIT to OK by
 * day index, player level, play time and activity points. contWelfare claims an entry through
 * getBounds, or for a server entry with level data starts a map script instead. save and load
 * write and read states in one fixed list order, so the lists must already be filled by InitData
 * from the same table before load runs.
 */
package lx.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import lx.game.core.GameNewSound;
import lx.game.core.GraphicsJava;

public class Welfare {
	/**
	 * Type codes match column 1 of the table; InitData files types 0, 1, 2, 3, 4 and 7 into lists,
	 * and rows of type 5 or 6 are dropped.
	 */
	public static final byte TYPE_7DAY = 0;
	public static final byte TYPE_LEVEL = 2;
	public static final byte TYPE_ONLINE = 3;
	public static final byte TYPE_ACTIVE = 4;
	public static final byte TYPE_ACTIVEVALUE = 7;
	public static final byte TYPE_XDAY = 1;
	public static final byte TYPE_SERVER = 6;
	public static final byte TYPE_CODE = 5;
	public static final int ACTIVE_LEVEL_BOSS = 0;
	public static final int ACTIVE_MINIGAME = 1;
	public static final int ACTIVE_ARENA = 2;
	public static final int ACTIVE_LEVEL_NOR = 3;
	public static final int ACTIVE_MISSION = 4;
	public static final int ACTIVE_ARM = 5;
	public static final int ACTIVE_SKILL = 6;
	public static final int ACTIVE_YB = 7;

	/**
	 * setOK only moves WAIT to OK and getBounds only moves OK to FINAL.
	 */
	public static final byte WELFARE_WAIT = 0;
	public static final byte WELFARE_OK = 1;
	public static final byte WELFARE_FINAL = 2;
	public static FinalData data;
	public static ArrayList<Welfare> list7Day = new ArrayList<Welfare>();
	public static ArrayList<Welfare> listXDay = new ArrayList<Welfare>();
	public static ArrayList<Welfare> listLevel = new ArrayList<Welfare>();

	public static ArrayList<Welfare> listOnline = new ArrayList<Welfare>();
	public static ArrayList<Welfare> listActive = new ArrayList<Welfare>();
	public static ArrayList<Welfare> listActiveList = new ArrayList<Welfare>();
	public static ArrayList<Welfare> listServerPackList = new ArrayList<Welfare>();
	/**
	 * 60 * 38 * 60 = 136800.
	 */
	public static int maxUpTime = 60 * 38 * 60;
	/**
	 * Only bouns gets the new width; bounsVIP keeps its own.
	 */
	public final void setWSize(int ow){
		if(bouns!=null){
			bouns.DEFUALTW = ow;
		}		
	}
	
	public int type;

	public GameBounds bouns;
	public GameBounds bounsVIP;
	public String name = "";
	public String text = "";
	public String date = "";
	public int state;
	public static boolean isUp;
	public int id;
	public static boolean isShowLinkOK;
	public int level;
	/**
	 * Calling this a second time appends a second copy of every row to the lists.
	 */
	public static void InitData(String file) {
		data = new FinalData(file);
		for (int i = 0; i < data.row; i++) {
			Welfare item = new Welfare(i);
			switch (item.type) {
			case TYPE_7DAY:
				list7Day.add(item);
				break;
			case TYPE_ONLINE:
				listOnline.add(item);
				break;
			
			case TYPE_ACTIVE:
				listActive.add(item);
				break;
			case TYPE_LEVEL:
				listLevel.add(item);
				break;
			case TYPE_XDAY:
				listXDay.add(item);
				break;
			case TYPE_ACTIVEVALUE:
				listActiveList.add(item);
				break;
			}
		}
	}

	/**
	 * Nothing records a list's length, so load has to rebuild the lists from the same table for
	 * the reads to line up. Online entries also write their time, and server claims are written as
	 * a count followed by one id each. On an IOException the trace is printed and the stream is
	 * left part-written.
	 */
	public static void save(DataOutputStream dos) {

		try {
			for (Welfare wd : list7Day) {
				dos.writeInt(wd.state);
			}
			for (Welfare wd : listXDay) {
				dos.writeInt(wd.state);
			}
			
			for (Welfare wd : listLevel) {
				dos.writeInt(wd.state);
			}
			for (Welfare wd : listOnline) {
				dos.writeInt(wd.state);
				dos.writeInt(wd.time);
			}
			for (Welfare wd : listActive) {
				dos.writeInt(wd.state);
			}
			for (Welfare wd : listActiveList) {
				dos.writeInt(wd.state);
			}
			int siz = listServerPackListGet.size();
			dos.writeInt(siz);
			for(int i=0;i<siz;i++){
				int[] temp = listServerPackListGet.get(i);
				dos.writeInt(temp[0]);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Claimed server ids are appended without clearing first, so loading twice leaves duplicates;
	 * isGetServerID needs only one match, so its answer stays the same.
	 */
	public static void load(DataInputStream dis) {

		try {

			for (Welfare wd : list7Day) {
				wd.state = dis.readInt();
			}
			for (Welfare wd : listXDay) {
				wd.state = dis.readInt();
			}
			
			for (Welfare wd : listLevel) {
				wd.state = dis.readInt();
			}
			for (Welfare wd : listOnline) {
				wd.state = dis.readInt();
				wd.time = dis.readInt();
			}
			for (Welfare wd : listActive) {
				wd.state = dis.readInt();
			}
			for (Welfare wd : listActiveList) {
				wd.state = dis.readInt();
			}
			int siz = dis.readInt();
			
			for(int i=0;i<siz;i++){
				int[] temp = {dis.readInt()};				
				listServerPackListGet.add(temp);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Linear search through the recorded claims, comparing each array's first element.
	 */
	public static boolean isGetServerID(int serverID){
		for(int i=0;i<listServerPackListGet.size();i++){
			int[] temp = listServerPackListGet.get(i);
			if(temp[0]==serverID){
				return true;
			}
		}
		return false;
	}
	public int time;
	public int dayx;
	public int active;
	public int day7;
	public int price;
	public String boundsStr="";
	public String levelInfo = "";
	public int in;
	public Welfare(){
		
	}
	/**
	 * Number columns 1 to 7 are read in this order, while the strings take the column first and
	 * the row second: column 0 gives the name, 1 the bounds, 2 the VIP bounds.
	 */
	public Welfare(int wid) {
		state = WELFARE_WAIT;
		id = wid;
		int col = 1;
		type = data.GetValue(id, col++);
		level = data.GetValue(id, col++);
		time = data.GetValue(id, col++);
		dayx = data.GetValue(id, col++);
		active = data.GetValue(id, col++);
		day7 = data.GetValue(id, col++);
		price = data.GetValue(id, col++);

		name = data.GetString(0, id);
		String bs = data.GetString(1, id);
		String bsVIP = data.GetString(2, id);
		bouns = new GameBounds(bs);
		bounsVIP = new GameBounds(bsVIP);
	}
	/**
	 * Does nothing until Win.getServerDayOver is 1. With a known server day, GameTimes is
	 * re-synced every 30 ticks; without one, the no-network message is shown once, guarded by
	 * isShowLinkOK.
	 */
	public static void run(){
		if(Win.getServerDayOver==1){
			if(Win.ServerDay != -1){
				if (Win.gameTime % 30 == 0) {
					GameTimes.currDay = Win.ServerDay;
					GameTimes.getGameTime();
					GameTimes.initCurrDay();
				}
			}else{
				if(!Welfare.isShowLinkOK){
					Welfare.isShowLinkOK=true;
					SoftMessage.AddMessage("No network, you can not receive rewards!");
					GameTimes.getGameTime(); // offline: the day that the server sent last, else the local one
				}
			}
			if (Win.gameTime % 30 == 0) {
				Welfare.update();
				GameTimes.getGameCurrTime();
			}
		}	
		
	}

	public void resetState() {
		state = WELFARE_WAIT;
	}

	public void setOK() {
		if (state == WELFARE_WAIT) {
			state = WELFARE_OK;
		}
	}

	/**
	 * True only once the reward has been claimed, not while it is merely claimable.
	 */
	public boolean isOK() {
		return state == WELFARE_FINAL;
	}

	/**
	 * Looks only at the X-day, online and active lists; 7-day and level entries do not count here.
	 */
	public static boolean isGet() {
		for (Welfare w : listXDay) {
			if (w.state == WELFARE_OK) {
				return true;
			}
		}
		for (Welfare w : listOnline) {
			if (w.state == WELFARE_OK) {
				return true;
			}
		}
		for (Welfare w : listActive) {
			if (w.state == WELFARE_OK) {
				return true;
			}
		}
		return false;
	}

	public static int get7DayNum() {
		int num = 0;
		for (Welfare w : list7Day) {
			if (w.state == WELFARE_OK) {
				num++;
			}
		}
		return num;
	}
	/**
	 * Counts claimed X-day entries, which is what isOK tests.
	 */
	public static int get30DokD() {
		int xdnum = 0;
		for (Welfare w : listXDay) {
			if (w.isOK()) {
				xdnum++;
			}
		}
		return xdnum;
	}
	/**
	 * The early returns also skip the X-day, level, online and active checks. For example, if
	 * getGameCurr7D returns 3, idx7 is 2 and only the third 7-day entry is set OK; earlier days
	 * keep their state.
	 */
	public static void update() {
		if (list7Day.size() == 0) {
			return;
		}
		int idx7 = GameTimes.getGameCurr7D() - 1;
		if(idx7<0){
			return;
		}
		if (idx7 < list7Day.size()) {
			list7Day.get(idx7).setOK();
		}
		int idxX = GameTimes.getGameCurr30D() - 1;
		if (idxX < listXDay.size()) {
			listXDay.get(idxX).setOK();
		}
		
		for (Welfare w : listLevel) {
			if (Win.level.GetValue() >= w.level) {
				w.setOK();
			}
		}
		// An OK online entry goes back to WAIT when play time falls below its threshold, while a
		// FINAL one stays FINAL.
		for (Welfare w : listOnline) {
			if (GameTimes.gamePlayCurrTime >= w.time) {
				w.setOK();
			}else{
				if(w.state==Welfare.WELFARE_OK){
					w.resetState();
				}
			}
		}
		for (Welfare w : listActive) {
			if(Welfare.getActiveNum()>=w.active){
				w.setOK();
			}					
		}	
	}
	/**
	 * type indexes listActiveList, and the state is set to OK whatever it was before.
	 */
	public static void setActiveOK(int type){
		GameNewSound.PlaySound("强化");
		listActiveList.get(type).state=Welfare.WELFARE_OK;		
	}
	public static boolean getActiveOK(int type){
		Welfare w = listActiveList.get(type);
		return w.state==Welfare.WELFARE_OK;	
	}
	/**
	 * Only entries in state OK add their active value, so with values 10 and 20 and only the first
	 * OK the result is 10.
	 */
	public static int getActiveNum() {
		int num = 0;
		for (Welfare w : listActiveList) {
			if (w.state == WELFARE_OK) {
				num+=w.active;
			}
		}
		return num;
	}
	public static int getActiveMaxNum() {
		int num = 0;
		for (Welfare w : listActiveList) {
			num+= w.active;
		}
		return num;
	}

	/**
	 * Also sets GameTimes.gameDayNum back to 1.
	 */
	public static void reset7Day() {
		for (Welfare w : list7Day) {
			w.resetState();
		}		
		GameTimes.gameDayNum=1;
	}
	public static void resetXDay() {
		for (Welfare w : listXDay) {
			w.resetState();
		}
	}

	/**
	 * 7-day, X-day and level states are left as they are.
	 */
	public static void resetWelfare() {
	
		for (Welfare w : listOnline) {
			w.resetState();
		}
		for (Welfare w : listActive) {
			w.resetState();
		}	
		for (Welfare w : listActiveList) {
			w.resetState();
		}	
		listServerPackListGet.clear();		
	}

	/**
	 * Only bouns is granted here, not bounsVIP.
	 */
	public void getBounds() {
		if (state == WELFARE_OK) {
			state = WELFARE_FINAL;			
			bouns.addToPlayBounds();
			bouns.showMsg();						
		}
	}

	// idx index of list
	public static void contWelfare(int wtype, int idx) {
				
		// idx is checked only against the upper bound.
		switch (wtype) {
		case TYPE_XDAY:
			if (idx < listXDay.size()) {
				listXDay.get(idx).getBounds();
			}
			break;
		case TYPE_7DAY:
			if (idx < list7Day.size()) {
				list7Day.get(idx).getBounds();
			}
			break;
		case TYPE_ONLINE:
			if (idx < listOnline.size()) {
				listOnline.get(idx).getBounds();
			}
			break;
		case TYPE_ACTIVE:
			if (idx < listActive.size()) {
				listActive.get(idx).getBounds();
			}
			break;
		case TYPE_LEVEL:
			if (idx < listLevel.size()) {
				listLevel.get(idx).getBounds();
			}
			break;
		// An entry with levelInfo starts a level and does not call setGetServerLVID on this path;
		// an entry without it is granted at once and its id recorded.
		case TYPE_SERVER:
			if (idx < listServerPackList.size()) {
				Welfare w = listServerPackList.get(idx);
				if(w.levelInfo!=null&&w.levelInfo.length()>0){
					if(Welfare.isGetServerID(w.id)){
						break;
					}
					if(w.in!=0){
						if(Win.vip.GetValue()<w.in){
							SoftMessage.AddMessage("Need "+Win.VIPSTR+w.in+" get into!");
							break;
						}
					}
					// The comma fields are map id, max HP, attack, defence and atkun, with
					// defaults 6, 9000, 500, 500 and 50 for any missing one. For "8,12000" map 8
					// and HP 12000 are used, the rest keep their defaults, and "/8.ms" is loaded.
					String[] info = Win.GetStrings(w.levelInfo, ',');
					int mapid = 6;
					int hpMax = 9000;
					int atk = 500;
					int def = 500;
					int atkun = 50;
					if(info.length>0){
						mapid=Win.ToInt(info[0]);
					}
					if(info.length>1){hpMax=Win.ToInt(info[1]);}
					if(info.length>2){atk=Win.ToInt(info[2]);}
					if(info.length>3){def=Win.ToInt(info[3]);}
					if(info.length>4){atkun=Win.ToInt(info[4]);}
					GameLevels.mapLevelAtkUP=atk;
					GameLevels.mapLevelDefUP=def;
					GameLevels.mapLevelHpUP=hpMax;
					GameLevels.mapLevelATKUN=atkun;
					GameLevels.serverLevelID=w.id;
					GameLevels.serverLevelBounds=w.boundsStr;
					// the map script starts the selected level: the server level of the level table
					Win.selectLevelWID=105;
					Win.selectLevelLID=0;
					Win.Script_LoadScript("/"+mapid+".ms");
				}else{
					w.getBounds();	
					setGetServerLVID(w.id);
				}				
			}
			break;
		}
	}
	/**
	 * Each element is a one-int array holding a claimed server entry's id; save, load,
	 * isGetServerID and resetWelfare use this layout.
	 */
	public static ArrayList<int[]> listServerPackListGet = new ArrayList<int[]>();
	public static void setGetServerLVID(int serverLVID){
		listServerPackListGet.add(new int[] {serverLVID});
		
	}
	public static int ServerUnNUM=0;
	/**
	 * Counts server entries whose id has not been recorded and also stores the count in
	 * ServerUnNUM.
	 */
	public static int getServerUnNUM(){
		int num=0;
		for(Welfare w: Welfare.listServerPackList){
			if(!Welfare.isGetServerID(w.id)){
				num+=1;
			}
		}
		ServerUnNUM=num;
		return num;
	}

	/**
	 * Draws the normal bounds only, at width 90.
	 */
	public final void draw(GraphicsJava g,int x,int y) {
		if(bouns!=null){
			bouns.draw(g,x,y,90);
		}
	}

}
