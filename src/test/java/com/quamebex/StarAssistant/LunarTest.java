/*
 * Checks Lunar's fields on dates around a lunar new year, BsdItem's date texts and day counts, and
 * that getBsdCount ends for dates that rarely come round.
 */
package com.quamebex.StarAssistant;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LunarTest {

	@Test
	public void solarAndLunarFields() {
		// Month 1 is February. 2024-02-09 is lunar 2023, month 12, day 30, the last day of that
		// lunar year.
		Lunar eve = new Lunar(2024, 1, 9);
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2024, 1, 9);
		assertEquals(c.getTimeInMillis(), eve.getTime());
		assertEquals("2024/2/9 0时", eve.getYear() + "/" + eve.getMonth() + "/" + eve.getDay() + " " + eve.getHour() + "时");
		assertEquals("2023/12/30", eve.getLunarYear() + "/" + eve.getLunarMonth() + "/" + eve.getLunarDay());
		// Thirty-seven hours after that midnight is 13:00 on 2024-02-10, lunar new year's day
		// 2024/1/1. The hour is carried, but the lunar date still follows the calendar day.
		Lunar first = new Lunar(eve.getTime() + 37 * 3600000L);
		assertEquals(13, first.getHour());
		assertEquals("2024/1/1", first.getLunarYear() + "/" + first.getLunarMonth() + "/" + first.getLunarDay());
	}

	@Test
	public void birthdayCards() {
		BsdItem solar = new BsdItem("张三", "13800000001", new Lunar(1990, 2, 1).getTime(), false);
		assertEquals("新历：1990年3月1日", solar.getBsdDate());
		LocalDate today = LocalDate.now();
		// The expected count is the number of days to the next March 1, which is 0 when today is
		// March 1.
		LocalDate next = LocalDate.of(today.getYear(), 3, 1);
		if (next.isBefore(today))
			next = next.plusYears(1);
		assertEquals(ChronoUnit.DAYS.between(today, next), solar.dayCount);

		BsdItem lunar = new BsdItem("李四", "13800000002", new Lunar(2000, 1, 5).getTime(), true);
		assertEquals("农历：2000年1月1日", lunar.getBsdDateLunar());
		Lunar now = new Lunar();
		Lunar day = new Lunar(now.getYear(), now.getMonth() - 1, now.getDay() + lunar.dayCount);
		assertEquals("1/1", day.getLunarMonth() + "/" + day.getLunarDay());
		// A lunar year has at most 13 months, so the next lunar 1/1 is less than 385 days away.
		assertTrue(lunar.dayCount < 385);
	}

	@Test
	public void countEndsOnRareDates() {
		Lunar now = new Lunar();
		assertEquals(0, now.getBsdCount(false));
		assertEquals(0, now.getBsdCount(true));
		// Lunar(2000, 1, 29) is February 29, so the count must reach a leap year. Lunar(2024, 1,
		// 9) asks for lunar 12/30, a day that not every twelfth month has.
		Lunar leap = new Lunar(2000, 1, 29);
		Lunar day = new Lunar(now.getYear(), now.getMonth() - 1, now.getDay() + leap.getBsdCount(false));
		assertEquals("2/29", day.getMonth() + "/" + day.getDay());
		Lunar thirtieth = new Lunar(2024, 1, 9);
		day = new Lunar(now.getYear(), now.getMonth() - 1, now.getDay() + thirtieth.getBsdCount(true));
		assertEquals("12/30", day.getLunarMonth() + "/" + day.getLunarDay());
	}
}
