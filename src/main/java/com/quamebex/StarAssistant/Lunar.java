/*
 * Every constructor sets the solar Calendar first and then calls setLunar, so the lunar fields
 * always describe the same calendar day as the solar ones. getBsdCount builds a new Lunar for each
 * day, counting forward from today, until the solar or lunar month and day match this one.
 */
package com.quamebex.StarAssistant;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A local date with its solar fields from Calendar and its lunar fields from the framework's
 * ChineseCalendar, which is given the same day at midnight GMT so that both zones agree.
 */
public class Lunar {
	private Calendar solar = Calendar.getInstance();
	private ChineseCalendar lunar = new ChineseCalendar(android.icu.util.TimeZone.getTimeZone("GMT"));

	public Lunar(){
		this(System.currentTimeMillis());
	}

	public Lunar(long time){
		solar.setTimeInMillis(time);
		setLunar();
	}

	/**
	 * month is zero-based, as DatePicker gives it; the instant is the start of that day.
	 */
	public Lunar(int year, int month, int day){
		solar.clear();
		// Calendar is lenient by default, so a day past the end of the month rolls into the next
		// month. getBsdCount and StarAssistant depend on this when they add a count of days to
		// today's day number.
		solar.set(year, month, day);
		setLunar();
	}

	private void setLunar(){
		Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		day.clear();
		// getMonth is one-based, so one is subtracted for Calendar. Only the date is copied, never
		// the hour, so an instant at 13:00 local on 2024-02-10 still maps to lunar 1/1.
		day.set(getYear(), getMonth() - 1, getDay());
		lunar.setTimeInMillis(day.getTimeInMillis());
	}

	public long getTime(){
		return solar.getTimeInMillis();
	}

	public int getYear(){
		return solar.get(Calendar.YEAR);
	}

	public int getMonth(){
		return solar.get(Calendar.MONTH) + 1;
	}

	public int getDay(){
		return solar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * year年month月day日: the key under which StarAssistant stores a day's alert and AlmService reads it.
	 */
	public String getDateKey(){
		return getYear() + "年" + getMonth() + "月" + getDay() + "日";
	}

	public int getHour(){
		return solar.get(Calendar.HOUR_OF_DAY);
	}

	public int getNowYear(){
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/**
	 * The solar year in which the lunar year began; EXTENDED_YEAR counts from 2637 BC.
	 */
	public int getLunarYear(){
		return lunar.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
	}

	/**
	 * 1 to 12; a leap month has the number of the month before it.
	 */
	public int getLunarMonth(){
		return lunar.get(ChineseCalendar.MONTH) + 1;
	}

	public int getLunarDay(){
		return lunar.get(ChineseCalendar.DAY_OF_MONTH);
	}

	/**
	 * Days from today to the next date, today included, whose solar or lunar month and day equal
	 * this one's.
	 */
	public int getBsdCount(boolean isLunar){
		Lunar now = new Lunar();
		// There is no upper bound: the loop ends only on a match, counting today as 0. A solar
		// February 29 can take almost four years of days to reach.
		for(int count = 0; ; count++){
			// Each candidate day starts at midnight and is rebuilt from today's fields plus count,
			// through the lenient day overflow.
			Lunar day = new Lunar(now.getYear(), now.getMonth() - 1, now.getDay() + count);
			if(isLunar ? day.getLunarMonth() == getLunarMonth() && day.getLunarDay() == getLunarDay()
					: day.getMonth() == getMonth() && day.getDay() == getDay())
				return count;
		}
	}
}
