/*
 * Holds one table-driven effect record. setData copies a row of the shared FinalData table into
 * fields and six power slots. The level methods then read or rewrite the first non-zero power
 * slot, falling back to time. InitData must load data before any instance is built or getName is
 * called.
 */
package lx.game;

public class ExcepState {
	public static final byte TYPE_0 = 0;
	public static final byte TYPE_1 = 1;
	public static final byte TYPE_2 = 2;
	public static final byte TYPE_3 = 3;
	public static final byte TYPE_4 = 4;
	public static final byte TYPE_5 = 5;
	public static final byte TYPE_6 = 6;
	public static final byte TYPE_7 = 7;
	public static final byte TYPE_8 = 8;
	public static final byte TYPE_9 = 9;
	public static final byte TYPE_10 = 10;
	public static final byte TYPE_11 = 11;
	public static final byte TYPE_12 = 12;
	public static final byte TYPE_13 = 13;
	public static final byte TYPE_14 = 14;
	public static final byte TYPE_15 = 15;
	public static final byte TYPE_16 = 16;
	public static final byte TYPE_17 = 17;
	public static final byte TYPE_18 = 18;
	public static final byte TYPE_19 = 19;
	public static final byte TYPE_20 = 20;
	public final static byte M_YES = 0;
	public final static byte M_NO = 1;
	/**
	 * These values match the power slot indices read in setData and labelled in getLevelStr.
	 */
	public final static byte P_LEFT = 0;
	public final static byte P_LEFT_BFB = 1;
	public final static byte P_ATTACK = 2;
	public final static byte P_SPEED = 3;
	public final static byte P_DEF_BFB = 4;
	public final static byte P_ATTACK_BFB = 5;

	public boolean isGet;
	public int id;
	public int type;
	public int time;
	public int timeMax;
	public int[] power = new int[6];
	public int IsMove;
	public int IsAttack;
	public int isUpdate;
	public int isAI;
	public int amimationID;
	public int speed;
	public int IisPower;
	public int local;
	public int alp;
	public int color;
	public int cR;
	public int cG;
	public int cB;
	public int cA;
	public int aniID2;
	public int aniID2Time;
	public int aniID2cur;
	public int aniUI;
	public static FinalData data;
	public int miniIco;
	public int level;
	public String txt;
	public String name;

	public ExcepState(int eID) {
		setData(eID, 0, 100);
	}

	public ExcepState(int eID, int level, int pow) {
		setData(eID, level, pow);
	}

	/**
	 * Columns 1 through 25 of row eID are read in a fixed order, so the field order here must
	 * match the table layout. Alpha (column 18) comes before red, green and blue. The name and
	 * text come from string tables 0 and 1.
	 */
	public void setData(int eID, int level, int pow) {
		int index = 1;
		this.id = eID;
		this.type = data.GetValue(eID, index++);
		this.time = data.GetValue(eID, index++);
		this.power[0] = data.GetValue(eID, index++);
		this.power[1] = data.GetValue(eID, index++);
		this.power[2] = data.GetValue(eID, index++);
		this.power[3] = data.GetValue(eID, index++);
		this.power[4] = data.GetValue(eID, index++);
		this.power[5] = data.GetValue(eID, index++);

		this.IsMove = data.GetValue(eID, index++);
		this.IsAttack = data.GetValue(eID, index++);
		this.isUpdate = data.GetValue(eID, index++);
		this.isAI = data.GetValue(eID, index++);

		this.amimationID = data.GetValue(eID, index++);
		this.speed = data.GetValue(eID, index++);
		this.IisPower = data.GetValue(eID, index++);
		this.local = data.GetValue(eID, index++);
		this.alp = data.GetValue(eID, index++);

		this.cA = data.GetValue(eID, index++);
		this.cR = data.GetValue(eID, index++);
		this.cG = data.GetValue(eID, index++);
		this.cB = data.GetValue(eID, index++);
		this.aniID2 = data.GetValue(eID, index++);
		this.aniID2Time = data.GetValue(eID, index++);

		this.aniUI = data.GetValue(eID, index++);

		this.miniIco = data.GetValue(eID, index++);

		this.color = GetColor(this.cR, this.cG, this.cB, this.cA);

		// timeMax keeps the loaded duration, while time can later be rewritten by setLevel.
		this.timeMax = this.time;
		this.name = data.GetString(0, eID);
		this.txt = data.GetString(1, eID);
	}

