/*
 * A help screen drawn from back1.png with one hit rectangle in the bottom-right corner. A click
 * released inside it highlights the area, waits 100 ms on the Handler's thread, then reports index
 * 0 to the XEvent and clears the highlight. The back and menu keys are ignored.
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

public class HelpView extends XView{
   
	private Bitmap back;
	/**
	 * Only index 0 exists, so XDraw can only ever highlight this one area.
	 */
	private Rect[] buttonRect = new Rect[1];		
	
	private Handler mHandler = new Handler();
	private int selectIndex = -1;
	private XEvent event = null;
	final Runnable runEvent = new Runnable() {
		public void run() {			
			try {
			Thread.sleep(100);
			if(event != null)
				event.doEvent(selectIndex);
			selectIndex = -1;
			invalidate();
			} catch (Exception e) {}
		}
	};	
	
	/**
	 * No focus setup here, unlike the sibling menu view.
	 */
	public HelpView(Context context, int width, int height) {
		super(context, width, height);
		back = XBitmap.create(context, "back1.png");
		buttonRect[0] = new Rect(323,695,469,791);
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
		
	};	
}
