/*
 * Reads and writes a news-section config table and a saved-news table through one
 * SQLiteOpenHelper, chosen by a type string when the object is built. The constructor picks the
 * helper and opens a writable database at once, and every other method then works on that shared
 * database field. If opening fails the field stays null: the query methods return null cursors and
 * the load methods return empty lists, while the write methods call the database directly. Each
 * load method maps cursor rows into model objects and then closes its cursor.
 */
package com.minelin.finance.m1010.newsdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.minelin.finance.m1010.data.NewsConfig;
import com.minelin.finance.m1010.data.NewsModel;
import com.minelin.finance.m1010.data.NewsResponse;

import java.util.ArrayList;
import java.util.List;

public class NewsDao {

	private SQLiteOpenHelper helper;
	private SQLiteDatabase database;

	/**
	 * Exact, case-sensitive matches on from_newstype pick one of six helpers, each bound to its
	 * own database file. Null or any other string falls back to NewsDbHelper, which creates both
	 * the config and the saved-news tables.
	 */
	public NewsDao(Context context, String from_newstype) {
		if (from_newstype != null && from_newstype.equals("101")) {
			helper = new OtcDbHelper(context);
		} else if (from_newstype != null && from_newstype.equals("news_column_magzine")) {
			helper = new MagazineDbHelper(context);
		} else if (from_newstype != null && from_newstype.equals("NEWS_DUJIAZHANFA")) {
			helper = new DujiaZhanfaDbHelper(context);
		} else if (from_newstype != null && from_newstype.equals("NEWS_JINRIBAIJIA")) {
			helper = new JinribaijiaDbHelper(context);
		} else if (from_newstype != null && from_newstype.equals("NEWS_CELVEHUIGU")) {
			helper = new CelveHuiguDbHelper(context);
		} else {
			helper = new NewsDbHelper(context);
		}
		// Opening here lets callers query right after construction; any failure is swallowed
		// inside openDatabase.
		openDatabase();

	}

	// config
	public void insertConfigs(List<NewsConfig> configs) {
		// All configs go in one transaction, each keeping its own getPosition() value. A thrown
		// exception rolls back every row inserted so far. SQLiteDatabase.insert does not throw on
		// a conflict with the UNIQUE _news_type column; it returns -1, so a duplicate type is
		// skipped and the other rows still commit.
		database.beginTransaction();
		try {
			for (int i = 0; i < configs.size(); i++) {
				ContentValues values = new ContentValues();
				NewsConfig _config = configs.get(i);
				values.put(NewsDbConstants.COLUMN_NEWS_TYPE, _config.getNews_type());
				values.put(NewsDbConstants.COLUMN_NAME, _config.getNews_name());
				values.put(NewsDbConstants.COLUMN_CHECKED, _config.isChecked());
				values.put(NewsDbConstants.COLUMN_POSITION, _config.getPosition());
				database.insert(NewsDbConstants.TABLE_CONFIG, null, values);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Uses the same column mapping as insertConfigs for one config. A duplicate _news_type makes
	 * insert return -1, which is discarded, so nothing is added and no error is reported.
	 */
	public void insertConfig(NewsConfig config) {
		database.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(NewsDbConstants.COLUMN_NEWS_TYPE, config.getNews_type());
			values.put(NewsDbConstants.COLUMN_NAME, config.getNews_name());
			values.put(NewsDbConstants.COLUMN_CHECKED, config.isChecked());
			values.put(NewsDbConstants.COLUMN_POSITION, config.getPosition());
			database.insert(NewsDbConstants.TABLE_CONFIG, null, values);
			database.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Returns every config row in _position order, or an empty list when the database is not open.
	 * The boolean from isChecked() is stored as 1 or 0, so any value above 0 reads back as true.
	 */
	public ArrayList<NewsConfig> loadConfigs() {
		ArrayList<NewsConfig> lc = new ArrayList<NewsConfig>();
		Cursor cursor = queryAllConfigCursor();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				NewsConfig c = new NewsConfig();
				c.setNews_type(cursor.getString(cursor.getColumnIndex(NewsDbConstants.COLUMN_NEWS_TYPE)));
				c.setId(cursor.getInt(cursor.getColumnIndex(NewsDbConstants.COLUMN_ID)));
				c.setNews_name(cursor.getString(cursor.getColumnIndex(NewsDbConstants.COLUMN_NAME)));
				c.setPosition(cursor.getInt(cursor.getColumnIndex(NewsDbConstants.COLUMN_POSITION)));
				c.setChecked(cursor.getInt(cursor.getColumnIndex(NewsDbConstants.COLUMN_CHECKED)) > 0);
				lc.add(c);
			}
			cursor.close();
		}
		return lc;
	}

	/**
	 * Takes the row with the lowest _position. For an empty table or an unopened database it
	 * returns a new NewsConfig with unset fields rather than null.
	 */
	public NewsConfig loadFirstConfig() {
		NewsConfig c = new NewsConfig();
		Cursor cursor = queryAllConfigCursor();
		if (cursor != null) {
			if (cursor.moveToNext()) {
				c.setNews_type(cursor.getString(cursor.getColumnIndex(NewsDbConstants.COLUMN_NEWS_TYPE)));
				c.setId(cursor.getInt(cursor.getColumnIndex(NewsDbConstants.COLUMN_ID)));
				c.setNews_name(cursor.getString(cursor.getColumnIndex(NewsDbConstants.COLUMN_NAME)));
				c.setPosition(cursor.getInt(cursor.getColumnIndex(NewsDbConstants.COLUMN_POSITION)));
				c.setChecked(cursor.getInt(cursor.getColumnIndex(NewsDbConstants.COLUMN_CHECKED)) > 0);
			}
			cursor.close();
		}
		return c;
	}

	/**
	 * Uses the same mapping as loadConfigs but keeps only rows whose _ischecked equals 1.
	 */
	public ArrayList<NewsConfig> loadCheckedConfigs() {
		ArrayList<NewsConfig> lc = new ArrayList<NewsConfig>();
		Cursor cursor = queryCheckedConfigCursor();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				NewsConfig c = new NewsConfig();
				c.setNews_type(cursor.getString(cursor.getColumnIndex(NewsDbConstants.COLUMN_NEWS_TYPE)));
				c.setId(cursor.getInt(cursor.getColumnIndex(NewsDbConstants.COLUMN_ID)));
				c.setNews_name(cursor.getString(cursor.getColumnIndex(NewsDbConstants.COLUMN_NAME)));
				c.setPosition(cursor.getInt(cursor.getColumnIndex(NewsDbConstants.COLUMN_POSITION)));
				c.setChecked(cursor.getInt(cursor.getColumnIndex(NewsDbConstants.COLUMN_CHECKED)) > 0);
				lc.add(c);
			}
			cursor.close();
		}
		return lc;
	}

