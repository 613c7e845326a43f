package com.dallerio.util.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * SQL 执行模板
 */
public class SQLiteTemplate {

    private final DBManager dbManager;
    /** 是否在事务中执行写操作 */
    private final boolean isTransaction;

    private SQLiteTemplate(DBManager dbManager, boolean isTransaction) {
        this.dbManager = dbManager;
        this.isTransaction = isTransaction;
    }

    public static SQLiteTemplate getInstance(DBManager dbManager, boolean isTransaction) {
        return new SQLiteTemplate(dbManager, isTransaction);
    }

    /**
     * 查询，调用方负责关闭 Cursor
     */
    public Cursor querySql(String sql, String[] args) {
        return dbManager.openDatabase().rawQuery(sql, args);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        SQLiteDatabase db = dbManager.openDatabase();
        if (isTransaction) {
            db.beginTransaction();
            try {
                db.execSQL(sql, bindArgs);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } else {
            db.execSQL(sql, bindArgs);
        }
    }
}
