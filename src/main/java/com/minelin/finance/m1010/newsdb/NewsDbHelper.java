/*
 * Opens the default news database at version 6; NewsDao uses it for any type string it does not
 * map to another helper. On creation it builds the config and saved-news tables and seeds the
 * config table with 19 sections, all checked, at positions 1 to 19. An upgrade to a higher version
 * drops both tables and rebuilds them. Saved news, section order and checked flags are lost, and
 * the defaults come back.
 */
package com.minelin.finance.m1010.newsdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

public class NewsDbHelper extends SQLiteOpenHelper {

	/**
	 * Raising this value makes existing installs run onUpgrade. Lowering it makes SQLiteOpenHelper
	 * call onDowngrade, whose default implementation throws.
	 */
	private static final int DATABASE_VERSION = 6;
	/**
	 * _news_type is UNIQUE, so each section type has at most one row, and NewsDao.updateConfigs
	 * matches rows by it. _ischecked holds 1 or 0, and _position holds the display order.
	 */
	private static final String CREATE_CONFIG_TABLE = "create table " + NewsDbConstants.TABLE_CONFIG + " ("
			+ NewsDbConstants.COLUMN_ID + " integer primary key AUTOINCREMENT, "
			+ NewsDbConstants.COLUMN_NEWS_TYPE + " text not null UNIQUE, "
			+ NewsDbConstants.COLUMN_NAME + " text not null, "
			+ NewsDbConstants.COLUMN_CHECKED + " integer, "
			+ NewsDbConstants.COLUMN_POSITION + " integer); ";

	/**
	 * Same schema as the saved-news table in CelveHuiguDbHelper and DujiaZhanfaDbHelper, so
	 * NewsDao's saved-news methods read the same columns from each file.
	 */
	private static final String CREATE_KEEPED_TABLE = "create table " + NewsDbConstants.TABLE_KEEPED + " ("
			+ NewsDbConstants.COLUMN_ID + " integer primary key AUTOINCREMENT, "
			+ "NewsID text not null UNIQUE, "
			+ "oid text, "
			+ "pid text, "
			+ "NewsTitle text not null, "
			+ "NewsTime text, "
			+ "COLUMN text, "
			+ "FirstColImage text); ";

