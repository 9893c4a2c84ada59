/*
 * Parses script lines into command arrays. The first three characters of each line are the numeric
 * command id, and the rest are comma-separated arguments. Lines shorter than three characters are
 * skipped, so indexes into commandArray and cmdID count only kept lines.
 */
package lx.game;

import java.util.Arrays;

public class Script {
	String[] cmdTxt;
	String[][] commandArray;
	int scriptPoint;
	int[] cmdID;

	public Script() {

	}

	public Script(String[] cmd) {
		SetCmd(cmd);
	}

	public void SetCmd(String[] cTxt) {
		this.cmdTxt = cTxt;
		String[][] commands = new String[cTxt.length][];
		cmdID = new int[cTxt.length];
		int i = 0;
		for (String line : cTxt) {
			if (line.length() < 3)
				continue;
			// Inserts a comma after the id, so "012a,b" becomes ["012", "a", "b"].
			commands[i] = (line.substring(0, 3) + "," + line.substring(3, line.length())).split(",");
			cmdID[i] = Win.ToInt(commands[i][0]);
			i++;
		}
		commandArray = Arrays.copyOf(commands, i);
	}

	/**
	 * Only the parsed commands are dropped; cmdTxt and cmdID keep their values.
	 */
	public void clear() {
		commandArray = null;
	}

	public boolean isEmpty() {
		return commandArray == null || commandArray.length == 0 ? true : false;
	}

	public int size() {
		return commandArray == null ? 0 : commandArray.length;
	}

	/**
	 * 取得指定行的命令参数
	 */
	public String[] getCommand(int sp) {
		return this.commandArray[sp];
	}

	public int getCommandID(int sp) {
		return this.cmdID[sp];
	}

	/**
	 * 取得指定位置的命令参数
	 * 
	 * @param idx
	 * @return
	 */
	public String[] get(int idx) {
		return this.commandArray[idx];
	}

	public String[] getCmd() {
		return cmdTxt;
	}

	/**
	 * 取得指定命令⾏的指定索引位置的参数值
	 * 
	 * @param idx
	 *            ⾏命令值的索引位置
	 * @return 参数值，没有值的场合返回null
	 */
	public String getValue(int sp, int idx) {
		// Returns null when idx is past the end of that line's arguments.
		return this.commandArray[sp].length > idx ? this.commandArray[sp][idx]
				: null;
	}

}
