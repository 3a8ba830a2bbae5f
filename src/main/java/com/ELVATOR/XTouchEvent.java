/*
 * Holds one touch in virtual-screen coordinates with its action and time since press. It also
 * remembers where the press began, so a release can be classed as a tap.
 */
package com.ELVATOR;

/** 触摸碰撞事件类 */
public class XTouchEvent {
	/** 触摸事件 */
	public final static int ACTION_DOWN = 0x00;
	/** 抬起事件 */
	public final static int ACTION_UP	= 0x01;
	/** 移动事件 */
	public final static int ACTION_MOVE = 0x02;
	/** 触摸X坐标 */
	private float x;
	/** 触摸Y坐标 */
	private float y;
	private float oldx;
	private float oldy;
	/** 触摸时间 */
	private long time;
	/** 是ACTION_DOWN ACTION_UP ACTION_MOVE */
	private int action;
	
	/**
	 * Call on press only: it sets both the current point and the start point that isClick measures
	 * from.
	 */
	public void reset(float x, float y) {
		setX(x);
		setY(y);
		oldx = x;
		oldy = y;
	}
	
	/** 设置触摸x坐标 */
	public void setX(float x) {
		this.x = x;
	}
	/** 获取触摸x坐标 */
	public float getX() {
		return x;
	}
	/** 设置触摸y坐标 */
	public void setY(float y) {
		this.y = y;
	}
	/** 获取触摸y坐标 */
	public float getY() {
		return y;
	}
	/** 设置动作 */
	public void setAction(int a) {
		action = a;
	}
	/** 获取动作 */
	public int getAction() {
		return action;
	}
	/** 设置时间 */
	public void setTime(long time) {
		this.time = time;
	}
	/** 获取时间 */
	public long getTime() {
		return time;
	}
	/** 是否为单击事件 */
	public boolean isClick() {
		double dx = x-oldx;
		double dy = y-oldy;
		double r = Math.sqrt(Math.pow(dx, 2)+Math.pow(dy, 2));
		// The test is strictly under 15 px, so a move of 9 by 12 is exactly 15 and is not a click.
		if (r<15) {
			return true;
		} else {
			return false;
		}
	}
}
