/*
 * Keeps every owned hero's stats in the static roleDataList, and looks heroes up by their position
 * in that list. GetRoleData clamps an out-of-range position to 0. Heroes are built from Plays
 * templates (GetPlaysData) and copied back into a fresh Plays when spawned (GetPlaysDataID), and
 * both directions share the skill and equipment lists by reference. UpdateWARValue caches combat
 * stats that are derived from base values, equipment, activated BB and god items, and skills.
 * contRoleData, setAttackRole and setRoleMain manage unlocking, the war lineup and the captain.
 * writeRoleData and readRoleData use one fixed field layout.
 */
package lx.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

////////////////////// 存储类
public class RoleData {

  /**
   * Serialization modes. WR_ONE stops after the skills and leaves out the BB, equipment and god
   * lists.
   */
  public final static int WR_ALL = 0;
  public final static int WR_ONE = 1;

  /**
   * roleSelectID is a position in roleDataList, and GetRoleData() resets it to 0 when it is out of
   * range.
   */
  public static int roleSelectID;// 通用的
  public static int roleMainSelectID;// 独占的，主英雄
  public static int selectRoleArmID;
  public static ArrayList<RoleData> roleDataList = new ArrayList<RoleData>();// 玩家拥有的英雄数据

  public static int roleArmSize = 3;

  public String npcName = "";// 英雄名字
  public int npcID;// 英雄ID
  public int identity;// 身份类别

  public int hp;// 当前HP
  public int hpMax;// HP上限
  public int baseAttack;
  public int baseDefense;
  public int baseAttackPow;
  public int baseDodged;
  public int baseAttackFree;

  public int level;
  public int exp;

  public boolean isWar;
  public boolean isActivation;

  public Animation ani;
  public int icon;
  public int iconMax;

  /**
   * GetPlaysData replaces this list with the template's list. Its size sets how many skill records
   * readRoleData consumes.
   */
  public ArrayList<Skill> skillList = new ArrayList<Skill>();// 技能
  public ArrayList<Skill> oldSkillList = new ArrayList<Skill>();// 原技能

  public ArrayList<Arm> bbList;// BB神兽

  public ArrayList<Arm> armList;// 装置

  public ArrayList<Arm> godList;// 神装
  
  // 英雄总战斗力
  public IntValue warAttackSum = new IntValue();

  /**
   * These outputs of UpdateWARValue are not serialized, so they must be recomputed after loading
   * or after any upgrade.
   */
  public IntValue warAttack = new IntValue();
  public IntValue warHpMax = new IntValue();
  public IntValue warCrit = new IntValue();
  public IntValue warDodge = new IntValue();
  public IntValue warDefense = new IntValue();
  public IntValue warAttackFree = new IntValue();

  public IntValue warGodAttackPow = new IntValue();// 怪物击杀，数值
  public IntValue warGodAttackPowBFB = new IntValue();// 怪物击杀，百分比
  public IntValue warGodAttackAttackUN = new IntValue();// 怪物击杀，无视N秒

