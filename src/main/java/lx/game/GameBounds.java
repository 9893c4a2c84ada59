/*
 * Represents a reward. A holder object parses a text such as "M100,A5+2" into a list of child
 * GameBounds, each with a type, value, count and item id. addToPlayBounds applies every child to
 * the player totals in Win and to the goods store, can show a message, plays a sound and starts an
 * auto-save countdown that run later counts down to Win.ins.Save. draw lays the children out in a
 * row of icons with their numbers.
 */
package lx.game;

import java.util.ArrayList;

import lx.game.core.GameNewSound;
import lx.game.core.GraphicsJava;

/**
 * 
 * 
 *         奖励数据结构
 */
public class GameBounds {
	int type;
	public static final int TYPE_MONEY = 0;
	public static final int TYPE_EXP = 1;
	public static final int TYPE_ARM = 2;
	public static final int TYPE_DIAMOND = 3;
	public static final int TYPE_HONOR = 4;
	public static final int TYPE_PRESTIGE = 5;
	public static final int TYPE_POWER = 6;
	public static final int TYPE_SKILLEXP = 7;
	public static final int TYPE_VIP = 8;
	public static final int TYPE_DAY = 9;
	public static int[] ITEM_COLOR = { 1, 2, 0, 3, 4, 0, 3, 4, 1, 1, 1, 1, 1, 1,
			1 };
	public static String[] ITEM_NAME = { "金钱", "道具", "经验", "钻石", "成就",
			"声望", "体力", "技能", "至尊" };
	/**
	 * For item rewards this holds the item id scaled by cent; for other types it holds the scaled
	 * amount.
	 */
	IntValue value = new IntValue();
	String name = "";
	ArrayList<GameBounds> list = new ArrayList<GameBounds>();
	/**
	 * Percent used when parsing: values are scaled by Win.GetNumCent, and below 100 item rewards
	 * are left out.
	 */
	public int cent = 100;
	public int DEFUALTW = 80;
	String txt;// 文字格式信息
	int armid;
	int num;

	public GameBounds() {
	}

	public GameBounds(int type, int value) {
		this.type = type;
		num = value;
		this.value.SetValueTo(value);
	}

	/**
	 * num holds the passed value; armid and this.value hold armid.
	 */
	public GameBounds(int type, int value, int armid) {
		this.type = type;
		num = value;
		this.armid = armid;
		this.value.SetValueTo(armid);
	}

	public GameBounds(String txt) {
		setTxt(txt, cent);
	}

	public GameBounds(String txt, int cent) {
		setTxt(txt, cent);
	}

	/**
	 * 添加物品到玩家身上
	 */
	public void addToPlayBounds() {
		addToPlayBounds(false);
	}

	/**
	 * 添加物品到玩家身上
	 */
	public void addToPlayBounds(boolean isShowMsg) {
		// Only the children in list are applied; the holder's own type and value are not used
		// here.
		for (int i = 0; i < list.size(); i++) {
			GameBounds gb = list.get(i);
			int type = gb.getType();
			int getValue = gb.value.GetValue();
			switch (type) {
			case TYPE_MONEY:
				// The sum is done in long so an overflowing total is caught: above
				// Integer.MAX_VALUE money is set to MAX_VALUE - 100000, below zero it is set to
				// 1000, and otherwise only the delta goes to SetValue.
				long oldmoney = Win.money.GetValue();
				long newmoney = oldmoney + getValue;
				if (newmoney > Integer.MAX_VALUE) {
					Win.money.SetValueTo(Integer.MAX_VALUE - 100000);
				} else if (newmoney < 0) {
					Win.money.SetValueTo(1000);
				} else {
					Win.money.SetValue(getValue);
				}
				break;
			case TYPE_EXP:
				Win.exp.SetValue(getValue);
				break;
			case TYPE_ARM:
				// Tests the holder's cent field, which the String constructors leave at 100, not
				// the cent passed to setTxt.
				if (cent >= 100) {
					Arm.AddGoods(gb.armid, gb.num);
				}
				break;
			case TYPE_DIAMOND:
				Win.diamond.SetValue(getValue);
				break;
			case TYPE_HONOR:
				Win.honor.SetValue(getValue);
				break;
			case TYPE_PRESTIGE:
				Win.prestige.SetValue(getValue);
				break;
			case TYPE_POWER:
				Win.pow.SetValue(getValue);
				break;
			case TYPE_SKILLEXP:
				Win.skillExp.SetValue(getValue);
				break;
			case TYPE_VIP:
				// VIP only ever rises and is capped at 3: current 1 with a reward of 5 sets 3,
				// while current 3 with a reward of 2 does nothing.
				if (Win.vip.GetValue() < getValue) {
					if (getValue > 3) {
						getValue = 3;
					}
					Win.vip.SetValueTo(getValue);
				}
				break;
			}

		}
		if (isShowMsg) {
			showMsg();
		}
		GameNewSound.PlaySound("领取奖励");
		setSaveTime();
	}

