/*
 * Tracks a fixed table of achievements loaded from one data file, one Achieve per table row, kept
 * in the static achieveList in row order. UpdataAchieveDate compares the static counters and other
 * game values against each waiting row's thresholds. Rows that meet them move to ACHIEVE_OK and
 * post a message. GetAchieveBound then moves an OK achievement to ACHIEVE_FINAL and hands out that
 * row's rewards, so each pays once until ResetAllData puts all back to waiting. InitData must run
 * before any other method, since all of them read the shared data table.
 */
package lx.game;

import java.util.ArrayList;

public class Achieve {

    public static final byte TYPE_0 = 0;
    public static final byte TYPE_1 = 1;
    public static final byte TYPE_2 = 2;
    public static final byte TYPE_3 = 3;
    public static final byte TYPE_4 = 4;
    public static final byte TYPE_5 = 5;
    public static final byte TYPE_6 = 6;
    public static final byte TYPE_7 = 7;
    public static final byte TYPE_8 = 8;
    /**
     * State only moves forward, from WAIT to OK in UpdataAchieveDate and from OK to FINAL in
     * GetAchieveBound. ResetAllData is the only way back to WAIT.
     */
    public static final byte ACHIEVE_WAIT = 0;
    public static final byte ACHIEVE_OK = 1;
    public static final byte ACHIEVE_FINAL = 2;
    /**
     * Holds one Achieve per data row, at the same index as its row. UpdataAchieveDate and
     * GetAchieveBound use the list index as the row number.
     */
    public static ArrayList achieveList = new ArrayList();
    public static FinalData data;
    public static int KillNpc = 0;// 杀怪数量
    public static int killBoss = 0;// 杀BOSS数量
    public static int killRole = 0;// 主角死亡次数
    public static int skillCount = 0;// 技能使用次数
    public static int hpCount = 0;// 恢复生命次数
    public static int missionOKCount = 0;// 关卡完成数
    public static int miniGameCount = 0;// 小游戏获胜数
    public int id;
    public int type = 0;
    public int state = 0;

    /**
     * Needs data to be loaded already. Column 1 of the row gives the type, which picks the check
     * UpdataAchieveDate applies.
     */
    public Achieve(int achieveId) {
        id = achieveId;
        state = ACHIEVE_WAIT;

        type = data.GetValue(achieveId, 1);
    }

    /**
     * Rescans every achievement, but only waiting ones are checked, so each completes and posts
     * its message at most once until a reset. A type with no case below, such as TYPE_8, never
     * completes.
     */
    public static void UpdataAchieveDate() {
        for (int i = 0; i < achieveList.size(); i++) {
            Achieve ach = (Achieve) achieveList.get(i);
            int index = i;
            boolean isok = false;
            if (ach.state == ACHIEVE_WAIT) {
                switch (ach.type) {
                    case TYPE_0:// 角色升级
                        // Column 2 names the role and column 3 the level. The check only passes
                        // while that role is the selected one.
                        int ach_roleId = data.GetValue(index, 2);
                        int ach_rolelevel = data.GetValue(index, 3);
                        if (RoleData.roleSelectID == ach_roleId && Win.role.level >= ach_rolelevel) {
                            isok = true;
                        }
                        break;
                    case TYPE_1:// 金钱
                        int ach_moneyMax = data.GetValue(index, 4);
                        if (Win.money.GetValue() >= ach_moneyMax) {
                            isok = true;
                        }
                        break;
                    case TYPE_2:// 杀怪
                        // Column 5 is the target count and column 6 picks the counter: 0 reads
                        // killRole, 1 KillNpc and 2 killBoss, while any other value never
                        // completes. For example, a row holding 100 and 1 completes once KillNpc
                        // reaches 100.
                        int ach_killNp = data.GetValue(index, 5);
                        int ach_killType = data.GetValue(index, 6);
                        switch (ach_killType) {
                            case 0:
                                if (killRole >= ach_killNp) {
                                    isok = true;
                                }
                                break;
                            case 1:
                                if (KillNpc >= ach_killNp) {
                                    isok = true;
                                }
                                break;
                            case 2:
                                if (killBoss >= ach_killNp) {
                                    isok = true;
                                }
                                break;
                        }
                        break;
                    case TYPE_3:// 游戏时间
                        int ach_GameTimeMax = data.GetValue(index, 7);
                        // Uses the same GetGamePlayTime(0) value that GetAchieveAll shows as
                        // hours.
                        if (Win.GetGamePlayTime(0) >= ach_GameTimeMax) {
                            isok = true;
                        }
                        break;
                    case TYPE_4:// 技能使用次数
                        int ach_skillCount = data.GetValue(index, 9);
                        if (skillCount >= ach_skillCount) {
                            isok = true;
                        }
                        break;
                    case TYPE_5:// 恢复生命次数
                        int ach_hpCount = data.GetValue(index, 10);
                        if (hpCount >= ach_hpCount) {
                            isok = true;
                        }
                        break;
                    case TYPE_6:// 关卡完成数量
                        int ach_missionOKCount = data.GetValue(index, 11);
                        if (missionOKCount >= ach_missionOKCount) {
                            isok = true;
                        }
                        break;
                    case TYPE_7:// 经验
                        int ach_expMax = data.GetValue(index, 12);
                        if (Win.expMax.GetValue() >= ach_expMax) {
                            isok = true;
                        }
                        break;
                }
                if (isok) {
                    ach.state = ACHIEVE_OK;
                    // The name comes from text column 0 for this row.
                    String name = data.GetString(0, index);
                    SoftMessage.AddMessage("完成成就:{1" + name + "}");
                }
            }
        }
    }

