/*
 * Draws a title bar: a background fill or stretched bitmap, an optional icon at the left, the
 * title text sized to the bar height, and a separator along the bottom row. All geometry comes
 * from the measured size at each draw, so setTitle shows on the next redraw.
 */
package com.DorteNix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;

public class XTitleView extends XPanel {
	private String title = "Title";
	private Bitmap icon  = null;
	public int backColor = Color.rgb(40, 40, 40);
	public int lineColor = Color.rgb(80,  80, 80);
	public int fontColor = Color.WHITE;
	public int alpha = 255;
	public Bitmap backgroup = null;

	public XTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/** 设置标题 */
	public final void setTitle(Bitmap ico, String t) {
		title = t;
		icon  = ico;
	}

	/** 渲染 */
	public void XDraw(Canvas canvas, Paint paint) {
		int gw = this.getMeasuredWidth();
		int gh = this.getMeasuredHeight();
		// Text size is the bar height less 12, so a 48 px bar gets 36 px text. The text starts 10
		// px in, or after the icon plus a 10 px gap, so a 24 px icon puts it at x 44.
		int fh = gh-12;
		int fx = 10;
		if (icon != null) fx = fx+icon.getWidth()+10;
		int oldalpha = paint.getAlpha();
		paint.setColor(backColor);
		paint.setStyle(Style.FILL);
		paint.setAlpha(alpha);
		canvas.drawRect(new Rect(0,0,gw,gh), paint);
		if (backgroup != null) {
			canvas.drawBitmap(
					backgroup, 
					new Rect(0, 0, backgroup.getWidth(), backgroup.getHeight()), 
					new Rect(0, 0, gw, gh), 
					paint);
		}
		paint.setColor(fontColor);
		paint.setTextSize(fh);
		FontMetrics fontMetrics = paint.getFontMetrics();  
		float fontHeight = fontMetrics.bottom - fontMetrics.top;  
		float textBaseY = (gh - fontHeight) / 2 - fontMetrics.top;
		canvas.drawText(title, fx, textBaseY, paint);
		paint.setColor(lineColor);
		canvas.drawLine(2, gh-1, gw-10, gh-1, paint);
		if (icon != null) {
			canvas.drawBitmap(icon, 10, (gh-icon.getHeight())/2, paint);
		}
		paint.setAlpha(oldalpha);
	}
}
