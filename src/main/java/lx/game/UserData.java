/*
 * Keeps one player's record for leaderboards and the arena: identity, rank position, combat stats,
 * skill levels and mercenary skill ids, mostly copied from the current RoleData. getKVList
 * refreshes those stats through upData and then joins them into an "&"-separated key=value string,
 * after a header of client fields (signature suffix, version, paid total, play time). save and
 * load move the record through binary streams in one fixed field order. The draw methods render a
 * record as a ranking row, an arena opponent card or a detailed opponent panel.
 */
package lx.game;

import com.zenvalio.xxgamemain.ck.GameAPKSign;
import com.jalnetor.game.JalneTorGame;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import lx.game.core.GraphicsJava;

/**
 * 用户记录
 */
public class UserData {
    /**
     * Filled by init through createUserID, which also copies the value into Win.userID.
     */
    public static String userID = null;//随机生成 年份%8+1 + 日期时间 + 两位随机数
    /**
     * Zero-based list position; drawRanking picks a medal icon for 0 to 2 and shows oder + 1 as a
     * number for the rest.
     */
    public int oder;//用户排行名次
    public String idx = "";//用户唯一标识ID
    public String name = "";//用户名
    public int npcID;
    public int hpMax;
    public int attackBase;
    public int defenseBase;
    public int crit;
    public int dodge;
    public int attackFree;
    public int attackSum;

    public int level = 0;
    public int ranking;//用户排名
    public int icon;
    public int rsk1lv;
    public int rsk2lv;
    public int rsk3lv;
    public int ysk1;
    public int ysk2;
    public int ysk3;
    public int ysk4;
    public int ysk1lv;
    public int ysk2lv;
    public int ysk3lv;
    public int ysk4lv;
    public int online;
    public int server;
    public int pkStrID;//决斗宣言
    public int sms;

    public int NNNlevel;//幻境层数
    public int gameTime;//在线秒数

    /**
     * Key names that getKVList takes strictly by position through i++, so the fifteenth key,
     * "rsk4lv", carries pkStrID; reordering this array changes which value each key gets.
     */
    String[] item = new String[]//
    {
            "idx",//0 唯一ID
            "name",//1 用户名
            "npcID",
            "hpMax",
            "attackBase",
            "defenseBase",
            "crit",
            "dodge",
            "attackFree",
            "level",
            "icon",
            "rsk1lv",
            "rsk2lv",
            "rsk3lv",
            "rsk4lv",
            "ysk1",
            "ysk2",
            "ysk3",
            "ysk4",
            "ysk1lv",
            "ysk2lv",
            "ysk3lv",
            "ysk4lv",
            "attackSum",
            "ranking",
            "online",
            "server",
    };


    /**
     * 默认用户头像
     */
    public static int[] defaultUserIcon = {
            170, 180, 190, 199, 209, 219, 229, 239, 181, 191
    };

    /**
     * The two characters that join keys to values and pairs to each other in getKVList's output
     * string.
     */
    String pairSeparator = "&", keyValueSeparator = "=";
    public String nameFH = "";


    //===================================
    public static void get(String name) {
    }

    /**
     * Takes id and name from Win's current user; the stat fields stay as they are until upData
     * runs.
     */
    public void InitGameData() {
        idx = Win.userID;
        name = Win.userName;
    }

    public String getValues() {
        return getKVList();
    }