	/**
	 * Packs ARGB with alpha in the top byte, each part masked to 8 bits; for example r 255, g 0, b
	 * 0, a 128 gives 0x80FF0000.
	 */
	public static int GetColor(int r, int g, int b, int a) {
		return (a & 0xFF) << 24
				| (r & 0xFF) << 16
				| (g & 0xFF) << 8
				| (b & 0xFF) << 0;
	}

	public static void InitData(String dataFile) {
		data = new FinalData(dataFile);
	}

	/**
	 * Sorts ids 0 to 24 into two groups, returning 1 or 0; any other id gives -1.
	 */
	public static int getBuffType(int buffID) {
		switch (buffID) {
			case TYPE_1:
			case TYPE_2:
			case TYPE_3:
			case TYPE_4:
			case TYPE_5:
			case TYPE_6:
			case TYPE_8:
			case TYPE_9:
			case TYPE_10:
			case TYPE_11:
			case TYPE_14:
			case TYPE_17:
				return 1;
			case TYPE_0:
			case TYPE_7:
			case TYPE_12:
			case TYPE_13:
			case TYPE_15:
			case TYPE_16:
			case TYPE_18:
			case TYPE_19:
			case TYPE_20:
			case 21:
			case 22:
			case 23:
			case 24:
				return 0;
		}
		return -1;
	}

	public static String getName(int eID) {
		return data.GetString(0, eID);
	}

	/**
	 * The new value truncates, so pow 10, lv 3 and up 1.5 give 14. It replaces only the first
	 * non-zero power slot, or time when every slot is zero, which matches the order getLevelPower
	 * reads them in.
	 */
	public void setLevel(int pow, int lv, float up) {
		boolean isPow = false;
		int powok = (int) (pow + lv * up);
		for (int i = 0; i < this.power.length; i++) {
			if (this.power[i] != 0) {
				this.power[i] = powok;
				isPow = true;
				break;
			}
		}
		if (!isPow)
			this.time = powok;
	}

	public int getLevelPower() {
		for (int i = 0; i < this.power.length; i++) {
			if (this.power[i] != 0)
				return this.power[i];
		}

		return this.time;
	}

	/**
	 * Describes only the first non-zero slot. When all slots are zero, it wraps time / 60 and 's'
	 * in '{3...}' markup, which ColorFont draws in keyColorIndex[3]; for example, time 180 gives
	 * 3.0 as formatted by Win.getFloatN2.
	 */
	public String getLevelStr() {
		int powSlot = -1;
		String txt = "";
		for (int i = 0; i < this.power.length; i++) {
			if (this.power[i] == 0)
				continue;
			switch (i) {
				case 0:
					txt = "+" + this.power[i] + " HP";
					break;
				case 1:
					txt = "+" + this.power[i] + "%HP";
					break;
				case 2:
					txt = "+" + this.power[i] + this.name + "attack";
					break;
				case 3:
					txt = "+" + this.power[i] + " speed";
					break;
				case 4:
					txt = "+" + this.power[i] + "% defense";
					break;
				case 5:
					txt = "+" + this.power[i] + "% attack";
			}

			powSlot = i;
			break;
		}

		if (powSlot == -1) {
			txt = txt + "{3" + Win.getFloatN2(this.time / 60.0F) + "s " + this.name + "}";
		}
		return txt;
	}
}
