/*
 * Runs on each broadcast it receives: it reads the message stored for the current date key in the
 * "bsd_alm" preferences and stops if there is none or the hour check fails. Otherwise it plays the
 * bsd sound, vibrates for 600 ms and posts a notification showing the message, which opens
 * StarAssistant when tapped. Nothing is removed, so the same entry alerts again on each later
 * broadcast that passes both checks.
 */
package com.quamebex.StarAssistant;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Vibrator;

public class AlmService extends BroadcastReceiver{
	/**
	 * A fixed id, so each new alert replaces the one already shown instead of stacking.
	 */
	public static final int NOTIFICATION_ID = 10001; 
	
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences settings = context.getSharedPreferences("bsd_alm", Context.MODE_PRIVATE);
		Lunar lunar = new Lunar();
		// The lookup key is today's date as Lunar.getDateKey writes it; only an entry stored under
		// exactly this text produces an alert.
		String key = lunar.getDateKey();
		String msg = settings.getString(key, null);
		
		if(msg == null)
			return;
		
		// An hour below 10 from Lunar.getHour ends the broadcast silently; at 9 nothing happens,
		// at 10 the alert goes out.
		if(lunar.getHour() < 10)
			return;
		
		MediaPlayer mp =MediaPlayer.create(context, R.raw.bsd);
		// Releasing the player when the clip ends is the only place it is freed.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		mp.start();
		Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(600);
		Notification n = new Notification(R.drawable.icon,"生日提醒",System.currentTimeMillis());   
	    Intent notificationIntent = new Intent(context, StarAssistant.class);
	    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);            
	    n.setLatestEventInfo(context, "生日提醒", msg, contentIntent); 
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(NOTIFICATION_ID, n);  		
	}
}