    /**
     * The header pairs come first, and "dtype=1" appears only when not on Android. The last pair,
     * attackSum, gets no trailing "&", so the string never ends in a separator. On Android "sit"
     * carries GameAPKSign.gameSignTag; elsewhere it is the literal 0.
     */
    public String getKVList() {

        StringBuffer value = new StringBuffer();

        int i = 0;
        if (!JalneTorGame.isAndroid()) {
            value.append("dtype").append(keyValueSeparator).append(1).append(pairSeparator);
        }
        value.append("sis").append(keyValueSeparator).append(getSign()).append(pairSeparator);
        if (JalneTorGame.isAndroid()) {
            value.append("sit").append(keyValueSeparator).append(GameAPKSign.gameSignTag).append(pairSeparator);
        } else {
            value.append("sit").append(keyValueSeparator).append("0").append(pairSeparator);
        }
        value.append("ver").append(keyValueSeparator).append(Win.verisionCode).append(pairSeparator);
        value.append("ld").append(keyValueSeparator).append(GameLevels.levelStateNNNSUMSAVEMAX.GetValue()).append(pairSeparator);
        value.append("sms").append(keyValueSeparator).append(SMS.SMSCountSum).append(pairSeparator);//累计付费
        value.append("qd").append(keyValueSeparator).append(GameTimes.getGameAllTime('s')).append(pairSeparator);//游戏时间

        // Must run before the item pairs are appended, so the stats come from the live RoleData
        // and not from values left by load or an earlier call.
        upData();

        value.append(item[i++]).append(keyValueSeparator).append(idx).append(pairSeparator);
        value.append(item[i++]).append(keyValueSeparator).append(name).append(pairSeparator);//用户名
        value.append(item[i++]).append(keyValueSeparator).append(npcID).append(pairSeparator);
        value.append(item[i++]).append(keyValueSeparator).append(hpMax).append(pairSeparator);
        value.append(item[i++]).append(keyValueSeparator).append(attackBase).append(pairSeparator);
        value.append(item[i++]).append(keyValueSeparator).append(defenseBase).append(pairSeparator);
        value.append(item[i++]).append(keyValueSeparator).append(crit).append(pairSeparator);
        value.append(item[i++]).append(keyValueSeparator).append(dodge).append(pairSeparator);
        value.append(item[i++]).append(keyValueSeparator).append(attackFree).append(pairSeparator);
        value.append(item[i++]).append(keyValueSeparator).append(level).append(pairSeparator);
        value.append(item[i++]).append(keyValueSeparator).append(icon).append(pairSeparator);
        value.append(item[i++]).append(keyValueSeparator).append(rsk1lv).append(pairSeparator);
        value.append(item[i++]).append(keyValueSeparator).append(rsk2lv).append(pairSeparator);
        value.append(item[i++]).append(keyValueSeparator).append(rsk3lv).append(pairSeparator);
        value.append(item[i++]).append(keyValueSeparator).append(pkStrID).append(pairSeparator);
        value.append(item[i++]).append(keyValueSeparator).append(ysk1).append(pairSeparator);
        value.append(item[i++]).append(keyValueSeparator).append(ysk2).append(pairSeparator);
        value.append(item[i++]).append(keyValueSeparator).append(ysk3).append(pairSeparator);
        value.append(item[i++]).append(keyValueSeparator).append(ysk4).append(pairSeparator);
        value.append(item[i++]).append(keyValueSeparator).append(ysk1lv).append(pairSeparator);
        value.append(item[i++]).append(keyValueSeparator).append(ysk2lv).append(pairSeparator);
        value.append(item[i++]).append(keyValueSeparator).append(ysk3lv).append(pairSeparator);
        value.append(item[i++]).append(keyValueSeparator).append(ysk4lv).append(pairSeparator);
        value.append(item[i++]).append(keyValueSeparator).append(attackSum);
        return value.toString();
    }

    /**
     * Returns the last four characters of apkSign in single quotes, for example "abcdef" gives
     * 'cdef'. When apkSign is null or at most five characters long, it returns '0'.
     */
    public static String getSign() {
        String sign = "0";
        if (GameAPKSign.apkSign != null && GameAPKSign.apkSign.length() > 5) {
            sign = GameAPKSign.apkSign.substring(GameAPKSign.apkSign.length() - 4, GameAPKSign.apkSign.length());
        }
        return "'" + sign + "'";
    }


    /**
     * Sets the shared user id, then picks a random icon and a random slogan index for Win;
     * setUserData later copies these into icon and pkStrID.
     */
    public static void init() {
        userID = createUserID();
        Win.userID = userID;
        //创建一个随机ICO
        Win.userIcon = Win.GetRandom(162, 241);
        //生成随机一句要求刺激的话
        Win.userRankingTxtID = Win.GetRandom(0, LoadTxt.rankingTxtList.size());
    }

