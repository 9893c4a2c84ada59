/*
 * Hosts the game on libGDX: it holds the shared draw objects as statics, turns raw keys and
 * touches into game-space calls on XMidlet.GameWin, and starts or stops the network roles.
 * create() picks the platform, builds the renderers and font, starts a thread that keeps calling
 * MyHttpServer.run, and registers this object for input. Each render() reads input, scales the
 * batch on Android, runs drawGame, and draws a loading overlay while loadState is at most 1. The
 * draw helpers expect the batch to be between begin and end, and they flip y from the game's
 * 800x480 top-down space to libGDX's bottom-up space.
 */
package com.jalnetor.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ScreenUtils;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.zenvalio.xxgamemain.ck.AndroidLauncher;
import com.zenvalio.xxgamemain.ck.GameAPKSign;
import com.zenvalio.xxgamemain.ck.GameDataSum;
import com.zenvalio.xxgamemain.ck.GdxFont;
import com.zenvalio.xxgamemain.ck.SMSSum;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import lx.game.GameCreateName;
import lx.game.GameLinkServer;
import lx.game.LinePath;
import lx.game.MCanvas;
import lx.game.Rection;
import lx.game.RoleData;
import lx.game.SoftMessage;
import lx.game.SpineSprite;
import lx.game.TouchGameController;
import lx.game.UserData;
import lx.game.Win;
import lx.game.XMidlet;
import lx.game.core.GameMain;
import lx.game.core.GraphicsJava;
import lx.game.net.BroadcastClient;
import lx.game.net.BroadcastServer;
import lx.game.net.MyClient;
import lx.game.net.MyHttpServer;
import lx.game.net.MyServer;
import lx.game.net.WIFIhot;
import lx.game.data.PB;

import var3d.net.freefont.FreeListener;

/**
 * Serves as the libGDX lifecycle listener, the input processor, and the Runnable for the HTTP
 * polling thread.
 */
public class JalneTorGame extends ApplicationAdapter implements InputProcessor, Runnable {
	/** 游戏帧，建议在16毫秒（约60帧/秒）左右。**/
	public static final long GAME_FPS = 16;
	public static AndroidLauncher androidIns;
	
	/**
	 * Reset to 0 whenever keyPresseds handles a key release.
	 */
	public static int arcAniTime;
	
	public  static PolygonSpriteBatch batch;
	public  static Batch batch2;
	public  static GraphicsJava offg;
	
	public static  ShapeRenderer sr;
	public  static SkeletonRenderer renderer;
	public static SpineSprite ss1,ss2,ss3;
	public static ArrayList<SpineSprite> spineList=new ArrayList<>();
	public static ArrayList<ParticleEffect> effectList=new ArrayList<>();
	/**
	 * Reused by render each frame for the Android scaling transform, so no new matrix is made per
	 * frame.
	 */
	Matrix4 m4=new Matrix4();
	
	private final float STEP = 0.02f;
	/**
	 * Window size in pixels. getInput scales the mouse with the stored size and only then reads
	 * the current size.
	 */
	public static float viewWidth,viewHeight;
	public static Texture loadImg;
	public static Texture backTexture;
	/**
	 * Set once a drag passes ddsize from the press point, and cleared on release.
	 */
	public static boolean isDes;//是否超过范围外
	/**加载状态**/
	public static int loadState;
	public static GdxFont gdxfont;
	
	/**线**/
	public static LinePath lp;
	public static float loadarc;
	public static int time;
	public static int chickTime;
	public static Texture texture;
	public static int ipselect;
	
	/**
	 * Overwritten in create from the detected application type.
	 */
	public static int runDev = 1;//0 android 1 PC

	/**
	 * Set in create to the working directory plus "/bin/", and left "" on Android.
	 */
	public static String runPCPath = "";//PC平台的绝对目录

	/**
	 * initServer fills each null slot and stopServer stops and nulls each slot, so with one slot
	 * only index 0 is valid.
	 */
	public static MyServer[] ms = new MyServer[1];
	public static MyClient mc;
	/**
	 * Pointer position in game space, origin top-left, written by getInput each frame.
	 */
	public static int mouseX, mouseY;
	
	/**
	 * Computed once at construction from the statics' values at that moment. With mouseX 0 and
	 * gameHeight 480 this gives cox 0 and coy 480, and later input does not change them.
	 */
	int cox=mouseX ,coy=(int) (gameHeight-mouseY),cow=100,coh=100,de=100;

	public static final int ROLENUM=1;
	/** 切换模式：0无 1镜像旋转180 2镜像 3旋转180 4镜像旋转270 5旋转90 6旋转270 7镜像旋转90**/
	public static final int TRANS_NONE = 0;
	/**
	 * drawRegion turns each of these codes into a horizontal flip plus an added rotation. For
	 * example, 7 sets the flip and adds 90 degrees.
	 */
	public static final int TRANS_MIRROR_ROT90 = 7;
	public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR = 2;

	
	
	/**
	 * Command codes for ctrlNet. The TEXT_ codes select the prompt in getText and the branch in
	 * the shared text listener.
	 */
	public static final int NET_SERVER=0,NET_CLIENT=1,NET_BROADCAST_SERVER=2,NET_BROADCAST_CLIENT=3,NET_WIFI_SERVER=4,NET_WIFI_CLIENT=5;
	public static final int TEXT_TEST=0,TEXT_GET_NAME=1,TEXT_GET_ACT=2,TEXT_GET_FEED=3;
	public static final int GET_RANKING=7,GET_ARENA=8,GET_STARTGAME=9;
	public static final int SHOW_SERVERSCREEN=10,SEND_USERDATA=6,SEND_ONLINE=11,SET_RANKING=12,NET_FEEDBACK=13;
	/** 游戏窗体 **/
	public Win win;
	
