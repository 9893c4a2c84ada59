/*
 * Holds one skill's settings, read from a shared FinalData table by skill row, and carries out its
 * use: role skills start a state script on the player, while YB skills spawn an NPC beside the
 * player with its own attack and buffs. Cooldown lives in skillTime/skillTimeMax, which useSK and
 * AllYBCD set and isReadOK checks. The static InitData(String) must run before any Skill is built,
 * since the constructor and lookups read the static data. Attack percent grows with level and
 * tier, and ctrlSkill turns UI commands into upgrades, uses and slot bindings on the role's skill
 * list.
 */
package lx.game;

import lx.game.core.GameNewSound;
import lx.game.core.GraphicsJava;

public class Skill {
	public String name;// 名稱
	public int type;
	public int levelGet;
	public int time;
	public float attackBFB;// 攻擊力百分比
	public float attackLvAdd;// 攻擊成長
	public int by2;
	public int by3;
	public int priceLvAdd;// 升級需要價格
	public int priceBase;
	public int levelMax;
	public int buffTime;
	public int buffRect;
	public float buffUPLVNUM;
	public int useID;
	public String description;
	public String scriptCmd;
	public static Animation GameSkill;
	public static final int TYPE_ROLE = 0;
	public static final int TYPE_YB = 1;
	public static final int USETYPE_NO = 0;
	public static final int USETYPE_SCRIPT = 1;
	public static final int YBID = 8888;
	public static FinalData data;
	public int level;
	public int id;
	public int skillTime;
	public int skillTimeMax;
	public int skillUseType;
	public int npcStateId;
	public int mp;
	public int imgID;
	public int buffID = -1;
	public int buffPower;
	public int attackNum;
	public String ybAct;
	public String ybScript;
	public String resName;
	public int skTmp;
	public int SetKeyValue = -1;

	/**
	 * Reads row skillID column by column through the running index, so the order of these reads
	 * must match the table's column order; inserting a read shifts every later field. attackLvAdd
	 * and buffUPLVNUM are stored as tenths, so a stored 15 becomes 1.5.
	 */
	public Skill(int skillID) {
		id = skillID;
		int index = 0;
		name = data.GetString(index++, skillID);
		type = data.GetValue(skillID, index++);
		levelGet = data.GetValue(skillID, index++);
		time = data.GetValue(skillID, index++);
		attackBFB = data.GetValue(skillID, index++);
		attackNum = data.GetValue(skillID, index++);
		attackLvAdd = data.GetValue(skillID, index++) / 10f;
		skillUseType = data.GetValue(skillID, index++);
		this.by2 = data.GetValue(skillID, index++);
		npcStateId = data.GetValue(skillID, index++);
		by3 = data.GetValue(skillID, index++);
		int t = data.GetValue(skillID, index++);
		if (t != 0) {
			imgID = t;
		}
		priceLvAdd = data.GetValue(skillID, index++);
		priceBase = data.GetValue(skillID, index++);
		levelMax = data.GetValue(skillID, index++);
		buffID = data.GetValue(skillID, index++);
		buffTime = data.GetValue(skillID, index++);
		buffRect = data.GetValue(skillID, index++);
		buffPower = data.GetValue(skillID, index++);
		buffUPLVNUM = data.GetValue(skillID, index++) / 10f;
		useID = id;

		description = data.GetString(1, skillID);
		scriptCmd = data.GetString(2, skillID);
	}

	public final void InitData(int skillID) {
	}

	public final void Updata() {

	}

	/**
	 * Level 0 costs priceBase; above that the cost is priceLvAdd plus level squared times 144
	 * (level / 1 is level itself), so with priceLvAdd 100, level 3 costs 100 + 9 * 144 = 1396.
	 */
	public final int getPrice() {
		return (level == 0) ? priceBase
				: priceLvAdd + level * (level / 1) * 144;
	}

	/**
	 * Loads the shared table that the constructor and every static lookup here read, so it has to
	 * run first.
	 */
	public static void InitData(String dataPath) {
		data = new FinalData(dataPath, 1);
	}

	/**
	 * GameSkill is a static that has to be assigned before these size lookups or DrawIcon are
	 * called.
	 */
	public static int getSkillRW(int sid) {
		return GameSkill.rect[sid].w;
	}

	public static int getSkillRH(int sid) {
		return GameSkill.rect[sid].h;
	}

	/**
	 * Ready once the cooldown counter is zero or below; useSK and AllYBCD are what raise it.
	 */
	public boolean isReadOK() {

		return skillTime <= 0;
	}

