/*
 * Opens the SQLite file named by NewsDbConstants.DB_DUJIAZHANFA at version 1 and creates only the
 * saved-news table in it. NewsDao uses this helper when its type string is "NEWS_DUJIAZHANFA".
 */
package com.minelin.finance.m1010.newsdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DujiaZhanfaDbHelper extends SQLiteOpenHelper {


	private static final int DATABASE_VERSION = 1;

	private static final String CREATE_KEEPED_TABLE = "create table "
			+ NewsDbConstants.TABLE_KEEPED + " ("
			+ NewsDbConstants.COLUMN_ID
			+ " integer primary key AUTOINCREMENT, "
			+ "NewsID text not null UNIQUE, "
			+ "oid text, "
			+ "pid text, "
			+ "NewsTitle text not null, "
			+ "NewsTime text, "
			+ "COLUMN text, "
			+ "FirstColImage text); ";

	/**
	 * The name, factory and version arguments are ignored, so both constructors open the same
	 * fixed file at version 1.
	 */
	public DujiaZhanfaDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, NewsDbConstants.DB_DUJIAZHANFA, null, DATABASE_VERSION);
	}

	public DujiaZhanfaDbHelper(Context context) {
		super(context, NewsDbConstants.DB_DUJIAZHANFA, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_KEEPED_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			// The drop must come before onCreate because the CREATE statement has no IF NOT
			// EXISTS; all saved rows are lost.
			db.execSQL("DROP TABLE IF EXISTS " + NewsDbConstants.TABLE_KEEPED);
			onCreate(db);
		}
	}
}
