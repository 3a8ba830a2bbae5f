/*
 * Drives WJDConnection's dialogs against the DianJinPlatform stub. Its balance is static, so each
 * test sets it first. activationNeedsTheCoins checks that activation fails until the balance
 * covers it, and that the negative button leads to the offer wall. pointsAndExchange checks
 * spending points, the exchange dialog that follows a use the points cannot cover, and direct
 * spending.
 */
package com.quamebex.WJDConnection;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.nd.dianjin.DianJinPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WJDConnectionTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** Presses a button of the latest dialog, whose title must be title. */
	private static void press(String title, int button) {
		shadowOf(getMainLooper()).idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(d).getTitle());
		d.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private static String latestTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void activationNeedsTheCoins() {
		DianJinPlatform.setBalance(0);
		WJDConnection wjd = new WJDConnection(activity, 1, "SA", 100, 10, 30);
		assertFalse(wjd.isValid());
		press("软件激活", DialogInterface.BUTTON_POSITIVE);
		assertEquals("激活失败", latestTitle());
		assertFalse(wjd.getValid(activity));

		ShadowLog.clear();
		assertFalse(wjd.isValid());
		press("软件激活", DialogInterface.BUTTON_NEGATIVE);
		// Only showOfferWall logs under that tag, so the last log line shows the negative button
		// opened the offer wall.
		assertEquals("DianJinPlatform", ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).tag);

		// With 120 M coins the same dialog activates, and getValid then reports true.
		DianJinPlatform.setBalance(120);
		assertFalse(wjd.isValid());
		press("软件激活", DialogInterface.BUTTON_POSITIVE);
		assertEquals("激活成功", latestTitle());
		assertTrue(wjd.getValid(activity));
		assertTrue(wjd.isValid());
	}

	@Test
	public void pointsAndExchange() {
		DianJinPlatform.setBalance(20);
		WJDConnection wjd = new WJDConnection(activity, 1, "SA", 100, 10, 30);
		List<String> used = new ArrayList<String>();
		wjd.setSCOREListener((id, ok) -> used.add(id + ":" + ok));
		// A use of 5 with id 7 succeeds, the listener hears 7:true, and 5 points are left.
		wjd.scoreDialog(5, 7);
		press("银豆系统", DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("7:true"), used);
		assertEquals(5, wjd.getScore());

		// A use of 8 with only 5 points fails with 7:false and leads to the exchange dialog.
		// Confirming it converts the 20 M coins and raises the score to 25.
		wjd.scoreDialog(8, 7);
		press("银豆系统", DialogInterface.BUTTON_POSITIVE);
		assertEquals("7:false", used.get(1));
		press("M币兑换银豆", DialogInterface.BUTTON_POSITIVE);
		assertEquals("兑换成功", latestTitle());
		assertEquals(25, wjd.getScore());

		// useScore spends all 25 directly and returns true.
		assertTrue(wjd.useScore(25));
		wjd.scoreDialog(99, 8);
		assertEquals("8:true", used.get(2));
		assertEquals(0, wjd.getScore());
	}
}