	/**
	 * Written by getText before the prompt opens, because one listener serves every prompt and
	 * reads this value when the user confirms.
	 */
	public static int textGetType;
	public static Input.TextInputListener textInputListener;
	
	public static BroadcastServer bs;
	public static BroadcastClient bc;
	public static WIFIhot wf;
	
	/**
	 * Any value other than 0 makes onTouch drop all touch events.
	 */
	public static int touchOff = 0;//0开启 1关闭
	
	
	public static Rection clipR;
	/** 横向比例**/
	public static float m_fScaleWidth=1;
	/** 纵向比例**/
	public static float m_fScaleHeight=1;
	/**
	 * Fixed logical resolution that all game coordinates use. The scale factors are view size
	 * divided by these.
	 */
	public static float gameWidth=800,gameHeight=480;
	
	public static ArrayList<String> appList=new ArrayList<>();
	
	/**
	 * ddsize is the drag threshold in game units, and tix/tiy hold the last press point it is
	 * measured from.
	 */
	public static int ddsize=10,tix,tiy;
	
	/** 绑定的当前游戏客户端ID**/
	public static int playClientID=-1;
	
	FreeListener freeListener;
	
	/**
	 * 游戏初始参数
	 * 
	 * @param fListener
	 */
	public JalneTorGame(FreeListener fListener) {
		// Kept until create, which passes it to GdxFont.
		freeListener=fListener;
	}
	@Override
	public void create () {
		// Android uses the default paths, while the PC build resolves files under the working
		// directory's bin folder.
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			runDev = DEV_ANDROID;
			System.out.println("P:Android");
		} else {
			runDev = DEV_PC;
			runPCPath = System.getProperty("user.dir")+"/bin/";
			System.out.println("P:PC  " + runPCPath);
		}
		gdxfont=new GdxFont(freeListener);
		sr=new ShapeRenderer();
		
		batch = new PolygonSpriteBatch();
		
