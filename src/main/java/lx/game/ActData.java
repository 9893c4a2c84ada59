/*
 * Parses a binary animation file into image names, image cut rectangles, frames with their key
 * frames and menu items, and actions that list frame indices. SetAction reads the sections in a
 * fixed order with DataInputStream's big-endian reads, so every count and field must appear in
 * exactly that sequence. The constructors wrap a stream or byte array and hand it to SetAction. A
 * header version below VER_5 is logged and parsing stops, leaving all arrays null. A read error is
 * printed and keeps whatever was filled in so far.
 */
package lx.game;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import lx.game.core.GameMain;

/**
 * 动作数据：图片、切块、帧与动作
 */
public class ActData {

    public static final int VER_0 = 1;
    public static final int VER_1 = 1;
    public static final int VER_2 = 2;
    public static final int VER_3 = 3;
    public static final int VER_4 = 4;
    public static final int VER_5 = 5;
    public String[] imgList;
    public Frame[] frame;
    public Action[] action;
    public Rection[] rect;
    public int verision;
    public static final String fileVer = "LXA2";

    public ActData() {
    }

    public ActData(InputStream in, String name) {
        SetAction(getdis(in), name);
    }

    public ActData(byte[] data, String name) {
        SetAction(getdis(data), name);
    }

    /**
     * 读取行动数据文件
     *
     * @param in
     */
    public DataInputStream getdis(InputStream in) {
        return new DataInputStream(in);
    }

    public DataInputStream getdis(byte[] data) {
        return new DataInputStream(new ByteArrayInputStream(data));
    }

    public final void SetAction(DataInputStream dis, String name) {
        try {
            // The first three header bytes are read but not checked. The fourth is an ASCII digit,
            // so '5' gives 53 - 48 = 5 and parsing continues, while '4' gives 4 and stops.
            dis.readByte();
            dis.readByte();
            dis.readByte();
            byte head4 = dis.readByte();
            verision = head4 - '0';
            if (verision < VER_5) {
                GameMain.dy(name + "    v=" + verision);
                return;
            }
            // This string is read only to move past it.
            dis.readUTF();

            int i, j, m;
            imgList = new String[dis.readShort()];
            for (i = 0; i < imgList.length; i++) {
                imgList[i] = dis.readUTF();
            }

            // Each rectangle is four shorts x, y, w and h, followed by a one-byte imgID.
            rect = new Rection[dis.readShort()];
            for (i = 0; i < rect.length; i++) {
                rect[i] = new Rection();
                rect[i].x = dis.readShort();
                rect[i].y = dis.readShort();
                rect[i].w = dis.readShort();
                rect[i].h = dis.readShort();
                rect[i].imgID = dis.readByte();
            }

            //读取图形帧信息
            frame = new Frame[dis.readShort()];
            int kFrameCount;
            Frame kFrame;
            Frame keyFFrame;
            for (i = 0; i < frame.length; i++) {
                frame[i] = new Frame();
                readFrame(dis, frame[i]);
                // Each frame is followed by its key-frame count and then that many key frames in
                // the same layout. The list is created only when the count is positive.
                kFrameCount = dis.readShort();
                if (kFrameCount > 0) {
                    frame[i].keyFrame = new ArrayList();
                }
                for (m = 0; m < kFrameCount; m++) {
                    keyFFrame = new Frame();
                    readFrame(dis, keyFFrame);
                    frame[i].keyFrame.add(keyFFrame);
                }
            }

            action = new Action[dis.readShort()];
            for (i = 0; i < action.length; i++) {
                action[i] = new Action();
                // An action is a short count followed by that many short frame indices.
                action[i].frameID = new int[dis.readShort()];
                for (j = 0; j < action[i].frameID.length; j++) {
                    action[i].frameID[j] = dis.readShort();
                }
            }
            // Menu data follows all the actions: one block per frame in order, then one per key
            // frame, frame by frame. This test always passes here, because versions below VER_5
            // returned earlier.
            if (verision >= VER_2) {
                for (i = 0; i < frame.length; i++) {
                    readFrameMenu(dis, frame[i], name);
                }
                for (i = 0; i < frame.length; i++) {
                    for (m = 0; m < frame[i].keyFrame.size(); m++) {
                        kFrame = frame[i].keyFrame.get(m);
                        readFrameMenu(dis, kFrame, name);
                    }
                }
            }
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取帧菜单
     *
     * @param dis
     * @param frame
     * @param name
     */
    public static void readFrameMenu(DataInputStream dis, Frame frame, String name) {
        try {
            // The count is a short. frame.menuList is created only when the count is positive;
            // otherwise it is left untouched.
            int menuNum = dis.readShort();
            MenuItem mu;
            if (menuNum > 0) {
                frame.menuList = new ArrayList();
            }
            for (int j = 0; j < menuNum; j++) {
                // Each item holds name and parameter strings, a short type, a rectangle of four
                // shorts, then four short link values.
                mu = new MenuItem();
                mu.name = dis.readUTF();
                mu.paramValues = dis.readUTF();
                mu.type = dis.readShort();
                mu.rect = new Rection();
                mu.rect.x = dis.readShort();
                mu.rect.y = dis.readShort();
                mu.rect.w = dis.readShort();
                mu.rect.h = dis.readShort();
                mu.link[0] = dis.readShort();
                mu.link[1] = dis.readShort();
                mu.link[2] = dis.readShort();
                mu.link[3] = dis.readShort();
                frame.menuList.add(mu);
            }
        } catch (IOException ex) {
            // An IOException ends only this frame's read. SetAction goes on calling this method
            // for later frames from wherever the stream stopped.
            GameMain.dy("readFrameMenu !!" + name);
            ex.printStackTrace();
        }
    }

    /**
     * Writes into frame's existing body, attack and rectList. The layout is keyTime, rectangle
     * count, body box, attack box (four shorts each), then the rectangles. The count is read
     * before the boxes and held until the boxes are consumed.
     */
    public void readFrame(DataInputStream dis, Frame frame) {
        try {
            frame.keyTime = dis.readShort();
            int frameRectCount = dis.readShort();
            frame.body.x = dis.readShort();
            frame.body.y = dis.readShort();
            frame.body.w = dis.readShort();
            frame.body.h = dis.readShort();
            frame.attack.x = dis.readShort();
            frame.attack.y = dis.readShort();
            frame.attack.w = dis.readShort();
            frame.attack.h = dis.readShort();
            int rID, fx, fy, fl, sw, sh, rot, alp, cor, ax, ay;
            // Each rectangle takes 23 bytes: seven shorts, a signed alpha byte, an int colour and
            // two shorts. Because the alpha byte is signed, stored values above 127 read as
            // negative.
            for (int j = 0; j < frameRectCount; j++) {
                rID = dis.readShort();
                fx = dis.readShort();
                fy = dis.readShort();
                fl = dis.readShort();
                sw = dis.readShort();
                sh = dis.readShort();
                rot = dis.readShort();
                alp = dis.readByte();
                cor = dis.readInt();
                ax = dis.readShort();
                ay = dis.readShort();
                
                FrameRect fr = new FrameRect(rID, fx, fy, fl, sw, sh, rot, alp, cor, ax, ay);
                frame.rectList.add(fr);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