  public static void InitRoleData() {
    if (roleDataList.isEmpty()) {
      // The default roster of heroes 0 to 10 is built only when no heroes exist yet.
      InitRoleData(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 });
    }
  }

  public static void InitRoleData(String ts) {
    // Parses ids joined by "+". For example, "0+3+5" replaces the roster with heroes 0, 3 and 5.
    String[] ids = Win.GetStrings(ts,  '+');
    int[] rID = new int[ids.length];
    for (int i = 0; i < ids.length; i++) {
      rID[i] = Win.ToInt(ids[i]);
    }
    InitRoleData(rID);
  }

  public static void InitRoleData(int[] rID) {
    // The list is rebuilt in rID order, so a list position equals the hero id only when the ids
    // are 0, 1, 2 and so on in order.
    roleDataList.clear();
    for (int i = 0; i < rID.length; i++) {
      AddRoleData(InitRoleData(rID[i]));
    }
  }

  public static RoleData InitRoleData(int rID) {
    Plays npc = new Plays();
    npc.InitData(rID);
    RoleData rd = GetPlaysData(npc);
    // Only ids below 7 get an animation; all other heroes keep ani null.
    if (rID < 7) {
      rd.ani = new Animation("/" + npc.picName + "r.act", 1);
      rd.ani.frameSw = -20;
      rd.ani.frameSh = -20;
    }
    return rd;
  }

  public static void contRoleData(int type, int rID, boolean isWar, boolean isActivation) {
    RoleData rd = GetRoleData(rID);
    switch (type) {
    case 0: // 上阵，可多个
      setAttackRole(rd, rID);
      break;

    case 1: // 英雄开启功能
    {
      if (!rd.isActivation) {
        // Column 13 is the unlock currency type and column 14 is the cost. Type 2 charges diamonds
        // unless the isActivation argument is true. Any other type unlocks at no charge, and a
        // negative cost leaves the hero locked.
        int gtype = Plays.data.GetValue(rID, 13);
        int useMoney = Plays.data.GetValue(rID, 14);
        if (useMoney >= 0) {
          switch (gtype) {
          case 2: {
            // 钻石处理
            if (!isActivation) {
              // Too few diamonds shows message 11 and returns before the hero is unlocked.
              if (Win.diamond.GetValue() < useMoney) {
                Win.GameToMsg(11);
                return;
              }
              // 判断扣钻
              if (useMoney >= 0)
              {
                Win.diamond.SetValue(-useMoney);
                SoftMessage.AddMessage("解锁成功!");
                SoftMessage.AddMessage(SoftMessage.MSG_ATKUP);
              }
              else
                return;
            }
          }
            break;
          }
          rd.isActivation = true;
        }
      }
    }
      break;

    case 2: // 设置为主英雄
    {
      if (!rd.isActivation) {
        // 判断开锁
        if (rID < 7) {
          Win.GameToMsg(13);
          testRoleID = rID;
        }
      } else {
        setRoleMain(rID);
      }
    }
      break;

    case 3: // 主英雄上阵
    {
      // Every hero marked captain is put in war.
      for(RoleData rds : roleDataList)
      {
        if(rds.identity==Plays.IDENTITY_CAPTAIN)
          rds.isWar=true;
      }
    }
      break;
    }

  }

  public static int getWarRoleNum()
  {
    int num=0;
    for(RoleData rds : roleDataList)
    {
      if(rds.isWar)
        num++;
    }
    return num;
  }
  
  public static void setLevel(int lv)
  {
    for(RoleData rd : roleDataList)
      rd.level=lv;
  }
  
  public static void setAttackRole(RoleData rd,int rID)
  {
    // Toggles the war state of an unlocked hero. Before a hero joins while two or more are in war,
    // the first non-captain in war is benched. For example, with A (captain) and B in war, C
    // joining benches B. Then setRoleMain(C) makes C captain and turns A and B into AI members.
    if (rd.isActivation) {
      int num=0;
      for(RoleData rds : roleDataList)
      {
        if(rds.isWar)
          num++;
      }
      // 已有两个上阵时，先让一个非主英雄下阵
      if(!GetRoleData(rID).isWar)
      {
        if(num>=2)
        {
          for(RoleData rds : roleDataList)
          {
            if(rds.isWar)
            {
              if (rds.identity==Plays.IDENTITY_CAPTAIN)
                continue;
              rds.isWar=false;
              break;
            }
          }
        }
      }
      rd.isWar=rd.isWar?false:true;
      if(GetRoleData(rID).isWar)
      {
        setRoleMain(rID);
      }
      else
      {
        // When a captain leaves, captaincy passes to the first hero still in war, passing its list
        // position as the id. If no hero is left in war, nobody is promoted.
        if (GetRoleData(rID).identity==Plays.IDENTITY_CAPTAIN) {
          int index=0;
          for(RoleData rds : roleDataList)
          {
            if(rds.isWar)
            {
              setRoleMain(index);
              break;
            }
            index++;
          }
        }
      }
    }
    
    
  }

  public static void setRoleMain(int rID)
  {
    RoleData rd = GetRoleData(rID);
    if (rd.isActivation) {
      // An unlocked hero not in war goes through setAttackRole, which toggles it into war and
      // calls back here, so the second call takes the captain branch.
      if (!rd.isWar)
      {
        setAttackRole(rd, rID);
      }
      else
      {
        // The hero is matched by npcID, while the captain mark is set through GetRoleData(rID),
        // which uses the list position. Every non-matching hero becomes an AI member.
        for (RoleData rds : roleDataList) {
          if (rds.npcID == rID) {
            GetRoleData(rID).identity = Plays.IDENTITY_CAPTAIN;
            roleMainSelectID = rID;
          } else {
            rds.identity = Plays.IDENTITY_MEMBERS_AI;
          }
        }
      }
    }
  }

  public static void getMainID() {
    // Only when no menu commands are pending, both selection ids are pointed at the captain's list
    // position.
    if (Menu.menuCmdList.size() == 0) {
      int i=0;
      for (RoleData rds : roleDataList) {
        if (rds.identity == Plays.IDENTITY_CAPTAIN) {
          roleMainSelectID = i;
          roleSelectID = i;
          break;
        }
        i++;
      }
    }
  }

  public static void ResetSkillTime() {
    for (RoleData roleData : roleDataList) {
      if (roleData.skillList != null) {
        for (Skill sk : roleData.skillList) {
          if (sk != null) {
            sk.skillTime = 0;
            sk.skTmp = 0;
          }
        }
      }
    }
  }

  /**
   * -1 means no hero is waiting for AddTestRole.
   */
  public static int testRoleID = -1;

  public static void AddTestRole()
  {
    if (testRoleID != -1) {
      // Spawns the pending hero at the sprite spawn point as the player's role, then clears the
      // pending id so it spawns only once.
      Plays npc = new Plays(testRoleID);
      npc.mapx = MapData.spriteAddX;
      npc.mapy = MapData.spriteAddY;
      // 根据状态在加载选择人物，看是否需要是AI
      if(TouchGameController.autoFight==TouchGameController.AUTOFIGHT_YES)
        npc.ctrlType=Plays.CTRL_AI;
      else
        npc.ctrlType=Plays.CTRL_SERVER;
      Win.role = npc;
      // Touches on the old controller are released before it is replaced with one bound to the new
      // role.
      Win.touchGameP1.ReleasedTouchAll();
      Win.touchGameP1 = new TouchGameController("touchui", Win.role);
      npc.pkType = 1;
      npc.initYBPic();
      Win.SpriteAdd(npc);
      testRoleID = -1;
    }
  }

  public static void AddWarRole() {
    boolean isOnlyMain = false;
    // In net and wifi PK levels only the captain spawns; otherwise every hero in war plus the
    // captain spawns.
    if (GameLevels.currentGamelevel.typeDef == GameLevels.LEVEL_NETPK
    || GameLevels.currentGamelevel.typeDef == GameLevels.LEVEL_WIFIPK) {
      isOnlyMain = true;
    }

    for (RoleData roleData : roleDataList) {

      boolean isadd = false;
      if (isOnlyMain) {
        if (roleData.identity == Plays.IDENTITY_CAPTAIN) {
          isadd = true;
        }
      } else {
        if (roleData.isWar || roleData.identity == Plays.IDENTITY_CAPTAIN) {
          isadd = true;
        }
      }
      if (isadd) {
        // 有出战或者是主英雄
        Plays npc = new Plays(roleData.npcID);
        GetPlaysDataID(npc, roleData.npcID);
        npc.mapx = MapData.spriteAddX;
        npc.mapy = MapData.spriteAddY;

        switch (roleData.identity) {
        // If several AI members spawn, Win.transPlays keeps the last one.
        case Plays.IDENTITY_MEMBERS_AI:
          npc.ctrlType = Plays.CTRL_AI;
          Win.transPlays = npc;
          break;

        case Plays.IDENTITY_CAPTAIN:
          // 根据状态在加载选择人物，看是否需要是AI
          if(TouchGameController.autoFight==TouchGameController.AUTOFIGHT_YES)
            npc.ctrlType=Plays.CTRL_AI;
          else
            npc.ctrlType=Plays.CTRL_SERVER;
          Win.role = npc;
          Win.touchGameP1.ReleasedTouchAll();
          Win.touchGameP1 = new TouchGameController("touchui", Win.role);
          break;

        case Plays.IDENTITY_RIVAL:
          npc.ctrlType = Plays.CTRL_AI;
          break;
        }
        npc.pkType = 1;
        npc.initYBPic();
        Win.SpriteAdd(npc);
      }
    }
  }

  public static void writeRoleData(RoleData rd, DataOutputStream dos, int type)
      throws IOException {
    // Layout: npcID, seven stat ints, level, exp, isWar, isActivation, identity, then for each
    // skill slot either -1 or an id and a level. WR_ALL then appends BB (level, levelsk,
    // activation), equipment (level) and god items (activation, level). No counts are written, so
    // the reader's lists must have the same sizes.
    dos.writeInt(rd.npcID);

    dos.writeInt(rd.hp);
    dos.writeInt(rd.hpMax);
    dos.writeInt(rd.baseAttack);
    dos.writeInt(rd.baseDefense);
    dos.writeInt(rd.baseAttackPow);
    dos.writeInt(rd.baseDodged);
    dos.writeInt(rd.baseAttackFree);

    dos.writeInt(rd.level);
    dos.writeInt(rd.exp);

    dos.writeBoolean(rd.isWar);
    dos.writeBoolean(rd.isActivation);
    dos.writeInt(rd.identity);

    for (Skill sk : rd.skillList) {
      if (sk == null) {
        dos.writeInt(-1);
      } else {
        dos.writeInt(sk.id);
        dos.writeInt(sk.level);
      }
    }

    if (type != WR_ONE) {
      for (Arm arm : rd.bbList) {
        dos.writeInt(arm.level);
        dos.writeInt(arm.levelsk);
        dos.writeInt(arm.activation);
      }

      for (Arm arm : rd.armList) {
        dos.writeInt(arm.level);
      }

      for (Arm arm : rd.godList) {
        dos.writeInt(arm.activation);
        dos.writeInt(arm.level);
      }
    }
  }

  public static RoleData readRoleData(RoleData rd, DataInputStream dis, int type)
      throws IOException {
    rd.npcID = dis.readInt();

    rd.hp = dis.readInt();
    rd.hpMax = dis.readInt();
    rd.baseAttack = dis.readInt();
    rd.baseDefense = dis.readInt();
    rd.baseAttackPow = dis.readInt();
    rd.baseDodged = dis.readInt();
    rd.baseAttackFree = dis.readInt();

    rd.level = dis.readInt();
    rd.exp = dis.readInt();

    rd.isWar = dis.readBoolean();
    rd.isActivation = dis.readBoolean();
    rd.identity = dis.readInt();

    // Reads into an existing hero, so the current list sizes decide how many records are consumed.
    for (int j = 0; j < rd.skillList.size(); j++) {
      Skill sk = null;
      int sid = dis.readInt();
      if (sid != -1) {

        // In the first three slots a saved skill takes its id from oldSkillList at the same slot,
        // but its level is still read from the stream.
        if (j < 3) {

          if (rd.oldSkillList != null && rd.oldSkillList.size() > 0) {
            if (j < rd.oldSkillList.size()) {
              sid = rd.oldSkillList.get(j).id;
            }
          }

        }

        sk = new Skill(sid);
        sk.level = dis.readInt();

      }
      rd.skillList.set(j, sk);
    }

    if (type == WR_ONE) {
      return rd;
    }

    int armIndex=0;
    for (Arm arm : rd.bbList) {
      arm.level = dis.readInt();
      arm.levelsk = dis.readInt();
      arm.activation = dis.readInt();
      armIndex++;
      // 版本1的存档最多读取48个
      if(Win.loadVersion==1&&armIndex>=48)
        break;
    }

    for (Arm arm : rd.armList) {
      arm.level = dis.readInt();
    }

    for (Arm arm : rd.godList) {
      arm.activation = dis.readInt();
      arm.level = dis.readInt();
    }
    
    return rd;
  }

  public static void AddRoleData(RoleData rd) {
    roleDataList.add(rd);
  }

  public static RoleData GetRoleDataMain() {
    for (RoleData rd : roleDataList) {
      if (rd.identity == Plays.IDENTITY_CAPTAIN) {
        return rd;
      }
    }
    // With no captain, this falls back to the selected hero.
    return GetRoleData();
  }

  public static RoleData GetRoleData() {
    if (roleSelectID >= roleDataList.size()) {
      roleSelectID = 0;
    }
    return roleDataList.get(roleSelectID);
  }

  public static RoleData GetRoleData(int rID) {
    // Any out-of-range position becomes 0, so an empty roster throws from ArrayList.get.
    if (rID < 0 || rID >= roleDataList.size()) {
      rID = 0;
    }
    return roleDataList.get(rID);
  }

  public static RoleData GetPlaysData(Plays npc) {

    RoleData rd = new RoleData();
    rd.npcName = npc.npcName;
    rd.npcID = npc.npcID;

    rd.hpMax = npc.hpMax;
    rd.baseAttack = npc.baseAttack;
    rd.baseDefense = npc.baseDefense;
    rd.baseAttackPow = npc.baseAttackPow;
    rd.baseDodged = npc.baseDodged;
    rd.baseAttackFree = npc.baseAttackFree;
    rd.warAttackSum.SetValueTo(npc.warAttackSum);

    rd.level = npc.level;
    rd.exp = npc.exp;

    rd.skillList = npc.skillList;
    rd.oldSkillList = npc.oldSkillList;

    rd.bbList = npc.bbList;
    rd.armList = npc.armList;
    rd.godList = npc.godList;

    // Stats are computed before hp is set, so a new hero starts at full computed HP.
    rd.UpdateWARValue();

    rd.hp = rd.warHpMax.GetValue();

    rd.isWar = npc.isWar;
    rd.isActivation = npc.isActivation;
    rd.icon = npc.icon;
    rd.iconMax = npc.iconMax;
    rd.identity=npc.identity;

    return rd;
  }

  public static void GetPlaysDataID(Plays npc, int dID) {
    RoleData rd = GetRoleData(dID);
    if (rd == null || npc == null)
      return;

    npc.npcName = rd.npcName;
    npc.npcID = rd.npcID;

    npc.hpMax = rd.hpMax;
    npc.baseAttack = rd.baseAttack;
    npc.baseDefense = rd.baseDefense;
    npc.baseAttackPow = rd.baseAttackPow;
    npc.baseDodged = rd.baseDodged;
    npc.baseAttackFree = rd.baseAttackFree;
    npc.warAttackSum = rd.warAttackSum.GetValue();

    npc.level = rd.level;
    npc.exp = rd.exp;

    npc.skillList = rd.skillList;
    npc.oldSkillList = rd.oldSkillList;
    npc.bbList = rd.bbList;
    npc.armList = rd.armList;
    npc.godList = rd.godList;

    // The spawned Plays recomputes its own stats and starts at full HP.
    npc.UpdateWARValue();

    npc.hp = npc.warHpMax;

    npc.isWar = rd.isWar;
    npc.isActivation = rd.isActivation;
    npc.icon = rd.icon;
    npc.iconMax = rd.iconMax;
    npc.identity=rd.identity;
    npc.getYBSkillList();
  }

  public static void SetPlaysDataID(Plays npc, int dID) {
    RoleData rd = GetRoleData(dID);
    if (rd == null || npc == null)
      return;

    // Replaces the stored entry with a fresh snapshot of the live Plays, carrying over only the
    // animation from the old entry.
    RoleData nrd = GetPlaysData(npc);
    nrd.ani = rd.ani;
    roleDataList.set(roleDataList.indexOf(rd), nrd);
  }

  public final void UpdateWARValue() {
    int atk = baseAttack;
    int hpm = hpMax;
    int cri = baseAttackPow;
    int dod = baseDodged;
    int def = baseDefense;
    int atkf = baseAttackFree;
    int godPow = 0;
    int godPowBFB = 0;
    int godAun = 0;
    // 避免0开始，每个英雄额外加血
    hpm += (Win.level.GetValue() + 1) * 30;

    // 计算装置
    if (armList != null) {
      for (Arm arm : armList) {
        atk += arm.GetAttackLevelValue();
        hpm += arm.GetHpMaxLevelValue();
        cri += arm.GetCritLevelValue();
        dod += arm.GetDodgePowLevelValue();
        def += arm.GetDefenseLevelValue();
        atkf+=arm.GetAttackfreeLevelValue();
      }
    }

    // 计算BB附加属性
    if (bbList != null) {
      for (Arm arm : bbList) {
        if (arm.activation != Arm.ACTIVATION_OK)
          continue;

        atk += arm.GetAttackLevelValue();
        hpm += arm.GetHpMaxLevelValue();
        cri += arm.GetCritLevelValue();
        dod += arm.GetDodgePowLevelValue();
        def += arm.GetDefenseLevelValue();
        atkf+=arm.GetAttackfreeLevelValue();
      }
    }

    // 计算神装属性
    if (godList != null) {
      for (Arm arm : godList) {

        if (arm.activation != Arm.ACTIVATION_OK)
          continue;

        atk += arm.GetAttackLevelValue();
        hpm += arm.GetHpMaxLevelValue();
        cri += arm.GetCritLevelValue();
        dod += arm.GetDodgePowLevelValue();
        def += arm.GetDefenseLevelValue();
        atkf+=arm.GetAttackfreeLevelValue();
        godPow+=arm.GetGodAttackPowLevelValue();
        godPowBFB+=arm.GetGodAttackPowBFBLevelValue();
        godAun+=arm.GetGodAttackUNLevelValue();
      }
    }

    int skatk = 0;
    if (skillList != null) {
      for (Skill sk : skillList) {
        if (sk != null) {
          skatk += sk.GetAttackLevelValue();
        }
      }
    }

    warAttack.SetValueTo(atk);

    warHpMax.SetValueTo(hpm);

    warCrit.SetValueTo(cri);

    warDodge.SetValueTo(dod);

    warDefense.SetValueTo(def);

    warAttackFree.SetValueTo(atkf);

    warGodAttackPow.SetValueTo(godPow);
    warGodAttackPowBFB.SetValueTo(godPowBFB);
    warGodAttackAttackUN.SetValueTo(godAun);

    // Skills add only to the total. For example, atk 100, hpm 1000, cri 10, dod 5, def 20, atkf 1
    // and skatk 50 give 200 + 100 + 20 + 5 + 20 + 10 + 50 = 405.
    warAttackSum.SetValueTo(atk * 2 + hpm / 10 + cri * 2 + dod * 1 + def * 1
        + atkf*10 + skatk);
  }

  /** 每次只分别升级时，此处需要计算一次 */
  public static void updateRoleDataAll() {
    // Must run after any change to base stats, equipment or skills, because the war values are
    // cached.
    for (RoleData roleData : roleDataList) {
      roleData.UpdateWARValue();
    }
  }

  public static int GetAllAttack() {
    int attack = 0;
    for (RoleData roleData : roleDataList) {
      // Locked heroes add nothing to the total power.
      if (roleData.isActivation) {
        attack += roleData.warAttackSum.GetValue();
      }
    }
    return attack;
  }

  /** 过滤激活的英雄 */
  public static ArrayList GetFilterRoleDataList(ArrayList<RoleData> roleList) {
    // Returns a new list of the unlocked heroes in their original order, and the input list is
    // left untouched.
    ArrayList filtered = new ArrayList<RoleData>();
    for (int i = 0; i < roleList.size(); i++) {
      RoleData rd = roleList.get(i);
      if (rd.isActivation) {
        filtered.add(rd);
      }
    }
    return filtered;
  }

}
