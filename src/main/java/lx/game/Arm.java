/*
 * Represents one game item row (equipment, consumables, soul cards, souls, boxes and god items).
 * Its base stats are copied from the static table data by column index, and each instance adds its
 * own level, skill level, activation and count. The static side loads that table once in InitData
 * and indexes soul and card IDs by tier. It also runs the player's inventory on Win.vGoodsAllList:
 * adding with stacking, consuming by ID or type, composing and sorting. CtrlArm takes a menu
 * action string and drives buying, using, upgrading and activating through the level formulas and
 * state methods below. InitData must run before any Arm is built, because every constructor reads
 * data, and GameArm must be set before any drawing call.
 */
package lx.game;

import com.zenvalio.en.EN;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import lx.game.core.GameMain;
import lx.game.core.GameNewSound;
import lx.game.core.GraphicsJava;

public class Arm {
	// 星级
	public static final int SSMAX = 20;

	/**
	 * activation holds 1 while an item is inactive and 0 once it has been activated, which is the
	 * reverse of what 1 and 0 usually mean.
	 */
	public static final byte ACTIVATION_NO = 1;
	public static final byte ACTIVATION_OK = 0;

	public static final int C_1 = 0;
	public static final int C_2 = 1;
	public static final int C_3 = 2;
	public static final int C_4 = 3;
	public static final int C_5 = 4;

	public static final int FILTER_MAIN = 0;
	public static final int FILTER_VICE = 1;

	public static Plays GameArm;
	public static Plays GameGod;

	public static final int ICONEX_NOR = 0;
	public static final int ICONEX_DIC = 1;
	public static final int ICONEX_STAR = 2;
	public static final int ICONEX_POW = 3;
	public static final int ICONEX_MINSTAR = 4;
	public static final int ICONEX_EXP = 5;
	public static final int ICONEX_GLORY = 6;
	public static final int ICONEX_PRESTIGE = 7;
	public static final int ICONEX_SKILLEXP = 8;

	public static final byte POWER_1 = 0;
	public static final byte POWER_2 = 1;
	public static final byte POWER_3 = 2;
	public static final byte POWER_4 = 3;

	// 1	主要类型
	public int typeMain;
	// 1	次要类型
	public int typeVice;
	// 1	绑定角色
	public int roleID;
	// 1	装备位置
	public int local;
	// 1	使用等级
	public int levelUse;
	// 1	HP恢复百分比
	public int hpD;
	// 1	使用超武等级
	public int godUseLevel;
	// 1	激活条件 大于10为游戏时间 否则为VIP等级
	public int actTime;
	// 1	超级魔法攻击威力
	public int godAttackPow;
	// 1	超级魔法攻击伤害
	public int godAttackUN;
	// 1	超级魔法攻击伤害百分比
	public int godAttackCent;
	// 2	hp
	public int hpMax;
	// 2	mp
	public int mpMax;
	// 1	暴击率
	public int crit;
	// 1	闪避率
	public int dodge;
	// 1	附加攻击值
	public int attackBase;
	// 1	附加防御值
	public int defenseBase;
	// 1	amdef
	public int attackfree;
	// 1	spdef
	public int by2;
	// 1	速度
	public int speed;
	// 1	购买价格
	public IntValue priceGet = new IntValue();
	// 1	可叠加
	public int stackMax;
	// 1	出售价格
	public int priceOut;
	// 1	合成所需的个数
	public int actID;
	// 2	图片编号
	public int imgID;
	// 1	合成目标编号
	public int composeID;
	// 1	异常状态之攻击%
	public int stateUN;
	// 1	异常状态编号
	public int stateID;
	// 1	技能编号
	public int skillID;
	// 编号
	public int ID;
	// 1物品名称
	public String name;
	// 说明
	public String description;
	// 数量
	public IntValue num = new IntValue();
	// 1道具等级
	public int level;
	// 技能等级
	public int levelsk;
	// 是否激活
	public int activation;
	// 对象是否删除
	public boolean isDel;
	// 物品所在背包ID
	public int packID;
	// 存储ID
	public int SetKey = -1;

	// 背包中所在位置
	public int orderID;

	/**
	 * Not filled by UpdataBase; UseGoods reads hp, atkMax and defMax from here, so they stay zero
	 * unless set elsewhere.
	 */
	public int few;
	public int hp;
	public int atkMax;
	public int defMax;

	// ///////////////////附加技能/////////////////////////////////////////
	// SSlevel
	public int levelSS;
	// 附加属性数
	public int proNum;
	// 附加属性数上限
	public int proNumMax;
	// 附加属性ID
	public int[] proID;
	// 附加属性值
	public int[] proValue;
	// 镶嵌列表值
	public int[] listValue;

	// /////////////////////////////////////////////////////

	// ///////////////品质////////////////////////////////////////////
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
	public static final byte TYPE_13 = 13;// 英魂
	public static final byte TYPE_15 = 15;
	public static final byte TYPE_16 = 16;
	public static final byte TYPE_17 = 17;// 神器
	public static final byte TYPE_18 = 18;

	public static final int TYPE_MAIN_ARM = 1;// 装备
	public static final int TYPE_MAIN_USE = 0;// 直接使用
	public static final int TYPE_MAIN_YBK = 2;// 魂卡
	public static final int TYPE_MAIN_YB = 3;// 魂
	public static final int TYPE_MAIN_BOX = 4;// 箱子
	public static final int TYPE_MAIN_GOD = 5;// 神器
	public static final int TYPE_MAIN_BBX = 6;// 魂宝箱
	public static final int TYPE_MAIN_ALL = -1;// 全部

	// 装备类型
	public static final int TYPEVICE_A2 = 2;
	public static final int TYPEVICE_A3 = 3;
	public static final int TYPEVICE_A4 = 4;
	public static final int TYPEVICE_A5 = 5;
	public static final int TYPEVICE_A6 = 6;
	public static final int TYPEVICE_A7 = 7;
	// 绿魂
	public static final int TYPEVICE_YB1 = 13;
	// 蓝魂
	public static final int TYPEVICE_YB2 = 14;
	// 紫魂
	public static final int TYPEVICE_YB3 = 15;
	// 金魂
	public static final int TYPEVICE_YB4 = 16;
	// 神魂
	public static final int TYPEVICE_YB5 = 50;

	// 镶嵌列表数上限
	public static int listNum;

	// /////////////表格/////////////////////////////////////////////////////////////
	public static FinalData data;
	/**
	 * Read only by AddPro. dataEx1 rows give a star-tier threshold in column 1 and a minimum,
	 * maximum and slot limit in columns 2 to 4; dataEx2 rows give a value maximum in column 1 and
	 * a divisor in column 2.
	 */
	public static FinalData dataEx1;
	public static FinalData dataEx2;
	public static ArrayList bbList;
	public static final int GetTYPE_1 = 0;
	public static final int GetTYPE_2 = 1;

	/**
	 * Each list holds single-element int arrays carrying an item ID, appended per tier by
	 * InitData; getYB samples only the Card lists.
	 */
	public static ArrayList<int[]> bbList1 = new ArrayList<>();
	public static ArrayList<int[]> bbList2 = new ArrayList<>();
	public static ArrayList<int[]> bbList3 = new ArrayList<>();
	public static ArrayList<int[]> bbList4 = new ArrayList<>();
	public static ArrayList<int[]> bbList5 = new ArrayList<>();
	public static ArrayList<int[]> bbList1Card = new ArrayList<>();
	public static ArrayList<int[]> bbList2Card = new ArrayList<>();
	public static ArrayList<int[]> bbList3Card = new ArrayList<>();
	public static ArrayList<int[]> bbList4Card = new ArrayList<>();
	public static ArrayList<int[]> bbList5Card = new ArrayList<>();
	/**
	 * Filled by InitData with a new Arm for every row whose column 2 equals TYPE_17.
	 */
	public static ArrayList godList;

	/**
	 * Like hp, not loaded from the table; UseGoods adds mp directly and mpD as a percentage of the
	 * target's mpMax.
	 */
	public int mp;
	public int mpD;

	public int numX;
	public int numY;
	public int numType;
	public String numA;
	public String numB;

	public static int[] leveColor = { 15395559, 9551817, 9469116, 16691200,
			16711890 };
	/**
	 * getArmColor maps indices 0 to 4 onto ARM_COLOR_1 to ARM_COLOR_5 and any other index onto
	 * ARM_COLOR_5; ARM_COLOR_0 is not used there.
	 */
	public static int ARM_COLOR_0 = 16777215;
	public static int ARM_COLOR_1 = 55808;
	public static int ARM_COLOR_2 = 381417;
	public static int ARM_COLOR_3 = 15467977;
	public static int ARM_COLOR_4 = 16776192;
	public static int ARM_COLOR_5 = 16711680;

	public static String[] levess = { "陈旧", "普通", "高级", "稀有", "史诗" };
	public static String[] armLocal = { "武器", "衣服", "法宝" };

	/**
	 * Set by ArmData when an added item carries stateUN and zeroed when such an item is removed,
	 * so only one value is held at a time.
	 */
	public static int exAtkGet;
	public static int exAtkIDGet;

	public static int roleOverAttack;
	public static int roleOverDefine;
	public static int USetYPE_1 = 0;
	public static int USetYPE_2 = 1;

	/**
	 * Shared by every item: InitTxt replaces it, so it holds only the text of the item built last.
	 */
	public static ColorFont cf;

	/**
	 * Order matches GetUseString: hp, crit, dodge, attack, defense, then attackfree under the last
	 * label.
	 */
	public static String[] ItemNameArm = { "HP+", "CRIT+", "Parry+", "ATK+",
			"DEF+", "STR+" };

	public static int armBuyPriceBFB = 10;

	public static int propStart = 6;
	public static int propEnd = 21;

	/**
	 * GetString reads table columns from propPackStart up to but not including propPackEnd, so
	 * columns 6 to 20 with these values.
	 */
	public static int propPackStart = 6;
	public static int propPackEnd = 21;

	/**
	 * IsGoodsFull and IsGoodsNullNum compare the inventory size with this limit; AddGoods(Arm)
	 * does not check it.
	 */
	public static int ArmSizeMax = 56;