    /**
     * 生成用户ID, 不足13位时改为13位随机数字
     */
    public static String createUserID() {
        // Pattern "y" formats the full year, not a two-digit one.
        String yy = new SimpleDateFormat("y").format(new Date()).toString();
        String tm = new SimpleDateFormat("MMddHHmmss").format(new Date()).toString();
        // Maps the year into 1..8, so the number never starts with zero and Long.valueOf keeps
        // every digit. For example, 2023 % 8 + 1 = 8.
        int y = Win.ToInt(yy) % 8 + 1;
        long ltime = Long.valueOf(y + tm);
        Random rnd = new Random();
        int min = 10;
        // abs(nextInt % 89) lies in 0..88, so after adding min the suffix is always a two-digit
        // value from 10 to 98.
        int ta = Math.abs(rnd.nextInt() % 89) + min;
        // Worked example: y 8, tm "0315142530" and ta 47 give "8031514253047", which is 13 digits.
        String userID = "" + ltime + ta;
        // Fallback: builds 13 characters, each one a Win.GetRandom(1, 9) result.
        if (userID.length() < 13) {
            userID = "";
            for (int i = 0; i < 13; i++) {
                userID += Win.GetRandom(1, 9);
            }
        }
        return userID;
    }

    /**
     * 整理数据
     */
    public void upData() {
        // Fills the stat fields from the role RoleData.GetRoleData() returns with no argument.
        setUserData(RoleData.GetRoleData());
    }

    /**
     * Skill slots 0 to 2 give the rsk levels and slots 4 to 7 give the mercenary ids and levels;
     * slot 3 is not read. A null mercenary slot leaves that slot's earlier ysk values in place.
     * The list must hold at least eight entries, or get throws.
     */
    public void setUserData(RoleData rd) {
        npcID = rd.npcID;
        hpMax = rd.warHpMax.GetValue();
        attackBase = rd.warAttack.GetValue();
        defenseBase = rd.warDefense.GetValue();
        crit = rd.warCrit.GetValue();
        dodge = rd.warDodge.GetValue();
        attackFree = rd.warAttackFree.GetValue();
        attackSum = rd.warAttackSum.GetValue();
        level = rd.level;
        // The icon and slogan come from Win's globals, not from rd.
        icon = Win.userIcon;
        rsk1lv = rd.skillList.get(0).level;
        rsk2lv = rd.skillList.get(1).level;
        rsk3lv = rd.skillList.get(2).level;
        pkStrID = Win.userRankingTxtID;
        if (rd.skillList.get(4) != null) {
            ysk1 = rd.skillList.get(4).id;
            ysk1lv = rd.skillList.get(4).level;
        }
        if (rd.skillList.get(5) != null) {
            ysk2 = rd.skillList.get(5).id;
            ysk2lv = rd.skillList.get(5).level;
        }
        if (rd.skillList.get(6) != null) {
            ysk3 = rd.skillList.get(6).id;
            ysk3lv = rd.skillList.get(6).level;
        }
        if (rd.skillList.get(7) != null) {
            ysk4 = rd.skillList.get(7).id;
            ysk4lv = rd.skillList.get(7).level;
        }
    }

