package com.talrinex.zplayad.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talrinex.zplayad.common.Logger2;
import com.talrinex.zplayad.entity.AdInstallInfo;

/**
 * SDK下载记录的数据库操作类
 */
public class AdDbManager {

    private static AdDbManager instance;

    private final AdDbHelper helper;

    private AdDbManager(Context context) {
        helper = new AdDbHelper(context);
    }

    public static synchronized AdDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdDbManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 插入一条记录，返回并设置记录id
     */
    public synchronized long insert(AdInstallInfo info) {
        SQLiteDatabase db = helper.getWritableDatabase();
        long id = db.insert(AdDbHelper.TABLE, null, toValues(info));
        info.setId(id);
        Logger2.info("AdDbManager", "插入下载记录，id：" + id);
        return id;
    }

    /**
     * 查找第一条 column = value 的记录，没有返回null
     */
    public synchronized AdInstallInfo find(String column, String value) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cur = db.query(AdDbHelper.TABLE, null, column + "=?", new String[]{value},
                null, null, null, "1");
        try {
            if (!cur.moveToFirst()) {
                return null;
            }
            AdInstallInfo info = new AdInstallInfo();
            info.setId(cur.getLong(cur.getColumnIndexOrThrow("id")));
            info.setDownloadId(cur.getLong(cur.getColumnIndexOrThrow("downloadid")));
            info.setPackageName(cur.getString(cur.getColumnIndexOrThrow("packagename")));
            info.setSavePath(cur.getString(cur.getColumnIndexOrThrow("savepath")));
            info.setLocalPath(cur.getString(cur.getColumnIndexOrThrow("localpath")));
            info.setRequestId(cur.getString(cur.getColumnIndexOrThrow("requestid")));
            info.setAdId(cur.getString(cur.getColumnIndexOrThrow("adid")));
            info.setRequestBackData(cur.getString(cur.getColumnIndexOrThrow("requestbackdata")));
            return info;
        } finally {
            cur.close();
        }
    }

    /**
     * 按id更新记录
     */
    public synchronized void update(AdInstallInfo info) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.update(AdDbHelper.TABLE, toValues(info), "id=?", new String[]{String.valueOf(info.getId())});
        Logger2.info("AdDbManager", "更新下载记录，id：" + info.getId());
    }

    /**
     * 删除 column = value 的记录
     */
    public synchronized void delete(String column, String value) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = db.delete(AdDbHelper.TABLE, column + "=?", new String[]{value});
        Logger2.info("AdDbManager", "删除下载记录" + count + "条，" + column + "：" + value);
    }

    private static ContentValues toValues(AdInstallInfo info) {
        ContentValues values = new ContentValues();
        values.put("downloadid", info.getDownloadId());
        values.put("packagename", info.getPackageName());
        values.put("savepath", info.getSavePath());
        values.put("localpath", info.getLocalPath());
        values.put("requestid", info.getRequestId());
        values.put("adid", info.getAdId());
        values.put("requestbackdata", info.getRequestBackData());
        return values;
    }
}
