package lx.game.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;

import lx.game.GameLinkServer;
import lx.game.RoleData;
import lx.game.Skill;
import lx.game.Win;
import lx.game.core.GameMain;

/**
 * 广播服务器: 接收客户端的广播包并回复服务器上的客户端列表
 */
public class BroadcastServer implements Runnable {

	public static boolean setStartGame; // 开始游戏
	public static String setMapName = "ms"; // 设置地图名字
	public static volatile ArrayList<ClientInfo> clientList = new ArrayList<ClientInfo>();

	public static final int DATA_CLIENT_LINK = 0;// 首次 客户端连接到服务器
	public static final int DATA_UPDATE = 1;// 更新数据(在服务器)
	public static final int DATA_SERVER_DATE = 2;// 服务器发送给客户端的所有数据，包含其他客户端

	public static int PROT = 6661;// 广播包的端口

	volatile boolean stop = false;
	int serverid = 0;
	String myip = "";// 服务器IP
	DatagramSocket ds = null;// 定义服务器端
	DatagramPacket dp = null;
	public Thread thread;

	public BroadcastServer(int sid) {
		serverid = sid;
		getIP();
		try {
			thread = new Thread(this);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getIP() {
		try {
			myip = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}

	public void run() {
		GameMain.dy("服务端启动广播接收: IP " + myip);

		while (!stop) {
			RoleData rd = RoleData.GetPlaysData(Win.role);// 自己的角色数据
			addClient(Win.userID, Win.userName, myip, true,
					BroadcastServer.DATA_CLIENT_LINK, rd);// 加入自己的服务器

			receiveBroadcast();
		}

		GameMain.dy("服务端关闭!: IP " + myip);
	}

	/**
	 * 接收广播
	 */
	public void receiveBroadcast() {
		int prot = PROT;

		byte[] buf = new byte[1024 * 1];// 定义接收的缓冲区
		StringBuffer msgStr = new StringBuffer();
		try {
			// 接收UDP数据报
			ds = new DatagramSocket(prot);
			dp = new DatagramPacket(buf, buf.length);
			ds.receive(dp);

			// 需要回馈的IP 和 端口号
			InetAddress cip = dp.getAddress();
			int cport = dp.getPort();
			// 处理客户端 的 接收的 数据
			getClientData(buf, cip);
			// 返回给客户端的数据
			byte[] date = getGameSendBytes();// 获取游戏的数据 byte[]
			DatagramPacket send_dp = new DatagramPacket(date, date.length, cip,
					cport);
			ds.send(send_dp);// 发回接收到的信息

			ds.close();
		} catch (BindException e) {
			// the port is taken (another room on this machine): the room can't run, and says so
			e.printStackTrace();
			stop = true;
			GameLinkServer.gameWifiState = "房间端口被占用!";
		} catch (SocketException e) {

		} catch (IOException e) {

		} finally {
			if (ds != null)
				ds.close();// also after a failed receive or send, so the next pass can bind the port
		}
	}

	/**
	 * 获取客户端发来的信息 到服务器列表上
	 */
	public void getClientData(byte[] buf, InetAddress cip) {
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(buf);
			DataInputStream dis = new DataInputStream(bis);

			int type = dis.readInt();
			switch (type) {
			case DATA_CLIENT_LINK:
				String id = dis.readUTF();
				String name = dis.readUTF();
				dis.readUTF();// 连接的说明数据
				boolean isLink = dis.readBoolean();
				RoleData rd = RoleData.GetPlaysData(Win.role);
				rd.skillList = new ArrayList<Skill>(rd.skillList);// its own skills, not the player's
				RoleData.readRoleData(rd, dis, 1);// 获取角色数据

				addClient(id, name, cip.getHostAddress(), isLink,
						BroadcastServer.DATA_UPDATE, rd);// 加入此服务器
				GameLinkServer.gameWifiState = "玩家加入!可以开始游戏了!";
				break;
			default:
				break;
			}
			bis.close();
			dis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 加入服务器列表(isLink 为 false 时按名字删除)
	 */
	public synchronized static void addClient(String id, String name, String ip,
			boolean isLink, int tag, RoleData rd) {

		// changed aside and then shown whole: the game's thread reads the list while the room's
		// thread changes it
		ArrayList<ClientInfo> clientList = new ArrayList<ClientInfo>(BroadcastServer.clientList);
		if (isLink) {// 加入
			boolean isadd = true;
			for (ClientInfo c : clientList) {
				if (c.userName.equals(name) && c.userId.equals(id)) {
					isadd = false;
					break;
				}
			}

			if (isadd) {
				ClientInfo ci = new ClientInfo(id, name, ip, isLink, tag, rd);// 客户端
				clientList.add(ci);
			}
		} else {// 删除
			int i = 0;
			while (i < clientList.size()) {
				ClientInfo c = clientList.get(i);
				if (c.userName.equals(name)) {
					clientList.remove(i);
					--i;
				}
				i++;
			}
		}
		BroadcastServer.clientList = clientList;
	}

	public synchronized byte[] getGameSendBytes() {
		try {
			int cnum = getClientIdxNum();
			ByteArrayOutputStream bos;
			DataOutputStream dos;// 创建数据流（写）
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			dos.writeInt(DATA_SERVER_DATE);// 类型
			dos.writeUTF(myip);// 服务器的IP
			dos.writeInt(cnum);// 客户端索引
			dos.writeInt(clientList.size());
			for (ClientInfo clientInfo : clientList) {
				dos.writeUTF(clientInfo.userId);
				dos.writeUTF(clientInfo.userName);
				dos.writeUTF(clientInfo.ip);
				dos.writeBoolean(clientInfo.isLink);
				dos.writeInt(clientInfo.tag);
				dos.writeBoolean(clientInfo.startGame);// 开始游戏
				dos.writeUTF(clientInfo.mapName);// 地图的名字
				RoleData.writeRoleData(clientInfo.roleClient, dos, 1);// 角色数据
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
	 * 列表中有 tag 为 DATA_CLIENT_LINK 的客户端时返回 1, 否则返回 0
	 */
	public int getClientIdxNum() {
		int idx = 0;
		for (ClientInfo clientInfo : clientList) {
			if (clientInfo.tag == DATA_CLIENT_LINK) {
				idx++;
				break;
			}
		}
		return idx;
	}

	// 接口(进入游戏设置)
	public static void startGameWIFIPK(boolean isStart, String mapName) {
		setStartGame = isStart;
		setMapName = mapName;
	}

	/**
	 * 开始游戏
	 */
	public void setStartGame(boolean isStart, String mapName) {
		for (ClientInfo clientInfo : clientList) {
			clientInfo.startGame = isStart;
			clientInfo.mapName = mapName;
			ClientInfo.loadMapState = 0;
		}

		Win.pkrole = null;// 清除链接角色
	}

	public static void reset() {
		if (clientList.size() > 0) {
			Iterator<ClientInfo> it = clientList.iterator();
			while (it.hasNext()) {
				ClientInfo clientInfo = it.next();
				clientInfo.startGame = false;
			}
		}
	}

	/** 停止 */
	public void stop() {
		stop = true;
		if (ds != null)// none before the thread's first pass, or when the port was taken
			ds.close();
		clientList = new ArrayList<ClientInfo>();// 清除列表上的数据: a new list, as addClient makes, since the room's thread may still read the old

	}
}