	/**
	 * Builds the item from table row gID, so data must already be loaded.
	 */
	public Arm(int gID) {
		InitArm(gID, 0);
	}

	public Arm(int gID, int GetType) {
		InitArm(gID, GetType);
	}

	/**
	 * Loads every stat field from row gID, then name and description from string columns 0 and 1,
	 * and resets the count to one and SetKey to -1. Level and levelsk are left as they are;
	 * UpdataBase changes activation only for souls and god items.
	 */
	public final void InitArm(int gID, int GetType) {
		ID = gID;
		UpdataBase(gID);
		name = data.GetString(0, gID);
		description = data.GetString(1, gID);
		SetKey = -1;
		num.SetValueTo(1);
	}

	/**
	 * Width and height come from the GameArm module whose index is the item's imgID.
	 */
	public int getIconWidth() {
		return GameArm.GetModule(imgID).w;
	}

	public int getIconHeight() {
		return GameArm.GetModule(imgID).h;
	}

	/**
	 * Rebuilds data and bbList, then classifies each row by column 1. Soul rows go to bbList and
	 * to the tier list for their typeVice, soul-card rows go only to the card tier lists, and
	 * other rows are skipped. The ten tier lists are appended to and never cleared here. A second
	 * pass collects every row whose column 2 equals TYPE_17 into godList.
	 */
	public static void InitData(String dataFile) {
		data = new FinalData(dataFile);
		bbList = new ArrayList();

		for (int i = 0; i < data.row; i++) {
			int mtype = data.GetValue(i, 1);
			Arm ta = new Arm(i);
			switch (mtype) {
			case TYPE_MAIN_YB:
				bbList.add(ta);
				switch (ta.typeVice) {
				case TYPEVICE_YB1:
					bbList1.add(new int[] { ta.ID });
					break;
				case TYPEVICE_YB2:
					bbList2.add(new int[] { ta.ID });
					break;
				case TYPEVICE_YB3:
					bbList3.add(new int[] { ta.ID });
					break;
				case TYPEVICE_YB4:
					bbList4.add(new int[] { ta.ID });
					break;
				case TYPEVICE_YB5:
					bbList5.add(new int[] { ta.ID });
					break;
				// Soul rows with a typeVice outside the five tiers end up in bbList only.
				default:
					break;
				}
				break;
			case TYPE_MAIN_YBK:

				switch (ta.typeVice) {
				case TYPEVICE_YB1:
					bbList1Card.add(new int[] { ta.ID });
					break;
				case TYPEVICE_YB2:
					bbList2Card.add(new int[] { ta.ID });
					break;
				case TYPEVICE_YB3:
					bbList3Card.add(new int[] { ta.ID });
					break;
				case TYPEVICE_YB4:
					bbList4Card.add(new int[] { ta.ID });
					break;
				case TYPEVICE_YB5:
					bbList5Card.add(new int[] { ta.ID });
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}

		godList = new ArrayList();

		for (int i = 0; i < data.row; i++) {
			int vtype = data.GetValue(i, 2);
			if (vtype == TYPE_17) {
				godList.add(new Arm(i));
			}
		}

	}

	public static int exExpGet;
	public static int exMoneyGet;
	public static int findArmID;

	// 随机生成装备附加属性
	public final void AddPro() {
		// Only main-type equipment gets random properties; other items return with their fields
		// untouched.
		if (!IisPower()) {
			return;
		}

		// rnd picks the star tier. The loop keeps the last row whose column 1 is above rnd, so
		// with thresholds 1000, 400, 100 and rnd 250, levelSS ends at 1. If no row qualifies,
		// levelSS keeps its previous value.
		int rnd = Win.GetRandom(0, 1000);

		for (int i = 0; i < dataEx1.row; i++) {
			int dex1 = dataEx1.GetValue(i, 1);
			if (rnd < dex1) {
				levelSS = i;
			}
		}
		int idx = 2;

		int min = dataEx1.GetValue(levelSS, idx++);
		int max = dataEx1.GetValue(levelSS, idx++);
		proNumMax = dataEx1.GetValue(levelSS, idx++);

		// listNum is static, so each call overwrites the slot count shared by all items; listValue
		// gets that many zero, that is empty, slots.
		listNum = Win.GetRandom(0, proNumMax);
		listValue = new int[listNum];

		// Each property picks a random dataEx2 row, draws a value up to column 1 and divides it by
		// column 2. A divisor of 0 is read as 1 so it never divides by zero; a draw of 300 with
		// divisor 100 stores 3. The same row can be picked twice, giving repeated property IDs.
		int proCount = Win.GetRandom(min, max);
		proID = new int[proCount];
		proValue = new int[proCount];

		for (int k = 0; k < proCount; k++) {
			int rndProID = Win.GetRandom(0, dataEx2.row);
			int rndProMaxValue = dataEx2.GetValue(rndProID, 1);
			int rndProBl = dataEx2.GetValue(rndProID, 2);
			if (rndProBl == 0) {
				rndProBl = 1;
			}
			int rndProValue = Win.GetRandom(1, rndProMaxValue);
			proID[k] = rndProID;
			proValue[k] = rndProValue / rndProBl;
		}

		Updata();

	}

	public final void Updata() {
		UpdataList();
	}

	/**
	 * Copies columns 1 to 29 of row gID in this fixed order, and column numbers used elsewhere
	 * follow it: 2 for typeVice, 5 for levelUse, 12 to 18 for hpMax through attackfree, and 20 for
	 * speed. Reordering these lines shifts every field.
	 */
	public final void UpdataBase(int gID) {
		int idx = 1;
		typeMain = data.GetValue(gID, idx++);
		typeVice = data.GetValue(gID, idx++);
		roleID = data.GetValue(gID, idx++);
		local = data.GetValue(gID, idx++);
		levelUse = data.GetValue(gID, idx++);
		hpD = data.GetValue(gID, idx++);
		godUseLevel = data.GetValue(gID, idx++);
		actTime = data.GetValue(gID, idx++);
		godAttackPow = data.GetValue(gID, idx++);
		godAttackUN = data.GetValue(gID, idx++);
		godAttackCent = data.GetValue(gID, idx++);
		hpMax = data.GetValue(gID, idx++);
		mpMax = data.GetValue(gID, idx++);
		crit = data.GetValue(gID, idx++);
		dodge = data.GetValue(gID, idx++);
		attackBase = data.GetValue(gID, idx++);
		defenseBase = data.GetValue(gID, idx++);
		attackfree = data.GetValue(gID, idx++);
		by2 = data.GetValue(gID, idx++);
		speed = data.GetValue(gID, idx++);
		priceGet.SetValueTo(data.GetValue(gID, idx++));
		stackMax = data.GetValue(gID, idx++);
		priceOut = data.GetValue(gID, idx++);
		actID = data.GetValue(gID, idx++);
		imgID = data.GetValue(gID, idx++);
		composeID = data.GetValue(gID, idx++);
		stateUN = data.GetValue(gID, idx++);
		stateID = data.GetValue(gID, idx++);
		skillID = data.GetValue(gID, idx++);

		// Souls and god items start inactive and must be activated through CtrlArm; other types
		// keep whatever activation value they already had.
		if (typeMain == TYPE_MAIN_YB || typeMain == TYPE_MAIN_GOD) {
			activation = ACTIVATION_NO;
		}

	}

	public final void UpdataList() {
		if (listValue == null) {

		}
	}

	/**
	 * Returns null when MyUtil.IsVectorOut reports gID as outside Win.vGoodsAllList, otherwise the
	 * entry at that index.
	 */
	public static Arm GetGoods(int gID) {
		return MyUtil.IsVectorOut(gID, Win.vGoodsAllList) ? null
				: Win.vGoodsAllList.get(gID);
	}

	/**
	 * Keeps items whose typeMain equals any value in typeList, or whose typeVice does when typeMT
	 * is FILTER_VICE. TYPE_MAIN_ALL anywhere in typeList accepts every item. Source order is kept,
	 * and the break adds each item at most once.
	 */
	public static ArrayList GetFilterGoodsList(int[] typeList,
			ArrayList<Arm> armList, int typeMT) {
		ArrayList tv = new ArrayList();
		for (int i = 0; i < armList.size(); i++) {
			Arm goods = armList.get(i);
			// orderID first takes the source index. The second loop overwrites it with the
			// filtered index for kept items, so only skipped items keep their source position.
			goods.orderID = i;
			int type = goods.typeMain;
			if (typeMT == FILTER_VICE) {
				type = goods.typeVice;
			}
			// 1装备
			// 0道具
			// 2元魂卡
			// 3元魂
			// 4宝箱
			// 5超武
			// 6宝宝箱
			for (int m = 0; m < typeList.length; m++) {
				if (type == typeList[m] || typeList[m] == TYPE_MAIN_ALL) {
					tv.add(goods);
					break;
				}
			}

		}

		for (int i = 0; i < tv.size(); i++) {
			Arm goods = (Arm) tv.get(i);
			goods.orderID = i;
		}

		return tv;
	}

	public static ArrayList getBuyArmList() {

		return null;
	}

	public static ArrayList GetFilterGoodsList(int type, ArrayList<Arm> armList) {
		return GetFilterGoodsList(new int[] { type }, armList, FILTER_MAIN);
	}

	public static ArrayList GetFilterGoodsList(int type, ArrayList<Arm> armList,
			int ftype) {
		return GetFilterGoodsList(new int[] { type }, armList, ftype);
	}

	/**
	 * Counts slots whether filled or not, and gives 0 when there are no slots.
	 */
	public final int GetAddlistNumMax() {
		return listValue == null ? 0 : listValue.length;
	}

	/**
	 * Counts the slots still holding 0, which are the empty ones; a listValue of {5, 0, 0} gives
	 * 2.
	 */
	public final int GetAddlistNumUse() {
		int count = 0;
		if (listValue == null) {
			count = 0;
		} else {
			for (int i = 0; i < listValue.length; i++) {
				if (listValue[i] == 0) {
					count++;
				}
			}

		}
		return count;
	}

	/**
	 * Shows a message and returns false when there are no slots or every slot is nonzero; returns
	 * true when at least one zero slot remains.
	 */
	public final boolean IsAddlist() {

		boolean canAdd = false;

		if (listValue == null || listValue.length == 0) {
			Win.ShowMessage("没有孔位");
			canAdd = false;
		} else {
			int count = 0;
			for (int i = 0; i < listValue.length; i++) {
				if (listValue[i] == 0) {
					count++;
				}
			}
			if (count == 0) {
				Win.ShowMessage("孔位已满");
				canAdd = false;
			} else {
				canAdd = true;
			}

		}
		return canAdd;
	}

	/**
	 * 镶孔 aID图鉴ID 返回0
	 * 
	 * @param aID
	 */
	public final int GoodsAddList(int aID) {
		// Fills the first zero slot with aID and sets the count to the number of slots after it,
		// so filling index 0 of three slots sets num to 2. Nothing is written when no slot is
		// zero. listValue must be non-null here, which is exactly the case IsAddlist tests.
		for (int i = 0; i < listValue.length; i++) {
			if (listValue[i] == 0) {
				listValue[i] = aID;
				num.SetValueTo(listValue.length - (i + 1));
				break;
			}
		}

		// Reloads the table stats after the change; UpdataBase does not touch the slot or property
		// arrays.
		UpdataBase(ID);
		Updata();
		return 0;
	}

	public final int getArmSS() {
		// The star tier is level divided by 20, rounded down, so level 45 gives tier 2.
		return this.level / 20;
	}

	public final int getArmYBSKLevelID() {
		// The skill-upgrade material ID rises by one every five skill levels from 159 and stops at
		// 163: levelsk 12 gives 161 and levelsk 30 gives 163.
		int useStarArmId = 159 + (this.levelsk / 5);
		if (useStarArmId > 163) {
			useStarArmId = 163;
		}
		return useStarArmId;
	}

	public final int getArmYBSKLevelNum() {
		// Materials needed for the next skill level, so levelsk 4 needs 5.
		return this.levelsk + 1;
	}

	public final int getArmGODLevelID() {
		return 176;
	}

	public final int getArmGODLevelNum() {
		// God upgrades need twice the next level in items of ID 176, so level 3 needs 8.
		return (this.level + 1) * 2;
	}

	// 护魂升级部分///////////////////////////////////////
	public final int getArmYBLevelID() {
		// The soul level material ID is 164 plus the star tier, capped at 168, so tier 2 gives
		// 166.
		int useStarArmId = 164 + getArmSS();
		// 护魂图
		if (useStarArmId > 168) {
			useStarArmId = 168;
		}
		return useStarArmId;
	}

	public final int getArmYBLevelUseNum() {
		// Material count per soul level by tier: 1, 2, 4 and 5 for YB1 to YB4; YB5 and any other
		// type keep the default of 5.
		int i = 5;
		switch (typeVice) {
		case TYPEVICE_YB1:
			i = 1;
			break;
		case TYPEVICE_YB2:
			i = 2;
			break;
		case TYPEVICE_YB3:
			i = 4;
			break;
		case TYPEVICE_YB4:
			i = 5;
			break;
		case TYPEVICE_YB5:
			break;
		default:
			break;
		}

		return i;
	}

	public final int getArmYBLevelStarImgID() {
		return imgID;
	}

	public final int getArmSSMAX() {
		// Level cap within the current tier: level 45 is tier 2, so the cap is (2 + 1) * 20 = 60.
		return (getArmSS() + 1) * SSMAX;
	}

	public final int getArmLV() {
		return level + 1;
	}

	// ////////////////加属性
	public static ArrayList GetArmProList(int aid) {
		// Reads columns 12 to 21 of row aid (hpMax through priceGet in UpdataBase order). Returns
		// {column - 12, value} pairs for the nonzero ones, so a nonzero column 14 yields property
		// ID 2.
		ArrayList tv = new ArrayList();
		for (int i = 12; i < 22; i++) {
			int value = data.GetValue(aid, i);
			if (value != 0) {
				int[] ta = new int[] { i - 12, value };
				tv.add(ta);
			}
		}
		return tv;
	}

	public final void GoodsAddPro(int aID) {
		// Appends every nonzero stat of row aID as a property, and counts one added property if
		// any exists.
		ArrayList tv = GetArmProList(aID);
		for (int i = 0; i < tv.size(); i++) {
			int[] ta = (int[]) tv.get(i);
			int pID = ta[0];
			int value = ta[1];
			GoodsAddPro(pID, value);
		}
		if (tv.size() > 0) {
			proNum++;
		}

	}

	/**
	 * 追加属性
	 * 
	 * @param pID
	 * @param value
	 */
	public final void GoodsAddPro(int pID, int value) {
		// Both arrays grow by one through a copy on each call and keep the same length, so adding
		// n properties copies on the order of n squared entries in total.
		if (this.proID == null) {
			this.proID = new int[1];
			this.proValue = new int[1];
			proID[0] = pID;
			proValue[0] = value;
		} else {
			int[] tid = new int[proID.length + 1];
			int[] tvalue = new int[proID.length + 1];
			for (int i = 0; i < proID.length; i++) {
				tid[i] = proID[i];
				tvalue[i] = proValue[i];
			}
			tid[proID.length] = pID;
			tvalue[proID.length] = value;
			proID = tid;
			proValue = tvalue;
		}
		UpdataBase(ID);
		Updata();
	}

	public static void DrawIcon(GraphicsJava g, Arm goods, float x, float y,
			int alp, int cor, int size) {
		// Draws a background module chosen by typeVice, shifted 4 left and 3 up at full alpha,
		// then the item icon with the caller's alpha and colour. Equipment types 2 to 7 use 141
		// plus the star tier below tier 4 and 145 from tier 4, so tier 2 gives 143. Soul tiers YB1
		// to YB5 use 141 to 145, and any other type uses 136.
		int iconID = goods.imgID;
		int backID = 136;
		switch (goods.typeVice) {
		case TYPEVICE_A7:
		case TYPEVICE_A6:
		case TYPEVICE_A5:
		case TYPEVICE_A4:
		case TYPEVICE_A3:
		case TYPEVICE_A2:
			int ss = goods.getArmSS();
			if (ss < 4) {
				backID = 141 + ss;
			} else {
				backID = 145 + 0;
			}

			break;
		case TYPEVICE_YB1:
			backID = 141;
			break;
		case TYPEVICE_YB2:
			backID = 142;
			break;
		case TYPEVICE_YB3:
			backID = 143;
			break;
		case TYPEVICE_YB4:
			backID = 144;
			break;
		case TYPEVICE_YB5:
			backID = 145;
			break;
		default:
			break;
		}
		GameArm.DrawModule(g, x - 4, y - 3, backID, 0, null, 0, 0, 100, 0, 0,
				0, size, size);

		DrawIcon(g, iconID, x, y, alp, cor, size);
	}

	public final int getArmYBColor() {
		// Maps soul tiers YB1 to YB5 to colour indices 0 to 4; other types use index 3.
		int color = getArmColor(3);
		switch (typeVice) {
		case TYPEVICE_YB1:
			color = getArmColor(0);
			break;
		case TYPEVICE_YB2:
			color = getArmColor(1);
			break;
		case TYPEVICE_YB3:
			color = getArmColor(2);
			break;
		case TYPEVICE_YB4:
			color = getArmColor(3);
			break;
		case TYPEVICE_YB5:
			color = getArmColor(4);
			break;
		default:
			break;
		}

		return color;
	}

	public static int getArmColor(int idx) {
		int i = ARM_COLOR_5;
		switch (idx) {
		case 0:
			i = ARM_COLOR_1;
			break;
		case 1:
			i = ARM_COLOR_2;
			break;
		case 2:
			i = ARM_COLOR_3;
			break;
		case 3:
			i = ARM_COLOR_4;
			break;
		case 4:
			i = ARM_COLOR_5;
			break;
		default:
			break;
		}
		return i;
	}

	public static String getArmColorString(int idx) {
		// Uses the same index order as getArmColor; any index outside 0 to 4 falls back to the
		// text of index 4.
		String s = "神";
		switch (idx) {
		case 0:
			s = "绿";// ARM_COLOR_1
			break;
		case 1:
			s = "蓝";// ARM_COLOR_2
			break;
		case 2:
			s = "紫";// ARM_COLOR_3
			break;
		case 3:
			s = "金";// ARM_COLOR_4
			break;
		case 4:
			s = "神";// ARM_COLOR_5
			break;
		default:
			break;
		}
		return s;
	}

	/**
	 * 附加图标
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param type
	 */
	public static void DrawIconEX(GraphicsJava g, float x, float y, int size,
			int type) {
		DrawIconEX(g, x, y, size, type, false);
	}

	/**
	 * 附加图标
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param type
	 */
	public static void DrawIconEX(GraphicsJava g, float x, float y, int size,
			int type, boolean isBK) {
		// Any unknown type draws module 0.
		int ico = 0;
		switch (type) {
		case ICONEX_NOR:
			ico = 116;
			break;
		case ICONEX_DIC:
			ico = 115;
			break;
		case ICONEX_STAR:
			ico = 117;
			break;
		case ICONEX_POW:
			ico = 118;
			break;
		case ICONEX_MINSTAR:
			ico = 135;
			break;
		case ICONEX_EXP:// EXP图标
			ico = 127;
			break;
		case ICONEX_GLORY:// 荣誉
			ico = 85;
			break;
		case ICONEX_PRESTIGE:// 威望
			ico = 89;
			break;
		case ICONEX_SKILLEXP:
			ico = 105;
			break;
		default:
			break;
		}
		// Both branches reach the same DrawModule call with the same arguments, because DrawIcon
		// is passed alpha 100 and colour 0 here.
		if (isBK) {
			DrawIcon(g, ico, x, y, 100, 0, size);
		} else {
			GameArm.DrawModule(g, x, y, ico, 0, null, 0, 0, 100, 0, 0, 0, size,
					size);
		}
	}

	public static void DrawIconVip(GraphicsJava g, float x, float y) {
		// Draws module 242 + vip - 1 for VIP levels above zero, so VIP 3 uses 244; VIP 0 draws
		// nothing.
		int vip = Win.vip.GetValue();
		if(vip>0){
			GameArm.DrawModule(g, x, y, 242 + vip - 1, 0);

		}
	}

	public static void DrawIconVipSMS(GraphicsJava g, float x, float y,int smsSum) {
		// Derives a display tier from smsSum: exactly 2 gives 1, above 18 gives 2, and above 28
		// gives 3, with each later check overriding the earlier one. Other values, such as 10,
		// draw nothing.
		int vip =0;
		if(smsSum==2){
			vip = 1;
		}
		if(smsSum>18){
			vip = 2;
		}
		if(smsSum>28){
			vip = 3;
		}
		if(vip>0){
			GameArm.DrawModule(g, x, y, 242 + vip - 1, 0);

		}
	}

	public static void DrawIcon(final GraphicsJava g,
			final Arm goods, float x,
			float y) {
		// Full alpha, colour 0 and size 0.
		DrawIcon(g, goods, x, y, 100, 0, 0);
	}

	public static void DrawIcon(final GraphicsJava g,
			final int iconID, float x,
			float y) {
		DrawIcon(g, iconID, x, y, 100, 0, 0);
	}

	public static void DrawIcon(final GraphicsJava g, final int iconID,
			float x, float y, int alp, int cor, int size) {
		GameArm.DrawModule(g, x, y, iconID, 0, null, 0, 0, alp, cor, 0, 0,
				size, size);
	}

	public static void DrawBK(final GraphicsJava g, final int iconID,
			float x, float y, int alp, int cor, int size) {
		// Ignores alp and cor and draws at full alpha, shifted 4 left and 3 up like the background
		// in DrawIcon(g, goods, ...).
		GameArm.DrawModule(g, x - 4, y - 3, iconID, 0, null, 0, 0, 100, 0, 0,
				0, size, size);
	}

	public static void DrawIconNOBK(final GraphicsJava g, final int iconID,
			float x, float y, int size) {
		// Draws at the given position with no offset, at full alpha.
		GameArm.DrawModule(g, x, y, iconID, 0, null, 0, 0, 100, 0, 0, 0,
				size, size);
	}

	public final String GetUseString() {
		return GetUseString(USetYPE_1);
	}

	public final String GetUseString(int priceType) {
		// Builds a pipe-separated stat line from the level-scaled values, listing only positive
		// stats. After them come the description unless it is "-", the status-effect pair and the
		// skill text. A level 5 YB2 item with hpMax 100 at tier 0 (20 per level) starts with
		// "HP+200|".
		StringBuilder txt = new StringBuilder();

		int hpm = GetHpMaxLevelValue();
		int cri = GetCritLevelValue();
		int dod = GetDodgePowLevelValue();
		int atk = GetAttackLevelValue();
		int def = GetDefenseLevelValue();
		int atkf = GetAttackfreeLevelValue();

		if (hpm > 0) {
			txt.append(ItemNameArm[0] + hpm + "|");
		}
		if (cri > 0) {
			txt.append(ItemNameArm[1] + cri + "|");
		}
		if (dod > 0) {
			txt.append(ItemNameArm[2] + dod + "|");
		}
		if (atk > 0) {
			txt.append(ItemNameArm[3] + atk + "|");
		}
		if (def > 0) {
			txt.append(ItemNameArm[4] + def + "|");
		}
		if (atkf > 0) {
			txt.append(ItemNameArm[5] + atkf + "|");
		}
		if (description != null && !description.equals("-")) {
			txt.append(EN.get(description) + "|");
		}

		if (stateUN > 0) {
			txt.append(data.GetItemName(28) + "{0" + stateUN + "%" + "}");
			String exName = ExcepState.data.GetString(0, stateID);
			txt.append(data.GetItemName(29) + "{0" + exName + "}|");
		}

		if (skillID > 0) {
			txt.append(getYBSkillString());
		}

		return txt.toString();
	}

	/**
	 * 使用处理功能
	 * 
	 * @param arm
	 */

	public final static void UseArm(Arm arm) {
		// Routes by typeMain. Boxes dispatch on typeVice, god items open message screen 7, and
		// ARM, USE, YB and YBK items open the compose screen through HCui. BBX boxes grant a
		// random reward, and a null arm does nothing.
		if (arm != null) {
			// 使用处理
			switch (arm.typeMain) {
			case Arm.TYPE_MAIN_BOX:
				switch (arm.typeVice) {
				case 18:// "熔岩火焰";
				case 19:// "深海鲛珠";
					Win.GameToMsgGoto(4);
					break;
				case 22:// "修罗之戒";
				case 23:// "邪神之戒";
					Win.GameToMsgGoto(8);
					break;
				case 27:// "战魂宝箱";
					Win.GameToMsgGoto(7);
					break;
				case 31:// "碧苍魂玉";
					// Boxes 31 to 33 grant one random card of the YB2, YB3 or YB4 tier. getYB
					// returns -1 when that tier has no list, and then no reward is added.
					int aid = Arm.getYB(Arm.TYPEVICE_YB2);
					if (aid != -1) {
						(new GameBounds("A" + aid + "+1")).addToPlayBounds(true);
					}
					break;
				case 32:// "紫罗兰珠";
					aid = Arm.getYB(Arm.TYPEVICE_YB3);
					if (aid != -1) {
						(new GameBounds("A" + aid + "+1")).addToPlayBounds(true);
					}
					break;
				case 33:// "墨羽圣晶";
					aid = Arm.getYB(Arm.TYPEVICE_YB4);
					if (aid != -1) {
						(new GameBounds("A" + aid + "+1")).addToPlayBounds(true);
					}
					break;
				case 34:// "金币袋";
					(new GameBounds("Z" + (100))).addToPlayBounds(true);
					break;
				case 35:// "精锐兵书"
					(new GameBounds("M" + (50000))).addToPlayBounds(true);
					break;
				case 36:// "锦囊妙计"
					(new GameBounds("P" + (50000))).addToPlayBounds(true);
					break;
				case 37:
					(new GameBounds("T" + (50)))
							.addToPlayBounds(true);
					break;
				case 38:
					(new GameBounds("E" + (50000)))
							.addToPlayBounds(true);
					break;
				default:
					break;

				}
				break;
			case Arm.TYPE_MAIN_GOD:

				Win.GameToMsgGoto(7);
				break;
			case Arm.TYPE_MAIN_YBK:
			case Arm.TYPE_MAIN_YB:
			case Arm.TYPE_MAIN_USE:
			case Arm.TYPE_MAIN_ARM:

				Arm.HCui(arm);

				break;
			case Arm.TYPE_MAIN_BBX:

				// For subtypes 39 to 42, rnd below 3 gives one card of the box's tier. Otherwise
				// the box gives a random M amount, some of item 176 (the ID getArmGODLevelID
				// returns), and either another tier card on a draw below 10 (below 5 for 41 and
				// 42) or the soul level materials 164 to 167 that getArmYBLevelID returns.
				// Subtypes 43 to 47 give skill materials 159 to 163, soul materials 164 to 168 and
				// an M amount.
				int rnd = Win.GetRandom(0, 100);
				int YBBFB = 3;
				GameBounds gb = new GameBounds();
				// A1000+2,A1001+1,M1000,Z10,G10
				String txt = "";
				switch (arm.typeVice) {
				case 39:
					int aid = Arm.getYB(0);
					if (rnd < YBBFB) {
						txt += "A" + aid + "+1";
					} else {
						txt += "M" + Win.GetRandom(5000, 10000);
						txt += ",A176+" + Win.GetRandom(1, 2);
						if (Win.GetRandom(0, 100) < 10) {
							txt += ",A" + Arm.getYB(0) + "+1";// 绿
						} else {
							txt += ",A164+" + Win.GetRandom(1, 5);
						}

					}
					(new GameBounds(txt)).addToPlayBounds(true);

					break;
				case 40:
					aid = Arm.getYB(1);
					if (rnd < YBBFB) {
						txt += "A" + aid + "+1";
					} else {
						txt += "M" + Win.GetRandom(8000, 12000);
						txt += ",A176+" + Win.GetRandom(1, 3);
						if (Win.GetRandom(0, 100) < 10) {
							txt += ",A" + Arm.getYB(1) + "+1";// 蓝
						} else {
							txt += ",A165+" + Win.GetRandom(1, 5);
						}

					}
					(new GameBounds(txt)).addToPlayBounds(true);

					break;
				case 41:
					aid = Arm.getYB(2);
					if (rnd < YBBFB) {
						txt += "A" + aid + "+1";
					} else {
						txt += "M" + Win.GetRandom(10000, 20000);
						txt += ",A176+" + Win.GetRandom(1, 4);
						if (Win.GetRandom(0, 100) < 5) {
							txt += ",A" + Arm.getYB(2) + "+1";// 紫
						} else {
							txt += ",A166+" + Win.GetRandom(1, 5);
						}
					}
					(new GameBounds(txt)).addToPlayBounds(true);

					break;
				case 42:
					aid = Arm.getYB(3);
					if (rnd < YBBFB) {
						txt += "A" + aid + "+1";
					} else {
						txt += "M" + Win.GetRandom(20000, 40000);
						txt += ",A176+" + Win.GetRandom(1, 6);
						if (Win.GetRandom(0, 100) < 5) {
							txt += ",A" + Arm.getYB(3) + "+1";// 金
						} else {
							txt += ",A167+" + Win.GetRandom(1, 5);
						}
					}

					(new GameBounds(txt)).addToPlayBounds(true);

					break;
				case 43:
					txt += "A159+" + Win.GetRandom(1, 5);
					txt += ",A164+" + Win.GetRandom(1, 5);
					txt += ",M" + Win.GetRandom(1000, 5000);
					(new GameBounds(txt)).addToPlayBounds(true);
					break;
				case 44:
					txt += "A160+" + Win.GetRandom(1, 5);
					txt += ",A165+" + Win.GetRandom(1, 5);
					txt += ",M" + Win.GetRandom(3000, 8000);
					(new GameBounds(txt)).addToPlayBounds(true);

					break;
				case 45:
					txt += "A161+" + Win.GetRandom(1, 5);
					txt += ",A166+" + Win.GetRandom(1, 5);
					txt += ",M" + Win.GetRandom(10000, 15000);
					(new GameBounds(txt)).addToPlayBounds(true);

					break;
				case 46:
					txt += "A162+" + Win.GetRandom(1, 5);
					txt += ",A167+" + Win.GetRandom(1, 5);
					txt += ",M" + Win.GetRandom(20000, 30000);
					(new GameBounds(txt)).addToPlayBounds(true);

					break;
				case 47:
					txt += "A163+" + Win.GetRandom(1, 5);
					txt += ",A168+" + Win.GetRandom(1, 5);
					txt += ",M" + Win.GetRandom(30000, 55000);
					(new GameBounds(txt)).addToPlayBounds(true);

					break;
				default:
					break;
				}

				break;
			default:
				break;
			}

		}

	}

	public final static void CtrlArm(String GetCTxt, int selectArmID,
			String ACtype) {
		// Looks up the selected item in the list MenuItem.getArmAllList gives for ACtype and
		// applies the action named by GetCTxt; an out-of-range index does nothing. Every path that
		// reaches the end of the switch marks the save as due; the early returns on failed checks
		// skip that.
		GameTList gtList = MenuItem.getArmAllList(ACtype);
		ArrayList list = gtList.list;
		if (MyUtil.IsVectorOut(selectArmID, list)) {

		} else {
			Arm arm = (Arm) list.get(selectArmID);

			switch (GetCTxt) {
			case "购买":
				// The item is granted before the price is taken off, and a negative price grants
				// nothing.
				if (Win.diamond.GetValue() < arm.priceGet.GetValue()) {
					SoftMessage.AddMessage("钻石不足!");
					return;
				}
				if (arm.priceGet.GetValue() >= 0) {
					GameBounds gb = new GameBounds("A" + arm.ID + "+1");
					gb.addToPlayBounds(true);
					Win.diamond.SetValue(-arm.priceGet.GetValue());
				} else {
					return;
				}

				break;
			case "使用":
				// Items with an ID below 10 and BBX boxes lose one unit before UseArm applies
				// them; this branch does not consume other types.
				if (arm.ID < 10 || arm.typeMain == Arm.TYPE_MAIN_BBX) {
					Arm.UseArmIdNum(arm.ID);
				}
				Arm.UseArm(arm);
				break;
			case "合成":
				Arm.HCui(arm);
				break;
			case "强化":
				switch (arm.typeMain) {
				case Arm.TYPE_MAIN_ARM:
					// Equipment upgrades cost getLevelUpMoney and cannot pass the player's level,
					// so an item at level 20 needs a player level of at least 21.
					int money = arm.getLevelUpMoney();
					if (Win.money.GetValue() < money) {
						Win.GameToMsg(1);
						return;
					}

					if (arm.level >= Win.level.GetValue()) {
						Win.GameToMsg(12);
						return;
					}

					arm.level++;
					Win.money.SetValue(-money);
					SoftMessage.AddMessage(SoftMessage.MSG_ATKUP);
					MissionDay.chick(3);
					Welfare.setActiveOK(5);

					break;
				case Arm.TYPE_MAIN_YB:
					// getYBState picks the step. State 0 activates with one card of ID getUseCCID,
					// state 1 raises the level using soul materials, and state 2 raises the star
					// by spending getArmSS() + 1 cards.
					switch (arm.getYBState()) {
					case 0:
						if (GetArmIdNum(arm.getUseCCID()) > 0) {
							arm.activation = ACTIVATION_OK;
							Arm.UseArmIdNum(arm.getUseCCID());
							// Activation happens either way; the messages and the sound come only
							// once Win.helpCurrent reaches 100.
							if (Win.helpCurrent >= 100) {
								SoftMessage.AddMessage(SoftMessage.MSG_ACTUP);
								SoftMessage.AddMessage("{2激活佣兵成功! 获得全部属性加成!}", 250);
								GameNewSound.PlaySound("强化");
							}
						} else {
							SoftMessage.AddMessage("Lack" + "{1" + arm.name
									+ "}Mercenary Cards!");
						}
						break;
					case 1: {

						// The level-up is blocked at the player's level and stops at a tier cap,
						// because getYBState turns to 2 there. At level 19, getArmLV is 20, which
						// equals getArmSSMAX, so the next call takes the star branch; that branch
						// moves the level to 20 and the tier to 1.
						if (arm.level >= Win.level.GetValue()) {
							Win.GameToMsg(12);
							return;
						}

						int lvaID = arm.getArmYBLevelID();
						// useArm is built only to name the missing material.
						Arm useArm = new Arm(lvaID);
						int num = arm.getArmYBLevelUseNum();
						if (GetArmIdNum(lvaID) >= num) {
							arm.level += 1;
							Arm.UseArmIdNum(lvaID, num);
							SoftMessage.AddMessage(SoftMessage.MSG_ATKUP);
							MissionDay.chick(4);
							Welfare.setActiveOK(7);
						} else {
							SoftMessage.AddMessage(useArm.name + "不足!");
						}

						break;
					}
					case 2: {
						// 升星消耗的卡片数
						int num = arm.getArmSS() + 1;
						if (GetArmIdNum(arm.getUseCCID()) >= num) {
							arm.level++;
							Arm.UseArmIdNum(arm.getUseCCID(), num);
							SoftMessage.AddMessage("升星成功!");
							SoftMessage.AddMessage(SoftMessage.MSG_STAR);
						} else {
							SoftMessage.AddMessage("Lack" + "{1" + arm.name
									+ "}Mercenary Cards!");
						}
						break;
					}
					default:
						break;
					}
					break;
				case Arm.TYPE_MAIN_GOD: {
					// God items must be activated first; after that they level like souls but
					// consume getArmGODLevelNum items of ID 176.
					if (arm.activation == ACTIVATION_NO) {
						SoftMessage.AddMessage("请先激活神器!");
						return;
					}
					if (arm.level >= Win.level.GetValue()) {
						Win.GameToMsg(12);
						return;
					}
					int lvaID = arm.getArmGODLevelID();
					Arm useArm = new Arm(lvaID);
					int needNum = arm.getArmGODLevelNum();
					int haveNum = GetArmIdNum(lvaID);
					if (haveNum >= needNum) {
						arm.level++;
						Arm.UseArmIdNum(lvaID, needNum);
						SoftMessage.AddMessage(SoftMessage.MSG_ATKUP);
					} else {
						SoftMessage.AddMessage(useArm.name + "不足!");
					}
					break;
				}
				default:
					break;
				}
				break;
			case "强化技能": {
				// Skill upgrades are capped by the player's level. After raising levelsk, the
				// role's soul skill list is refreshed before the materials are taken.
				if (arm.levelsk >= Win.level.GetValue()) {
					Win.GameToMsg(12);
					return;
				}
				int lvaID = arm.getArmYBSKLevelID();
				Arm useArm = new Arm(lvaID);
				int needNum = arm.getArmYBSKLevelNum();
				int haveNum = GetArmIdNum(lvaID);
				if (haveNum >= needNum) {
					arm.levelsk++;
					Win.role.getYBSkillList();
					Arm.UseArmIdNum(lvaID, needNum);
				} else {
					SoftMessage.AddMessage("Lack" + useArm.name);
				}
				break;
			}
			case "激活": {
				// An actTime above 10 is a threshold in total game minutes; otherwise it is a VIP
				// level. An item that is already active is left alone with no message.
				int gameTimeM = GameTimes.getGameAllTime('m');
				if (arm.actTime > 10) {
					// 按游戏时间激活
					int okTime = gameTimeM - arm.actTime;
					if (okTime >= 0) {
						if (arm.activation == ACTIVATION_NO) {
							arm.activation = ACTIVATION_OK;
							SoftMessage.AddMessage("成功激活" + arm.name);
							SoftMessage.AddMessage(SoftMessage.MSG_ACTUP);
						}
					} else {
						SoftMessage.AddMessage("条件还未达到!");
					}
				} else {
					// 按VIP等级激活
					int vipLevel = arm.actTime;
					if (Win.vip.GetValue() >= vipLevel) {
						if (arm.activation == ACTIVATION_NO) {
							arm.activation = ACTIVATION_OK;
							SoftMessage.AddMessage("成功激活" + arm.name);
							SoftMessage.AddMessage(SoftMessage.MSG_ACTUP);
						}
					} else {
						SoftMessage.AddMessage("条件还未达到!");
					}
				}
				break;
			}
			default:
				break;

			}
			GameBounds.setSaveTime();
		}

	}

	// ///介绍//////////////////////////

	public final String GetArmInfo() {
		// Lists columns 12 to 18 with a per-level step: 12 (hpMax) uses getYBAddHP, 14 to 17 use
		// getYBAddAll, 18 uses getYBAddJM, and 13 keeps 3. Each line shows value + level * add and
		// the next level's value. A hpMax of 50 at level 2 on a tier-0 YB1 item shows 70, then 80.
		StringBuffer txt = new StringBuffer();
		int value;
		String item;
		String ns;
		int add = 3;
		for (int i = 12; i < 19; i++) {
			value = data.GetValue(ID, i);
			if (value > 0) {
				add = 3;
				switch (i) {
				case 12:
					add = getYBAddHP();
					break;
				case 14:
				case 15:
				case 16:
				case 17:
					add = getYBAddAll();
					break;
				case 18:
					add = getYBAddJM();
					break;
				default:
					break;
				}

				item = data.GetItemName(i + 1);
				value = value + level * add;
				int valueNextLv = value + add;
				ns = " 下级 " + item + valueNextLv;
				txt.append(item + value + ns + "|");
			}
		}

		return txt.toString();
	}

	public final int GetBuyPrice() {
		return priceOut;
	}

	public String GetString(int id) {
		// Lists the nonzero columns from propPackStart to propPackEnd - 1 of row id, each as "{",
		// a prefix, the column name and the value, then "}|". The prefix is 'A' when
		// Win.roleArmPackID is negative and '<' otherwise.
		StringBuilder sb = new StringBuilder();
		char prefix = '<';
		if (Win.roleArmPackID < 0) {
			prefix = 'A';
		}
		int value;
		String itemName;
		for (int i = propPackStart; i < propPackEnd; i++) {
			value = data.GetValue(id, i);

			if (value != 0) {
				itemName = data.GetItemName(i + 1);
				sb.append("{");
				sb.append(prefix);
				sb.append(itemName);
				sb.append(value);
				sb.append("}|");
			}
		}

		return sb.toString();
	}

	/**
	 * 神器属性说明
	 * 
	 * @return
	 */
	public String getStringGod() {
		// Lists the god attack bonuses scaled by level. When level + 1 has reached godUseLevel the
		// list is wrapped in {1...}; otherwise the required level is appended instead. A
		// godAttackCent of 2 at level 10 shows 2 + 10 * 0.08 = 2.8.
		String ts = "";
		String ulv = "";
		String adds = "";
		int gap = GetGodAttackPowLevelValue();
		float gapb = GetGodAttackPowBFBLevelValue();
		int gaun = GetGodAttackUNLevelValue();
		if (gap > 0) {
			adds = "CRIT+" + gap + "|";
		}
		if (gapb > 0) {
			adds += "CRIT rate+" + Win.getFloatN1(gapb) + "%|";
		}
		if (gaun > 0) {
			adds += "Super ATK+" + gaun + "|";
		}
		if (level + 1 >= godUseLevel) {
			adds = "{1" + adds + "}";
		}
		ts += adds;
		ulv = ("{0" + godUseLevel + " " + "lv use" + "|}");
		if (level + 1 < godUseLevel) {
			ts += ulv;
		}

		return ts;
	}

	// //////////////////////////////////////
	public Skill getSkill() {
		// Returns a new Skill for skillID that carries this item's skill level.
		Skill sk = new Skill(skillID);
		sk.level = levelsk;
		return sk;
	}

	public static Arm GetSelectOpArm(int menuIconListType, ArrayList vGoods) {
		// Filters vGoods by typeMain and returns the entry at Menu.selectArmIndex in the filtered
		// list, or null when that index lies outside it.
		ArrayList tv = GetFilterGoodsList(menuIconListType, vGoods);
		if (MyUtil.IsVectorOut(Menu.selectArmIndex, tv)) {
			return null;
		} else {
			return (Arm) tv.get(Menu.selectArmIndex);
		}
	}

	public static int[] GetPackList(int id) {

		// Collects the rows whose column 20 equals id; an id of 0 or below matches nothing.
		// Returns null, not an empty array, when nothing matches.
		ArrayList v = new ArrayList();
		int pID = 0;
		int[] aa;
		for (int i = 0; i < data.row; i++) {
			pID = data.GetValue(i, 20);
			if (pID == id && id > 0) {
				aa = new int[] { i };
				v.add(aa);
			}
		}
		int[] ts;
		if (v.isEmpty()) {
			ts = null;
		} else {
			ts = new int[v.size()];
			for (int k = 0; k < v.size(); k++) {
				int[] entry = (int[]) v.get(k);
				ts[k] = entry[0];
			}
		}

		return ts;
	}

	public final void InitTxt(int width, int priceType) {
		// Builds the shared ColorFont from GetUseString, using the given width less Win.fontW.
		cf = new ColorFont(GetUseString(priceType), width - Win.fontW);
	}

	public final void InitTxt(int width) {
		InitTxt(width, 1);
	}

	// 随机物品ID
	public static int GetFindArmID(String findType, int minLev, int maxLev) {
		// findType holds '+'-separated typeVice values. A row matches when its column 2 is one of
		// them (any type if the list is empty) and its column 5, levelUse, lies between minLev and
		// maxLev inclusive. Matching row numbers are buffered as ints through a byte stream so
		// their count is known before the array is sized, and one is then chosen at random.
		// Returns -1, also left in findArmID, when nothing matches or an IOException occurs.
		findArmID = -1;
		String[] findT = Win.GetStrings(findType, '+');
		int[] typeT = new int[findT.length];
		for (int i = 0; i < typeT.length; i++) {
			typeT[i] = Win.ToInt(findT[i]);
		}
		try {

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(os);

			int oknum = 0;
			for (int i = 0; i < data.row; i++) {
				int type = data.GetValue(i, 2);
				int levelUse = data.GetValue(i, 5);
				boolean istype = false;
				if (!(findT == null || findT.length == 0)) {
					for (int m = 0; m < typeT.length; m++) {
						if (type == typeT[m]) {
							istype = true;
							break;
						}
					}

				} else {
					istype = true;
				}

				if (istype && levelUse >= minLev && levelUse <= maxLev) {
					dos.writeInt(i);
					oknum++;
				}
			}

			int[] okList = new int[oknum];
			InputStream is = new ByteArrayInputStream(os.toByteArray());
			DataInputStream dis = new DataInputStream(is);
			for (int i = 0; i < oknum; i++) {
				okList[i] = dis.readInt();
			}
			dis.close();
			dos.close();

			if (oknum > 0) {
				int rid = Win.GetRandom(0, oknum);
				findArmID = okList[rid];
			}

		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return findArmID;
	}

	/**
	 * 每级增加的属性值
	 * 
	 * @return
	 */

	public int getYBAddHP() {
		// Per-level HP step by tier, growing with the star tier: YB3 at tier 1 gives 30 + 30 = 60.
		// Equipment types 2 to 7 give 20 plus 20 per tier, and other types keep 10.
		int i = 10;
		int ss = getArmSS();
		switch (typeVice) {
		case TYPEVICE_YB1:
			i = 10 + ss * 10;// hp
			break;
		case TYPEVICE_YB2:
			i = 20 + ss * 20;// hp
			break;
		case TYPEVICE_YB3:
			i = 30 + ss * 30;// hp
			break;
		case TYPEVICE_YB4:
			i = 50 + ss * 50;// hp
			break;
		case TYPEVICE_YB5:
			i = 70 + ss * 70;
			break;
		default:
			if (typeVice >= TYPEVICE_A2 && typeVice <= TYPEVICE_A7) {
				i = 20 + ss * 20;
			}
			break;
		}

		return i;
	}

	public int getYBAddAll() {
		// Per-level step for crit, dodge, attack and defense: YB4 at tier 2 gives 10 + 20 = 30.
		// Equipment types 2 to 7 use 4 plus 4 per tier, and other types use 3.
		int i = 3;
		int ss = getArmSS();
		switch (typeVice) {
		case TYPEVICE_YB1:
			i = 3 + ss * 3;
			break;
		case TYPEVICE_YB2:
			i = 4 + ss * 4;
			break;
		case TYPEVICE_YB3:
			i = 5 + ss * 5;
			break;
		case TYPEVICE_YB4:
			i = 10 + ss * 10;
			break;
		case TYPEVICE_YB5:
			i = 20 + ss * 20;
			break;
		default:
			if (typeVice >= TYPEVICE_A2 && typeVice <= TYPEVICE_A7) {
				i = 4 + ss * 4;
			}
			break;
		}

		return i;

	}

	public int getYBAddJM() {
		// Per-level step for attackfree: 1 plus 1 per tier for YB1 to YB3, and 2 plus 2 per tier
		// for YB4 and YB5. Equipment and other types stay at 1 at every tier.
		int i = 1;
		int ss = getArmSS();
		switch (typeVice) {
		case TYPEVICE_YB1:
			i = 1 + ss * 1;// jm
			break;
		case TYPEVICE_YB2:
			i = 1 + ss * 1;// jm
			break;

		case TYPEVICE_YB3:
			i = 1 + ss * 1;// jm
			break;
		case TYPEVICE_YB4:
			i = 2 + ss * 2;// jm
			break;
		case TYPEVICE_YB5:
			i = 2 + ss * 2;// jm
			break;
		default:
			if (typeVice >= TYPEVICE_A2 && typeVice <= TYPEVICE_A7) {
			}
			break;
		}

		return i;
	}

	public final int GetHpMaxLevelValue() {
		// Each of these getters returns 0 when the base stat is 0 or below, so levelling never
		// creates a stat the row lacks; otherwise it returns base + level * step.
		return hpMax > 0 ? (hpMax + level * getYBAddHP()) : 0;
	}

	public final int GetDefenseLevelValue() {
		return defenseBase > 0 ? (defenseBase + level * getYBAddAll()) : 0;
	}

	public final int GetDodgePowLevelValue() {
		return dodge > 0 ? (dodge + level * getYBAddAll()) : 0;
	}

	public final int GetCritLevelValue() {
		return crit > 0 ? (crit + level * getYBAddAll()) : 0;
	}

	public final int GetAttackfreeLevelValue() {
		return attackfree > 0 ? (attackfree + level * getYBAddJM()) : 0;
	}

	public final int GetAttackLevelValue() {
		return attackBase > 0 ? (attackBase + level * getYBAddAll()) : 0;
	}

	public final int GetGodAttackPowLevelValue() {
		// God bonuses grow linearly: +10 per level for power and for extra damage, and +0.08 per
		// level for the percentage.
		return godAttackPow > 0 ? (godAttackPow + level * 10) : 0;
	}

	public final float GetGodAttackPowBFBLevelValue() {
		return godAttackCent > 0 ? (godAttackCent + level * 0.08f) : 0;
	}

	public final int GetGodAttackUNLevelValue() {
		return godAttackUN > 0 ? (godAttackUN + level * 10) : 0;
	}

	public final int GetAttackSum() {
		// Weighted score: attack 10, hp 200, crit 5, dodge 3, defense 4 and attackfree 2 give 20 +
		// 20 + 10 + 3 + 4 + 20 = 77. The hp term uses integer division.
		int atk = GetAttackLevelValue();
		int hpm = GetHpMaxLevelValue();
		int cri = GetCritLevelValue();
		int dod = GetDodgePowLevelValue();
		int def = GetDefenseLevelValue();
		int atkf = GetAttackfreeLevelValue();

		int warAttackSum = atk * 2 + hpm / 10 + cri * 2 + dod * 1 + def * 1
				+ atkf * 10;

		return warAttackSum;
	}

	// //////////////////////////////////////
	public final boolean IsPackOK() {
		return false;
	}

	public final boolean IisPower() {
		// Only TYPE_MAIN_ARM items receive random properties in AddPro.
		return typeMain == TYPE_MAIN_ARM;
	}

	// ///////////////////强化成功几率//////////////////////
	/**
	 * 
	 * @return
	 */
	public final int PowerArm() {

		// Returns 0 on success, or 1, 2 or 3 on failure by level band (4-7, 8-12, 13 and up). The
		// success chance is 100 up to level 3, 75 for 4-7, 30 for 8-12, 20 for 13-15 and 10 from
		// 16. Levels 0 to 3 return 0 even when the roll fails.
		int result = 0;
		int chance = 10;

		if (level <= 3) {
			chance = 100;
		} else if (level >= 4 && level <= 7) {
			chance = 75;
		} else if (level >= 8 && level <= 12) {
			chance = 30;
		} else if (level >= 13 && level <= 15) {
			chance = 20;
		} else if (level >= 15) {
			chance = 10;
		}
		boolean isOK = false;
		int rand = Win.GetRandom(0, 100);
		if (rand < chance) {
			isOK = true;
		}

		if (isOK) {
			result = 0;
		} else {
			if (level >= 4 && level <= 7) {
				result = 1;

			} else if (level >= 8 && level <= 12) {
				result = 2;
			} else if (level >= 13) {
				result = 3;
			}

		}
		return result;
	}

	public int getLevelUpMoney() {
		// The cost grows roughly with the cube of the level. Level 4 gives C = (2 + 1) * 5 + 5 =
		// 20, so 50 + (80 + 20) * 3 = 350; level 1 costs 50, and level 0 gives 50 - 20 = 30.
		int LV = level;
		int A = 50;
		int B = 20;
		int C = (LV / 2 + 1) * 5 + 5;
		return A + (LV * C + B) * (LV - 1);
	}

	/**
	 * The item column is compared against an inclusive range, and column 1 must equal mainType.
	 * Returns an empty array, never null.
	 */
	public static int[] GetArmListLevel(int minLevel, int maxLevel, int item,
			int mainType) {
		ArrayList tv = new ArrayList();
		for (int i = 0; i < data.row; i++) {
			int lev = data.GetValue(i, item);
			int tp = data.GetValue(i, 1);
			if (tp == mainType && lev >= minLevel && lev <= maxLevel) {
				int[] ta = new int[] { i };
				tv.add(ta);
			}
		}
		int[] list = new int[tv.size()];

		for (int k = 0; k < list.length; k++) {
			int[] entry = (int[]) tv.get(k);
			list[k] = entry[0];
		}
		return list;
	}

	public static int GetGoodsListID(int useKeyID) {
		// Returns the index of the first inventory entry whose SetKey equals useKeyID, or -1.
		for (int i = 0; i < Win.vGoodsAllList.size(); i++) {
			Arm gds = Win.vGoodsAllList.get(i);
			if (gds.SetKey == useKeyID) {
				return i;
			}
		}
		return -1;
	}

	public static int getArmRW(int sid) {
		// Module sizes are read directly from GameArm.rect by sprite index sid.
		return GameArm.rect[sid].w;
	}

	public static int getArmRH(int sid) {
		return GameArm.rect[sid].h;
	}

	public static void UseGoods(Plays p, Arm goods) {
		// Only USE items act. Flat hp and mp, plus hpD and mpD percent of the current maxima, are
		// added and clamped to the old maxima; then the maxima and base stats grow. Crit is capped
		// at 60 and dodge at 30, and an hpMax of 200 with hpD 25 restores 50.
		switch (goods.typeMain) {
		case TYPE_MAIN_USE:
			// 药品
			p.hp += goods.hp;
			p.mp += goods.mp;
			p.hp += (p.hpMax * goods.hpD) / 100;
			p.mp += (p.mpMax * goods.mpD) / 100;
			if (p.hp > p.hpMax) {
				p.hp = p.hpMax;
			}
			if (p.mp > p.mpMax) {
				p.mp = p.mpMax;
			}
			p.hpMax += goods.hpMax;
			p.mpMax += goods.mpMax;

			p.baseAttack += goods.atkMax;
			p.baseDefense += goods.defMax;
			p.baseAttackPow += goods.crit;
			p.baseDodged += goods.dodge;

			// 设定最大值
			if (p.baseAttackPow > 60) {
				p.baseAttackPow = 60;
			}
			if (p.baseDodged > 30) {
				p.baseDodged = 30;
			}
			break;
		default:
			break;
		}
	}

	public static void TransRoleArm(Plays p, Arm goods) {
		// A null item maps to pack 1; an item whose packID is 0 or below does nothing.
		if (goods == null) {
			TransRoleArm(p, 1);
		} else if (goods.packID > 0) {
			TransRoleArm(p, goods.packID);
		}
	}

	public static void TransRoleArm(Plays p, int packId) {

	}

	public static void MudGoods(int listID) {
		// Takes one unit from the entry at listID and removes the entry once it is empty;
		// out-of-range indices and empty entries are ignored. A removal shifts later entries down
		// by one index.
		if ((listID >= 0) && (listID < Win.vGoodsAllList.size())) {
			Arm gds = Win.vGoodsAllList.get(listID);
			if (gds.num.GetValue() > 0) {
				gds.num.SetValue(-1);
				if (gds.num.GetValue() <= 0) {
					Win.vGoodsAllList.remove(listID);
				}
			}
		}

	}

	public boolean godIsActivation() {
		// Same rule as the CtrlArm activation branch, but measured in seconds: actTime 30 needs
		// 1800 seconds of game time. An actTime of 10 or below is compared with the VIP level.
		boolean reached = true;
		if (actTime > 10) {
			int num = actTime;
			num = num * 60;
			if (GameTimes.getGameAllTime('s') < (num)) {
				reached = false;
			}
		} else {
			int vipLevel = actTime;
			if (Win.vip.GetValue() < vipLevel) {
				reached = false;
			}
		}

		return reached;
	}

	public static void ArmData(Plays p, int gid, int v) {
		ArmData(p, new Arm(gid), v);

	}

	public static void ArmData(Plays p, Arm goods, int v) {
		// A v of zero or more adds the item's stats to p. A negative v subtracts them and clamps
		// hp and mp to the lowered maxima. Adds and removes must pair for the role's stats to
		// return to where they were.
		if (v >= 0) {

			p.hpMax += goods.hpMax;
			p.mpMax += goods.mpMax;

			p.baseAttackPow += goods.crit;
			p.baseDodged += goods.dodge;
			p.baseAttack += goods.attackBase;
			p.baseDefense += goods.defenseBase;
			p.speed += goods.speed;
			if (goods.stateUN > 0) {
				exAtkGet = goods.stateUN;
				exAtkIDGet = goods.stateID;
			}
		} else {
			p.hpMax -= goods.hpMax;
			p.mpMax -= goods.mpMax;
			p.baseAttackPow -= goods.crit;
			p.baseDodged -= goods.dodge;

			p.baseAttack -= goods.attackBase;
			p.baseDefense -= goods.defenseBase;
			p.speed -= goods.speed;
			if (goods.stateUN > 0) {
				exAtkGet = 0;
				exAtkIDGet = 0;
			}

			if (p.hp > p.hpMax) {
				p.hp = p.hpMax;
			}
			if (p.mp > p.mpMax) {
				p.mp = p.mpMax;
			}

		}

	}

	public static void AddGoods(int gID, int num) {
		AddGoods(gID, num, null, null);
	}

	public static void AddGoods(int gID, int num, String proList, String AddList) {
		// A count of zero or below still adds one item.
		if (num <= 0) {
			num = 1;
		}
		for (int i = 0; i < num; i++) {
			AddGoods(gID, proList, AddList);
		}
	}

	public static void AddBB(int aID, Plays role) {
		AddBB(new Arm(aID), role);
	}

	public static void AddBB(Arm arm, Plays role) {
		role.bbList.add(arm);
	}

	public String getYBSkillString() {
		StringBuffer txt = new StringBuffer();
		// The skill text is shown once level + 1 reaches levelUse; otherwise a required-level tag
		// is shown.
		if (level + 1 >= levelUse) {
			Skill armsk = new Skill(skillID);
			armsk.level = levelsk;
			txt.append(armsk.GetStringArmToYBA());
		} else {
			txt.append("{2Lv" + levelUse + " Use!");
		}
		return txt.toString();
	}

	public String getYBSkillSetString() {
		StringBuffer txt = new StringBuffer();
		if (skillID > 0) {
			Skill armsk = new Skill(skillID);
			armsk.level = levelsk;
			txt.append(armsk.GetStringArmToYB());
		}
		return txt.toString();
	}

	// 0未激活 1可升级 2可升星
	public int getYBState() {
		// Inactive gives 0. Active gives 2 only when getArmLV equals the tier cap, as at level 19
		// (LV 20, cap 20), and 1 otherwise, so level 20 is back to 1 in tier 1.
		int i = 1;
		if (activation == ACTIVATION_NO) {
			i = 0;
		} else {
			int yblvmax = getArmSSMAX();
			int yblv = getArmLV();
			if (yblv == yblvmax) {
				i = 2;
			}
		}
		return i;
	}

	public static void AddGoods(int gID, String proList, String AddList) {
		// IDs at or past the table's row count are logged and skipped.
		if (gID >= Arm.data.row) {
			GameMain.dy("无道具:" + gID);
			return;
		}
		AddGoods(new Arm(gID));
	}

	public static void AddGoods(int gID) {
		AddGoods(new Arm(gID));
	}

	public static boolean IsGoodsFull() {
		return Win.vGoodsAllList.size() >= ArmSizeMax;
	}

	/**
	 * 返回剩余背包数量
	 * 
	 * @return
	 */
	public static int IsGoodsNullNum() {
		return ArmSizeMax - Win.vGoodsAllList.size();
	}

	public static void SubGoods(Arm goods, int mudID) {
		if (goods.composeID == 0) {
			Win.ShowMessage("不可合成");
		} else if (goods.num.GetValue() < goods.actID) {
			Win.ShowMessage("材料数量缺少"
					+ (goods.actID - goods.num.GetValue()) + "个");
		} else if (IsGoodsNullNum() <= 0) {
			Win.ShowMessage("空间不足");
		} else {
			// Consumes actID units from the entry at mudID, with actID read as the required count
			// here, then adds one composeID item; the free-slot check guards that addition.
			for (int i = 0; i < goods.actID; i++) {
				MudGoods(mudID);
			}
			Arm newGoods = new Arm(goods.composeID);
			AddGoods(newGoods);
			Win.ShowMessage("成功合成:" + newGoods.name);
		}
	}

	/**
	 * Marks the save as due and plays the reward sound. When stackMax is above 1, the item merges into
	 * the first entry with the same ID and g itself is not stored. Otherwise g is always appended.
	 * Capacity is not checked here; SubGoods checks IsGoodsNullNum before calling.
	 */
	public static void AddGoods(Arm g) {
		GameBounds.setSaveTime();
		GameNewSound.PlaySound("领取奖励");
		boolean Add = true;

		for (int i = 0; i < Win.vGoodsAllList.size(); i++) {
			Arm goods = Win.vGoodsAllList.get(i);
			if (goods.ID == g.ID && g.stackMax > 1) {
				goods.num.SetValue(1);
				Add = false;
				break;
			}
		}

		if (Add) {
			// A fresh Arm already holds 1 from InitArm, so this matters only when the caller
			// lowered the count first.
			if (g.num.GetValue() <= 0) {
				g.num.SetValueTo(1);
			}
			Win.vGoodsAllList.add(g);
		}
	}

	public static void GoodsUpdata() {
		// Sorts the inventory by ID ascending with a bubble sort of size passes, then refreshes
		// each entry. Lists of zero or one entry are neither sorted nor refreshed.
		if (Win.vGoodsAllList.size() > 1) {
			for (int i = 0; i < Win.vGoodsAllList.size(); i++) {
				for (int j = 0; j < Win.vGoodsAllList.size() - 1; j++) {
					Arm a1 = Win.vGoodsAllList.get(j);
					Arm a2 = Win.vGoodsAllList.get(j + 1);
					if (a1.ID > a2.ID) {
						Arm a3 = a1;
						Win.vGoodsAllList.set(j, a2);
						Win.vGoodsAllList.set(j + 1, a3);
					}
				}
			}
			for (int k = 0; k < Win.vGoodsAllList.size(); k++) {
				final Arm goods = Win.vGoodsAllList.get(k);
				goods.Updata();
			}
		}
	}

	/**
	 * 查询背包是否存在物品IDAID 存 返回真
	 * 
	 * @param aID
	 * @return
	 */
	public static boolean GetArmIdIsActivation(int aID) {
		boolean found = false;
		for (int i = 0; i < Win.vGoodsAllList.size(); i++) {
			Arm goods = Win.vGoodsAllList.get(i);
			// Matches on actID, the same field getUseCCID returns; an actID of 0 never matches.
			if (goods.actID == aID && goods.actID != 0) {
				found = true;// 已激活
				break;
			}
		}
		return found;
	}

	public static boolean GetArmGodIsActivation(int aID) {
		boolean found = false;
		for (int i = 0; i < Win.vGoodsAllList.size(); i++) {
			Arm goods = Win.vGoodsAllList.get(i);
			// An entry matches when its imgID plus 40 equals aID.
			if (goods.imgID + 40 == aID) {
				found = true;// 已激活
				break;
			}
		}
		return found;
	}

	/**
	 * AID图鉴ID 返回可用数量为0 则不存在
	 * 
	 * @param aID
	 * @return
	 */
	public static int GetArmIdNum(int aID) {
		// Returns the count of the first entry with that ID only; later entries with the same ID
		// are not added, although UseArmIdNum draws from all of them.
		int num = 0;
		for (int i = 0; i < Win.vGoodsAllList.size(); i++) {
			Arm goods = Win.vGoodsAllList.get(i);
			if (goods.ID == aID) {
				num = goods.num.GetValue();
				break;
			}
		}
		return num;
	}

	public int getUseCCID() {
		// The actID field that SubGoods reads as a count serves here as the item ID of the card
		// that soul activation and star upgrades consume.
		return actID;
	}

	public static void UseArmIdNum(int aID) {
		UseArmIdNum(aID, 1);
	}

	/**
	 * AID图鉴ID
	 * 
	 * @param aID
	 */
	public static void UseArmIdNum(int aID, int num) {
		// Walks every entry with that ID, taking at most what is still owed from each. After a
		// removal, i is stepped back so the entry that slides into place is not skipped. Needing 3
		// from entries holding 1, 1 and 5 empties the first two and leaves 4.
		for (int i = 0; i < Win.vGoodsAllList.size(); i++) {
			Arm goods = Win.vGoodsAllList.get(i);

			if (goods.ID == aID && goods.num.GetValue() > 0 && num > 0) {
				// entries of items that do not stack hold one each: take from each what is still due
				int use = Math.min(num, goods.num.GetValue());
				goods.num.SetValue(-use);
				num -= use;
				if (goods.num.GetValue() <= 0) {
					Win.vGoodsAllList.remove(i--);
				}
			}
		}
	}

	public static int selectHCtypeSrc;
	public static int selectHCtypeObj;

	public static int getHCTypeNum(int type) {
		// Sums the counts of every entry with that typeVice.
		int num = 0;
		for (int i = 0; i < Win.vGoodsAllList.size(); i++) {
			Arm goods = Win.vGoodsAllList.get(i);
			if (goods.typeVice == type) {
				num += goods.num.GetValue();
			}
		}
		return num;
	}

	public static void UseHCArmIdNum(int srcType, int num, int objType) {
		// Fails with a message when fewer than num items of srcType exist. Otherwise it removes
		// one unit at a time from the first matching entry, num times, then grants one objType
		// card through getYBCard.
		int numMax = getHCTypeNum(srcType);
		if (numMax < num) {
			SoftMessage.AddMessage("数量不足!");
			return;
		}
		Arm goods;
		for (int m = 0; m < num; m++) {

			for (int i = 0; i < Win.vGoodsAllList.size(); i++) {
				goods = Win.vGoodsAllList.get(i);
				if (goods.typeVice == srcType && goods.num.GetValue() > 0) {
					goods.num.SetValue(-1);
					if (goods.num.GetValue() <= 0) {
						Win.vGoodsAllList.remove(i--);
					}
					break;
				}

			}
		}

		getYBCard(objType);
	}

	public static void getYBCard(int type) {
		// A YB5 draw is replaced by a random M and Z reward when GetRandom(0, 100) reaches
		// ServerValue.serverValueHCYB5BFB. A YB2 request lowers Win.getHCYBValueMax by one while
		// it is positive, whether or not a card was found.
		int aid = Arm.getYB(type);
		if (aid != -1) {
			switch (type) {
			case Arm.TYPEVICE_YB5:// 神魂按几率改为其他奖励
				if (Win.GetRandom(0, 100) >= ServerValue.serverValueHCYB5BFB) {
					GameBounds gb = new GameBounds("M"
							+ Win.GetRandom(1000, 15000) + ",Z"
							+ Win.GetRandom(5, 50));
					gb.addToPlayBounds(true);
					return;
				}
				break;
			default:
				break;
			}

			(new GameBounds("A" + aid + "+1")).addToPlayBounds(true);
		}

		if (type == Arm.TYPEVICE_YB2) {
			if (Win.getHCYBValueMax.GetValue() > 0) {
				Win.getHCYBValueMax.SetValue(-1);
			}
		}

	}

	public static int getYB(int type) {
		// Types below 10 are tier indices: 0 to 4 map to YB1 to YB5, and 5 to 9 fall to YB1. A
		// type of 10 or more must itself be a tier typeVice, or -1 is returned. A random card ID
		// is drawn from that tier's card list, and Win.getYB is set to an Arm built from the
		// result.
		int tp = Arm.TYPEVICE_YB1;
		// 小于10的类型按序号换算
		if (type < 10) {
			switch (type) {
			case 0:
				tp = Arm.TYPEVICE_YB1;
				break;
			case 1:
				tp = Arm.TYPEVICE_YB2;
				break;
			case 2:
				tp = Arm.TYPEVICE_YB3;
				break;
			case 3:
				tp = Arm.TYPEVICE_YB4;
				break;
			case 4:
				tp = Arm.TYPEVICE_YB5;
				break;
			default:
				break;
			}
			type = tp;
		}

		ArrayList list = null;
		int aid = -1;
		switch (type) {
		case Arm.TYPEVICE_YB1:
			list = bbList1Card;
			break;
		case Arm.TYPEVICE_YB2:
			list = bbList2Card;
			break;
		case Arm.TYPEVICE_YB3:
			list = bbList3Card;
			break;
		case Arm.TYPEVICE_YB4:
			list = bbList4Card;
			break;
		case Arm.TYPEVICE_YB5:
			list = bbList5Card;
			break;
		default:
			break;
		}
		if (list != null) {
			int rnd = Win.GetRandom(0, list.size());
			int[] ta = (int[]) list.get(rnd);
			aid = ta[0];
		}
		Win.getYB = new Arm(aid);
		return aid;
	}

	public static void HCui(Arm arm) {
		// Sets the compose source and target for the screen opened next. YB1 to YB3 target the
		// next tier, and YB4 and YB5 both set source YB4 and target YB5. Any other typeVice sets
		// the source and leaves the previous target.
		selectHCtypeSrc = arm.typeVice;// 选择合成类型
		switch (arm.typeVice) {
		case Arm.TYPEVICE_YB1:
			selectHCtypeObj = Arm.TYPEVICE_YB2;
			break;
		case Arm.TYPEVICE_YB2:
			selectHCtypeObj = Arm.TYPEVICE_YB3;
			break;
		case Arm.TYPEVICE_YB3:
			selectHCtypeObj = Arm.TYPEVICE_YB4;
			break;
		case Arm.TYPEVICE_YB4:
			selectHCtypeSrc = Arm.TYPEVICE_YB4;
			selectHCtypeObj = Arm.TYPEVICE_YB5;
			break;
		case Arm.TYPEVICE_YB5:
			selectHCtypeSrc = Arm.TYPEVICE_YB4;
			selectHCtypeObj = Arm.TYPEVICE_YB5;
			break;
		default:
			break;
		}
		Win.GameToMsgGoto(31);
	}

}
