/*
 * Keeps arena state in static fields: a list of users, the chosen opponent and a list of battle
 * records. setPK picks an opponent by index, drawPkSave draws the records, and showSetRanking
 * posts the outcome message.
 */
package lx.game;

import java.util.ArrayList;

import lx.game.core.GraphicsJava;

public class Arena {

    public static int selectPKIndex;
    public static UserData pkUserData = null;
    public static ArrayList<UserData> list = new ArrayList();//用户群
    public static ArrayList<ArenaSave> listPkSave = new ArrayList();//PKS记录

    public static void initArena() {
    }

    /**
     * Clears the opponent first, so an index at or past the end leaves it null. A negative index
     * makes list.get throw.
     */
    public static void setPK(int idx) {
        resetPK();
        if (list.size() > 0) {
            if (idx < list.size()) {
                pkUserData = list.get(idx);
            }
        }
    }

    public static void resetPK() {
        pkUserData = null;
    }

    public static UserData getPK() {
        return pkUserData;
    }

    public static void drawPkSave(GraphicsJava g, float x, float y) {
        ArenaSave as;
        int oder;
        for (int i = 0; i < listPkSave.size(); i++) {
            // Draws the records from last to first, with the last one at y and flag 1 and each
            // earlier one 30 pixels lower. With three records, index 2 goes at y, index 1 at y+30
            // and index 0 at y+60.
            int drawOder = listPkSave.size() - 1 - i;
            as = listPkSave.get(drawOder);
            oder = 0;
            if (drawOder == listPkSave.size() - 1) {
                oder = 1;
            }
            as.draw(g, x, i * 30 + y, oder);
        }
    }

    public static void showSetRanking(int state) {
        showSetRanking(state, 999);
    }

    /**
     * Only state 0 shows uplevel; states other than 0, 1 and 2 post nothing.
     */
    public static void showSetRanking(int state, int uplevel) {
        switch (state) {
            case 0:
                SoftMessage.AddMessage("挑战成功! 排行升至第" + uplevel + "名");
                break;
            case 1:
                SoftMessage.AddMessage("挑战成功!");
                break;
            case 2:
                SoftMessage.AddMessage("挑战失败! 排行不变!");
                break;
        }
    }
}
