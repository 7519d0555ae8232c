/*
 * Holds the shared names for the news database files and their tables and columns. Each helper
 * binds itself to one file name, and the table and column names are reused across those files.
 */
package com.minelin.finance.m1010.newsdb;

public class NewsDbConstants {

	public static final String DB_NEWS2 = "newsdb2.db";

	public static final String DB_OTC = "newsdbotc.db";
	// 杂志期刊
	public static final String DB_MAGAZINE = "newsdbmagzine.db";

	public static final String DB_DUJIAZHANFA = "newsdbdujiazhanfa.db";

	public static final String DB_JINRIBAIJIA = "newsdbjinribaijia.db";

	public static final String DB_CELVEHUIGU = "newsdbcelvehuigu.db";

	// news
	public static final String TABLE_CONFIG = "newsconfig";
	/**
	 * Name of the saved-news table; the same name is used inside every database file.
	 */
	public static final String TABLE_KEEPED = "newskeeped";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_NEWS_TYPE = "_news_type";
	public static final String COLUMN_NAME = "_name";
	public static final String COLUMN_CHECKED = "_ischecked";
	public static final String COLUMN_POSITION = "_position";

}
