package lx.game.pbz;

import lx.game.FinalData;

public class PB {
	
	public static FinalData data;
	public static void InitData(String dataFile){
		data = new FinalData(dataFile);
	}
	public static String getPB(String key){
		return null;
	}
}
