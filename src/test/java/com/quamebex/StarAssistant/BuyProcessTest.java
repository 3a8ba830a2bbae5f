/*
 * Checks BuyProcess's per-key counts. isExist turns true after initBuyValue, and an unknown key
 * reads -1 and can be neither used nor added to. A use larger than the count fails, using exactly
 * the whole count leaves 0, and adding to 0 works.
 */
package com.quamebex.StarAssistant;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuyProcessTest {

	@Test
	public void keyedBeanCount() {
		Context c = RuntimeEnvironment.getApplication();
		BuyProcess buy = new BuyProcess();
		assertFalse(buy.isExist(c));
		buy.initBuyValue(c, "k1", 5);
		assertTrue(buy.isExist(c));
		assertEquals(-1, buy.getBuyValue(c, "k2"));
		assertFalse(buy.useBuyValue(c, "k2", 1));
		assertFalse(buy.useBuyValue(c, "k1", 6));
		assertTrue(buy.useBuyValue(c, "k1", 5));
		assertEquals(0, buy.getBuyValue(c, "k1"));
		assertFalse(buy.addBuyValue(c, "k2", 3));
		assertTrue(buy.addBuyValue(c, "k1", 3));
		assertEquals(3, buy.getBuyValue(c, "k1"));
	}
}
