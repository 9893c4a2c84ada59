/*
 * Describes one attack. SetAttack loads its timing, knockback, screen-shake and damage values from
 * a row of the static data table. When an attacking Plays is given, it then adjusts damage,
 * direction and targeting from it. InitData must load the table before any Attack is built.
 * TransAttack moves an attack to another row while keeping its damage, spacing and knockback, and
 * copy builds a new Attack with the same field values.
 */
package lx.game;

import java.util.ArrayList;

public class Attack {

    public static final int DIR_AUTO = 0;
    public static final int DIR_WAY = 1;
    public static final int DIR_XY = 2;
    public static final byte TYPE_SKILL = 0;
    public static final byte TYPE_ROLE = 1;
    public static final int ATK_ROLE = 0;
    public static final int ATK_NPC = 1;
    public static final int ATK_ALL = 2;
    public static final int ATK_NULL = 3;
    public static FinalData data;
    public int id;
    public int type;      // id类型
    public int sufferState;  //被攻击状态
    public int actState;      // 角色状态
    public int dir;           //攻击方向
    public int numbATime;//攻击时间
    public int numbBTime;//攻击间隔时间
    public int sufferMoveLen;//被攻击者在攻击动作帧发生的位移
    public int sufferMoveTime;//被攻击者在攻击动作帧发生位移的时间
    public int pauSetime;//游戏暂停时间
    public int flyPower;//被攻击者飞行能量
    public int flyTime;//被攻击者飞行时间
    public int screenShakeTime;//震屏时间
    public int screenShakeSize;//震屏大小比例

    public boolean chuckPlayOff;//震毙
    public int power;//攻击力比例
    public int fallTime;//被攻击者下落时间
    public int sufferDir;//被攻击者攻击方向
    public int attackP, actSpace, actType;
    public int dirType;
    public int typeType;
    public int playDrawID;
    public boolean transAttack;
    public int exceptTime;
    public String attackName;
    public String soundUseName;
    public String soundDefName;
    public Plays outNpc;        //发出攻击的角色
    public ArrayList<int[]> sufferGlow = new ArrayList<>();
    /**
     * Holds the row id given at construction. SetAttack compares the row it loads against this
     * value to set transAttack.
     */
    public int oldAID = -1;
    public int exceptID = -1;
    public int exceptOdds = 100;

    public Attack(int aID) {
        oldAID = aID;
        SetAttack(aID, null, 0);
    }

    public Attack(int aID, Plays p) {
        oldAID = aID;
        SetAttack(aID, p, 0);
    }

    public Attack(int aID, Plays p, int dType) {
        oldAID = aID;
        SetAttack(aID, p, dType);
    }

    public final void SetAttack(int aID, Plays p, int dType) {
        SetAttack(aID, p, dType, true);
    }

    public final void SetAttack(int aID, Plays p, int dType, boolean setTypes) {
        outNpc = p;
        // Rows past the end of the table fall back to row 0; a negative aID is not caught here.
        if (aID >= data.row) {
            aID = 0;
        }
        // For example, new Attack(9) on a 4-row table loads row 0 and sets transAttack. A row in
        // range loaded at construction leaves it false.
        transAttack = aID != oldAID;
        id = aID;
        type = data.GetValue(aID, 1);
        sufferState = data.GetValue(aID, 2);
        actState = data.GetValue(aID, 3);
        dir = data.GetValue(aID, 4);
        numbATime = data.GetValue(aID, 5);
        numbBTime = data.GetValue(aID, 6);
        sufferMoveLen = data.GetValue(aID, 7);
        sufferMoveTime = data.GetValue(aID, 8);
        pauSetime = data.GetValue(aID, 9);
        flyPower = data.GetValue(aID, 10);
        flyTime = data.GetValue(aID, 11);
        screenShakeTime = data.GetValue(aID, 12);
        screenShakeSize = data.GetValue(aID, 13);
        chuckPlayOff = data.GetValueBoolean(aID, 14);
        power = data.GetValue(aID, 15);
        fallTime = data.GetValue(aID, 16);
        attackP = data.GetValue(aID, 17);
        actSpace = data.GetValue(aID, 18);
        attackName = data.ArmTxt[0][aID];
        soundDefName = data.ArmTxt[1][aID];
        // With setTypes false, dirType, actType and playDrawID keep their previous values.
        if (setTypes) {
            dirType = dType;
            if (p != null) {
                if (p.npcType == Plays.TYPE_0) {
                    actType = ATK_NPC;
                } else {
                    actType = p.actType;
                }
                playDrawID = p.DrawID;
            }
        }
        // The attackP read from column 17 is replaced by the attacker's own value, then forced to
        // 1 when IisPowerDown returns true.
        if (p != null) {
            attackP = (int) p.getAttack();
            if (p.IisPowerDown()) {
                attackP = 1;
            }
            // -1 取角色朝向, 0 取角色反向, 其他值减一
            switch (dir) {
                case -1:
                    dir = p.dir_lr;
                    break;
                case 0:
                    // A dir_lr other than 0 or 1 leaves dir at 0.
                    if (p.dir_lr == 1) {
                        dir = 0;
                    } else if (p.dir_lr == 0) {
                        dir = 1;
                    }
                    break;
                default:
                    // dir was just reread from column 4, so calling SetAttack again does not
                    // decrement twice; a column value of 3 gives 2.
                    dir--;
                    break;
            }
            // defActType applies even when setTypes is false, and it overrides the actType chosen
            // above.
            if (p.defActType != -1) {
                actType = p.defActType;
            }
        }
    }

