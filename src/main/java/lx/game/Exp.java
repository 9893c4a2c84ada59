/*
 * Gives the experience needed at a level, from a loaded table when one covers it and otherwise
 * from a formula.
 */
package lx.game;

public class Exp {
	public static FinalData data;

	public static void InitData(String dataFile) {
		data = new FinalData(dataFile);
	}

	public static int GetNextExp() {
		return GetNextExp(Win.level.GetValue());
	}

	public static int GetNextExp(int level) {
		// Integer steps: level 4 gives (27 + 60) / 18 = 4, and 4 times 66 = 264.
		int expMax = (int) (Math.pow(level - 1, 3.0D) + 60.0D) / 18 * ((level - 1) * 2 + 60);

		if ((data != null) && (level >= 0) && (level <= data.row - 1)) {
			expMax = data.GetValue(level, 1);
		}

		return expMax;
	}
}
