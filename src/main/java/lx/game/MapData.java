/*
 * Holds the scrolling map's camera, shake and layer state and draws layered background animations.
 * Tile grids for each layer live in the static mapDataList, which initMapData fills and remove
 * clears. Each frame run moves the camera toward a followed player through setEye and steps the
 * vertical shake that getY and DrawMap add in. Camera x is the negative scroll offset, clamped
 * between the limits built from mapLockXA and mapLockXB.
 */
package lx.game;

import java.util.ArrayList;
import java.util.Iterator;

import lx.game.core.GraphicsJava;
import lx.game.core.Image;

public class MapData{
	public int mapCol;// 行列 应该是图块的个数
	public int mapRow;
	public int mapWidth;
	public int mapHeight;
	public int mapHeightPx;
	public int mapWidthPx;
	public int mapShowWidth;
	public int mapShowHeight;
	public static float spriteAddX;
	public static float spriteAddY;
	public static float spriteAddNX;
	public static float spriteAddNY;
	public int cellWidth;
	public int cellHeight; // 图块的宽和高
	public static int mapTouchX;
	public static int mapTouchY;

	public Plays objPlays;

	public float x;
	public float y;
	public float tmpX;
	public float mapLockXA;
	public float mapLockXB;
	public boolean mapLockMove;
	public boolean mapLockMoveSetAID;
	public float mapShakeY;
	public int moveNum;
	public float serverY;
	public int shakeNum;
	public int shakeTime;
	public int shakeOffSet;
	public static int SHAKETIMEMAX = 8;
	public String mapID = "";
	public float objX;
	public float objY;
	public float serverX;
	public float objOffX;
	public int mapMoveLSize = 40;
	public int mapMoveRSize = 40;
	public Image screenBuffer;
	public int mapPoint;
	public String mapOkScript;
	public boolean mapOkScriptOff;
	public boolean isShowScpriteEff;
	public boolean isShowScriptOK;
	public static int mapLayNum = 3;
	public static boolean doubleBuffer = false;
	public static int mapLay;
	public int selectMapLay;
	public static float[] mapBackOffX;
	public static float[] mapBackOffY;
	public static float[] mapBackMoveMaxX;
	public static float[] mapBackMoveMaxY;
	public static float[] mapMoveX;
	public static float mapMoveX2Max;
	public static float[] mapMoveX2;
	public static float[] mapMoveY;
	public static float[] mapMoveY2;
	public static final byte UP = 0;
	public static final byte DOWN = 1;
	public static final byte LEFT = 2;
	public static final byte RIGHT = 3;

	public int oldMX;
	public int oldMY;
	public int[][] mapTmpData;
	public static ArrayList<Animation> mapAni = new ArrayList<>();
	/**
	 * Shared by all instances; entry i holds the grids of layer i.
	 */
	public static ArrayList<MapData> mapDataList = new ArrayList<>();
	public int[][] mapData;
	public int[][] mapMirr;

	public MapData() {

	}

    public MapData(int[][] mapData,int[][] mapMirr) {
        this.mapData = mapData;
        this.mapMirr = mapMirr;
	}

	/**
	 * Uses selectMapLay as the index into the shared list, not this object's own mapData.
	 */
	public int[][] getMapData() {
		return getMapData(selectMapLay);
    }

    public int[][] getMapMirr() {
        return getMapMirr(selectMapLay);
    }

    public int[][] getMapMirr(int lay) {
        if (mapDataList.isEmpty()) {
            return null;
        } else {
            MapData md = mapDataList.get(lay);
            return md.mapMirr;
        }
    }


	/**
	 * Returns null while no layers exist; an index beyond the list size makes ArrayList.get throw.
	 */
	public int[][] getMapData( int lay){
		if (mapDataList.isEmpty()){
			return null;
		}else{
			MapData md = mapDataList.get(lay);
			return md.mapData;
		}
	}