    /**
     * The write order here is the file format: load reads the same fields in the same order, so
     * any change must be made in both. sms, online and server are not stored. An IOException is
     * printed and swallowed, which can leave a partly written record.
     */
    public static void save(UserData ud, DataOutputStream dos) {
        try {
            dos.writeInt(ud.oder);
            dos.writeUTF(ud.idx);
            dos.writeUTF(ud.name);
            dos.writeInt(ud.attackSum);
            dos.writeInt(ud.level);
            dos.writeInt(ud.ranking);
            dos.writeInt(ud.icon);
            dos.writeInt(ud.npcID);
            dos.writeInt(ud.hpMax);
            dos.writeInt(ud.attackBase);
            dos.writeInt(ud.defenseBase);
            dos.writeInt(ud.crit);
            dos.writeInt(ud.dodge);
            dos.writeInt(ud.attackFree);

            dos.writeInt(ud.rsk1lv);
            dos.writeInt(ud.rsk2lv);
            dos.writeInt(ud.rsk3lv);
            dos.writeInt(ud.pkStrID);
            dos.writeInt(ud.ysk1);
            dos.writeInt(ud.ysk2);
            dos.writeInt(ud.ysk3);
            dos.writeInt(ud.ysk4);
            dos.writeInt(ud.ysk1lv);
            dos.writeInt(ud.ysk2lv);
            dos.writeInt(ud.ysk3lv);
            dos.writeInt(ud.ysk4lv);

            dos.writeInt(ud.NNNlevel);
            dos.writeInt(ud.gameTime);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors save field for field. If the stream ends early, the exception is printed and the
     * fields not yet read keep their previous values.
     */
    public static void load(UserData ud, DataInputStream dis) {
        try {
            ud.oder = dis.readInt();
            ud.idx = dis.readUTF();
            ud.name = dis.readUTF();
            ud.attackSum = dis.readInt();
            ud.level = dis.readInt();
            ud.ranking = dis.readInt();
            ud.icon = dis.readInt();
            ud.npcID = dis.readInt();
            ud.hpMax = dis.readInt();
            ud.attackBase = dis.readInt();
            ud.defenseBase = dis.readInt();
            ud.crit = dis.readInt();
            ud.dodge = dis.readInt();
            ud.attackFree = dis.readInt();

            ud.rsk1lv = dis.readInt();
            ud.rsk2lv = dis.readInt();
            ud.rsk3lv = dis.readInt();
            ud.pkStrID = dis.readInt();
            ud.ysk1 = dis.readInt();
            ud.ysk2 = dis.readInt();
            ud.ysk3 = dis.readInt();
            ud.ysk4 = dis.readInt();
            ud.ysk1lv = dis.readInt();
            ud.ysk2lv = dis.readInt();
            ud.ysk3lv = dis.readInt();
            ud.ysk4lv = dis.readInt();
            ud.NNNlevel = dis.readInt();
            ud.gameTime = dis.readInt();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //================相关绘制===============
    /*
     * 排行榜绘制
	 */
    public static void drawRanking(GraphicsJava g, UserData ud, float tx, float ty) {
        // Positions 0, 1 and 2 get icons 137, 138 and 139, with arm colours 3, 2 and 1. Every
        // later position gets icon 140 and the default colour.
        switch (ud.oder) {
            case 0:
                Arm.DrawIconNOBK(g, 137, 3 + tx, 10 + ty, 0);
                g.SetColor(Arm.getArmColor(3));
                break;
            case 1:
                Arm.DrawIconNOBK(g, 138, 3 + tx, 10 + ty, 0);
                g.SetColor(Arm.getArmColor(2));
                break;
            case 2:
                Arm.DrawIconNOBK(g, 139, 3 + tx, 10 + ty, 0);
                g.SetColor(Arm.getArmColor(1));
                break;
            default:
                g.SetColor(Arm.ARM_COLOR_0);
                Arm.DrawIconNOBK(g, 140, 3 + tx, 10 + ty, 0);
                // Shows a 1-based rank, so oder 5 is drawn as "6".
                NumImg.DrawImageNum(g, "" + (ud.oder + 1), tx + 29, ty + 17, 8, 1, 100);
                break;
        }
        Arm.DrawIcon(g, ud.icon, tx + 64, ty + 4, 100, 0, -13);
        //Vip显示
        if (ServerValue.serverValueShowArenaIcon==1) {
            Arm.DrawIconVipSMS(g,50 + tx, 30 + ty,ud.sms);
        }
        g.DrawString(ud.name, 130 + tx, 15 + ty, 18);
        String tname = "";
        // The rank type picks which stat is shown: types 0 and 1 show combat power, 2 shows level,
        // 3 shows NNNlevel and 5 shows formatted online time. Any other value leaves tname empty.
        int type = Win.ToInt(Win.rankType);
        switch (type) {
            case 0:
            case 1:
                tname = "战力 " + ud.attackSum;
                break;
            case 2:
                tname = "等级 " + ud.level;
                break;
            case 3:
                tname = "幻境层数 " + ud.NNNlevel;
                break;
            case 5:
                tname = "在线" + GameTimes.getTimeFormat(ud.gameTime);
                break;
        }
        g.DrawString(tname, 280 + tx, 15 + ty, 18);
        //绘制随机宣言
        drawRankingPKStr(g, ud, tx, ty);
    }

    /**
     * Draws the record's own slogan text at ty, at the same x as the stat line drawn at ty + 15.
     */
    public static void drawRankingPKStr(GraphicsJava g, UserData ud, float tx, float ty) {
        String pkStr;
        if (Win.userRankingTxtID == -1) {
        }
        // Looks up the slogan by pkStrID, the index that init chose from rankingTxtList.
        pkStr = LoadTxt.GetRankingTxt(ud.pkStrID);
        g.DrawString(pkStr, 280 + tx, ty, 12);
    }

    /**
     * 竞技场对手绘制
     */
    public static void drawArena(GraphicsJava g, UserData ud, float tx, float ty) {
        Arm.DrawIcon(g, ud.icon, 36 + tx, 1 + 9 + ty, 100, 0, 0);
        Arm.GameArm.DrawModule(g, 21 + tx, 0 + ty, 146, 0, null, 0, 0, 100, 0, 0, 0, 30, 0);
        g.DrawString(ud.name, 65 + tx, 0 + ty, 12, 1);
        //=============================================
        String ranks = "第" + (ud.ranking + 1) + "名";
        int rw = Win.StringWidth(ranks, 18);
        // Subtracts half the text width so the rank label is centred on x = 65 + tx.
        g.DrawString(ranks, 65 + tx - rw / 2, 78 + ty, 18);
        NumImg.DrawImageNum(g, "" + ud.attackSum, 53 + tx, 276 + ty, 0);
        //绘制武将
        RoleData rd = RoleData.GetRoleData(ud.npcID);
        if (rd.ani != null) {
            rd.ani.DrawAnimation(g, 70 + tx, 255 + ty, 0, 0);
        }
        g.DrawString("等级." + ud.level, 70 + tx, 240 + ty, 12, 1);
    }

    /**
     * 显示对手详细信息
     */
    public static void drawArenaShow(GraphicsJava g, UserData ud, float tx, float ty) {
        //角色信息部分
        Arm.DrawIcon(g, ud.icon, -2 + tx, -3 + ty, 100, 0, -36);//绘制图片
        g.DrawString(ud.name, 100 + tx, -8 + ty, 20, 1);
        // Like the arena card, this shows ranking + 1.
        String ranks = "第" + (ud.ranking + 1) + "名";
        g.DrawString(ranks, 70 + tx, 20 + ty, 18);
        int rx = 115;
        int ry = 70;//Y坐标
        // The level line sits 20 above ry and each stat below steps 20 further down, so total
        // power lands at ry + 120.
        g.DrawString("等级." + ud.level, rx + tx, ry + ty - 20, 14);
        g.DrawString("攻击:" + ud.attackBase, rx + tx, ry + ty, 14);
        g.DrawString("生命:" + ud.hpMax, rx + tx, ry + ty + 20, 14);
        g.DrawString("防御:" + ud.defenseBase, rx + tx, ry + ty + 20 * 2, 14);
        g.DrawString("暴击:" + ud.crit, rx + tx, ry + ty + 20 * 3, 14);
        g.DrawString("格档:" + ud.dodge, rx + tx, ry + ty + 20 * 4, 14);
        g.DrawString("减免:" + ud.attackFree, rx + tx, ry + ty + 20 * 5, 14);
        g.DrawString("总战力:" + ud.attackSum, rx + tx, ry + ty + 20 * 6, 14);
        //绘制角色动画
        RoleData rd = RoleData.GetRoleData(ud.npcID);
        if (rd.ani != null) {
            rd.ani.DrawAnimation(g, 40 + tx, 190 + ty, 0, 0);
        }
        //绘制佣兵技能
        g.DrawString("上阵佣兵", 0 + tx, ry + ty + 20 * 6 + 15, 14);
        // The mercenary ids and their levels share an index, slot by slot.
        int[] yb = new int[]{ud.ysk1, ud.ysk2, ud.ysk3, ud.ysk4};//佣兵
        int[] ybsk = new int[4];
        ybsk[0] = ud.ysk1lv;
        ybsk[1] = ud.ysk2lv;
        ybsk[2] = ud.ysk3lv;
        ybsk[3] = ud.ysk4lv;
        int ybnum = 0;//空位数量
        for (int i = 0; i < ybsk.length; i++) {
            int ybico = yb[i];
            // Stored levels are zero-based, so a stored 0 is drawn as "Lv1".
            int ybsklv = ybsk[i] + 1;
            // An id of zero or less counts as an empty slot and adds to ybnum.
            if (ybico > 0) {
                Arm ta = Skill.getSkillIcoArm(ybico);
                // Slots are 49 pixels apart, so slot 2 sits at 10 + 98 = 108 past tx, and every
                // icon shares the row ty + 240.
                float ybx = 10 + tx + i * 49;
                float yby = ty + 320 - 80;
                Arm.DrawIcon(g, ta, ybx, yby, 100, 0, -25);
                g.DrawString("Lv" + ybsklv, ybx, yby - 22, 12);
            } else {
                ybnum++;
            }
        }
        // The "no mercenaries" line appears only when all four slots are empty.
        if (ybnum >= ybsk.length) {
            g.DrawString("没有佣兵参战!", 40 + tx, ry + ty + 20 * 6 + 50, 16);
        }
    }
}