	/**
	 * One single-row insert per default section, for devices without multi-row VALUES. The quoted
	 * '1' values are text, but integer column affinity stores them as integers, so NewsDao's
	 * "_ischecked = 1" filter matches them.
	 */
	private static final String INSERT_YAO_WEN = "INSERT INTO "+NewsDbConstants.TABLE_CONFIG+" ("+NewsDbConstants.COLUMN_NEWS_TYPE+","+NewsDbConstants.COLUMN_NAME+","+NewsDbConstants.COLUMN_CHECKED+","+NewsDbConstants.COLUMN_POSITION+")"+" VALUES ('NEWS_YAO_WEN','要闻','1','1');";
	private static final String INSERT_HTMDATA_NEWS_PUSH = "INSERT INTO "+NewsDbConstants.TABLE_CONFIG+" ("+NewsDbConstants.COLUMN_NEWS_TYPE+","+NewsDbConstants.COLUMN_NAME+","+NewsDbConstants.COLUMN_CHECKED+","+NewsDbConstants.COLUMN_POSITION+")"+" VALUES ('HTMDATA_NEWS_PUSH','推送','1','2');";
	private static final String INSERT_ZHI_BO = "INSERT INTO "+NewsDbConstants.TABLE_CONFIG+" ("+NewsDbConstants.COLUMN_NEWS_TYPE+","+NewsDbConstants.COLUMN_NAME+","+NewsDbConstants.COLUMN_CHECKED+","+NewsDbConstants.COLUMN_POSITION+")"+" VALUES ('NEWS_ZHI_BO','直播','1','3');";
	private static final String INSERT_WAI_HUI = "INSERT INTO "+NewsDbConstants.TABLE_CONFIG+" ("+NewsDbConstants.COLUMN_NEWS_TYPE+","+NewsDbConstants.COLUMN_NAME+","+NewsDbConstants.COLUMN_CHECKED+","+NewsDbConstants.COLUMN_POSITION+")"+" VALUES ('NEWS_WAI_HUI','外汇','1','4');";
	private static final String INSERT_JIN_YIN = "INSERT INTO "+NewsDbConstants.TABLE_CONFIG+" ("+NewsDbConstants.COLUMN_NEWS_TYPE+","+NewsDbConstants.COLUMN_NAME+","+NewsDbConstants.COLUMN_CHECKED+","+NewsDbConstants.COLUMN_POSITION+")"+" VALUES ('NEWS_JIN_YIN','金银','1','5');";
	private static final String INSERT_SHIYOU = "INSERT INTO "+NewsDbConstants.TABLE_CONFIG+" ("+NewsDbConstants.COLUMN_NEWS_TYPE+","+NewsDbConstants.COLUMN_NAME+","+NewsDbConstants.COLUMN_CHECKED+","+NewsDbConstants.COLUMN_POSITION+")"+" VALUES ('NEWS_SHIYOU','石油','1','6');";
	private static final String INSERT_SHANG_PIN = "INSERT INTO "+NewsDbConstants.TABLE_CONFIG+" ("+NewsDbConstants.COLUMN_NEWS_TYPE+","+NewsDbConstants.COLUMN_NAME+","+NewsDbConstants.COLUMN_CHECKED+","+NewsDbConstants.COLUMN_POSITION+")"+" VALUES ('NEWS_SHANG_PIN','商品','1','7');";
	private static final String INSERT_GU_SHI = "INSERT INTO "+NewsDbConstants.TABLE_CONFIG+" ("+NewsDbConstants.COLUMN_NEWS_TYPE+","+NewsDbConstants.COLUMN_NAME+","+NewsDbConstants.COLUMN_CHECKED+","+NewsDbConstants.COLUMN_POSITION+")"+" VALUES ('NEWS_GU_SHI','股市','1','8');";
	private static final String INSERT_ZHAI_SHI = "INSERT INTO "+NewsDbConstants.TABLE_CONFIG+" ("+NewsDbConstants.COLUMN_NEWS_TYPE+","+NewsDbConstants.COLUMN_NAME+","+NewsDbConstants.COLUMN_CHECKED+","+NewsDbConstants.COLUMN_POSITION+")"+" VALUES ('NEWS_ZHAI_SHI','债市','1','9');";
	private static final String INSERT_MEI_LIAN_CHU = "INSERT INTO "+NewsDbConstants.TABLE_CONFIG+" ("+NewsDbConstants.COLUMN_NEWS_TYPE+","+NewsDbConstants.COLUMN_NAME+","+NewsDbConstants.COLUMN_CHECKED+","+NewsDbConstants.COLUMN_POSITION+")"+" VALUES ('NEWS_MEI_LIAN_CHU','美联储','1','10');";
	private static final String INSERT_YANG_HANG = "INSERT INTO "+NewsDbConstants.TABLE_CONFIG+" ("+NewsDbConstants.COLUMN_NEWS_TYPE+","+NewsDbConstants.COLUMN_NAME+","+NewsDbConstants.COLUMN_CHECKED+","+NewsDbConstants.COLUMN_POSITION+")"+" VALUES ('NEWS_YANG_HANG','央行','1','11');";
	private static final String INSERT_MEI_GUO = "INSERT INTO "+NewsDbConstants.TABLE_CONFIG+" ("+NewsDbConstants.COLUMN_NEWS_TYPE+","+NewsDbConstants.COLUMN_NAME+","+NewsDbConstants.COLUMN_CHECKED+","+NewsDbConstants.COLUMN_POSITION+")"+" VALUES ('NEWS_MEI_GUO','美国','1','12');";
	private static final String INSERT_ZHONG_GUO = "INSERT INTO "+NewsDbConstants.TABLE_CONFIG+" ("+NewsDbConstants.COLUMN_NEWS_TYPE+","+NewsDbConstants.COLUMN_NAME+","+NewsDbConstants.COLUMN_CHECKED+","+NewsDbConstants.COLUMN_POSITION+")"+" VALUES ('NEWS_ZHONG_GUO','中国','1','13');";
	private static final String INSERT_OU_ZHOU = "INSERT INTO "+NewsDbConstants.TABLE_CONFIG+" ("+NewsDbConstants.COLUMN_NEWS_TYPE+","+NewsDbConstants.COLUMN_NAME+","+NewsDbConstants.COLUMN_CHECKED+","+NewsDbConstants.COLUMN_POSITION+")"+" VALUES ('NEWS_OU_ZHOU','欧洲','1','14');";
	private static final String INSERT_MEI_ZHOU = "INSERT INTO "+NewsDbConstants.TABLE_CONFIG+" ("+NewsDbConstants.COLUMN_NEWS_TYPE+","+NewsDbConstants.COLUMN_NAME+","+NewsDbConstants.COLUMN_CHECKED+","+NewsDbConstants.COLUMN_POSITION+")"+" VALUES ('NEWS_MEI_ZHOU','美洲','1','15');";
	private static final String INSERT_YA_ZHOU = "INSERT INTO "+NewsDbConstants.TABLE_CONFIG+" ("+NewsDbConstants.COLUMN_NEWS_TYPE+","+NewsDbConstants.COLUMN_NAME+","+NewsDbConstants.COLUMN_CHECKED+","+NewsDbConstants.COLUMN_POSITION+")"+" VALUES ('NEWS_YA_ZHOU','亚洲','1','16');";
	private static final String INSERT_TRADEREAD = "INSERT INTO "+NewsDbConstants.TABLE_CONFIG+" ("+NewsDbConstants.COLUMN_NEWS_TYPE+","+NewsDbConstants.COLUMN_NAME+","+NewsDbConstants.COLUMN_CHECKED+","+NewsDbConstants.COLUMN_POSITION+")"+" VALUES ('NEWS_TRADEREAD','交易必读','1','17');";
	private static final String INSERT_ONEPIC = "INSERT INTO "+NewsDbConstants.TABLE_CONFIG+" ("+NewsDbConstants.COLUMN_NEWS_TYPE+","+NewsDbConstants.COLUMN_NAME+","+NewsDbConstants.COLUMN_CHECKED+","+NewsDbConstants.COLUMN_POSITION+")"+" VALUES ('NEWS_ONEPIC','一张图','1','18');";
	private static final String INSERT_JIONGTU = "INSERT INTO "+NewsDbConstants.TABLE_CONFIG+" ("+NewsDbConstants.COLUMN_NEWS_TYPE+","+NewsDbConstants.COLUMN_NAME+","+NewsDbConstants.COLUMN_CHECKED+","+NewsDbConstants.COLUMN_POSITION+")"+" VALUES ('NEWS_JIONGTU','全球囧闻','1','19');";