    /**
     * Appends one entry per row to achieveList without clearing it first, so list indexes line up
     * with rows only when this runs once.
     */
    public static void InitData(String dataFile) {
        data = new FinalData(dataFile);
        for (int i = 0; i < data.row; i++) {
            Achieve ach = new Achieve(i);
            achieveList.add(ach);
        }
    }

    /**
     * acid is the row. Names live in text column 0, and GetAchieveTxt reads column 1.
     */
    public static String GetAchieveName(int acid) {
        return data.GetString(0, acid);
    }

    public static String GetAchieveTxt(int acid) {
        return data.GetString(1, acid);
    }

    public static void SetGameInfo() {
    }

    /**
     * Sets every achievement back to waiting and zeroes all seven counters; the table and list
     * stay loaded.
     */
    public static void ResetAllData() {
        for (int i = 0; i < achieveList.size(); i++) {
            Achieve ach = (Achieve) achieveList.get(i);
            ach.state = ACHIEVE_WAIT;
        }
        Achieve.KillNpc = 0;
        Achieve.killBoss = 0;
        Achieve.killRole = 0;
        Achieve.skillCount = 0;
        Achieve.hpCount = 0;
        Achieve.missionOKCount = 0;
        Achieve.miniGameCount = 0;
    }

    /**
     * Returns the state at index acid, or 0 (ACHIEVE_WAIT) when acid is negative or past the end,
     * because the loop then finds no match.
     */
    public static int IsAchieveOK(int acid) {
        int state = 0;
        for (int i = 0; i < achieveList.size(); i++) {
            Achieve ach = (Achieve) achieveList.get(i);
            if (i == acid) {
                state = ach.state;
                break;
            }
        }
        return state;
    }

    /**
     * A waiting achievement yields an empty string; only OK and FINAL get a label.
     */
    public static String GetAchieveStates(int acid) {
        int curState = IsAchieveOK(acid);
        String ts = "";
        switch (curState) {
            case ACHIEVE_WAIT:
                break;
            case ACHIEVE_OK:
                ts = "已达成";
                break;
            case ACHIEVE_FINAL:
                ts = "已领取";
                break;
        }
        return ts;
    }

    /**
     * Builds one summary string in which each entry ends with '+'. Minutes and seconds are taken
     * modulo 60, so 125 from GetGamePlayTime(1) shows as 5. Hours and minutes are left out when
     * zero, but seconds always appear: 0, 3 and 7 give "游戏时间：3分钟7秒+".
     */
    public static String GetAchieveAll() {
        String ts = "";
        int gameH = Win.GetGamePlayTime(0);// 小时
        int gameM = Win.GetGamePlayTime(1) % 60; // 分
        int gameS = Win.GetGamePlayTime(2) % 60; // 秒
        ts += "游戏时间：";
        if (gameH > 0) {
            ts += gameH + "小时";
        } 
        if (gameM> 0) {
            ts += gameM + "分钟";
        }
        ts += gameS + "秒+";
        // Win.money and Win.expMax are concatenated as objects, so their text comes from their own
        // toString.
        ts += "金钱：" + Win.money + "+";
        ts += "杀怪数量：" + KillNpc + "+";
        ts += "杀BOSS数量：" + killBoss + "+";
        ts += "主角死亡次数：" + killRole + "+";
        ts += "技能使用次数：" + skillCount + "+";
        ts += "恢复生命次数：" + hpCount + "+";
        ts += "队友出场次数：" + Win.expMax + "+";

        return ts;
    }

