/*
 * Holds one frame of an animation: drawing rectangles, body and attack boxes, an optional menu and
 * a list of keyframes. Each keyTime is multiplied by the shared timeSize before it is compared
 * with a time. getFA and getFB find the keyframes on either side of a moment, and getKeySize gives
 * the scaled end time.
 */
package lx.game;

import java.util.ArrayList;

/**
 * Frame 帧动画 数据结构
 * 
 */
public class Frame implements Cloneable {
	/** FrameRect list * */
	public ArrayList<FrameRect> rectList = new ArrayList<FrameRect>();
	/** 关键帧list * */
	public ArrayList<Frame> keyFrame = new ArrayList<Frame>();
	/** 关键帧时间 * */
	public int keyTime;
	/**
	 * Scale applied to every keyTime, so changing it shifts all keyframe timing.
	 */
	public static int timeSize = 10;
	/** 碰撞矩形 * */
	public Rection body = new Rection();
	/** 攻击矩形区域 * */
	public Rection attack = new Rection();
	/** 菜单 * */
	public ArrayList<MenuItem> menuList;

	/**
	 * Object.clone is a shallow copy, so the clone shares rectList, keyFrame, body, attack and
	 * menuList with this frame.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * 根据索引 获取MenuItem *
	 */
	public final MenuItem GetMenuItem(int mid) {
		return MyUtil.IsVectorOut(mid, menuList) ? null : menuList.get(mid);
	}

	/**
	 * 根据名称获取MenuItem *
	 */
	public final MenuItem GetMenuItem(String name) {
		if (name != null && menuList != null) {
			for (int i = 0; i < menuList.size(); i++) {
				MenuItem item = menuList.get(i);
				if (item.name != null && item.name.equals(name)) {
					return item;
				}
			}
		} else {
			return null;
		}
		return null;
	}

	/** 根据 ID 获取 FrameRect */
	public final FrameRect GetRect(int rID) {
		return rectList.get(rID);
	}

	/** 获取最后一个keyTime小于keytime的关键帧，没有则返回自身 */
	public Frame getFA(float keyTime) {
		for (int i = keyFrame.size() - 1; i >= 0; i--) {
			Frame frame = keyFrame.get(i);
			if (frame.keyTime * timeSize < keyTime) {
				return frame;
			}
		}
		return this;
	}

	/**
	 * Returns null when there is no menu, otherwise a new list of MenuItem.copy results, so edits
	 * to it leave this frame's items unchanged.
	 */
	public ArrayList<MenuItem> getCopyMenuList() {
		ArrayList<MenuItem> ml = null;
		if (menuList != null) {
			ml = new ArrayList<MenuItem>();
			for (MenuItem mi : menuList) {
				ml.add(mi.copy());
			}
		}
		return ml;
	}

	/** 获取第一个keyTime不小于keytime的关键帧 */
	public Frame getFB(float keyTime) {
		if (keyFrame != null) {
			for (int i = 0; i < keyFrame.size(); i++) {
				Frame frame = keyFrame.get(i);
				if (frame.keyTime * timeSize >= keyTime) {
					return frame;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/** 获取最后一帧 */
	public Frame getFBend() {
		if (keyFrame.size() > 0) {
			return keyFrame.get(keyFrame.size() - 1);
		} else {
			return null;
		}
	}

	/** 获取最后一帧 keytime */
	public int getKeySize() {
		Frame endf = getFBend();
		return endf != null ? endf.keyTime * timeSize : 0;
	}
}