	/**
	 * All 19 defaults in a single statement, with the same types, names, flags and positions as
	 * the single-row constants above.
	 */
	private static final String INSERT_ALL_CONFIGS = "INSERT INTO "+NewsDbConstants.TABLE_CONFIG+" ("+NewsDbConstants.COLUMN_NEWS_TYPE+","+NewsDbConstants.COLUMN_NAME+","+NewsDbConstants.COLUMN_CHECKED+","+NewsDbConstants.COLUMN_POSITION+")"+
			" VALUES ('NEWS_YAO_WEN','要闻','1','1'),('HTMDATA_NEWS_PUSH','推送','1','2'),('NEWS_ZHI_BO','直播','1','3'),('NEWS_WAI_HUI','外汇','1','4'),('NEWS_JIN_YIN','金银','1','5'),('NEWS_SHIYOU','石油','1','6'),('NEWS_SHANG_PIN','商品','1','7'),('NEWS_GU_SHI','股市','1','8'),('NEWS_ZHAI_SHI','债市','1','9'),('NEWS_MEI_LIAN_CHU','美联储','1','10'),('NEWS_YANG_HANG','央行','1','11'),('NEWS_MEI_GUO','美国','1','12'),('NEWS_ZHONG_GUO','中国','1','13'),('NEWS_OU_ZHOU','欧洲','1','14'),('NEWS_MEI_ZHOU','美洲','1','15'),('NEWS_YA_ZHOU','亚洲','1','16'),('NEWS_TRADEREAD','交易必读','1','17'),('NEWS_ONEPIC','一张图','1','18'),('NEWS_JIONGTU','全球囧闻','1','19');";

	public NewsDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, NewsDbConstants.DB_NEWS2, null, DATABASE_VERSION);
	}

	public NewsDbHelper(Context context) {
		super(context, NewsDbConstants.DB_NEWS2, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The tables must exist before the seeding inserts run. SQLiteOpenHelper calls onCreate
		// only when the file has no version recorded yet.
		db.execSQL(CREATE_CONFIG_TABLE);
		db.execSQL(CREATE_KEEPED_TABLE);
		// insert default config; multi-row VALUES only from API 16 (SQLite 3.7.11)
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				db.execSQL(INSERT_ALL_CONFIGS);
			} else {
				// These inserts run in a different order from the multi-row statement, with ZHI_BO
				// before HTMDATA_NEWS_PUSH. Only the _id values differ; the _position values are
				// the same, so queries ordered by _position return the same result on both paths.
				db.execSQL(INSERT_YAO_WEN);
				db.execSQL(INSERT_ZHI_BO);
				db.execSQL(INSERT_WAI_HUI);
				db.execSQL(INSERT_HTMDATA_NEWS_PUSH);
				db.execSQL(INSERT_JIN_YIN);
				db.execSQL(INSERT_SHIYOU);
				db.execSQL(INSERT_SHANG_PIN);
				db.execSQL(INSERT_GU_SHI);
				db.execSQL(INSERT_ZHAI_SHI);
				db.execSQL(INSERT_MEI_LIAN_CHU);
				db.execSQL(INSERT_YANG_HANG);
				db.execSQL(INSERT_MEI_GUO);
				db.execSQL(INSERT_ZHONG_GUO);
				db.execSQL(INSERT_OU_ZHOU);
				db.execSQL(INSERT_MEI_ZHOU);
				db.execSQL(INSERT_YA_ZHOU);
				db.execSQL(INSERT_TRADEREAD);
				db.execSQL(INSERT_ONEPIC);
				db.execSQL(INSERT_JIONGTU);
			}
		} catch (Exception e) {
			// A failed insert is printed and swallowed. The tables stay in place, holding only the
			// seed rows inserted before the failure. Because the exception never reaches
			// SQLiteOpenHelper, version 6 is still recorded and onCreate will not run again.
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			// Both tables are dropped first because onCreate's CREATE TABLE statements have no IF
			// NOT EXISTS and would fail on existing tables.
			db.execSQL("DROP TABLE IF EXISTS " + NewsDbConstants.TABLE_CONFIG);
			db.execSQL("DROP TABLE IF EXISTS " + NewsDbConstants.TABLE_KEEPED);
			onCreate(db);
		}
	}
}
