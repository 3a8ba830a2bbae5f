/*
 * A list row of fixed 32 px height that draws its text in white at size 20, indented 10 px and
 * vertically centered.
 */
package com.DorteNix;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;

/** 文本项 */
public class XTextItem extends XListItem {
	private String text = "text";
	
	/** 设置文本 */
	public void setText(String text) {
		this.text = text;
	}
	
	/** 获取列表项高度 */
	public int getHeight() {
		return 32;
	}
	
	/** 绘制文本到画布 */
	public void draw(Canvas canvas, Paint paint, int x, int y, int w) {
		paint.setColor(Color.WHITE);
		paint.setTextSize(20);
		FontMetrics fontMetrics = paint.getFontMetrics();  
	    float fontHeight = fontMetrics.bottom - fontMetrics.top;  
	    // Centers the top-to-bottom font box in 32 px: for example, top -19 and bottom 5 give a
	    // height of 24 and a baseline of 4+19 = 23.
	    float textBaseY = (32 - fontHeight) / 2 - fontMetrics.top;
	    canvas.drawText(text, x+10, y+textBaseY, paint);
	}
}