	/**
	 * Percent attack is attackBFB plus level times (attackLvAdd + 0.4 per tier), and the tier
	 * comes from the field level even when another level is passed. E.g. attackBFB 100,
	 * attackLvAdd 1.5, level 31 (tier 2): 100 + 31 * (1.5 + 0.8) = 171.3.
	 */
	public float GetLevelAttackLv(int level) {
		float power = this.attackLvAdd + getSkillSS() * 0.4f;
		return attackBFB + level * power;
	}

	public final float GetAttackLevelValue() {

		return GetLevelAttackLv(level);
	}

	public float GetLevelAttack() {

		return GetAttackLevelValue();
	}

	public static void DrawIconYB(GraphicsJava g, int iconID, float x, float y) {
		Arm.DrawIcon(g, iconID, x + 5, y + 5, 100, 0, -20);
	}

	public static void DrawIcon(GraphicsJava g, int iconID, float x, float y,
			int size) {
		GameSkill.DrawModule(g, x, y, iconID, 0, null, 0, 0, 100,
				0, 0, 0, size, size);
	}

	/**
	 * Scans for the first row whose column 9, the column the constructor reads into npcStateId,
	 * equals scrid; returns that row index, or -1 if there is none.
	 */
	public static int GetIDinState(int scrid) {
		int ret = -1;
		for (int i = 0; i < data.row; i++) {
			int scriptID = data.GetValue(i, 9);
			if (scriptID == scrid)
				return ret = i;
		}
		return ret;
	}

	public static void ResetSkillPoint() {

	}

	public static boolean ResetSkillisOK() {

		return false;
	}

	/**
	 * Builds the pipe-separated tooltip with {n...} markers around highlighted values; the
	 * next-level figure keeps the current tier bonus because getSkillSS reads the field level.
	 */
	public String GetString() {
		String tss = "" + name;
		float atkbfb = GetLevelAttack();
		float atkbfbNLV = GetLevelAttackLv(level + 1);
		tss += "{3LV" + level + "}|";
		tss += description + "|";
		tss += "造成{1" + atkbfb + "%}的攻击伤害|";
		tss += "下一级造成{2" + atkbfbNLV + "%}的攻击伤害";
		return tss;
	}

	/**
	 * Draws nothing when there is no buff (-1); buff type 1 and every other type get different
	 * colors.
	 */
	public void drawBuffUI(GraphicsJava g, float x, float y) {
		if (buffID == -1)
			return;
		if (ExcepState.getBuffType(buffID) == 1) {
			g.SetColor(Arm.ARM_COLOR_5);

		} else {
			g.SetColor(Arm.ARM_COLOR_1);
		}

		Arm.DrawIconNOBK(g, 146, x - 7, y - 7, 0);

		g.DrawString(ExcepState.getName(buffID), x + 10, y - 9, 14);
	}

	public String GetStringArmToYBA() {
		String tss = "";
		int atkbfb = (int) GetLevelAttack();
		tss += "ATK{1" + atkbfb + "%}|";
		return tss;
	}

	/**
	 * The description is added only when it is longer than one character, and buff text only when
	 * buffTime is positive, using a temporary ExcepState scaled to this skill's level.
	 */
	public String GetStringArmToYB() {
		String tss = "";
		int atkbfb = (int) GetLevelAttack();

		if (description != null && description.length() > 1)
			tss += description + "|";
		tss += "add {1" + atkbfb + "%}ATK|";
		if (buffTime > 0) {
			ExcepState es = new ExcepState(buffID);
			es.setLevel(buffPower, level, buffUPLVNUM);
			tss += es.getLevelStr();
		}
		return tss;
	}

