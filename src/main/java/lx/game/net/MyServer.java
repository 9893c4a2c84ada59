/*
 * A UDP game server: the constructor binds the port that PROT[prot] selects, then starts one
 * thread that loops recv and another that calls send every 15 ms or so. recv takes one control
 * datagram per call, decodes it into the static cpc slot named by its first byte, and adds the
 * sender's address and port to clientIpList if it is new. send turns the current world (sprites,
 * map layers, damage numbers) into bytes once per tick through getGameSendBytes and sends the same
 * bytes to each listed client. Both loops end once stop is set, either by stop() or by a failed
 * bind.
 */
package lx.game.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import lx.game.Animation;
import lx.game.AttackNum;
import lx.game.GameLevels;
import lx.game.MapData;
import lx.game.MapEvent;
import lx.game.Plays;
import lx.game.Praticle;
import lx.game.Win;
import lx.game.core.GameMain;
import lx.game.net.gamedata.ServerSprite;

public class MyServer implements NetConfig,Runnable{
	/**
	 * ROLENUM sizes cpc, so with 1 slot only packets whose first byte is 0 are accepted by
	 * getClientDataToObj.
	 */
	public static final int ROLENUM=1;
	
	/**
	 * Static, so all MyServer instances share these slots, and a new server replaces each one.
	 */
	public static ClientPlayCtrl [] cpc = new ClientPlayCtrl[ROLENUM];/* 角色鼠标及键盘控制 */

	public static volatile int serverFPS;// 服务器端帧率
	public static String myip = "";//我的IP地址


	public static int packID;//包ID

