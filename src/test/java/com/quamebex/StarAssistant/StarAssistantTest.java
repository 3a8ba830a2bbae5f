/*
 * Launches StarAssistant under Robolectric against the real starbsd file. Rows are saved with XDb
 * before launch, and taps go to the root view in 480x800 coordinates. The tests cover loading and
 * alert keys, adding through SetupBsd with its checks, help and back, the hourly boot alarm, and
 * the alert posted when the alarm fires at or after ten. alertAt moves the default time zone, so
 * restoreZone puts it back after every test.
 */
package com.quamebex.StarAssistant;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.DorteNix.XListView;
import com.XDatabase.XDb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StarAssistantTest {
	/**
	 * Captured when the test instance is built, before any test changes the default zone.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/**
	 * Each call opens a new helper and closes the database afterwards. warning is always 0, and
	 * the insert throws if the same name and mobile already exist.
	 */
	static void save(String name, String mobile, long time, int lunar) {
		Context c = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = new XDb(c, "starassistant.db", null, 1).getWritableDatabase();
		db.execSQL("insert into starbsd(name,mobile,bsdtime,lunar,warning) values(?,?,?,?,0)", new Object[]{name, mobile, time, lunar});
		db.close();
	}

	static StarAssistant launch() {
		// setup runs the activity through create, start and resume. Idling the looper then
		// finishes any posted work.
		ActivityController<StarAssistant> c = Robolectric.buildActivity(StarAssistant.class).setup();
		shadowOf(getMainLooper()).idle();
		return c.get();
	}

	static XListView list(StarAssistant a) {
		ViewGroup content = a.findViewById(android.R.id.content);
		// The walk expects content child 1 to be a LinearLayout whose first child is the
		// ScrollView holding the list. A different layout fails here with a cast error.
		assertTrue(content.getChildAt(0) instanceof BsdView);
		ScrollView sv = (ScrollView) ((LinearLayout) content.getChildAt(1)).getChildAt(0);
		return (XListView) sv.getChildAt(0);
	}

	/** Taps a point given in the 480x800 run coordinates of the screen's XView. */
	static void tap(StarAssistant a, int x, int y) {
		View v = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		// Scales run coordinates to the view's pixels; on a view 320 pixels wide, x 84 becomes 84
		// * 320 / 480 = 56.
		float sx = x * v.getWidth() / 480f, sy = y * v.getHeight() / 800f;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sx, sy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, sx, sy, 0));
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void start() throws Exception {
		Lunar now = new Lunar();
		// A solar birthday today, in 1990, gets dayCount 0, so today's key must name 张三.
		save("张三", "13800000001", new Lunar(1990, now.getMonth() - 1, now.getDay()).getTime(), 0);
		save("李四", "13800000002", new Lunar(2000, 1, 5).getTime(), 1);
		StarAssistant a = launch();
		XListView list = list(a);
		assertEquals(2, list.size());
		// Two rows, measured at 191 pixels each.
		assertEquals(2 * 191, list.getMeasuredHeight());
		String key = now.getYear() + "年" + now.getMonth() + "月" + now.getDay() + "日";
		assertEquals("今天是张三的生日", a.getSharedPreferences("bsd_alm", 0).getString(key, null));

		System.out.println("主界面 (" + list.size() + " 条生日记录):");
		for (int i = 0; i < list.size(); i++) {
			BsdItem item = (BsdItem) list.getItem(i);
			System.out.println(item.name + " " + item.mobile + " " + item.getBsdDate() + " " + item.getBsdDateLunar()
					+ (item.isLunar ? " 农历生日" : " 新历生日") + " 距离生日还有" + item.dayCount + "天");
		}
		View root = a.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// The path is relative to the working directory, and FileOutputStream throws if target
		// does not exist.
		File png = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("截图: " + png.getAbsolutePath());
	}

	@Test
	public void addBirthday() {
		StarAssistant a = launch();
		// (84, 743) raises id 3 and opens SetupBsd. (396, 743) raises id 5 on the main screen and,
		// on the help screen, the id 0 that returns.
		tap(a, 84, 743);
		SetupBsd setup = (SetupBsd) ShadowDialog.getLatestDialog();
		EditText name = setup.findViewById(R.id.editText1);
		EditText mobile = setup.findViewById(R.id.editText2);
		setup.findViewById(R.id.button1).performClick();
		// The checks run in order: an empty name first, then a mobile that is not 11 characters
		// long (ten here).
		assertEquals("必须输入姓名！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		name.setText("王五");
		mobile.setText("1380000000");
		setup.findViewById(R.id.button1).performClick();
		assertEquals("手机号必须为11位！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		mobile.setText("13800000003");
		((RadioButton) setup.findViewById(R.id.radio1)).setChecked(true);
		setup.findViewById(R.id.button1).performClick();
		// A valid save closes the dialog and reloads the list. radio1 made this a lunar birthday.
		assertEquals("该好友的生日提醒已经自动开启！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(setup.isShowing());
		assertEquals(1, list(a).size());
		assertTrue(((BsdItem) list(a).getItem(0)).isLunar);

		tap(a, 84, 743);
		setup = (SetupBsd) ShadowDialog.getLatestDialog();
		((EditText) setup.findViewById(R.id.editText1)).setText("王五");
		((EditText) setup.findViewById(R.id.editText2)).setText("13800000003");
		setup.findViewById(R.id.button1).performClick();
		// The same name and mobile again gives the duplicate message and no second row.
		assertEquals("该好友数据已经存在！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(1, list(a).size());
	}

	@Test
	public void helpAndBack() {
		StarAssistant a = launch();
		tap(a, 396, 743);
		View content = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(content instanceof HelpView);
		tap(a, 396, 743);
		assertNotNull(list(a));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void bootSetsHourlyAlarm() {
		Context c = RuntimeEnvironment.getApplication();
		// The alarm found next must repeat every hour and start AlmService.
		c.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(getMainLooper()).idle();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(60 * 60 * 1000, alarm.getIntervalMs());
		assertEquals(AlmService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	/** Starts the app on a birthday with the local hour moved to hour, then lets the hourly alarm fire. */
	private Notification alertAt(int hour) throws Exception {
		// utc is the current UTC hour. The offset (hour - utc + 36) % 24 - 12 lies between -12 and
		// +11 and makes the local hour equal hour. For hour 10 at 23 UTC it is 23 % 24 - 12 = 11,
		// so GMT+11:00, and 23 + 11 is 10 on the next day.
		int utc = (int) (System.currentTimeMillis() / 3600000 % 24);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (hour - utc + 36) % 24 - 12)));
		Lunar now = new Lunar();
		assertEquals(hour, now.getHour());
		// Today's solar date, so loadList writes today's key before the alarm fires.
		save("张三", "13800000001", new Lunar(1990, now.getMonth() - 1, now.getDay()).getTime(), 0);
		// Gives every data source default media info, so Robolectric's MediaPlayer does not fail
		// on a source it does not know.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		Context c = launch();
		// Sends the scheduled PendingIntent directly rather than waiting for the hour to pass.
		shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
		shadowOf(getMainLooper()).idle();
		// Null when nothing was posted under AlmService.NOTIFICATION_ID.
		return shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(AlmService.NOTIFICATION_ID);
	}

	@Test
	public void birthdayAlertAtTen() throws Exception {
		Notification n = alertAt(10);
		assertEquals("生日提醒", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("今天是张三的生日", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(StarAssistant.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		Vibrator v = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		// The alert also vibrates for 600 ms.
		assertEquals(600, shadowOf(v).getMilliseconds());
	}

	@Test
	public void noAlertBeforeTen() throws Exception {
		// At nine the key for today exists, but no notification is posted.
		assertNull(alertAt(9));
	}
}
