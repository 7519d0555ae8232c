/*
 * Keeps watched contract codes in one SQLite table shared by all flags. It returns the codes of a
 * single flag as a comma-joined string in insertion order.
 */
package com.minelin.finance.a1004.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 自选合约：每个行情标记(flag)一组合约代码，getCustoms 以逗号连接返回。
 */
public class CustomsLoader extends SQLiteOpenHelper {
	private final String flag;

	public CustomsLoader(Context context, String flag) {
		// Version 1 with an empty onUpgrade, so the schema is only ever created by onCreate.
		super(context, "customs.db", null, 1);
		this.flag = flag;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE customs (_id INTEGER PRIMARY KEY, flag TEXT, code TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public String getCustoms() {
		StringBuilder sb = new StringBuilder();
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT code FROM customs WHERE flag = ? ORDER BY _id",
				new String[] { flag });
		while (c.moveToNext()) {
			// A comma goes before every code but the first: codes "A" and "B" give "A,B", and no
			// rows give an empty string.
			sb.append(sb.length() > 0 ? "," : "").append(c.getString(0));
		}
		c.close();
		return sb.toString();
	}
}