	/** 保存时间 */
	public static int saveNum;
	public static int saveNumMAX = 80;

	/** 添加更新玩家数据函数标记 */
	public static void setSaveTime() {
		if (Win.state == 2) {
			saveNum = saveNumMAX;
		}
	}

	/** 自动保存 */
	public static void run() {
		if (saveNum > 0) {
			saveNum--;
			if (saveNum <= 0) {
				Win.ins.Save();
			}
		}
	}

	public void showMsg() {
		String all = "";
		for (int i = 0; i < list.size(); i++) {
			GameBounds gb = list.get(i);
			int type = gb.getType();
			// The type is wrapped into ITEM_COLOR so any type picks a color.
			int color = ITEM_COLOR[type % ITEM_COLOR.length];
			int value = gb.value.GetValue();
			String get = "Get ";
			String name = gb.getName();
			String item = "";
			if (type == TYPE_ARM) {
				Arm arm = new Arm(gb.armid);
				item = "{" + color + get + " " + arm.name + "x" + gb.num + "|}";
			} else {
				item = "{" + color + get + name + " " + value + "|}";
			}
			if (i < list.size()) {
				item += "+";
			}
			all = all + item;
		}
		// The first queued message is built from this holder itself and is followed by a second
		// "lv" message.
		SoftMessage.AddMessage(new SoftMessage(this));
		SoftMessage.AddMessage(new SoftMessage("lv", 6));
	}

	public void showBounds(ArrayList<GameBounds> list) {
		for (int i = 0; i < list.size(); i++) {
			GameBounds gb = list.get(i);
			int type = gb.getType();

		}
	}

	/**
	 * 获取txt 奖励字符串
	 */
	public String getTxt() {
		return txt;
	}

	/** 设置奖励信息字符串 */
	public void setTxt(String txt) {
		setTxt(txt, cent);
	}

	/** 设置奖励信息字符串 */
	public void setTxt(String txt, int cent) {
		this.txt = txt;
		setList(getBoundsList(this.txt, cent));
	}

	/**
	 * 获取类型
	 */
	public int getType() {
		return type;
	}

	/** 设置类型 */
	public void setType(int type) {
		this.type = type;
	}

	/** 获取奖励列表 */
	public ArrayList<GameBounds> getList() {
		return list;
	}

	/**
	 * 获取宽度
	 */
	public int getWidth() {
		// Assumes each child takes DEFUALTW, which matches the default spacing used by draw(g, x,
		// y).
		return list.size() * DEFUALTW;
	}

	public int getHeight() {
		return DEFUALTW;
	}

	/** 设置奖励列表 */
	public void setList(ArrayList<GameBounds> list) {
		this.list = list;
	}

	/** 获取奖励名称 */
	public String getName() {
		return name;
	}

	/** 设置奖励名称 */
	public void setName(String name) {
		this.name = name;
	}

