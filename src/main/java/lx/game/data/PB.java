package lx.game.data;

import lx.game.FinalData;

public class PB {
	
	public static FinalData data;
	public static void InitData(String dataFile){
		data = new FinalData(dataFile);
	}
	/**
	 * Null when key holds no blocked word of the table (its text cells), else key with each
	 * blocked word turned into '*'s.
	 */
	public static String getPB(String key){
		if (data == null || data.ArmTxt == null)
			return null;
		String s = key;
		for (String[] col : data.ArmTxt)
			for (String w : col)
				if (w != null && w.length() > 0)
					s = s.replace(w, w.replaceAll(".", "*"));
		return s.equals(key) ? null : s;
	}
}
