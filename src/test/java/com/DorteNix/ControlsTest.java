/*
 * Robolectric tests of XListView selection, XTitleView touch reporting and XBitmap asset loading.
 * They drive the views with synthetic down and up touches.
 */
package com.DorteNix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.ELVATOR.XBitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
	private final Context c = RuntimeEnvironment.getApplication();

	/**
	 * The up comes 10 ms after the down. Idling the main looper then runs any posted callbacks
	 * before the assertions.
	 */
	private static void touch(View v, float x, float y, float upX, float upY) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, upX, upY, 0));
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void listSelectsAndTellsSecondTap() {
		XListView list = new XListView(c, null);
		List<Integer> told = new ArrayList<Integer>();
		list.setXListListener(told::add);
		list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
		assertEquals(66, list.getMeasuredHeight());
		// A first tap at y 40 only selects index 1; the listener hears nothing.
		touch(list, 10, 40, 10, 40);
		assertEquals(1, list.getSelectIndex());
		assertTrue(told.isEmpty());
		// An up 30 pixels below the down tells the listener nothing.
		touch(list, 10, 40, 10, 70);
		assertTrue(told.isEmpty());
		// Tapping the already selected index again reports it to the listener.
		touch(list, 10, 40, 10, 40);
		assertEquals(List.of(1), told);
		// A tap at y 32 clears the selection to -1.
		touch(list, 10, 32, 10, 32);
		assertEquals(-1, list.getSelectIndex());
	}

	@Test
	public void titleTellsWhereTouchWentDown() {
		XTitleView title = new XTitleView(c, null);
		title.setTitle(null, "生日助手");
		int[] at = new int[2];
		title.setXPanelListener((x, y) -> { at[0] = x; at[1] = y; });
		touch(title, 12, 7, 40, 30);
		// The listener gets where the touch went down (12,7), not where it came up.
		assertArrayEquals(new int[]{12, 7}, at);
	}

	@Test
	public void bitmapFromAssetsOrNull() {
		// back.png must be an asset 480 pixels wide. A missing asset gives null instead of an
		// exception.
		assertEquals(480, XBitmap.create(c, "back.png").getWidth());
		assertNull(XBitmap.create(c, "none.png"));
	}
}
