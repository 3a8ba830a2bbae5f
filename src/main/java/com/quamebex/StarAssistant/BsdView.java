/*
 * A full-screen menu drawn from back.png with six hit rectangles. A click released inside one sets
 * selectIndex, repaints it with a translucent white highlight, and posts runEvent. runEvent waits
 * 100 ms, reports the index to the XEvent and clears the highlight. The back key posts runExit,
 * which reports 6. Indices 0 to 5 therefore mean buttons, and 6 means back.
 */
package com.quamebex.StarAssistant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;

import com.ELVATOR.XBitmap;
import com.ELVATOR.XTouchEvent;
import com.ELVATOR.XView;

public class BsdView extends XView{
   
	private Bitmap back;
	/**
	 * Fixed pixel areas: 0 to 2 lie in a top band from y 110 to 148, and 3 to 5 in a bottom band
	 * from y 695 to 791.
	 */
	private Rect[] buttonRect = new Rect[6];		
	
	private Handler mHandler = new Handler();
	private int selectIndex = -1;
	private XEvent event = null;
	final Runnable runExit = new Runnable() {
		public void run() {			
			if(event != null)
				event.doEvent(6);
		}
	};
	
	final Runnable runEvent = new Runnable() {
		public void run() {			
			try {
			// The sleep runs on the Handler's thread, the one that built this view, so the
			// highlight stays visible for about 100 ms before the event.
			Thread.sleep(100);
			if(event != null)
				event.doEvent(selectIndex);
			selectIndex = -1;
			invalidate();
			} catch (Exception e) {}
		}
	};	
	
	public BsdView(Context context, int width, int height) {
		super(context, width, height);
		back = XBitmap.create(context, "back.png");
		buttonRect[0] = new Rect(17,110,140,148);
		buttonRect[1] = new Rect(152,110,275,148);
		buttonRect[2] = new Rect(343,110,466,148);
		
		buttonRect[3] = new Rect(11,695,157,791);
		buttonRect[4] = new Rect(167,695,313,791);
		buttonRect[5] = new Rect(323,695,469,791);		
		
	    setFocusable(true);
	    setFocusableInTouchMode(true);
	}
	
    public void setXEvent(XEvent xEvent){
    	event = xEvent;
    }	

	@Override
	public void XDraw(Canvas canvas) {
		Paint paint = new Paint();
		canvas.drawBitmap(back, 0, 0, paint);
		if(selectIndex != -1){
			paint.setColor(Color.WHITE);
			paint.setAlpha(60);
			canvas.drawRect(buttonRect[selectIndex], paint);			
		}
	}	

	@Override
	public void XTouch(XTouchEvent xte) {
		if(xte.getAction() == XTouchEvent.ACTION_UP && xte.isClick() == true){
			int x = (int)xte.getX();
			int y = (int)xte.getY();
			// The first rectangle that contains the point wins, and at most one event is posted
			// per click.
			for(int rep = 0; rep < buttonRect.length; rep++){
				if(buttonRect[rep].contains(x, y)){
					selectIndex = rep;
					invalidate();
					mHandler.post(runEvent);
					return;
				}
			}
		}
	}

	@Override
	public void onMenuKey() {
		
	}

	@Override
	public void onBackKey() {
		mHandler.post(runExit);		
	};	
}
