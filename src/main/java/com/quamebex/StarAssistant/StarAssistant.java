/*
 * onCreate decodes the shared list icon, runs BootService's receiver and calls showMain. showMain
 * builds a BsdView holding an XListView in a scroll area, and loadList fills that list from
 * starbsd and writes the alert texts to bsd_alm. doEvent routes button ids: 3 opens SetupBsd with
 * this screen as its event target, 5 shows help, 6 finishes and 10000 reloads the list. While
 * helpView is set, only id 0 does anything, and it returns to the main screen.
 */
package com.quamebex.StarAssistant;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.DorteNix.XListView;
import com.XDatabase.XDb;

import java.util.HashMap;

/**
 * The main screen: BsdView with the list of saved birthdays, SetupBsd to add one and HelpView.
 */
public class StarAssistant extends Activity implements XEvent {
	private BsdView bsdView;
	private HelpView helpView = null;
	private XListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static image is set before loadList creates any BsdItem.
		BsdItem.image = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		// Sets the hourly alarm now, as the boot broadcast does after a reboot.
		new BootService().onReceive(this, getIntent());
		showMain();
	}

	private void showMain(){
		// Clearing helpView puts doEvent back into main-screen mode.
		helpView = null;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		bsdView = new BsdView(this, dm.widthPixels, dm.heightPixels);
		bsdView.setXEvent(this);
		setContentView(bsdView);
		listView = new XListView(this, null);
		// The scroll area is passed as a fixed Rect, not scaled by the display metrics read above.
		bsdView.addScrollView(this, new Rect(0, 150, 480, 540)).addView(listView);
		bsdView.requestFocus();
		loadList();
	}

	/**
	 * Reads every birthday and stores, under the key AlmService looks up, the message for the date
	 * of its next birthday.
	 */
	private void loadList(){
		listView.clear();
		// names gathers every name whose next birthday falls on the same date key. Two friends on
		// one day therefore share one message, joined by 、.
		HashMap<String, String> names = new HashMap<String, String>();
		SharedPreferences.Editor editor = getSharedPreferences("bsd_alm", MODE_PRIVATE).edit();
		Lunar now = new Lunar();
		SQLiteDatabase sd = new XDb(this, "starassistant.db", null, 1).getReadableDatabase();
		Cursor c = sd.rawQuery("select name,mobile,bsdtime,lunar from starbsd", null);
		while(c.moveToNext()){
			BsdItem item = new BsdItem(c.getString(0), c.getString(1), c.getLong(2), c.getInt(3) != 0);
			listView.addItem(item);
			// Today plus item.dayCount, through Lunar's lenient day overflow, gives the date of
			// the next birthday. A birthday today has dayCount 0 and uses today's key.
			Lunar day = new Lunar(now.getYear(), now.getMonth() - 1, now.getDay() + item.dayCount);
			String key = day.getDateKey();
			names.put(key, names.containsKey(key) ? names.get(key) + "、" + item.name : item.name);
			// Each row rewrites the message for its key, so the last write for a date carries
			// every name collected for it.
			editor.putString(key, "今天是" + names.get(key) + "的生日");
		}
		c.close();
		sd.close();
		// commit writes synchronously, so the keys are stored before loadList returns.
		editor.commit();
		listView.requestLayout();
		listView.invalidate();
	}

	@Override
	public void doEvent(int id) {
		if(helpView != null){
			if(id == 0)
				showMain();
			return;
		}
		switch(id){
		case 3:
			SetupBsd setup = new SetupBsd(this);
			setup.event = this;
			setup.show();
			break;
		case 5:
			DisplayMetrics dm = getResources().getDisplayMetrics();
			helpView = new HelpView(this, dm.widthPixels, dm.heightPixels);
			helpView.setXEvent(this);
			setContentView(helpView);
			break;
		case 6:
			finish();
			break;
		case 10000:
			loadList();
			break;
		}
	}
}
