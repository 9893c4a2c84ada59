/*
 * Acts as the network client for a match. It shares one unbound UDP socket between two threads.
 * The send thread sends this device's touch input to the host at IP[clientIP]:PROT[clientProt]
 * about every 30 ms, but only while TouchGameController.isTouchCC() holds. The receive thread
 * waits up to 500 ms for each packet and parses the host's world snapshot (sprites, map layers,
 * damage numbers) into lists that are swapped in whole, which the getters return. Consecutive
 * timeouts are counted, and more than 20 in a row call JalneTorGame.stopClient(). stopClient()
 * sets the flag and closes the socket, which ends both loops.
 */
package lx.game.net;

import com.jalnetor.game.JalneTorGame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import lx.game.AttackNum;
import lx.game.MapData;
import lx.game.MapEvent;
import lx.game.TouchGameController;
import lx.game.Win;
import lx.game.core.GameMain;
import lx.game.net.gamedata.ServerMap;
import lx.game.net.gamedata.ServerSprite;

/**
 * 客户端 客户端 和 服务器 共用一个 发送/接收 通道
 * 
 */
public class MyClient implements NetConfig, Runnable {
	volatile boolean stop = false;
	/**
	 * Static, so constructing another MyClient replaces the socket that earlier threads use.
	 */
	public static DatagramSocket ds;

	public int oldPackID; // 包ID
	/**
	 * Counts consecutive receive timeouts; it is reset to 0 by each parsed packet and by the
	 * constructor.
	 */
	public static int linkCatNum;// 记连接失败次数
	/**
	 * These three lists stay null until the first snapshot arrives, and each later snapshot
	 * replaces them rather than changing them.
	 */
	ArrayList<ServerSprite> vServerSprite;
	ArrayList<AttackNum> vServerNum;
	ArrayList<ServerMap> vServerMap;

	/**
	 * Index into IP; clientProt indexes PROT and is also sent as the first byte of every input
	 * packet to identify the player.
	 */
	public int clientIP;// 当前选择目标IP
	public int clientProt;

	public int gctime;// 计时器(游戏)

