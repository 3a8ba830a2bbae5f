package com.DorteNix;

import android.graphics.Canvas;
import android.graphics.Paint;

/** 列表项抽象类 */
public abstract class XListItem {
	/** 列表项绘制 */
	public abstract void draw(Canvas canvas, Paint paint, int x, int y, int w);
	/** 列表项高度(像素) */
	public abstract int  getHeight();
}
