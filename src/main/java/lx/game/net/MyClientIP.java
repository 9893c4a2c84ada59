package lx.game.net;

import java.net.InetAddress;

/** Address and port of a match client, learnt from its first packet. */
public class MyClientIP {
	InetAddress address;
	int port;

	public MyClientIP(InetAddress address, int port) {
		this.address = address;
		this.port = port;
	}

	public InetAddress getAddress() {
		return address;
	}

	public int getPort() {
		return port;
	}
}
