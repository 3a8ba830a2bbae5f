package com.quamebex.StarAssistant;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the hourly alarm that drives AlmService.
 */
public class BootService extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		AlarmManager aManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent bootIntent = new Intent(context, AlmService.class);
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, bootIntent, 0);
        // A trigger time of 0 is already past, so the first broadcast fires at once, then every
        // hour. RTC does not wake a sleeping device.
        aManager.setRepeating(AlarmManager.RTC, 0, AlarmManager.INTERVAL_HOUR, pending);
	}

}
