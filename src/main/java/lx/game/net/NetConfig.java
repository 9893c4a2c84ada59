package lx.game.net;

public interface NetConfig {
	
	public static final int BUFSIZE_S = 5 * 4096;//服务器接收数据包buf
	public static final int BUFSIZE_C = 1000;//客户端接收数据包buf
	
	
	public static final int OUTTIME = 3000;//服务器判断客户端 超时容忍时间//3秒
	public static final int GCTIME = 2500;//服务器判断客户端 超时容忍时间 开始回收内存
	
	public static final byte SERVER_CLIENT_PROT1 = 0;
	public static final byte SERVER_CLIENT_PROT2 = 1;
	public static final byte SERVER_CLIENT_PROT3 = 2;
	public static final byte SERVER_CLIENT_PROT4 = 3;
	public static final byte SERVER_CLIENT_PROT5 = 4;
	
	/*************************************************************
	 * 服务器端口	
	 ************************************************************/
	public static final int [] PROT = { 
		4322
		,4324
		,4326
		,4328
		,4330
		,4332
		,4334
		,4336
	};
	
	/** The room host's address that a guest dials (rooms and match): the setting game.lan, else this machine. */
	public static final String LAN = System.getProperty("game.lan", "127.0.0.1");

	//本地IP地址 (PC, Android)
	public static final String [] IP = {
		LAN,
		LAN,
		
	};
	
}
