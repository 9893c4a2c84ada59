/*
 * Loads a binary table file from Win.DATA_PATH and decodes it into numeric records and text
 * columns. setData reads a five-byte header (column count, row count, number of numeric fields),
 * then one width byte per numeric field, then row fixed-width records, and after two more bytes a
 * text block that it parses into ArmTxt and itemName. GetValueCC decodes every numeric value once
 * into dataOK, so GetValue and GetValueBoolean are plain array reads afterwards. GetDataOffSetSize
 * must run before that decoding, because GetValueCC reads the field offsets it fills.
 */
package lx.game;

import java.io.InputStream;

import lx.game.core.GameMain;

/**
 * 数据加载
 * 
 */
public class FinalData {
	/** 数据加载列表 */
	public int row, col, dataWidth, dataCol, stringCol;

	private byte[] dataSrc;
	public byte[] dataLengthList;

	public int[] dataLengthSize;
	/** itemName workData */
	public String[] itemName;
	public int dataOffSet, dataLength;
	public String[][] ArmTxt;
	public boolean isprint;

	public String fileName;

	public final static int INIT_NO = 0;
	public final static int INIT_TXT = 1;
	/**
	 * Decoded numeric cache indexed [row][field]; it is filled at the end of setData.
	 */
	private int[][] dataOK;

	/** FinalData 构造数据 */
	public FinalData(String str) {
		setData(str, INIT_NO);
	}

	/** FinalData 构造数据 */
	public FinalData(String str, int initType) {
		setData(str, initType);
	}