	/**
	 * Spawns an NPC 100 units in front of the role, mirrored when dir_lr is 1, and gives it the
	 * role's attack scaled by the skill percent; e.g. attack 500 at 150% gives baseAttack 750.
	 */
	public void UseSkillYB(Plays role) {
		if (!isReadOK())
			return;
		if (role.isDead || role.hp <= 0)
			return;
		int ybX = 100;
		int ybY = 2;

		// The action and script names are taken once from the third comma-separated field of
		// scriptCmd and cached in ybScript and ybAct; a scriptCmd with fewer than three fields
		// throws here.
		if (ybScript == null) {
			String[] str = scriptCmd.split(",");
			ybScript = str[2];
			ybAct = str[2];
		}

		int tdir = 1;

		if (role.dir_lr == 1) {
			tdir = -1;
			ybX = -ybX;
		}
		float nx = role.mapx + ybX;
		float ny = role.mapy + ybY;
		Plays npc = Win.Script_AddNpc2("", nx, ny, tdir, ybAct, ybScript, 0, 0,
				0, 0, role, 0, false, 0);

		GameNewSound.PlaySound("YB");
		float skAttack = role.getSkillAttack(id);
		npc.level = level;
		npc.isFight = false;
		npc.baseAttack = (int) (role.getAttack() * skAttack / 100.0f);

		npc.defActType = 1;
		npc.pkType = role.pkType;
		npc.npcID = YBID;
		npc.isdd = true;
		Win.SpriteAdd(npc);
		int YBskillID = 200;
		npc.StartScript(YBskillID, true);
		// Only USETYPE_NO skills pay their cost and start their cooldown here; script-use skills
		// are not charged in this method.
		if (skillUseType == USETYPE_NO)
			useSK(role, this);
		Win.SetScreenBreak(0, 80, 0);
		Win.AddAttackNum(1, npc.GetMapX(), npc.GetMapY(), 0, 1,
				3, 0);

		// buffTime is replaced by the level-scaled time from ExcepState before it is copied. Type
		// 1 buffs ride on the NPC as an area of size buffRect; other types set the NPC's collision
		// space to buffRect and go through Plays.setInNpcBuff.
		if (buffTime > 0) {
			ExcepState es = new ExcepState(buffID);
			es.setLevel(buffPower, level, buffUPLVNUM);
			int pw = es.getLevelPower();
			buffTime = es.time;
			int atype = ExcepState.getBuffType(buffID);
			if (atype == 1) {
				npc.buffRect = buffRect;
				npc.buffID = buffID;
				npc.buffTime = buffTime;
				npc.buffPower = pw;
			} else {
				npc.collSpace = buffRect;
				Plays.setInNpcBuff(npc, es, buffTime, atype);
			}

			int ui = es.aniUI;
			if (ui != 0)
				Win.AddAttackNum(3, 0, 0, 0, ui, 5, 0);
		}
		if (skillUseType == USETYPE_NO) {
			AllYBCD(role);
		}
	}

	/**
	 * Puts each ready YB skill with skTmp 0 on a shared cooldown of 60; skills still cooling keep
	 * their own timers.
	 */
	public static void AllYBCD(Plays role) {
		for (Skill sk : role.skillList) {
			if (sk != null && sk.type == TYPE_YB && sk.skillTime <= 0
					&& sk.skTmp == 0) {
				sk.skillTimeMax = 60;
				sk.skillTime = 60;
			}
		}
	}

	/**
	 * Clears skTmp on every role-type script skill except the one at role.useSkillID; idx also
	 * counts null slots, so it stays equal to the list position.
	 */
	public static void resetAllSCD(Plays role) {
		int idx = 0;
		for (Skill sk : role.skillList) {
			if (sk != null && sk.type == TYPE_ROLE
					&& sk.skillUseType == USETYPE_SCRIPT) {
				if (idx != role.useSkillID)
					sk.skTmp = 0;
			}
			idx++;
		}
	}

	/**
	 * resetAllSCD runs before any other check, so it takes effect even when the press is then
	 * refused. An unready skill only sets fxTimeNum to 4.
	 */
	public void UseSkill(Plays role) {
		if (role.IsAttack() == false)
			return;
		resetAllSCD(role);
		/** 攻击无效果 */

		if (Win.touchGameP1.IsRoleAttack(role) == false || Win.npcUpdata
				|| Win.npcUpdataNum > 0)
			return;
		if (isReadOK() == false) {
			role.fxTimeNum = 4;
			return;
		}
		// The current action can be cut only while spriteState is below 100 or once playback has
		// passed stopPoint; otherwise the press is ignored.
		if (role.spriteState < 100) {

			role.ScriptReset();
			role.ResetAttackParam();
		} else if (role.playTime / Plays.playSpeed >= role.stopPoint) {
			role.ScriptReset();
			role.ResetAttackParam();
		} else {
			return;
		}
		// Cost, the attack time and the achievement count apply only when roleIsReAct accepts
		// npcStateId.
		if (role.roleIsReAct(npcStateId)) {
			role.ScriptReset();
			role.ResetAttackParam();
			if (skillUseType == USETYPE_NO)
				useSK(role, this);

			role.attackMaxTime = 10;
			role.StartScript(npcStateId, true);
			Achieve.skillCount++;
		}
	}

	/**
	 * Power loses attackLvAdd and is truncated after the subtraction (power 10, attackLvAdd 1.5
	 * gives 8); mp loses the skill's mp and the cooldown restarts at its full time.
	 */
	public static void useSK(Plays role, Skill sk) {
		role.power = (int) (role.power - sk.attackLvAdd);
		role.mp -= sk.mp;
		sk.skillTime = sk.time;
		sk.skillTimeMax = sk.time;
	}

