/*
 * Wraps one SharedPreferences file opened with mode 0 (private). Each edit call returns a new
 * editor, whose changes must be committed.
 */
package com.quamebex.WJDConnection;

import android.content.Context;
import android.content.SharedPreferences;

/** 以key命名的本地数据 */
public class ShareData {
	private SharedPreferences settings;

	public ShareData(Context context, String key) {
		settings = context.getSharedPreferences(key, 0);
	}

	public SharedPreferences get() {
		return settings;
	}

	public SharedPreferences.Editor edit() {
		return settings.edit();
	}
}
