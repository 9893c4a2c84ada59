/*
 * Runs a background thread that, about every half second, broadcasts this player's id, name,
 * message, link flag and role data to the room port on the LAN address. After each broadcast it
 * waits up to two seconds for one reply. A reply of type DATA_SERVER_DATE is parsed into the
 * static serverClientList, which is replaced as a whole. The message picks the packet type:
 * "getinfo" sends DATA_UPDATE and "link" sends DATA_CLIENT_LINK. islinkServer records whether the
 * last poll got a reply. stop() ends the loop, closes the socket and empties the list.
 */
package lx.game.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import lx.game.RoleData;
import lx.game.Skill;
import lx.game.Win;
import lx.game.core.GameMain;

/**
 * 广播客户端,作用:向局域网广播并获取服务器上的客户端信息
 */
public class BroadcastClient implements Runnable {
	/**
	 * Assigned a complete new list by getGameDataToObj after each parsed reply; volatile so other
	 * threads see the new list.
	 */
	public static volatile ArrayList<ClientInfo> serverClientList = new ArrayList<ClientInfo>();
	public DatagramSocket ds;
	/**
	 * Read by run once per poll, so the loop can finish a broadcast and its wait after stop() is
	 * called.
	 */
	public volatile boolean stop = false;
	public int clientid = 0;// 客户端ID 用于区分是否有多个相同客户端

	public String userId;// 连接标识ID
	public String userName;// 用户名 显示(不局限,最好不要重复)
	public String message;

	public boolean isLink;

	public BroadcastClient(String id, String name, String message,
			boolean isLink, int cid) {
		this.userId = id;
		this.userName = name;
		this.message = message;
		this.isLink = isLink;
		this.clientid = cid;
		getIP();
		try {
			// The poll starts at once, so every field it reads is assigned above before this line.
			new Thread(this).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "" when the local host name can't be resolved.
	 */
	public static String getIP() {
		String myip = "";
		try {
			myip = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return myip;
	}

	/**
	 * 发送一个广播包并等待服务器的回复
	 */
	public void sendBroadcast(String id, String name, String message,
			boolean isLink, int cid) {
		String host = NetConfig.LAN;// 广播地址: the setting game.lan
		int prot = BroadcastServer.PROT;// 广播的目的端口
		try {
			InetAddress adds = InetAddress.getByName(host);
			ds = new DatagramSocket();
			byte[] date = null;
			// Only these two messages set a packet type.
			if ("getinfo".equals(message)) {
				date = getSendData(id, name, message, isLink,
						BroadcastServer.DATA_UPDATE);// 更新数据
			}
			if ("link".equals(message)) {
				date = getSendData(id, name, message, isLink,
						BroadcastServer.DATA_CLIENT_LINK);// 客户端连接
			}
			DatagramPacket dp = new DatagramPacket(date, date.length, adds,
					prot);

			ds.send(dp);// 发送一个广播包
			// 接收UDP数据报
			byte[] buf = new byte[3000];
			DatagramPacket recv_dp = new DatagramPacket(buf, buf.length);
			// The timeout is set before the wait, so a silent room ends in SocketTimeoutException
			// after two seconds.
			ds.setSoTimeout(2000);
			ds.receive(recv_dp);
			// 处理网络数据
			getGameDataToObj(buf);// 获取服务器上的数据并解析
			// Set once a reply has arrived; parse errors are caught inside getGameDataToObj, so a
			// reply that fails to parse still counts.
			islinkServer = true;
			ds.close();
		} catch (SocketTimeoutException e) {
			islinkServer = false;
			ds.close();
			GameMain.dy("超时!  未找到服务器!");
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (ds != null)
				ds.close();// also after a failed send or receive: each poll opens a new one
		}
	}

	/**
	 * Layout: int type, UTF id, name and message, boolean link flag, then Win.role's data written
	 * in mode 1; returns null on an IOException.
	 */
	public static byte[] getSendData(String id, String name, String message,
			boolean isLink, int type) {
		try {
			ByteArrayOutputStream bos;
			DataOutputStream dos;// 创建数据流（写）
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			dos.writeInt(type);// 类型
			dos.writeUTF(id);
			dos.writeUTF(name);
			dos.writeUTF(message);// 当前连接的说明数据
			dos.writeBoolean(isLink);// 是否连接到服务器
			RoleData.writeRoleData(RoleData.GetPlaysData(Win.role), dos, 1);// 角色数据
			dos.close();
			bos.close();

			return bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean islinkServer;// 是否连接到服务器

	/**
	 * 获取服务器上的数据
	 */
	public static void getGameDataToObj(byte[] buf) {
		// 输入流
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(buf);
			DataInputStream dis = new DataInputStream(bis);

			// the new list is built aside and then shown whole: the game's thread reads the list
			// while this one parses, and a second client thread (one just stopped) parses too
			ArrayList<ClientInfo> list = new ArrayList<ClientInfo>();

			int type = dis.readInt();
			switch (type) {
			// Replies of any other type leave serverClientList as it was.
			case BroadcastServer.DATA_SERVER_DATE:// 服务器信息更新

				// The server IP and client index are read only to move the stream past them.
				dis.readUTF();// 服务器IP
				dis.readInt();// 客户端索引
				int allnum = dis.readInt();
				for (int i = 0; i < allnum; i++) {// 遍历所有客户端信息
					String id = dis.readUTF();
					String name = dis.readUTF();
					String ip = dis.readUTF();
					Boolean isLink = dis.readBoolean();
					int tag = dis.readInt();
					boolean startGame = dis.readBoolean();// 开始游戏
					String mapName = dis.readUTF();// 地图名字
					// Starts from the player's role data, which readRoleData then overwrites with
					// the sender's values.
					RoleData rd = RoleData.GetPlaysData(Win.role);
					rd.skillList = new ArrayList<Skill>(rd.skillList);// its own skills, not the player's
					RoleData.readRoleData(rd, dis, 1);// 获取角色数据

					ClientInfo ci = new ClientInfo(id, name, ip, isLink, tag,
							rd);
					ci.startGame = startGame;
					ci.mapName = mapName;// 地图名字
					list.add(ci);
				}
				// Published only after every record is read, so a failure partway keeps the
				// previous list.
				serverClientList = list;
				break;
			default:
				break;
			}

			dis.close();
			bis.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void run() {
		GameMain.dy("客户端启动获取服务器信息CID=" + clientid);

		while (!stop) {
			sendBroadcast(userId, userName, message, isLink, clientid);
			try {
				// A poll therefore repeats every 0.5 s after a reply, or about every 2.5 s when
				// the room is silent.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		GameMain.dy("客户端停止=" + clientid);
	}

	/**
	 * Closing the socket also ends a pending two-second wait early, so the loop can see the flag
	 * sooner.
	 */
	public void stop() {
		stop = true;
		if (ds != null)// none before the thread's first poll
			ds.close();
		serverClientList.clear();// 清除列表上的数据
	}
}