	/**
	 * Keeps only rows whose _ischecked equals 0. The writes here store only 1 or 0, so this method
	 * and loadCheckedConfigs together cover the whole table.
	 */
	public ArrayList<NewsConfig> loadUncheckedConfigs() {
		ArrayList<NewsConfig> lc = new ArrayList<NewsConfig>();
		Cursor cursor = queryUncheckedConfigCursor();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				NewsConfig c = new NewsConfig();
				c.setNews_type(cursor.getString(cursor.getColumnIndex(NewsDbConstants.COLUMN_NEWS_TYPE)));
				c.setId(cursor.getInt(cursor.getColumnIndex(NewsDbConstants.COLUMN_ID)));
				c.setNews_name(cursor.getString(cursor.getColumnIndex(NewsDbConstants.COLUMN_NAME)));
				c.setPosition(cursor.getInt(cursor.getColumnIndex(NewsDbConstants.COLUMN_POSITION)));
				c.setChecked(cursor.getInt(cursor.getColumnIndex(NewsDbConstants.COLUMN_CHECKED)) > 0);
				lc.add(c);
			}
			cursor.close();
		}
		return lc;
	}

	/**
	 * The caller owns the returned cursor and must close it. The SQL is built only from constants,
	 * and ordering by _position gives the display order.
	 */
	public Cursor queryAllConfigCursor() {
		if (database == null) {
			return null;
		}
		return database.rawQuery("select * from " + NewsDbConstants.TABLE_CONFIG
				+ " order by " + NewsDbConstants.COLUMN_POSITION + " ; ", null);
	}

	public Cursor queryCheckedConfigCursor() {
		if (database == null) {
			return null;
		}
		return database.rawQuery("select * from " + NewsDbConstants.TABLE_CONFIG
				+ " where " + NewsDbConstants.COLUMN_CHECKED + " = 1 order by "
				+ NewsDbConstants.COLUMN_POSITION + "; ", null);
	}

	public Cursor queryUncheckedConfigCursor() {
		if (database == null) {
			return null;
		}
		return database.rawQuery("select * from " + NewsDbConstants.TABLE_CONFIG
				+ " where " + NewsDbConstants.COLUMN_CHECKED + " = 0 order by "
				+ NewsDbConstants.COLUMN_POSITION + "; ", null);
	}

	/**
	 * Rows are matched by _news_type, not _id. _position is rewritten as the list index from 0, so
	 * the list order becomes the display order: [B, A] gives B 0 and A 1. Types missing from the
	 * table are not added. Returns the count from the last update only, or -1 for an empty list or
	 * a failed, rolled-back update.
	 */
	public int updateConfigs(List<NewsConfig> configs) {
		int res = -1;
		database.beginTransaction();
		try {
			for (int i = 0; i < configs.size(); i++) {
				ContentValues values = new ContentValues();
				NewsConfig _config = configs.get(i);
				String[] args = new String[] { _config.getNews_type() };
				values.put(NewsDbConstants.COLUMN_NEWS_TYPE, _config.getNews_type());
				values.put(NewsDbConstants.COLUMN_NAME, _config.getNews_name());
				values.put(NewsDbConstants.COLUMN_CHECKED, _config.isChecked());
				values.put(NewsDbConstants.COLUMN_POSITION, i);
				res = database.update(NewsDbConstants.TABLE_CONFIG, values,
						NewsDbConstants.COLUMN_NEWS_TYPE + "=?", args);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			// Reset to -1 so that counts from earlier updates in the loop are not returned.
			// setTransactionSuccessful was skipped, so endTransaction rolls back every update in
			// the batch.
			res = -1;
		} finally {
			database.endTransaction();
		}
		return res;
	}

	/**
	 * Any exception is swallowed, including the one raised when the database never opened. Nothing
	 * reopens the database on its own, so call openDatabase before any further use.
	 */
	public void close() {
		try {
			database.close();
		} catch (Exception e) {
		}
	}

	/**
	 * On first open, getWritableDatabase creates the file and runs the helper's onCreate or
	 * onUpgrade. If it throws, the exception is dropped and database keeps its previous value,
	 * which is null on the first call. Only this method is synchronized.
	 */
	public synchronized void openDatabase() {
		try {
			database = helper.getWritableDatabase();
		} catch (Exception e) {
		}
	}

	// keep

	public void insertNews(NewsModel news) {
		// Column names must match the saved-news schemas in the helpers. NewsID is UNIQUE, so
		// saving the same id twice makes insert return -1 and the first row is kept. Any thrown
		// error is printed and the transaction rolls back.
		database.beginTransaction();
		try {
			ContentValues values = new ContentValues();

			values.put("NewsID", news.getNews_id());
			values.put("oid", news.getOid());
			values.put("pid", news.getPid());
			values.put("NewsTitle", news.getNews_title());
			values.put("NewsTime", news.getNews_time());
			values.put("FirstColImage", news.getNews_image());
			values.put("COLUMN", news.getNews_column());

			database.insert(NewsDbConstants.TABLE_KEEPED, null, values);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Runs without an explicit transaction and removes the row whose NewsID equals id. An id that
	 * is not saved deletes nothing, and the returned row count is discarded.
	 */
	public void deleteNews(String id) {
		String[] args = new String[] { id };
		database.delete(NewsDbConstants.TABLE_KEEPED,
				"(NewsID = ? )", args);
	}

	/**
	 * Returns saved news newest first, ordered by descending _id, which AUTOINCREMENT raises with
	 * each insert. Rows come back as NewsResponse.News, not the NewsModel type that insertNews
	 * takes.
	 */
	public ArrayList<NewsResponse.News> loadKeepedNews() {
		ArrayList<NewsResponse.News> ln = new ArrayList<NewsResponse.News>();
		Cursor cursor = queryKeepedCursor();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				NewsResponse.News n = new NewsResponse.News();
				n.setNewsID(cursor.getString(cursor.getColumnIndex("NewsID")));
				n.setOid(cursor.getString(cursor.getColumnIndex("oid")));
				n.setPid(cursor.getString(cursor.getColumnIndex("pid")));
				n.setNewsTitle(cursor.getString(cursor.getColumnIndex("NewsTitle")));
				n.setNewsTime(cursor.getString(cursor.getColumnIndex("NewsTime")));
				n.setFirstColImage(cursor.getString(cursor.getColumnIndex("FirstColImage")));
				n.setNewsColumn(cursor.getString(cursor.getColumnIndex("COLUMN")));
				ln.add(n);
			}
			cursor.close();
		}
		return ln;
	}

	/**
	 * Reads only the NewsID column. The query has no ORDER BY, so the list is in whatever order
	 * SQLite returns.
	 */
	public ArrayList<String> loadKeepedIds() {
		ArrayList<String> ln = new ArrayList<String>();
		Cursor cursor = queryKeepedIdCursor();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ln.add(cursor.getString(cursor.getColumnIndex("NewsID")));
			}
			cursor.close();
		}
		return ln;
	}

	public Cursor queryKeepedIdCursor() {
		if (database == null) {
			return null;
		}
		return database.rawQuery("select NewsID"
				+ " from " + NewsDbConstants.TABLE_KEEPED + " ; ", null);
	}

	public Cursor queryKeepedCursor() {
		if (database == null) {
			return null;
		}
		return database.rawQuery("select * from " + NewsDbConstants.TABLE_KEEPED + " order by " + NewsDbConstants.COLUMN_ID
				+ " desc; ", null);
	}
}