	public int gctime;
	/**
	 * Volatile so that the receive and send threads both see a stop set from another thread.
	 */
	volatile boolean stop = false;
	CopyOnWriteArrayList<MyClientIP>clientIpList = new CopyOnWriteArrayList<MyClientIP>();// the receive thread adds, the send thread reads
	int serverProt;//监听的服务器的端口点
	public DatagramSocket ds; /* UDP通讯套套接字 */
	/************************************************************************************
	端口设置
	************************************************************************************/
	public MyServer(int prot) {
		// serverProt is an index into PROT, not a port: index 1 binds 4324. An index outside 0..7
		// throws inside the try below and is handled like a taken port.
		this.serverProt = prot;
		this.getIP();
		try{
		ds = new DatagramSocket(PROT[serverProt]); /* UDP监听PROT端口 */
		}catch(Exception e){
			// the port is taken: no match can run here, so the threads end at once instead of idling
			e.printStackTrace();
			stop = true;
		}
		// The receive thread may start before the loop below fills cpc, which is why
		// getClientDataToObj creates a slot that is still null.
		try{ new Thread(this).start(); /* 启动一个线程来接收UDP udp接收控制数据*/
		}catch(Exception e){
		}
		/* 创建角色控制对象: idle controls, so a match starts without the last one's input */

		for (int i = 0; i < cpc.length; i++) {
			cpc[i] = new ClientPlayCtrl();
		}
		
		

		/* 发送线程 将游戏需要刷新的画面Obj转为byte[] 发送去 */
		Thread sendT = new Thread() {
			@Override
			public void run() {
				while (!stop) {
					send();/* UDP向客户端发送数据 */
					try {
						// The sleep comes after each send, so there are at most about 66 snapshots
						// a second, and fewer when building the bytes takes time.
						Thread.sleep(15);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		sendT.start();
	}

	/**************************************************************
	 * UDP向客户端发送数据包
	 ************************************************************* */
	public final void send() {

		// ds is null when binding failed, and then nothing is sent.
		if (ds != null) {//空初始化
			// Built once per tick, so every client gets identical bytes.
			byte[] date = getGameSendBytes();//将game当前数据 写成byte[]

			for (int i = 0; i < this.clientIpList.size(); i++) {
				
				MyClientIP mci = this.clientIpList.get(i);
				
				DatagramPacket send_dp = new DatagramPacket(date, date.length,mci.getAddress(),  mci.getPort());

				try {
					ds.send(send_dp);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}


		}

	}

	/*************************************************************************
	TO DO 判断客户端是否掉线
	************************************************************************************/

	public void recv() {
		try {
			if (ds != null) {
				// A control message is 25 bytes (byte id, boolean, short, byte, then 8 and 12
				// booleans), well inside BUFSIZE_C.
				byte[] buf = new byte[BUFSIZE_C];
				
				DatagramPacket dp = new DatagramPacket(buf, buf.length);//接收器
				// Blocks until a datagram arrives. stop() closes ds, which makes this throw a
				// SocketException that is swallowed, so run() can see stop and exit.
				ds.receive(dp);//接收客户端发来的控制信息
				
				// The whole zero-filled buffer is parsed, not just dp.getLength() bytes, so fields
				// missing from a short packet read as false or 0.
				getClientDataToObj(buf);//将客户端控制相关信息 写入obj全局变量

	
				// 加入客户端IP list
				String ip = dp.getAddress().toString();//客户端IP
				int pt = dp.getPort();//客户端 控制端口 
				boolean isadd = true;
				for (int i = 0; i < this.clientIpList.size(); i++) {
					MyClientIP mci = this.clientIpList.get(i);
					// A client is identified by address string plus port, so two ports on one host
					// count as two clients.
					if (mci.getAddress().toString().equals(ip)&&
							pt==mci.getPort()
						) {
						isadd = false;
						break;
					}
				}
				if (isadd) {
					clientIpList.add(new MyClientIP(dp.getAddress(),dp.getPort() ));
				}

			}
		} catch (SocketException e) {
		} catch (IOException e) {
		}
	}
	/**************************************************************
	//将客户端控制相关信息 写入obj全局变量)
	 *************************************************************/
	public void getClientDataToObj(byte[] buf) {
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(buf);//源
			DataInputStream dis = new DataInputStream(bis);
			// The first byte picks the player slot. Any value outside 0..cpc.length-1 drops the
			// packet before anything is stored.
			byte id = dis.readByte();
			if (id < 0 || id >= cpc.length) {
				return;
			}
			int cid = id + Plays.CTRL_CLIENT_1;//TODO 客户端数据重叠处理
			
			if (cpc[id] == null) {
				cpc[id] = new ClientPlayCtrl();
			}
			ClientPlayCtrl pc = cpc[id];

			// The read order must match the client's write order byte for byte, or every later
			// field shifts.
			pc.isMove = dis.readBoolean();
			pc.moveArc = dis.readShort();
			pc.k2mw = dis.readByte();
			
			
			pc.kok = dis.readBoolean();
			pc.kvkj = dis.readBoolean();
			pc.kvkd = dis.readBoolean();
			pc.k2m = dis.readBoolean();

			pc.kUP = dis.readBoolean();
			pc.kDOWN = dis.readBoolean();
			pc.kLEFT = dis.readBoolean();
			pc.kRIGHT = dis.readBoolean();
			
			// pc.sk must hold at least 12 entries.
			for (int i = 0; i < 12; i++) {
				pc.sk[i] = dis.readBoolean();//12个初始技能快捷键
			}
			pc.clientID = (byte) cid;//客户端ID
			
			dis.close();
			bis.close();
	
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	/**************************************************************
	 * 将game当前数据 写成byte[]
	 *************************************************************/
	public synchronized byte[] getGameSendBytes() {
		try {
			// The live game lists are read directly, with no copy.
			ArrayList<Plays> gsList = Win.vSprite;
			ArrayList<Animation> mpList = Win.map.mapAni;
			ArrayList<AttackNum> nmList = Win.attackNumList;
			
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			
			/* 矢量精灵	////////////////////////////////////////////////////////////////////*/
			dos.writeShort(gsList.size());
		
			for (int i = 0; i < gsList.size(); i++) {
				
				Animation an = gsList.get(i);
				// tp 0 marks a Plays. Any other value is cast to Praticle. Both branches write the
				// same field types in the same order, filling absent ones with zeros, so one
				// reader on the client can parse either kind.
				if (an.tp == 0) {
					Plays p = (Plays) an;
					dos.writeByte(ServerSprite.TP_SPRITE);
					dos.writeUTF(p.aniName);
						
					/* 编号		*/
					dos.writeShort(p.npcID);
					dos.writeFloat(p.mapx);
					dos.writeFloat(p.mapy);
					dos.writeShort(p.fy);
					dos.writeByte(p.dir_lr);
					dos.writeShort(p.DrawID);// 动画动作/帧
					dos.writeShort((short)p.playTime);// 当前播放时间
					dos.writeShort((short)p.playStartPoint);// 动作设置播放的时候的起点/复位点
					dos.writeShort((short)p.playTimeMax);// 动作/帧播放总时间
					
					dos.writeInt(p.hp);// 怪物血量
					dos.writeInt(p.warHpMax);
					dos.writeByte(p.npcType);// 精灵类型
					dos.writeByte(0);// 配件编号ID 没有
					dos.writeShort((short)p.frameRotY);
					dos.writeShort((short)p.frameRot);
					dos.writeInt(p.frameColor);
					dos.writeByte(p.frameAlp);
					
					dos.writeByte(p.ctrlType);//ctrlType 移动摇杆ID
					dos.writeFloat(p.speed+p.sufferMoveLen);// 移动速度 位移
					dos.writeBoolean(p.isShadow2);
					dos.writeByte(p.isShadow2Num);
					dos.writeByte(p.hash);
					// Only the first entry's id is sent, and -1 when there is none.
					int exid = -1;
					if(p.exception!=null && p.exception.size()>0){
						exid = p.exception.get(0).id;
					}
					dos.writeByte(exid);
					
					
					
				} else {
					Praticle p = (Praticle) an;

					dos.writeByte(ServerSprite.TP_PRATICLE);
					dos.writeUTF(p.aniName);
					/* 编号 */
					dos.writeShort(p.npcID);
					dos.writeFloat(p.x);
					dos.writeFloat(p.y);
					dos.writeShort((int) p.fy);
					dos.writeByte(p.dir_lr);
					dos.writeShort(p.DrawID);//动画动作/帧
					dos.writeShort((short)p.playTime);// 当前播放时间
					dos.writeShort(0);// 动作设置播放的时候的起点/复位点 ====没有
					dos.writeShort(0);// 动作/帧播放总时间 ====没有
					dos.writeInt(0);// 怪物血量======没有
					dos.writeInt(0);// 武器技能等级--伤害上升系数===没有
					dos.writeByte(p.npcType);// 精灵类型
					dos.writeByte(p.armID);// 配件编号ID
					dos.writeShort((short)p.frameRotY);
					dos.writeShort((short)p.arc);// 斜拋运动角度
					dos.writeInt(p.frameColor);// 精灵模块描色====
					dos.writeByte(p.alp);// 透明度
					dos.writeByte(0);// Type
					dos.writeFloat(0);// 精灵移动速度
					dos.writeBoolean(false);// isShadow2 精灵是否移动 ------没有

					dos.writeByte(0);// isShadow2Num
					dos.writeByte(p.hash);
					dos.writeByte(-1);//异常状态ID
					
				}

			}
			
			/* 地图动画/地图 			/////////////////////////////////////////////*/
			dos.writeByte(mpList.size());
			// The map header follows the layer count, which is one byte because writeByte keeps
			// only the low 8 bits.
			dos.writeFloat(Win.map.x);
			dos.writeFloat(Win.map.y);
			dos.writeFloat(Win.map.mapLockXA);
			dos.writeFloat(Win.map.mapLockXB);
			dos.writeBoolean(Win.map.mapLockMove);
			dos.writeByte(MapEvent.mapState);
			dos.writeShort(GameLevels.gameLevelTime.timeOver);
			
			for (int i = 0; i < mpList.size(); i++) {
				Animation an = mpList.get(i);
				
				int mappid = 0;//地图 内地图层次
				// The layer index is the 4th character of names longer than 4 characters: "map2_x"
				// gives "2", parsed by Win.ToInt. Otherwise it is 0.
				if(an.aniName.length()>4){
					mappid = Win.ToInt( an.aniName.substring(3, 4));
				}
				
				dos.writeByte(mappid);
				dos.writeInt(an.DrawID);
				dos.writeInt(an.layer);
				// an.layer indexes MapData.mapBackOffX and mapBackOffY, so it must lie within
				// those arrays.
				dos.writeFloat(MapData.mapBackOffX[an.layer]);
				dos.writeFloat(MapData.mapBackOffY[an.layer]);
			}
			
			/* 炫酷血量掉落飞数字 	/////////////////////////////////////////////*/
			dos.writeByte(nmList.size());
			for (int i = 0; i < nmList.size(); i++) {
				AttackNum an = nmList.get(i);
				dos.writeByte(an.type);
				// Sent relative to the map origin and cast to short: x 1500 with map.x 1200 sends
				// 300.
				dos.writeShort((short)(an.x-Win.map.x));//地图绝对/非视窗
				dos.writeShort((short)(an.y-Win.map.y));
				dos.writeInt(an.num);
				dos.writeByte(an.aniID);/* 特效类型  编号 */
				dos.writeByte(an.aniIDX); /* 特效类型X  编号 */
				dos.writeShort((short)an.arc);
				dos.writeShort((short)an.offy);
				dos.writeByte((byte)an.alp);
				dos.writeByte(an.hash);
			}
			
			byte[] by = bos.toByteArray();
			dos.close();
			bos.close();

			return by;

		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after an IOException.
		return null;

	}

	/******************************************************************************************
	 * 服务器停止
	 *****************************************************************************************/
	public void stop() {
		for (ClientPlayCtrl cp : this.cpc) {
			// TODO 停止服务端
		}
		stop = true;
		if (ds != null) {
			// Closing the socket also releases the receive thread blocked in ds.receive.
			ds.close();
		}

	}
	/******************************************************************************************
	 * 得到服务器的IP
	 *****************************************************************************************/
	public void getIP() {
		// myip takes LAN, which is the game.lan system property or 127.0.0.1.
		myip = LAN;
		
	}
	
	@Override
	public void run() {
		GameMain.dy("服务端启动监听: IP "+MyServer.myip+"  端口:"+PROT[serverProt]);
		//包接收	/////////////////////////////////////////////////////////////////////////////////////////
		while (!stop) {
			// Each pass handles at most one datagram.
			this.recv(); //UDP接收数据
		}
		GameMain.dy("服务端停止: IP "+MyServer.myip+"  端口:"+PROT[serverProt]);
	}
}
