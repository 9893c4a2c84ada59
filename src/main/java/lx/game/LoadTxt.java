package lx.game;

import java.util.ArrayList;

/**
 * Texts of the loading screen: the live loading line, the tips and the PK declarations.
 */
public class LoadTxt {
	/** the line shown while loading */
	public static String LoadInfo;
	/** tips, shown as "友好提示" */
	public static ArrayList<String> LoadTxtList = new ArrayList<String>();
	/** declarations a player can pick for PK */
	public static ArrayList<String> rankingTxtList = new ArrayList<String>();
	public static int showIdx;

	/**
	 * Fills the lists from a table with two text columns: column 0 a tip, column 1 a
	 * declaration; empty cells are skipped.
	 */
	public static void InitData(String dataFile) {
		FinalData data = new FinalData(dataFile);
		for (int i = 0; i < data.row; i++) {
			add(LoadTxtList, data.ArmTxt[0][i]);
			add(rankingTxtList, data.ArmTxt[1][i]);
		}
	}

	static void add(ArrayList<String> list, String s) {
		if (s != null && s.length() > 0) {
			list.add(s);
		}
	}

	public static String getText(int i) {
		return MyUtil.IsVectorOut(i, LoadTxtList) ? "" : LoadTxtList.get(i);
	}

	public static String GetRankingTxt(int i) {
		return MyUtil.IsVectorOut(i, rankingTxtList) ? "" : rankingTxtList.get(i);
	}
}
