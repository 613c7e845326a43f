package com.dallerio.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地数据库管理（每个库名一个实例）。
 * 表：filedownlog 多线程下载记录；comm_config_location 区域字典（城市名 -> 区域编码、级别）
 */
public class DBManager {

    private static final int DB_VERSION = 1;

    private static final Map<String, DBManager> instances = new HashMap<String, DBManager>();

    private final SQLiteOpenHelper helper;

    private DBManager(Context context, String dbName) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "downpath VARCHAR(100), threadid INTEGER, downlength INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS comm_config_location (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "item_code VARCHAR(20), item_name VARCHAR(50), level_flag VARCHAR(10))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DBManager getInstance(Context context, String dbName) {
        DBManager manager = instances.get(dbName);
        if (manager == null) {
            manager = new DBManager(context, dbName);
            instances.put(dbName, manager);
        }
        return manager;
    }

    public SQLiteDatabase openDatabase() {
        return helper.getWritableDatabase();
    }
}
