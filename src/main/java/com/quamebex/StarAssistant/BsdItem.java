/*
 * A list row for one contact's birthday. It holds the name, mobile, stored date value and remind
 * mode, and computes the days left once in the constructor through Lunar.getBsdCount. draw stacks
 * six text lines below the shared static image: a 60 px title band, then five 24 px rows, 180 px
 * in all within the 190 px that getHeight reports. image starts null and is shared by every row,
 * so it must be set before any row is drawn.
 */
package com.quamebex.StarAssistant;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;

import com.DorteNix.XListItem;

public class BsdItem extends XListItem{	
	/**
	 * Shared by every instance, so setting it once affects all rows.
	 */
	public static Bitmap image = null;
	
	public String name;
	public String mobile;
	public long bsdDate;
	public boolean isLunar = false;
	public int dayCount = 0;
	
	public BsdItem(String iname, String imobile, long ibsdDate, boolean ilunar){
		name = iname;
		mobile = imobile;
		bsdDate = ibsdDate;
		isLunar = ilunar;
		// Stays as computed here; an item kept past a date change keeps the old count until a new
		// item is built.
		dayCount = getDayCount();
	}
	
	@Override
	public int getHeight() {
		return 190;
	}

	@Override
	public void draw(Canvas canvas, Paint paint, int x, int y, int w) {
		// Centres the icon in the 60 px band: an image 40 px tall is drawn 4 + 10 = 14 px below y.
		canvas.drawBitmap(image, x+10, y+4+(60-image.getHeight()) / 2, paint);
		paint.setTextSize(34f);
        FontMetrics fontMetrics = paint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        paint.setColor(Color.WHITE);
        Lunar lunar = new Lunar(bsdDate);
        // Age counts the current year as one: Lunar's getNowYear minus getYear plus one, so 1990
        // seen in 2012 gives 23.
        String age = " (" + (lunar.getNowYear() - lunar.getYear() + 1) + "岁)"; 
        // FontMetrics.top is negative, so subtracting it lowers the baseline until the text box
        // sits centred in the 60 px band.
        canvas.drawText(name + age, x + 20 + image.getWidth(), y+(60-fontHeight)/2-fontMetrics.top, paint);
        y += 60;
        
        paint.setTextSize(18f);
        fontMetrics = paint.getFontMetrics();
        fontHeight = fontMetrics.bottom - fontMetrics.top; 
        canvas.drawText("手机号：" + mobile, x + 10, y+(24-fontHeight)/2-fontMetrics.top, paint);
        y += 24;
        
        paint.setTextSize(20f);
        fontMetrics = paint.getFontMetrics();
        fontHeight = fontMetrics.bottom - fontMetrics.top; 
        canvas.drawText(getBsdDate(), x + 10, y+(24-fontHeight)/2-fontMetrics.top, paint);
        y += 24;
        
        paint.setTextSize(20f);
        fontMetrics = paint.getFontMetrics();
        fontHeight = fontMetrics.bottom - fontMetrics.top; 
        canvas.drawText(getBsdDateLunar(), x + 10, y+(24-fontHeight)/2-fontMetrics.top, paint);
        y += 24;        
        
        paint.setTextSize(20f);
        fontMetrics = paint.getFontMetrics();
        fontHeight = fontMetrics.bottom - fontMetrics.top;
        String ss = "";
        if(!isLunar)
        	ss = "提醒模式：新历生日";
        else
        	ss = "提醒模式：农历生日";
        canvas.drawText(ss, x + 10, y+(24-fontHeight)/2-fontMetrics.top, paint);
        y += 24;
        
        paint.setTextSize(18f);
        fontMetrics = paint.getFontMetrics();
        fontHeight = fontMetrics.bottom - fontMetrics.top; 
        // Zero or less means today; the red set here is not undone in this call, and the next draw
        // sets white again before any text.
        if(dayCount <= 0){
        	paint.setColor(Color.RED);
        	ss = "生日提醒：今天是"+ name +"的生日"; 
        }
        else{
        	
        	ss = "生日提醒：距离生日还有" + dayCount + "天"; 
        }
        canvas.drawText(ss, x + 10, y+(24-fontHeight)/2-fontMetrics.top, paint);
        y += 24;
	}
	
	public String getBsdDate(){
		String ss = "";
		Lunar bsd = new Lunar(bsdDate);
		ss += "新历：" + bsd.getYear() + "年" + bsd.getMonth() + "月" + bsd.getDay() + "日";
		return ss;
	}
	
	public String getBsdDateLunar(){
		String ss = "";
		Lunar bsd = new Lunar(bsdDate);
		ss += "农历：" + bsd.getLunarYear() + "年" + bsd.getLunarMonth() + "月" + bsd.getLunarDay() + "日";
		return ss;
	}
	
	public int getDayCount(){
		Lunar bsd = new Lunar(bsdDate);
		return bsd.getBsdCount(isLunar);
	}

}
