package com.talrinex.zplayad.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 广告下载记录数据库
 */
class AdDbHelper extends SQLiteOpenHelper {

    static final String DB_NAME = "zplayad.db";
    static final int DB_VERSION = 1;
    static final String TABLE = "adinstall";

    AdDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "downloadid INTEGER, "
                + "packagename TEXT, "
                + "savepath TEXT, "
                + "localpath TEXT, "
                + "requestid TEXT, "
                + "adid TEXT, "
                + "requestbackdata TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 版本升级时重建表
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
}