	/**
	 * "加点" upgrades the selected skill, "使用" charges it through useSK, "添加" does nothing, and "设置"
	 * binds bbSkillList entry selectSkillID into slot SetSKeyID. Each path ends in
	 * GameBounds.setSaveTime except the return for a locked slot.
	 */
	public static void ctrlSkill(String cmd, int selectSkillID, int SetSKeyID,
			Plays role, int SetSKeyOff) {
		Skill sks;
		switch (cmd) {
		case "加点":
			sks = role.skillList.get(selectSkillID);
			sks.UPSkill();
			break;
		case "使用":
			useSK(role, role.skillList.get(selectSkillID));
			break;
		case "添加":

			break;
		case "设置":

			if (role.bbSkillList != null
					&& selectSkillID < role.bbSkillList.size()) {
				Arm bbsk = role.bbSkillList.get(selectSkillID);
				Skill sk = new Skill(bbsk.skillID);
				sk.level = bbsk.levelsk;

				if (role.skillList.get(SetSKeyID) == null) {
					// Slots 5, 6 and 7 stay locked until level 10/35/50 or VIP 1/2/3, with the
					// level shifted up by one; e.g. slot 6 at level value 30 and VIP 1 gives 31 <
					// 35 and 1 < 2, so it stays locked.
					if (SetSKeyID > 4) {
						int rlv = Win.level.GetValue() + 1;
						int rvip = Win.vip.GetValue();
						int[] ulv = new int[] { 10, 35, 50 };
						int[] uvip = new int[] { 1, 2, 3 };
						int idx = SetSKeyID - 5;
						if (rlv < ulv[idx] && rvip < uvip[idx]) {
							SoftMessage.AddMessage("LV" + ulv[idx] + " or"
									+ Win.VIPSTR + uvip[idx] + " open!");
							return;
						}
					}

					role.skillList.set(SetSKeyID, sk);
				} else {
					// With SetSKeyOff -1 an occupied slot is left as it is, and so are the others;
					// picking the skill already in the slot clears it.
					if (SetSKeyOff != -1) {
						if (role.skillList.get(SetSKeyID).id == sk.id)
							role.skillList.set(SetSKeyID, null);
						else {
							role.skillList.set(SetSKeyID, null);
							role.skillList.set(SetSKeyID, sk);
						}
					} else {
						break;
					}
				}
				// A skill may sit in only one slot, so every other slot holding the same id is
				// emptied.
				int i = 0;
				for (Skill rsk : role.skillList) {
					if (rsk != null && rsk.id == sk.id
							&& i != SetSKeyID)
						role.skillList.set(i, null);
					i++;
				}
			}
			break;
		}
		GameBounds.setSaveTime();
	}

	/**
	 * Checks the level requirement and money against getPrice and reports the first failure; it
	 * spends nothing, and UPSkill does not call it.
	 */
	public final boolean isUPSkill() {
		if (Win.level.GetValue() < levelGet) {
			SoftMessage.AddMessage("等级不足");
			return false;
		}
		int price = getPrice();
		if (Win.money.GetValue() < price) {
			SoftMessage.AddMessage("缺少金钱" + (price - Win.money.GetValue()));
			return false;
		}
		return true;
	}

	public static final boolean isSkillUseType(Plays role) {
		for (int i = 0; i < role.skillList.size(); i++) {
			Skill sk = role.skillList.get(i);
			if (sk == null)
				continue;
			if (sk.type == TYPE_ROLE && sk.skTmp != 0)
				return true;
		}
		return false;
	}

	/**
	 * Hands -price to skillExp.SetValue and adds one level. A skill level can't pass the player's
	 * level: a level-5 player can raise a skill from 4 to 5 but not beyond.
	 */
	public final void UPSkill() {

		int price = getPrice();
		if (Win.skillExp.GetValue() < price) {
			Win.GameToMsg(3);
			return;
		}
		if (level >= Win.level.GetValue()) {
			Win.GameToMsg(12);
			return;
		}
		Win.skillExp.SetValue(-price);
		level++;
		MissionDay.chick(2);
		Welfare.setActiveOK(6);
		SoftMessage.AddMessage(SoftMessage.MSG_ATKUP);

	}

	/**
	 * Levels form tiers of 30: tier = level / 30 + 1 and the level within the tier = level % 30 +
	 * 1, so level 45 is tier 2, level 16; getSkillColor uses the zero-based tier.
	 */
	public final int getSkillSS() {

		return level / 30 + 1;
	}

	public final int getSkillLV() {
		return level % 30 + 1;
	}

	public final int getSkillColor() {
		return Arm.getArmColor(level / 30);
	}

	/**
	 * Builds an Arm from column 20 of row sid, a column the constructor does not read.
	 */
	public static final Arm getSkillIcoArm(int sid) {
		return new Arm(data.GetValue(sid, 20));
	}

}