    /**
     * Overrides the knockback and pause values read from the table and touches no other field.
     */
    public void SetAttack(int sufferMoveLen, int sufferMoveTime, int pauSetime, int flyPower, int flyTime) {
        this.sufferMoveLen = sufferMoveLen;
        this.sufferMoveTime = sufferMoveTime;
        this.pauSetime = pauSetime;
        this.flyPower = flyPower;
        this.flyTime = flyTime;
    }

    /**
     * Reloads atk from row transID with the new attacker and the same dirType, then puts back the
     * four saved values, so only the row's other values change. oldAID is not touched, so
     * transAttack shows whether the loaded row differs from the one first built.
     */
    public static void TransAttack(Attack atk, int transID, Plays atkNpc) {
        int oldatk = atk.attackP;
        int oldatksp = atk.actSpace;
        int oldatklen = atk.sufferMoveLen;
        int oldatklentime = atk.sufferMoveTime;
        atk.SetAttack(transID, atkNpc, atk.dirType);
        atk.attackP = oldatk;
        atk.actSpace = oldatksp;
        atk.sufferMoveLen = oldatklen;
        atk.sufferMoveTime = oldatklentime;
    }

    /**
     * Replaces attackP with the value Win.GetNumCent derives from atk and the power column.
     */
    public final void InitAttack(int atk) {
        attackP = Win.GetNumCent(atk, power);
    }

    public final void SetExcetp(int eid, int etime, int eodds) {
        exceptID = eid;
        exceptTime = etime;
        exceptOdds = eodds;
        // An etime of 0 becomes 50, and odds of 0 or below become 100. A negative etime is kept.
        if (exceptTime == 0) {
            exceptTime = 50;
        }
        if (exceptOdds <= 0) {
            exceptOdds = 100;
        }
    }

    public static void InitData(String dataFile) {
        data = new FinalData(dataFile);
    }

    /**
     * The constructor loads row id with no attacker, and then every listed field is overwritten
     * from this attack. outNpc is not carried over. sufferGlow is the same list object, so changes
     * to it show in both attacks.
     */
    public Attack copy() {
        Attack atk = new Attack(id);
        atk.dirType = dirType;
        atk.attackName = attackName;
        atk.soundUseName = soundUseName;
        atk.soundDefName = soundDefName;
        atk.typeType = typeType;
        atk.oldAID = oldAID;
        atk.id = id;
        atk.type = type;
        atk.sufferState = sufferState;
        atk.actState = actState;
        atk.sufferDir = sufferDir;
        atk.numbATime = numbATime;
        atk.numbBTime = numbBTime;
        atk.sufferMoveLen = sufferMoveLen;
        atk.sufferMoveTime = sufferMoveTime;
        atk.pauSetime = pauSetime;
        atk.flyPower = flyPower;
        atk.flyTime = flyTime;
        atk.screenShakeTime = screenShakeTime;
        atk.screenShakeSize = screenShakeSize;
        atk.chuckPlayOff = chuckPlayOff;
        atk.power = power;
        atk.fallTime = fallTime;
        atk.actSpace = actSpace;
        atk.transAttack = transAttack;
        atk.attackP = attackP;
        atk.dir = dir;
        atk.actType = actType;
        atk.playDrawID = playDrawID;
        atk.exceptID = exceptID;
        atk.exceptTime = exceptTime;
        atk.exceptOdds = exceptOdds;
        atk.sufferGlow = sufferGlow;
        return atk;
    }
}