    /**
     * Claims the reward for row acid and returns -1 with a message when the achievement is still
     * waiting or already claimed. An out-of-range acid also reads as waiting. Otherwise the
     * achievement is marked FINAL before any reward is paid, and the method returns 0.
     */
    public static int GetAchieveBound(int acid) {
        int curState = IsAchieveOK(acid);
        switch (curState) {
            case ACHIEVE_WAIT:
                Win.ShowMessage("成就还未达成!");
                return -1;
            case ACHIEVE_OK:
                ((Achieve) achieveList.get(acid)).state = ACHIEVE_FINAL;
                break;
            case ACHIEVE_FINAL:
                Win.ShowMessage("已领取过了!");
                return -1;
            default:
                break;
        }
        // Column 14 goes to Win.money, column 15 to Win.exp, and column 17 is added to Win.achNum,
        // each only when positive. Text column 2 lists the item rewards.
        int aBound1 = data.GetValue(acid, 14);
        int aBound2 = data.GetValue(acid, 15);
        int aBound3 = data.GetValue(acid, 16);
        int aBound4 = data.GetValue(acid, 17);
        String aBound5 = data.ArmTxt[2][acid];
        if (aBound1 > 0) {
            Win.money.SetValue(aBound1);
            MinMessage.AddMessage("元宝+" + aBound1, 0xFFFF00);
        }

        if (aBound2 > 0) {
            Win.exp.SetValue(aBound2);
            MinMessage.AddMessage("经验+" + aBound2, 0xFFF000);
        }
        if (aBound4 > 0) {
            Win.achNum += aBound4;
            MinMessage.AddMessage("成就点+" + aBound4, 0xFFF);
        }

        // Each pair is an item id and an amount, passed to Arm.AddGoods in list order. An empty
        // reward text gives no items.
        ArrayList armL = getArmAndNumList(aBound5);
        for (int armIndex = 0; armIndex < armL.size(); armIndex++) {
            int[] ta = (int[]) armL.get(armIndex);
            int aid = ta[0];
            int anum = ta[1];
            Arm.AddGoods(aid, anum);
        }
        SoftMessage.AddMessage("得到成就奖励!");

        return 0;
    }

    /**
     * Parses id,amount pairs joined by '+', so "3,2+5,1" gives [3,2] then [5,1]. The -1 limit
     * keeps empty pieces, which the loop skips, so "3,2++5,1+" gives the same pairs. srcTxt must
     * not be null, and each non-empty piece needs a comma or ts[1] is out of range.
     */
    public static ArrayList getArmAndNumList(String srcTxt) {
        ArrayList arr = new ArrayList();
        String[] armList = null;
        armList = srcTxt.split("[+]", -1);
        if (armList != null) {
            for (int i = 0; i < armList.length; i++) {
                if (armList[i] == null || armList[i].length() == 0) {
                    continue;
                }
                String[] ts = armList[i].split("[,]", -1);
                int aid = Win.ToInt(ts[0]);
                int anum = Win.ToInt(ts[1]);
                int[] ta = {aid, anum};
                arr.add(ta);
            }
        }
        return arr;
    }

    /**
     * Returns names parallel to achieveList, each with a status suffix. A state outside the three
     * constants gets no suffix.
     */
    public static String[] GetAchieveName() {
        String[] ts = new String[achieveList.size()];
        for (int i = 0; i < achieveList.size(); i++) {
            Achieve ach = (Achieve) achieveList.get(i);
            ts[i] = data.GetString(0, i);
            switch (ach.state) {
                case ACHIEVE_WAIT:
                    ts[i] += "未完成";
                    break;
                case ACHIEVE_OK:
                    ts[i] += "已完成";
                    break;
                case ACHIEVE_FINAL:
                    ts[i] += "已领取";
                    break;
            }
        }
        return ts;
    }
}