	/**
	 * Appends mapLayNum entries without clearing, so a second call before remove doubles the list.
	 * Grids are indexed [col][row]: initMapData(4, 3) adds three layers of 4 arrays of 3 zeros
	 * each.
	 */
	public void initMapData(int mapCol,int mapRow){
        for (int i = 0; i < mapLayNum; i++) {
            int[][] data = new int[mapCol][];
            int[][] mirr = new int[mapCol][];
            for (int j = 0; j < mapCol; j++) {
                data[j] = new int[mapRow];
                mirr[j] = new int[mapRow];
            }
            MapData md = new MapData(data,mirr);
            mapDataList.add(md);
        }
	}

	public void remove(){
		mapDataList.clear();

	}
/** 绘制指定层的地图动画 */
public final void DrawMap(GraphicsJava g, int mapLay,ArrayList<Animation> mapAni) {
	// A zero right limit is treated as unset, so after reset the next draw recomputes it from the
	// map round count.
	if (mapLockXB==0){
		mapLockXB= (MapEvent.mapRound+1) * Win.GameWidth+100;
	}
	isShowScriptOK= false;
	// Non-positive tile sizes mean no map is loaded, so nothing is drawn.
	if (cellWidth<= 0 || cellHeight<= 0){
		return;
	}
	try{
		if (!mapAni.isEmpty()) {
			int i = 0;
			Iterator it = mapAni.iterator();
			while (it.hasNext()) {
            Animation ani = (Animation) it.next();
			if (ani.layer==mapLay ) {
					Rection r = ani.GetMaxRection(0, 0, ani.frameID);

					// Screen position is the camera offset plus touch offset, shifted so that x =
					// 0 draws at screen center.
					float tmx = x +mapTouchX + Win.GameWidth / 2;
					float tmy = y +mapTouchY + Win.GameHeight / 2 + mapShakeY;

					// Animations are drawn only when the offset array exists and covers this
					// layer; the other per-layer arrays are indexed by the same layer.
					if (mapBackOffX != null && mapLay < mapBackOffX.length) {
					// A nonzero divisor gives parallax: with divisor 2 the layer moves half as far
					// as the camera.
					if (mapBackOffX[mapLay] != 0)
						tmx = x / mapBackOffX[mapLay] +mapTouchX + Win.GameWidth / 2;
					// Auto-scrolling layers use two copies a frame apart that advance by the
					// per-frame amount each draw.
					if (mapBackMoveMaxX[mapLay] != 0) {
					mapMoveX[mapLay] += mapBackMoveMaxX[mapLay];
					mapMoveX2[mapLay] += mapBackMoveMaxX[mapLay];

					// A copy that has moved fully off the left edge is moved to just right of the
					// other copy: with width 200, copy at -201 and other at -1 gives -1 + 200 - 1
					// = 198.
					if (mapMoveX[mapLay] < -r.w)
							mapMoveX[mapLay] = mapMoveX2[mapLay] + r.w - 1;
						if (mapMoveX2[mapLay] < -r.w)
							mapMoveX2[mapLay] = mapMoveX[mapLay]  + r.w - 1;
						float tx2 = tmx + mapMoveX2[mapLay];
						ani.Draw(g,tx2,mapMoveY2[mapLay]  + tmy);
					}

			    	// Update runs after drawing, so the frame just drawn is the one set on the
			    	// previous call.
			    	ani.Draw(g,mapMoveX[mapLay] + tmx,tmy);
					ani.Update();
					}
				}
				i++;
			}
		}
	}catch(Exception e){
		e.printStackTrace();
	}
}

public final void run() {
	// While frames remain from setEyeC, the camera moves toward the target player by 10 per frame.
	if (moveNum > 0) {
		moveNum--;	
		if (objPlays!=null){	
			setEye(objPlays.mapx, objPlays.mapy, 10);
	}
}	
	// With shakeTime starting at 8, frames 8 down to 5 add the offset and 4 down to 1 subtract it,
	// netting zero per cycle; after the last cycle the offset is forced back to 0.
	if (shakeNum > 0) {
		if (shakeTime > SHAKETIMEMAX / 2)
			mapShakeY += shakeOffSet;
		else
			mapShakeY -= shakeOffSet;
		shakeTime--;
		if (shakeTime <= 0) {
			shakeTime = SHAKETIMEMAX;
			shakeNum--;
			if (shakeNum==0){
				mapShakeY = 0;
		}
	}
}
}

/**
 * Sets the player to follow and how many run frames to follow it; shake state is not touched.
 */
public void  setEyeC(Plays op,int num){
	moveNum = num;
	objPlays = op;
}

