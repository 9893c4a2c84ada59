/*
 * Shows a clipped, scrollable panel of chat lines and posts typed messages to a server. The
 * constructor stores the instance in the static ins and in MyHttpServer.sendGta, then requests the
 * message list with request type 2; draw repeats that request every 1200 calls. sendBBSMsg posts a
 * message as request type 1, and sendBBSMsgTime queues one that run posts after a countdown.
 */
package lx.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.jalnetor.game.JalneTorGame;

import java.util.ArrayList;

import lx.game.ColorFont;
import lx.game.GameCreateName;
import lx.game.SoftMessage;
import lx.game.Win;
import lx.game.core.GraphicsJava;
import lx.game.net.MyHttpServer;
import lx.game.data.PB;

public class GameTextArea {
	ArrayList<ColorFont> list = new ArrayList<ColorFont>();
	TextArea label;
	public int w;
	public int h;
	public float x;
	public float y;
	boolean move;
	int oldx, oldy;
	int dx, dy;
	int txtH, txtW;
	public Input.TextInputListener textInputListener;
	public static GameTextArea ins;

	public static int ctrlNum=0;
	public static int ctrlNumMAX=80;
	public static boolean showMsg;
	public static String ctrlStr, ctrlStr2;
	
	public GameTextArea(float x, float y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		ins = this;
		updateText();
		MyHttpServer.sendGta = ins;
		JalneTorGame.gdxfont.getFont();
		textInputListener = new Input.TextInputListener() {
			public void input(String text) {
				sendBBSMsg(Win.userName, text,true);
			}

			public void canceled() {
			}
		};
	}

	// 启动延时发送计时
	public static void setCtrlTime() {
		ctrlNum = ctrlNumMAX;
	}
	
	// 倒计时结束后发送排队中的消息
	public static void run(){
		// Each call lowers ctrlNum by one, and the post happens on the call that reaches zero, so
		// with ctrlNumMAX 80 the message goes out on the 80th call. A new sendBBSMsgTime before
		// then replaces the queued text and restarts the count.
		if(ctrlNum > 0) {
			ctrlNum--;
			if(ctrlNum <=0) {
				sendBBSMsg(ctrlStr, ctrlStr2,showMsg);
			}
		}
	}
	
	// 调用延时发送消息方法
	public static void sendBBSMsgTime(String name, String text) {
		ctrlStr = name;
		ctrlStr2 = text;
		showMsg = false;
		setCtrlTime();
	}

	public static void sendBBSMsg(String name,String text,boolean showMsg) {
		if (text != null && text.length() > 0) {
			String safeName = GameCreateName.setNameFH(name);
			String safeText = GameCreateName.setNameFH(text);
			//检查是否有屏蔽的内容
			String masked = PB.getPB(safeText);
			if(masked != null) {
				safeText = masked;
				SoftMessage.AddMessage("含敏感字!");
			}
			
			//设置终端类型
			int codeType = 0;
			if(!JalneTorGame.isAndroid()) {
				codeType = 1;
			}
			// dtype is 0 on Android and 1 elsewhere; name and text have already passed through
			// setNameFH and the PB check.
			String value = "idx=" + Win.userID + "&txt=" + safeText + "&name=" + safeName+"&dtype="+codeType + "&server=" + Win.userServer;
			MyHttpServer.sendPostStart(1, 1, value);
			MyHttpServer.sendGta = ins;
			// 显示发送成功信息
			if(showMsg)SoftMessage.AddMessage("信息已发送!");
		}
	}

	public void getText() {
		Gdx.input.getTextInput(textInputListener, "请输入要发送的信息", "", "");

	}

	public void clear() {
		list.clear();
	}

	public void setText(String txtList) {
		list.clear();
		// Lines wrap at the panel width less one font width.
		ColorFont cf = new ColorFont(txtList, w-Win.fontW);
		list.add(cf);
	}

	public void addText(String txt) {
		ColorFont cf = new ColorFont(txt, w-Win.fontW,-1,false);
		list.add(cf);
	}

	public void draw(GraphicsJava g) {
		Win.DrawImageRect(g,x, y, w, h, 1);
		g.clipGroup(x, y, w, h);
		int th = 0;
		for (int i = 0; i < list.size(); i++) {
			ColorFont cf = list.get(i);
			float draw_x = x + dx;
			float draw_y = y + dy + th;
			// Only lines that overlap the visible band are drawn, but every height is summed, so
			// txtH holds the full content height that touch uses to limit scrolling.
			if(draw_y + cf.height > y && draw_y < y + h) {
				cf.Draw(g, draw_x, draw_y);
			}
			th += cf.height;
		}
		txtH = th;
		
		g.clipGroupEnd();
		time++;
		// A refresh request goes out every 300*4 = 1200 draw calls.
		int timeMax = 300*4;
		if (time % timeMax == 0) {
			updateText();
		}
	}

	int time;
	public void updateText() {
		MyHttpServer.sendPostStart(2, 2, "server=" + Win.userServer);
	}

	public void touch(int tx,int ty,int type,int pid) {
		switch (type) {
		case 1:
			// On press (type 1), the touch position minus the current scroll is stored, so a drag
			// (type 3) or release (type 2) moves the content with the finger. A release also ends
			// the drag.
			oldy = ty - dy;
			if (Win.Collision(tx, ty, 1.0F, 1.0F, this.x, this.y, this.w, this.h)) {
				move = true;
			}
			break;
		case 2:
			if (move) {
				dy = ty - oldy;
			}
			move = false;
			break;
		case 3:
			if (move) {
				dy = ty - oldy;
			}
			break;
		}
		// dy is kept in [-txtH, 0]. For example, with txtH 500, a drag to -620 is set back to
		// -500.
		if(dy < -txtH) {
			dy = -txtH;
		}
		if(dy > 0) {
			dy = 0;
		}
	}

}
