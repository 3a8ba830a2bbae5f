/*
 * Creates the starbsd table the first time the database file is opened; StarAssistant reads its
 * rows and the tests insert into it through this helper.
 */
package com.XDatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the birthday database; a friend is one name and mobile pair, stored once.
 */
public class XDb extends SQLiteOpenHelper {

	public XDb(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because of the composite primary key, a second row with the same name and mobile fails
		// to insert. bsdtime holds milliseconds from Lunar.getTime, and lunar is read as true when
		// it is not 0.
		db.execSQL("create table starbsd(name text, mobile text, bsdtime integer, lunar integer, warning integer, primary key(name, mobile))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
