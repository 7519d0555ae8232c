/*
 * SQLite helper for "newsdbotc.db". It creates a news-category configuration table and a
 * saved-news table. On creation, newsconfig is seeded with thirteen categories, each checked and
 * given positions 1 to 13. The seeding runs either as one multi-row INSERT or as thirteen
 * single-row INSERTs, depending on the platform version. Any version upgrade drops both tables and
 * rebuilds them, which resets user choices and saved news.
 */
package com.minelin.finance.m1010.newsdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

public class OtcDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this value triggers onUpgrade, which wipes and reseeds both tables.
     */
    private static final int DB_VERSION = 5;

    /**
     * 新闻配置表
     */
    private static final String CREATE_NEWSCONFIG_SQL =
            "create table newsconfig (_id integer primary key AUTOINCREMENT, _news_type text not null UNIQUE, _name text not null, _ischecked integer, _position integer); ";

    /**
     * 已保存新闻表
     */
    private static final String CREATE_NEWSKEEPED_SQL =
            "create table newskeeped (_id integer primary key AUTOINCREMENT, NewsID text not null UNIQUE, oid text, pid text, NewsTitle text not null, NewsTime text, COLUMN text, FirstColImage text); ";

    /**
     * 新闻配置表 一次插入  手机版本较高
     */
    private static final String INSERT_ALL_SQL =
            "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('OTCB_N_9','大宗商品','1','1'),('OTCB_N_10','贵金属','1','2'),('OTCB_N_11','文交所','1','3'),('OTCB_N_12','产权','1','4'),('OTCB_N_13','公共资源','1','5'),('OTCB_N_14','航运','1','6'),('OTCB_N_15','股权','1','7'),('OTCB_N_16','糖酒','1','8'),('OTCB_N_17','石油','1','9'),('OTCB_N_2','政策','1','10'),('OTCB_N_20','公告','1','11'),('OTCB_N_4','人物','1','12'),('OTCB_N_7','活动','1','13')";

    /**
     * 新闻配置表 一次插入1行 低版本手机
     */
    private static final String INSERT_ROW_1 = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('OTCB_N_9','大宗商品','1','1');";
    /**
     * The single-row statements must stay in step with INSERT_ALL_SQL. Both paths must produce the
     * same thirteen rows, with the same types, names and positions.
     */
    private static final String INSERT_ROW_2 = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('OTCB_N_10','贵金属','1','2');";
    private static final String INSERT_ROW_3 = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('OTCB_N_11','文交所','1','3');";
    private static final String INSERT_ROW_4 = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('OTCB_N_12','产权','1','4');";
    private static final String INSERT_ROW_5 = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('OTCB_N_13','公共资源','1','5');";
    private static final String INSERT_ROW_6 = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('OTCB_N_14','航运','1','6');";
    private static final String INSERT_ROW_7 = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('OTCB_N_15','股权','1','7');";
    private static final String INSERT_ROW_8 = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('OTCB_N_16','糖酒','1','8');";
    private static final String INSERT_ROW_9 = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('OTCB_N_17','石油','1','9');";
    private static final String INSERT_ROW_10 = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('OTCB_N_2','政策','1','10');";
    private static final String INSERT_ROW_11 = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('OTCB_N_20','公告','1','11');";
    private static final String INSERT_ROW_12 = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('OTCB_N_4','人物','1','12');";
    private static final String INSERT_ROW_13 = "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('OTCB_N_7','活动','1','13');";
    


    /**
     * The name, factory and version parameters are unused. The fixed file name and DB_VERSION are
     * passed instead.
     */
    public OtcDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, "newsdbotc.db", null, DB_VERSION);
    }

    public OtcDbHelper(Context context) {
        super(context, "newsdbotc.db", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables are created before seeding, because the inserts target newsconfig. The
        // _news_type column is UNIQUE, so a duplicated type in the seed data would make an insert
        // throw.
        db.execSQL(CREATE_NEWSCONFIG_SQL);
        db.execSQL(CREATE_NEWSKEEPED_SQL);
        try {
            // The multi-row VALUES list is used only above ICE_CREAM_SANDWICH_MR1 (API 15).
            // Devices at API 15 or lower get one statement per row.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                db.execSQL(INSERT_ALL_SQL);
            } else {
                db.execSQL(INSERT_ROW_1);
                db.execSQL(INSERT_ROW_2);
                db.execSQL(INSERT_ROW_3);
                db.execSQL(INSERT_ROW_4);
                db.execSQL(INSERT_ROW_5);
                db.execSQL(INSERT_ROW_6);
                db.execSQL(INSERT_ROW_7);
                db.execSQL(INSERT_ROW_8);
                db.execSQL(INSERT_ROW_9);
                db.execSQL(INSERT_ROW_10);
                db.execSQL(INSERT_ROW_11);
                db.execSQL(INSERT_ROW_12);
                db.execSQL(INSERT_ROW_13);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This runs for any version change reported to onUpgrade. It does not look at oldVersion
        // or newVersion.
        db.execSQL("DROP TABLE IF EXISTS newsconfig");
        db.execSQL("DROP TABLE IF EXISTS newskeeped");
        onCreate(db);
    }
}
