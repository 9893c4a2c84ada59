/*
 * Polls the broadcast host and client lists each time run is called, and loads the map the first
 * time an entry flagged startGame names the local user. The loadMap latch stops later flagged
 * entries from loading again until resetServerMap clears it. On the host side (tag 0) it also
 * gathers the role data of tag-1 clients, which AddClientRole later spawns as opponents beside the
 * player.
 */
package lx.game;

import java.util.ArrayList;

import lx.game.net.BroadcastClient;
import lx.game.net.BroadcastServer;
import lx.game.net.ClientInfo;

//游戏联机服务端
public class GameLinkServer
{
	public static int 							listType;
	public static int 							clientID;
	public static int 							loadMap;
	public static String gameServerState="";
	public static String gameClientState="";
	public static String gameWifiState="";
	public static String gameWifiLinkState="";
	
	public static ArrayList<RoleData> 			roleDataClientList=new ArrayList<RoleData>();//客户端角色
	
	public static void run()
	{
		// Host-side entries all pass index 0, while client-side entries pass their position in the
		// list, which becomes clientID.
		if(BroadcastServer.clientList.size()>0)
		{
			listType=1;
			for(ClientInfo ci:BroadcastServer.clientList)
			{
				chickClientStartGame(ci,0);
			}
		}
		
		
		if(BroadcastClient.serverClientList.size()>0)
		{
			listType=2;
			int i=0;
			for(ClientInfo ci:BroadcastClient.serverClientList)
			{
				chickClientStartGame(ci,i++);
			}
		}
		
			
	}
	
	public static void chickClientStartGame(ClientInfo ci,int i)
	{
		if(ci.startGame)
		{
			// Only an entry that matches both the local user id and the local user name triggers a
			// load.
			if(Win.userID.equals(ci.userId)&&Win.userName.equals(ci.userName))
			{
				if(loadMap==0)
				{
					loadMap=1;
					clientID=i;
					if(ci.tag==0)
					{
						roleDataClientList.clear();
						if(BroadcastServer.clientList.size()>0)
						{
							for(ClientInfo cis:BroadcastServer.clientList)
							{
								if(cis.tag==1)
								{
									roleDataClientList.add(cis.roleClient);
								}
							}
						}
					}
					// Clearing startGame stops the same entry from matching again on the next
					// poll.
					ci.startGame=false;
					Win.Script_LoadScript(ci.mapName);
				}
			}
		}
	}
	
	public static void resetServerMap()
	{
		loadMap=0;
	}
	
	/**
	 * 添加测试角色(Npc)
	 */
	public static void AddClientTestRole()
	{
		int nid=Win.role.npcID;
		Plays npc=new Plays(Win.GetRandom(0,7));
		RoleData.GetPlaysDataID(npc, nid);
		npc.ctrlType=Plays.CTRL_CLIENT_1;			
		npc.mapx=Win.role.mapx;
		npc.mapy=Win.role.mapy;
		Win.SpriteAdd(npc);
	}
	
	
	/**
	 * 添加测试角色(Npc)
	 */
	public static void AddClientRoleTest()
	{
		int nid=0;
		Plays npc=new Plays(nid);
		RoleData.GetPlaysDataID(npc, nid);
		npc.ctrlType=Plays.CTRL_CLIENT_1;			
		// Places the opponent 700 units right of the player, offset up to 60 up or down at random,
		// and shifts the player's own y by a random amount in the same range.
		npc.mapx=Win.role.mapx+700;
		npc.mapy=Win.role.mapy+Win.GetRandomF(-60, 60);			
		npc.dir_lr=1;		
		Win.role.mapy+=Win.GetRandomF(-60, 60);
		
		// Both sides get ten times the player's warHpMax, so 300 gives each 3000.
		int pkhp=10*Win.role.warHpMax;
		npc.warHpMax=pkhp;
		npc.hpMax=pkhp;
		npc.hp=pkhp;

		Win.role.warHpMax=Win.role.hpMax=Win.role.hp=pkhp;
		Win.pkrole=npc;
		Win.SpriteAdd(npc);
	}
	
	public static void AddClientRole()
	{
		int i=0;
		for(RoleData roleData:roleDataClientList)
		{
			Plays npc=new Plays(roleData.npcID);
			UserData ud=new UserData();
			ud.setUserData(roleData);
			npc.setUserData(ud);
			// Each guest gets its own control type counting up from CTRL_CLIENT_1, so the i-th
			// entry gets CTRL_CLIENT_1+i.
			npc.ctrlType=(byte) (Plays.CTRL_CLIENT_1+i);
			new TouchGameController().initRole(npc);// steered by its guest's input (Win.RunSprite)
			npc.npcName=roleData.npcName;
			npc.mapx=Win.role.mapx+700;
			npc.mapy=Win.role.mapy+Win.GetRandomF(-60, 60);			
			npc.dir_lr=1;		
			Win.role.mapy+=Win.GetRandomF(-60, 60);

			// Every side gets 10 times the player's warHpMax, so 500 gives 5000: the first pass
			// raises the player's value below, later passes take it as it is.
			int pkhp=i==0?10*Win.role.warHpMax:Win.role.warHpMax;
			npc.warHpMax=pkhp;
			npc.hpMax=pkhp;
			npc.hp=pkhp;

			Win.role.warHpMax=Win.role.hpMax=Win.role.hp=pkhp;
			// After the loop, pkrole points at the last role added.
			Win.pkrole=npc;
			Win.SpriteAdd(npc);
			i++;
		}
	}
	




}
