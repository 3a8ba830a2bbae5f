/*
 * Shows a vertical stack of XListItem rows, highlights the selected one and reports a repeated tap
 * on it to an XListListener. Each row takes its getHeight() plus one separator pixel, and
 * getListHeight, getClickItemIndex and XDraw all walk the rows with that same stride, so they must
 * change together. A tap on another row only moves the selection, while a tap on the selected row
 * posts mEvent to call the listener.
 */
package com.DorteNix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.Vector;

/** 列表视图类 */
public class XListView extends XPanel {
	/** 项目 */
	private Vector<XListItem> items = new Vector<XListItem>();
	/** 列表监听 */
	private XListListener listListener = null;
	/** 当前选择项 */
	private int selectIndex = -1;
	public int backColor = Color.rgb(0, 60, 0);
	public int lineColor = Color.rgb(180, 180, 180);
	public int selectColor = Color.rgb(255, 255, 0);
	public int alpha = 160;
	public Bitmap backgroup = null;
	
	/** 设置列表监听 */
	public final void setXListListener(XListListener listener) {
		this.listListener = listener;
	}
	/** 获取列表所有项总像素大小 */
	public final int getListHeight() {
		// Example: the two 32 px XTextItems added by the constructor give (32+1)+(32+1) = 66.
		int ih = 0;
		for (int rep=0; rep<items.size(); rep ++) {
			XListItem item = items.elementAt(rep);
			ih = ih + item.getHeight() + 1;
		}
		return ih;
	}
	
	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addItem(new XTextItem());
		addItem(new XTextItem());
	}
	/** 添加列表项 */
	public final void addItem(XListItem item) {
		items.addElement(item);
	}
	/** 选择第index项 */
	public final void setSelectIndex(int index) {
		this.selectIndex = index;
	}
	/** 获取当前选择项序号 */
	public final int getSelectIndex() {
		// Setters and touch handling store selectIndex unchecked, so an out-of-range value, for
		// example after removals, reads as -1 here.
		if (selectIndex>=0 && selectIndex<items.size()) {
			return selectIndex;
		} else {
			return -1;
		}
	}
	/** 获取第i个列表项 */
	public final XListItem getItem(int i) {
		return items.elementAt(i);
	}
	/** 删除其中的第i个项 */
	public final void removeItem(int i) {
		items.removeElementAt(i);
	}
	/** 删除item项 */
	public final void removeItem(XListItem item) {
		items.removeElement(item);
	}
	/** 获取项目个数 */
	public final int size() {
		return items.size();
	}
	/** 清除 */
	public final void clear() {
		items.removeAllElements();
	}
	/** 获取点击项序号 */
	public final int getClickItemIndex(int y) {
		int ch = 0;
		for (int rep=0; rep<items.size(); rep++) {
			XListItem item = items.elementAt(rep);
			// Row rep owns y from ch+1 to ch+height-1. With 32 px items, item 0 hits y 1..31 and
			// item 1 hits 34..64, while y 0, 32 and 33 fall through to -1.
			if (y >= ch+1 && y <  ch+item.getHeight()) {
				return rep;
			}
			ch += item.getHeight()+1;
		}
		return -1;
	}
	/** 测量视图大小 */
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// heightMeasureSpec is ignored: the view always asks for exactly its content height.
		setMeasuredDimension(
				measurePixel(widthMeasureSpec), // 宽度
				getListHeight()                 // 高度
				); 
	}
	/** 渲染 */
	public void XDraw(Canvas canvas, Paint paint) {
		int gw = this.getMeasuredWidth();
		int gh = this.getMeasuredHeight();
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
		int ch = 0;
		for (int rep=0; rep<items.size(); rep++) {
			XListItem item = items.elementAt(rep);
			// The highlight is filled at alpha 120, then outlined opaque, and stops 20 px short of
			// the right edge like the separator.
			if (selectIndex == rep) {
				paint.setColor(selectColor);
				paint.setStyle(Style.FILL);
				paint.setAlpha(120);
				canvas.drawRoundRect(new RectF(2, ch+2, gw-20, ch+item.getHeight()-3), 10, 10, paint);
				paint.setStyle(Style.STROKE);
				paint.setAlpha(255);
				canvas.drawRoundRect(new RectF(2, ch+2, gw-20, ch+item.getHeight()-3), 10, 10, paint);
			}
			// Forces opaque drawing for the item, since the paint may still carry the background's
			// alpha.
			paint.setAlpha(255);
			item.draw(canvas, paint, 0, ch, gw);
			paint.setColor(lineColor);
			canvas.drawLine(2, ch+item.getHeight(), gw-20, ch+item.getHeight(), paint);
			ch = ch+item.getHeight()+1;
		}
		// Only alpha is restored; color and style stay as last set on the shared paint.
		paint.setAlpha(oldalpha);
	}
	
	/** 触屏处理 */
	private float downX;
	private float downY;
	private float upX;
	private float upY;
	public boolean onTouchEvent(MotionEvent event) {
    	if (items.size()<1) {
    		return true;
    	}
    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
    		downX = event.getX();
    		downY = event.getY();
    		invalidate();
    	} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
    		upX = event.getX();
    		upY = event.getY();
    	} else {
    		upX = event.getX();
    		upY = event.getY();
    		// A release within 20 px of the press counts as a tap. Cancel and other actions
    		// besides DOWN and MOVE also reach this branch.
    		if (Math.sqrt((upX-downX)*(upX-downX)+(upY-downY)*(upY-downY)) < 20) {
    			int old = selectIndex;
    			selectIndex = getClickItemIndex((int)event.getY());
    			if (old != selectIndex) {
    				invalidate();
    			} else if (selectIndex >= 0) {
    				invalidate();
    				mHandler.post(mEvent);
    			}
    		}
    	}
    	return true;
    }
	
	private Handler mHandler = new Handler();
	/**
	 * Runs later on the Handler's looper and reads selectIndex at that time, not when posted.
	 */
	final Runnable mEvent = new Runnable() {
		@Override
		public void run() {
			if (listListener!=null) {
				listListener.onXListSelectItem(selectIndex);
			}
			invalidate();
		}
	};
}