	public MyClient(int prot) {
		clientProt = prot;
		// Android picks address index 1, any other platform index 0.
		if (JalneTorGame.isAndroid()) {
			JalneTorGame.ipselect = 1;
		} else {
			JalneTorGame.ipselect = 0;
		}
		clientIP = JalneTorGame.ipselect;
		linkCatNum = 0;// no misses left from an earlier match
		try {
			ds = new DatagramSocket();// 不设置端口则随机生成一个端口
			ds.setSoTimeout(500);// a wait for the host's world longer than this counts as a miss (linkCatNum)
			new Thread(this).start();// 发送
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Receiving runs on its own thread, so a long wait for the host never delays sending
		// input.
		new Thread() {
			public void run() {
				while (!stop) {
					receive();
				}
			}
		}.start();

	}

	/**
	 * Time in milliseconds that the last successful receive waited.
	 */
	public static int receiveWaitMs;

	public void receive() {
		// 准备接收UDP数据报
		byte[] buf = new byte[BUFSIZE_S];
		DatagramPacket recv_dp = new DatagramPacket(buf, buf.length);

		long sa = System.currentTimeMillis();
		try {
			ds.receive(recv_dp);// 接收服务器返回的消息
		} catch (SocketTimeoutException e) {
			GameMain.dy("服务器连接超时(服务器可能已断开连接)!" + linkCatNum);
			linkCatNum++;
			// With a 500 ms timeout, the 21st miss in a row comes after about 10.5 s of silence
			// (21 × 500 ms) and ends the client.
			if (linkCatNum > 20) {
				// 掉线
				JalneTorGame.stopClient();
			}
			// Returns without touching the lists, so the last snapshot stays shown.
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		receiveWaitMs = (int) (System.currentTimeMillis() - sa); // 等待接收的时间(毫秒)

		// 网络数据
		if (buf != null) {
			int len = recv_dp.getLength();
			if (len != 0) {
				if (len > BUFSIZE_S) {
					// 数据出错 超出 20k数据
				} else {
					// The copy is cut to the received length, so reading past the packet's end
					// raises EOFException instead of reading leftover zeros.
					getGameDataToObj(Arrays.copyOf(buf, len));// 服务端数据转换到客户端

					/** 连接服务器OK */
					linkCatNum = 0;
				}
			}
		}
	}

	public void send() {

		if (TouchGameController.isTouchCC()) {
			try {
				byte[] date = getClientSendDate();// 客户端要发送的数据

				// The host's address and port come from the indexes chosen in the constructor.
				DatagramPacket dp = new DatagramPacket(date, 0, date.length,
						InetAddress.getByName(IP[clientIP]), PROT[clientProt]);

				// Any failure is dropped; the next attempt comes about 30 ms later.
				ds.send(dp);// 发送数据包
			} catch (Exception e) {
				// 很多异常 友情设置忽略
			}
		}

	}

	/** 客户端发送的数据 */
	public byte[] getClientSendDate() {
		try {
			ByteArrayOutputStream bos;
			DataOutputStream dos;// 创建数据流（写）
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			// Layout: byte ID, boolean, short angle, byte, eight booleans, then SKKEYNUM skill
			// booleans, for 13 + SKKEYNUM bytes in total.
			dos.writeByte(clientProt);// 客户端的 ID (用于识别不同的 玩家)
			dos.writeBoolean(Win.touchGameP1.isDrawM);
			// The cast drops any fractional part and keeps only the low 16 bits.
			dos.writeShort((short) Win.touchGameP1.touchArc);// 直接将角度发过去
			dos.writeByte(Win.touchGameP1.doubleWay);// 双击
			dos.writeBoolean(Win.touchGameP1.kOK);// 检测
			dos.writeBoolean(Win.touchGameP1.kVKJ);// 检测
			dos.writeBoolean(Win.touchGameP1.kVKD);// 检测
			dos.writeBoolean(Win.touchGameP1.doubleOK);// ok (双击)用于拾取物品
			dos.writeBoolean(Win.touchGameP1.kUP);
			dos.writeBoolean(Win.touchGameP1.kDOWN);
			dos.writeBoolean(Win.touchGameP1.kLEFT);
			dos.writeBoolean(Win.touchGameP1.kRIGHT);
			// 技能按钮(手机上)
			for (int i = 0; i < TouchGameController.SKKEYNUM; i++) {
				dos.writeBoolean(Win.touchGameP1.skKey[i]);// 技能按钮
			}
			dos.close();
			bos.close();
			return bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Parses sections in order: a short sprite count and its records, a byte layer count, the map
	 * view fields, state and time, the layers, then a byte damage count and its records. Each list
	 * is published once its own section is read, so a failure partway leaves earlier sections
	 * updated and later ones from the previous snapshot.
	 */
	public void getGameDataToObj(byte[] buf) {

		if (buf != null) {
			if (buf.length > 0) {
				ArrayList<ServerSprite> list = new ArrayList<ServerSprite>();
				ArrayList<ServerMap> mapList = new ArrayList<ServerMap>();// 地图layer层
				ArrayList<AttackNum> nmList = new ArrayList<AttackNum>();

				// 输入流
				try {
					ByteArrayInputStream bis = new ByteArrayInputStream(buf);
					DataInputStream dis = new DataInputStream(bis);
					// 对象
					int spriteNum = dis.readShort();
					for (int i = 0; i < spriteNum; i++) {
						ServerSprite p = new ServerSprite();
						p.tp = dis.readByte();
						p.aniName = dis.readUTF();// 动画名字
						p.npcid = dis.readShort();
						p.mapx = dis.readFloat();
						p.mapy = dis.readFloat();
						p.fy = dis.readShort();
						p.dir_lr = dis.readByte();
						p.DrawID = dis.readShort();
						p.playTime = dis.readShort();
						p.playStartPoint = dis.readShort();
						p.playTimeMax = dis.readShort();
						p.hp = dis.readInt();
						p.warHpMax = dis.readInt();
						p.npcType = dis.readByte();
						p.mid = dis.readByte();
						p.frameRotY = dis.readShort();
						p.frameRot = dis.readShort();
						p.frameColor = dis.readInt();
						p.frameAlp = dis.readByte();
						p.ctrlType = dis.readByte();
						p.speed = dis.readFloat();

						p.isShadow2 = dis.readBoolean();
						p.isShadow2Num = dis.readByte();

						p.hash = dis.readByte();
						p.exid = dis.readByte();

						list.add(p);
					}
					// Published before the map section is read, independently of it.
					vServerSprite = list;

					// ///////////////////////////////////////////

					int mapNum = dis.readByte();
					// A negative byte count is rejected before any map state is changed.
					if (mapNum < 0) {
						throw new IOException("length " + mapNum);
					}
					// New offset arrays are made for every snapshot, so layers missing from this
					// packet go back to zero offset.
					MapData.mapBackOffX = new float[MapData.mapLayNum];
					MapData.mapBackOffY = new float[MapData.mapLayNum];

					Win.map.serverX = dis.readFloat();// startX
					Win.map.serverY = dis.readFloat();// startY
					Win.map.mapLockXA = dis.readFloat();// 位移的最大位置(ex=1)
					Win.map.mapLockXB = dis.readFloat();// 位移的最小位置(ex=-1)
					Win.map.mapLockMove = dis.readBoolean();
					// 地图状态: the host's result; the guest's own is the other one
					int st = dis.readByte();
					// For example, a host state of STATE_PKWIN becomes STATE_PKLOS here; any other
					// state passes through unchanged.
					MapEvent.tmapState = st == MapEvent.STATE_PKWIN ? MapEvent.STATE_PKLOS
							: st == MapEvent.STATE_PKLOS ? MapEvent.STATE_PKWIN : st;
					MapEvent.ttimeOver = dis.readShort();// 计总时间

					for (int i = 0; i < mapNum; i++) {
						ServerMap sm = new ServerMap();
						int mappid = dis.readByte();
						// A layer id of 3 gives "/mp3.act".
						sm.aniName = "/mp" + mappid + ".act";
						sm.drawId = dis.readInt();
						sm.layer = dis.readInt();
						// Offsets are stored at the layer index read just before them.
						MapData.mapBackOffX[sm.layer] = dis.readFloat();// 地图动画精灵
																	// x影响标杆
						MapData.mapBackOffY[sm.layer] = dis.readFloat();// 地图动画精灵
																	// y影响标杆

						mapList.add(sm);
					}
					vServerMap = mapList;

					// ////////////////////////////////////////伤害值
					int nmNum = dis.readByte();
					// A negative byte count gives zero iterations and an empty list.
					for (int i = 0; i < nmNum; i++) {
						AttackNum an = new AttackNum();
						an.type = dis.readByte();
						an.x = dis.readShort();
						an.y = dis.readShort();
						an.num = dis.readInt();
						an.aniID = dis.readByte();
						an.aniIDX = dis.readByte();
						an.arc = dis.readShort();
						an.offy = dis.readShort();
						an.alp = dis.readByte();
						an.hash = dis.readByte();// 特征值(关联)
						nmList.add(an);
					}
					vServerNum = nmList;

					dis.close();
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
					// Prints the array's identity and length, not its contents.
					System.out.println(buf + " == " + buf.length);
				}
			}
		}
	}

	/** 停止客户端 */
	public void stopClient() {
		stop = true;
		// Closing the socket makes the blocked receive throw, so the receive thread returns and
		// then sees the stop flag.
		ds.close();// ends the receive thread's wait
		GameMain.dy("客户端线程开关:关");
	}

	public void run() {
		GameMain.dy("客户端启动"
				+ "  目标IP为" + IP[clientIP] + "   端口" + PROT[clientProt]);

		while (!stop) {
			send();

			try {
				// This caps sending at about 33 packets per second.
				Thread.sleep(30);// 降低频率

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		GameMain.dy("客户端停止" + PROT[clientProt]);
	}

	/**
	 * 获取服务器上的数据(伤害值)
	 */
	public ArrayList<AttackNum> getNumList() {
		// Returns the list object itself, or null before the first snapshot.
		return vServerNum;
	}

	/**
	 * 获取服务器上的数据(精灵的信息)
	 */
	public ArrayList<ServerSprite> getSpriteList() {
		return vServerSprite;
	}

	/**
	 * 获取服务器上的数据(地图的信息)
	 */
	public ArrayList<ServerMap> getMap() {
		return vServerMap;
	}

	/**
	 * Sorts by mapy ascending, so a sprite at y 10 comes before one at y 25; equal y values
	 * compare as 0.
	 */
	class SortBySY implements Comparator { // 将y轴小的排在前面
		public int compare(Object o1, Object o2) {
			ServerSprite s1 = (ServerSprite) o1;
			ServerSprite s2 = (ServerSprite) o2;
			float s1y = s1.mapy;
			float s2y = s2.mapy;
			return s1y < s2y ? -1 : (s1y > s2y ? 1 : 0);
		}
	}

}
