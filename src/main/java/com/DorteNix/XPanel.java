/*
 * Base class for the custom views. It owns one Paint that every XDraw call reuses, turns on
 * anti-aliasing and bitmap filtering before each draw, and forwards finger-down positions to an
 * optional XPanelListener.
 */
package com.DorteNix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public abstract class XPanel extends View {
	private XPanelListener panelListener = null;
	protected Paint paint = new Paint();
	
	public final void setXPanelListener(XPanelListener listener) {
		panelListener = listener;
	}

	public XPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/** 确定高、宽 */
	protected int measurePixel(int widthMeasureSpec) {
		// Uses the spec's size whatever its mode, so wrap_content also gets the full available
		// size.
		return MeasureSpec.getSize(widthMeasureSpec);
	}
	
	/** 测量视图大小 */
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(
				measurePixel(widthMeasureSpec),  // 宽
				measurePixel(heightMeasureSpec)  // 高
				); 
	}
	
    public final void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	paint.setAntiAlias(true);
    	canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
		Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    	XDraw(canvas, paint);
    }
    
    public boolean onTouchEvent(MotionEvent event) {
    	// Only the press is reported, and the event still goes on to View's handling. XListView
    	// overrides onTouchEvent without calling this, so its panel listener never fires.
    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
    		if (panelListener!=null) {
    			panelListener.onClick((int)event.getX(), (int)event.getY());
    		}
    	}
    	return super.onTouchEvent(event);
    }
    
    public abstract void XDraw(Canvas canvas, Paint paint);
}