		renderer  =new SkeletonRenderer();
		// This thread polls MyHttpServer every GAME_FPS ms until dispose.
		new Thread(this).start();
		try{
		    // If the loading image fails to load, loadImg stays null and the loading text shows alone.
		    loadImg=GameMain.LoadImage("/sprite/fm.jpg").img;
		}catch(Exception e){
		}
		// inputGet must run before any getText call, since getText passes the listener it builds.
		Gdx.input.setInputProcessor(this);
		inputGet();
	}
	AssetManager am;
	public void drawEffect(float x,float y){
		////特效暂时不绘制
	}
	/**
	 * Does nothing unless Win.isPrint is set. The title is also passed as the hint, and only the
	 * test prompt gets a default text of "1".
	 */
	public static void getText(int type){
		if(Win.isPrint){
			textGetType=type;
			String title="";
			String defalutTxt="";
			switch(type){
			case TEXT_TEST:
				title="测试";
				defalutTxt="1";
				break;
			case TEXT_GET_NAME:
				title="Enter nickname(Within 20 words)";
				break;
			case TEXT_GET_ACT:
				title="Please enter the activation code";
				break;
			case TEXT_GET_FEED:
				title="反馈信息";
				break;
			}
		    Gdx.input.getTextInput(textInputListener, title, defalutTxt, title);
		}
		
	}
	/**
	 * Builds the single text listener and dispatches on textGetType. Cancelling a prompt does
	 * nothing.
	 */
	public static void inputGet(){
		 textInputListener=new Input.TextInputListener(){
			@Override
			public void input(String text) {
				switch(textGetType){
				case TEXT_TEST:
					// Loads a script named after the input, so "abc" loads "/abc.ms".
					if(text!=null&&text.length()>0){
						Win.Script_LoadScript("/"+text+".ms");
						String s = "R:" + Win.printx + "," + Win.printy + "," + Win.printw + "," + Win.printh;
					}
					break;
				case TEXT_GET_NAME:
					if(text!=null&&text.length()>0){
							// A non-null result from PB.getPB replaces the text and shows a
							// warning, but the name is still saved.
							String masked=PB.getPB(text);
							if(masked!=null){
								text=masked;
								SoftMessage.AddMessage("含敏感字!");
							}
								// After GameCreateName formatting, the name is cut to its first 20
								// characters. It is then sent to the server, saved to settings and
								// passed to GameDataSum in that order.
								text=GameCreateName.setNameFH(text);
								Win.userName=text.length()>20?text.substring(0,20):text;
								sendUserData();
								Win.SaveSeting();
								GameDataSum.resetName();
					}
					break;
				case TEXT_GET_ACT:
					if(text!=null&&text.length()>0){
						GameMain.dy("激活码=="+text);
						// Only a code of exactly 8 characters is sent; any other length shows a
						// message and returns.
						if(text.length()!=8){
							SoftMessage.AddMessage("号码错误请新输入!");
							return;
						}
						getCode(text);
					}
					break;
				case TEXT_GET_FEED:
					if(text!=null&&text.length()>0){
						System.out.println("反馈=="+text);
					}
					break;
				}
			}
			@Override
			public void canceled() {
			}
		 };
	}
	
	public static void fillRect() {
		fillRect(100);
	}

	public static void fillRect(int alp) {
		fillRect(0, 0, (int) gameWidth, (int) gameHeight, alp);
	}

	public static void fillRect(float x, float y, float w, float h) {
		fillRect(x, y, w, h, 100);
	}
	public static void fillRect(float x, float y, float w, float h, int alp) {
	}

	
	
	public void TestTTT(){
	}
	/***
     * 获得相对于游戏窗口的输入信息
     */
    public void getInput() {
        // Raw pointer position from libGDX, with origin top-left in window pixels.
        mouseX = Gdx.input.getX();
        mouseY = Gdx.input.getY();
        // Only a negative size falls back to the game size; 0 is left as it is.
        if (viewWidth < 0) {
            viewWidth = gameWidth;
        }
        if (viewHeight < 0) {
            viewHeight = gameHeight;
        }
 
        // Maps window pixels to game units. With a 1600x960 window, a touch at (400,300) becomes
        // (200,150).
        mouseX = (int) (mouseX * gameWidth / viewWidth);// 触摸点修正
        mouseY = (int) (mouseY * gameHeight / viewHeight);
        // Refreshed after the scaling above, so a resize takes effect for the mouse on the next
        // frame.
        viewWidth = Gdx.graphics.getWidth();
        viewHeight = Gdx.graphics.getHeight();
 
    }
	@Override
	public void render () {
		// Frame order is input, clear, batch begin, game paint and logic, loading overlay,
		// sprites, FPS text, then batch end.
		long timeStart=System.currentTimeMillis();
		getInput();
	
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		
		
		// A 1600x960 window gives scales of 2 and 2. clipGroup reads these values later in the
		// frame.
		m_fScaleWidth = viewWidth / gameWidth;  
	    m_fScaleHeight = viewHeight / gameHeight;
	    
	    // Only Android scales the batch itself. On PC, game coordinates go to the batch unscaled.
	    if(isAndroid()){//等比缩放
			m4.setToScaling(m_fScaleWidth, m_fScaleHeight, 1);
			batch.setTransformMatrix(m4);
	    }
		// The game draws first so that the loading overlay below covers it.
		drawGame();
		
		// On the first frame loadState is 0, so drawGame does nothing. This block then sets it to
		// 1, and the next drawGame creates XMidlet.
		if(loadState<=1){
			if(loadImg!=null)
			drawRegion(batch, loadImg, 0, 0, loadImg.getWidth(), loadImg.getHeight(), 0, 0, 0, 0, TRANS_NONE, 0, 100, 0, 0, 0);
			drawString(batch,"正在拼命加载中...", gameWidth/2-60, gameHeight-50, 14, Color.WHITE);
			loadState=1;
		}
		
		if(isAndroid()){
			SMSSum.sendRun();
		}
		
		if(ss1!=null)
		ss1.DrawSpire(batch,renderer, 400, 280, true);
		if(ss2!=null)
		ss2.DrawSpire(batch,renderer, 600, 280, true);
		drawEffect(0,0);
	
		
		// Published to Win each frame and drawn near the top-right when Win.isPrint is set.
		int fps= Gdx.graphics.getFramesPerSecond();
		Win.fps=fps;
		if(Win.isPrint){
			Color cc=Color.BLUE;
			// Yellow instead of blue when GameAPKSign.gameSignTag is 1.
			if(GameAPKSign.gameSignTag==1){
				cc=Color.YELLOW;
			}
			drawString(batch,fps+"",785,8, 12,cc);
		}
		
		batch.end();
	}
	
	
	public static void drawSpineAni(float tx,float ty,int dir){

	}
	
	/**
	 * Draws a filled arc with ShapeRenderer. y is flipped, and on Android the position and radius
	 * are scaled; the radius uses the width scale only.
	 */
	public static void drawArc(float x,float y,float radius,float start,float arc,float r,float g,float b,float a){
		y=gameHeight-y;
		if(isAndroid()){////等比缩放
			float zw=viewWidth/gameWidth;
			float zh=viewHeight/gameHeight;
			
			x*=zw;
			y*=zh;
			radius*=zw;
		}
		// The batch is ended and later restarted because a ShapeRenderer cannot draw while the
		// batch is active. Blending is enabled so that the alpha in r,g,b,a takes effect.
		batch.end();
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		sr.begin(ShapeType.Filled);
		sr.setColor(r, g, b, a);
		sr.arc(x, y,radius, start, arc);

		sr.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
		
		batch.begin();
	}
	
	/**
	 * Draws a white line in game coordinates with only y flipped, so no view scaling is applied
	 * here.
	 */
	public static void drawLine(float x,float y,float x2,float y2) {
		batch.end();
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		sr.begin(ShapeType.Filled);
		sr.setColor(1, 1, 1, 1);
		int startY=(int) (gameHeight-y);
		int endY=(int) (gameHeight-y2);
		sr.line(new Vector2(x,startY), new Vector2(x2,endY));

		sr.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
		batch.begin();
	}
	public static void drawRect(float x,float y,float w,float h) {
		drawRect( x, y, w, h,0, 0, 0, 0, 100);
	}
	public static void drawRect(float x,float y,float w,float h,int type,float r,float g,float b,float a) {
		// Flips y and scales to view pixels on every platform. With x=100, y=50, w=200, h=100 in a
		// 1600x960 view, flipY is 330 and the rect is drawn at (200,660) with size 400x200.
		float flipY=gameHeight-y-h;
		
		float zw=viewWidth/gameWidth;
		float zh=viewHeight/gameHeight;
		float sx=x*zw;
		float sy=flipY*zh;
		float sw=w*zw;
		float sh=h*zh;
		
		batch.end();
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		// Type 0 draws an outline and type 1 fills the rect.
		switch (type) {
		case 0:
			sr.begin(ShapeType.Line);
			break;
		case 1:
			sr.begin(ShapeType.Filled);
			break;
		default:
			break;
		}
		sr.setColor(r, g, b, a);
		sr.rect(sx, sy, sw, sh);
		sr.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
		batch.begin();
	}

	
	public void drawGame() {
		// Runs once: when loading has started and no graphics wrapper exists, it wraps the batch
		// and starts the game application.
		if (loadState==1&&offg == null) {
			offg = new  GraphicsJava(batch);
			xm = new XMidlet();
			xm.StartApp();
			
		}
		if (xm != null) {
			XMidlet.GameWin.Paint(offg);
			XMidlet.GameWin.Run();
	
			// Win.state 3 ends the loading overlay by moving loadState to 2.
			if (Win.state == 3) {//加载处理
				loadState=2;
				isrun=true;
			}
		}
	}
	
	public String message;
	public float times;
	int[] pixels;
	Gdx2DPixmap g2dp;
	
	public  XMidlet xm;
	public   boolean isrun;
	
	
	/**
	 * idx must be below ms.length, so with one slot only 0 works; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static MyServer getGameServer(int idx) {
		return ms[idx];
	}

	public static MyClient getGameClient() {
		return mc;
	}

	public void onTouch(int x, int y,int type,int pid) {//0按下，1放开，2拖动
		// Touches are dropped when disabled or before XMidlet exists, but the scale is computed
		// first from the current viewWidth and viewHeight.
		if(touchOff!=0){return;}
		
		int gx=(int) (x*gameWidth/viewWidth);
		int gy=(int) (y*gameHeight/viewHeight);
		
		if (xm == null) {
			return;
		}
		switch(type){
		// The press point is saved so that later drags are measured from it.
		case P_DOWN:
			tix=gx;
			tiy=gy;
			XMidlet.GameWin.PointerPressed(gx, gy, type, pid);
			break;
		// Clearing isDes makes the next press start a new threshold check.
		case P_UP:
			XMidlet.GameWin.PointerReleased(gx, gy, type, pid);
			if(isAndroid()){
			}
			isDes=false;
			break;
		case P_DES:
			// Drag detection adds the distances moved along x and y from the press point. A move of
			// (+15, 0) gives 15 > ddsize (10) and starts a drag, and so does (+20, -20) with 40.
			int offsize=Math.abs(gx-tix)+Math.abs(gy-tiy);
			if(offsize>ddsize){
				isDes=true;
			}
			// Once the threshold is passed, every later move is forwarded until release, even
			// moves back near the press point.
			if(isDes){
				XMidlet.GameWin.PointerDragged(gx, gy, type, pid);
			}
			break;
		}
		
	}
	
	/**
	 * Shortcut with set=false, so for the create/stop pairs it stops. For example,
	 * ctrlNet(NET_SERVER) calls stopServer.
	 */
	public static void ctrlNet(int type) {
		ctrlNet( type, 0, "", 0, false, false);
	}

	/**
	 * 
	 * @param type
	 *            连接类型：0主机，1客户，2房间广播服
	 * @param clientNum
	 * @param msg
	 * @param port
	 * @param isLink
	 * @param set
	 *            是否创建：false删除，true创建
	 */
	public static void ctrlNet(int type, int clientNum, String msg,
			int port, boolean isLink ,boolean set) {
		// Only the first five cases read set. The WIFI client, ranking, data, online, feedback,
		// start-game and screen commands ignore it.
		switch (type) {
		case NET_SERVER:
			if (set) {
				initServer();
			} else {
				stopServer();
			}
			break;
		case NET_CLIENT:
			if (set) {
				initClient(clientNum);
			} else {
				stopClient();
			}
			break;
		case NET_BROADCAST_SERVER://服务端启动
			if (set) {
				initBroadcastServer();
			} else {
				stopBroadcastServer();
			}
			break;
		case NET_BROADCAST_CLIENT:
			if (set) {
				initBroadcastClient(Win.userID,Win.userName,msg, isLink,clientNum);
			} else {
				stopBroadcastClient();
			}
			break;
		case NET_WIFI_SERVER://服务端启动
			if (set) {
				initWifiServer();
			} else {
				stopWifiServer();
			}
			break;
		case NET_WIFI_CLIENT://连接远程WIFI开启
			initWifiClient();
			break;
			
		case GET_RANKING:
			getRanking(msg);
			break;
		case SEND_USERDATA:
			sendUserData();
			break;
		case SEND_ONLINE:
			sendOnline();
			break;
		case SET_RANKING:
			setRanking(Win.userID,Win.userID2,Win.pkWin);
			break;
		case NET_FEEDBACK:
			getText(TEXT_GET_FEED);
			break;
		case GET_STARTGAME:
			// On PC no hotspot exists, so a broadcast server is created here if none exists before
			// start-game is flagged.
			if(!isAndroid()){
				if(bs==null)
				bs=new BroadcastServer(0);
			}
			BroadcastServer.startGameWIFIPK(true, msg);
			if(bs!=null)
			bs.setStartGame(true, msg);
			break;
		case SHOW_SERVERSCREEN:
			Win.setDrawClient(isLink);//显示客户端屏幕或服务端屏幕
			break;
			
		}
	}
	
	/**
	 * Wraps the code in quotes, so "ABCD1234" is sent as "&code='ABCD1234'".
	 */
	public static void getCode(String code){
		MyHttpServer.sendPostStart(7,7,"&code='"+code+"'");
	}

	public static void getRanking(String rankType){
		// Stored in Win before the request so that the reply can be matched to the chosen rank
		// type.
		Win.rankType=rankType;
		MyHttpServer.sendPostStart(3, 3, "rankType="+rankType+"&idx="+Win.userID);
	}
	
	public static void sendOnline(){
		MyHttpServer.sendPostStart(5, 5, "online=1&idx="+Win.userID);
	}
	
	public static void setRanking(String idx1,String idx2,int win){
		MyHttpServer.sendPostStart(6, 6, "idx="+idx1+"&idx2="+idx2+"&win="+win);
	}
	
	/**
	 * The request body is the values string built by a freshly initialised UserData.
	 */
	public static void sendUserData(){
		MyHttpServer.sendPostStart(0, 0, upUserData(""),false);
	}
	
	public static String upUserData(String ts){
		UserData ud=new UserData();
		ud.InitGameData();
		return ud.getValues();
	}
	
	/**
	 * Acts only on Android and only if a hotspot object was created.
	 */
	public static void stopWifiServer() {
		if (isAndroid()) {
		    if(wf!=null)
			wf.closeWifiAp();
		}
	}
	/**
	 * On Android this enables the hotspot and then blocks the calling thread, checking every 500
	 * ms. With num running from 0 to 30 that is 31 checks, about 15.5 s, before it reports
	 * failure.
	 */
	public static void initWifiServer() {
		if (isAndroid()) {
			if(wf==null)
			wf=new WIFIhot();
			wf.setWifiApEnabled(true);
			
			int num=0;
           
            do{
            	try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            	// Once the hotspot reports state 1, the room broadcast server starts and the wait
            	// ends.
            	if(WIFIhot.wifiState==1){
            		initBroadcastServer();
            		return;
            	}
            	num++;
            }while(num<=30);
            SoftMessage.AddMessage("不支持创建!");
            GameLinkServer.gameWifiState="不支持创建!";
		} else {
			// On PC no hotspot is made. The local player is added straight to the broadcast server
			// with its role data.
			GameLinkServer.gameWifiState="无热点设备!";
			RoleData rd = RoleData.GetPlaysData(Win.role);
			BroadcastServer.addClient(Win.userID ,Win.userName ,"",true,0,rd);
		}
	}

	/**
	 * Only Android starts a hotspot client; PC just shows a status text.
	 */
	public static void initWifiClient() {
		if (isAndroid()) {
			GameLinkServer.gameWifiLinkState="开始连接房间,请稍候...";
			if(wf==null)
			wf=new WIFIhot();
			wf.initClient();
		}else{
			GameLinkServer.gameWifiLinkState="无热点设备!";
		}
	}
	
	public static void initBroadcastServer(){
		// Repeat calls keep the existing server, which is always created with id 0.
		if(bs==null){
			int sid=0;
			bs=new BroadcastServer(sid);
		}
	}
	
	public static void stopBroadcastServer(){
		if(bs!=null){
			bs.stop();
			bs=null;
		}
		// The PK role is cleared even when no server was running.
		Win.pkrole=null;
		resetWIFIstate();
	}
	
	/**
	 * Runs the Wi-Fi calls in this order, only on Android and only when a hotspot object exists.
	 */
	public static void resetWIFIstate(){
		if(isAndroid()){
		  if (wf!=null) {
			System.out.println("关闭热点");
			wf.openWifi();
			wf.closeWifiAp();
			wf.setWifiApEnabled(false);
			wf.openWifi();
		  }
		}
	}
	
	public static void stopBroadcastClient(){
		if(bc!=null){
			bc.stop();
			bc=null;
		}
		Win.pkrole=null;
		resetWIFIstate();
	}
	
	/**
	 * 广播服务加入
	 * @param id 玩家ID
	 * @param name 玩家名字
	 * @param message 消息
	 * @param isLink 是否连接
	 * @param clientid 房间客户
	 */
	public static void initBroadcastClient(String id,String name,String message,boolean isLink,int clientid) {
		// The constructor runs only on the first call. Later calls keep the instance and overwrite
		// its user, message, link and client fields.
		if(bc==null){
			bc=new BroadcastClient(id,name,message,isLink,clientid);
		}
		if(bc!=null){
			bc.userId=id;
			bc.userName=name;
			bc.message=message;
			bc.isLink=isLink;
			bc.clientid=clientid;
		}
	}

	/**
	 * Stops every running server slot, resets the map-load flag and restores Wi-Fi.
	 */
	public static void stopServer() {
		for(int i = 0; i < ms.length; i++){
			if (ms[i] != null) {
				ms[i].stop();
				ms[i] = null;
			}
		}
		
		GameLinkServer.loadMap = 0;
		resetWIFIstate();
	}

	public static void initServer() {
		// Only empty slots get a new server, so calling this twice leaves running servers in
		// place.
		for(int i = 0; i < ms.length; i++){
			if (ms[i] == null) {
				ms[i] = new MyServer(i);
			}
		}
		
		GameLinkServer.loadMap = 0;
	}

	public static void stopClient() {
		// The display switches back to the server screen only if a client existed, but loadMap and
		// Wi-Fi are reset either way.
		if (mc != null) {
			mc.stopClient();

			mc = null;
			Win.setDrawClient(false);
		}
		
		GameLinkServer.loadMap = 0;
		resetWIFIstate();
	}

	/**
	 * Assigns a new client to mc, shows the client screen, and records which client ID this device
	 * plays.
	 */
	public static void initClient(int pClientID) {
		mc = new MyClient(pClientID);
		Win.setDrawClient(true);
		// the host learns where to send its world from the guest's first input packets
		TouchGameController.setTouchTime();
		playClientID=pClientID;
		
	}
	
	public static ArrayList fontImgList=new ArrayList();

	public static void drawImgString(Batch g, String txt, float x, float y) {
		// Colour comes from the current GraphicsJava colour, converted from ARGB to RGBA order.
		// Size 0 is passed on as it is.
		Color color=GdxFont.ARGBtoRGBA(GraphicsJava.GetColor());
		
		drawString(g, txt, x, y,0,color);
	}

	public static void drawImgString(Batch g, String txt, float x, float y, int size) {
		Color color=GdxFont.ARGBtoRGBA(GraphicsJava.GetColor());
		
		drawString(g, txt, x, y,size,color);
	}

	public static void drawImgString(Batch g, String txt, float x, float y, int size,int strokeColor) {
		// strokeColor is not read. A black copy one unit off on each axis is drawn first, and the
		// coloured text goes on top.
		drawString(g, txt, x+1, y+1,size,Color.BLACK);
		
		Color color=GdxFont.ARGBtoRGBA(GraphicsJava.GetColor());
		
		drawString(g, txt, x, y,size,color);
	}
	
	public static void setStroke(Color cc,int width){
		if(gdxfont!=null){
			gdxfont.setStroke(cc,width);
		}
		
	}

	
	
	/**自定义字体大小*/
	public static void drawString(Batch g, String txt, float x, float y,int size,Color c) {
		// Draws nothing until create has built the font.
		if(gdxfont!=null){
			gdxfont.setColor(c);
			gdxfont.drawString(g, txt, x, y,size);
		}
	}
	
	
	/***
	 如果2个矩形相交，求出他们的交集区域 
	 */
	public static Rection intersect(Rection src1 , Rection src2){
		  // The overlap runs from the larger minimum to the smaller maximum. (0,0,10,10) and
		  // (5,5,10,10) give (5,5,5,5), while disjoint rects give a negative width or height.
		  float x1 = Math.max(src1.getMinX(), src2.getMinX());
		  float y1 = Math.max(src1.getMinY(), src2.getMinY());
		  float x2 = Math.min(src1.getMaxX(), src2.getMaxX());
		  float y2 = Math.min(src1.getMaxY(), src2.getMaxY());
		 return new Rection(x1, y1, x2-x1, y2-y1);
	}
	

	/**绘制图片，flip为镜像时水平翻转*/
	public static void drawImage(Batch g, Texture img, float x, float y, int flip) {
		// Flips y using the texture height. With y=0 and a texture 100 high, drawY is 380.
		float drawY = (int) (gameHeight-y-img.getHeight());
		boolean flipX=false;
		boolean flipY=false;

			// Only TRANS_MIRROR is handled here; every other flip value draws the texture
			// unflipped.
			if(flip==TRANS_MIRROR){/////镜像绘制
				flipX=true;
				g.draw(img, x, drawY, img.getWidth(), img.getHeight(), 0, 0, img.getWidth(), img.getHeight(), flipX, flipY);
			}else{
				g.draw(img, x, drawY);
			}
	}
	/**按翻转、旋转、透明度和颜色绘制图片区域*/
	public static void drawRegion(Batch g, Texture img, int src_x, int src_y, int src_w, int src_h, float des_x, float des_y,float des_w,float des_h,int flip,float arc,int alp,int color,float ax,float ay) {
		// The destination size adds des_w/des_h to the source size, so 0 means natural size; a
		// 64x32 source with des_w 16 is drawn 80 wide.
		float tw=src_w+des_w;
		float th=src_h+des_h;
		
		// The rotation origin is the centre of the drawn size, shifted by ax and ay.
		float drawY = gameHeight-des_y-th;
		boolean flipX=false;
		switch(flip){
		
			case 1:////镜像旋转180
				flipX=true;
				arc+=180;
				break;
			case 2:////镜像
				flipX=true;
				break;
			case 3:////旋转180
				arc+=180;
				break;
			case 4:////镜像旋转270
				flipX=true;
				arc+=270;
			  break;
			case 5:////旋转90
				arc+=90;
				break;
			
			case 6:////旋转270
				arc+=270;
				break;
			case 7:////镜像旋转90
				flipX=true;
				arc+=90;
				break;
		}
		
		// The batch colour is copied so that the tint below can be undone after this draw and does
		// not carry into later draws.
		Color oldC=batch.getColor().cpy();
		// alp is a percentage from 0 to 100, and a color of 0 means no tint. With color 0 and alp
		// 50, white is used at alpha 0.5.
		if(color!=0||alp!=100){
			int alpha = (color>> 24) & 0xFF;
			int cr = (color >> 16) & 0xFF;
			int cg = (color >> 8) & 0xFF;
			int cb = color & 0xFF;
			if(color==0){/////只处理透明度
				batch.setColor(1, 1, 1, alp/100f);
			}else{
				 batch.setColor(cr/255f,cg/255f,cb/255f,alp/100f);
			}
		}
		
		// libGDX rotates counter-clockwise, so the game's angles are mirrored. Flip 5 with arc 0
		// becomes 90, then 270, which is a quarter turn clockwise.
		arc=360-arc;
		batch.draw(img, des_x, drawY, tw/2+ax, th/2+ay,src_w+des_w, src_h+des_h, 1, 1, arc, src_x, src_y, src_w, src_h, flipX, false);
		
		batch.setColor(oldC);
	}
	
    public int effectTime;
	

	public static final int DEV_ANDROID = 0;
	public static final int DEV_PC = 1;
	
	
	/** 返回是安卓环境**/
	public static boolean isAndroid() {
		return runDev == DEV_ANDROID;
	}

	/** 返回是PC环境**/
	public static boolean isPC() {
		return runDev == DEV_PC;
	}

	/** 如果是PC返回当前绝对路径**/
	public static String getPCPath() {
		return runPCPath;
	}
	
	/**
	 * Touch phases passed to onTouch, and key phases passed to keyPresseds.
	 */
	public final int P_DOWN=0,P_UP=1,P_DES=2;
	public final int K_DOWN=0,K_UP=1;
	
	
	/**
	 * Asks the game to show message 5 only when the game window exists, Script_State is 0 and
	 * Win.state is 2.
	 */
	public static void exitGameMsg(){
		if(XMidlet.GameWin!=null){
			if(Win.Script_State==0){
				if(Win.state==2){
					Win.GameToMsg(5);					
				}
			}
		}
	}
	
	/**安全退出游戏操作*/
	public static void exitGame(){
		// Statistics and network shutdown run before the save, and System.exit comes last, so
		// nothing after it runs.
		GameDataSum.exitGameTJ();
		stopBroadcastClient();
		stopBroadcastServer();
		stopClient();
		stopServer();
	
		Win.ins.Save();
		GameMain.dy("完全退出游戏");
		System.exit(0);
	}
	
	String idx="",level="",score="",kill1="",kill2="",attack="",ex1="",ex2="",name="",sr2="";
	/**
	 * Fills the fields with fixed sample values. UpGameData below just calls this.
	 */
	public void InitGameData(){
				  idx="1111112";
				  level="10";
				  score="300";
				  kill1="500";
				  kill2="4000";
				  attack="500000";
				  ex1="adsafa";
				  ex2="999";
				  name="用户自定名称";
	}
	
	public void UpGameData(){
		InitGameData();
	}
	
	public void  keyPresseds(int keyCode,int type){////0按下，1放开
		// The touch timer is refreshed for every key, even before XMidlet exists. Key events reach
		// the game only once it does.
		TouchGameController.setTouchTime();
		if (xm!=null) {
			switch(type){
				case K_DOWN://按下
					XMidlet.GameWin.KeyPressed(keyCode);
					break;
				case K_UP://松开
					XMidlet.GameWin.KeyReleased(keyCode);
					arcAniTime=0;
					break;
			}
		}
	}
	
	private  long accum;  
	
	@Override
	public void pause() {
		super.pause();
	}
	@Override
	public void resume() {
		super.resume();
	}

	/**
	 * Raw key codes forwarded on release by keyUp, in addition to the mapped keys.
	 */
	int[] kc={Keys.U,Keys.I,Keys.O,Keys.H,Keys.E,Keys.NUM_1,Keys.NUM_2,Keys.NUM_3,Keys.NUM_4,Keys.NUM_5};
	@Override
	public boolean keyDown(int keycode) {
		// WASD moves and J/K/L act, all sent as MCanvas codes. Z saves a screenshot.
		if(keycode==Keys.W){
			keyPresseds(MCanvas.K_UP,K_DOWN);
		}
		if(keycode==Keys.S){
			keyPresseds(MCanvas.K_DOWN,K_DOWN);
		}
		if(keycode==Keys.A){
			keyPresseds(MCanvas.K_LEFT,K_DOWN);
		}
		if(keycode==Keys.D){
			keyPresseds(MCanvas.K_RIGHT,K_DOWN);
		}
		if(keycode==Keys.J){
			keyPresseds(MCanvas.K_OK, K_DOWN);
		}
		if(keycode==Keys.K){
			keyPresseds(MCanvas.K_V_JUMP, K_DOWN);
		}
		if(keycode==Keys.L){
			keyPresseds(MCanvas.K_V_DEF, K_DOWN);
		}
		
		if(keycode==Keys.Z){
			saveScreenshot();
		}
		// On PC every key is also sent raw, so a mapped key like W gives two presses: K_UP and
		// Keys.W.
		if(!isAndroid()){
		     keyPresseds(keycode,K_DOWN);
		}
		return false;
	}
	@Override
	public boolean keyUp(int keycode) {
		if(keycode==Keys.W){
			keyPresseds(MCanvas.K_UP,K_UP);
		}
		if(keycode==Keys.S){
			keyPresseds(MCanvas.K_DOWN,K_UP);
		}
		if(keycode==Keys.A){
			keyPresseds(MCanvas.K_LEFT,K_UP);
		}
		if(keycode==Keys.D){
			keyPresseds(MCanvas.K_RIGHT,K_UP);
		}
		if(keycode==Keys.J){
			keyPresseds(MCanvas.K_OK, K_UP);
		}
		if(keycode==Keys.K){
			keyPresseds(MCanvas.K_V_JUMP, K_UP);
		}
		if(keycode==Keys.L){
			keyPresseds(MCanvas.K_V_DEF, K_UP);
		}
		// On PC, Enter opens the script-test prompt, which shows only if Win.isPrint is set.
		if(keycode==Keys.ENTER&&!isAndroid()){
			getText(TEXT_TEST);
		}
		
		// Raw releases are sent only for the listed keys, so on PC other raw key presses get no
		// matching raw release.
		for (int i = 0; i < kc.length; i++) {
			if(keycode==kc[i]){
				keyPresseds(kc[i],K_UP);
			}
		}
		
		return false;
	}
	@Override
	public boolean keyTyped(char character) {
		return false;
	}
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		onTouch(screenX,screenY,P_DOWN,pointer);
		return false;
	}
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		onTouch(screenX,screenY,P_UP,pointer);
		return false;
	}
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		onTouch(screenX,screenY,P_DES,pointer);
		return false;
	}
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		
		return false;
	}
	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	
	
	public static void clipGroup(float x,float y, float w, float h){
		// Uses the scale factors from the current frame's render.
		float sx=x*m_fScaleWidth;
		float sy=y*m_fScaleHeight;
		float sw=w*m_fScaleWidth;
		float sh=h*m_fScaleHeight;
		
		// Restarting the batch flushes earlier draws so that the clip applies only to what
		// follows.
		batch.end();
		batch.begin();
		Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		// The scissor box counts y from the bottom. Clip (100,50,200,100) at scale 2 in a 960-high
		// view gives the box (200,660,400,200).
		Gdx.gl.glScissor((int)(sx), (int)(viewHeight-sy-sh), (int)sw, (int)sh);
	}

	/**
	 * Flushes the clipped draws before turning the scissor test off.
	 */
	public static void clipGroupEnd(){
		batch.end();
		Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
		batch.begin();
	}
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}
	/**
	 * Sends a GET and joins the body lines, each ending in "\n". On any error it returns what was
	 * read so far, possibly "".
	 */
	private String getURLResponse(String urlString){  
		
	    HttpURLConnection conn= null;  
	    InputStream is= null;   
	    String resultData="";  
	    try { 
	        URL url= new URL(urlString);  
	        conn= (HttpURLConnection) url.openConnection(); 
	        conn.setRequestMethod("GET");  
	        
			is = conn.getInputStream();// 获取输入流
			
	        BufferedReader br=new BufferedReader(new InputStreamReader(is));  
	        String data="";   
	        // readLine removes line endings, so the "\n" added below evens them out across
	        // platforms.
	        while((data= br.readLine())!=null){  
	            resultData+=data+"\n"; 
	        }  
	    } catch (MalformedURLException e) {  
	        e.printStackTrace();  
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    }finally{  
	        if(is!=null){  
	            try {  
	                is.close();  
	            } catch (IOException e) {  
	                e.printStackTrace();  
	            }  
	        }  
	        if(conn!=null){  
	            conn.disconnect();  
	        }  
	    }  
	    return resultData;  
	}  
		
	
	/**将图片写入到磁盘*/
	public static void writeImageToDisk(byte[] img, String fileName){
			try {
				// Writes to the root of drive C under the given name. Any failure is printed and
				// otherwise ignored.
				File file = new File("C:\\" + fileName);
				FileOutputStream fops = new FileOutputStream(file);
				try {
				fops.write(img);
				fops.flush();
				} finally {
				fops.close();
				}
				System.out.println("图片已经写入到C盘");
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	/**根据地址获得数据的字节流*/
	public static byte[] getImageFromNetByUrl(String strUrl){
			try {
				URL url = new URL(strUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				// Connect timeout of 5 seconds. Any exception makes the method return null.
				conn.setConnectTimeout(5 * 1000);
				InputStream inStream = conn.getInputStream();//通过输入流获取图片数据
				byte[] btImg = readInputStream(inStream);//得到图片的二进制数据
				return btImg;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	/**
		 * 从输入流中获取数据
		 * @param inStream 输入流
		 * @return
		 * @throws Exception
		 */
	public static byte[] readInputStream(InputStream inStream) throws Exception{
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			// Reads in 1024-byte chunks until read returns -1.
			while( (len=inStream.read(buffer)) != -1 ){
				outStream.write(buffer, 0, len);
			}
			// The input stream is closed here, so callers must not reuse it.
			inStream.close();
			return outStream.toByteArray();
	}
	
	@Override
	public void dispose () {
		// disposed is set after the resources are freed, so the polling thread stops at its next
		// loop check.
		batch.dispose();
		sr.dispose();
		if(loadImg!=null)
		loadImg.dispose();
		GdxFont.font.dispose();
		disposed=true;
	}
	
	volatile boolean disposed;// ends the HTTP polling thread that create started
	@Override
	public void run() {
		// Polls MyHttpServer about every 16 ms; a failed sleep is printed and the loop goes on.
		while (!disposed) {				
			if (xm != null) {
			}
			MyHttpServer.run();
			try {
				Thread.sleep(GAME_FPS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private static int counter = 1;
	public static void saveScreenshot() {
		try {
			FileHandle fh;
			// Skips names that already exist. If screenshot1 and screenshot2 exist, it writes
			// screenshot3 and counter becomes 4.
			do {
				fh = new FileHandle("screenshot" + counter++ + ".png");
			} while (fh.exists());
			Pixmap pixmap = getScreenshot(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
			PixmapIO.writePNG(fh, pixmap);
			pixmap.dispose();
			System.out.println("生成截图!"+fh.path());
		} catch (Exception ex) {
		}
	}

	/**
	 * The framebuffer is read bottom row first, so yDown reverses the rows to get a top-down
	 * image.
	 */
	private static Pixmap getScreenshot(int x, int y, int w, int h, boolean yDown) {
		final Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(x, y, w, h);

		if (yDown) {
			// Flip the pixmap upside down
			ByteBuffer pixels = pixmap.getPixels();
			// Assumes 4 bytes per pixel, the RGBA layout that getFrameBufferPixmap returns.
			int numBytes = w * h * 4;
			byte[] lines = new byte[numBytes];
			int numBytesPerLine = w * 4;
			for (int i = 0; i < h; i++) {
				// Output row i takes source row h-i-1. With h=3, row 0 gets row 2.
				pixels.position((h - i - 1) * numBytesPerLine);
				pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
			}
			// Resets the buffer position to 0 so that put overwrites the pixels from the start.
			pixels.clear();
			pixels.put(lines);
		}

		return pixmap;
	}

}
