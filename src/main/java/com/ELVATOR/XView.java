/*
 * Base for a full-screen view that draws at a fixed virtual resolution and scales the result to
 * the real size. XDraw paints into an offscreen bitmap of run_Width by run_Height, and onDraw
 * stretches it onto the view's source size. Touch points are scaled the other way before reaching
 * XTouch through one reused XTouchEvent. addLinerLayout and addScrollView place Android widgets at
 * virtual coordinates by converting them back to real pixels.
 */
package com.ELVATOR;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public abstract class XView extends View {
	/** 全局实际分辩率，默认为480*800 */
	public static int run_Width = 480;
	public static int run_Height = 800;
	private Bitmap backScreen;
	private Canvas backCanvas;
	private int source_Width;
	private int source_Height;
	/** 坐标比例 */
	private float x_rate;
	private float y_rate;
	private Paint paint;
	private XTouchEvent touchEvent = new XTouchEvent();
	/**
	 * 初始化屏幕,创建内存Canvas，原始屏幕宽、高
	 */
	public XView(Context context, int sourcew, int sourceh) {
		super(context);
		source_Width = sourcew;
		source_Height = sourceh;

		paint = new Paint();
		paint.setAntiAlias(true);

		// Ratios map real to virtual: run 480 over source 720 gives 0.667, so a touch at real x
		// 360 becomes 240.
		x_rate = (float) run_Width / (float) source_Width;
		y_rate = (float) run_Height / (float) source_Height;

		backScreen = Bitmap.createBitmap(run_Width, run_Height,
				Bitmap.Config.ARGB_8888);
		backCanvas = new Canvas();
		backCanvas.setBitmap(backScreen);
	}
	/**
	 * 画面渲染
	 */
	public void onDraw(Canvas canvas) {
		this.XDraw(backCanvas);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawBitmap(backScreen, new Rect(0, 0, run_Width, run_Height),
				new Rect(0, 0, source_Width, source_Height), paint);
	}
	/**
	 * 处理触屏事件
	 */
	public final boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Milliseconds since the finger went down.
		long time = event.getEventTime() - event.getDownTime();
		float x = event.getX() * x_rate;
		float y = event.getY() * y_rate;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touchEvent.reset(x, y); 
			touchEvent.setTime(time);
			touchEvent.setAction(XTouchEvent.ACTION_DOWN);
			this.XTouch(touchEvent);
			break;
		// Moves only update the stored point and time; XTouch is not called for them.
		case MotionEvent.ACTION_MOVE:
			touchEvent.setTime(time);
			touchEvent.setX(x);
			touchEvent.setY(y);
			touchEvent.setAction(XTouchEvent.ACTION_MOVE);
			break;
		case MotionEvent.ACTION_UP:
			// The release keeps the last stored point and time rather than the up event's own, so
			// isClick compares the last move against the press.
			touchEvent.setAction(XTouchEvent.ACTION_UP);
			this.XTouch(touchEvent);
			break;
		default:
			;
		}
		return true;
	}
	/**
	 * 处理键盘事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (msg.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MENU) {
			onMenuKey();
		}
		if (msg.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			onBackKey();
		}
		// Only menu and back are consumed; volume and the other keys go on to the system.
		return keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK;
	}
	/**
	 * 菜单键事件
	 */
	public abstract void onMenuKey();
	/**
	 * 返回键事件
	 */
	public abstract void onBackKey();
	/**
	 * 渲染函数
	 * @param canvas 可渲染画布
	 */
	public abstract void XDraw(Canvas canvas);
	/**
	 * 触屏事件函数
	 * @param xte 触屏事件，分为按下、移动、放开
	 */
	public abstract void XTouch(XTouchEvent xte);
	
	public final LinearLayout addLinerLayout(Activity a, Rect rect) {
		LinearLayout ln1 = new LinearLayout(a);
		// The virtual left and top become real padding. Right and bottom are taken as width and
		// height, not as edges, and are divided by the ratios.
		ln1.setPadding((int)(rect.left/x_rate), (int)(rect.top/y_rate), 0, 0);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		lp.width  = (int)(rect.right/x_rate);
		lp.height = (int)(rect.bottom/y_rate);
		a.addContentView(ln1, lp);
		return ln1;
	}
	
	/**
	 * 在当前Activity上创建一个ScrollView滚动视图，并加入到Activity上显示
	 * @return 返回一个ScrollView
	 */
	public final ScrollView addScrollView(Activity a, Rect rect) {
		LinearLayout ly = addLinerLayout(a, rect);
		ScrollView sv = new ScrollView(a);
		// The scroll view fills the positioned layout, so its area is the given rect.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		ly.addView(sv, lp);		
		return sv;
	}
}