	/** FinalData 构造数据 */
	public void setData(String str, int initType) {
		String s = Win.DATA_PATH + str;
		fileName = s;
		int HANDSIZE = 5;
		InputStream is = Win.LoadRes(s);
		dataSrc = Win.getInToByte(is);
		// Counts are big-endian two-byte values, but only the low byte is masked, so the high byte
		// keeps its sign.
		col = (dataSrc[0] << 8) | (dataSrc[1] & 0xff);
		row = (dataSrc[2] << 8) | (dataSrc[3] & 0xff);
		dataLength = dataSrc[4];
		dataLengthList = new byte[dataLength];
		// Records start right after the header and the width list, so three numeric fields put the
		// first record at byte 8.
		dataOffSet = dataLength + HANDSIZE;
		for (int i = 0; i < dataLengthList.length; i++) {
			dataLengthList[i] = dataSrc[i + HANDSIZE];
			dataWidth += dataLengthList[i];
		}
		// Columns beyond the numeric fields are text columns, so dataCol ends up equal to
		// dataLength.
		stringCol = col - dataLength;
		dataCol = col - stringCol;
		// Text starts after all records plus two skipped bytes; widths {1,2,4} with 10 rows give
		// 3+5+10*7+2 = 80.
		int StringoffSet = dataLength + HANDSIZE + row * dataWidth + 2;
		if (dataSrc.length - StringoffSet > 0) {
			try {
				byte[] tb = new byte[dataSrc.length - StringoffSet];
				int idx = 0;
				for (int i = StringoffSet; i < tb.length + StringoffSet; i++) {
					tb[idx] = dataSrc[i];
					idx++;
				}
				String allTss = GameMain.byteToString(tb);
				// Text before the first "^" holds the column cells split by ';', and text after it
				// is the item-name list; a "^" at position 0 is treated as absent.
				int offx = allTss.indexOf("^");
				String tss = null;
				if (offx > 0) {
					tss = allTss.substring(0 + 0, offx + 0);
				} else {
					tss = allTss.substring(0 + 0, allTss.length() + 0);
				}
				if (offx > 0) {
					String tss2 = allTss
							.substring(offx + 1,
									(offx + 1) + allTss.length() - (offx + 1));
					itemName = Win.GetStrings(tss2, ';');
				}
				ArmTxt = new String[stringCol][];
				for (int i = 0; i < ArmTxt.length; i++) {
					ArmTxt[i] = new String[row];
				}
				// Only one to four text columns are filled; for any other count the row arrays
				// stay allocated but hold only nulls.
				switch (stringCol) {
				case 1:
					Win.LoadIniInfo(tss, ArmTxt[0], null, null, null, ';');
					break;
				case 2:
					Win.LoadIniInfo(tss, ArmTxt[0], ArmTxt[1], null, null, ';');
					break;
				case 3:
					Win.LoadIniInfo(tss, ArmTxt[0], ArmTxt[1], ArmTxt[2], null,
							';');
					break;
				case 4:
					Win.LoadIniInfo(tss, ArmTxt[0], ArmTxt[1], ArmTxt[2],
							ArmTxt[3], ';');
					break;
				}

			} catch (RuntimeException e) {
				GameMain.dy("加载.dat数据文件时出现错误" + s);
			}
		}
		GetDataOffSetSize();
		dataOK = new int[row][col - stringCol];
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col - stringCol; j++) {
				dataOK[i][j] = GetValueCC(i, j);
			}
		}
	}

	/**
	 * Returns the row index of the first cell equal to txt, scanning all of column 0 before later
	 * columns; returns -1 when nothing matches or no text was loaded.
	 */
	public final int GetIndex(String txt) {
		if (ArmTxt != null) {
			for (int i = 0; i < ArmTxt.length; i++) {
				for (int i1 = 0; i1 < ArmTxt[i].length; i1++) {
					if (ArmTxt[i][i1].equals(txt)) {
						return i1;
					}
				}
			}
		} else {
			return -1;
		}
		return -1;
	}

	public final String GetString(int x, int y) {
		return ArmTxt[x][y];
	}
	public final boolean GetValueBoolean(int ID, int item) {
		return GetValue(ID, item) != 0;
	}
	/** 根据 ID 和 字段名称 获取内容 */
	public final int GetValue(int ID, int item) {
		return dataOK[ID][item];
	}

	/**
	 * Decodes one field straight from dataSrc: 1- and 2-byte fields are sign-extended, 4-byte
	 * fields form a full int, and any other width yields 0. With widths {1,2,4}, ID 2 and item 2
	 * give sx = 7*2 + 3 + 8 = 25.
	 */
	public final  int GetValueCC(int ID, int item) {
		int value_ren = 0;
		int valueOff = GetDataOffSet(item);
		int sx = (dataWidth * ID) + valueOff + dataOffSet;
		int width = dataLengthList[item];
		switch (width) {
		case 1:
			value_ren = dataSrc[sx];
			break;
		case 2:
			value_ren = (dataSrc[sx] << 8) | (dataSrc[sx + 1] & 0xff);
			break;
		case 4:
			value_ren = ((dataSrc[sx] & 0xff) << 24)
					| ((dataSrc[sx + 1] & 0xff) << 16)
					| ((dataSrc[sx + 2] & 0xff) << 8)
					| (dataSrc[sx + 3] & 0xff);
			break;
		}
		if (isprint) {
			GameMain.dy("ID=" + ID + "  item=" + item + " value=" + value_ren);
		}
		return value_ren;
	}

	public final String GetItemName(int id) {
		return itemName[id];
	}

	/** 根据ID 和 字段名称 获取数据地址 */
	private int GetDataOffSet(int item) {
		return dataLengthSize[item];
	}

	/** 根据字段名称 获取偏移量 */
	private int GetOffSet(int item) {
		int offSet = 0;
		for (int i = 0; i < dataLengthList.length; i++) {
			if (i == item) {
				return offSet;
			} else {
				offSet += dataLengthList[i];
			}
		}
		offSet = 0;
		return offSet;
	}

	/** 获取字段数据长度偏移量 */
	private void GetDataOffSetSize() {
		dataLengthSize = new int[dataLengthList.length];
		for (int i = 0; i < dataLengthList.length; i++) {
			dataLengthSize[i] = GetOffSet(i);
		}
	}
}
