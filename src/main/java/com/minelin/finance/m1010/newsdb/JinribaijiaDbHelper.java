/*
 * SQLite helper for the database file "newsdbjinribaijia.db", which holds one table, newskeeped,
 * of saved news items. NewsID is unique, so inserting the same item twice fails.
 */
package com.minelin.finance.m1010.newsdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class JinribaijiaDbHelper extends SQLiteOpenHelper {

	private static final int DB_VERSION = 1;

    /**
     * 已保存新闻表
     */
    private static final String CREATE_TABLE_SQL =
            "create table newskeeped (_id integer primary key AUTOINCREMENT, NewsID text not null UNIQUE, oid text, pid text, NewsTitle text not null, NewsTime text, COLUMN text, FirstColImage text); ";


	/**
	 * The name, factory and version arguments are ignored. The fixed file name and DB_VERSION are
	 * always used.
	 */
	public JinribaijiaDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, "newsdbjinribaijia.db", null, DB_VERSION);
	}

	public JinribaijiaDbHelper(Context context) {
		super(context, "newsdbjinribaijia.db", null, DB_VERSION);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version increase drops newskeeped and recreates it empty, so saved rows are lost.
		if (newVersion > oldVersion) {
			db.execSQL("DROP TABLE IF EXISTS newskeeped");
			onCreate(db);
		}
	}
}
