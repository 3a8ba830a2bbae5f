/*
 * Stand-in for the DianJin offer-wall SDK, an ad and billing service that is not rebuilt here.
 * It keeps an M-coin balance in memory that starts at 0 and answers unpaid; only a test's own call
 * to setBalance changes it. The offer wall opens nothing.
 */
package com.nd.dianjin;

import android.content.Context;
import android.util.Log;

import com.nd.dianjin.webservice.WebServiceListener;

public class DianJinPlatform {
	public enum Oriention { SENSOR }

	private static float balance = 0;

	/** For tests only. */
	public static void setBalance(float money) {
		balance = money;
	}

	public static void initialize(Context context, int appId, String appKey) {
	}

	public static void getBalance(Context context, WebServiceListener<Float> listener) {
		listener.onResponse(0, balance);
	}

	/** Answers 0 and lowers the balance when it covers the amount, else 1. */
	public static void consume(Context context, String serial, float amount, int type, WebServiceListener<Integer> listener) {
		if (balance < amount) {
			listener.onResponse(1, (int) balance);
			return;
		}
		balance -= amount;
		listener.onResponse(0, (int) balance);
	}

	public static void showOfferWall(Context context, Oriention oriention) {
		Log.i("DianJinPlatform", "offer wall is not available in this stand-in");
	}
}