	/** 获取奖励列表 */
	public static ArrayList getBoundsList(String txt, int cent) {
		ArrayList tv = new ArrayList();
		/**
		 * 根据奖励字符串解析奖励 以逗号分隔，每项为类型字母+数值[+数量]
		 */
		if (txt != null) {
			String[] ts = Win.GetStrings(txt, ',');
			for (int i = 0; i < ts.length; i++) {
				char type = ts[i].charAt(0);
				String[] val = Win.GetStrings(
						ts[i].substring(1, ts[i].length()), '+');
				int value = Win.ToInt(val[0]);
				int aid = Win.ToInt(val[0]);
				int num = 1;
				if (val.length > 1) {
					num = Win.ToInt(val[1]);
				}
				boolean isAddArm = false;
				GameBounds gb = new GameBounds();
				gb.value.SetValueTo(Win.GetNumCent(value, cent));
				gb.num = num;
				switch (type) {
				case 'E':
					gb.name = "经验";
					gb.type = TYPE_EXP;
					break;
				case 'M':
					gb.name = "金钱";
					gb.type = TYPE_MONEY;
					break;
				case 'A':
					gb.name = "道具";
					gb.type = TYPE_ARM;
					gb.armid = aid;
					if (cent >= 100) {
						isAddArm = true;
					}
					break;
				case 'P':
					gb.name = "技能";
					gb.type = TYPE_SKILLEXP;
					break;
				case 'T':
					gb.name = "体力";
					gb.type = TYPE_POWER;
					break;
				case 'R':
					gb.name = "荣誉";
					gb.type = TYPE_HONOR;
					break;
				case 'S':
					gb.name = "声望";
					gb.type = TYPE_PRESTIGE;
					break;
				case 'Z':
					gb.name = "钻石";
					gb.type = TYPE_DIAMOND;
					break;
				case 'V':
					gb.name = Win.VIPSTR;
					gb.type = TYPE_VIP;
					break;
				}
				if (type == 'A') {
					if (isAddArm) {
						tv.add(gb);
					}
				} else {
					tv.add(gb);
				}
			}
		}
		return tv;
	}

	public void draw(GraphicsJava g, float x, float y) {
		draw(g, x, y, DEFUALTW, 0);
	}

	public void draw(GraphicsJava g, float x, float y, int offw) {
		draw(g, x, y, offw, 0);
	}

	/**
	 * Draws each child at x + i*offw over a background; VIP and any other type without a case get
	 * only the background. Items show their count only when it is above 1, and other types show
	 * their value; size 0 uses number images, and any other size uses plain text.
	 */
	public void draw(GraphicsJava g, float x, float y, int offw, int size) {
		for (int i = 0; i < list.size(); i++) {
			GameBounds gb = list.get(i);
			float tx = x + i * offw;
			float ty = y;
			int type = gb.getType();
			boolean isBK = true;
			Arm.DrawBK(g, 136, tx, ty, 100, 0, size);
			switch (type) {
			case GameBounds.TYPE_MONEY:
				Arm.DrawIconEX(g, tx, ty, size, 0, isBK);
				break;
			case GameBounds.TYPE_ARM:
				Arm goods = new Arm(gb.armid);
				Arm.DrawIcon(g, goods, tx, ty, 100, 0, size);
				break;
			case GameBounds.TYPE_DIAMOND:
				Arm.DrawIconEX(g, tx, ty, size, 1, isBK);
				break;
			case GameBounds.TYPE_EXP:
				Arm.DrawIconEX(g, tx, ty, size, 5, isBK);
				break;
			case GameBounds.TYPE_HONOR:
				Arm.DrawIconEX(g, tx, ty, size, 6, isBK);
				break;
			case GameBounds.TYPE_POWER:
				Arm.DrawIconEX(g, tx, ty, size, 3, isBK);
				break;
			case GameBounds.TYPE_PRESTIGE:
				Arm.DrawIconEX(g, tx, ty, size, 6, isBK);
				break;
			case GameBounds.TYPE_SKILLEXP:
				Arm.DrawIconEX(g, tx, ty, size, 8, isBK);
				break;
			}
			String ts = "";
			if (type == GameBounds.TYPE_ARM) {
				if (gb.num > 1) {
					ts = gb.num + "";
				}
			} else {
				ts = gb.value.GetValue() + "";
			}
			if (size == 0) {
				NumImg.DrawImageNum(g, ts, tx + 30.0f, ty + 50.0f, 0, 1, 100);
			} else {
				g.SetColor(Arm.ARM_COLOR_0);
				g.DrawString(ts, tx + 15.0f, ty + 20.0f, 12, 1);
			}
		}
	}
}
