/*
 * Keeps txtNum string slots, addressed by index, that scripts append to and read back.
 * InitScriptTxtBuffer must run first to create the slots. The indexed methods do nothing, or read
 * as empty, when IsVectorOut reports the index out of range.
 */
package lx.game;

import java.util.ArrayList;

public class ScriptTxtBuffer 
{
	public static ArrayList txtList=new ArrayList();
	public static int txtNum=10;
	
	public static void InitScriptTxtBuffer() 
	{
		txtList.clear();
		String txt = "";
		for (int i = 0; i < txtNum; i++) 
		{
			txtList.add(txt);
		}
	}
	public static boolean IsScriptBuffer(String value) 
	{
		// Matches two-character names starting with 'S', such as "S3".
		return (value.length() == 2 && value.charAt(0) == 'S');
	}
	/**
	 * 清空前三个
	 */
	public static void ClearString() 
	{
		// Not range-checked, so the list must already hold at least three slots.
		for (int i = 0; i < 3; i++) {
			txtList.set(i, "");
		}
	}
	/**
	 * 清空
	 */
	public static void ClearString( int sID) 
	{
		if(!MyUtil.IsVectorOut(sID, txtList)){
			txtList.set(sID, "");}
	}
	
	/**
	 * 加值
	 */
	public static void AddValue(int sID, int value) 
	{
		if(!MyUtil.IsVectorOut(sID, txtList)){
		String txt = (String) txtList.get(sID);
		// Appends the decimal text of value, so slot "1" plus 5 becomes "15".
		txt = txt + value;
		txtList.set(sID, txt);}
	}

	public static void AddValue(int sID, String value)
	{
		if(!MyUtil.IsVectorOut(sID, txtList)){
		String txt = (String) txtList.get(sID);
		txt = txt + value;
		txtList.set(sID, txt);}
	}

	public static String GetString(int sID) 
	{
		return (MyUtil.IsVectorOut(sID, txtList)?"":(String) txtList.get(sID));
	}
	
}
