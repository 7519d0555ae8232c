/*
 * SQLite helper for "newsdbmagzine.db", which holds the same saved-news table schema as the other
 * news helpers. At version 2, an install created at version 1 gets the table rebuilt.
 */
package com.minelin.finance.m1010.newsdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MagazineDbHelper extends SQLiteOpenHelper{

	private static final int DB_VERSION = 2;
	
	 /**
     * 已保存新闻表
     */
    private static final String CREATE_TABLE_SQL = 
            "create table newskeeped (_id integer primary key AUTOINCREMENT, NewsID text not null UNIQUE, oid text, pid text, NewsTitle text not null, NewsTime text, COLUMN text, FirstColImage text); "; 
	
	/**
	 * The passed name, factory and version are ignored in favour of the fixed file name and
	 * DB_VERSION.
	 */
	public MagazineDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, "newsdbmagzine.db", null, DB_VERSION);
	}
	
	public MagazineDbHelper(Context context) {
		super(context, "newsdbmagzine.db", null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards every saved row and recreates the table empty.
		if (newVersion > oldVersion) {
			db.execSQL("DROP TABLE IF EXISTS newskeeped");
			onCreate(db);
		}
	}
}
