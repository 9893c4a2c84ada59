/*
 * Builds random display names from the three text columns of a FinalData table loaded by InitData,
 * which must run before createName.
 */
package lx.game;

import com.zenvalio.xxgamemain.ck.GameDataSum;

/**
 * 随机姓名 创建类
 * 
 */
public class GameCreateName {
	public boolean[] IsGet = new boolean[3];
	public static FinalData data;

	public static void InitData(String dataFile) {
		data = new FinalData(dataFile);
	}

	/**
	 * Joins a part from column 0 or column 1 with a part from column 2 in one of four orders, then
	 * replaces reserved characters.
	 */
	public static String createName() {
		String name = "";
		int rand1 = Win.GetRandom(0, 108);
		int rand2 = Win.GetRandom(0, 121);
		int rand3 = Win.GetRandom(0, data.row);
		String X = data.GetString(0, rand1);
		String F = data.GetString(1, rand2);
		String N = data.GetString(2, rand3);
		int type = Win.GetRandom(0, 4);
		switch (type) {
		case 0:
			name = X + N;
			break;
		case 1:
			name = F + N;
			break;
		case 2:
			name = N + X;
			break;
		case 3:
			name = N + F;
			break;
		}
		name = setNameFH(name);
		GameDataSum.initName();
		return name;
	}

	/**
	 * 替换敏感字符 & = | - ' 为 _
	 */
	public static String setNameFH(String text) {
		return text.replace('&', '-').replace('\'', '-').replace('=', '-')
				.replace('|', '-').replace('-', '_');
	}
}
