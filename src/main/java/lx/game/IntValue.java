/*
 * Holds an int as one-element arrays whose sum is the value. SetValue appends value-99 and 99, so
 * it adds rather than replaces, while SetValueTo clears first. E.g. SetValueTo(5) then SetValue(1)
 * stores -94, 99, -98, 99 and gives 6.
 */
package lx.game;

import java.util.ArrayList;

/**
 * 分段存储的整数值
 */

public class IntValue {
	ArrayList<int[]> valueList = new ArrayList<int[]>();

	public IntValue() {

	}

	public IntValue(int oldValue) {
		SetValueTo(oldValue);
	}

	/**
	 * 清空数值，设置为value
	 * 
	 * @param value
	 */
	public void SetValueTo(int value) {
		valueList.clear();
		SetValue(value);
	}

	/**
	 * 增加数值value
	 * 
	 * @param value
	 */
	public void SetValue(int value) {
		int offvalue = 99;
		valueList.add(new int[] { value - offvalue });// 减去偏移后的值
		valueList.add(new int[] { offvalue });// 偏移量
	}

	/**
	 * 获取数值的实际值
	 */
	public int GetValue() {
		int value = 0;
		for (int[] item : valueList) {
			value += item[0];
		}
		return value;
	}
}