	public void reset() {
		mapAni.clear();
		mapLockXA = 0;
		// Also zeroes the right limit so DrawMap recomputes it.
		mapLockXB = 0;
		x = 0;
		y = 0;
		shakeOffSet =0;
		shakeTime = 0;
		remove();
		mapPoint = 0;
		MapScriptData.Remove();
		MapEvent.reset();
		Menu.reset();
		SoftMessage.msgList.clear();
		mapLockMove = false;
	}

	public void moveMapEyeStartX(float startX){
		mapLockXA = startX;
		if (mapLockXA<0)
			mapLockXA = 0;
	}

	/**
	 * Clamped to at most the map's pixel width.
	 */
	public void moveMapEyeEndX(float endX){
		mapLockXB = endX;
		if (mapLockXB>mapWidthPx)
			mapLockXB = mapWidthPx;
	}
	
/**
 * Player-type sprites with npcType 0 that are left of startX + 100 stop their auto-move and get a
 * move point at that x.
 */
public void moveMapEye(float startX,float endX){
	 mapLockMove= true;
		for (Animation an:Win.vSprite){
			if (an.tp == 0 ){
		     Plays p = (Plays)an;
				if (p.npcType == 0){
				int offx = 100;
			  if (p.mapx < (offx+startX)){	
				p.AutoMoveStop();
			MovePoint pointXY = new MovePoint((offx+startX), p.mapy, (short) 1);
				p.moveXYList.add(pointXY);
			  }
			}
		}
	}
}


/** 地图父类的坐标 */
public final float getX() {
	return (x);
}
/** 地图父类的坐标 */
public final float getY() {
	// Includes the shake offset, unlike getX.
	return (y + mapShakeY);
}

/**
 * The right limit PL reduces to GameWidth - mapLockXB and the left limit PR to -mapLockXA. With
 * GameWidth 480, ex 1000, mapLockXA 0 and mapLockXB 2000: objx = -760, PL = -1520, PR = 0, so x
 * steps down by move_speed until it snaps to -760.
 */
public void setEye(float ex, float ey,float move_speed){
	float objx = -(ex - Win.GameWidth/2);
	float PL = -( mapLockXB  - mapLockXA - Win.GameWidth  +mapLockXA) ;
	float PR =   -(mapLockXA);

	if (x < objx) {
		if (x < PR) {
			x += move_speed;
			// Snapping when within one step avoids overshooting and oscillating around the target.
			if (Win.Abs(x - objx) <= move_speed) {
				x = objx;
		}
			if (x >= PR)
				x = PR;
		}
	} else if (x > objx) {
		// The camera moves only while it is still inside the limit on that side.
		if (x > PL) {
			x -= move_speed;
			if (Win.Abs(x - objx) <= move_speed) {
				x = objx;
			}
			if (x <= PL)
				x = PL;
		}
	}
}	
	

/**
 * Jumps straight to the target instead of stepping.
 */
public void setEyeB(float ex, float ey,float speed){
	float offx = 0;
	float objx = -(ex - Win.GameWidth/2+offx);
	float PL = -( mapLockXB  - mapLockXA - Win.GameWidth  +mapLockXA) ;
	float PR =   -(mapLockXA);


	x =  objx  ;
	if (x >= PR)
		x = PR;
	// Applied after the PR clamp, so PL wins when the limits cross.
	if (x <= PL)
		x = PL;
}	
	
	



}
